package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.Resource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
* Tiny button with an icon, for Go etc. Gets a blue border as the mouse rolls over.
* Clicks commit.
*/

public class WMiniButton extends Widget implements ActionListener {

  public JButton btn;
  public String iconName;
  
  public WMiniButton(WCard card, Widget parent, String iconName) {

    super(card, parent, new JButton());
    this.iconName = iconName;
    btn = (JButton) comp;
    btn.addActionListener(this);
    
    /* Both space and enter should click a button. Space does it by default
       when the button has focus, so enter is mapped to the same action.
    */
      
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0 /*modifs*/ , false /*onrelease*/);
    // The press action is bound on key press and the release action, which clicks, on key
    // release, and only while the button has focus.
    btn.registerKeyboardAction(btn.getActionForKeyStroke(ks), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);
    btn.registerKeyboardAction(btn.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
    
    
    Image src = Resource.getIconImage(iconName);

    // If no icon image is found, the button falls back to showing iconName as text.
    if (src != null) {
      // The icon draws its own frame and rollover border, so the button border and margin are
      // removed.
      btn.setBorderPainted(false);
      btn.setMargin(new Insets(0, 0, 0, 0));
      btn.setIcon(makeIcon(src, false, false));
      btn.setRolloverIcon(makeIcon(src, true, false));
    }
    else {
      btn.setText(iconName);
    }
  }
  
  /**
   * Builds a 24x24 icon: a white box, or pale blue when sel is set, with a black frame and the
   * image scaled inside. A 2-pixel blue frame is added when roll is set.
   */
  Icon makeIcon(Image src, boolean roll, boolean sel) {
    int wd = 24;
    int ht = 24;
    
    int iw = 24;
    int ih = 24;
    
    // Centres the image; with both sizes at 24 the offsets are 0.
    int ix = (wd - iw)/2;
    int iy = (ht - ih)/2;
    
    int fmt = BufferedImage.TYPE_INT_ARGB; // 4-byte packed
    BufferedImage img = new BufferedImage(wd, ht, fmt);
    
    Graphics2D gfx = img.createGraphics();
    
    Device dev = new Device();
    
    dev.preDraw(gfx, null);
    
    if (sel) {
      dev.setColor(Device.PALE_BLUE);
    }
    else {
      dev.setColor(Device.WHITE);
    }  
    
    dev.fillBox(0, 0, wd, ht);
    dev.setColor(Color.BLACK);
    dev.drawBox(0, 0, wd, ht);
    
    // With a null observer, an image not yet fully loaded is drawn only as far as it has loaded,
    // and the icon is not redrawn later.
    dev.gfx.drawImage(src, ix, iy, iw, ih, null);

    if (roll) {
      dev.setColor(Color.BLUE);
      dev.drawBox(0, 0, wd, ht, 2);
    } 
    
    dev.postDraw();
    
    return new ImageIcon(img);
  }
  
  public void setEnabled(boolean x) {
    btn.setEnabled(x);
  }
  
  /**
   * Fires for a mouse click and for space or enter while focused.
   */
  public void actionPerformed(ActionEvent e) {
    card.onMiniButtonPressed(this);
  }

}
