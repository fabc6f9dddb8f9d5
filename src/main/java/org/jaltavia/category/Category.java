/*
 * Pairs a category id with an initially empty n-gram sequence that callers fill and replace
 * directly.
 */
package org.jaltavia.category;

import org.jaltavia.ngram.NgramSequence;

public class Category {
	/**
	 * CategoriesCreator adds counts here, orders it, then swaps in a subsequence.
	 */
	public NgramSequence ns;
	String id;
	
	public String getID() {
		return id;
	}
	
	public Category(String id) {
		this.id=id;
		ns=new NgramSequence();
	}
}
