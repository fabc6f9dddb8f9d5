/*
 * Reads a Project Gutenberg plain-text etext from a File, a path String or an InputStream, keeping
 * the book text and pulling a title and author from its header. read scans lines in up to three
 * passes, discarding what precedes a small-print end or ebook start marker, and feeds each trimmed
 * line of the first pass to findDescription. findDescription matches known opening phrases and
 * splits the rest on a "by" separator; its two flags let a title or author run onto following
 * lines. getDescription runs read lazily when no description exists yet.
 */
package org.jaltavia.gutenberg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jaltavia.common.Document;

public class EText extends Document {
   private ETextDescription description;
   /**
    * State carried between findDescription calls, so a title or author can continue on the next
    * header line.
    */
   private boolean prevauth = false, prevtit = false;
  
   public EText(Object source) {
     super(source);
   }
  
   /**
    * read assigns a fresh description before anything else, so calling this on an unread etext
    * reads the whole source and fills content as well.
    */
   public ETextDescription getDescription() {
     if(description == null)
       read();
     if(description == null)
       description = new ETextDescription();
     return description;
   }

   public void read() {
     description = new ETextDescription();
     content = "";
     StringBuffer sb = new StringBuffer();
     String line;
     InputStream is = null;
     try {
       // Any other source is cast to InputStream; a source of another type fails with
       // ClassCastException, which is not caught here.
       if(getSource() instanceof File)
	 is = new FileInputStream((File)getSource());
       else if (getSource() instanceof String)
	 is = new FileInputStream((String)getSource());
       else 
	 is = (InputStream)getSource();
       // try to read the top information
       BufferedReader in = new BufferedReader(new InputStreamReader(is));
      
       // Pass one covers the header: only the first non-null title and author found are kept. It
       // stops at end of input or at the first line holding one of the three markers; that marker
       // line is consumed and never appended.
       while(((line = in.readLine()) != null) &&
	     (line.indexOf("This file should be named") == -1)&&
	     (line.indexOf("*END*THE SMALL PRINT! FOR PUBLIC DOMAIN ETEXTS") == -1)&&
	     (line.indexOf("START OF THE PROJECT GUTENBERG EBOOK") == -1)) {
	 ETextDescription des = findDescription(line.trim());
	 if(description.Author == null)
	   description.Author = des.Author;
	 if(description.Title == null)
	   description.Title = des.Title;
	 sb.append(line + "\n");
       }
       // Stopping on a small-print end or ebook start marker discards the header collected so far;
       // stopping on the file-name line keeps it. Example: header lines followed by a START OF THE
       // PROJECT GUTENBERG EBOOK line leave only the lines after that marker.
       if((line != null) && 
	  ((line.indexOf("END*THE SMALL PRINT!") != -1)||(line.indexOf("START OF THE PROJECT GUTENBERG EBOOK") != -1)))
	 sb = new StringBuffer();
       // Pass two ignores the file-name marker, so a small-print end or start marker met later
       // again empties the buffer.
       while(((line = in.readLine()) != null) &&
	     (line.indexOf("*END*THE SMALL PRINT! FOR PUBLIC DOMAIN ETEXTS") == -1)&&
	     (line.indexOf("START OF THE PROJECT GUTENBERG EBOOK") == -1))
	 sb.append(line + "\n");
       if((line != null) && 
	  ((line.indexOf("END*THE SMALL PRINT!") != -1)||(line.indexOf("START OF THE PROJECT GUTENBERG EBOOK") != -1)))
	 sb = new StringBuffer();
       // Pass three appends everything left, including any further marker lines.
       while ((line = in.readLine()) != null) 
	 sb.append(line + "\n");
     } catch(IOException ie) {
       // Content ends empty, but description keeps whatever the header lines gave before the
       // failure.
       System.err.print(ie);
       content = "";
       return;
     } finally {
       // Only a stream opened here is closed; one given as the source stays open.
       if((is != null) && (is != getSource()))
	 try { is.close(); } catch(IOException ie) {}
     }
     content = sb.toString();
   }
   
