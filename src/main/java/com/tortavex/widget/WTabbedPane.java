/*
 * Wraps a Swing tabbed pane whose tabs are WTab groups created on demand by getTab, placed at the
 * bottom unless setTabsOnTop is called. Each WTab keeps its index, so its title, enabled and
 * background setters act on that position in the pane. Selection changes are passed to the card
 * with the newly selected index.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;

import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Swing's JTabbedPane has a pretty weird API. To use it you add N AWT components to its
* internal list.
*/

public class WTabbedPane extends Widget implements ChangeListener {

  public class WTab extends WGroup {
    WTabbedPane myparent;
    int idx = 0;
    public WTab(WCard card, WTabbedPane parent, int idx) {
      super(card, parent);
      myparent = parent;
      this.idx = idx;
    }
    
    public void layoutWidget() {
      // Sizes are recomputed on every layout, before the group arranges its children.
      calcSize();
      super.layoutWidget();
    }
    
    public void setTitle(String s) {
      myparent.tabbedpane.setTitleAt(idx, s);
    }

    public void setEnabled(boolean x) {
      myparent.tabbedpane.setEnabledAt(idx, x);
    }
    
    public void setBackground(Color x) {
      myparent.tabbedpane.setBackgroundAt(idx, x);
    }
    
    public void devPaint(Device dev) { }

  }
  
  public JTabbedPane tabbedpane;
  public LinkedList tablist = new LinkedList();

  public WTabbedPane(WCard card, Widget parent) {
    super(card, parent, new JTabbedPane(JTabbedPane.BOTTOM));
    tabbedpane = (JTabbedPane) comp;
    glueW = 1;
    glueH = 1;
    comp.setBackground(Color.WHITE);
    comp.setBorder(BorderFactory.createLineBorder(Device.RULED_BLUE));
    comp.setPreferredSize(new Dimension(100, 100));
    tabbedpane.addChangeListener(this);
  }
  
  public void addWidget(Widget child) {} // tabs are added through getTab
  
  public void setTabsOnTop() {
    tabbedpane.setTabPlacement(JTabbedPane.TOP);
  }
  
  public WTab getTab(int i) {
  
    // grow as needed
    while(i >= tablist.size()) {
      // Tabs are appended until index i exists, each labelled with its 1-based number; e.g. on an
      // empty pane getTab(2) creates tabs "1", "2" and "3" and returns the third.
      int idx = tablist.size();
      WTab tab = new WTab(card, this, idx);
      tablist.add(tab);
      String label = Integer.toString(idx + 1);
      tabbedpane.addTab( label, tab.comp ); // notice tab's AWT component
    }

    return (WTab) tablist.get(i);
  }
  
  public void setSelectedIndex(int idx) {
    tabbedpane.setSelectedIndex(idx);
  }
  
  /**
   * Swing also fires this when setSelectedIndex changes the selection and when adding the first
   * tab selects it, so the card sees those changes too.
   */
  public void stateChanged(ChangeEvent e) {
    card.onTabChanged(this, tabbedpane.getSelectedIndex());
  }
  
}
