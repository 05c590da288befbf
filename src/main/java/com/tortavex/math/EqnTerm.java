/*
 * Holds a number's digit tiles, units first, with its value and a column shift that aligns it with
 * other terms.
 */
package com.tortavex.math;

import java.util.Iterator;
import java.util.LinkedList;

public class EqnTerm {
    int value = 0;
    int shift = 0;
    LinkedList tileList = new LinkedList();
    public EqnTerm() { } 
    public EqnTerm(EqnTile tile) {
	addTile(tile);
    }
    public void addTile(EqnTerm src, int idx) { 
	addTile(src.getTile(idx));
    }
    /**
     * Each tile is one place higher: 5, 0, 3 gives 305. The value is summed as tiles are added,
     * not recomputed later.
     */
    public void addTile(EqnTile tile) {
	int n = size();
	int k = tile.value;
	for(int i = 0; i < n; i++) { 
	    k *= 10;
	}
	value += k;
	tileList.add(tile);
    }
    public int size() { return tileList.size(); }
    /**
     * Null outside the term; callers use this to detect a missing column.
     */
    public EqnTile getTile(int idx) { 
	if(idx < 0) { 
	    return null;
	}
	if(idx >= size()) { 
	    return null;
	}
	return (EqnTile)tileList.get(idx);
    }
    public void setBoxVisible(boolean flag) {
	Iterator it = tileList.iterator();
	while(it.hasNext()) { 
	    EqnTile tile = (EqnTile)it.next();
	    tile.setBoxVisible(flag);
	}
    }
    public void setTextVisible(boolean flag) {
	Iterator it = tileList.iterator();
	while(it.hasNext()) { 
	    EqnTile tile = (EqnTile)it.next();
	    tile.setTextVisible(flag);
	}
    }
    public void setHighlight(boolean flag) { 
	Iterator it = tileList.iterator();
	while(it.hasNext()) { 
	    EqnTile tile = (EqnTile)it.next();
	    tile.setHighlight(flag);
	}
    }
}
