/*
 * Declares the receiver that menu entries and menu bars hand their commands to.
 */
package com.tortavex.base;

public interface MenuClient
{
    public void doCommand(Command cmd);
    public void onBadCommand(Command cmd);
}
