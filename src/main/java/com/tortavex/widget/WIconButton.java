/*
 * Wraps a Swing button that shows a named icon and reports clicks to the owning card's
 * onIconButtonPressed. When the icon is found, it is drawn without a border at 80 percent size and
 * grows to full size on rollover; otherwise the name itself becomes the button text. While the
 * button has focus, ENTER is bound to the SPACE actions.
 */
package com.tortavex.widget;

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

public class WIconButton extends Widget implements ActionListener {

   public JButton btn;
   public String iconName;

   public WIconButton(WCard card, Widget parent, String iconName_) {
      super(card, parent, new JButton());
      iconName = iconName_;
      btn = (JButton) comp;
      btn.addActionListener(this);

      // let ENTER press the button, like SPACE does
      KeyStroke ksSp = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
      KeyStroke ksCR = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      // ENTER reuses the button's SPACE actions, and only while it has focus: the press arms it,
      // and the release clicks it.
      ActionListener button_act = btn.getActionForKeyStroke(ksSp);
      btn.registerKeyboardAction(button_act, ksCR, JComponent.WHEN_FOCUSED);
      btn.registerKeyboardAction(btn.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);

      ImageIcon icon = Resource.getIcon(iconName);
      if (icon != null) { // if we can find the icon
         btn.setBorderPainted(false);
         // Removes the space between the button edge and the icon.
         btn.setMargin(new Insets(0, 0, 0, 0));
         btn.setIcon(makeIcon(icon.getImage(), 0.8));
         btn.setRolloverIcon(makeIcon(icon.getImage(), 1.0));
      } else {
         btn.setText(iconName);
      }
   }

   /**
    * Draws the image centred on a transparent 48 by 48 canvas and scales it by sz; 0.8 gives a
    * 38-pixel image at offset 5, so the normal and rollover icons share one 48-pixel footprint.
    */
   Icon makeIcon(Image src, double sz) {
      int wd = 48, ht = 48;
      int iw = (int) (sz * wd);
      int ih = (int) (sz * ht);
      int ix = (wd - iw) / 2;
      int iy = (ht - ih) / 2;
      int fmt = BufferedImage.TYPE_INT_ARGB;
      BufferedImage img = new BufferedImage(wd, ht, fmt);
      Graphics2D gfx = img.createGraphics();
      gfx.setColor(Color.WHITE);
      gfx.drawImage(src, ix, iy, iw, ih, null);
      gfx.dispose();
      return new ImageIcon(img);
   }

   public void setEnabled(boolean x) {
      btn.setEnabled(x);
   }

   @Override public void actionPerformed(ActionEvent e) {
      card.onIconButtonPressed(this);
   }
}
