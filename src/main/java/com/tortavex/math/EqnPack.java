/*
 * Lays out the tiles, terms and rule lines of a column-arithmetic exercise on an Eqn, and records
 * the steps a learner works through. go picks a packer by operation. The packer first tries a
 * one-row layout, otherwise stacks the operands vertically, and then pads the frame. Every packer
 * draws with one cursor that moves right to left from x = 0, one tile width per digit. So a term's
 * index 0 tile is its units digit, and columns line up on the right edge. Each pack pairs drawing
 * with EqnStep creation, so each step holds the terms just drawn.
 */
package com.tortavex.math;

import java.util.LinkedList;

// Master class to choose sub-class packing for each operation type.
public class EqnPack { 

    /**
     * Sets the operator character before packing, because packHoriz draws problem.opchar. An op
     * that matches none of the four leaves packer null, so nothing is drawn.
     */
    public static void go(Eqn e, Problem p) { 
	Packer packer = null;

	if(p.op == Problem.ADD) { 
	    p.opchar = Problem.ADD_CHAR;
	    packer = new AddPacker(e,p);
	}
	if(p.op == Problem.SUB) { 
	    p.opchar = Problem.SUB_CHAR;
	    packer = new SubPacker(e,p);
	}
	if(p.op == Problem.MUL) { 
	    p.opchar = Problem.MUL_CHAR;
	    packer = new MulPacker(e,p);
	}
	if(p.op == Problem.DIV) { 
	    p.opchar = Problem.DIV_CHAR;
	    packer = new DivPacker(e,p);
	}
	if(packer != null) { 
	    // The vertical pack runs only when the problem is not horizontal; expand runs either way.
	    if(!packer.packHoriz()) {
		packer.pack();
	    }
	    packer.expand();
	}
    }

    // Base packer class.
    static class Packer { 
	Eqn eqn;
	Problem problem;
	/**
	 * Drawing cursor: after makeTile it marks the left edge of the tile just placed.
	 */
	float xpos,ypos;
	float dx,dy;
	
	public Packer(Eqn e, Problem p) { 
	    eqn = e;
	    problem = p;
	    xpos = 0; ypos = 0;
	    // Tile width and row height; the row height is also handed to the Eqn as its tile height.
	    dx = 30; dy = 40;
	    eqn.tileHeight = dy;
	}
	public void newline() { 
	    xpos = 0; ypos += dy;
	}
	public void setTileSlot(int i, int j) { 
	    // Puts the cursor at slot i of row j; a positive i lies right of the x = 0 edge where
	    // operands end.
	    xpos = i * dx;
	    ypos = j * dy;
	}
	public void shift(int k) { 
	    // Moves the cursor k slots left, so the next term's units digit lands k columns over.
	    xpos -= k*dx;
	}
	
	// Line helper methods. 
	public EqnLine makeLine() {
	    // The line runs from the left edge of the last tile on this row, usually the operator, to
	    // x = 0 after newline.
	    float lft = xpos; 
	    newline();	    
	    float rgt = xpos; 
	    return makeLine(lft, rgt);
	}
	public EqnLine makeLine(int nd) {
	    // Starts a new row first, then spans exactly nd digit widths ending at the right edge.
	    newline();
	    float lft = xpos - nd*dx; 
	    float rgt = xpos; 
	    return makeLine(lft, rgt);
	}
	public EqnLine makeLine(float lft, float rgt) {
	    EqnLine line = new EqnLine();
	    line.setPos(lft, ypos, rgt - lft, dy/4);
	    line.dx = dx;
	    line.dy = dy;
	    // The next row starts below the quarter-row-tall line, not a full row down.
	    ypos = line.btm;
	    eqn.addLine(line);
	    return line;
	}

	// For overriding. 
	public void pack() {}

