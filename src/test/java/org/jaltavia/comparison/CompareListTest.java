/*
 * Writes two category profiles and three n-gram files, runs CompareList through an ini file, and
 * checks three outputs: the result line per file, the per-category result files and the
 * distribution counts. One listed category file does not exist, and one n-gram file matches no
 * category.
 */
package org.jaltavia.comparison;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.jaltavia.Tools;
import org.jaltavia.category.Category;
import org.jaltavia.ngram.Builder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareListTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void classifiesFilesAndCountsTheUnmatched() throws Exception {
		File dir = tmp.getRoot();
		Builder b = new Builder();
		new File(dir, "cats").mkdir();
		for (int kind = 0; kind < 2; kind++) {
			FileOutputStream out = new FileOutputStream(new File(dir, "cats/" + kind + ".ng"));
			// Each category is built from words 0 to 399 of one kind; the matching n-gram file
			// uses words 100 to 499, so it overlaps only its own kind.
			b.saveCategory(b.updateCategory(new Category("kind" + kind), Tools.ngrams(Tools.words(kind, 0, 400))), out);
			out.close();
			Tools.saveNgrams(new File(dir, "ng/" + kind + ".ng"), Tools.words(kind, 100, 500));
		}
		// shares no n-gram with either category
		Tools.saveNgrams(new File(dir, "ng/z.ng"), "0123456789 9876543210");
		Tools.write(new File(dir, "files"), "0.ng", "1.ng", "z.ng");
		// The expected outputs still pair 0.ng with kind0 and 1.ng with kind1, and name results0
		// and results1, so the missing entry takes no index.
		Tools.write(new File(dir, "catfiles"), "0.ng", "missing.ng", "1.ng");
		Tools.write(new File(dir, "list.ini"), "dir=ng", "files=files", "cdir=cats", "catfiles=catfiles",
				"results=results", "distribution=distribution");
		Tools.run(dir, "org.jaltavia.comparison.CompareList", "list.ini");
		// The unmatched file is expected with its dir prefix, the matched ones with the bare name.
		assertEquals(Arrays.asList("0.ng\tkind0", "1.ng\tkind1", "ng" + File.separator + "z.ng\tNO CATEGORIES"),
				Tools.lines(new File(dir, "results")));
		assertEquals(Arrays.asList("0.ng"), Tools.lines(new File(dir, "results0")));
		assertEquals(Arrays.asList("1.ng"), Tools.lines(new File(dir, "results1")));
		// One file per category, plus one under NO CATEGORIES.
		assertEquals(Arrays.asList("kind0\t1", "kind1\t1", "NO CATEGORIES\t1"),
				Tools.lines(new File(dir, "distribution")));
	}
}
