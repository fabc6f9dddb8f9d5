/*
 * Public fields filled directly by EText, which sets only Author and Title.
 */
package org.jaltavia.gutenberg;

public class ETextDescription{ 
		public String Author;
		public String Title;
		public String Category;
	}
