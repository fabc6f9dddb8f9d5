/*
 * Turns text into ranked n-gram sequences, merges them into category profiles, and writes or reads
 * sequences and categories with Java serialization. buildRankedFilteredSequence counts filtered
 * n-grams and turns the counts into ranks, and updateCategory adds inverted ranks to a category
 * and trims it. Each stored record goes through its own object stream over the same byte stream,
 * so reads must follow the order of writes.
 */
package org.jaltavia.ngram;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jaltavia.category.Category;
import org.jaltavia.common.Filter;

/**
 * Creates idf and category
 * tables and returns ordered
 * ngram lists 
 */

public class Builder {
	
	/**
	 * updateCategory keeps the entries from index START up to END after ordering, so at most the
	 * top 1000 remain.
	 */
	public static final int START = 0;
	public static final int END = 1000;
 	
	public NgramSequence buildRankedFilteredSequence(String text, int n, Filter f){
		// Tabs, newlines, form feeds and carriage returns become spaces, then runs of two or more
		// spaces shrink to one, so a tab pair between two letters ends up as a single space.
		text = text.replaceAll("[\t\n\f\r]", " ").replaceAll(" {2,}+", " ");
		NgramSequence res = new NgramSequence();
		// Sliding window: for "abcd" and n 2 it tries "ab", "bc", "cd"; if n exceeds the text
		// length nothing is added, and each accepted occurrence adds 1 to its count.
		for (int i = 0; i + n <= text.length(); i++){
			String s = text.substring(i, i + n);
			if (f.accept(s)) res.add(s);
		}
		// Counts are replaced by ranks, the most frequent n-gram getting rank 0.
		res.countRanks();
		return res;
	}
	
	
	public void save(NgramSequence seq, OutputStream out) throws IOException {
		ObjectOutputStream objectOut = new ObjectOutputStream(out);
		objectOut.writeObject(new Double(seq.lowestValue));
		objectOut.writeObject(seq.map);
		
	}
	
	public NgramSequence load(InputStream in) throws IOException {
		NgramSequence seq = new NgramSequence();

		// Only the listed classes resolve; anything else fails with InvalidClassException, an
		// IOException that leaves this method.
		ObjectInputStream objectIn = createObjectInputStream(in);
		
		try {
			// If the class is not found, lowestValue keeps Double.MAX_VALUE.
			seq.lowestValue = ((Double)objectIn.readObject()).doubleValue();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		try {
			seq.map = (Map)objectIn.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			seq.map = new HashMap();
		}
		
		return seq;
	}
	
	public Category loadCategory(InputStream in) throws IOException {

		Category result;
		ObjectInputStream objectIn = createObjectInputStream(in);
		try {
			result = new Category((String)objectIn.readObject());
		} catch (ClassNotFoundException e) {
			result = new Category("");
			e.printStackTrace();
		}
		// The sequence is read through a second object stream on the same raw stream, matching
		// saveCategory, which writes the ID and then lets save open its own stream.
		result.ns = load(in);
		return result;
	}

	public void saveCategory(Category category, FileOutputStream out) throws IOException {
		ObjectOutputStream objectOut = new ObjectOutputStream(out);
		objectOut.writeObject(category.getID());
		save(category.ns, out);
	}
	
	public Category updateCategory(Category cat, NgramSequence seq) {
		Iterator it = seq.getSet().iterator();
		while(it.hasNext()) {
			Object element = it.next();
			// Rank is inverted: in a 3-entry sequence, ranks 0, 1 and 2 add 2, 1 and 0, so
			// frequent n-grams gain the most weight.
			cat.ns.add(element, seq.size() - 1 - seq.getValue(element));

		}
		cat.ns.orderList();
		// Ordering descending first makes the slice keep the highest totals.
		cat.ns = cat.ns.getSubSequence(START, END);
		return cat;
	}

	private static ObjectInputStream createObjectInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!Arrays.asList(new String[] {"java.lang.String", "java.lang.Double",
						"java.lang.Integer", "java.lang.Number", "java.util.HashMap"}).contains(name))
					throw new InvalidClassException(name, "unexpected class in stored table");
				return super.resolveClass(desc);
			}

			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in stored table");
			}
		};
	}
}
