/*
 * Lists the current school's teachers in a table and moves on to the chosen teacher's card. The
 * constructor loads teachers when none are held, clears the current teacher, then builds title,
 * table and buttons with the next button disabled. Selecting a row enables next, and a
 * double-click or next runs nextCard, which stores the chosen teacher in MathApp.inst.teacher
 * before switching cards. Demo mode swaps the stop button, which quits the app, for a prev button
 * to the invite card.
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

public class Card_school extends MathCard
{
	// data
	public WTable table;
	public TableModel model;
	public WIconButton prevButton;
	public WIconButton stopButton;
	public WIconButton nextButton;

	// constructor
	public Card_school()
	{
		// capture keyboard events
		comp.addKeyListener(this);

		// collect data
		School s = MathApp.inst.school;
		// Teachers are loaded only when the school reports none, so a list already filled is kept.
		if (s.getNumTeachers()==0)
		{
			s.loadTeachers();
		}

		// update the current teacher
		MathApp.inst.teacher = null;

		// init main body
		Tag title = Tag.get_tmp(s.name);
		if (MathApp.inst.isDemo) title = Tag.SCHOOL_DEMO;

		// init GUI factory
		WFactory fac = getWidgetFactory();

		// main body
		WVBox vbox = fac.newVBox(this);
		{
			// title
			fac.newTitle(vbox, title);

			// table
			model = new TableModel(s);
			WHBox body = fac.newHBox(vbox);
			{
				fac.newGlue(body, 0.5, 0.0);
				table = fac.newTable(body, model);
				fac.newGlue(body, 0.5, 0.0);
			}

			// button group
			WHBox box = fac.newHBox(vbox);
			{
				// stop or prev button (for demo)
				if (MathApp.inst.isDemo)
					prevButton = fac.newIconButton(box, "btn_prev");
				else
					stopButton = fac.newIconButton(box, "btn_stop");

				// new and edit buttons
				fac.newGlue(box, 1.0, 0.0);
				WButton addBtn   = fac.newButton(box, Tag.ADD_NEW_TEACHER);
				fac.newButton(box, Tag.EDIT);

				// next button
				fac.newGlue(box, 1.0, 0.0);
				nextButton = fac.newIconButton(box, "btn_next");
				nextButton.setEnabled(false);

				// set default button
				if (s.getNumTeachers()==0) setDefaultButton(addBtn);
			}

			// auto-select first row
			if (s.getNumTeachers()==1)
			{
				// With exactly one teacher the row is preselected and next is enabled here
				// directly, so the user can go on without clicking.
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
		// Both checks run against the same Tag constants the buttons were created with, matching
		// by reference.
		if (button.tag == Tag.ADD_NEW_TEACHER)
		{
			gotoCard(new Card_newteacher(false));
		}
		if (button.tag == Tag.EDIT)
		{
			MathApp.inst.teacher = null;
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
		// Next stays enabled only while some row is selected (index 0 or more); a double-click
		// (nclick 2) goes straight on.
		nextButton.setEnabled(idx >= 0);
		if (nclick == 2) nextCard();
	}

/////////////////
// Card Navigation
/////////////////

	// goto prev card
	public void prevCard()
	{
		// Outside demo mode no prev button exists, so this does nothing.
		if (MathApp.inst.isDemo)
			gotoCard(new Card_invite());
	}

	// goto next card
	public void nextCard()
	{
		int idx = table.getSelectedRow();
		if (idx >= 0)
		{
			// The teacher must be stored before Card_teacher is built, because its constructor
			// reads MathApp.inst.teacher.
			MathApp.inst.teacher = model.getTeacher(idx);
			if (MathApp.inst.teacher != null)
			{
				gotoCard(new Card_teacher());
			}
		}
	}

//////////
// Helpers
//////////

	// table model
	class TableModel extends WTableModel
	{
		// data
		public School school;

		// constructors
		public TableModel(School s)
		{
			this.school = s;
		}

		// columns
		public String getColumnName(int col) { return null; }
		public int getRowCount() { return school.getNumTeachers(); }
		public Teacher getTeacher(int idx) { return school.getTeacher(idx); }
		public Object getValueAt(int row, int col)
		{
			Teacher t = getTeacher(row);
			// Every column shows the teacher's name; the column index is ignored.
			return t.name;
		}
	}
}
