/*
 * Builds and tracks one of two fixed courses of spiral levels, each course created once and cached
 * in a static field by get. The constructor changes shared Gen settings between calls to Gen.make
 * or Gen.mix and wraps each result in a Level through addLevel, which numbers levels from 1.
 * setBookmark pushes saved progress into every level, then recomputes the course's passed flag and
 * marks the first unpassed level as current.
 */
package com.tortavex.math;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * smallest unit of coursework for a student.
 * contains several spiral levels that progress from
 * easy to harder tasks.
 */
  class Coursework
{
  
  static Coursework one;
  static Coursework two;
  
  /**
   * Returns the cached course for name, building it on first request with the given app; a later
   * call with a different app still gets the first instance, and any other name yields null.
   */
  public static Coursework get(MathApp app, String name)
  {
    if (name.equals("MathOne")) {
      if (one == null) {
        one = new Coursework(app,1);
      }
      return one;
    }
    if (name.equals("MathTwo")) {
      if (two == null) {
        two = new Coursework(app, 2);
      }
      return two;
    }
    return null;
  }
  
  public static int NUM_LEVELS = 12;
  
  MathApp app;
  LinkedList levels;
  boolean passed = false;
  
  // constructor.
  public Coursework(MathApp app, int id) {
    this.app = app;
    levels = new LinkedList();
    
    int ADD = Problem.ADD;
    int SUB = Problem.SUB;
    int MUL = Problem.MUL;
    int DIV = Problem.DIV;
    
    // Resets the shared Gen settings so one course's construction does not start from values left
    // by the other; each group below assigns them before the make calls that follow. Both branches
    // add 12 levels, matching NUM_LEVELS; any other id adds none.
    Gen.s_carry = 0;
    Gen.s_horiz = 0;
    Gen.s_manip = 0;
    Gen.s_remdr = 0;
    
    if (id == 1) {
      
      Gen.s_horiz = 100;
      Gen.s_manip = 100;
      addLevel(Gen.make(ADD,0,5));
      
      Gen.s_horiz = 66;
      Gen.s_manip = 66;
      addLevel(Gen.make(ADD,0,10));
      
      Gen.s_horiz = 33;
      Gen.s_manip = 33;
      addLevel(Gen.make(SUB,0,20,0,9));
      
      Gen.s_manip = 0;
      Gen.s_horiz = 0;
      addLevel(Gen.make(ADD,0,10));
      addLevel(Gen.make(SUB,0,20,0,20));
      addLevel(Gen.mix(Gen.make(ADD,0,10),Gen.make(SUB,0,10)));
      
      Gen.s_carry = 0;
      addLevel(Gen.make(ADD,10,99));
      Gen.s_carry = 75;
      addLevel(Gen.make(ADD,10,99));
      
      Gen.s_carry = 0;
      addLevel(Gen.make(SUB,10,99));
      Gen.s_carry = 75;
      addLevel(Gen.make(SUB,10,99));
      
      Gen.s_carry = 0;
      addLevel(Gen.mix(Gen.make(ADD,100,999),Gen.make(SUB,100,999)));
      Gen.s_carry = 75;
      addLevel(Gen.mix(Gen.make(ADD,100,999),Gen.make(SUB,100,999)));
      
    }
    
    if (id == 2) {
      Gen.s_horiz = 100;
      Gen.s_manip = 100;
      addLevel(Gen.make(MUL,0,5));
      
      Gen.s_horiz = 50;
      Gen.s_manip = 50;
      addLevel(Gen.make(MUL,1,10,0,10));
      addLevel(Gen.make(MUL,1,10,1,10));
      
      Gen.s_horiz = 100;
      Gen.s_manip = 100;
      addLevel(Gen.make(DIV,1,10,1,9));
      Gen.s_horiz = 50;
      Gen.s_manip = 50;
      addLevel(Gen.make(DIV,1,10,2,9));
      addLevel(Gen.make(DIV,1,10,2,9));
      
      Gen.s_horiz = 0;
      Gen.s_manip = 0;
      
      Gen.s_carry = 0;
      addLevel(Gen.mix(Gen.make(MUL,1,10),Gen.make(DIV,1,10,2,10)));
      Gen.s_carry = 33;
      addLevel(Gen.make(MUL,100,999,1,9));
      Gen.s_carry = 66;
      addLevel(Gen.mix(Gen.make(MUL,100,999,10,99),Gen.make(MUL,100,999)));
      
      Gen.s_remdr = 0;
      addLevel(Gen.make(DIV,10,99,2,9));
      Gen.s_remdr = 33;
      addLevel(Gen.make(DIV,10,99,19,99));
      Gen.s_remdr = 66;
      addLevel(Gen.mix(Gen.make(MUL,100,999),Gen.make(DIV,10,99)));
      
    }    
  }

  /**
   * Every level first loses its current flag, so at most one level, the first not passed, ends up
   * current; when all are passed none is, and passed becomes true.
   */
  public void setBookmark(int ilevel, int imask) {
    Iterator it = levels.iterator();
    while (it.hasNext()) {
      Level x = (Level)it.next();
      x.setBookmark(ilevel,imask);
      x.setCurrent(false);
    }
    passed = allPassed();
    
    Level curr = getNextLevel();
    if (curr != null) {
      curr.setCurrent(true);
    }
  }
  
  public void addLevel(Gen gen) {
    // Indices start at 1: the first level added gets 1, and getLevel subtracts one to reach list
    // position 0.
    int idx = levels.size() + 1;
    Level x = new Level(this, idx, gen);
    levels.add(x);
  }
  
  public int getLevelCount() {
    return levels.size();
  }
  
  public Level getLevel(int idx) {
    return (Level) levels.get(idx-1);
  }
  
  public Level getNextLevel() {
    Iterator it = levels.iterator();
    while (it.hasNext()) {
      Level x = (Level) it.next();
      if (!x.passed) {
        return x;
      }
    }
    return null;
  }
  
  public void updateScore() {
    passed = allPassed();
  }
  
  /**
   * An empty list counts as all passed.
   */
  public boolean allPassed() {
    Iterator it = levels.iterator();
    while (it.hasNext()) {
      Level x = (Level) it.next();
      if (!x.passed) {
        return false;
      }
    }
    return true;
  }
  
}
