/*
 * Builds a five-file comparison table by hand, saves it, and runs SplitTable on it through an ini
 * file. The test checks the category list and each member file, the log file and the usage
 * message. It also checks that a missing table leaves no list file behind.
 */
package org.jaltavia.clusterization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.jaltavia.Tools;
import org.jaltavia.comparison.CompareTablePart;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplitTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splitsBigClustersAndDropsSmallOnes() throws Exception {
		File dir = tmp.getRoot();
		CompareTablePart t = new CompareTablePart();
		t.addFiles(new String[] {"a.ng", "b.ng", "c.ng", "d.ng", "e.ng"});
		// Row i, column 0 holds the pair of file i and file i+1, as the three assignments below
		// and the comment above them show.
		t.setRange(0, 4);
		t.init();
		// a-b and c-d are alike, b-c barely: first one cluster of four, above max 2; e stays alone,
		// below min 2
		t.diff[0][0] = 0.5;
		t.diff[1][0] = 0.05;
		t.diff[2][0] = 0.5;
		t.saveTable(new File(dir, "joinedtable").getPath());
		new File(dir, "cats").mkdir();
		// With max and min both 2, the expected result is only the two-member clusters a-b and
		// c-d.
		Tools.write(new File(dir, "split.ini"), "table=joinedtable", "cat=cats/cat", "max=2", "min=2", "step=0.1");
		Tools.run(dir, "org.jaltavia.clusterization.SplitTable", "split.ini");
		// The list names each category as the cat file name plus an index, and each index also
		// names that category's member file.
		assertEquals(Arrays.asList("cat0", "cat1"), Tools.lines(new File(dir, "cats/cat")));
		assertEquals(Arrays.asList("a.ng", "b.ng"), Tools.lines(new File(dir, "cats/cat0")));
		assertEquals(Arrays.asList("c.ng", "d.ng"), Tools.lines(new File(dir, "cats/cat1")));
		// No third category: e, alone, is below min.
		assertFalse(new File(dir, "cats/cat2").exists());
		assertTrue(new File(dir, "split.log").exists());
		assertTrue(Tools.run(dir, "org.jaltavia.clusterization.SplitTable").startsWith("Usage: SplitTable"));
		// a missing table stops the split before it writes an empty list
		Tools.write(new File(dir, "split.ini"), "table=nosuch", "cat=cats/none", "max=2", "min=2", "step=0.1");
		Tools.run(dir, "org.jaltavia.clusterization.SplitTable", "split.ini");
		assertFalse(new File(dir, "cats/none").exists());
	}
}
