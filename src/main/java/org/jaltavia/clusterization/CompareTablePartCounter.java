package org.jaltavia.clusterization;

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

import org.jaltavia.comparison.Comparator;
import org.jaltavia.comparison.CompareTablePart;

public class CompareTablePartCounter implements Runnable{
	
	private static final String outtable="tablepart";
	private static final String tmpFile="tablepart.tmp";
	
	CompareTablePart table = new CompareTablePart();
	private String filesFile; // table with files
	private PrintWriter log;
	private String ngdir;  // n-gram directory
	
	/**
	 * Create new instance of table part counter.
	 * Set the comparator, and create log file.
	 */
	public CompareTablePartCounter() {
		table.setComparator(new Comparator());
		try {
			// compare.log in the working directory is truncated on every start.
			File f=new File("compare.log");
			f.createNewFile();
			log=new PrintWriter(new FileOutputStream("compare.log"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Initialise instance.
	 *  - range of rows which we process
	 *  - list of files to compare
	 * @param iFile initialisation file
	 */
	public void loadInit(String iFile) {
		Properties prop=new Properties();
		try (FileInputStream in=new FileInputStream(iFile)) {
			prop.load(in);
			// load the ranges which this instance processes
			int firstRow= Integer.parseInt(prop.getProperty("first"));
			int lastRow=Integer.parseInt(prop.getProperty("last"));
			// read the n-gram directory and the list file
			ngdir=prop.getProperty("dir")+File.separator;
			filesFile=prop.getProperty("files");
			// load file names
			loadFiles();
			// set range of task
			table.setRange(firstRow,lastRow);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Load files from list of names file
	 */
	public void loadFiles() {
		ArrayList files=new ArrayList();
		try (BufferedReader input=new BufferedReader(new InputStreamReader(new FileInputStream(filesFile)))) {
			String s;
			while ((s=input.readLine())!=null) {
				files.add(ngdir+s);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		table.addFiles(files);
	}
	
	/**
	 * Load the computations from a recent checkpoint; if there is none
	 * or it cannot be read, start a fresh table.
	 */
	public void checkLastCheckPoint() {
		File f=new File(tmpFile);
		if (f.exists()) {
			try {//load the computed part		
				// A successful load returns without init, keeping the saved progress. Any read
				// failure falls through to a fresh table.
				table.loadTablePart(tmpFile);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		table.init();
	}
	
	/**
	 * Run the computation.
	 * Progress is logged every 100 iterations and checkpointed every 500.
	 */
	public void run() {
		table.initrun();
		while (!table.isDone()) {
			table.iterate();
			// Every multiple of 500 is also a multiple of 100, so at 500, 1000, … the checkpoint
			// is saved and a log line written.
			if (table.getProgress() % 100  == 0) {
				if (table.getProgress() % 500 == 0)	
					table.saveTablePart(tmpFile);
				log.println(table.getLastI()+"  "+table.getLastJ());
				log.flush();
			}
		}
		log.close();
	}
	
	
	public void finish() {
		// Named from the configured range, e.g. tablepart-0-99. The checkpoint is deleted
		// afterwards so a later run does not resume from it.
		table.saveTablePart(outtable+"-" + table.getFirstRow() + "-" + table.getLastRow());
		File f = new File(tmpFile);
		if (f.exists()) f.delete();
	}
	
	/**
	 * @param args properties file
	 */
	public static void main(String[] args) {
		CompareTablePartCounter counter=new CompareTablePartCounter();
		if (args.length == 1) {
			counter.loadInit(args[0]);
			// Runs after loadInit, so files and range are set before resuming or initialising.
			counter.checkLastCheckPoint();
			counter.run();
			counter.finish();
		}
		else {
			System.out.println("usage: java -jar compare.jar <configfile>");
		}
	}

}
