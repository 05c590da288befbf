/*
 * A Swing menu labelled with a Tag's current text. It records the items, check boxes and submenus
 * it creates, so onNewLexicon can relabel itself and each child after the Tag texts change
 * language.
 */
package com.tortavex.base;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JMenu;

public class Menu extends JMenu
//=============================
{
  public MenuBarBase menubar;
  Tag tag;

  /**
   * Only children made through the new* methods are tracked; components added directly aren't
   * relabelled.
   */
  LinkedList items = new LinkedList();
  LinkedList boxes = new LinkedList();
  LinkedList menus = new LinkedList();

  public Menu(MenuBarBase menubar, Tag tag)
  //---------------------------------------
  {
    super(tag.val);
    this.menubar = menubar;
    this.tag = tag;
  }

  /**
   * Also clears the tracking lists, so relabelling skips removed children.
   */
  public void removeAll()
  {
    super.removeAll();
    items.clear();
    boxes.clear();
    menus.clear();
  }

  /**
   * 0 is passed for a missing key and modifiers.
   */
  public MenuItem       newItem(Command cmd)             {  return newItem(cmd,0,0);  }
  public MenuItem       newItem(Command cmd, int key)    {  return newItem(cmd,key,0);  }

  public MenuItem newItem(Command cmd, int key, int mods)
  {
    MenuItem item = new MenuItem(menubar,cmd,key,mods);
    add(item);
    items.add(item);
    return item;
  }

  public MenuCheckBox newCheckBox(Command cmd)
  //------------------------------------------
  {
    MenuCheckBox cbox = new MenuCheckBox(menubar,cmd);
    add(cbox);
    boxes.add(cbox);
    return cbox;
  }

  public Menu  newSubMenu (Tag tag)
  //-------------------------------
  {
    Menu menu = new Menu(menubar,tag);
    add(menu);
    menus.add(menu);
    return menu;
  }

  /**
   * Relabels itself, then items, check boxes and submenus in that order. Submenus recurse, so a
   * call on a top menu covers the whole tree.
   */
  void onNewLexicon()
  //-----------------
  {
    setText(tag.val);
    for ( Iterator i=items.iterator(); i.hasNext(); )
    {
      MenuItem item = (MenuItem) i.next();
      item.onNewLexicon();
    }
    for ( Iterator i=boxes.iterator(); i.hasNext(); )
    {
      MenuCheckBox cbox = (MenuCheckBox) i.next();
      cbox.onNewLexicon();
    }
    for ( Iterator i=menus.iterator(); i.hasNext(); )
    {
      Menu menu = (Menu) i.next();
      menu.onNewLexicon();
    }
  }
}
