/*
 * Tests three table tools in child JVMs against Comparator scores computed in this JVM.
 * CompareTablePartCounter must write the right cells for a row range and resume from a
 * tablepart.tmp checkpoint. CompareTablePartJoiner must merge parts into the same rows as one full
 * run. The @Before method writes four n-gram files and a files list naming them.
 */
package org.jaltavia.clusterization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.Tools;
import org.jaltavia.comparison.Comparator;
import org.jaltavia.comparison.CompareTablePart;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TablePartToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File dir;
	String[] names = {"a.ng", "b.ng", "c.ng", "d.ng"};

	@Before
	public void ngrams() throws IOException {
		dir = tmp.getRoot();
		// File i gets words i*10 to i*10+59 of kind i % 2: a and c use letters a-m, b and d use
		// n-z, and neighbours of one kind overlap by 40 words.
		for (int i = 0; i < names.length; i++)
			Tools.saveNgrams(new File(dir, "ng/" + names[i]), Tools.words(i % 2, i * 10, i * 10 + 60));
		Tools.write(new File(dir, "files"), names);
	}

	/**
	 * The reference score for files i and j, which every tool-written cell must match with delta
	 * 0.
	 */
	double expected(int i, int j) throws IOException {
		return new Comparator().compare(Tools.load(new File(dir, "ng/" + names[i])),
				Tools.load(new File(dir, "ng/" + names[j])));
	}

	/**
	 * The part file the tests read back is tablepart-first-last with last capped at 3, the last
	 * file index: count(0,4) gives tablepart-0-3 and count(0,2) gives tablepart-0-2.
	 */
	String count(int first, int last) throws Exception {
		Tools.write(new File(dir, "counter.ini"), "first=" + first, "last=" + last, "dir=ng", "files=files");
		return Tools.run(dir, "org.jaltavia.clusterization.CompareTablePartCounter", "counter.ini");
	}

	CompareTablePart part(String name) throws Exception {
		CompareTablePart t = new CompareTablePart();
		t.loadTablePart(new File(dir, name).getPath());
		return t;
	}

	@Test
	public void counterWritesItsRows() throws Exception {
		count(1, 3);
		CompareTablePart t = part("tablepart-1-3");
		// Row r of a part holds file first+r against each later file, so range 1..3 gives two
		// rows: row 0 pairs file 1 with files 2 and 3, and row 1 pairs file 2 with file 3.
		assertEquals(2, t.diff.length);
		assertEquals(expected(1, 2), t.getRow(0)[0], 0);
		assertEquals(expected(1, 3), t.getRow(0)[1], 0);
		assertEquals(expected(2, 3), t.getRow(1)[0], 0);
		assertTrue(new File(dir, "compare.log").exists());
		assertTrue(Tools.run(dir, "org.jaltavia.clusterization.CompareTablePartCounter")
				.contains("usage: java -jar compare.jar <configfile>"));
		// an unreadable ini stops the counter before it writes an empty part
		Tools.run(dir, "org.jaltavia.clusterization.CompareTablePartCounter", "nosuch.ini");
		assertFalse(new File(dir, "tablepart-0-0").exists());
	}

	@Test
	public void counterResumesFromCheckpoint() throws Exception {
		List files = new ArrayList();
		for (int i = 0; i < names.length; i++)
			files.add(new File(dir, "ng/" + names[i]).getPath());
		CompareTablePart t = new CompareTablePart();
		t.addFiles(files);
		t.setComparator(new Comparator());
		t.setRange(0, 3);
		t.init();
		t.initrun();
		// Two iterate calls fill only the first cells, so the checkpoint holds a run that has
		// stopped partway.
		t.iterate();
		t.iterate();
		// a mark in a cell done before the checkpoint: a resumed run keeps it
		t.diff[0][0] = 42;
		t.saveTablePart(new File(dir, "tablepart.tmp").getPath());
		// The counter finds tablepart.tmp in its working directory. The 42 must survive, the later
		// cells (0,3) and (2,3) must be computed, and the checkpoint must be gone afterwards.
		count(0, 3);
		CompareTablePart r = part("tablepart-0-3");
		assertEquals(42, r.getRow(0)[0], 0);
		assertEquals(expected(0, 3), r.getRow(0)[2], 0);
		assertEquals(expected(2, 3), r.getRow(2)[0], 0);
		assertFalse(new File(dir, "tablepart.tmp").exists());
	}

	@Test
	public void joinedPartsEqualOneRun() throws Exception {
		count(0, 4);
		// The whole-table part is renamed to keep it apart from the parts made next.
		new File(dir, "tablepart-0-3").renameTo(new File(dir, "whole"));
		new File(dir, "parts").mkdir();
		// The two ranges cover rows 0-1 and 2-3, the same rows as the single run.
		count(0, 2);
		count(2, 4);
		new File(dir, "tablepart-0-2").renameTo(new File(dir, "parts/p1"));
		new File(dir, "tablepart-2-3").renameTo(new File(dir, "parts/p2"));
		Tools.write(new File(dir, "tables"), "p1", "p2");
		Tools.write(new File(dir, "join.ini"), "dir=parts", "files=files", "tables=tables");
		// The joiner reads p1 and p2 from the parts directory and writes joinedtable in the
		// working directory.
		Tools.run(dir, "org.jaltavia.clusterization.CompareTablePartJoiner", "join.ini");
		CompareTablePart joined = new CompareTablePart();
		joined.loadTable(new File(dir, "joinedtable").getPath());
		assertEquals(Arrays.asList(names), joined.getFiles());
		CompareTablePart whole = part("whole");
		// Rows 0 to 2 are the ones that hold pairs; d, the last file, has no later file to pair
		// with.
		for (int i = 0; i < 3; i++)
			assertArrayEquals(whole.getRow(i), joined.getRow(i), 0);
	}
}
