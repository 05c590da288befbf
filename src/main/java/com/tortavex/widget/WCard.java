/*
 * Root of a widget tree that acts as one page. It is its own card, holds focus and window
 * settings, and receives widget callbacks through empty on... hooks that subclasses override. Key
 * navigation maps LEFT to the previous card and SPACE or RIGHT to the next, and both do nothing by
 * default. setGridSize rescales the GUI font to match the grid.
 */
package com.tortavex.widget;

import com.tortavex.base.App;
import com.tortavex.base.Tag;
import com.tortavex.base.Window;

import java.awt.Font;
import java.awt.event.KeyEvent;

public class WCard extends WGroup { // handles user keyboard

   // a container for cards that play the role of pages -- handles focus
   public Window window;
   public Tag windowTitle;
   public boolean isDummy = false; // card is invisible

   public boolean usesMenuBar = false; 
   
   public Widget focusWidget;    // the currently focused widget
   public Widget defaultButton;
   public boolean canPrint = false;
   public boolean shrinkToFit = false;

   public boolean drawRules = false;

   public boolean useBigFont = false;
   
   public WCard() {
      // A card has no card or parent to pass up, so it passes nulls and then sets card to itself.
      super(null, null);
      card = this; 
      prefW = 600;
      prefH = 500;
      guiFont = App.inst.guiFont;
   }
   
   public int gridSize = 1; // used to scale GUI to match paper pad grid
   
   public Font guiFont; // for drawing GUI on the screen
   public void setGridSize(int k) {
      gridSize = k;
      // The font size is two thirds of a grid step; a grid of 30 gives 19.8 points. It is derived
      // from the current guiFont, so the font keeps its family and style.
      guiFont = guiFont.deriveFont(0.66f * k);
   }   
   
   public WFactory getWidgetFactory() {
      return new WFactory(this);
   }

   public void awaken() {
      Widget w = focusWidget;
      // With no focused widget, the card itself takes focus.
      if (w == null) w = this;
      w.reqFocNow();
   }

   public void setFocusWidget(Widget w) { // set focus in this card
      focusWidget = w;
      // Focus is requested only once the card sits in a window; before that, the widget is just
      // remembered for awaken.
      if (window != null && w != null)
         w.reqFocNow();
   }

   public void shrink(int dy) {
      // This works once: the flag is cleared after the first shrink, so later calls do nothing.
      if (shrinkToFit) { // shrink my window
         window.shrink(dy);
         shrinkToFit = false;
      }
   }
   
   public void onButtonPressed(WButton src) {}
   public void onCheckBoxChange(WCheckBox src) {}
   public void onComboBoxChoice(WComboBox src) {}
   public void onIconButtonPressed(WIconButton src) {}
   public void onMiniButtonPressed(WMiniButton src) {}
   public void onButtonToggle(WToggleButton src) {}
   public void onRadioButtonPressed(WRadioButton src) {}
   public void onTableSelection(WTable src, int nclick) {}
   public void onTextInput(WTextField src, boolean enter) {}
   public void onLinkClicked(WLink src) {}
   public void onClockExpired(WClock src) {}
   public void onTabClicked(WLevelTabs src, int idx) {}
   public void onTabChanged(WTabbedPane src, int idx) {}
   
   public void onCharTyped(char ch) {
   }

   public void keyPressed(KeyEvent e) {
      checkNextOrPrev(e);
   }

   public void checkNextOrPrev(KeyEvent e) {
      int code = e.getKeyCode();
      if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_KP_LEFT)
         onKeyPrev();
      // SPACE counts as next, the same as RIGHT.
      if (code == KeyEvent.VK_SPACE || code == KeyEvent.VK_RIGHT
            || code == KeyEvent.VK_KP_RIGHT) {
         onKeyNext();
      }
   }

   public void onKeyPrev() {
      prevCard();
   }

   public void onKeyNext() {
      nextCard();
   }

   public void nextCard() {
   }

   public void prevCard() {
   }

}
