/*
 * Classifies a list of n-gram files against a set of category files and writes the outcome. main
 * calls loadInit, run and save in that order. loadInit reads the properties and both file lists
 * and builds the ComparisonTable. run loads each listed file with one Builder and records the
 * winning category ID per file while counting hits. save writes per-file results, per-category
 * counts and one list of names per category. results and catcounts are shared between run and
 * save.
 */
package org.jaltavia.comparison;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jaltavia.category.Category;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;

public class CompareList {

	String distributionFile;
	String resultsFile;
	String ngdir;
	String filesFile;
	String catsdir;
	String catsFile;
	ComparisonTable table;
	List catfiles;
	/**
	 * One slot per loaded category, plus a final slot for IDs not found among them, such as NO
	 * CATEGORIES.
	 */
	int[] catcounts;
	List files;
	String[] results;

	public void loadInit(String iniFile) {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(iniFile)) {
			p.load(in);
			distributionFile = p.getProperty("distribution");
			resultsFile = p.getProperty("results");
			// List entries are prefixed with this directory and the platform separator.
			ngdir = p.getProperty("dir")+File.separator;
			filesFile = p.getProperty("files");
			catsdir = p.getProperty("cdir")+File.separator;
			catsFile = p.getProperty("catfiles");
			// Categories are loaded first because the ComparisonTable is built from their paths; a
			// missing or unreadable properties or list file ends in a RuntimeException.
			catfiles = loadlist(catsdir, catsFile);
			files = loadlist(ngdir, filesFile);
			table = new ComparisonTable(catfiles);
			
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

	private List loadlist(String prefix, String listFile) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(listFile)));
		String s;
		List l = new ArrayList();
		// Each line, blank ones included, becomes one entry; with prefix dir/ and line a.ng the
		// entry is dir/a.ng.
		while ((s = in.readLine()) != null) {
				l.add(prefix + s);
		}
		in.close();
		return l;
	}

	public void run() {
		results = new String[files.size()];
		catcounts = new int[table.cats.size()+1];
		Builder b = new Builder();
		for (int i = 0; i < files.size(); i++) {
			NgramSequence seq = load((String) files.get(i), b);
			String w = table.compare(seq);
			results[i]=w;
			// An ID matching no loaded category, including NO CATEGORIES, is counted in the last
			// slot.
			catcounts[getCatIndex(w)]++;
			
		}

	}

	private int getCatIndex(String w) {
		for (int i = 0; i < table.cats.size(); i++) {
			Category element = (Category) table.cats.get(i);
			if (w.equals(element.getID())) {
				return i;
			}
		}
		// Falls past the end to the extra slot reserved in catcounts.
		return table.cats.size();
	}

	/**
	 * A file that cannot be read is reported and replaced by an empty sequence, so the run
	 * continues with the next file.
	 */
	private NgramSequence load(String file, Builder b) {
		NgramSequence r = new NgramSequence();
		try (FileInputStream fi = new FileInputStream(file)) {
			r = b.load(fi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return r;
	}

	public void save() throws IOException {
		File f = new File(resultsFile);
		f.createNewFile();
		PrintWriter out1 = new PrintWriter(new FileOutputStream(f));
		File f2 = new File(distributionFile);
		f2.createNewFile();
		PrintWriter out2 = new PrintWriter(new FileOutputStream(f2));
		for (int i = 0; i < table.cats.size(); i++) {
			String id = ((Category)table.cats.get(i)).getID();
			// Category i also gets its own file, named by appending i to the results path, listing
			// the names of its files.
			File f3 = new File(resultsFile+i);
			f3.createNewFile();
			PrintWriter out3 = new PrintWriter(new FileOutputStream(f3));
			for (int j = 0; j < files.size(); j++) {
				if (id.equals(results[j])) {
					String s = (String)files.get(j); 
					// Keeps only the file name after the last separator.
					s = s.substring(s.lastIndexOf(File.separator)+1);
					out1.println(s+"\t"+results[j]);
					out3.println(s);
				}
			}
			out2.println(((Category)table.cats.get(i)).getID() + "\t" + catcounts[i]);
			out3.close();
		}
		out2.println("NO CATEGORIES"+ "\t" + catcounts[catcounts.length-1]);
		for (int j = 0; j < files.size(); j++) {
			// Unmatched files are appended after all categorised lines and keep their full path,
			// unlike the stripped names above.
			if ("NO CATEGORIES".equals(results[j]))
			out1.println(files.get(j)+"\t"+results[j]);
		}
		out1.close();
		out2.close();
	}
	
	public static void main(String[] args) throws IOException {
		CompareList l = new CompareList();
		l.loadInit(args[0]);
		l.run();
		l.save();
	}
}
