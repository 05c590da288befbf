package com.tortavex.widget;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Base of every widget: one Swing component placed by its parent's layout. Subclasses register
 * themselves as the key and mouse listener they need; the listener methods here do nothing.
 */
public class Widget implements KeyListener, MouseListener, MouseMotionListener, FocusListener {

   public WCard card;
   public JComponent comp;

   public int x, y, w, h;
   public int prefW, prefH;
   public int ascent, descent;
   public double glueW, glueH;
   public double align, valign;

   public Widget(WCard card, Widget parent, JComponent comp) {
      this.card = card;
      this.comp = comp;
      comp.addFocusListener(this);
      if (parent != null)
         parent.addWidget(this);
   }

   public void addWidget(Widget child) {
   }

   public void calcSize() {
      prefW = comp.getPreferredSize().width;
      prefH = comp.getPreferredSize().height;
   }

   public void layoutWidget() {
   }

   public void setBounds(int x, int y, int w, int h) {
      this.x = x;
      this.y = y;
      this.w = w;
      this.h = h;
      setBoundsAux();
   }

   public void setBoundsAux() {
      comp.setBounds(x, y, w, h);
   }

   public void repaint() {
      comp.repaint();
   }

   /**
    * Marks this widget stale and asks the card to lay out again, so the boxes down to this widget
    * are laid out anew and a changed size reaches it.
    */
   public void repack() {
      comp.invalidate();
      if (card != null)
         card.repack();
   }

   public void setVisible(boolean x) {
      comp.setVisible(x);
   }

   /**
    * Goes through the card, which passes focus on once it has a window.
    */
   public void requestFocus() {
      card.setFocusWidget(this);
   }

   public void reqFocNow() {
      comp.requestFocusInWindow();
   }

   public void onNewLexicon() {
   }

   public void onTimerFired(WTimer src) {
   }

   public void focusGained(FocusEvent e) {
      if (card != null)
         card.focusWidget = this;
   }

   public void focusLost(FocusEvent e) {}
   public void keyTyped(KeyEvent e) {}
   public void keyPressed(KeyEvent e) {}
   public void keyReleased(KeyEvent e) {}
   public void mouseClicked(MouseEvent e) {}
   public void mousePressed(MouseEvent e) {}
   public void mouseReleased(MouseEvent e) {}
   public void mouseEntered(MouseEvent e) {}
   public void mouseExited(MouseEvent e) {}
   public void mouseDragged(MouseEvent e) {}
   public void mouseMoved(MouseEvent e) {}

}
