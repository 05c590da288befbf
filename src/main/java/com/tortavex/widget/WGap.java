package com.tortavex.widget;

import javax.swing.JLabel;

public class WGap extends Widget {
   public double wd = 0; // set with gap command
   public double ht = 0;

   public WGap(WCard card, Widget parent) {
      super(card, parent, new JLabel());
      // dummy label should be invisible
      comp.setVisible(false);
   }

   /**
    * Size in grid units, truncated, e.g. wd 0.5 with gridSize 25 gives 12 px.
    */
   @Override public void calcSize() {
      prefW = (int) (wd * card.gridSize);
      prefH = (int) (ht * card.gridSize);
   }

}
