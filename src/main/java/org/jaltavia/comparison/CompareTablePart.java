/*
 * Fills a triangular table of pairwise comparison scores between files, limited to a range of rows
 * so the work can be split and resumed. Calls go addFiles, setRange, setComparator, then init,
 * lazyinit or loadTablePart, then initrun, then iterate until isDone; each iterate compares at
 * most one pair. saveTablePart records the current position so a later loadTablePart and initrun
 * continue from it, while saveTable and loadTable store the whole table with its file list.
 */
package org.jaltavia.comparison;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;

public class CompareTablePart {
	public double[][] diff;

	private List fileNames = new ArrayList();
	private NgramSequence[] sequences;
	private Comparator comparator;
	private Builder b = new Builder();

	private int firstrow;
	private int lastrow;

	private boolean done;
	private int ii = 0;
	private int jj = 1;

	/**
	 * Resume point: set by setRange and saveTablePart, read back by initrun.
	 */
	private int lastii;
	private int lastjj;

	private int progress;

	public int getLastI() {
		return lastii;
	}

	public int getLastJ() {
		return lastjj;
	}

	public double[] getRow(int i) {
		return diff[i];
	}

	public void setRow(int i, double[] row) {
		diff[i] = row;
	}

	public int getProgress() {
		return progress;
	}

	public int totalwork() {
		int s = fileNames.size();
		// Counts every pair over the whole list, not just this range: 5 files give 5*4/2 = 10.
		return s * (s - 1) / 2;

	}

	public void addFiles(String[] files) {
		fileNames.addAll(Arrays.asList(files));
	}

	public void addFiles(List files) {
		fileNames.addAll(files);
	}

	public void setComparator(Comparator cmp) {
		comparator = cmp;
	}

	public void setRange(int fR, int lR) {
		this.firstrow = fR;
		this.lastrow = lR;
		// Both ends are clamped to 0..n-1, so files are added first; with 5 files, setRange(-2,
		// 10) gives rows 0 to 3, covering all 10 pairs.
		if (firstrow < 0)
			firstrow = 0;
		if (firstrow > fileNames.size() - 1)
			firstrow = fileNames.size() - 1;

		if (lastrow < 0)
			lastrow = 0;
		if (lastrow > fileNames.size() - 1)
			lastrow = fileNames.size() - 1;

		lastii = firstrow;
		lastjj = lastii + 1;

	}

	public void init() {
		if (fileNames.size() > 1) {
			// upper-triangular storage: row i holds the differences to files i+1..n-1
			diff = new double[lastrow - firstrow][];
			// Rows are stored relative to firstrow; with 5 files, file row 0 gets 4 cells and row
			// 3 gets 1.
			for (int i = firstrow; i < lastrow; i++) {
				diff[i - firstrow] = new double[fileNames.size() - 1 - i];
			}
		}
	}

	public void lazyinit() {
		if (fileNames.size() > 1) {
			// Only the row array is allocated; rows stay null until setRow supplies them.
			diff = new double[lastrow - firstrow][];
		}
	}

	public void iterate() {
		if (done)
			return;
		if (ii >= lastrow) {
			done = true;
			return;
		}
		// End of a row: drop its sequence, move to the next row and preload it, with no comparison
		// in this call.
		if (jj >= fileNames.size()) {
			sequences[ii] = null;
			ii++;
			jj = ii + 1;
			sequences[ii] = load((String) fileNames.get(ii));
			return;
		}
		// The row sequence is cached across the row, so any reordering Comparator applies to it
		// carries over to later pairs.
		if (sequences[ii] == null)
			sequences[ii] = load((String) fileNames.get(ii));
		sequences[jj] = load((String) fileNames.get(jj));
		// Column jj is stored at offset jj-(ii+1); for ii=1, jj=3 that is diff[1-firstrow][1].
		diff[ii - firstrow][jj - (ii + 1)] = comparator.compare(sequences[ii],
				sequences[jj]);

		sequences[jj] = null;
		progress++;
		jj++;
	}

