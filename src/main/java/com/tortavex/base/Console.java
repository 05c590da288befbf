/*
 * Output sink contract: show it, print messages with optional emphasis, report throwables.
 */
package com.tortavex.base;

public interface Console {
    public void show ();
    public void put (String msg, boolean emphasis);
    public void putThrowable (Throwable ex);
}
