/*
 * Runs examples/BuildNgrams.java in a child JVM as a single-file source program on three texts,
 * then checks the printed header line and the IDF table's document count. It also checks emma's
 * filtered n-gram file and the document count the table stores for one n-gram.
 */
package org.jaltavia.ngram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Set;

import org.jaltavia.Tools;
import org.jaltavia.gutenberg.EText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildNgramsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Set ngrams(File f) {
		// Computed the same way as the example's first pass: the EText body, 4-grams, and a filter
		// that accepts all.
		return Tools.ngrams(new EText(f).getText()).getSet();
	}

	@Test
	public void exampleMakesIdfTableAndFilteredNgramFiles() throws Exception {
		File dir = tmp.getRoot();
		File emma = new File(dir, "emma.txt"), two = new File(dir, "two.txt"), three = new File(dir, "three.txt");
		// Only emma has a header; the other two are bare word lists.
		Tools.write(emma, "The Project Gutenberg EBook of Emma, by Jane Austen",
				"*END*THE SMALL PRINT! FOR PUBLIC DOMAIN ETEXTS*Ver.04.29.93*END*", Tools.words(0, 0, 60));
		Tools.write(two, Tools.words(0, 30, 90));
		Tools.write(three, Tools.words(1, 0, 60));
		new File(dir, "ng").mkdir();
		String out = Tools.run(dir, new File("examples/BuildNgrams.java").getAbsolutePath(), "ng",
				"emma.txt", "two.txt", "three.txt");
		assertTrue(out, out.contains("emma.txt\tEmma\tJane Austen"));

		IDFTable idf = IDFTable.instance();
		idf.loadTable(new File(dir, "idftable.ng").getPath());
		assertEquals(3, idf.documents);
		// with three texts IDFFilter passes the n-grams of one text only
		Set expected = ngrams(emma);
		// Emma's n-grams minus those found in the other two texts.
		expected.removeAll(ngrams(two));
		expected.removeAll(ngrams(three));
		assertEquals(expected, Tools.load(new File(dir, "ng/emma.ng")).getSet());
		Object shared = ngrams(two).iterator().next();
		// The stored value counts the texts that contain the n-gram; the expected value assumes
		// three, written in letters n-z, lacks it.
		assertEquals(ngrams(emma).contains(shared) ? 2 : 1, idf.ns.getValue(shared), 0);
	}
}
