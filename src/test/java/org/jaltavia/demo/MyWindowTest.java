/*
 * Writes two category profiles and an IDF table in this JVM, then opens MyWindow on an SWT
 * Display. It drives the window by firing Selection events on its buttons. The test checks the
 * listed categories, that a kind-1 text wins as art, and that clear empties both fields.
 */
package org.jaltavia.demo;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jaltavia.Tools;
import org.jaltavia.category.Category;
import org.jaltavia.comparison.ComparisonTable;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.IDFTable;
import org.jaltavia.ngram.NgramSequence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MyWindowTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listsCategoriesCategorizesAndClears() throws Exception {
		Builder b = new Builder();
		String[] ids = {"sci", "art"};
		IDFTable idf = IDFTable.instance();
		// The fields of the shared instance are reset before this test fills them by hand from the
		// two sequences.
		idf.ns = new NgramSequence();
		idf.documents = 3;
		List files = new ArrayList();
		for (int kind = 0; kind < 2; kind++) {
			NgramSequence seq = Tools.ngrams(Tools.words(kind, 0, 300));
			for (Iterator it = seq.getSet().iterator(); it.hasNext();)
				idf.ns.add(it.next());
			File f = new File(tmp.getRoot(), ids[kind] + ".ng");
			FileOutputStream out = new FileOutputStream(f);
			b.saveCategory(b.updateCategory(new Category(ids[kind]), seq), out);
			out.close();
			files.add(f.getPath());
		}
		File table = new File(tmp.getRoot(), "idftable.ng");
		// The table is saved and then loaded back, so the window works with the table as read from
		// a file.
		idf.saveTable(table.getPath());
		idf.loadTable(table.getPath());

		Display display = Display.getDefault();
		MyWindow win = new MyWindow(new ComparisonTable(files));
		win.init(display);
		assertEquals("sci\nart\n", win.catsArea.getText());
		// Kind-1 words 100 to 299 overlap the art profile, built from kind-1 words 0 to 299.
		win.fileArea.setText(Tools.words(1, 100, 300));
		// notifyListeners calls the Selection handlers at once on this thread, so no event loop is
		// needed.
		win.runButton.notifyListeners(SWT.Selection, new Event());
		assertEquals("art", win.winnerText.getText());
		win.clearButton.notifyListeners(SWT.Selection, new Event());
		assertEquals("", win.fileArea.getText());
		assertEquals("", win.winnerText.getText());
		// The shell is disposed before its display, which releases the SWT resources made on this
		// thread.
		win.shell.dispose();
		display.dispose();
	}
}
