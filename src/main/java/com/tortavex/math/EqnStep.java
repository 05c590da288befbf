/*
 * Interactive steps that walk a learner through one operation, a column at a time. setColumn
 * highlights a column's input digits and makes one result tile pending. handleDigit passes each
 * typed digit to that tile, then finishes a borrow, ends a carry, starts a carry or advances.
 * Subclasses differ in how a column maps to tiles and in carry or borrow rules, and carries and
 * borrows appear as annotation tiles above operand digits. When setColumn reports no further
 * column, the step is done and clears its highlights.
 */
package com.tortavex.math;

import java.util.Iterator;
import java.util.LinkedList;

public class EqnStep {

    // Static step creators. 
    public static EqnStep newHor(int opcode, EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	return new HorEqnStep(opcode,a,op,b,eq,c);
    }
    public static EqnStep newAdd(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	return new AddEqnStep(a,op,b,eq,c);
    }
    public static EqnStep newSub(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	return new SubEqnStep(a,op,b,eq,c);
    }
    public static EqnStep newMul(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	return new MulEqnStep(a,op,b,eq,c);
    }
    public static EqnStep newDiv(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	return new DivEqnStep(a,op,b,eq,c);
    }
    public static EqnStep newMove(EqnTerm a, EqnTile op, EqnTerm b) {
	return new MoveEqnStep(a,op,b);
    }

    Eqn eqn;
    int opcode;
    EqnTerm aTerm,bTerm,cTerm;
    EqnTile opTile,eqTile;
    EqnLine eqLine;
    /**
     * argTerms are the operand terms; argTiles holds only the current column's highlighted tiles
     * and is emptied by clear.
     */
    LinkedList argTerms = new LinkedList();
    LinkedList argTiles = new LinkedList();
    /**
     * Columns count from the units digit upward; borrowColumn is where a pending borrow is taken
     * from.
     */
    int column,borrowColumn;
    boolean pendingCarry,pendingBorrow;
    EqnTile pendingTile; // tile awaiting the next digit.
    boolean done;

    public EqnStep(int opcode, EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	this.opcode = opcode;
	aTerm = a; opTile = op;
	bTerm = b; eqLine = eq; cTerm = c;
	if(a != null) { 
	    argTerms.add(a);
	}
	if(b != null) { 
	    argTerms.add(b);
	}
    }
    /**
     * Replaces the argument list, as for summing partial products, where a and b are null.
     */
    public void setArgs(LinkedList lst) { 
	argTerms = lst;
    }

    public void start() { 
	done = false;
	if(opTile != null) { 
	    opTile.setTextVisible(true);
	}
	if(eqTile != null) { 
	    eqTile.setTextVisible(true);
	}
	if(eqLine != null) {
	    eqLine.setVisible(true);
	}
	Iterator it = argTerms.iterator();
	while(it.hasNext()) { 
	    EqnTerm term = (EqnTerm)it.next();
	    term.setBoxVisible(true);
	    term.setTextVisible(true);
	}
	cTerm.setBoxVisible(true);
	setColumn(0);

	// Update manipulatives, if any. 
	if(eqn.manip != null) { 
	    // Steps without a or b, such as a partial-product sum or a move, pass 0.
	    int a = (aTerm != null ? aTerm.value : 0);
	    int b = (bTerm != null ? bTerm.value : 0);
	    eqn.manip.setOp(opcode, a, b);
	}
    }    
    public void finish() { 
	// Also removes cross marks left on argument digits by borrows.
	clear();
	Iterator it = argTerms.iterator();
	while(it.hasNext()) { 
	    EqnTerm term = (EqnTerm)it.next();
	    for(int i = 0; i < term.size(); i++) {
		EqnTile tile = term.getTile(i);
		tile.setCross(false);
	    }
	}
    }
    public void clear() {
	setPendingTile(null);
	Iterator it = argTerms.iterator();
	while(it.hasNext()) { 
	    EqnTerm term = (EqnTerm)it.next();
	    clearTerm(term);
	}
	clearTerm(cTerm);
	argTiles.clear();
    }
    public void clearTerm(EqnTerm term) { 
	for(int i = 0; i < term.size(); i++) {
	    EqnTile tile = term.getTile(i);
	    tile.setHighlight(false);
	    if(tile.anno != null) {
		tile.anno.setHighlight(false);
	    }
	}
    }

    // Overriding.
    public boolean setColumn(int idx) { return false; }
    public void checkForCarry() {}
    public void finishBorrow() {}

