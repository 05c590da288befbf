/*
 * Notice for an unlicensed demo with two ways forward: buying a license opens Card_licbuy, and
 * entering an existing one opens Card_licreg, each through gotoCard.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WVBox;

public class Card_licdemo extends Card
{
  public WButton registerBtn,purchaseBtn;

  public Card_licdemo()
  {
    windowTitle = Tag.REGISTER_WINDOW;
    shrinkToFit = true;

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      fac.newLabel(vbox,Tag.UNLICENSED_DEMO);
      WHBox box = fac.newHBox(vbox);
        purchaseBtn = fac.newButton(box,Tag.BUY_LICENSE);
        registerBtn = fac.newButton(box,Tag.ADD_LICENSE);
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    // Half the screen in each dimension, centered horizontally and a quarter down from the top.
    w = sw / 2;
    h = sh / 2;
    x = (sw - w) / 2;
    y = sh / 4;
    window.setBounds(x,y,w,h,true);
  }
  public void onButtonPressed(WButton src)
  {
    if(src == purchaseBtn) gotoCard(new Card_licbuy());
    if(src == registerBtn) gotoCard(new Card_licreg());
  }
}
