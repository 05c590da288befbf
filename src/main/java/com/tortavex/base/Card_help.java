/*
 * Shows bundled HTML help in a read-only editor pane with back and forward history like a browser.
 * Following a link that is not http loads it in the pane, pushes the previous page on prevStack
 * and clears nextStack; http and https links go to the system browser instead. The arrow buttons
 * move a URL between the two stacks through stepVisit, and fixButtons enables each arrow only
 * while its stack has entries. The start page is loaded in the constructor when the resource
 * exists, and printing goes through DocumentRenderer.
 */
package com.tortavex.base;

import com.tortavex.util.DocumentRenderer;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WScroll;
import com.tortavex.widget.WVBox;

import java.awt.Insets;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Card_help extends Card implements HyperlinkListener
{
  public WScroll scroll;
  public WIconButton prevBtn,nextBtn;
  public WButton closeBtn;

  EditorPane pane;   // extends JEditorPane
  public URL url;    // url that we're currently visiting
  
  /**
   * Both lists are used as stacks from the end, so the last element is the most recent page.
   */
  public LinkedList prevStack = new LinkedList();
  public LinkedList nextStack = new LinkedList();

  public Card_help()
  {
    windowTitle = Tag.HELP_WINDOW;
    canPrint = true;

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      scroll = fac.newScroll(vbox);

      WHBox box = fac.newHBox(vbox);
        prevBtn = fac.newIconButton(box,"btn_backward");
        nextBtn = fac.newIconButton(box,"btn_forward");

        // Both stacks are empty at this point, so both arrows start disabled.
        fixButtons();

    pane = new EditorPane(this);
    scroll.addChildComp(pane);
    
    try
    {
      URL u = Resource.getURL("HTML/help.html");
      if(u != null) visitURL(u);
    }
    catch(Exception ex){}
  }
  public void onIconButtonPressed(WIconButton src)
  {
    if(src == prevBtn) stepVisit(prevStack,nextStack);
    if(src == nextBtn) stepVisit(nextStack,prevStack);
  }
  public void stepVisit(LinkedList src,LinkedList dst)
  { 
    if(!src.isEmpty())
    {
      // The current URL is captured before visitURL replaces it, and it is pushed on the other
      // stack only if the load succeeds.
      URL curr = url;
      URL prev = (URL)src.removeLast();
      if(visitURL(prev))
      {
        dst.addLast(curr);
        fixButtons();
      }
    }
  }
  public void onButtonPressed(WButton src)
  {
    if(src == closeBtn)
      closeWindow();
  }
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    // connect to internal URLs directly
    // launch external URLs in default browser
    
    if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      URL next = e.getURL();
      String proto = next.getProtocol();
      
      // startsWith matches both http and https; file or jar URLs from resources are loaded in
      // place.
      if(proto.startsWith("http"))
      {
        App.inst.openURL(next.toString());
      }
      else
      {
        URL prev = url;
        if(visitURL(next))
        {
          prevStack.addLast(prev);
          nextStack.clear();
          fixButtons();
          pane.requestFocusInWindow();
        }
      } 
    }
  }
  public boolean visitURL(URL url)
  {
    boolean res = false;
    try
    {
      // Returns false for null or when setPage throws, and the url field changes only after a
      // successful load.
      if(url != null)
      {
        pane.setPage(url);
        this.url = url;
        res = true;
      }
    }
    catch(Exception ex){}
    return res;
  }
  public void fixButtons()
  {
    prevBtn.setEnabled(!prevStack.isEmpty());
    nextBtn.setEnabled(!nextStack.isEmpty());
  }
  public void doCommand(Command cmd)
  {
    if(cmd == Command.PAGE_SETUP)
      onPageSetup();
    else
    if(cmd == Command.PRINT)
      onPrint();
    else
      super.doCommand(cmd);
  }
  public void onPrint()
  {
    DocumentRenderer ren = new DocumentRenderer();
    ren.printEditorPane(pane);
  }
  
  class EditorPane extends JEditorPane
  {
    Card_help card;
    
    public EditorPane(Card_help card)
    {
      this.card = card;
      // Registering the card as listener is how link clicks reach hyperlinkUpdate.
      addHyperlinkListener(card);
      setEditable(false);
      setMargin(new Insets(10,10,10,10));
    }
  };
}
