/*
 * Loads the English, Spanish and French lexicon files, keyed by file name without its extension.
 * If the requested language is among them, its texts are applied to the Tags during construction.
 */
package com.tortavex.base;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class LexiconPool
//======================
{
  App app;
  Lexicon curr;

  HashMap map = new HashMap();
  LinkedList lst = new LinkedList();

  public LexiconPool(String lang)
  //-----------------------------
  {
    load();
    Lexicon lex = (Lexicon) map.get(lang);
    if ( lex != null )  setCurrLex(lex);
  }

  public int size()              {  return lst.size();  }
  public Lexicon get(int i)  {  return (Lexicon) lst.get(i);  }

  public void load()
  //----------------
  {
    load(Resource.getFile("Languages/en.txt"));
    load(Resource.getFile("Languages/es.txt"));
    load(Resource.getFile("Languages/fr.txt"));
    // Rebuilt from the map, so the order follows HashMap iteration, not load order.
    lst = new LinkedList(map.values());
  }

  public void load(File file)
  //--------------------------
  {
    String name = file.getName();
    // Drops the last four characters, so "en.txt" is keyed "en".
    name = name.substring(0,name.length()-4);
    Lexicon prev = (Lexicon) map.get(name);
    Lexicon lex = new Lexicon(file,prev);
    // Only the first file per name that declares *LANGUAGE enters the map. A later file with the
    // same name is linked after it through prev and applied with it down the chain.
    if ( prev == null && lex.tag != null )  map.put(name,lex);
  }

  void setCurrLex(Lexicon lex)
  //--------------------------
  {
    curr = lex;
    lex.changeTagVals();
  }

}