   /**
    * Parses one trimmed header line. A line equal to a known phrase with nothing after it sets to
    * to 3 and yields no title, which arms prevtit so the next line is taken whole. A line holding
    * a phrase plus a space at index 0 or 1, allowing one leading character, takes the rest as
    * subs. Longer forms of a phrase are tested before their shorter forms, so "The Project
    * Gutenberg EBook of " wins over "The Project Gutenberg ".
    */
   private ETextDescription findDescription(String line) {
    ETextDescription desc = new ETextDescription();
    int to = -1;
    String subs = null;
		
		if(line.equals("The Project Gutenberg Etext of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The Project Gutenberg Etext of ")) == 0) || (to == 1))
			subs = line.substring(to + "The Project Gutenberg Etext of ".length());
		else if(line.equals("This is the Project Gutenberg Etext of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("This is the Project Gutenberg Etext of ")) == 0) || (to == 1))
			subs = line.substring(to +"This is the Project Gutenberg Etext of ".length());
		else if(line.equals("This is the Project Gutenberg edition of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("This is the Project Gutenberg edition of ")) == 0) || (to == 1))
			subs = line.substring(to +"This is the Project Gutenberg edition of ".length());
		else if(line.equals("The Project Gutenberg Etext")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The Project Gutenberg Etext ")) == 0) || (to == 1))
			subs = line.substring(to +"The Project Gutenberg Etext ".length());
		else if(line.equals("The Project Gutenberg EBook of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The Project Gutenberg EBook of ")) == 0) || (to == 1))
			subs = line.substring(to +"The Project Gutenberg EBook of ".length());
		else if(line.equals("The Project Gutenberg EBook")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The Project Gutenberg EBook ")) == 0) || (to == 1))
			subs = line.substring(to +"The Project Gutenberg EBook ".length());
		else if(line.equals("The Project Gutenberg")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The Project Gutenberg ")) == 0) || (to == 1))
			subs = line.substring(to +"The Project Gutenberg ".length());
		else if(line.equals("Project Gutenberg Etext of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg Etext of ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg Etext of ".length());
		else if(line.equals("Project Gutenberg Etext")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg Etext ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg Etext ".length());
		else if(line.equals("Project Gutenberg's Etext of")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg's Etext of ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg's Etext of ".length());
		else if(line.equals("Project Gutenberg's Etext")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg's Etext ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg's Etext ".length());
		else if(line.equals("Project Gutenberg Etext's")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg's ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg's ".length());
		else if(line.equals("Project Gutenberg")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("Project Gutenberg ")) == 0) || (to == 1))
			subs = line.substring(to +"Project Gutenberg ".length());
		else if(line.equals("The EBook")) {
		  subs = null;
		  to = 3;
		} else if(((to = line.indexOf("The EBook ")) == 0) || (to == 1))
			subs = line.substring(to +"The EBook ".length());
			
		// While a title or author is continuing, the whole line replaces any phrase match.
		if(prevtit || prevauth)
		  subs = line;
		if(subs != null) {
			// Separators are tried in order ", by ", ",by ", "by ", "by, "; the first present
			// splits subs, and asterisks in both parts become spaces. Example: "The Project
			// Gutenberg EBook of Emma, by Jane Austen" gives subs "Emma, by Jane Austen", auto 4,
			// title "Emma", author "Jane Austen".
			int auto = (subs.indexOf(", by ") != -1)?subs.indexOf(", by "):subs.length();
			String div = ", by ";
			if(auto == subs.length()) {
			   auto = (subs.indexOf(",by ") != -1)?subs.indexOf(",by "):subs.length();
		       div = ",by ";
			 }
			if(auto == subs.length()) {
					auto = (subs.indexOf("by ") != -1)?subs.indexOf("by "):subs.length();
					div = "by ";
			}
			if(auto == subs.length()) {
  				auto = (subs.indexOf("by, ") != -1)?subs.indexOf("by, "):subs.length();
					div = "by, ";
			}
			// In author-continuation mode a line supplies only an author, never a title.
			if(!prevauth)
		  		desc.Title = subs.substring(0,auto).replaceAll("\\*", " ");
			if(auto != subs.length())
		  		desc.Author = subs.substring(auto + div.length()).replaceAll("\\*", " ");
		}
		
		// A title without an author sets both flags, and they stay set until some line yields an
		// author. Example: "The Project Gutenberg EBook of Emma" sets both; the next line "by Jane
		// Austen" is taken whole, gives author "Jane Austen" and clears them.
		if((desc.Author == null) && (prevtit || (desc.Title != null)))
				prevauth = prevtit = true;
		else
				prevauth = false;
				
		// && binds before ||, so prevtit is set by a bare phrase line (to of 3, no title) or
		// whenever prevauth is set.
		if((to != -1) && (desc.Title == null) || prevauth)
  			prevtit = true;
		else 
				prevtit = false;
		
	  return desc;
 }                         
 
}
