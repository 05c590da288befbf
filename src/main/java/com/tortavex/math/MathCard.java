/*
 * Sets up the base card; initWindowPos centers a window whose width is 0.8 of its height, 864 by
 * 1080 on a 1920 by 1080 screen.
 */
package com.tortavex.math;

import com.tortavex.base.Card;

public
class MathCard extends Card
{
public MathCard()
{ windowTitle=MathApp.inst.appTag;
  usesMenuBar=true;
  drawRules=true;
  setGridSize(24);
  useBigFont=true;
}
public void initWindowPos(int sw,int sh)
{ double screen=(double)sw/sh;
  double target=0.8;
  int w=sw;
  int h=sh;
  if(screen>target)
    w=(int)(h*target);
  else
    h=(int)(w/target);
  int x=(sw-w)/2;
  int y=(sh-h)/2;
  window.setBounds(x,y,w,h,true);
}
}
