/*
 * Wraps a Swing progress bar that runs in indeterminate mode from creation until halt stops its
 * animation and hides it.
 */
package com.tortavex.widget;

import javax.swing.JProgressBar;

/**
* Indeterminate progress bar.
*/

public class WProgress extends Widget {

  public JProgressBar bar;
  
  public WProgress(WCard card, Widget parent) {
    super(card, parent, new JProgressBar());
    bar = (JProgressBar) comp;
    bar.setIndeterminate(true);
    bar.setMaximum(100);
    glueW = 1;
  }
  
  public void halt() {
    bar.setIndeterminate(false);
    bar.setVisible(false);
  }

}
