/*
 * Builds the menu bar: a file menu, a language menu that updateLexiconMenu fills once it is
 * assigned, and a help menu.
 */
package com.tortavex.math;

import com.tortavex.base.Command;
import com.tortavex.base.Menu;
import com.tortavex.base.MenuBarBase;
import com.tortavex.base.Tag;
import com.tortavex.base.Window;

public
class MenuBar extends MenuBarBase
{
public
MenuBar(Window w)
{ super(w);
  Menu m;

  m=newMenu(Tag.FILE_MENU);
  m.newItem(Command.PAGE_SETUP,80,1);
  printItem=m.newItem(Command.PRINT,80);
  // Preferences, Exit and About are added only when running on Windows.
  if(MathApp.inst.isWin)
  { m.addSeparator();
    m.newItem(Command.PREFERENCES);
    m.newItem(Command.EXIT);
  }
  lexiconMenu=newMenu(Tag.LANGUAGE_MENU);
  m=newMenu(Tag.HELP_MENU);
  m.newItem(Command.HELP);
  m.newItem(Command.REGISTER);
  m.newItem(Command.UPDATES);
  m.newItem(Command.ERROR_LOG);
  if(MathApp.inst.isWin)
  { m.addSeparator();
    m.newItem(Command.ABOUT);
  }
  updateLexiconMenu();
}
}
