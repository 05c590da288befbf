/*
 * Reads one language's UTF-8 file of key=value lines and writes the values into the shared Tag
 * texts. Lexicons for the same language form a doubly linked chain. Construction reads only up to
 * the *LANGUAGE header to learn the language. The full read happens in changeTagVals, which then
 * continues down the chain, so later files override earlier ones.
 */
package com.tortavex.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;

public class Lexicon // a single Lexicon contains a single language
//==============
{
  File file;
  Tag tag;

  Lexicon prev;
  Lexicon next;

  LinkedList lst = new LinkedList();

  /**
   * One key and its text, kept in file order; a repeated key wins by coming later when applied.
   */
  class Pair
  //--------
  {
    String key;
    String val;
    Pair(String key, String val)  {  this.key=key; this.val=val; }
  }

  Lexicon(File file, Lexicon prev)
  //------------------------------
  {
    this.file = file;
    if ( prev != null )  {  this.prev = prev;  prev.next = this;  }
    // Reading stops at *LANGUAGE, so lst stays empty unless entries come before the header.
    load(true);
  }

  public void load(boolean hdrOnly)
  //-------------------------------
  {
    FileInputStream fis = null;
    try
    {
      int errors = 0;
      fis = new FileInputStream(file);
      InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
      BufferedReader reader = new BufferedReader(isr);
      Pair pendingPair = null;

      while ( true )
      {
        String txt = reader.readLine();
        if ( txt == null )  break;
        txt = txt.trim();
        // a blank line is no entry, unless it ends a continued value
        if ( txt.length() == 0 && pendingPair == null )  continue;

        // A line with no '=' or starting with '=' is logged; the file path is logged only before
        // the first such line.
        int eqidx = txt.indexOf('=');
        boolean escape = txt.endsWith("\\");

        if ( pendingPair != null )
        {
          // The previous line's trailing backslash stays in val, so adding "n" produces the two
          // characters \ and n. E.g. "a=one\" followed by "two" gives "one\ntwo". A following
          // blank line also ends the value.
          pendingPair.val += "n"+txt;
          if ( ! escape )  pendingPair = null;
        }
        else if ( eqidx <= 0 )
        {
          if ( ++errors == 1 )  Log.error("Lexicon read error: "+file.getPath());
          Log.error("  >"+txt);
        }
        else
        {
          pendingPair = null;
          String key = txt.substring(0,eqidx).trim();
          String val = txt.substring(eqidx+1).trim();
          // The header sets the language tag and isn't stored as an entry.
          if ( key.equals("*LANGUAGE") )  {  tag = Tag.get(val);  if (hdrOnly)  break;  }
          else
          {
            Pair p = new Pair(key,val);
            if ( escape )  pendingPair = p;
            lst.add(p);
          }
        }
      }
      reader.close();
      isr.close();
      fis.close();
    }
    catch ( Exception e )
    {
      Log.error("Lexicon read error: "+file.getPath());
      Log.exception(e);
    }
    finally
    {
      try  {  if ( fis != null )  fis.close();  }  catch ( Exception e ) {}
    }
  }

  public void changeTagVals()
  //-------------------------
  // Each tag can be associated with one Lexicon.
  // We simply change (or define) the val strings
  // associated with the Tags by this Lexicon.
  // Other Lexicons in the chain will overwrite.
  //
  {
    load(false);
    for ( Iterator i = lst.iterator(); i.hasNext(); )
    {
      Pair p = (Pair) i.next();
      Tag tag = Tag.get(p.key);
      tag.val = p.val;
    }
    if ( next != null )  next.changeTagVals();
  }
}
