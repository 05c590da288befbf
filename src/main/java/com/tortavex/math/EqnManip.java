/*
 * Draws a 5 by 5 grid of counters that illustrates a problem set through setOp: circles for the
 * first operand, squares for the second, crosses for removed items. supports tells callers which
 * problems are small enough to show.
 */
package com.tortavex.math;

import com.tortavex.base.Device;
import com.tortavex.widget.WCard;
import com.tortavex.widget.WPanel;
import com.tortavex.widget.Widget;

import java.awt.Color;

public class EqnManip
extends WPanel
{
  
  int op = 0;
  int a;
  int b;
  
  static Color cOne = new Color(255,200,200);
  static Color cTwo = new Color(200,200,255);
  
  /**
   * Bounds keep sums within the 25 cells, since 12 + 12 = 24, and products within a 5 by 5 grid;
   * an unknown op is not supported.
   */
  public static boolean supports(Problem p)
  {
    if (p.op == Problem.ADD) {
      return p.a <= 12 && p.b <= 12;
    }
    if (p.op == Problem.SUB) {
      return p.a <= 12 && p.b <= 12;
    }
    if (p.op == Problem.MUL) {
      return p.a <= 5 && p.b <= 5;
    }
    if (p.op == Problem.DIV) {
      return p.a <= 5 && p.c <= 5;
    }
    return false;
  }
  
  public EqnManip(WCard card, Widget parent) {
    super(card, parent);
    glueW = 1.0;
    glueH = 1.0;
  }
  
  public void calcSize() {  
  }
  
  public void setOp(int op, int a, int b) {
    this.op = op;
    this.a = a;
    this.b = b;
    repaint();
  }
  
  public void devPaint(Device dev) {
    
    int ni = 5;
    int nj = 5;
    int sz = Math.min(w/ni, h/nj);
    int gap = sz/3;
    int lft = (w - ni*sz) / 2; 
    int top = (h - nj*sz) / 2;
    
    int alo = -1;
    int blo = -1;
    int xlo = -1;
    int ahi = 0;
    int bhi = 0;
    int xhi = 0;    
    
    // Only ADD and SUB lay counters out in reading order; if they need more than 25 cells the
    // ranges stay empty and nothing is marked.
    int numticks = 0;
    if (op == Problem.ADD)
      numticks = a + b;
    if (op == Problem.SUB)
      numticks = a;
    
    int space = ni*nj - numticks;
    if (space >= 0) {
      int start = 0;
      if (op == Problem.ADD) {
        alo = start;
        ahi = alo + a;
        blo = ahi;
        bhi = blo + b;
      }
      // Subtraction draws a circles and crosses the last b of them, e.g. 7 - 3 crosses cells 4 to
      // 6.
      if (op == Problem.SUB) {
        alo = start;
        ahi = alo + a;
        xhi = alo + a;
        xlo = xhi - b;
      }
    }
    
    int k=0;
    for (int j=0; j<nj; j++) {
      for (int i=0; i<ni; i++) {
        
        // k counts cells row by row, so it is j*5 + i; for 3 + 4 cells 0 to 2 are circles and 3 to
        // 6 squares.
        boolean aa = alo <= k && k < ahi;
        boolean bb = blo <= k && k < bhi;
        boolean xx = xlo <= k && k < xhi;

        // Multiplication fills a columns by b rows.
        if (op == Problem.MUL && i < a && j < b) {
          aa = true;
        }
        
        // Fills b columns and a/b rows (integer division), as the multiplication step after it;
        // b of 0 throws ArithmeticException.
        if (op == Problem.DIV && i < b && j < a/b) {
          aa = true;
        }
        
        int px = lft + i * sz + gap/2;
        int py = top + j * sz + gap/2;
        int pw = sz - gap;
        int ph = sz - gap;
        
        dev.setColor(Device.GRAY);
        dev.drawBox(px+0,py+0,pw,ph);
        
        if (aa) {
          dev.setColor(cOne);
          dev.gfx.fillOval(px+0,py+0,pw,ph);
          dev.setColor(Device.BLACK);
          dev.gfx.drawOval(px+0,py+0,pw,ph);
        }

        if (bb) {
          dev.setColor(cTwo);
          dev.fillBox(px+0,py+0,pw,ph);
          dev.setColor(Device.BLACK);
          dev.drawBox(px+0,py+0,pw,ph);
        }
        
        if (xx) {
          int x0 = px;
          int x1 = px + pw;
          int y0 = py;
          int y1 = py + ph;
          dev.setLineWidth(2);
          dev.drawLine(x0,y0,x1,y1);
          dev.drawLine(x0,y1,x1,y0);
          dev.setLineWidth(1);
        }
        
        k++;
      }
    }
    
  }
  
  
}
