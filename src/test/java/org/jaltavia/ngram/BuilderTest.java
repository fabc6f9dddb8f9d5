/*
 * Checks that updateCategory adds each n-gram's rank score to the category and keeps the best
 * 1000, then that saveCategory and loadCategory round-trip the id, the n-grams and their values.
 */
package org.jaltavia.ngram;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.jaltavia.Tools;
import org.jaltavia.category.Category;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuilderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Linear search for the n-gram with the given rank; returns null if no entry has it.
	 */
	static Object ranked(NgramSequence seq, int rank) {
		for (Iterator it = seq.getSet().iterator(); it.hasNext();) {
			Object o = it.next();
			if (seq.getValue(o) == rank)
				return o;
		}
		return null;
	}

	@Test
	public void growsSavesAndLoadsACategory() throws Exception {
		Builder b = new Builder();
		NgramSequence seq = Tools.ngrams(Tools.words(0, 0, 400));
		// The same sequence is added twice, so every score doubles.
		Category cat = b.updateCategory(b.updateCategory(new Category("sci"), seq), seq);
		// each add gives size-1-rank; the best 1000 stay
		assertEquals(1000, cat.ns.size());
		// Rank 0 scores 2*(size-1), rank 999 scores 2*(size-1-999) = 2*(size-1000), and rank 1000
		// falls outside the best 1000.
		assertEquals(2 * (seq.size() - 1), cat.ns.getValue(ranked(seq, 0)), 0);
		assertEquals(2 * (seq.size() - 1000), cat.ns.getValue(ranked(seq, 999)), 0);
		assertEquals(-1, cat.ns.getValue(ranked(seq, 1000)), 0);

		File f = tmp.newFile("sci.ng");
		FileOutputStream out = new FileOutputStream(f);
		b.saveCategory(cat, out);
		out.close();
		Category back = b.loadCategory(new FileInputStream(f));
		assertEquals("sci", back.getID());
		assertEquals(cat.ns.getSet(), back.ns.getSet());
		// Every value must come back unchanged, with delta 0.
		for (Iterator it = cat.ns.getSet().iterator(); it.hasNext();) {
			Object o = it.next();
			assertEquals(cat.ns.getValue(o), back.ns.getValue(o), 0);
		}
	}
}
