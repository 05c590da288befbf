/*
 * Lists the current teacher's students in a table and moves on to the chosen student's picture
 * card. The constructor loads students when none are held and builds title, table and buttons,
 * with next disabled until a row is selected. A double-click or next runs nextCard, which sets
 * MathApp.inst.student. A family teacher outside demo mode gets a stop button that quits the app;
 * otherwise a prev button leads back to the invite or school card.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WTable;
import com.tortavex.widget.WTableModel;
import com.tortavex.widget.WVBox;

public class Card_teacher extends MathCard
{
	// data
	public WTable table;
	public TableModel model;
	public WIconButton stopButton;
	public WIconButton prevButton;
	public WIconButton nextButton;

	// constructor
	public Card_teacher()
	{
		// capture keyboard events
		comp.addKeyListener(this);

		// collect data
		Teacher t = MathApp.inst.teacher;
		// Students are loaded only when the teacher reports none.
		if (t.getNumStudents()==0) t.loadStudents();

		// init main body
		Tag title = Tag.get_tmp(t.name);
		if (MathApp.inst.isDemo && t.isFamily) title = Tag.FAMILY_DEMO;

		// init GUI factory
		WFactory fac = getWidgetFactory();

		// main body
		WVBox vbox = fac.newVBox(this);
		{
			// title
			fac.newTitle(vbox, title);

			// table
			model = new TableModel(t);
			WHBox body = fac.newHBox(vbox);
			{
				fac.newGlue(body, 0.5, 0.0);
				table = fac.newTable(body, model);
				fac.newGlue(body, 0.5, 0.0);
			}

			// button group
			WHBox box = fac.newHBox(vbox);
			{
				// stop or prev button
				if (t.isFamily && !MathApp.inst.isDemo)
					stopButton = fac.newIconButton(box, "btn_stop");
				else
					prevButton = fac.newIconButton(box, "btn_prev");

				// new and edit buttons
				fac.newGlue(box, 1.0, 0.0);
				WButton addBtn   = fac.newButton(box, Tag.ADD_NEW_STUDENT);
				fac.newButton(box, Tag.EDIT);

				// next button
				fac.newGlue(box, 1.0, 0.0);
				nextButton = fac.newIconButton(box, "btn_next");
				nextButton.setEnabled(false);

				// set default button
				if (t.getNumStudents()==0) setDefaultButton(addBtn);
			}

			// auto-select first row
			if (t.getNumStudents()==1)
			{
				// With exactly one student the row is preselected and next enabled directly.
				table.selectRow(0);
				nextButton.setEnabled(true);
			}
		}
	}

/////////////////////////
// Widget Event Handlers
/////////////////////////

	// push buttons
	public void onButtonPressed(WButton button)
	{
		if (button.tag == Tag.ADD_NEW_STUDENT)
		{
			gotoCard(new Card_newstudent(false));
		}
		if (button.tag == Tag.EDIT)
		{
			// Unlike the school card, the current teacher is left set when going to the password
			// card.
			gotoCard(new Card_password());
		}
	}
	public void onIconButtonPressed(WIconButton src)
	{
		if (src == stopButton) MathApp.inst.onAppQuit();
		if (src == prevButton) prevCard();
		if (src == nextButton) nextCard();
	}

	// table selection
	public void onTableSelection(WTable table, int nclick)
	{
		int idx = table.getSelectedRow();
		// Next is enabled only for a valid selection (index 0 or more); nclick 2 means a
		// double-click and continues at once.
		nextButton.setEnabled(idx >= 0);
		if (nclick == 2) nextCard();
	}

/////////////////
// Card Navigation
/////////////////

	// goto prev card
	public void prevCard()
	{
		// A family teacher outside demo mode has no prev button, so this branch then does nothing;
		// non-family teachers return to the school list.
		if (MathApp.inst.teacher.isFamily)
		{
			if (MathApp.inst.isDemo)
				gotoCard(new Card_invite());
		}
		else
		{
			gotoCard(new Card_school());
		}
	}

	// goto next card
	public void nextCard()
	{
		int idx = table.getSelectedRow();
		if (idx >= 0)
		{
			// goto picture card
			Student s = model.getStudent(idx);
			// The student is assigned before the null check, so a null result clears
			// MathApp.inst.student while the card stays.
			MathApp.inst.student = s;
			if (s != null) gotoCard(new Card_picture());
		}
	}

//////////
// Helpers
//////////

	// table model
	class TableModel extends WTableModel
	{
		// data
		public Teacher teacher;

		// constructors
		public TableModel(Teacher t)
		{
			this.teacher = t;
		}

		// columns
		public String getColumnName(int col) { return null; }
		public int getRowCount() { return teacher.getNumStudents(); }
		public Student getStudent(int idx) { return teacher.getStudent(idx); }
		public Object getValueAt(int row, int col)
		{
			Student s = getStudent(row);
			// Every column shows the student's name; the column index is ignored.
			return s.name;
		}
	}
}
