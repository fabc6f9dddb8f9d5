/*
 * Maps each n-gram to a double value, such as a count, rank or weight, and tracks the lowest value
 * stored. Keys are copied into a cached list and set on first use; orderList sorts that list by
 * descending value, and getSubSequence and countRanks read positions from it.
 */
package org.jaltavia.ngram;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Storing ngram list
 * providing some accessories
 *
 */
public class NgramSequence {

	/**
	 * Lowered by put, never raised by it; only countRanks resets it.
	 */
	protected double lowestValue = Double.MAX_VALUE;
	private List fList;
	private Set fSet;
	protected Map map;
	
	public NgramSequence() {
		map = new HashMap();
	}
	
	/**
	 * Snapshot of the keys at first call; keys added later are not in it.
	 */
	private List getList(){
		if (fList == null)
			fList = new ArrayList(map.keySet());
		return fList;
	}
	
	public Set getSet(){
		if (fSet == null)
			fSet = new HashSet(map.keySet());
		return fSet;
	}

	public List orderList(){
		List list = getList();
		// Arrays.sort on objects is stable, so equal values keep their cached order.
		Object[] array = list.toArray();
		
		// descending by value
		Arrays.sort(array, new Comparator() {
	         public int compare(Object obj,Object objAgain) {
	    			double ob1 = getValue(obj);
	    			double ob2 = getValue(objAgain);
	    			
	    			if (ob1 > ob2)
	    				return -1;
	    			
	    			
	    			if (ob1 < ob2)
	    				return 1;
	    			
	    			return 0;
		     }

		});
		fList = new ArrayList(Arrays.asList(array));
		return fList;
	}
	
	public void add(Object id){
		add(id, 1);
	}
	
	public void add(Object id, double value){
		Double d = (Double)map.get(id);
		// An absent id starts at value and a present one is summed, so calling add(x) twice gives
		// 2.
		if (d == null)
			put(id, value);
		else
			put(id, d.doubleValue() + value);
	}
	
	public void put(Object id, double value){
		if (value < lowestValue)
			lowestValue = value;
		map.put(id, new Double(value));
	}
	
	public double getValue(Object id){
		Double d = (Double)map.get(id);
		// -1 marks an absent id.
		return d == null ? -1 : d.doubleValue();
	}
	
	public int size(){
		return map.size();
	}
	
	/**
	 * end is clamped to the cached list's size but start is not. The slice follows the current list order, so call
	 * orderList first to get the top entries.
	 */
	public NgramSequence getSubSequence(int start, int end){
		List list = getList();
		NgramSequence res = new NgramSequence();
		int e = end;
		if (end > list.size()) e = list.size();
		for (int i = start; i < e; i++) {
			Object o = list.get(i);
			res.put(o, getValue(o)); 
		}
		return res;
	}
	
	public void countRanks(){
		lowestValue = Double.MAX_VALUE;
		List list = orderList();
		for (int i = 0; i < list.size(); i++) {
			// Counts {a:5, b:2} become a:0, b:1, leaving lowestValue 0.
			put(list.get(i),  i);
		}
	}
	
	public void normRanks(){
		// Captured before the loop because put may lower lowestValue while it runs; values {3, 5}
		// become {0, 2}.
		double lw = lowestValue;
		Iterator it = map.keySet().iterator();
		while (it.hasNext()) {
			Object k = it.next();
			put(k, getValue(k) - lw);
		}
	}		

	
	
}
