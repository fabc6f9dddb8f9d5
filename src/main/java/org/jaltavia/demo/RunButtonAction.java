/*
 * Handles the Categorize button by comparing the current text area contents and showing the
 * returned string as the result.
 */
package org.jaltavia.demo;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class RunButtonAction extends SelectionAdapter {
    MyWindow win;
    
    public RunButtonAction(MyWindow win) {
 	  this.win = win;
    }

    public void widgetSelected(SelectionEvent se) {
    	win.winnerText.setText(win.table.compare(win.fileArea.getText()));
    }  
}
