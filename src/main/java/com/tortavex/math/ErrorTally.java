/*
 * Shows a strip of icons: one mistake mark per counted error, then a correct mark once
 * setCorrect(true) is called. Icons load once in the constructor, are rescaled to the strip's
 * height in setBounds, and are laid out left to right starting one grid cell in.
 */
package com.tortavex.math;

import com.tortavex.base.Device;
import com.tortavex.base.Resource;
import com.tortavex.widget.WCard;
import com.tortavex.widget.WPanel;
import com.tortavex.widget.Widget;

import java.awt.Image;

//------------------------------------------------------------------------
// a row of marks, one per error, followed by a mark when correct
//------------------------------------------------------------------------

class ErrorTally extends WPanel
{
  int sz;   // size of image
  int gap;  // gap between images
  int lft;  // starting x position

  Image src0,src1;
  Image img0,img1;

  int errors=0;
  boolean correct=false;

//------------------------------------------------------------------------
ErrorTally(WCard card,Widget parent)
{ super(card,parent);
  src0=Resource.getIconImage("mistake");
  src1=Resource.getIconImage("correct");
} 
//------------------------------------------------------------------------
public int val() { return errors; } 
//------------------------------------------------------------------------
// increment the error count
//------------------------------------------------------------------------
public int incr()
{ errors++;
  repaint();
  return errors;
}
//------------------------------------------------------------------------
public void setCorrect(boolean c)
{ correct=c;
  repaint();
}
//------------------------------------------------------------------------
public void calcSize()
{ glueW=1 ;
  // Asks for a height of one grid cell; marks then take whatever height the bounds give.
  prefH=card.gridSize;
} 
//------------------------------------------------------------------------
public void setBounds(int x,int y,int w,int h)
{ super.setBounds(x,y,w,h);
  sz=h;
  gap=2;
  lft=card.gridSize;
  // Scaled copies are rebuilt on every resize because the mark size follows the height.
  img0=src0.getScaledInstance(sz,sz,Image.SCALE_SMOOTH);
  img1=src1.getScaledInstance(sz,sz,Image.SCALE_SMOOTH);
}
//------------------------------------------------------------------------
public void devPaint(Device dev)
{ int xx;

  xx=lft;
  // With 24-pixel marks, three errors sit at x = 24, 50 and 76, and the correct mark at 102.
  for(int i=0;i<errors;i++)
  { paintMark(dev,xx,false);
    xx+=sz+gap;
  }
  if(correct)
    paintMark(dev,xx,true);
}
//------------------------------------------------------------------------
public void paintMark(Device dev,int x,boolean correct)
{ Image img=correct?img1:img0;
  boolean ok;

  // drawImage returns false while the scaled image is not fully loaded; the original icon is then
  // scaled during drawing so the mark still shows.
  ok=dev.gfx.drawImage(img,x,0,this);
  if(!ok)
  { img=correct?src1:src0;
    dev.gfx.drawImage(img,x,0,sz,sz,this);
  }
}
}
