package org.jaltavia.category;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;

public class CategoriesCreator {
	List ids;
	List files;
	String ngdir;
	String catsdir;
	String catsfile;
	
	Category category;
	List catfiles;
	
	Builder builder = new Builder();
	
	/**
	 * Reads one entry per line, keeping empty lines. A read error stops the run.
	 */
	public List loadFileList(String fileName) {
		List files=new ArrayList();
		try (BufferedReader in=new BufferedReader(new InputStreamReader(new FileInputStream(fileName)))) {
			String input="";
			while ((input=in.readLine())!=null) {
				files.add(input);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return files;
	}
	
	public void join(NgramSequence seq) {
		Iterator iter=seq.getSet().iterator();
		while (iter.hasNext()) {
			Object o=iter.next();
			// Inverts the stored value against size-1. In a 300-entry sequence, a value of 0 adds
			// 299 and a value of 299 adds 0.
			category.ns.add(o, (seq.size()-1)-seq.getValue(o));
		}
	}
	
	public void run() {
		catfiles=loadFileList(catsfile);
		Iterator iter=catfiles.iterator();
		while (iter.hasNext()) {
			String cat=(String)iter.next();
			// join and save both work on this field, so it must be replaced before a category's
			// files are joined.
			category=new Category(cat);
			// Paths are built with the platform separator. The category's file list lives in
			// catsdir under the category's own name.
			files=loadFileList(catsdir+File.separator+cat);
			Iterator piter=files.iterator();
			while (piter.hasNext()) {
				NgramSequence pattern=load(ngdir+File.separator+piter.next());
				join(pattern);
			}
			category.ns.orderList();
			// Must follow orderList so the cut to 1000 entries is taken from the ordered sequence.
			category.ns=category.ns.getSubSequence(Builder.START,Builder.END);
			try {
				// Written as <cat>.ng next to the category list. A failed save is only printed,
				// and the next category still runs.
				save(catsdir+File.separator+cat+".ng");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * If opening or loading fails, the freshly constructed sequence is returned and joined
	 * instead.
	 */
	private NgramSequence load(String file) {
		NgramSequence pattern=new NgramSequence();
		try (FileInputStream fi=new FileInputStream(file)) {
			pattern=builder.load(fi);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pattern;
	}
	
	public void save(String file) throws IOException {
		File outFile=new File(file);
		outFile.createNewFile();
		try (FileOutputStream out=new FileOutputStream(outFile)) {
			builder.saveCategory(category,out);
		}
	}
	
	/**
	 * Load the initialisation file.
	 * The file must contain lines in the format keyword=value.  File must
	 * define the keywords dir= for the n-gram directory, cdir= for the
	 * categories directory and cats= for the file listing the categories.
	 * @param iniFile initialisation file
	 */
	public void loadInit(String iniFile) {
		Properties prop=new Properties();
		try (FileInputStream in=new FileInputStream(iniFile)) {
			prop.load(in);
			ngdir=prop.getProperty("dir");
			catsdir=prop.getProperty("cdir");
			catsfile=prop.getProperty("cats");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @param args Properties file
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("Missing ini file");
			return;
		}
		CategoriesCreator creator = new CategoriesCreator();
		creator.loadInit(args[0]);
		creator.run();
		System.out.print("Done.");
	}

}
