/*
 * Holds one arithmetic problem of a worksheet: its operation, operands a and b, answer c, and
 * whether it was answered right or wrong. getDesc builds the "a op b" text once and caches it.
 * getExpr adds the equals sign and, after a pass, the answer. setDone clears the cached expression
 * so the next getExpr shows the new result.
 */
package com.tortavex.math;

//==========================================================================

public class Problem
{
	public static int   ADD = 1;
	public static int   SUB = 2;
	public static int   MUL = 3;
	public static int   DIV = 4;

	public static char  ADD_CHAR = '+';
	public static char  SUB_CHAR = '\u2212';
	public static char  MUL_CHAR = '\u00D7';
	public static char  DIV_CHAR = '\u00F7';

	public static char  EQU_CHAR = '=';


	public Worksheet    worksheet;
	public int          idx;			// worksheet-relative
	public String       name;

	public int          op = ADD;
	public char         opchar = ADD_CHAR;
	public int          a = 0;
	public int          b = 0;
	public int          c = 0;			// correct answer

	public boolean      isSimple = false;
	public boolean      isHoriz = false;
	public boolean      isManip = false;

	public boolean      passed;
	public boolean      failed;
	public int          errors;

	private String      desc;			// cached "a op b" text
	private String      expr;			// rebuilt after each answer


	//--------------------------------------------------------------

	public Problem(Worksheet wks, int idx)
	{
		this.worksheet = wks;
		this.idx = idx;			// num 0..total-1

		// Names are 1-based for display, e.g. worksheet "2.3" with idx 0 gives "2.3 #1".
		this.name = wks.name + " #" + (idx + 1);
	}

	//--------------------------------------------------------------

	public boolean eq(Problem rhs)
	{
		// Compares only the operation and the numbers, not idx, name or the pass/fail flags, so
		// problems at different positions can be equal.
		return this.op == rhs.op && this.a == rhs.a && this.b == rhs.b &&
				this.c == rhs.c;
	}

	public void setDone(boolean ok)
	{
		this.passed = ok;
		this.failed = !ok;
		this.expr = null;
	}

	public String getDesc()
	{
		// Built on the first call only, so changing op, a or b afterward does not change the text.
		if(desc == null) {
			char opchar = '?';
			if(op == ADD) opchar = ADD_CHAR;
			if(op == SUB) opchar = SUB_CHAR;
			if(op == MUL) opchar = MUL_CHAR;
			if(op == DIV) opchar = DIV_CHAR;
			String sa = Integer.toString(this.a);
			String sb = Integer.toString(this.b);
			this.desc = sa + opchar + sb;
		}
		return desc;
	}

	public String getExpr()
	{
		if(expr == null) {
			this.expr = getDesc();
			this.expr += EQU_CHAR;
			if(this.passed) {
				this.expr += Integer.toString(this.c);

				if(this.op == DIV) {
					// For a = 17, b = 5 and c = 3 the text becomes "17÷5=3 r2"; a division with no
					// remainder adds nothing after the answer.
					int rem = this.a % this.b;
					if(rem != 0) {
						this.expr += " r";
						this.expr += Integer.toString(rem);
					}
				}
			}
		}
		return expr;
	}
}
