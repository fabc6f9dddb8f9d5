package org.jaltavia.clusterization;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jaltavia.comparison.CompareTablePart;

public class CompareTablePartJoiner implements Runnable {
	
	private static final String outtable="joinedtable";
	CompareTablePart table = new CompareTablePart();
	private String filesFile; // table with files
	private String tablesFile; // table of tables 
	private String tablesdir; // dir with tables
	private List tables; // list of tables
	
	/**
	 * Initialise the instance.
	 * @param iniFile - the initialisation file
	 */
	public void loadInit(String iniFile) {
		Properties prop=new Properties();
		try (FileInputStream in=new FileInputStream(iniFile)) {
			prop.load(in);
			// read the tables directory and the list files
			tablesdir=prop.getProperty("dir")+File.separator;
			filesFile=prop.getProperty("files");
			tablesFile=prop.getProperty("tables");
			// load files and prepare the target table
			loadFiles();
			// The target covers every file, rows 0 to n-1, and is initialised only after files and
			// range are set.
			table.setRange(0,table.getFiles().size()-1);
			table.init();
			loadtables();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Load list of tables' names 
	 */
	public void loadtables() {
		tables=new ArrayList();
		try (BufferedReader input=new BufferedReader(new InputStreamReader(new FileInputStream(tablesFile)))) {
			String s;
			while ((s=input.readLine())!=null) {
				tables.add(tablesdir+s);
			}
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Load files' list - e.g. n-gram library
	 */
	public void loadFiles() {
		ArrayList files=new ArrayList();
		try (BufferedReader input=new BufferedReader(new InputStreamReader(new FileInputStream(filesFile)))) {
			String s;
			while ((s=input.readLine())!=null) {
				files.add(s);
			}
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		table.addFiles(files);
	}
	
	/**
	 * Run the joining of tables. Each table from table library is
	 * loaded and joined with the result table.
	 */
	public void run() {
		Iterator iter=tables.iterator();
		while (iter.hasNext()) {
			String tableFile=(String)iter.next();
			CompareTablePart part=new CompareTablePart();
			try {
				part.loadTablePart(tableFile);
				// A part that fails to load is skipped, and its rows stay as init left them.
				this.join(table, part);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}			
		}
	}
	
	/**
	 * Join the two parts of computed table
	 * @param target 	target of join
	 * @param part 		table to join
	 */
	private void join(CompareTablePart target,CompareTablePart part) {
		// Part-local row 0 maps to target row firstRow. With first 100 and last 200, local rows
		// 0..99 go to target rows 100..199.
		for (int i=part.getFirstRow();i<part.getLastRow();i++) {
			target.setRow(i, part.getRow(i-part.getFirstRow()));
		}
	}
	
	public void finish() {
		// Saved as joinedtable in the working directory.
		table.saveTable(outtable);
	}
	
	/**
	 * @param args initialisation file
	 */
	public static void main(String[] args) {
		CompareTablePartJoiner joiner=new CompareTablePartJoiner();
		// Expects exactly one argument; none throws ArrayIndexOutOfBoundsException.
		joiner.loadInit(args[0]);
		joiner.run();
		joiner.finish();
	}

}
