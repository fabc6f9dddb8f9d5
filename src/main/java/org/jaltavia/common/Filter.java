package org.jaltavia.common;

/**
 * Predicate over arbitrary objects; implementations must cast the argument themselves.
 */
public interface Filter {
	
	/**
	 * Filters Object. True value means pass.
	 * @param o
	 * @return true if pass
	 */
	public boolean accept(Object o);

}
