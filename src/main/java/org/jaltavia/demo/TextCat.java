/*
 * Starts the categorization demo from the command line; the arguments are the category directory,
 * a file listing category file names one per line, and the IDF table path, in that order. It loads
 * the IDF table, builds a ComparisonTable from the category paths and runs the window until it
 * closes.
 */
package org.jaltavia.demo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.jaltavia.comparison.ComparisonTable;
import org.jaltavia.ngram.IDFTable;

public class TextCat {
    public static String catDirs = "cat500";
    public static String idfTable = "idftable.ng";

    public static void main(String args[]) throws IOException {
      // Fewer than three arguments throws ArrayIndexOutOfBoundsException before any table is
      // loaded.
      catDirs = args[0];
      File catListFile = new File(args[1]);
      File catDirFile = new File(catDirs);
      idfTable = args[2]; 
      // load the idf table
      if (catDirFile.exists())
        IDFTable.instance().loadTable(idfTable);
      
      
      // Stays empty when the list file is missing. Each line is joined to the directory with the
      // platform separator.
      List catfiles = new ArrayList();
      if (catListFile.exists()) {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(catListFile)));
        String line;
        
        while ((line = br.readLine()) != null) 
          catfiles.add(catDirs + File.separator + line);
        br.close();
      }
      
      // create the comparison table
      ComparisonTable table = new ComparisonTable(catfiles);
      
      // The Display is disposed only after show returns, which happens when the window is closed.
      Display display = new Display ();
      MyWindow demo = new MyWindow(table);
      demo.show(display);
      display.dispose ();          
    }
}
