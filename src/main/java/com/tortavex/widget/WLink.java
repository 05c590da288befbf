/*
 * Draws a tag's value as one line of text in the link colour, with a hand cursor, and reports each
 * click to the card. Its height uses the font's maximum ascent and descent, and the text is drawn
 * with its baseline at that ascent so it fits the preferred height.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.Tag;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

public class WLink extends WPanel {

  public Tag tag;
  public double alignment = 0.0;
  
  public WLink(WCard card, Widget parent, Tag tag) {
    super(card, parent);
    this.tag = tag;
    comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    comp.addMouseListener(this);
  }
  
  public void calcSize() {
    FontMetrics fm = comp.getFontMetrics(card.guiFont);
    prefW = fm.stringWidth(tag.val);
    ascent = fm.getMaxAscent();
    descent = fm.getMaxDescent();
    
    prefH = ascent + descent;
  }
  
  public void devPaint(Device dev) {
    dev.setFont(card.guiFont);
    dev.setColor(Device.LINK_COLOR);    
    dev.drawString(tag.val, 0, ascent);
  }
  
  public void mouseClicked(MouseEvent e) {
    card.onLinkClicked(this);
  }
  

}
