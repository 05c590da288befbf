/*
 * Builds a Swing menu bar that owns its menus and popups, passes menu commands to one client, and
 * rebuilds three dynamic menus from application-wide pools. Menus made by newMenu and popups made
 * by makePopup are kept in lists so onNewLexicon can relabel them all. The recent-file, lexicon
 * and window menus are rebuilt only when their fields have been set and updateMenu is called with
 * the matching key.
 */
package com.tortavex.base;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JMenuBar;

public class MenuBarBase extends JMenuBar
{
    public Window        window;
    public MenuClient    client;
    
    public LinkedList    menus  = new LinkedList();
    public LinkedList    popups = new LinkedList();

    public Menu          recentMenu;
    public Menu          lexiconMenu;
    public Menu          windowMenu;

    public MenuItem      printItem;
    public MenuItem      undoItem;
    public MenuItem      redoItem;

    
    public
    MenuBarBase(Window w)
    {
        window = w;
    }

    public void
    setClient(MenuClient mc)
    {
        client = mc;
    }

    /**
     * Commands are dropped when no client is set. The client is written into the command before
     * dispatch, and any exception it throws is logged rather than passed up to the Swing event
     * thread.
     */
    public void
    doCommand(Command cmd)
    {
        if (client != null)
            {
                try
                    {
                        cmd.client = client;
                        client.doCommand(cmd);
                    }
                catch (Exception ex)
                    {
                        Log.exception(ex);
                    }
            }
    }
    
    public Popup
    makePopup()
    {
        Popup p = new Popup(this);
        popups.add(p);
        return p;
    }

    public Menu
    newMenu(Tag tag)
    {
        Menu m = new Menu(this, tag);
        add(m);
        menus.add(m);
        return m;
    }

    public void
    onNewLexicon()
    {
        for (Iterator it = menus.iterator(); it.hasNext(); ) {
            Menu m = (Menu) it.next();
            m.onNewLexicon();
        }
        for (Iterator it = popups.iterator(); it.hasNext(); ) {
            Popup p = (Popup) it.next();
            p.onNewLexicon();
        }
    }

    /**
     * Keys other than these three are ignored, and a null key throws because equals is called on
     * it.
     */
    public void
    updateMenu(String key)
    {
        if (key.equals("RecentFileMenu")) updateRecentFileMenu();
        else if (key.equals("LexiconMenu")) updateLexiconMenu();
        else if (key.equals("WindowMenu")) updateWindowMenu();
    }

    public void
    updateRecentFileMenu()
    {
        Menu menu = recentMenu;
        if (menu != null) {
            // Old items are removed first so each rebuild shows the pool's current order instead
            // of appending to the previous list.
            menu.removeAll();

            RecentPool   pool = App.inst.recentPool;
            for (int i = 0; i < pool.size(); i++) {
                MenuItem  item = menu.newItem(Command.LOAD_FILE_CMD);
                item.setTag(pool.getTag(i));
                item.setArg(pool.getFile(i));
            }
            menu.addSeparator();
            menu.newItem(Command.CLEAR_RECENT);
        }
    }

    public void
    updateLexiconMenu()
    {
        Menu menu = lexiconMenu;
        if (menu != null) {
            menu.removeAll();

            LexiconPool lexicons = App.inst.lexiconPool;
            for (int i = 0; i < lexicons.size(); i++) {
                Lexicon lex = lexicons.get(i);
                MenuCheckBox item = menu.newCheckBox(Command.LEXICON_CMD);
                // Only the pool's current lexicon gets a check mark.
                item.setSelected(lex == lexicons.curr);
                item.setTag(lex.tag);
                item.setArg(lex);
            }
        }
    }


    public void
    updateWindowMenu()
    {
        Menu menu = windowMenu;
        if (menu != null) {
            menu.removeAll();

            WindowPool windows = App.inst.windowPool;
            for (int i = 0; i < windows.size(); i++) {
                Window w = windows.get(i);
                // Windows without a non-empty menu label are left out of the menu.
                if (w.menuTag != null && w.menuTag.val.length() > 0) {
                    MenuCheckBox cbox = menu.newCheckBox(Command.WINDOW_CMD);
                    // forceSelected keeps this window's own entry checked and the others
                    // unchecked, even after a click toggles them.
                    cbox.forceSelected(w == window);
                    cbox.setTag(w.menuTag);
                    cbox.setArg(w);
                }
            }
        }
    }

}