    // Input callback. returns false for illegal input (wrong value, etc. )
    public boolean handleDigit(int input) {
	// What the typed digit was decides the next move: a borrow's reduced digit retries the column,
	// a carry digit ends it, and a result digit may first open a carry.
	boolean ok = pendingTile.handleDigit(input);
	if(ok) { 
	    if(pendingBorrow) { 
		pendingBorrow = false;
		finishBorrow();
	    }
	    else { 
		if(pendingCarry) { 
		    pendingCarry = false;
		    nextColumn();
		}
		else { 
		    checkForCarry();
		    if(!pendingCarry) { 
			nextColumn();
		    }
		}
	    }
	}
	return ok;
    }
    public void nextColumn() {
	// False means past the last column, so the step ends.
	boolean ok = setColumn(column + 1);
	if(!ok) { 
	    // Done with operation.
	    done = true;
	    eqn.removeAnnos();
	    finish();
	}
    }
    public void addArgTerm(EqnTerm term) { 
	for(int i = 0; i < term.size(); i++) {
	    addArgTile(term,i);
	}
    }
    /**
     * Out-of-range indexes give null and are skipped, so columns beyond a shorter operand
     * highlight nothing from it.
     */
    public void addArgTile(EqnTerm term, int idx) {
	EqnTile tile = term.getTile(idx);
	if(tile != null) {
	    argTiles.add(tile);
	    tile.setHighlight(true);
	    if(tile.anno != null) {
		tile.anno.setHighlight(true);
	    }
	}
    }
    public void setDstTile(EqnTerm term, int idx) {
	EqnTile tile = term.getTile(idx);
	setPendingTile(tile);
    }
    public void setPendingTile(EqnTile tile) {
	pendingTile = tile;
	eqn.setBlinkTile(tile);
	if(tile != null) { 
	    tile.setHighlight(true);
	}
    }
    /**
     * The carry is the tens of the column total: 15 gives 1. It becomes a pending annotation above
     * the next column's digit of the first argument that has one. If none does, it is typed
     * straight into the result, as in 95 + 7, where column 1 totals 10.
     */
    public void startCarry(int value) {
	value /= 10;
	pendingCarry = value > 0;
	if(pendingCarry) {
	    boolean found = false;
	    Iterator it = argTerms.iterator();
	    while(it.hasNext()) { 
		EqnTerm term = (EqnTerm)it.next();
		// A product's carry goes above the multiplicand, never above the multiplier.
		if(opcode == Problem.MUL && term == bTerm) { continue; }
		// Subtracting the shift maps the result column to this term's own digit index.
		EqnTile tile = term.getTile(column - term.shift + 1);
		if(tile != null) {
		    found = true;
		    tile.addAnno(value);
		    tile.anno.setBoxVisible(true);
		    setPendingTile(tile.anno);
		    break;
		}
	    }
	    if(!found) { 
		EqnTile tile = cTerm.getTile(column+1);
		setPendingTile(tile);
	    }
	}		
    }

