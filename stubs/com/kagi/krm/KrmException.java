// Stand-in for Kagi's registration module (com.kagi.krm), a billing service that can't be had
// here. Only the members that Card_licbuy calls.
package com.kagi.krm;

public class KrmException extends Exception
{
  public KrmException(String msg)
  {
    super(msg);
  }
}
