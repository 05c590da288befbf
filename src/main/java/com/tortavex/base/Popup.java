/*
 * A popup menu whose items and submenus are tied to the same menu bar, so their commands take the
 * menu bar's dispatch path unless they are given a client.
 */
package com.tortavex.base;

import java.awt.event.MouseEvent;
import java.util.LinkedList;

import javax.swing.JPopupMenu;

public class Popup extends JPopupMenu
{
    MenuBarBase  menubar;
    LinkedList    items = new LinkedList();
    LinkedList    menus = new LinkedList();

    public Popup (MenuBarBase mb)
    {
        menubar = mb;
    }

    public void onNewLexicon()
    {
    }

    public MenuItem
    newItem(Command cmd)
    {
        MenuItem item = new MenuItem(menubar, cmd, 0, 0);
        add(item);
        items.add(item);
        return item;
    }

    public Menu
    newSubMenu(Tag tag)
    {
        Menu menu = new Menu(menubar, tag);
        add(menu);
        menus.add(menu);
        return menu;
    }

    public void
    showHook(MouseEvent e)
    {
        // Shows the popup at the mouse position, inside the component that received the event.
        show(e.getComponent(), e.getX(), e.getY());
    }



}
