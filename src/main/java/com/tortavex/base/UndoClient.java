/*
 * Callbacks invoked by UndoStack.pingClient: onUndoChange, then setDirtyFlag with the dirty state.
 */
package com.tortavex.base;

public interface UndoClient
   {
   public abstract void setDirtyFlag(boolean b);
   public abstract void onUndoChange();
   }
