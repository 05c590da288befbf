/*
 * Acts as the application shell shared by the editions: it records itself in the static inst and
 * loads the school after the base resources. On open it builds the main window around a first card
 * chosen from the license. Closing that window quits the app, and in full-test mode a Swing timer
 * calls testkick on the window's current card every 100 ms.
 */
package com.tortavex.math;

import com.tortavex.base.App;
import com.tortavex.base.Card;
import com.tortavex.base.License;
import com.tortavex.base.MenuBarBase;
import com.tortavex.base.Resource;
import com.tortavex.base.Window;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Timer;

public
class MathApp extends App
{
  public static MathApp inst;
  public Window mainWindow;
  public School school;
  public Teacher teacher;
  public Student student;
  public Level level;
  public Worksheet worksheet;
  public Problem problem;
  public TestTicker ticker;
  class TestTicker implements ActionListener {
    Window window;
    Timer timer;
    TestTicker(Window w) {
      window=w;
      timer=new Timer(100,this);
      timer.start();
    }
    public void actionPerformed(ActionEvent evt) {
      window.card.testkick();
    }
  }

public MathApp()
{ inst=this;
}
public MenuBarBase makeMenuBar(Window w) { return new MenuBar(w); }
public void onAppOpen(String fname)
{ super.onAppOpen(fname);
  // No window is made when the directory list is invalid.
  if(!dirlist.valid)
    return;
  mainWindow=makeWindow(makeFirstCard());
  if(fulltest)
    ticker=new TestTicker(mainWindow);
}
public void loadStuff()
{ super.loadStuff();
  school=new School(this);
}
public void setLicense(License lic)
{ super.setLicense(lic);
  // The first card is rebuilt only once the main window exists.
  if(mainWindow!=null)
    mainWindow.setCard(makeFirstCard());
}
public Card makeFirstCard()
{ Card card=null;
  if(license!=null)
  { if(license.isSchool)
    { school.name=license.regName;
      card=new Card_school();
    }
    // The family check runs after the school check, so a license with both flags opens the teacher
    // card; with no license, or neither flag, the invite card is used.
    if(license.isFamily)
    { teacher=school.getFamily();
      teacher.name=license.regName;
      card=new Card_teacher();
    }
  }
  if(card==null)
    card=new Card_invite();
  return card;
}
public void windowClosed(Window w)
{ super.windowClosed(w);
  if(w==mainWindow)
    onAppQuit();
}
//========================================================================
// coursework for this app; each level gets a picture on first use
//========================================================================
public Coursework getCoursework()
{ Coursework cw=getCoursework(appKey);
  if(cw.getLevel(1).imageFile==null)
  { File [] images=Resource.listFiles("Pictures","jpg");
    for(int i=0;i<cw.getLevelCount();i++)
    { Level x=cw.getLevel(i+1);
      // Pictures are handed out in a cycle, so with 12 levels and 5 images level 6 reuses the
      // first; a file on level 1 marks this step as done.
      x.imageFile=images[i%images.length];
    }
  }
  return cw;
}
public Coursework getCoursework(String name)
{ return Coursework.get(this,name);
}
}
