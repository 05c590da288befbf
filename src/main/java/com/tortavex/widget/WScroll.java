/*
 * Wraps a scroll pane whose vertical scroll bar is always shown, holding one child as its viewport
 * view. addWidget records the child widget and puts its component in the viewport, so a later call
 * replaces the earlier view. calcSize is left empty.
 */
package com.tortavex.widget;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
* Scroll pane.
*/


public class WScroll extends Widget {
  
  public Scroll_Panel scroll;
  public Widget child;
  
  public WScroll(WCard card, Widget parent) {
    super(card, parent, new Scroll_Panel());
    scroll = (Scroll_Panel) comp;
    glueW = 1;
    glueH = 1;
  }
  
  public void calcSize() {
  }
  
  public void addWidget(Widget child) {
    this.child = child;
    addChildComp(child.comp);
  }
  
  public void addChildComp(JComponent comp) {
    scroll.setViewportView(comp);
  }
  
  static class Scroll_Panel extends JScrollPane {
    public Scroll_Panel() {
      setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    }
  }
}
