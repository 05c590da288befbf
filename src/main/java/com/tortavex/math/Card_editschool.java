/*
 * Shows the current school's teachers in a multi-select table and lets the user add a teacher,
 * remove the selected teachers after a confirmation dialog, or return to the school card. The
 * table model is built over the same school object, so removals made here appear once the model is
 * told to refresh. The delete button starts disabled and then follows the table selection.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTable;
import com.tortavex.widget.WVBox;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class Card_editschool extends MathCard
{

	public School school;
	public School_EditModel model;

	public WTable table;
	public WButton createButton;
	public WButton deleteButton;
	public WButton acceptButton;


	public Card_editschool()
	{
		school = MathApp.inst.school;
		model = new School_EditModel(this, school);
		WFactory fac = getWidgetFactory();
		WVBox vbox = fac.newVBox(this);
		fac.newTitle(vbox, Tag.get_tmp(school.name));
		WHBox body = fac.newHBox(vbox);
		fac.newGlue(body, 0.5, 0);
		table = fac.newTable(body, model);
		table.setMultiSelect(true);
		fac.newGlue(body, 0.5, 0);
		WHBox box = fac.newHBox(vbox);
		createButton = fac.newButton(box, Tag.ADD_NEW_TEACHER);
		deleteButton = fac.newButton(box, Tag.REMOVE_TEACHER);
		acceptButton = fac.newButton(box, Tag.OK);
		// Nothing is selected when the card opens, so removal is offered only after
		// onTableSelection sees at least one selected row.
		deleteButton.setEnabled(false);
	}

	
	public void onTableSelection(WTable table, int nclick)
	{
		int num = this.table.getSelectedRowCount();
		deleteButton.setEnabled(num > 0);
	}

	
	public void onButtonPressed(WButton button)
	{
		if (button.tag == Tag.ADD_NEW_TEACHER) {
			gotoCard(new Card_newteacher(true));
		}
		
		if (button.tag == Tag.REMOVE_TEACHER) {
			deleteSelection();
		}
		
		if (button.tag == Tag.OK) {
			gotoCard(new Card_school());
		}
	}

	
	public void deleteSelection()
	{
		StringBuffer names = new StringBuffer();
		int[] rows = table.getSelectedRows();

		// populate the list of teachers to remove
		List<Teacher> lst = new LinkedList<Teacher>();
		// All teachers are gathered before any is deleted, so each lookup uses the row indexes as
		// they stood when the user selected them.
		for (int i = 0; i < rows.length; i++) {
			Teacher t = school.getTeacher(rows[i]);
			lst.add(t);
			names.append("\n  "); names.append(t.name);
		}
		String msg = Tag.ASK_REMOVE_TEACHER.val + names.toString();

		// confirm with user
		String[] options = { Tag.REMOVE.val, Tag.CANCEL.val };
		int opt = JOptionPane.showOptionDialog(comp, msg, Tag.CONFIRM.val,
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
				null, options, options[0]);

		// user confirmed - remove the names
		if (opt == 0) {
			// Index 0 is the Remove choice; Cancel returns 1 and closing the dialog returns -1, so
			// both leave every teacher in place.
			Iterator it = lst.iterator();
			while (it.hasNext()) {
				Teacher t = (Teacher) it.next();
				t.delete();
			}
		}
		// The table is refreshed on both paths, including a cancelled removal.
		model.fireNewData();
	}

}
