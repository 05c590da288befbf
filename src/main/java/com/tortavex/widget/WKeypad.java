/*
 * Builds ten square digit keys, 0 to 9 in that order, as children of one group and lays them out
 * in a single centred row. Each key turns pale blue while the mouse is over it. On a press, a key
 * passes its digit character to the card. flash() paints one key red for a single paint pass, and
 * the next pass restores its usual colours.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Iterator;

/**
* A row of ten digit keys, 0 to 9.
*/

public class WKeypad extends WGroup {

  WKeypad(WCard card, Widget parent) {
    super(card, parent);
    for(int i=0; i<=9; i++) {
      new NumKey(card, this, i);
    }  
  }   

  public void calcSize() {
    glueW = 1;
    prefH = 2*card.gridSize;
  }
  
  public void layoutWidget() {
  
    int gap = 4;
    // Side is the smaller of the height and a tenth of the width left after nine 4-pixel gaps;
    // e.g. w=400, h=50 gives (400-36)/10=36, row width 396, start x 2, y 7.
    int sz = Math.min(h, (w - 9*gap)/10);
    
    int wd = 10*sz + 9*gap;
    
    int xx = (w - wd)/2;
    int yy = (h - sz)/2;
    
    Widget obj;
  
    for(Iterator i = children.iterator(); i.hasNext(); ) {
      obj = (Widget) i.next();
      obj.setBounds(xx, yy, sz, sz);
      xx += sz + gap;
    }
  
  }
  
  public void flash(int digit) {
    // Indexing by digit works only because the constructor adds the keys in order 0 to 9.
    NumKey key = (NumKey) children.get(digit);
    key.flash = true;
    key.repaint();
  }
  
  static class NumKey extends WPanel {
  
    int digit;
    String s;
    boolean armed = false;
    boolean flash = false;
  
    NumKey(WCard card, Widget parent, int num) {
      super(card, parent);
      digit = num;
      s = Integer.toString(digit);
      comp.addMouseListener(this);
    }
    
    public void calcSize() { /*n/a*/ }
    
    public void devPaint(Device dev) {
      Color bc = armed ? Device.PALE_BLUE : Device.WHITE;
      Color fc = armed ? Device.BLUE : Device.BLACK;
      
      // The flag is cleared in the same paint that shows red, so the extra repaint draws the
      // normal colours again.
      if (flash) {
        bc = Color.RED;
        flash = false;
        repaint(); /* want one more round of painting */
      }

      dev.setColor(bc);
      dev.fillBox(0, 0, w, h);
      dev.setColor(fc);
      dev.drawBox(0, 0, w, h);
     
      dev.setFont(card.guiFont);
      dev.drawStringInBox(s, 0, 0, w, h);
    }
    
    public void mouseEntered(MouseEvent e) {
      armed = true;
      repaint();
    }
    
    public void mouseExited(MouseEvent e) {
      armed = false;
      repaint();
    }
    
    public void mousePressed(MouseEvent e) {
      // Adding the digit to '0' gives its character, e.g. 7 becomes '7'.
      card.onCharTyped((char) ('0' + digit));
    }
  }
      
  

}
