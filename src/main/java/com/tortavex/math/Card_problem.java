package com.tortavex.math;

import com.tortavex.base.Device;
import com.tortavex.base.Log;
import com.tortavex.base.Tag;
import com.tortavex.widget.WCard;
import com.tortavex.widget.WClock;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WGroup;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WKeypad;
import com.tortavex.widget.WTimer;
import com.tortavex.widget.WVBox;
import com.tortavex.widget.Widget;

import java.awt.event.KeyEvent;

/**
 * One card per problem. It ends on a correct answer or on the third mistake, then moves on after a
 * short delay.
 */
public class Card_problem extends MathCard
{
	// class data
	public Eqn eqn;
	public WIconButton prevButton;
	public WClock clock;
	public WTimer endTimer;
	public ErrorTally tally;
	public WKeypad keypad;

	// object data
	boolean running = true;
	boolean correct = false;
	private String testInputs; // test inputs
	private int testInputPos;  // position in testInputs

	// constructor
	public Card_problem()
	{
		// capture keyboard events
		comp.addKeyListener(this);

		// collect data
		float time = MathApp.inst.student.getCalcTime();
		Problem p = MathApp.inst.problem;

		// init GUI factory
		WFactory fac = getWidgetFactory();

		// main body
		WVBox vbox = fac.newVBox(this);
		{
			// header = problem name, error tally, student name
			WHBox hdr = fac.newHBox(vbox);
			{
				fac.newLabel(hdr, Tag.get_tmp(p.name));
				tally = new ErrorTally(this, hdr);
				fac.newLabel(hdr, Tag.get_tmp(MathApp.inst.student.name));
			}

			// eqn panel
			if (p.isManip && EqnManip.supports(p))
			{
				// The equation takes the left 0.6 of the width and the manipulator the rest.
				WCardSplit split = new WCardSplit(this, vbox, 0.6);
				eqn = new Eqn(this, split, p);
				eqn.manip = new EqnManip(this, split);
			}
			else
			{
				eqn = new Eqn(this, vbox, p);
			}

			// button group
			WHBox box = fac.newHBox(vbox);
			{
				prevButton = fac.newIconButton(box, "btn_prev");
				keypad = fac.newKeypad(box);
				// Worked example: a calc time of 2.5 gives 2500 clock units, with any fraction
				// truncated.
				clock = fac.newClock(box, (int)(time * 1000));
			}
		}
	}

	// start the card
	public void onCardStart()
	{
		eqn.showFirstStep();
		eqn.startBlinking();
		clock.start();
	}

	// stop the card
	public void onCardStop()
	{
		// Stops a pending end delay so it cannot fire after this card has been left.
		if (endTimer != null)
		{
			endTimer.stop();
			endTimer = null;
		}
		eqn.stopBlinking();
		clock.stop();
	}

/////////////////////////
// Widget Event Handlers
/////////////////////////

	// push buttons
	public void onIconButtonPressed(WIconButton button)
	{
		if (button == prevButton)
		{
			prevCard();
		}
	}

	// clock expired: counts as a mistake
	public void onClockExpired(WClock src)
	{
		// Each expiry counts as one mistake. The clock restarts only while running, because
		// mistake() may have just ended the problem.
		clock.reset();
		MathApp.inst.audio.playSound("keypress0");
		mistake();
		if (running) clock.start();
	}

	// character typed
	public void keyTyped(KeyEvent e)
	{
		// only accept input while the problem is running
		if (running)
		{
			char ch = e.getKeyChar();
			onCharTyped(ch);
		}
	}

	// callback from keypad (or keyboard)
	public void onCharTyped(char ch)
	{
		// digit? the keypad calls here directly, so the running check is here too
		if (running && '0' <= ch && ch <= '9')
		{
			int digit = (ch-'0');
			handleDigit(digit);
		}
	}

	// in test mode, automatically enter answers
	public void testkick()
	{
		// generate inputs?
		if (testInputs == null)
		{
			Problem p = MathApp.inst.problem;
			if (p.isHoriz)
			{
				// Horizontal problems type the answer's digits in order. For example, c = 42 gives
				// "42", entered as 4 and then 2.
				testInputs = Integer.toString(p.c);
			}
			else
			{
				EqnTest t = new EqnTest();
				testInputs = t.getTestInputs(p.op, p.a, p.b);
			}
			testInputPos = 0;
			Log.message("INPUTS: "+testInputs);
		}

		// fire off next test input
		if (testInputPos < testInputs.length())
		{
			char ch = testInputs.charAt(testInputPos);
			++testInputPos;
			int digit = ch-'0';
			handleDigit(digit);
		}
	}

