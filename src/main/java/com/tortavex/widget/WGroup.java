/*
 * A panel that keeps a list of child widgets and acts as its own Swing layout manager, so Swing's
 * layout pass calls back into layoutWidget with the panel's current size. The base layout handles
 * only the single-child case, stretching that child to fill the panel; subclasses replace
 * layoutWidget. Lexicon changes are passed on to each child.
 */
package com.tortavex.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WGroup extends WPanel implements LayoutManager {

   public List children = new LinkedList();

   Dimension minsize;
   Dimension maxsize;

   public WGroup(WCard card, Widget parent) {
      super(card, parent);
      minsize = new Dimension(10, 10);
      maxsize = new Dimension(20, 20);
      panel.setLayout(this);
   }

   public int getNumChildren() {
      return children.size();
   }

   public void addWidget(Widget child) {
      children.add(child);
      // Index 0 puts each new component first in the panel, so Swing's order is the reverse of the
      // children order.
      panel.add(child.comp, 0);
   }

   public void removeWidget(Widget child) {
      children.remove(child);
      panel.remove(child.comp);
   }

   public void repack() {
      comp.invalidate();
      // invalidate and then validate make layoutContainer run even if nothing else marked the
      // panel as needing layout.
      comp.validate();
      comp.repaint();
   }

   public void addLayoutComponent(String name, Component comp) {
   }

   public void removeLayoutComponent(Component comp) {
   }

   public Dimension minimumLayoutSize(Container parent) {
      return minsize;
   }

   public Dimension preferredLayoutSize(Container parent) {
      // Returns the fixed maxsize, not a size measured from the children.
      return maxsize;
   }

   public void layoutContainer(Container parent) {
      // w and h are refreshed before layoutWidget because layouts place the children within them.
      w = panel.getWidth();
      h = panel.getHeight();
      layoutWidget();
   }

   public void layoutWidget() {
      // just position kids and set their sizes
      if (children.size() == 1) { // a convenience for the WGroup class
         Widget obj = (Widget) children.get(0);
         obj.calcSize();
         obj.setBounds(0, 0, w, h);
      } else if (panel.getComponentCount() == 1) { // just tell kid to fill container
         Component comp = panel.getComponent(0);
         comp.setBounds(0, 0, w, h);
      }
   }

   @Override public void onNewLexicon() {
      for (Iterator it = children.iterator(); it.hasNext();) {
         Widget obj = (Widget) it.next();
         obj.onNewLexicon();
      }
   }

}
