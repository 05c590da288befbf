package com.tortavex.base;

import java.security.MessageDigest;

/**
 * Small helpers shared by the windows, widgets and school files.
 */
public class MiscUtil
{
  public static int clamp(int value, int lo, int hi)
  {
    return Math.max(lo, Math.min(hi, value));
  }

  public static float clamp(float value, float lo, float hi)
  {
    return Math.max(lo, Math.min(hi, value));
  }

  /**
   * One-way encoding of a password, as hex digits of its SHA-256 digest. The same text always
   * gives the same result, so a typed password is checked by encoding it again.
   */
  public static String encrypt(String s)
  {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] dig = md.digest(s.getBytes("UTF-8"));
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < dig.length; i++)
        buf.append(Integer.toHexString(0x100 | (dig[i] & 0xff)).substring(1));
      return buf.toString();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
