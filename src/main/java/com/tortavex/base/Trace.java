/*
 * Passes a trace message unchanged to Log.message.
 */
package com.tortavex.base;

public class Trace
   {
   public static void msg(String s)
      {Log.message(s);}
   }
