package com.tortavex.base;

import com.tortavex.widget.WFactory;
import com.tortavex.widget.WLink;
import com.tortavex.widget.WVBox;

public class Card_about extends Card
{
  public Card_about()
  {
    shrinkToFit = true;
    drawRules = true;
    setGridSize(18);
    String copyright = "Copyright \u00A9 2004-2007\\nAcme Studio and its licensors.\\nAll rights reserved.";

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);

    fac.newTitle(vbox, App.inst.appTag);

    fac.newLabel(vbox, Tag.get_tmp("v"+App.inst.appVersion));

    fac.newIcon(vbox, "appicon");

    fac.newLink(vbox, "www.acmestudio.example");

    fac.newLabel(vbox, Tag.get_tmp(copyright));
  }

  /*****************************************************
  ** CARD OVERRIDES
  ******************/
  public void initWindowPos(int sw, int sh)
  {
    int h = 350;
    // Example: h=350 gives w=385, and on a 1280-wide screen x=640-192=448, centred horizontally a
    // quarter of the way down.
    int w = (int) (1.1 * h);

    int x = sw/2 - w/2;
    int y = sh/4;
    window.setBounds(x, y, w, h, false);
  }

  /*****************************************************
  ** link clicked
  ******************/
  public void onLinkClicked(WLink src)
  {
    App.inst.openURL("http://www.acmestudio.example");
  }
}
