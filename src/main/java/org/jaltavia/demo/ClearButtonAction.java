/*
 * Handles the Clear button by emptying the editable text area and the result label.
 */
package org.jaltavia.demo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class ClearButtonAction extends SelectionAdapter {
    MyWindow win;

    public ClearButtonAction(MyWindow win) {
      this.win = win;
    }

    public void widgetSelected(SelectionEvent se) {
       win.fileArea.setText("");
       win.winnerText.setText("");
    }
} // class ClearButtonAction
