/*
 * Holds one shared table made of a document count and an n-gram sequence, read from and written to
 * a file. The count is stored first as an Integer through its own object stream, then Builder
 * stores the sequence after it on the same file stream, so loadTable must read the count before
 * handing the stream to Builder.load.
 */
package org.jaltavia.ngram;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;

public class IDFTable {
	private static IDFTable instance;
	public int documents;
	public NgramSequence ns;
	private Builder builder;

	private IDFTable() {
		builder = new Builder();
		ns = new NgramSequence();
	}

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static IDFTable instance() {
		if (instance == null)
			instance = new IDFTable();

		return instance;
	}
	
	public void loadTable(String file) throws IOException {
		File tableFile = new File(file);
		
		try (FileInputStream in = new FileInputStream(tableFile)) {
		
			ObjectInputStream objectIn = createObjectInputStream(in);
			try {
				// If the class is not found, documents keeps its previous value.
				documents = ((Integer)objectIn.readObject()).intValue();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		
			// The file position now sits after the count, where Builder's stream header begins.
			ns = builder.load(in);
		}
	}
	
	public void saveTable(String file) throws IOException {
		File tableFile = new File(file);
		tableFile.createNewFile();
		try (FileOutputStream out = new FileOutputStream(tableFile)) {
			ObjectOutputStream objectOut = new ObjectOutputStream(out);
			objectOut.writeObject(new Integer(documents));
			builder.save(ns, out);
		}
	}

	private static ObjectInputStream createObjectInputStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only the count passes through this stream, so only Integer and its superclass
				// Number are allowed; the sequence is read by Builder's own stream.
				if (!Arrays.asList(new String[] {"java.lang.Integer", "java.lang.Number"}).contains(name))
					throw new InvalidClassException(name, "unexpected class in stored table");
				return super.resolveClass(desc);
			}

			protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("proxy", "unexpected class in stored table");
			}
		};
	}
}
