package org.jaltavia.comparison;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jaltavia.ngram.NgramSequence;

public class Comparator {

	/**
	 * Trims the longer sequence to the shorter one's length, then scores the union of n-grams by
	 * rank distance; 1 means identical ranks.
	 */
	public double compare(NgramSequence s1, NgramSequence s2) {
		// orderList puts the highest rank values first, so the best ranks are the tail.
		if (s1.size() > s2.size()) {
			s1.orderList();
			s1 = s1.getSubSequence(s1.size() - s2.size(), s1.size());
		} 
		if (s2.size() > s1.size()) {
			s2.orderList();
			s2 = s2.getSubSequence(s2.size() - s1.size(), s2.size());
		} 
		Set c = new HashSet(s1.getSet());
		c.addAll(s2.getSet());
		double res = 0;
		for (Iterator it = c.iterator(); it.hasNext();) {
			Object id = it.next();
			res += distance(s1, s2, id);
		}
		// An empty side, such as an unreadable file, shares nothing with the other.
		if (c.isEmpty())
			return 0;
		// Example: length 3, union of 4 n-grams, summed distance 6 gives 1 - 6/12 = 0.5.
		return 1 - res / (c.size() * s1.size());
	}

	private double distance(NgramSequence s1, NgramSequence s2, Object id) {
		double a = s1.getValue(id);
		double b = s2.getValue(id);
		// An n-gram missing from either side (-1) costs the full sequence length, the largest
		// penalty.
		return (a == -1 || b == -1) ? s1.size() : Math.abs(a - b);
	}

}
