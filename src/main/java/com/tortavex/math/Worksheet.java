/*
 * Tracks one worksheet of a level: its problems, score and pass or fail state. The level's
 * generator makes the problems on first access. updateScore turns the answered problems into a
 * result and passes it up to the level once every problem is answered.
 */
package com.tortavex.math;

import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.LinkedList;

//==========================================================================

public class Worksheet
{
	Level           level;
	int             idx;        // 1..total
	String          name;       // level.idx

	LinkedList		problems;
	int             score = 0;
	int             total = 10;
	boolean         passed;
	boolean         failed;
	BufferedImage   image;

	//--------------------------------------------------------------

	public Worksheet(Level level, int idx)
	{
		this.level = level;
		this.idx = idx;
		this.name = level.idx + "." + idx;
	}

	//--------------------------------------------------------------

	public void setBookmark(int ilevel, int imask)
	{
		// Passed if its level comes before the bookmarked one, or if it is on that level and its
		// bit is set; e.g. idx 3 checks bit 1 << 2, which is 4.
		passed = this.level.idx < ilevel ||
				(this.level.idx == ilevel && (imask & (1 << (idx - 1))) != 0);

		failed = false;
	}

	//--------------------------------------------------------------
	//  worksheet problem funcs

	void init()
	{
		if(problems == null) prep();
	}

	public void prep()
	{
		problems = level.gen.makeProblemList(this, total);
		score = 0;
		passed = false;
		failed = false;
	}

	//--------------------------------------

	public int getProblemCount()
	{
		init();
		return problems.size();
	}

	//--------------------------------------

	public Problem getProblem(int idx)		// 1..total
	{
		init();
		// 1-based: getProblem(1) returns the first problem.
		return (Problem)problems.get(idx - 1);
	}

	//--------------------------------------

	public Problem getNextProblem()
	{
		init();
		Iterator it = problems.iterator();
		while(it.hasNext()) {
			Problem p = (Problem)it.next();
			if(!p.passed && !p.failed) return p;
		}
		return null;
	}

	//--------------------------------------

	public void updateScore()
	{
		// Reads problems without calling init, so the problems must already exist.
		int npass = 0, nfail = 0;
		Iterator it = problems.iterator();
		while(it.hasNext()) {
			Problem p = (Problem)it.next();
			if(p.passed) npass++; else
			if(p.failed) nfail++;
		}

		score = npass;
		// With 10 problems, 9 passed and 1 failed counts as passed, while 2 failures fail the
		// sheet.
		if(total == npass + nfail) {
			this.passed = nfail <= 1;
			this.failed = !this.passed;

			level.updateScore();
		}
	}
}
