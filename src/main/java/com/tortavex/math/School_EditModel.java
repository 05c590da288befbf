/*
 * Table model that shows the school's regular teachers in one editable column and renames a
 * teacher when a cell is edited.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WTableModel;

//==========================================================================

class School_EditModel extends WTableModel
{
	public Card_editschool card;
	public School school;

	//--------------------------------------------------------------

	public School_EditModel(Card_editschool card, School school)
	{
		this.card = card;
		this.school = school;
	}

	//--------------------------------------------------------------

	public String getColumnName(int col)
	{
		return Tag.TEACHER_NAME.val;
	}

	public int getRowCount()
	{
		return school.getNumTeachers();
	}

	public Teacher getTeacher(int idx)
	{
		return school.getTeacher(idx);
	}

	//-------------------------------------

	public Object getValueAt(int row, int col)
	{
		Teacher t = getTeacher(row);
		return t.name;
	}

	public boolean isCellEditable(int row, int col)
		{ return true; }

	public void setValueAt(Object value, int row, int col)
	{
		Teacher t = getTeacher(row);	// orig

		if(col == 0) {
			String name = (String)value;

			// The duplicate check is exact and case-sensitive, so a name that differs from another
			// teacher's only in case is accepted. Re-entering the teacher's own name returns with
			// no change.
			Teacher prev = school.findTeacher(name);
			if(prev == t) return;

			if(prev != null) {
				String msg = Tag.WARN_DUPLICATE_NAME.val + "\n" + name;
				MathApp.inst.showWarning(card, msg);
				return;
			}

			t.changeName(name);
			// A rename can move the teacher in the case-insensitive sort, so row indexes change
			// and the table data is refreshed after sorting.
			school.sort();

			fireNewData();
		}
	}

} // end School_EditModel class
