/*
 * Checks Comparator scores: 1 for identical rank lists, strictly between 0 and 1 for overlapping
 * texts of one letter kind, lower still across kinds, and 0 against an empty sequence. It also
 * checks that a 5000-entry sequence scores 1 against its own best 1000 ranks in either order.
 * Finally, ComparisonTable must pick the category saved from that long sequence.
 */
package org.jaltavia.comparison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.jaltavia.Tools;
import org.jaltavia.category.Category;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComparatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Comparator c = new Comparator();

	@Test
	public void scoresOneForIdenticalRanksAndLessForOthers() {
		NgramSequence s = Tools.ngrams(Tools.words(0, 0, 50));
		assertEquals(1, c.compare(s, Tools.ngrams(Tools.words(0, 0, 50))), 0);
		// Words 10 to 59 are shared with the first text, so the n-gram sets overlap without being
		// equal.
		double near = c.compare(s, Tools.ngrams(Tools.words(0, 10, 60)));
		assertTrue(near > 0 && near < 1);
		assertTrue(c.compare(s, Tools.ngrams(Tools.words(1, 0, 50))) < near);
		// an unreadable file loads as an empty sequence
		assertEquals(0, c.compare(new NgramSequence(), s), 0);
	}

	@Test
	public void comparesTheBestRanksOfALongerSequence() throws Exception {
		// put gives no list order, as in a loaded sequence
		NgramSequence ranked = new NgramSequence(), top = new NgramSequence();
		// g0 has the best rank; top holds exactly ranks 0 to 999 of ranked.
		for (int i = 0; i < 5000; i++) {
			ranked.put("g" + i, i);
			if (i < 1000)
				top.put("g" + i, i);
		}
		assertEquals(1, c.compare(ranked, top), 0);
		assertEquals(1, c.compare(top, ranked), 0);

		Builder b = new Builder();
		File f = tmp.newFile("top.ng");
		FileOutputStream out = new FileOutputStream(f);
		// updateCategory keeps the best 1000 n-grams (see BuilderTest), so the category profile
		// matches top.
		b.saveCategory(b.updateCategory(new Category("top"), ranked), out);
		out.close();
		// ComparisonTable cuts a sequence to 1000 before the Comparator sees it
		assertEquals("top", new ComparisonTable(Arrays.asList(f.getPath())).compare(ranked));
	}
}
