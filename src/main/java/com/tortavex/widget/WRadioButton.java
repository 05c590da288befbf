/*
 * Radio button labelled with a tag's value and added to a ButtonGroup supplied by the caller, so
 * the group selects one button at a time. onNewLexicon relabels it from the tag, and each action
 * event is passed to the card.
 */
package com.tortavex.widget;

import com.tortavex.base.App;
import com.tortavex.base.Tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
* A radio-button that keeps in sync with lexicon.
*/

public class WRadioButton extends Widget implements ActionListener {

  public JRadioButton btn;
  public Tag tag;
  
  public WRadioButton(WCard card, Widget parent, ButtonGroup grp, Tag tag) {
    super(card, parent, new JRadioButton(tag.val));
    this.tag = tag;
    btn = (JRadioButton) comp;
    btn.addActionListener(this);
    comp.setOpaque(App.inst.isWin); /* opaque only on Windows */
    grp.add(btn); 
  }
  
  public boolean isSelected() {    return btn.isSelected(); }
  
  public void onNewLexicon() {
    btn.setText(tag.val);
  }
  
  public void actionPerformed(ActionEvent e) {
    card.onRadioButtonPressed(this);
  }
}
