/*
 * One localization entry: a key, its values keyed by two-letter language code, and a count of
 * source references; entries sort by key.
 */
package com.tortavex.base;

import java.util.HashMap;

class Symbol implements Comparable
   {
   String key;
   HashMap values;
   int refcount;

   Symbol(String s)
      {
      values = new HashMap();
      refcount = 0;
      key = s;
      }

   void addKeyVal(String key, String val)
      {values.put(key,val);}

   public int compareTo(Object obj)
      {
      Symbol sym = (Symbol) obj;
      return key.compareTo(sym.key);
      }
   }
