package com.tortavex.util;

import java.io.IOException;

/**
 * Hands a web or mailto address to the system, which opens the browser or mail client.
 */
public class BrowserLauncher {

   public static void openURL(String url) throws IOException {
      String os = System.getProperty("os.name").toLowerCase();
      String[] cmd;
      if (os.startsWith("mac"))
         cmd = new String[] { "open", url };
      else if (os.startsWith("windows"))
         cmd = new String[] { "rundll32", "url.dll,FileProtocolHandler", url };
      else
         cmd = new String[] { "xdg-open", url };
      // Throws when the command can't be started, so the caller can log it.
      Runtime.getRuntime().exec(cmd);
   }
}
