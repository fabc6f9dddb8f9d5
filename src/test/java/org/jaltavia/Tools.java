package org.jaltavia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.NgramSequence;

/**
 * Test helpers: tiny texts, n-gram files, and the tools started in a child JVM.
 */
public class Tools {

	/**
	 * Words i and i % 5 for i in from..to-1, spelled in base 13 with letters a-m (kind 0) or n-z
	 * (kind 1), so that n-grams of one kind are shared and some are more frequent than others.
	 */
	public static String words(int kind, int from, int to) {
		StringBuffer sb = new StringBuffer();
		for (int i = from; i < to; i++)
			sb.append(word(kind, i) + " " + word(kind, i % 5) + (i % 7 == 0 ? ".\n" : " "));
		return sb.toString();
	}

	static String word(int kind, int i) {
		String w = Integer.toString(i, 13), r = "";
		for (int k = 0; k < w.length(); k++)
			r += (char) ((kind == 0 ? 'a' : 'n') + Character.digit(w.charAt(k), 13));
		return r;
	}

	public static NgramSequence ngrams(String text) {
		return new Builder().buildRankedFilteredSequence(text, 4, o -> true);
	}

	public static void saveNgrams(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		new Builder().save(ngrams(text), out);
		out.close();
	}

	public static NgramSequence load(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		NgramSequence seq = new Builder().load(in);
		in.close();
		return seq;
	}

	public static void write(File f, String... lines) throws IOException {
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines));
	}

	public static List lines(File f) throws IOException {
		return Files.readAllLines(f.toPath());
	}

	/** Runs java with the test class path in dir and returns what it printed. */
	public static String run(File dir, String... args) throws Exception {
		List cmd = new ArrayList(Arrays.asList(new String[] {
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")}));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.getInputStream().transferTo(out);
		p.waitFor();
		return out.toString();
	}
}
