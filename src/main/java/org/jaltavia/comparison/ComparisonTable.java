/*
 * Loads categories from a list of files and, for a sequence or a text, picks the category whose
 * comparison score is highest. Both compare methods cut the input to 1000 n-grams before scoring.
 * Both return NO CATEGORIES when no score exceeds 0.
 */
package org.jaltavia.comparison;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jaltavia.category.Category;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.IDFFilter;
import org.jaltavia.ngram.NgramSequence;

public class ComparisonTable {

	List cats = new ArrayList();
	private Builder b = new Builder();
	private Comparator c = new Comparator();
	/**
	 * Scores from the latest compare call, one per category, overwritten on each call.
	 */
	private double[] results;

	public ComparisonTable(List cfiles) {
		for (int i = 0; i < cfiles.size(); i++) {
			String fname = (String) cfiles.get(i);
			try {
				File f = new File(fname);
				// Missing files are skipped and read errors only printed, so cats may hold fewer
				// entries than cfiles, and indices need not match.
				if (f.exists()) {
					try (FileInputStream in = new FileInputStream(fname)) {
						Category cat = b.loadCategory(in);
						cat.ns.countRanks();
						cats.add(cat);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		results = new double[cats.size()];
	}

	public String compare(NgramSequence seq) {

		double d = 0;
		int j = -1;
		// Only the 1000 best-ranked n-grams are compared; orderList puts them last.
		if (seq.size() > 1000) {
			seq.orderList();
			seq = seq.getSubSequence(seq.size() - 1000, seq.size());
		}
		for (int i = 0; i < cats.size(); i++) {
			Category ca = (Category) cats.get(i);
			results[i] = c.compare(seq, ca.ns);
			// Strict comparison keeps the first category on ties and rejects scores of 0.
			if (results[i] > d) {
				d = results[i];
				j = i;
			}
		}
		if (j == -1)
			return "NO CATEGORIES";
		return ((Category)cats.get(j)).getID();
	}


	public String compare(String source) {

		NgramSequence seq = b.buildRankedFilteredSequence(source, 4,
				new IDFFilter());
		double d = 0;
		int j = -1;
		if (seq.size() > 1000) {
			// Here the first 1000 entries are kept and their ranks renormalised, unlike the tail
			// kept for a prebuilt sequence.
			seq = seq.getSubSequence(0, 1000);
			seq.normRanks();
		}
		for (int i = 0; i < cats.size(); i++) {
			Category ca = (Category) cats.get(i);
			results[i] = c.compare(seq, ca.ns);
			if (results[i] > d) {
				d = results[i];
				j = i;
			}
		}
		if (j == -1)
			return "NO CATEGORIES";
		return ((Category)cats.get(j)).getID();
	}

	/**
	 * @return the IDs of the loaded categories
	 */
	public List getCatIds() {
		List r = new ArrayList();
		for (Iterator it = cats.iterator(); it.hasNext();) {
			Category element = (Category) it.next();
			r.add(element.getID());
		}
		return r;
	}

}
