/*
 * Sends messages, warnings, errors and stack traces to stderr and, once init installs a Console,
 * to that console too, flagging errors. init also replaces System.out and System.err with streams
 * that buffer bytes and pass the text to put on each flush, so ordinary prints reach the console.
 */
package com.tortavex.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class Log
//===============
{
  public static Console console;
  /**
   * Captured at class load, before init swaps System.out and System.err, so put writes to the real
   * streams instead of looping back through ConsoleStream.
   */
  public static PrintStream stdout = System.out;
  public static PrintStream stderr = System.err;
  public static boolean DEBUG = true;  // also echo to stderr when a console exists

  public static void init(Console c)
  //--------------------------------
  {
    // c must not be null; test throws otherwise.
    Log.test(c != null);
    console = c;
    // Autoflush makes each println flush, sending the line through ConsoleStream.flush.
    System.setOut(new PrintStream(new ConsoleStream(c,false),true));
    System.setErr(new PrintStream(new ConsoleStream(c,true),true));
  }

  public static void debugger_break() {  int k=0;  }  // put a break point here

  public static void message(String s) {  put(s+"\n",false);  }
  public static void warning(String s) {  put("WARNING: "+s+"\n",true);  }
  public static void   error(String s) {  put("ERROR: "  +s+"\n",true);  }

  public static void     test(boolean ok) {  if ( ! ok ) jump("test failed");  }
  /**
   * Logs msg as an error, then throws a RuntimeException carrying it.
   */
  public static void     jump(String msg) {  debugger_break();  error(msg);  throw new RuntimeException(msg);  }
  public static void printStack()         {  RuntimeException e = new RuntimeException("STACK TRACE");  e.fillInStackTrace();  exception(e);  }

  public static void put(String msg, boolean err)
  //---------------------------------------
  {
    // With DEBUG on, stderr always gets output; with it off, only when there is no console.
    if      ( DEBUG     )       stderr.print(msg);
    else if ( console == null )  stderr.print(msg);
    if ( console != null )  console.put(msg,err);
  }

  public static void exception(Exception e)
  //---------------------------------------
  {
    debugger_break();
    handleThrowable(e);
  }

  public static void handleThrowable(Throwable t)
  //---------------------------------------
  {
    if      ( DEBUG     )       t.printStackTrace(stderr);
    else if ( console == null )  t.printStackTrace(stderr);
    if ( console != null )  console.putThrowable(t);
  }

  static class ConsoleStream extends OutputStream
  //---------------------------------------------
  {
    private Console console;
    private boolean err;
    private ByteArrayOutputStream bfr = new ByteArrayOutputStream(1024);

    public ConsoleStream(Console c, boolean err)
    {
      console = c;
      this.err = err;
    }

    public void write(int b)
    {
      try          {  bfr.write(b);  }
      catch (Exception e) {}
    }

    public void flush() throws IOException
    {
      try
      {
       super.flush();
      }
	      catch (IOException e)
	    {}

      // Sends all buffered bytes as one string in the platform charset, partial lines included,
      // then clears the buffer; unflushed bytes stay held.
      Log.put(bfr.toString(), err);
      bfr.reset();
    }

  }

}
