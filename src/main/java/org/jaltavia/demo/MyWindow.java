/*
 * Builds and runs the demo's single SWT window: a read-only list of category IDs on the left, an
 * editable text area in the middle, and Browse, Categorize and Clear buttons beside a result label
 * on the right. The widget fields are package-visible so the three button listeners, each given
 * this window, can read the text area, write the result label and reach the comparison table. init
 * must run before any widget is used; show does this, opens the shell and blocks in the event
 * loop.
 */
package org.jaltavia.demo;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jaltavia.comparison.ComparisonTable;

public class MyWindow {
    ComparisonTable table;
    Shell shell;
    Text fileArea;
    Text catsArea;
    Label winnerText;

    Button runButton;
    Button browseEtextButton;
    Button clearButton;


    public MyWindow(ComparisonTable table) {
      this.table = table;
    }

    /**
     * Returns only once the shell is disposed by closing the window; the Display itself is left
     * for the caller to dispose.
     */
    public void show(Display display) {
      init(display);
      shell.open();
      while (!shell.isDisposed ()) {
        if (! display.readAndDispatch ()) display.sleep ();
      }
    }


    /**
     * No layout is set on the shell, so each widget sits at the fixed pixel bounds given here and
     * moving one means editing its coordinates.
     */
    public void init(Display display) {
        // Window generation
        shell = new Shell(display, SWT.DIALOG_TRIM);
        shell.setSize(1000, 500);
        shell.setText("Catgorization demo");

        // Button creation - Run Button
        runButton = new Button(shell, SWT.PUSH);
        runButton.setText("Categorize");
        runButton.setLocation(840, 50);
        runButton.setSize(60, 25);

        // Button Creation - Etext Browse button
        browseEtextButton = new Button(shell, SWT.PUSH);
        browseEtextButton.setText("Browse");
        browseEtextButton.setLocation(840, 15);
        browseEtextButton.setSize(60, 25);

        // Text Box - Cats
        catsArea = new Text(shell, SWT.BORDER | SWT.H_SCROLL
                                | SWT.V_SCROLL);
        catsArea.setBounds(10, 10, 200, 440);
        catsArea.setEditable(false);

        // Button creation - Clear Button
        clearButton = new Button(shell, SWT.PUSH);
        clearButton.setText("Clear");
        clearButton.setLocation(840, 220);
        clearButton.setSize(60, 25);


        // Text Box - Etext
        fileArea = new Text(shell, SWT.BORDER | SWT.H_SCROLL
                                | SWT.V_SCROLL);
        fileArea.setBounds(220, 10, 520, 440);
        fileArea.setEditable(true);

        // Label - Result caption
        Label winner = new Label(shell, SWT.NONE);
        winner.setLocation(855, 130);
        winner.setSize(120, 20);
        winner.setText("Result");

        // Label - categorization result
        winnerText = new Label(shell, SWT.BORDER);
        winnerText.setLocation(810, 150);
        winnerText.setSize(120, 25);

        // Listeners
        browseEtextButton.addSelectionListener(new BrowseEtextButtonAction(this));
        runButton.addSelectionListener(new RunButtonAction(this));
        clearButton.addSelectionListener(new ClearButtonAction(this));
        
        // set up text
        List catIds = table.getCatIds();
        Iterator i = catIds.iterator();
        while (i.hasNext()) {
          String cid = (String)i.next();
          catsArea.append(cid + "\n");
        }
    } // init()
}
