/*
 * Keeps an ordered list of values, each wrapping a Tag and remembering its pool and position.
 * Values are added from strings or Tags and found by position or Tag key; each prints as its Tag's
 * current text.
 */
package com.tortavex.base;

import java.util.Iterator;
import java.util.LinkedList;

public class EnumPool
//===================
{
  public static class Value
  //-----------------------
  {
    public EnumPool parent;
    public Tag tag;
    /**
     * Set to the list size at add time, so it matches the list index as long as values are only
     * appended through add(Tag).
     */
    public int k;

    Value(EnumPool owner, Tag tag, int k) {  parent=owner;  this.tag=tag;  this.k=k;  }

    public String toString() {  return tag.val;  }
  }

  /**
   * Shared placeholder with no pool and index -1.
   */
  public static Value nullValue = new Value(null,Tag.NULL_ENUM,-1);

  public LinkedList lst = new LinkedList();

  public EnumPool() {}
  public EnumPool(String a)
  {
    add(a);
  }
  public EnumPool(String a, String b)
  {
    this(a);
    add(b);
  }
  public EnumPool(String a, String b, String c)
  {
    this(a,b);
    add(c);
  }

  public int size()           {  return lst.size();  }
  public Iterator iterator()  {  return lst.iterator();  }
  public Value get(int i)            {  return (Value) lst.get(i);  }
  public int indexOf(Value v)        {  return lst.indexOf(v);  }

  /**
   * Linear scan by Tag key; returns the first match, or null.
   */
  public Value getValue(String key)
  {
    for ( Iterator i = lst.iterator(); i.hasNext(); )
    {
      Value ev = (Value) i.next();
      if ( ev.tag.key.equals(key) )  return ev;
    }
    return null;
  }

  public Value add     (String s)       {  return add(Tag.get_tmp(s));  }
  public Value add     (Tag tag)        {  return add(tag,lst.size());  }

  /**
   * index is only stored in the Value; the value is still appended at the end.
   */
  public Value add(Tag tag, int index)
  //----------------------------------
  {
    Value v = new Value(this,tag,index);
    lst.add(v);
    return v;
  }
}
