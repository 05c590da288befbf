// Stand-in for Kagi's registration module (com.kagi.krm), a billing service that can't be had
// here. Only the members that Card_licbuy calls.
package com.kagi.krm;

public interface KrmListener
{
  public void krmDataEntryWindowIsUp();
  public void krmTerminated(int krmStatus, KrmException krmException);
}
