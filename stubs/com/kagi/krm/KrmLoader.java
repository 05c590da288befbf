// Stand-in for Kagi's registration module (com.kagi.krm), a billing service that can't be had
// here. Only the members that Card_licbuy calls. No payment can be made: the purchase window
// reports that it is up, then the transaction ends unpaid, with no registration code.
package com.kagi.krm;

import java.util.Hashtable;

public class KrmLoader
{
  /** The status a paid purchase ends with; this stand-in never reaches it. */
  public static final int STATUS_PAID = 5000;
  /** The status this stand-in ends with: the buyer left without paying. */
  public static final int STATUS_UNPAID = 5001;

  String initString;
  KrmListener listener;
  KrmUrlLauncher launcher;
  Hashtable acg = new Hashtable();
  boolean dualNames, debug, verbose, showRegcode;
  int status = 0;

  public KrmLoader(String initString, KrmListener listener) throws KrmException
  {
    if (initString == null || listener == null)
      throw new KrmException("init string and listener are required");
    this.initString = initString;
    this.listener = listener;
  }

  public void setUrlLauncher(KrmUrlLauncher launcher) { this.launcher = launcher; }
  public void setACGDictionary(Hashtable acg) { this.acg = acg; }
  public void setUseDualNames(boolean x) { dualNames = x; }
  public void setDebugEnabled(boolean x) { debug = x; }
  public void setUseVerboseConnection(boolean x) { verbose = x; }
  public void setShowRegcodeToUser(boolean x) { showRegcode = x; }

  public void invokeUserInterface() throws KrmException
  {
    listener.krmDataEntryWindowIsUp();
    status = STATUS_UNPAID;
    listener.krmTerminated(status, null);
  }

  public int getTransactionStatus() { return status; }
  public String getXMLContent() { return null; }
  public String getUserName() { return (String) acg.get("RegName"); }
  public String getRegCode() { return null; }
}
