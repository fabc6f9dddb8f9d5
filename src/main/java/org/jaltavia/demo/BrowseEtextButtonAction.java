/*
 * Handles the Browse button: the chosen file is read as an EText, its text after any recognized
 * header replaces the editable area, and the previous result is blanked.
 */
package org.jaltavia.demo;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.jaltavia.common.Document;
import org.jaltavia.gutenberg.EText;

public class BrowseEtextButtonAction extends SelectionAdapter {
  MyWindow win;

  public BrowseEtextButtonAction(MyWindow win) {
    this.win = win;
  }

  public void widgetSelected(SelectionEvent se) {
    FileDialog f = new FileDialog(win.shell, SWT.OPEN | SWT.MULTI);
    // open returns the first selected path, or null when the dialog is cancelled, so extra
    // selections are ignored.
    String file = f.open();
    if (file != null) {
      Document em = new EText(new File(file));
      em.read();
      win.fileArea.setText(em.getText());
      win.winnerText.setText("");
    }
  }

} // class BrowseEtextButtonAction
