/*
 * Runs CategoriesCreator in a child JVM on two n-gram files listed under one category, then
 * reloads the saved category profile. The test checks that the profile keeps 1000 n-grams and that
 * each kept value is the sum of its rank scores in the two files. It also checks that no dropped
 * n-gram outscores a kept one, and that a run without an ini file prints a "Missing ini file"
 * message.
 */
package org.jaltavia.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jaltavia.Tools;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CategoriesCreatorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Turns a rank into a score so that the best rank scores highest, and an absent n-gram
	 * (getValue -1) scores 0; in a sequence of 500, rank 0 scores 499 and rank 499 scores 0.
	 */
	static double score(NgramSequence seq, Object o) {
		return seq.getValue(o) == -1 ? 0 : seq.size() - 1 - seq.getValue(o);
	}

	@Test
	public void makesTheTopThousandProfile() throws Exception {
		File dir = tmp.getRoot();
		Tools.saveNgrams(new File(dir, "ng/a.ng"), Tools.words(0, 0, 400));
		Tools.saveNgrams(new File(dir, "ng/b.ng"), Tools.words(0, 200, 600));
		Tools.write(new File(dir, "cats/sci"), "a.ng", "b.ng");
		Tools.write(new File(dir, "cats/list"), "sci");
		// The paths are relative because Tools.run starts the tool with dir as its working
		// directory.
		Tools.write(new File(dir, "cats.ini"), "dir=ng", "cdir=cats", "cats=cats/list");
		assertTrue(Tools.run(dir, "org.jaltavia.category.CategoriesCreator", "cats.ini").endsWith("Done."));

		Category cat = new Builder().loadCategory(new FileInputStream(new File(dir, "cats/sci.ng")));
		assertEquals("sci", cat.getID());
		assertEquals(1000, cat.ns.size());
		NgramSequence a = Tools.load(new File(dir, "ng/a.ng"));
		NgramSequence b = Tools.load(new File(dir, "ng/b.ng"));
		Set all = new HashSet(a.getSet());
		all.addAll(b.getSet());
		// The kept scores start at MAX_VALUE and the dropped ones at 0, so the check at the end
		// holds even if one side sees no n-gram; ties at the cutoff pass because the check uses
		// >=.
		double lowestKept = Double.MAX_VALUE, highestDropped = 0;
		for (Iterator it = all.iterator(); it.hasNext();) {
			Object o = it.next();
			double s = score(a, o) + score(b, o);
			if (cat.ns.getValue(o) == -1) {
				highestDropped = Math.max(highestDropped, s);
			} else {
				assertEquals(s, cat.ns.getValue(o), 0);
				lowestKept = Math.min(lowestKept, s);
			}
		}
		assertTrue(lowestKept >= highestDropped);
		assertTrue(Tools.run(dir, "org.jaltavia.category.CategoriesCreator").startsWith("Missing ini file"));
	}
}
