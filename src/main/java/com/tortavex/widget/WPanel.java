package com.tortavex.widget;

import com.tortavex.base.Device;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

/**
* A drawing surface that knows how to paint.
*/

public class WPanel extends Widget implements ImageObserver {

  public MySubPanel panel;
  public Dimension prefViewSize = new Dimension(300, 300);
  public boolean tracksWidth = false;
  public boolean tracksHeight = false;
  
  public Device device = new Device();
  
  public WPanel(WCard card, Widget parent) {
    super(card, parent, new MySubPanel());
    panel = (MySubPanel) comp;
    panel.widget = this;
  }
  
  public JPanel getPanel() { return panel; }
  
  public void setPanelSize(int w, int h) {
    // A 10x10 minimum lets layouts shrink the panel below its preferred size.
    panel.setMinimumSize( new Dimension(10,10) );
    panel.setPreferredSize( new Dimension(w,h) );
  }
  
  /**
  * Takes the current size from the component, then paints through the device.
  */
  public void paintHook(Graphics2D gfx) {
    // Width and height are refreshed from the component before each paint, so devPaint always sees
    // the current size.
    w = comp.getWidth();
    h = comp.getHeight();
    gfxPaint(gfx);
  }
  
  /**
   * Every devPaint is bracketed by preDraw and postDraw on the same device.
   */
  public void gfxPaint(Graphics2D gfx) {
    device.preDraw(gfx, this);
    devPaint(device);
    device.postDraw();
  }
  
  public void devPaint(Device dev) { /*subclass please*/ }
  
  /**
  * We need to intercept this method to get image drawing to work. Repaints on every update
  * and keeps listening until the image is complete or aborted.
  */
  
  public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
      // Repaints on partial updates too, so images appear as they load.
      repaint();
      boolean done  = (flags & ALLBITS) != 0;
      boolean abort = (flags & ABORT  ) != 0; 
      // Returning false stops further updates, once all bits have arrived or loading aborts.
      return !done && !abort;
  }
  
  
}
