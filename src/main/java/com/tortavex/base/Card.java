package com.tortavex.base;

import com.tortavex.widget.WCard;
import com.tortavex.widget.Widget;

import javax.swing.JButton;

/**
* base type for all window GUIs
*/
public class Card extends WCard implements MenuClient
{
  /**
   * Stores the window that later calls such as gotoCard and closeWindow go through.
   */
  public void setWindow(Window w) { window = w; }

  public void updateWindowTitle() { }
  public void onCardStart() { }
  public void onCardStop() { }

  /**
  * define the "default button" that is activated when user presses ENTER, if any
  */
  public void setDefaultButton(Widget w)
  {
    // Before a window is attached only the field is set and the root pane is left unchanged.
    defaultButton = w;
    if (window != null && w != null)
    {
      // The widget's component must be a JButton, or this cast fails.
      JButton btn = (JButton) defaultButton.comp;
      window.frame.getRootPane().setDefaultButton(btn);
    }
  }

  public void initWindowPos(int sw, int sh)
  {
    // Half the screen in each direction, centred horizontally with a third of the spare height
    // above: a 1200x900 screen gives 600x450 at (300,150).
    int w = sw / 2;
    int h = sh / 2;
    int     x = (sw - w) / 2;
    int     y = (sh - h) / 3;
    window.setBounds(x, y, w, h, true);
  }

  public void gotoCard(Card c) { window.setCard(c); }


  /*****************************************************
  ** Responses to App/OS notifications
  ******************/
  /**
  * Called when a new license has been set.
  */
  public void onNewLicense() { /* this is a way for all cards to know to redraw */ }

  /*****************************************************
  ** Menu support
  ******************/
  public void doCommand(Command cmd) { window.doCommand(cmd); }
  /**
   * Receives commands that App.doCommand did not recognise; the default ignores them.
   */
  public void onBadCommand(Command cmd) { }
  public void testkick() { }

  public void onPageSetup() { App.inst.printer.onFilePageSetup(this); }
  public void closeWindow() { window.closeWindow(); }


  /*****************************************************
  ** Window events
  ******************/
  public void windowOpened() { }
  public void windowClosing() { }
  public void windowClosed() { }

  public void windowActivated() { }
  public void windowDeactivated() { }

  // not so used...
  public void windowIconified() { }
  public void windowDeiconified() { }

  // the goal with this one is to give an option to stop a window from closing...
  public boolean isOkayToClose() { return true; }
}