	// Tile helper methods. 
	public EqnTile makeOp(char ch) { 
	    EqnTile tile = makeTile(0);
	    tile.isOp = true;
	    tile.str = Character.toString(ch);
	    return tile;
	}	
	public EqnTile makeTile(int val) { 
	    EqnTile tile = new EqnTile(eqn.card, eqn, val);
	    // Moving left before placing is what makes successive tiles run right to left.
	    xpos -= dx;
	    tile.setPos(xpos,ypos,dx,dy);
	    eqn.addTile(tile);
	    return tile;
	}
	public EqnTerm makeTerm(int k) { 
	    return makeTerm(k, 0);
	}
	public EqnTerm makeTerm(int k, int shift) { 
	    EqnTerm term = new EqnTerm();
	    term.shift = shift;
	    // Only the magnitude is drawn.
	    if(k < 0) { 
		k = -k;
	    }
	    // do-while, so zero still yields one 0 tile; 305 gives tiles 5, 0, 3 at x = -30, -60, -90.
	    do { 
		EqnTile tile = makeTile(k % 10);
		term.addTile(tile);
		k /= 10;
	    }
	    while(k != 0);
	    return term;
	}
	/**
	 * Builds the next partial dividend. A new tile sits one slot right of src's units tile and
	 * becomes the units digit, with src's tiles above it. So the value is src.value*10 + val: 3
	 * extended by 6 gives 36. The cursor is not moved.
	 */
	public EqnTerm extendTerm(EqnTerm src, int val) { 
	    EqnTile t = src.getTile(0);
	    float x = t.rgt;
	    float y = t.top;
	    EqnTile tile = new EqnTile(eqn.card, eqn, val);
	    tile.setPos(x,y,dx,dy);
	    eqn.addTile(tile);
	    EqnTerm term = new EqnTerm(tile);
	    for(int i = 0; i < src.size(); i++) { 
		term.addTile(src.getTile(i));
	    }
	    return term;
	}
	public boolean packHoriz() { 
	    boolean ok = problem.isHoriz;
	    if(ok) { 
		// Drawn right to left, so the row reads a op b = c, with no line.
		EqnTerm c = makeTerm(problem.c);
		EqnTile eq = makeOp(Problem.EQU_CHAR);
		EqnTerm b = makeTerm(problem.b);
		EqnTile op = makeOp(problem.opchar);
		EqnTerm a = makeTerm(problem.a);
		eqn.init(a, op, b, eq, null, c);
		eqn.addStep(EqnStep.newHor(problem.op,a,op,b,null,c));
	    }
	    return ok;
	}

	// Resize frame for the sake of aesthetics.
	public void expand() { 
	    // Pads the bounds by half a tile on each side and half a row above and below.
	    eqn.lft -= dx/2.0f;
	    eqn.rgt += dx/2.0f;
	    eqn.top -= dy/2.0f;
	    eqn.btm += dy/2.0f;
	}
    }

