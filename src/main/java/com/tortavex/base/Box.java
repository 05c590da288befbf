/*
 * Integer rectangle with an empty flag, which is recomputed whenever the size changes: a width or
 * height of zero or less means empty. enclose grows a box to the union with another, intersects
 * and contains treat the right and bottom edges as outside, and map/invMap scale and offset a box
 * into a destination, rounding outward.
 */
package com.tortavex.base;

/**
* semi-public data object, as fast and simple as possible
*/
public class Box
{
  public boolean empty;
  public int x, y, w, h;

  public Box() { empty = true; }
  public Box(int x, int y, int w, int h) { setBounds(x, y, w, h); }

  public void clear() { setBounds(0, 0, -1, -1); } // negative size marks the box empty
  
  public void checkSize() { empty = (w <= 0 || h <= 0); }

  public void setBounds(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; checkSize(); }
  public void setDouble(double xx, double yy, double ww, double hh) {
    int x0 = (int) Math.floor(xx);
    int y0 = (int) Math.floor(yy);
    // Example: xx=1.5, ww=2 gives x0=1 and x1=ceil(3.5)=4, so the width is 4-1+1=4.
    int x1 = (int) Math.ceil(xx+ww); // flr-ceil => +1 okay
    int y1 = (int) Math.ceil(yy+hh);
    setBounds(x0, y0, x1-x0+1, y1-y0+1);
  }

  public void setOrigin(int x, int y) { this.x = x; this.y = y; }
  public void setSize(int w, int h) { this.w = w; this.h = h; checkSize(); }
  public void assign(Box box) { x = box.x; y = box.y; w = box.w; h = box.h; empty = box.empty; }

  public void enclose(Box box)
  {
    if (box.empty) {
      // nothing changes
    } else if (empty) {
      assign(box);
    } else {
      // Example: (0,0,2,2) enclosing (5,1,1,3) becomes (0,0,6,4); the flag can stay false because
      // both boxes were non-empty.
      int lft = Math.min(x, box.x);
      int top = Math.min(y, box.y);
      int rgt = Math.max(x+w, box.x+box.w);
      int btm = Math.max(y+h, box.y+box.h);
      x = lft;
      y = top;
      w = rgt - lft;
      h = btm - top;
    }
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof Box)) return false;
    return equals((Box) obj);
  }

  public boolean equals(Box box)
  {
    // Two empty boxes are equal whatever their coordinates.
    if (empty && box.empty) return true;

    return (
      x == box.x &&
      y == box.y &&
      w == box.w &&
      h == box.h
    );
  }

  public boolean intersects(Box clip)
  {
    if (empty || clip.empty) return false;
    // Touching edges do not count: a clip ending at clip.y+clip.h == y returns false.
    if (clip.y + clip.h <= y) return false;
    if (y + h <= clip.y) return false;
    if (clip.x + clip.w <= x) return false;
    if (x + w <= clip.x) return false;
    return true;
  }

  public boolean contains(int x, int y) {
    return (!empty) && this.x <= x && x < this.x+w && this.y <= y && y < this.y+h;
  }

  public Box map(Box dst, double scale, double dx, double dy)
  {
    dst.setDouble(x*scale+dx, y*scale+dy, w*scale, h*scale);
    return dst;
  }

  public Box invMap(Box dst, double scale, double dx, double dy)
  {
    dst.setDouble(
      (x-dx)/scale,
      (y-dy)/scale,
      w/scale,
      h/scale
    );
    return dst;
  }
}
