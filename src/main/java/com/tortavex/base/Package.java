/*
 * Holds a name and a set of symbols, where adding an equal symbol again has no effect.
 */
package com.tortavex.base;

import java.util.HashSet;
import java.util.Set;

class Package
{
    String  name;
    Set     set = new HashSet();

    Package(String s) { name = s; }

    void addSymbol(Symbol sym) { set.add(sym); }

}
