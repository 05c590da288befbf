/*
 * Passes any Throwable to Log.handleThrowable and drops any exception that raises.
 */
package com.tortavex.base;

public class LogException
//========================
{
  public void handle(Throwable t)
  {
    try         {  Log.handleThrowable(t);  }
    catch ( Exception ex ) { };
  }
}