	// digit pressed (from either keypad or keyboard)
	public void handleDigit(int digit)
	{
		// reset error timer
		clock.reset();

		// forward on to active text field
		keypad.flash(digit);
		boolean ok = eqn.handleDigit(digit);

		// did it work?
		if (ok)
		{
			MathApp.inst.audio.playSound("keypress1");
			// The problem ends only once the equation reports it is done.
			if (eqn.done) cleanup(true);
		}
		else
		{
			MathApp.inst.audio.playSound("keypress0");
			mistake();
		}
	}

	// handle a mistake
	public void mistake()
	{
		// The tally is capped at 3. The third mistake ends the problem as incorrect, and later
		// mistakes are ignored.
		int maxerr = 3;
		if (tally.val() < maxerr)
		{
			MathApp.inst.problem.errors = tally.incr();
			if (tally.val() == maxerr) cleanup(false);
		}
	}

	// end of problem
	public void cleanup(boolean ok)
	{
		running = false;
		correct = ok;

		// cleanup objects
		clock.stop();
		clock.reset();
		eqn.showAll();
		eqn.setCorrect(ok);
		tally.setCorrect(ok);

		// mark problem done/correct
		MathApp.inst.problem.setDone(ok);
		markProgress();

		// init delay before cleanup
		if (endTimer == null)
		{
			// Created only once, so a repeated cleanup does not restart the delay.
			endTimer = new WTimer(this, 500);
			endTimer.start();
		}
	}

	// delayed cleanup events
	public void onTimerFired(WTimer src)
	{
		if (src == endTimer)
		{
			// audio
			if (src.count == 1)
			{
				String s = correct ? "problem1" : "problem0";
				MathApp.inst.audio.playSound(s);
			}

			// A correct answer moves on at tick 2 and a wrong one at tick 4, so a wrong answer
			// stays visible twice as many ticks.
			boolean jump = false;
			if (correct)
			{
				// correct: show answer a little longer
				jump = (src.count >= 2);
			}
			else
			{
				// incorrect: show answer for awhile
				jump = (src.count >= 4);
			}

			// prep for next problem
			if (jump)
			{
				Worksheet w = MathApp.inst.worksheet;
				// When no problems remain, this returns to the worksheet card.
				MathApp.inst.problem = w.getNextProblem();
				if (MathApp.inst.problem != null)
				{
					gotoCard(new Card_problem());
				}
				else
				{
					prevCard();
				}
			}
		}
	}

	// move to prev card
	public void prevCard()
	{
		gotoCard(new Card_worksheet());
	}

	// mark progress to user worksheet
	public void markProgress()
	{
		// update file data
		MathApp.inst.worksheet.updateScore();

		// decide on a bookmark
		if (MathApp.inst.worksheet.passed)
		{
			Coursework cw = MathApp.inst.getCoursework();
			Level x = cw.getNextLevel();
			// Bookmarks are set only on a passed worksheet. With no next level, the bookmark is
			// one past the last level with mask 0; for example, 5 levels gives 6.
			int ilevel = (x != null) ? x.idx : cw.getLevelCount()+1;
			int imask  = (x != null) ? x.getBitmask() : 0;
			MathApp.inst.student.setBookmark(MathApp.inst.appKey, ilevel, imask);
		}
	}

/////////////////
// Widget layout
/////////////////

	// card split
	public class WCardSplit extends WGroup
	{
		double pct; // 0.0 .. 1.0

		// constructor
		public WCardSplit(WCard card, Widget parent, double pct)
		{
			super(card, parent);
			this.pct = pct;
			glueW = 1.0;
			glueH = 1.0;
		}

		// calcSize
		public void calcSize() {}

		// layoutWidget
		public void layoutWidget()
		{
			// Expects exactly two children, the equation first and then the manipulator. For
			// example, w = 500 and pct = 0.6 give 300 and 200, so the widths always sum to w.
			Widget lft = (Widget) children.get(0);
			Widget rgt = (Widget) children.get(1);
			int w1 = (int)(pct*w);
			int w2 = w-w1;
			lft.setBounds(0, 0, w1, h);
			rgt.setBounds(w1, 0, w2, h);
		}

		// devPaint
		public void devPaint(Device dev) {}
	}

}
