package com.tortavex.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Scrollable view whose painting and viewport sizing come from widget, so widget must be assigned
 * before the panel is shown.
 */
class MySubPanel extends JPanel implements Scrollable {

   public WPanel widget; // parent widget

   public MySubPanel() {
      setOpaque(false); // the card's ruled page shows through; top-level boxes paint it
   }

   @Override public void paintComponent(Graphics gfx) {
      super.paintComponent(gfx); // leave this in.  we use it to do painting.
      widget.paintHook((Graphics2D) gfx);
   }

   public Dimension getPreferredScrollableViewportSize() {
      return widget.prefViewSize;
   }

   public boolean getScrollableTracksViewportWidth() {
      return widget.tracksWidth;
   }

   public boolean getScrollableTracksViewportHeight() {
      return widget.tracksHeight;
   }

   /**
    * Both increments are one pixel, so a page click or an arrow key scrolls a single pixel.
    */
   public int getScrollableBlockIncrement(Rectangle r, int x, int y) {
      return 1;
   }

   public int getScrollableUnitIncrement(Rectangle r, int x, int y) {
      return 1; // one pixel
   }
}
