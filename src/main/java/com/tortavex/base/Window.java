/*
 * Hosts one Card at a time inside a JFrame and connects it to the application object App.inst. The
 * constructor builds the frame, an optional menu bar, installs the card, sets the title and lets
 * the card place the window. setCard swaps cards by stopping and detaching the old one before
 * wiring the new one's panel, menu client and default button. Every window event is forwarded to
 * App.inst, which decides what closing means.
 */
package com.tortavex.base;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class Window implements WindowListener
{
  /**
   * Screen size is read once when the class loads; setBounds and the card's initial positioning
   * both rely on it.
   */
  public static int screenW, screenH;
  static {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension dim = tk.getScreenSize();
    screenW = dim.width;
    screenH = dim.height;
  }
   
  public Window(Card c)
  {
    frame = new JFrame();
    frame.addWindowListener(this);
    // Closing the frame only reaches windowClosing, so App.inst decides whether to call
    // closeWindow.
    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    frame.getContentPane().setLayout(new BorderLayout());
    frame.setIconImage(App.inst.appIcon);
    
    // makeMenuBar may return null, so the frame keeps no menu bar in that case.
    if (c.usesMenuBar || App.inst.isOSX)
    {
      menubar = App.inst.makeMenuBar(this);
      if (menubar != null) {
        frame.setJMenuBar(menubar);
      }
    }
    
    /*
     * Initialize the card and start utilizing it
     */
    setCard(c);
    
    updateTitle();
    
    // Runs after setCard, so the card already has this window when it positions it.
    card.initWindowPos(screenW, screenH);
  }
  
  public void setCard(Card c)
  {
    // On the first call from the constructor there is no old card, so only the new one is
    // installed.
    if (card != null)
    {
      card.onCardStop();
      card.setWindow(null);
      frame.getContentPane().remove(card.getPanel());
    }
        
    card = c;
    card.setWindow(this);
    card.onCardStart();
    frame.getContentPane().add(card.getPanel(), BorderLayout.CENTER);
    // Needed so the layout picks up the newly added panel.
    frame.getContentPane().validate();
    if (menubar != null)
    {
      menubar.setClient(card);
      if (menubar.printItem != null) {
        menubar.printItem.setEnabled(card.canPrint);
      }
    }
    if (card.defaultButton != null)
    {
      // The card's default button component must be a JButton; Enter then activates it.
      JButton btn = (JButton) card.defaultButton.comp;
      frame.getRootPane().setDefaultButton(btn);
    }
    card.awaken();
  }
  
  public void setBounds(int x, int y, int w, int h, boolean resize)
  {
    // Size is clamped first because the position ranges below subtract the final width and height
    // from the screen size, keeping the frame on screen.
    w = MiscUtil.clamp(w,100, screenW);
    h = MiscUtil.clamp(h,100, screenH);
    x = MiscUtil.clamp(x, 0, screenW - w);
    y = MiscUtil.clamp(y, 0, screenH - h);
    frame.setLocation(x, y);
    frame.setSize(w, h);
    frame.setResizable(resize);
  }
  
  /**
   * Shrink the window height by dy.
   */
  public void shrink(int dy)
  {
    int w = frame.getWidth();
    int h = frame.getHeight();
    // Width is kept; a negative dy makes the window taller.
    frame.setSize(w, h - dy); 
  }
  
  /*************************************************************************
   * Implementation
   *************************************************************************/
  
  public void updateTitle()
  {
    card.updateWindowTitle();
    Tag t = card.windowTitle;
    // menuTag keeps the title used by the "WindowMenu" refresh below; a null title shows as empty.
    menuTag = t; 
    frame.setTitle(t == null ? "" : t.val);
    App.inst.updateMenus("WindowMenu");
  }
  
  public void showWindow()
  {
    frame.setVisible(true);
    frame.toFront();
    card.awaken();
  }
  
  public void closeWindow()
  {
    frame.dispose();
  }
  
  public void setDirtyFlag(boolean x)
  {
    // Acts only on a real change, so repeated calls leave the root pane property alone.
    if (dirtyFlag != x)
    {
      dirtyFlag = x;
      
      Boolean flag = x ? Boolean.TRUE : Boolean.FALSE;
      frame.getRootPane().putClientProperty("windowModified", flag);
    }
  }
  
  public void onNewLexicon()
  {
    updateTitle();
    
    if (menubar != null) menubar.onNewLexicon();

    card.onNewLexicon();
    card.repack();
  }
  
  public void doCommand(Command cmd)
  {
    App.inst.doCommand(cmd);
  }
  
  public void windowOpened(WindowEvent e)  { App.inst.windowOpened(this); }
  public void windowClosing(WindowEvent e) { App.inst.windowClosing(this); }
  /**
   * The card is stopped before App.inst hears that the window is gone.
   */
  public void windowClosed(WindowEvent e) { card.onCardStop();  App.inst.windowClosed(this); }
  public void windowActivated(WindowEvent e) { App.inst.windowActivated(this); }
  public void windowDeactivated(WindowEvent e) { App.inst.windowDeactivated(this);  }
  public void windowIconified(WindowEvent e)   { App.inst.windowIconified(this); }
  public void windowDeiconified(WindowEvent e) { App.inst.windowDeiconified(this); }

  /**************************************************************************
   * Fields
   **************************************************************************/
   
  public MenuBarBase menubar;
  public JFrame frame;
  public boolean dirtyFlag = false;
  public Tag menuTag;
  public Card card;
  /**
   * Key that WindowPool.getWindow matches against.
   */
  public String poolname;
}
