import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.jaltavia.common.Filter;
import org.jaltavia.gutenberg.EText;
import org.jaltavia.gutenberg.ETextDescription;
import org.jaltavia.ngram.Builder;
import org.jaltavia.ngram.IDFFilter;
import org.jaltavia.ngram.IDFTable;

/**
 * Makes the tools' input from texts: idftable.ng in the working directory and one ranked,
 * IDF-filtered 4-gram file <ngdir>/<name>.ng per text.
 * Run: java -cp target/compare.jar examples/BuildNgrams.java <ngdir> <text>...
 */
public class BuildNgrams {

	public static void main(String[] args) throws Exception {
		Builder b = new Builder();
		IDFTable idf = IDFTable.instance();
		Filter all = new Filter() {
			public boolean accept(Object o) {
				return true;
			}
		};
		String[] texts = new String[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			EText etext = new EText(new File(args[i]));
			ETextDescription d = etext.getDescription();
			System.out.println(new File(args[i]).getName() + "\t" + d.Title + "\t" + d.Author);
			texts[i - 1] = etext.getText();
			// each distinct 4-gram counts once per text
			Iterator it = b.buildRankedFilteredSequence(texts[i - 1], 4, all).getSet().iterator();
			while (it.hasNext())
				idf.ns.add(it.next());
			idf.documents++;
		}
		idf.saveTable("idftable.ng");
		// IDFFilter reads the table just built
		for (int i = 1; i < args.length; i++) {
			String name = new File(args[i]).getName().replaceFirst("\\.[^.]*$", "");
			FileOutputStream out = new FileOutputStream(new File(args[0], name + ".ng"));
			b.save(b.buildRankedFilteredSequence(texts[i - 1], 4, new IDFFilter()), out);
			out.close();
		}
	}
}
