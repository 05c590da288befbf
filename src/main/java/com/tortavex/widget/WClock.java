package com.tortavex.widget;

import com.tortavex.base.Device;

import java.awt.Color;

public class WClock extends WPanel {

   // a clock face that gives TIME OUT when the allotted time has expired
   long prevtime;
   int limit; // in milliseconds
   int total; // milliseconds expired, cumulative
   WTimer timer;
   boolean running;
   int angle;
   
   WClock(WCard card, Widget parent, int ms) {
      super(card, parent);
      limit = ms;
      total = 0;
      running = false;
   }

   public long now() {
      return System.currentTimeMillis();
   }

   public void reset() { // set angle to zero
      prevtime = now();
      total = 0;
      angle = 0;
      repaint();
   }
   
   /**
    * Stops first so only one timer ever runs. A limit of zero or less never starts, which also
    * keeps the divisor in onTimerFired positive.
    */
   public void start() {
      stop();
      if (limit > 0) {
         prevtime = now();
         running = true;
         timer = new WTimer(this, 50);
         timer.start();
      }
   }

   public void stop() {
      running = false;
      if (timer != null) {
         timer.stop();
         timer = null;
      }
   }

   @Override public void onTimerFired(WTimer src) {
      if (running) {
         long t = now();
         // Adds real elapsed time, so late ticks don't slow the clock.
         total += (int) (t - prevtime);
         prevtime = t;
         // E.g. limit 60000 ms and total 15000 ms give frac 0.25 and angle 90.
         float frac = (float) total / limit;
         angle = (int) (frac * 360); // degrees
         if (angle < 0) angle = 0;
         if (angle > 360) angle = 360;
         repaint();
         // Fires once, because stop clears running and later ticks then do nothing.
         if (total > limit) {
            total = limit; // don't allow overrun calc error
            stop();
            card.onClockExpired(this);
         }
      }
   }

   @Override public void calcSize() {
      // leaf widget - calculate the preferred size from within
      prefW = 2 * card.gridSize;
      // Square face two grid cells wide.
      prefH = prefW;
   }

   @Override public void layoutWidget() {} // no children to lay out

   @Override public void devPaint(Device dev) {
      int ww = w - 1, hh = h - 1; // to allow for pen width
      dev.setColor(Color.WHITE);
      dev.gfx.fillOval(0, 0, ww, hh);
      dev.setColor(Color.BLACK);
      dev.gfx.drawOval(0, 0, ww, hh);
      dev.setColor(Color.BLUE);
      // Starts at 12 o'clock, and the negative extent sweeps clockwise.
      dev.gfx.fillArc(0, 0, ww, hh, 90, -angle);
   }

}
