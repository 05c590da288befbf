/*
 * Wraps a Swing check box labelled from a Tag and reports each toggle to the owning card's
 * onCheckBoxChange. While the box has focus, ENTER is bound to its SPACE press action. The label
 * follows lexicon changes.
 */
package com.tortavex.widget;

import com.tortavex.base.App;
import com.tortavex.base.Tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class WCheckBox extends Widget implements ActionListener {

   public JCheckBox btn;
   public Tag tag;

   public WCheckBox(WCard card, Widget parent, Tag tag_) {
      super(card, parent, new JCheckBox(tag_.val));
      tag = tag_;
      btn = (JCheckBox) comp;
      btn.addActionListener(this);
      // The box is opaque only on Windows, like the other wrapped buttons.
      comp.setOpaque(App.inst.isWin);

      // let ENTER toggle the box, like SPACE does
      KeyStroke ksSp = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
      KeyStroke ksCR = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      ActionListener button_act = btn.getActionForKeyStroke(ksSp);
      // Binds the ENTER press to the action the box uses for a SPACE press; the binding is active
      // only while the box has focus.
      btn.registerKeyboardAction(button_act, ksCR, JComponent.WHEN_FOCUSED);
   }

   @Override public void onNewLexicon() {
      btn.setText(tag.val);
   }

   @Override public void focusGained(FocusEvent e) {
   }

   public void setEnabled(boolean x) {
      btn.setEnabled(x);
   }

   public void setSelected(boolean x) { 
      btn.setSelected(x);
   }
   
   public boolean isSelected() {
      // Reads the live Swing state, so it reflects user clicks without keeping a copy here.
      return btn.isSelected();
   }
   
   @Override public void actionPerformed(ActionEvent e) {
      card.onCheckBoxChange(this);
   }

}
