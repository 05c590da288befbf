/*
 * A plain menu entry that carries a command and an argument, can show a keyboard shortcut, and
 * relabels itself from a tag. On a click it sends the command to its own client, or through its
 * menu bar if it has none.
 */
package com.tortavex.base;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class MenuItem extends JMenuItem implements ActionListener
{
    MenuBarBase  menubar;
    MenuClient  client;
    public Command  cmd;
    public Tag      tag;
    public Object   arg;

    MenuItem(MenuBarBase mb, Command cmd, int key, int mods)
    {
        super(cmd.tag.val);
        menubar = mb;
        this.cmd = cmd;
        // A key of zero means no shortcut. Otherwise the platform's menu shortcut modifier is
        // added to the given modifiers.
        if (key != 0) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            mods |= tk.getMenuShortcutKeyMask();
            KeyStroke ks = KeyStroke.getKeyStroke(key, mods);
            setAccelerator(ks);
        }
        addActionListener(this);
    }

    public void
    setTag(Tag t)
    {
        tag = t;
        fixtext();
    }

    public void
    setArg(Object a)
    {
        arg = a;
    }

    public void
    onNewLexicon()
    {
        fixtext();
    }

    public void
    fixtext()
    {
        // Without its own tag, the entry falls back to the command's label.
        Tag t = (tag != null) ? tag : cmd.tag;
        setText(t.val);
    }

    public void
    setClient(MenuClient c)
    {
        client = c;
    }

    public void
    actionPerformed(ActionEvent ev)
    {
        cmd.arg = arg;
        if (client != null)
            client.doCommand(cmd);
        else
            menubar.doCommand(cmd);
    }
}
