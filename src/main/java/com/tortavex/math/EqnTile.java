/*
 * Shows one answer cell of an equation as an optional box holding a digit. handleDigit compares a
 * typed digit with the expected one. A match reveals the text; a miss records the wrong digit and
 * a timestamp, so devPaint shows it fading from red over two seconds and keeps repainting until
 * that time is up. The setters repaint only when a flag really changes. addAnno places a single
 * annotation above the tile using the bounds stored by setPos, so setPos must be called first.
 */
package com.tortavex.math;

import com.tortavex.base.Device;
import com.tortavex.widget.WCard;
import com.tortavex.widget.WPanel;
import com.tortavex.widget.Widget;

import java.awt.Color;

/*------------------------------------------------------------------------
 this is a digit tile for an equation. it lets the user (student) enter
 a value, showing a wrong entry briefly in fading red.
 ------------------------------------------------------------------------*/

public
class EqnTile extends WPanel
{
Eqn eqn;
float lft;       
float rgt;
float top;
float btm;
EqnAnno anno;
/**
 * digit is the answer checked by handleDigit; value and str are what is shown, and incr changes
 * those but leaves digit alone.
 */
int digit   =0;  
int value   =-1; 
String str; 
String wrongStr; 
/**
 * Time in milliseconds when a wrong entry was made; 0 means no wrong entry is showing.
 */
long fade=0;
boolean cross   =false; 
boolean blink   =false;
boolean highlight=false;
boolean boxVisible =false;  
boolean textVisible=false; 
boolean isOp=false;

//------------------------------------------------------------------------
public EqnTile(WCard card,Widget parent,int val)
{ super(card,parent);
  digit =val;
  value =val;
  str   =Integer.toString(value);
}
//------------------------------------------------------------------------
public void incr(int d)
{ value+=d;
  str   =Integer.toString(value);
}
//------------------------------------------------------------------------
public void setPos(float x,float y,float w,float h)
{ lft=x;
  rgt=x+w;
  top=y;
  btm=y+h;
}
//------------------------------------------------------------------------
public EqnAnno addAnno(int val)
{ if(anno==null)
  { anno=new EqnAnno(card,eqn,val);
    anno.tile=this;
    anno.lft =lft;
    anno.rgt =rgt;
    // The annotation sits directly above the tile and is half its height: a tile spanning 100 to
    // 140 gets an annotation from 80 to 100.
    anno.top =top-(btm-top)/2;
    anno.btm =top;
    eqn.addAnno(anno);
  }
  return anno;
}
//------------------------------------------------------------------------
public void calcSize()
{
}
//------------------------------------------------------------------------
public boolean handleDigit(int input)
{ boolean match;

  match=input==digit;
  if(match)
  { setTextVisible(true);
    wrongStr=null;
    fade=0;
    repaint();
  }
  else
  { wrongStr=Integer.toString(input);
    fade=System.currentTimeMillis();
    repaint();   
  }
  return match;
} 
//------------------------------------------------------------------------
public void setChar(char ch)
{ str=Character.toString(ch);
  repaint();
}
//------------------------------------------------------------------------
public void setCross(boolean flag)
{ if(cross!=flag)
  { cross=flag;
    repaint();
  }
}
//------------------------------------------------------------------------
public void setBlink(boolean flag)
{ if(blink!=flag)
  { blink=flag;
    repaint();
  }
}
//------------------------------------------------------------------------
public void setBoxVisible(boolean flag)
{ if(boxVisible!=flag)
  { boxVisible=flag;
    repaint();
  }
}
//------------------------------------------------------------------------
public void setTextVisible(boolean flag)
{ fade=0;
  if(textVisible!=flag)
  { textVisible=flag;
    repaint();
  }
}
//------------------------------------------------------------------------
public void setHighlight(boolean flag)
{ if(highlight!=flag)
  { highlight=flag;
    repaint();
  }
}
//------------------------------------------------------------------------
public
void printToPage(Device dev)
{ if(textVisible || isOp)
  { dev.setColor(Color.BLACK);
    dev.drawStringInBox(str,x,y,w,h);
  }
  else
  { dev.setColor(Color.GRAY);
    dev.drawBox(x,y,w,h);   
  }
}
//------------------------------------------------------------------------
public void devPaint(Device dev)
{ //
  //... draw the box
  //
  if(boxVisible)
  { dev.setColor(highlight?Device.PALE_YELLOW:Device.WHITE);
    dev.fillBox(0,0,w,h);
    dev.setColor(highlight?Device.BLUE:Device.BLACK);
    dev.drawBox(0,0,w,h);
    if(blink)
    { dev.setColor(Color.BLUE);
      dev.drawBox(0,0,w,h,2);
    }
  }
  //
  //... draw the digit in the box
  //
  String txt=str;
  Color txtcolor=cross?Device.GRAY:Device.BLACK;
  if(fade>0)
  { long ms=System.currentTimeMillis()-fade;
    // x is the fraction of the two seconds that has passed, and the color runs from pure red
    // toward white, so after 500 ms it is (1, 0.25, 0.25).
    float x=ms/2000.0f;
    if(x<1)
    { txtcolor=new Color(1.0f,x,x);
      txt=wrongStr;
    }
    else
    { fade=0;
      wrongStr=null;
    }
    // Repainting on each frame while fading keeps the animation moving; after the reset, one more
    // repaint draws the tile without the wrong digit.
    repaint();
  }
  if(textVisible || fade>0)
  { dev.setFont(card.guiFont);
    dev.setColor(txtcolor);
    dev.drawStringInBox(txt,0,0,w,h);
  }
  //
  //... draw a cross through the tile
  //
  if(cross)
  { dev.setLineWidth(2);
    dev.setColor(Color.BLACK);
    dev.drawLine(0,0,w,h);
    dev.drawLine(0,h,w,0);
    dev.setLineWidth(1);
  }
}
}
