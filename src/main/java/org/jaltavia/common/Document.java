/*
 * Holds a source and its text; getText calls the subclass read whenever content is still null,
 * then returns content.
 */
package org.jaltavia.common;

public abstract class Document {
	private Object source;
	protected String content;

	public Document(Object source) {
		this.source = source;		
	}
	
	public Object getSource() {
		return source;
	}

	public abstract void read();

	
	public String getText() {
		if (content == null) {
			read();
		}
		return content;
		
	}



}
