/*
 * Shows a row of numbered level tabs whose state comes from a Model, with the model's description
 * centred below them. The base Model gives defaults (ten tabs, all enabled, none current, passed
 * or starred) that a subclass can override. Each tab queries the model on every paint, so a
 * repaint is enough to show new state. Only enabled tabs turn red under the mouse and report
 * clicks to the card.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.util.Iterator;

public class WLevelTabs extends WGroup {

  public static class Model {
    public int getTabCount()          { return 10; }
    public boolean isEnabled(int idx) { return true;     }
    public boolean isCurrent(int idx) { return false; }
    public boolean isPassed(int idx ) { return false; }
    public boolean isStar(int idx)    { return false; }
    public boolean isDemo(int idx)    { return false; }
    public String getDescription()    { return "?"; }
  }

  Model model;

  WLevelTabs(WCard card, Widget parent, Model model) {
    super(card, parent);
    this.model = model;
    int num = model.getTabCount();
    // Tabs are numbered from 1, so the model is asked about indexes 1 to count, not 0 to count-1.
    for(int i=1; i<=num; i++) {
      new LevTab(card, this, model, i);
    }
  }
  
  public void calcSize() {
    glueW = 1;
    prefH = card.gridSize;
    // The tabs take the first grid and the description the second, its baseline at two grids
    // with room below for its descenders.
    prefH = (int) (2.25 * card.gridSize);
  }
  
  public void layoutWidget() {
  
    int gap = 4;
    int num = model.getTabCount();
    
    // Tabs are squares no bigger than one grid; e.g. w=300, ten tabs, grid 30 gives
    // (300-36)/10=26, row width 296, start x 2, and y 4, so the row sits at the bottom of the
    // first grid.
    int sz = Math.min(card.gridSize, (w - (num-1)*gap)/num);
    int wd = sz*num + gap*(num-1);
    
    int xx = (w - wd)/2;
    int yy = card.gridSize - sz;
    
    Widget obj;
  
    for(Iterator i = children.iterator(); i.hasNext(); ) {
      obj = (Widget) i.next();
      obj.setBounds(xx, yy, sz, sz);
      xx += sz + gap;
    }
  
  }
  
  public void devPaint(Device dev) {
    String s = model.getDescription();
    if (s != null) {
      // Text is three quarters of a grid high, with its baseline at two grids.
      dev.setFontSize( (int) (0.75 * card.gridSize) );
      int sw = dev.getStringWidth(s);
      int sx = (w - sw)/2;
      int sy = 2*card.gridSize;
      dev.drawString(s, sx, sy);
    }
  }
  
    
  
  static class LevTab extends WPanel {
  
    WLevelTabs parent;
    Model model;
    int idx;
    String s;
    boolean armed;
    GeneralPath star;
  
    LevTab(WCard card, WLevelTabs parent, Model model, int idx) {
      super(card, parent);
      this.parent = parent;
      this.model = model;
      this.idx = idx;
      comp.addMouseListener(this);
      s = Integer.toString(idx);
    }
    
    public void calcSize() { /*n/a*/ }
    
    public void setBoundsAux() { 
      super.setBoundsAux();
      // The star path is built for the tab's current size, so dropping it on a new bound makes
      // getStar rebuild it at the new size.
      star = null;
    }
    
    
    public void devPaint(Device dev) {
    
      boolean curr = model.isCurrent(idx);
      boolean enab = model.isEnabled(idx);
      boolean pass = model.isPassed(idx);
      boolean starred = model.isStar(idx);
      
      
      Color color = Color.BLACK;
      if (!enab) color = Device.GRAY;
      // Hover red overrides disabled gray; being current only widens the border, and a starred tab
      // shows a filled star instead of any border.
      if (armed) color = Color.RED;
      
      dev.setColor(Color.WHITE);
      dev.fillBox(0, 0, w, h);
      dev.setColor(color);
      
      if (starred) {
        dev.gfx.fill(getStar());
      }
      else {
        dev.drawBox(0, 0, w, h, (curr ? 2 /*width*/ : 1));
      }
     
      // A passed tab is crossed out corner to corner with 2-wide lines.
      if (pass) {
        dev.setLineWidth(2);
        dev.drawLine(0, 0, w, h);
        dev.drawLine(0, h, w, 0);
      }
      
      
    }
    
    public GeneralPath getStar() {
      if (star == null) {
        star = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        // w/2 and h/2 are integer divisions done before the conversion to float, e.g. w=25 gives
        // 12.
        float cx = w/2;
        float cy = h/2;
        float sz = Math.min(w, h)/2;
      
        float pi = (float) Math.PI;
        // Points lie on a circle of radius half the smaller side, starting at the top; each 0.8π
        // step (144°) skips a vertex, tracing a pentagram. Non-zero winding also fills the centre
        // pentagon.
        float a = -pi/2;
      
        for(int i=0; i<5; i++) {
          float x = cx + sz*(float)Math.cos(a);
          float y = cy + sz*(float)Math.sin(a);
          
          if (i == 0) { star.moveTo(x,y); } else { star.lineTo(x,y); }
          
          a = (float)(a + 0.8*pi);
        }
        star.closePath();
      }
      return star;
    }
    
    public void mouseEntered(MouseEvent e) {
      boolean enab = model.isEnabled(idx);
      if (enab) {
        armed = true;
        repaint();
      }
    }
    
    public void mouseExited(MouseEvent e) {
      // Only an armed tab repaints on exit, so disabled tabs never repaint here.
      if (armed) {
        armed = false;
        repaint();
      }
    }
    
    public void mousePressed(MouseEvent e) {
      boolean enab = model.isEnabled(idx);
      if (enab) {
        card.onTabClicked(parent, idx);
      }
    }
  }
      
  

}
