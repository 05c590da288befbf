/*
 * A checkable menu entry that carries a command and an argument and relabels itself from a tag.
 * When clicked, it sends the command to its own client, or through its menu bar if it has none.
 */
package com.tortavex.base;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

public class MenuCheckBox extends JCheckBoxMenuItem implements ActionListener
{
    MenuBarBase  menubar;
    MenuClient  client;
    public Command  cmd;
    public Tag      tag;
    public Object   arg;
    public boolean forceSel = false;
    public boolean forceVal = false;

    MenuCheckBox(MenuBarBase mb, Command cmd)
    {
        super(cmd.tag.val);
        menubar = mb;
        this.cmd = cmd;
        addActionListener(this);
    }

    public void
    forceSelected(boolean x)
    {
        // Once forced, the checked state is restored after every click, so the user's toggle does
        // not stick.
        forceSel = true;
        forceVal = x;
        setSelected(x);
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
        // The command object carries this entry's argument, and each click overwrites it.
        cmd.arg = arg;
        if (client != null)
            client.doCommand(cmd);
        else
            menubar.doCommand(cmd);
        if (forceSel) setSelected(forceVal);
    }
}
