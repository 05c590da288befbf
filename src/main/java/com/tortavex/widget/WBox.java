package com.tortavex.widget;

import com.tortavex.base.Device;

public class WBox extends WGroup { // base class for HBox and VBox
   
   public boolean horizontal = false; 
   public boolean toplevel = false; // box placed directly in the WCard
   public boolean showBorder = false;
   public double boxGlueW = 0;
   public double boxGlueH = 0; 
   
   public int margins = 0;
   public int padding = 0;
   public int gap = 10;

   public int dy = 1;
   
   int lft, rgt, top, btm;
   
   public WBox(WCard card, Widget parent, boolean hrz) {
      super(card, parent);
      horizontal = hrz;
      toplevel = (card == parent); // set top-level box
      if (toplevel) {
         padding = 10;
         getPanel().setOpaque(true);
      }
   
      // Vertical step for floor and ceil, so it must be nonzero.
      dy = card.gridSize; // lines of this size
      
   }

   /**
    * Rounds down to a multiple of dy, e.g. dy=24: floor(50)=48.
    */
   int floor(int k) { // value = multiple of dy
      int n = k/dy;
      return n*dy;
   }
   
   /**
    * Rounds up for positive k, e.g. dy=24: ceil(50)=72. Negative k rounds toward zero.
    */
   int ceil(int k) { // value = multiple of dy
      int n = k / dy;
      if (k%dy > 0) n++;
      return n*dy;
   }
   
   public void devPaint(Device dev) {
      if (toplevel) { // draw background
         dev.setColor(Device.WHITE);
         dev.fillBox(0, 0, w, h);
      }
      if (showBorder) {
         dev.setColor(Device.GRAY);
         int k = margins;
         dev.drawBox(k, k, w-k, h-k);
      }
      
      // lft, top and btm come from the last layoutWidget, so the rulers match the children only
      // after layout.
      if (toplevel && card.drawRules) { // draw one-line rulers 
         dev.setColor(Device.RULED_RED);
         dev.drawLine(lft, 0, lft, h);
         dev.setColor(Device.RULED_BLUE);
         for (int y = top; y <= btm; y += dy)
            dev.drawLine(0, y, w, y);
      }
   }


}
