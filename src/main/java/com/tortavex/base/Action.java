/*
 * Wraps a Tag as a Swing action whose NAME starts as the tag's val; tagCheck copies the tag's
 * current val into NAME again, and actionPerformed does nothing.
 */
package com.tortavex.base;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class Action extends AbstractAction
{
  /***************************************************
  ** Members
  ***************/
  public Tag tag;
  
  /***************************************************
  ** Methods
  ***************/
  public Action(Tag tg)
  {
    super(tg.val);
    tag = tg;
  }

  public void actionPerformed(ActionEvent e) { }

  // refresh the displayed name from the tag
  public void tagCheck()
  {
    putValue(NAME, tag.val);
  }
}
