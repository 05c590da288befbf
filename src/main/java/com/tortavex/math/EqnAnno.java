package com.tortavex.math;

import com.tortavex.widget.WCard;
import com.tortavex.widget.Widget;

/**
 * A tile added to an Eqn as a removable annotation; removeAnnos drops it.
 */
public class EqnAnno
extends EqnTile
{
  
  // reference back to tile that this anno represents
  EqnTile tile;     
  
  public EqnAnno(WCard card, Widget parent, int val) {
    super(card, parent, val);
  }
  
}