	private NgramSequence load(String file) {
		NgramSequence r = new NgramSequence();
		try (FileInputStream fi = new FileInputStream(file)) {
			r = b.load(fi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return r;
	}

	public boolean isDone() {
		return done;
	}

	public double getDifference(String bookId1, String bookId2) {
		int index1 = fileNames.indexOf(bookId1);
		int index2 = fileNames.indexOf(bookId2);
		return getDifference(index1, index2);
	}

	public double getDifference(int index1, int index2) {
		// Equal indices give 0, even when both names were not found; otherwise a missing or
		// out-of-range index gives Double.MAX_VALUE.
		if (index1 == index2)
			return 0;
		if (index1 == -1 || index2 == -1)
			return Double.MAX_VALUE;
		if (index1 >= fileNames.size() || index2 >= fileNames.size())
			return Double.MAX_VALUE;
		// Rows are indexed by absolute file index here; getDifference(3, 1) reads diff[1][1].
		if (index1 < index2)
			return diff[index1][index2 - index1 - 1];
		else
			return diff[index2][index1 - index2 - 1];
	}

	public void saveTable(String file) {
		File f = new File(file);
		try {
			f.createNewFile();
			try (FileOutputStream out = new FileOutputStream(f)) {
				ObjectOutputStream out2 = new ObjectOutputStream(out);
				out2.writeObject(new ArrayList(fileNames));
				out2.writeObject(diff);
				out2.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveTablePart(String file) {
		// The current position becomes the resume point, written below in the order loadTablePart
		// reads it.
		this.lastii = ii;
		this.lastjj = jj;

		File f = new File(file);
		try {
			f.createNewFile();
			try (FileOutputStream out = new FileOutputStream(f)) {
				ObjectOutputStream out2 = new ObjectOutputStream(out);
				out2.writeObject(new Integer(firstrow));
				out2.writeObject(new Integer(lastrow));

				out2.writeObject(new Integer(lastii));
				out2.writeObject(new Integer(lastjj));
				// File names are not written, so the list is supplied again through addFiles
				// before resuming.
				out2.writeObject(diff);
				out2.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadTable(String file) {
		File f = new File(file);
		try (FileInputStream in = new FileInputStream(f)) {
			ObjectInputStream in2 = new ObjectInputStream(in);
			fileNames = (List) in2.readObject();
			// init sizes a table from the loaded names and the current range, then the stored diff
			// replaces it.
			init();
			diff = (double[][]) in2.readObject();
			in2.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		// A loaded whole table counts as finished, so iterate does nothing.
		done = true;
	}

	public void loadTablePart(String file) throws IOException,
			ClassNotFoundException {
		File f = new File(file);
		try (FileInputStream in = new FileInputStream(f)) {
			ObjectInputStream in2 = new ObjectInputStream(in);
			firstrow = ((Integer) in2.readObject()).intValue();
			lastrow = ((Integer) in2.readObject()).intValue();

			lastii = ((Integer) in2.readObject()).intValue();
			lastjj = ((Integer) in2.readObject()).intValue();
			diff = (double[][]) in2.readObject();
			in2.close();
		}
		done = false;

	}

	/**
	 * Resets the run position but leaves lastii, lastjj, the range and diff as they were.
	 */
	public void clearFiles() {
		progress = 0;
		ii = 0;
		jj = 1;
		fileNames.clear();
	}

	public List getFiles() {
		return fileNames;
	}

	public void initrun() {
		sequences = new NgramSequence[fileNames.size()];
		done = false;
		// Starts from the resume point set by setRange or loadTablePart rather than from 0 and 1.
		ii = lastii;
		jj = lastjj;
		progress = 0;
	}

	public int getFirstRow() {
		return firstrow;
	}

	public int getLastRow() {
		return lastrow;
	}

}
