/*
 * Shows a named icon image in a label and rescales it to a square each time its size is
 * calculated.
 */
package com.tortavex.widget;

import com.tortavex.base.Resource;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class WIcon extends Widget {

   public JLabel label;
   public Image image;
   public double sz = 3;

   public WIcon(WCard card, Widget parent, String iconName) {
      super(card, parent, new JLabel());
      label = (JLabel) comp;
      image = Resource.getIconImage(iconName); // load icon image
   }

   @Override public void calcSize() {
      // The grid step used here is at least 24 pixels; with the default sz of 3, a grid of 10
      // gives a 72 by 72 icon.
      int dy = Math.max(card.gridSize, 24);
      int iw = (int) (sz * dy);
      int ih = iw; // have square image
      Image img = image.getScaledInstance(iw, ih, Image.SCALE_SMOOTH);
      label.setIcon(new ImageIcon(img)); // scale icon to size
      prefW = iw;
      prefH = ih;
   }

}
