/*
 * Split pane filled in call order: the first widget added goes on the left and the second on the
 * right. A third call changes nothing in the pane and instead calls Log.test with false.
 */
package com.tortavex.widget;

import com.tortavex.base.Log;

import javax.swing.JSplitPane;

/**
* Split pane holding a left and a right child.
*/

public class WSplit extends Widget {

  public JSplitPane split;
  public Widget lft;
  public Widget rgt;
  
  public WSplit(WCard card, Widget parent) {
    super(card, parent, new JSplitPane());
    split = (JSplitPane) comp;
    glueW = 1;
    glueH = 1;
  }
  
  public void addWidget(Widget child) {
    if (lft == null) {
      lft = child;
      split.setLeftComponent(child.comp);
    }
    else if (rgt == null) {
      rgt = child;
      split.setRightComponent(child.comp);
    }
    else {
      Log.test(false);
    }
  }

}
