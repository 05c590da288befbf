/*
 * Collects log output in a read-only styled text pane, with errors in red and other text in black,
 * and lets the user copy it or start an email about it. put appends text, raises the log window on
 * errors, trims the document and scrolls to the end. putThrowable builds an exception report out
 * of a series of put calls. onSend copies the log first, so it is already on the clipboard when
 * the mail client opens with a body asking the user to paste it.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WScroll;
import com.tortavex.widget.WVBox;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

// Maintain a scrolled list of errors captured by the Log object

public class Card_console extends Card implements Console,ClipboardOwner
{
  public WScroll scroll;
  public WButton sendBtn,copyBtn;

  public DefaultStyledDocument doc;
  public JTextPane textpane;
  public SimpleAttributeSet outStyle,errStyle;

  /**
   * Trim settings in characters: once the document passes trimHi, text after the first trimPos
   * characters is cut so that trimLo characters remain, plus a marker.
   */
  public int trimHi,trimLo,trimPos;

  public Card_console()
  {
    windowTitle = Tag.ERROR_WINDOW;
    comp.setFocusable(false);
    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      scroll = fac.newScroll(vbox);

      WHBox box = fac.newHBox(vbox);
        sendBtn = fac.newButton(box,Tag.EMAIL);
        copyBtn = fac.newButton(box,Tag.COPY);

    doc = new DefaultStyledDocument();

    textpane = new JTextPane(doc);
    textpane.setEditable(false);

    scroll.addChildComp(textpane);

    outStyle = new SimpleAttributeSet();
    errStyle = new SimpleAttributeSet();
    StyleConstants.setForeground(outStyle,Color.BLACK);
    StyleConstants.setForeground(errStyle,Color.RED);

    trimHi = 50000;
    trimLo = 40000;
    trimPos = 1000;
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    x = 0;
    y = 0;
    w = 800;
    h = 550;
    window.setBounds(x,y,w,h,true);
  }
  public void onButtonPressed(WButton src)
  {
    if(src==sendBtn){ onSend(); }
    if(src==copyBtn){ onCopy(); }
  }
  public void onSend()
  {
    onCopy();

    try
    {
      StringBuffer url = new StringBuffer("mailto:support@helpdesk.example");
      url.append("?subject=error log");
      url.append("&body=");
        url.append("Please paste the log information here,\n");
        url.append("and describe what you were doing when\n");
        url.append("the error occurred.  Thank you.\n");
      String str = url.toString();
      // Only spaces and newlines are percent-encoded for the mailto URL; other characters are
      // passed through as they are.
      str = str.replaceAll(" ","%20");
      str = str.replaceAll("\n","%0a");
      App.inst.openURL(str);
    }
    catch(Exception ex)
    {
      Log.error("Enable to open mail client.");
    }
  }
  public void onCopy()
  {
    String txt = textpane.getText();
    try
    {
      // A trailing newline is added to the copied text; passing this card as owner is why
      // lostOwnership exists, and it does nothing.
      Transferable contents = new StringSelection(txt + "\n");
      Toolkit tk = Toolkit.getDefaultToolkit();
      Clipboard cb = tk.getSystemClipboard();
      cb.setContents(contents,this);
    }
    catch(Exception e)
    {
      // A copy failure is reported through put as an error, which also brings the log window
      // forward.
      put("unable to copy",true);
    }
  }

  public void lostOwnership(Clipboard cb,Transferable contents)
  {}
  public void put(String txt,boolean err)
  {
    // bring window to front if we have an error

    if(err)
      App.inst.showErrorLog();

    // add to the document

    try
    {
      // The insert, trim and caret move share one try, and any failure is dropped, so a failed
      // insert also skips the trim.
      SimpleAttributeSet style = err ? errStyle : outStyle;
      doc.insertString(doc.getLength(),txt,style);
      trim();
      // Moving the caret to the end keeps the scroll view on the newest text.
      textpane.setCaretPosition(doc.getLength());
    }
    catch(Exception ex){}
  }
  public void putThrowable(Throwable t)
  {
    String hbar = "----------------------------------------------------\n";

    put(hbar,true);
    put("EXCEPTION:  " + t.getClass().getName() + "\n",true);
    put(" > " + t.getMessage() + "\n",true);
    put(hbar,true);

      StackTraceElement[] stack = t.getStackTrace();

      put("  stack trace: size=" + stack.length + "\n",true);

      // Each stack frame becomes one red line of class, method and line number.
      for(int i=0;i<stack.length;i++)
      {
        StackTraceElement elt = stack[i];
        put("    " + elt.getClassName() +
            " : " + elt.getMethodName() +
            " : " + elt.getLineNumber() + "\n",true);
      }

    put("   ---\n",true);
  }
  public void show()
  {
    window.showWindow();
  }
  public void trim()
  {
    // cut out the middle of the log once it grows too long
    if(doc.getLength() > trimHi)
    {
      // Example: a length of 50001 gives sz 10001, so characters 1000 to 11000 are removed and a
      // 9-character marker is inserted, leaving 40009. Because the length exceeds trimHi, trimPos
      // plus sz stays inside the document, and the first 1000 and last 39000 characters are kept.
      int sz = doc.getLength() - trimLo;

      try
      {
        doc.remove(trimPos,sz);
        doc.insertString(trimPos,"\n[ ... ]\n",outStyle);
      }
      catch(Exception ex){}
    }
  }
}
