/*
 * An equation widget whose tiles, annotations and lines are built by EqnPack.go in the constructor
 * through addTile, addAnno, addLine, addStep and init. Tiles carry positions in layout units;
 * addTile grows a bounding box that layoutWidget turns into a scale and offset, and putTile and
 * putLine convert each item to pixels. Input flows from handleDigit into the current EqnStep,
 * advancing through stepList until no step remains. A timer toggles a shared blink phase applied
 * to the single blinkTile.
 */
package com.tortavex.math;

import com.tortavex.base.Device;
import com.tortavex.widget.WCard;
import com.tortavex.widget.WGroup;
import com.tortavex.widget.WTimer;
import com.tortavex.widget.Widget;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * math equation. contains multiple parts
 *
 */
class Eqn
extends WGroup
{

  Problem problem;
  EqnManip manip;
  public boolean isPrint = false;
  
  /**
   * The bounds start at 0, so the box always includes the layout origin; mag stays -1 until the
   * first layout.
   */
  float lft;               // left most tile
  float rgt;               // rightmost tile
  float top;               // top most tile
  float btm;               // bottom most tile
  float mag;               // magnification factor
  float dx;                // translation
  float dy;
  
  // the usual configuration
    float tileHeight = 10.0f;  // height of tiles as used in layout
  
  EqnTerm    aTerm;
  EqnTile    opTile;
  EqnTerm    bTerm;
  EqnTile    eqTile;
  EqnLine    eqLine;
  EqnTerm    cTerm;
        
  LinkedList stepList = new LinkedList();  
  LinkedList tileList = new LinkedList();   
  LinkedList annoList = new LinkedList();
  LinkedList lineList = new LinkedList();
  
  int stepIdx;
  EqnStep currStep;

  boolean done = false;
  boolean correct = false;
  
  boolean blinkFlag;
  EqnTile blinkTile;
  WTimer blinkTimer;

  Eqn(WCard card, Widget parent, Problem problem) {
    super(card, parent);
    this.problem = problem;
    
    lft = 0;
    rgt = 0;
    top = 0;
    btm = 0;
    mag = -1;
    
    glueW = 1.0;
    glueH = 1.0;
    
    EqnPack.go(this, problem);
    
  }

  public void showFirstStep() {
    showTerms();
    setStep(0);
  }
  
  // hook up references
  public void init(EqnTerm a, EqnTile op, EqnTerm b, EqnTile eqt, EqnLine eql, EqnTerm c)
  {
    aTerm = a;
    opTile = op;
    bTerm = b;
    eqTile = eqt;
    eqLine = eql;
    cTerm = c;
  }


  
  public void showTerms()
  {
    if (aTerm != null) {
        aTerm.setTextVisible(true);
        aTerm.setBoxVisible(true);
    }
    if (opTile != null) {
        opTile.setTextVisible(true);
    }
    if (bTerm != null) {
        bTerm.setTextVisible(true);
        bTerm.setBoxVisible(true);
    }
    if (eqTile != null) {
        eqTile.setTextVisible(true);
    }
    if (eqLine != null) {
        eqLine.setVisible(true);
    }
    if (cTerm != null) {
        cTerm.setBoxVisible(true);
    }
  }
  
  
  public void showAll()
  {
    removeAnnos();
    Iterator it;
    it = tileList.iterator();
    while (it.hasNext()) {
      EqnTile tile = (EqnTile) it.next();
      tile.setTextVisible(true);
      tile.setBoxVisible(!tile.isOp);
    }
    it = lineList.iterator();
    while (it.hasNext()) {
      EqnLine line = (EqnLine) it.next();
      line.setVisible(true);
    }
  }
  
  /**
   * An index past the last step leaves currStep null, which makes handleDigit ignore further
   * input.
   */
  public void setStep(int idx)
  {
    stepIdx = idx;
    currStep = null;
    if (stepIdx < stepList.size()) {
      currStep = (EqnStep) stepList.get(stepIdx);
      currStep.start();
    }
  }
      
  public void startBlinking()
  {
    blinkTimer = new WTimer(this, 1000);
    blinkTimer.start();              
  }
  
  public void stopBlinking()
  {
    if (blinkTimer != null) {
      blinkTimer.stop();
      blinkTimer = null;
    }
  }
  
  /**
   * Only the timer currently stored counts, so a tick from a stopped timer does not flip the
   * phase.
   */
  public void onTimerFired(WTimer src)
  {
    if (src == blinkTimer) {
      toggleBlinkFlag();
    }
  }
  
  public void toggleBlinkFlag()
  {
    blinkFlag = !blinkFlag;
    if (blinkTile != null) {
      blinkTile.setBlink(blinkFlag);
    }
  }
  
  /**
   * The previous tile is switched off before the swap, and the new one starts in the current phase
   * rather than waiting for the next tick.
   */
  public void setBlinkTile(EqnTile tile)
  {
    if (blinkTile != null) {
      blinkTile.setBlink(false);
    }
    blinkTile = tile;
    if (blinkTile != null) {
      blinkTile.setBlink(blinkFlag);
    }
  }
    
  /**
   * Returns whatever the step reports; once a step says it is done the next one starts right away,
   * and after the last one the equation is marked done.
   */
  public boolean handleDigit(int input)
  {
    boolean res = false;
    if (currStep != null) {
      res = currStep.handleDigit(input);
      if (currStep.done) {
        // setStep starts the next step, if there is one
        setStep(stepIdx+1);
        if (currStep == null)
          done = true;
      }
    }    
    return res;
  }
  
  public void setCorrect(boolean c)
  {
    done = true;
    correct = c;
    removeAnnos();
    setBlinkTile(null);
    Iterator it;
    it = tileList.iterator();
    while (it.hasNext()) {
      EqnTile tile = (EqnTile) it.next();
      tile.setTextVisible(true);
      tile.setHighlight(false);
    }
    repaint();
  }
  
  public void addStep(EqnStep step) {
    step.eqn = this;
    stepList.add(step);
  }
  
  /**
   * Annotations are added through addAnno, which skips this bounds update, so they never change
   * the scale.
   */
  public void addTile(EqnTile tile) {
    tile.eqn = this;
    tileList.add(tile);
    lft = Math.min(lft,tile.lft);
    rgt = Math.max(rgt,tile.rgt);
    top = Math.min(top,tile.top);
    btm = Math.max(btm,tile.btm);
  }
  
  /**
   * The anno joins tileList so later layouts move it, and is placed at once with the current mag
   * and offsets.
   */
  public void addAnno(EqnAnno anno)
  {
    anno.eqn = this;
    tileList.add(anno);
    annoList.add(anno);
    
    putTile(anno);
  }
  
  public void removeAnnos()
  {
    while (!annoList.isEmpty()) {
      EqnAnno anno = (EqnAnno) annoList.removeFirst();
      removeWidget(anno);
      tileList.remove(anno);
      // Clearing the owning tile's back-reference keeps it from pointing at a widget already
      // removed from the group.
      anno.tile.anno = null;
    }
    repaint();
  }

  public void addLine(EqnLine line) {
    line.eqn = this;
    lineList.add(line);
  }
    
  public void calcSize() {};
 
  public void layoutWidget() {

    int ww = w-10;
    int hh = h-10;
    // The scale fits the box into the widget minus a 5-pixel margin per side; for example a 210 by
    // 110 widget and a 40 by 20 unit box give min(200/40, 100/20) = 5. When printing, mag is
    // capped at 24/10 = 2.4 so a tile is at most 24 pixels tall.
    mag = Math.min(ww / (rgt - lft), hh / (btm - top));
    if (isPrint) {
        float tilemax = 24.0f;
        mag = Math.min(mag, tilemax / tileHeight);
    }    
    // The offsets put the box centre at the widget centre.
    dx = w/2 - mag * (lft + rgt)/2;
    dy = h/2 - mag * (top + btm)/2;
      
    Iterator it;
    it = tileList.iterator();
    while (it.hasNext()) {
      EqnTile tile = (EqnTile) it.next();
      putTile(tile);
    }
    it = lineList.iterator();
    while (it.hasNext()) {
      EqnLine line = (EqnLine) it.next();
      putLine(line);
    }
  }
  
  public void putTile(EqnTile tile)
  {
    int x0 = (int)(tile.lft * mag + dx);
    int x1 = (int)(tile.rgt * mag + dx);
    int y0 = (int)(tile.top * mag + dy);
    int y1 = (int)(tile.btm * mag + dy);
    
    // A 1-pixel inset on each side leaves a gap between adjacent tiles.
    int k=1;
    int xx = x0 + k;
    int yy = y0 + k;
    int ww = x1-x0-2*k;
    int hh = y1-y0-2*k;
    
    // In print mode the widget's own position is added, so bounds are in page coordinates rather
    // than relative to this widget.
    if (isPrint) {
        xx += x; 
        yy += y;
    }
    
    tile.setBounds(xx,yy,ww,hh);    
  }
  
  public void putLine(EqnLine line)
  {
    int x0 = (int)(line.lft * mag + dx);
    int x1 = (int)(line.rgt * mag + dx);
    int y0 = (int)(line.top * mag + dy);
    int y1 = (int)(line.btm * mag + dy);
    
    int k=2;
    int xx = x0 + k;
    int yy = y0 + k;
    int ww = x1-x0-2*k;
    int hh = y1-y0-2*k;
    
    if (isPrint) {
       xx += x; 
       yy += y;
    }
    line.setBounds(xx, yy, ww, hh, 0);
    line.idx = (int)(line.dx * mag);
    line.idy = (int)(line.dy * mag);
  }  
  
  public void printToPage(Device dev)
  {
    showTerms();
    
    Iterator it;
    it = tileList.iterator();
    while (it.hasNext()) {
      EqnTile tile = (EqnTile) it.next();
      tile.printToPage(dev);
    }
    it = lineList.iterator();
    while (it.hasNext()) {
      EqnLine line = (EqnLine) it.next();
      line.printToPage(dev);
    }    
  }
  
  public void devPaint(Device dev)
  {
    // A finished wrong answer gets a red frame 4 pixels in from the edges; lines are drawn here
    // because EqnLine is not a widget of its own.
    if (done && !correct) {
      dev.setColor(Color.RED);
      int dx = 4;
      int dy = 4;
      dev.drawBox(dx,dy,w-2*dx,h-2*dy,3);
    }
    dev.setColor(Color.BLACK);
    Iterator it;
    it = lineList.iterator();
    while (it.hasNext()) {
      EqnLine line = (EqnLine) it.next();
      line.devPaint(dev);
    }
  }
  
}
