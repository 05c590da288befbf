/*
 * Holds a numbered level of coursework with nine worksheets, which makeWorksheets creates on first
 * need and which each worksheet accessor creates first. The level's passed flag is recomputed from
 * its worksheets after bookmarks are restored or a score changes.
 */
package com.tortavex.math;

import java.awt.Image;
import java.io.File;

public
class Level
{
public Coursework coursework;
public int idx ;
public String name;
     Gen gen ;
     int num_wks=9;
     Worksheet wks[];
     String desc;
public File  imageFile;
public Image image;
     boolean demo=false;
     boolean passed =false;
     boolean current=false;
  
public Level(Coursework coursework,int idx,Gen gen)
{ this.coursework=coursework;
  this.idx =idx ;
  name="Level "+idx;
  this.gen =gen ;
}
public void makeWorksheets()
{ if(wks==null)
  { wks=new Worksheet[num_wks];
    for(int i=0;i<num_wks;i++)
      wks[i]=new Worksheet(this,i+1);
  }
}
public String getDesc()
{ if(desc==null)
  { desc="";
    Worksheet w=new Worksheet(this,1);
    // The description joins the first four problems of a fresh worksheet 1 with two spaces and is
    // cached after the first call.
    for(int i=1;i<=4;i++)
    { Problem p=w.getProblem(i);
      if(i>1)
        desc=desc+"  ";
      desc=desc+p.getDesc();
    }
  }
  return desc;
}
//------------------------------------------------------------------------
// get a bitmask indicating which of the worksheets in this level have
// been completed
//------------------------------------------------------------------------
public int getBitmask()
{ makeWorksheets();
  int imask=0;
  // Bit i stands for worksheet i+1, so if worksheets 1 and 3 are passed the mask is 5.
  for(int i=0;i<num_wks;i++)
  { Worksheet w=wks[i];
    if(w.passed)
      imask|=1<<i;
  }
  return imask;
}
public void setBookmark(int ilevel,int imask)
{ makeWorksheets();
  for(int i=0;i<num_wks;i++)
  { Worksheet w=wks[i];
    w.setBookmark(ilevel,imask);
  }
  passed=allPassed();
}
public int getWorksheetCount() { return num_wks; }
public Worksheet getWorksheet(int idx) 
{ makeWorksheets();
  // Worksheet numbers are 1-based.
  return wks[idx-1]; 
}
public Worksheet getNextWorksheet()
{ makeWorksheets();
  // With nine worksheets mid is 4, so worksheet 5 is offered first; null means every worksheet is
  // passed.
  int mid=num_wks/2;
  //
  // start with the middle worksheet; after that take the first one
  // not yet passed
  //
  if(!wks[mid].passed)
    return wks[mid];
  for(int i=0;i<num_wks;i++)
  { Worksheet w=wks[i];
    if(!w.passed)
      return w;
  }
  return null;
}
public void updateScore()
{ passed=allPassed();
  coursework.updateScore();
}
public void setCurrent(boolean x) { current=x; }
public boolean allPassed()
{ makeWorksheets();
  for(int i=0;i<num_wks;i++)
  { Worksheet w=wks[i];
    if(!w.passed)
      return false;
  }
  return true;
}
}
