/*
 * A do-nothing undoable operation whose redo reruns exec, and whose methods each return the op
 * itself.
 */
package com.tortavex.base;

public class Op
{
    public int batch = 0;
    public Op  exec() { return this; }
    public Op  undo() { return this; }
    public Op  redo() { exec(); return this; }
}