    /* Sub-class packer implementations.
     */
    static class AddPacker extends Packer { 
	public AddPacker(Eqn e, Problem p) { 
	    super(e,p);
	}
	public void pack() { 
	    // a on the first row; b on the next with the operator left of it; a line from the operator
	    // to the right edge; the sum below.
	    EqnTerm a = makeTerm(problem.a);
	    newline();
	    EqnTerm b = makeTerm(problem.b);
	    EqnTile op = makeOp(Problem.ADD_CHAR);
	    EqnLine eq = makeLine();
	    EqnTerm c = makeTerm(problem.c);
	    eqn.init(a, op, b, null, eq, c);
	    eqn.addStep(EqnStep.newAdd(a, op, b, eq, c));
	}
    }
    static class SubPacker extends Packer { 
	public SubPacker(Eqn e, Problem p) { 
	    super(e,p);
	}
	public void pack() { 
	    EqnTerm a = makeTerm(problem.a);
	    newline();
	    EqnTerm b = makeTerm(problem.b);
	    EqnTile op = makeOp(Problem.SUB_CHAR);
	    EqnLine eq = makeLine();
	    EqnTerm c = makeTerm(problem.c);
	    eqn.init(a, op, b, null, eq, c);
	    eqn.addStep(EqnStep.newSub(a, op, b, eq, c));
	}
    }
    static class MulPacker extends Packer { 
	public MulPacker(Eqn e, Problem p) { 
	    super(e,p);
	}
	public void pack() { 
	    EqnTerm a = makeTerm(problem.a);
	    newline();
	    EqnTerm b = makeTerm(problem.b);
	    EqnTile op = makeOp(Problem.MUL_CHAR);
	    EqnLine eq = makeLine();
	    eqn.init(a, op, b, null, eq, null);
	    // A one-digit multiplier needs a single step whose result is the final product.
	    if(b.size() == 1) { 
		EqnTerm c = makeTerm(problem.c);
		eqn.addStep(EqnStep.newMul(a, op, b, eq, c));
	    }
	    else { 
		// Otherwise there is one partial product per multiplier digit, units first, and row i is
		// shifted i slots with term shift i. For 23*45 this gives 115, then 92 drawn one slot
		// left.
		LinkedList products = new LinkedList();
		for(int i = 0; i < b.size(); i++) { 
		    if(i > 0) { 
			newline();
			shift(i);
		    }
		    EqnTile tile = b.getTile(i);
		    int product = problem.a * tile.value;
		    EqnTerm cc = makeTerm(product, i);
		    // MulEqnStep picks b's digit i through the result term's shift.
		    eqn.addStep(EqnStep.newMul(a, op, b, eq, cc));
		    products.add(cc);
		}
		EqnTile addop = makeOp(Problem.ADD_CHAR);
		EqnLine addeq = makeLine();
		EqnTerm sum = makeTerm(problem.c);
		// The sum of the partial products replaces the usual a and b arguments: 115 + 920 = 1035.
		EqnStep step = EqnStep.newAdd(null, addop, null, addeq, sum);
		step.setArgs(products);
		eqn.addStep(step);
	    }
	}
    }
    static class DivPacker extends Packer { 
	public DivPacker(Eqn e, Problem p) { 
	    super(e,p);	    
	}
	int ilen(int k) { return (Integer.toString(k)).length(); }
	public void pack() { 
	    // Integer quotient, drawn first on the top row.
	    int c0 = problem.a / problem.b;
	    EqnTerm quotient = makeTerm(c0);
	    // The division bar covers only as many slots as the dividend has characters.
	    EqnLine eq = makeLine(ilen(problem.a));
	    eq.divmark = true;
	    EqnTerm dividend = makeTerm(problem.a);
	    // One empty slot separates the dividend from the divisor drawn to its left.
	    shift(1);
	    EqnTerm divisor = makeTerm(problem.b);
	    eqn.init(dividend, null, divisor, null, eq, quotient);
	    // Dividend digits from the quotient's leading index upward sit under and left of that
	    // quotient digit and form the first partial dividend. For 156 / 12, quotient 13 gives top
	    // = 1 and 15.
	    int top = quotient.size() - 1;
	    EqnTerm vv = new EqnTerm();
	    for(int i = top; i < dividend.size(); i++) { 
		vv.addTile(dividend, i);
	    }
	    // One pass per quotient digit, leading first: choose the digit, multiply, subtract, then
	    // bring the next digit down.
	    for(int slice = top; slice >= 0; slice--) { 
		EqnTile qtile = quotient.getTile(slice);
		EqnTerm bb = divisor;
		EqnTerm qq = new EqnTerm();
		qq.addTile(qtile);
		eqn.addStep(EqnStep.newDiv(vv, null, bb, null, qq));
		newline();
		int product = problem.b * qtile.value;
		shift(slice);
		EqnTerm pp = makeTerm(product, slice);
		// Reset so that MulEqnStep, which reads the multiplier digit at the result's shift, finds
		// qq's only tile at index 0.
		pp.shift = 0;
		eqn.addStep(EqnStep.newMul(bb, null, qq, null, pp));
		EqnTile subop = makeOp(Problem.SUB_CHAR);
		EqnLine subeq = makeLine();
		// For 156 / 12 the passes give 15 - 12 = 3, then 36 - 36 = 0.
		int diff = vv.value - product;
		shift(slice);
		EqnTerm dd = makeTerm(diff, slice);
		eqn.addStep(EqnStep.newSub(vv, subop, pp, subeq, dd));
		if(slice > 0) { 
		    EqnTile src_tile = dividend.getTile(slice-1);
		    // Dividend digit slice-1 is appended to the difference, giving 36 above, and a move
		    // step copies it there.
		    vv = extendTerm(dd, src_tile.value);
		    EqnTile dst_tile = vv.getTile(0);
		    EqnTerm src = new EqnTerm(src_tile);
		    EqnTerm dst = new EqnTerm(dst_tile);
		    eqn.addStep(EqnStep.newMove(src, null, dst));
		}
		else if(diff > 0) { 
		    // The remainder goes on the top row right of the quotient, with 'r' in the slot at x =
		    // 0; 157 / 12 puts 'r' at x = 0 and 1 at x = 30.
		    setTileSlot(ilen(dd.value) + 1, 0);
		    EqnTerm rem = makeTerm(dd.value);
		    EqnTile op = makeOp('r');
		    eqn.addStep(EqnStep.newMove(dd, op, rem));
		}
	    }
	}
    }
}
