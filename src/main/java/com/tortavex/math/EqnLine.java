/*
 * A horizontal rule of an equation, optionally with a slanted division mark, that Eqn positions
 * and paints. setPos stores layout units; Eqn.putLine converts them to pixels and scales dx, dy
 * into idx, idy.
 */
package com.tortavex.math;

import com.tortavex.base.Device;

import java.awt.Color;

public class EqnLine
{
  
  Eqn eqn;  // backref
  
  float dx;            // offset to center
  float dy;

  float lft;
  float rgt;
  float top;
  float btm;
  
  int x;
  int y;
  int w;
  int h;
  
  int idx;
  int idy;
  
  boolean divmark = false;
  
  boolean visible = false;
  
  public EqnLine() {
  }
  
  public void setPos(float x, float y, float w, float h) {
    lft = x;
    rgt = x + w;
    top = y;
    btm = y + h;
  }

  public void setBounds(int x, int y, int w, int h, int dummy) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }
  
  public void setVisible(boolean flag)
  {
    if (visible != flag) {
      visible = flag;
      eqn.repaint();
    }
  }
  
  public void printToPage(Device dev)
  {
    paintAux(dev, 1, 1);
  }
  
  public void devPaint(Device dev)
  {
    if (visible) {
      paintAux(dev, 2, 3);
    }
  }
  
  /**
   * The rule runs through the vertical centre; with divmark its start moves left by idx/3 and a
   * stroke drops from there by idx/2 left and idy down, e.g. idx 30 shifts 10 and reaches 15
   * further left.
   */
  public void paintAux(Device dev, int lwa, int lwb)
  {
    int cy = y + h/2;
    dev.setColor(Color.BLACK);

    int x0 = x;
    int x1 = x + w;
    if (divmark) {
      x0 -= idx/3;
      
      dev.setLineWidth(lwa);
      dev.drawLine(x0,cy,x0-idx/2,cy + idy);
    }
    dev.setLineWidth(lwb);
    dev.drawLine(x0,cy,x1,cy);
    dev.setLineWidth(1);
  }


}
