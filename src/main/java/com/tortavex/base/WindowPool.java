/*
 * Keeps the application's windows in a list in insertion order. Windows are looked up by poolname
 * or index, and adding or removing one refreshes the "WindowMenu".
 */
package com.tortavex.base;

import java.util.Iterator;
import java.util.LinkedList;

public class WindowPool
{
  WindowPool() {}
  
  public Window getWindow(String name)
  {
    for (Iterator it = lst.iterator(); it.hasNext(); )
    {
      Window w = (Window) it.next();
      // name must be non-null; the first match wins, and windows with a null poolname never match.
      if (name.equals(w.poolname)) return w;
    }
    return null;
  }
   
  public boolean isEmpty() { return lst.isEmpty(); }
  
  public Iterator iterator() { return lst.iterator(); }

  public int size() { return lst.size(); }
  
  public Window get(int i) { return (Window)lst.get(i); }

  public Window getLast() { return (Window)lst.getLast(); }
  
  public void addWindow(Window win) { lst.add(win); App.inst.updateMenus("WindowMenu"); }
  
  public void removeWindow(Window win) { lst.remove(win); App.inst.updateMenus("WindowMenu"); }
  
  public LinkedList lst = new LinkedList();
}
