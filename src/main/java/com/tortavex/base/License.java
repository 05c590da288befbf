/*
 * Holds and checks a registration for one application key. A code reads APP-TYPE-KEY and is
 * accepted when APP matches appKey and KEY equals calcKey of name+app+type; acceptance fills the
 * reg fields and flags. Licenses are read from and written to a property-list file with RegName
 * and RegCode entries. main prints codes for one sample name across several apps.
 */
package com.tortavex.base;

import java.io.File;

public class License
//==================
{
  public String appKey;
  public File file;  // the license file

  public String regName = "noname";
  public String regCode = "nocode";
  public String regType;  // e.g. "SCHOOL" or "FAMILY"
  public boolean valid = false;

  public boolean isFamily = false;
  public boolean isSchool = false;

  public License(String appKey, File file)
  //--------------------------------
  {
    this.appKey = appKey;
    valid = false;
    loadLicense(file);
  }

  /**
   * Returns true only if the file exists, is readable and non-empty, parses as a valid plist, and
   * both strings pass checkLicense; otherwise the fields are left as they were.
   */
  public boolean loadLicense(File file)
  //------------------------------------
  {
    this.file = file;
    boolean ok = false;
    if ( file != null  &&  file.exists() )
    {
      if ( file.canRead() && file.length() > 0 )
      {
        XML.PList plist = XML.load(file);
        if ( plist.valid )
        {
          XML.DictElt dict = plist.dict;
          String name = dict.getString("RegName",null);
          String code = dict.getString("RegCode",null);
          if ( name != null  &&  code != null )
          {
            ok = checkLicense(name,code);
          }
        }
      }
    }
    return ok;
  }

  public boolean saveLicense(File file)
  //------------------------------------
  {
    this.file = file;
    XML.PList plist = XML.makePList();
    XML.DictElt dict = plist.dict;
    dict.putString("RegName",regName);
    dict.putString("RegCode",regCode);
    // Saves whatever regName and regCode hold, which are the placeholders if nothing was accepted.
    return plist.save(file);
  }

  public boolean checkLicense(String name, String code)
  //----------------------------------------------------
  {
    if ( name==null || code==null )  return false;

    // Limit 3 keeps any further dashes in the key, so "APP-TYPE-0123-4567-8901" gives APP, TYPE
    // and "0123-4567-8901", which is calcKey's format.
    String[] lst = code.split("-",3);
    if ( lst.length != 3 )  return false;
    name = name.trim();
    String curr = appKey.trim().toUpperCase();
    String app  = lst[0].trim().toUpperCase();
    String type = lst[1].trim().toUpperCase();
    String key  = lst[2].trim().toUpperCase();

    if ( app.equals(curr) )
    {
      // Name case is kept here, but calcKey uppercases the whole string, so names that differ only
      // in case get the same key.
      String target = calcKey(name+app+type);
      if ( key.equals(target) )
      {
        regName = name;
        regType = type;
        // The code is stored as given, untrimmed, while regType is uppercase.
        regCode = code;
        valid = true;
        isFamily = type.equals("FAMILY");
        isSchool = type.equals("SCHOOL");
        return true;
      }
    }
    return false;
  }

  /**
   * Mixes each character into one of 12 decimal digits of a fixed seed. The position steps by 5
   * mod 12, visiting 0,5,10,3,8,1,… so every slot is touched once per 12 characters. Digit 0 is
   * then forced to '0', and the result is grouped as XXXX-XXXX-XXXX.
   */
  public String calcKey(String s) // called by checkLicense and by the main routine for key-generation
  //--------------------------------------------------------------------------------------------------------
  {
    s = s.trim().toUpperCase();
    StringBuffer digits = new StringBuffer("024813570248");
    int idx = 0;
    for ( int i=0; i<s.length(); i++ )
    {
      char c = s.charAt(i);

      int prv = Character.digit(digits.charAt(idx),10);
      // c adds its numeric code; e.g. digit 3 and 'A' (65) give (3+65)%10 = 8.
      int nxt = (prv + c) % 10;
      digits.setCharAt(idx,(char) ('0' + nxt));
      idx = (idx + 5) % digits.length();
    }
    digits.setCharAt(0,'0');  // first digit is always zero
    String res =
      digits.substring(0,4)+"-"+
      digits.substring(4,8)+"-"+
      digits.substring(8,12);
    return res;
  }

  public static void main(String[] args)
  //------------------------------------
  {
    String name = "Demo Learning Center";
    String type = "SCHOOL";

    String[] apps = {"MATHONE","MATHTWO","REPORTWRITER"};

    Log.message("");
    Log.message("\tRegName: "+name);
    for ( int i=0; i<apps.length; i++ )
    {
      // A null file means nothing is loaded; only calcKey is used.
      License lic = new License(apps[i],null);
      String key = lic.calcKey(name+apps[i]+type);
      String code = apps[i]+"-"+type+"-"+key;
      Log.message("\tRegCode: "+code);
    }
    Log.message("");
  }
}
