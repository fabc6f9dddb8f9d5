/*
 * Accepts an n-gram when the document count divided by its IDFTable value exceeds 2.75.
 */
package org.jaltavia.ngram;

import org.jaltavia.common.Filter;

public class IDFFilter implements Filter {

	public boolean accept(Object id) {
		if (IDFTable.instance().documents / IDFTable.instance().ns.getValue(id)
				> 2.75)
			return true;
		else
			return false;
	}
}
