/*
 * Checks how EText parses a Gutenberg-style file. The body is taken from after the END marker
 * line. Title and author come from a "Title, by Author" text, either on the intro line itself or
 * on the line after an intro that stands alone.
 */
package org.jaltavia.gutenberg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.jaltavia.Tools;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ETextTest {
	static final String END = "*END*THE SMALL PRINT! FOR PUBLIC DOMAIN ETEXTS*Ver.04.29.93*END*";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsBodyTitleAndAuthor() throws Exception {
		File f = tmp.newFile("emma.txt");
		Tools.write(f, "The Project Gutenberg EBook of Emma, by Jane Austen", "", "small print", END,
				"Emma Woodhouse, handsome,", "clever and rich.");
		EText e = new EText(f);
		// Each body line comes back ending in \n, the last one included.
		assertEquals("Emma Woodhouse, handsome,\nclever and rich.\n", e.getText());
		assertEquals("Emma", e.getDescription().Title);
		assertEquals("Jane Austen", e.getDescription().Author);
	}

	@Test
	public void takesTheTitleFromTheLineAfterABareIntro() {
		String[] intros = {"The Project Gutenberg Etext of", "The EBook"};
		for (int i = 0; i < intros.length; i++) {
			// The intro stands alone on its line, and the title and author sit on the next line.
			String text = intros[i] + "\nEmma, by Jane Austen\n" + END + "\nbody\n";
			ETextDescription d = new EText(new ByteArrayInputStream(text.getBytes())).getDescription();
			// The intro is passed as the message, so a failure names the intro that broke.
			assertEquals(intros[i], "Emma", d.Title);
			assertEquals(intros[i], "Jane Austen", d.Author);
		}
	}
}
