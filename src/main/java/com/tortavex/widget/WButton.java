/*
 * Wraps a Swing button whose label comes from a Tag and passes each click to the owning card's
 * onButtonPressed, so the card holds the button logic. The text is read again from the tag when
 * the lexicon changes. ENTER is bound to the same press and release actions as SPACE while the
 * button has focus.
 */
package com.tortavex.widget;

import com.tortavex.base.App;
import com.tortavex.base.Resource;
import com.tortavex.base.Tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class WButton extends Widget implements ActionListener {

   public JButton btn;
   public Tag tag;

   public WButton(WCard card, Widget parent, Tag tag_) {
      super(card, parent, new JButton(tag_.val));
      tag = tag_;
      btn = (JButton) comp;
      btn.addActionListener(this);
      // The button is opaque only when the app reports Windows; on other platforms the panel
      // behind it shows through.
      comp.setOpaque(App.inst.isWin); 

      // let ENTER press the button, like SPACE does
      KeyStroke ksSp = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
      KeyStroke ksCR = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      // ENTER reuses the button's own SPACE actions, so both keys press it, and only while it has
      // focus: the press arms it, and the release clicks it.
      ActionListener button_act = btn.getActionForKeyStroke(ksSp);
      btn.registerKeyboardAction(button_act, ksCR, JComponent.WHEN_FOCUSED);
      btn.registerKeyboardAction(btn.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true)),
         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
   }

   public void useIcon(String iconName) {
      ImageIcon icon = Resource.getIcon(iconName);
      if (icon != null)
         btn.setIcon(icon);
   }

   @Override public void onNewLexicon() {
      // Reads tag.val again, so the button is relabelled when the lexicon gives the tag a new
      // value.
      btn.setText(tag.val);
   }

   @Override public void focusGained(FocusEvent e) {
   }

   public void setEnabled(boolean x) {
      btn.setEnabled(x);
   }

   @Override public void actionPerformed(ActionEvent e) {
      // The button does nothing itself; the card decides what a press means, and the default card
      // hook is empty.
      card.onButtonPressed(this);
   }

   @Override public void setBounds(int x, int y, int w, int h) {
      super.setBounds(x, y, w, h);
   }

}