    // Algorithm step classes. 
    static class HorEqnStep extends EqnStep {
	HorEqnStep(int opcode, EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	    super(opcode,a,op,b,eq,c);
	}
	/**
	 * All operand digits stay highlighted. Result digits fill from index sz-1 down: for 42, column
	 * 0 is the 4, column 1 the 2, and column 2 ends.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    // Foreach tile. 
	    Iterator it = argTerms.iterator();
	    while(it.hasNext()) { 
		EqnTerm term = (EqnTerm)it.next();
		for(int i = 0; i < term.size(); i++) {
		    addArgTile(term, i);
		}
	    }
	    int sz = cTerm.size();
	    if(idx < sz) {
		// Straight digit-by-digit. 
		setDstTile(cTerm, sz - idx - 1);
	    }
	    return idx < sz;
	}
    }
    static class AddEqnStep extends EqnStep {
	AddEqnStep(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	    super(Problem.ADD,a,op,b,eq,c);
	}
	/**
	 * Each term gives its digit at idx minus its shift, keeping partial products aligned. The step
	 * ends when no argument reaches the column; a final carry was already put into the result.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    Iterator it = argTerms.iterator();
	    while(it.hasNext()) { 
		EqnTerm term = (EqnTerm)it.next();
		addArgTile(term, idx - term.shift);
	    }
	    setDstTile(cTerm, idx);
	    return !argTiles.isEmpty();
	}
	public void checkForCarry() {
	    // Carry annotations count: 8 + 7 plus a carried 1 gives 16.
	    int sum = 0;
	    Iterator it = argTerms.iterator();
	    while(it.hasNext()) { 
		EqnTerm term = (EqnTerm)(it.next());
		if(term == cTerm) { continue; }   // result not included in sum.
		EqnTile tile = term.getTile(column - term.shift);
		if(tile != null) {
		    sum += tile.value;
		    if(tile.anno != null) { 
			sum += tile.anno.value;
		    }
		}
	    }
	    startCarry(sum);
	}
    }
    static class SubEqnStep extends EqnStep {
	SubEqnStep(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	    super(Problem.SUB,a,op,b,eq,c);
	}
	/**
	 * Runs to the difference's length, so its leading zeros are not asked for; the borrow check
	 * may replace the pending result tile.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    addArgTile(aTerm, idx);
	    addArgTile(bTerm, idx);
	    setDstTile(cTerm, idx);
	    checkForBorrow();
	    return idx < cTerm.size();
	}
	public void checkForBorrow() {
	    EqnTile a = aTerm.getTile(column);
	    EqnTile b = bTerm.getTile(column);
	    if(a != null && b != null) {
		// A digit already reduced by a borrow is compared through its annotation.
		int av = a.value, bv = b.value;
		if(a.anno != null) { 
		    av = a.anno.value;
		}
		if(av < bv) {
		    // Borrow. Find first non-zero digit!
		    for(int ii = column + 1; ; ii++) {		
			EqnTile tile = aTerm.getTile(ii);
			if(tile == null) { break; }
			// A leading 1 as the only lender is just highlighted, so 15 - 7 is answered whole and
			// the result tile stays pending.
			if(ii == aTerm.size() - 1 && tile.value == 1) { 
			    addArgTile(aTerm, ii);
			    break;
			}
			// Zero digits are passed over; the first non-zero one gets an annotation one lower,
			// typed by the learner: in 503 - 7, 5 becomes 4.
			if(tile.value > 0) { 
			    pendingBorrow = true;
			    borrowColumn = ii;
			    tile.addAnno(tile.value - 1);
			    tile.anno.setBoxVisible(true);
			    setPendingTile(tile.anno);
			    break;
			}
		    }
		}
	    }
	}
	/**
	 * Crosses out digits from the borrow column down, adding 10 below and taking 1 back in
	 * between. For 503 - 7 this gives 4, then 0 + 10 - 1 = 9, then 3 + 10 = 13, which the retried
	 * column compares with 7.
	 */
	public void finishBorrow() {
	    // Track all the way down.
	    for(int ii = borrowColumn; ii >= column; ii--) {
		EqnTile tile = aTerm.getTile(ii);
		tile.setCross(true);
		// Initialize the anno (cross value)
		if(tile.anno == null) { 
		    tile.addAnno(tile.value);
		}
		// Update the anno. 
		if(ii < borrowColumn) { 
		    tile.anno.incr(10);
		    if(ii > column) { 
			// Cascade from above. 
			tile.anno.incr(-1);
		    }
		}
		// And repaint...
		tile.anno.setBoxVisible(true);
		tile.anno.setTextVisible(true);
	    }
	    // Re-try the column.
	    setColumn(column);
	}
    }
    static class MulEqnStep extends EqnStep {
	MulEqnStep(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	    super(Problem.MUL,a,op,b,eq,c);
	}
	/**
	 * The result's shift picks b's digit. The step ends at the shorter of a and the result, and a
	 * last carry lands in the result.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    addArgTile(aTerm, idx);
	    addArgTile(bTerm, cTerm.shift);
	    setDstTile(cTerm, idx);
	    int sz = Math.min(aTerm.size(), cTerm.size());
	    return idx < sz;
	}
	public void checkForCarry() {
	    // 25 * 4 at column 1 gives 2*4 + 2 = 10.
	    EqnTile a = aTerm.getTile(column);
	    EqnTile b = bTerm.getTile(cTerm.shift);
	    int product = a.value * b.value;
	    if(a.anno != null) { 
		product += a.anno.value;
	    }
	    startCarry(product);
	}
    }
    static class DivEqnStep extends EqnStep {
	DivEqnStep(EqnTerm a, EqnTile op, EqnTerm b, EqnLine eq, EqnTerm c) {
	    super(Problem.DIV,a,op,b,eq,c);
	}
	/**
	 * One column only: the whole partial dividend and divisor are highlighted, and the single
	 * quotient digit is pending.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    addArgTerm(aTerm);
	    addArgTerm(bTerm);
	    setDstTile(cTerm, 0);
	    return idx < 1;
	}
    }
    static class MoveEqnStep extends EqnStep { 
	MoveEqnStep(EqnTerm a, EqnTile op, EqnTerm b) {
	    super(0,a,op,null,null,b);
	}
	/**
	 * Copies the source digit at each index into the same index of the destination, which was
	 * passed as the result term.
	 */
	public boolean setColumn(int idx) {
	    clear();
	    column = idx;
	    addArgTile(aTerm, idx);
	    setDstTile(cTerm, idx);
	    // Every column of the term is moved, units first.
	    return idx < cTerm.size();
	}
    }
}
