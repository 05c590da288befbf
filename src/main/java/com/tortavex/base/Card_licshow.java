/*
 * Read-only window showing the app title and icon with the name and code of the installed license,
 * or empty labels when no license is set; Close is its only action.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WVBox;

public class Card_licshow extends Card
{
  WButton closeBtn;

  public Card_licshow()
  {
    windowTitle = Tag.REGISTER_WINDOW;
    shrinkToFit = true;

    String regname = "";
    String regcode = "";
    // The empty strings are kept when App.inst has no license, so the labels still get built.
    if(App.inst.license != null)
    {
      regname = App.inst.license.regName;
      regcode = App.inst.license.regCode;
    }

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      fac.newTitle(vbox,App.inst.appTag);
      fac.newIcon(vbox,"appicon");
      fac.newLabel(vbox,Tag.HAS_BEEN_LICENSED_TO);
      fac.newLabel(vbox,Tag.get_tmp(regname));
      fac.newLabel(vbox,Tag.get_tmp(regcode));
      closeBtn = fac.newButton(vbox,Tag.CLOSE);
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    w = sw / 2;
    h = sh / 2;
    x = (sw - w) / 2;
    y = sh / 4;
    window.setBounds(x,y,w,h,true);
  }
  public void onButtonPressed(WButton src)
  {
    if(src == closeBtn) closeWindow();
  }
}
