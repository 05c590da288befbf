/*
 * Shows label text taken from a tag's value: "%1" is replaced by tagarg, the result is split into
 * lines, and a colon can be added after the last line. The lines are cached in frags; each setter
 * and a lexicon change clears that cache and calls repack so it is rebuilt. calcSize sets ascent
 * and, for several lines, baseline, which devPaint then uses to place each line.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.Tag;

import java.awt.Color;
import java.awt.FontMetrics;

/**
* Multi-lined text label.
*/

public class WLabel extends WPanel {

  Color color = Color.BLACK;
  public Tag tag;
  public String tagarg;
  String[] frags;
  public double textAlign = 0.5;
  public boolean addColon = false;
  public int baseline = 20;
  
  public WLabel(WCard card, Widget parent, Tag tag) {
    super(card, parent);
    this.tag = tag;
  }
  
  public void setLabelText(String s) {
  
    setTag(Tag.get_tmp(s));
  }
  
  public void setTag(Tag tag) {
    this.tag = tag;
    frags = null;
    repack();
  }
  
  public void setTagArg(String s) {
    tagarg = s;
    frags = null;
    repack();
  }
  
  public void onNewLexicon() {
    frags = null;
    repack();
  }
  
  public void setColor(Color color) {
    this.color = color;
    repaint();
  }
  
  void makeFrags() {
    if (frags == null) {
      String s = tag.val;
      
      if (tagarg != null) {
         // replace takes tagarg as it is, so a '$' or backslash in it shows as typed.
         s = s.replace("%1", tagarg);
      }
      
      // The pattern matches a literal backslash followed by n, not a newline character.
      frags = s.split("\\\\n");
      
      if (addColon) {
        int n = frags.length;
        if (n > 0) {
          // The colon goes only on the final line.
          frags[n-1] = frags[n-1] + ':';
        }
      }
    }
  }
 
  public void calcSize() {
    makeFrags();
    FontMetrics fm = comp.getFontMetrics(card.guiFont);
    ascent = fm.getAscent();
    descent = fm.getDescent();
    
    int n = frags.length;    
    
    if (n == 1) {
      prefH = ascent + descent;
    }
    else {
      // A multi-line label steps by the grid size, or by 1.3 times the font height when the grid
      // size is 1, and reserves n+1 steps; e.g. 3 lines at grid 20 gives 80.
      baseline = card.gridSize;
      if (baseline == 1) {
        baseline = (int)(1.3*(ascent + descent));
      }
      prefH = baseline*(n+1);
    }
    
    prefW = 0;
    
    for(int i=0; i<n; i++) {
      int wd = fm.stringWidth(frags[i]);
      prefW = Math.max(prefW, wd);
    }
  }

  
  public void devPaint(Device dev) {
    makeFrags();
    
    dev.setColor(color);
    dev.setFont(card.guiFont);
    
    FontMetrics fm = comp.getFontMetrics(card.guiFont);

    int sy = ascent;
    
    int n = frags.length;
    
    for(int i=0; i<n; i++) {
      String s = frags[i];
      
      int sw = fm.stringWidth(s);
      // textAlign 0 is left, 0.5 centred, 1 right; e.g. w=100, text width 40, 0.5 gives x=30.
      int sx = (int) (textAlign * (w - sw));
      
      dev.drawString(s, sx, sy);
      sy += baseline;
    }
  }

}
