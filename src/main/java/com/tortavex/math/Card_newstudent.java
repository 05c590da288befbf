package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

public class Card_newstudent extends MathCard
{

	/**
	 * Chooses the return card: Card_editteacher if true, else Card_teacher.
	 */
	public boolean edit;

	private Teacher teacher;
	private WTextField nameField;
	private WButton cancelBtn;
	private WButton acceptBtn;


	public Card_newstudent(boolean fromEdit)
	{
		// new student is added to current teacher
		teacher = MathApp.inst.teacher;
		
		edit = fromEdit;
		
		WFactory fac = getWidgetFactory();
		WVBox vbox = fac.newVBox(this);
		fac.newTitle(vbox, Tag.ADD_NEW_STUDENT);
		nameField = fac.newTextField(vbox, Tag.STUDENT_NAME);
		nameField.requestFocus();
		WHBox box = fac.newHBox(vbox);
		cancelBtn = fac.newButton(box, Tag.CANCEL);
		acceptBtn = fac.newButton(box, Tag.OK);
		acceptBtn.setEnabled(false);
	}


	public void onTextInput(WTextField field, boolean enter)
	{
		boolean ready = checkInput();
		acceptBtn.setEnabled(ready);
		// Pressing enter with a non-empty name submits straight away.
		if (ready && enter) nextCard();
	}


	public void onButtonPressed(WButton button)
	{
		// user selected "cancel" button - return to the calling card
		if (button.tag == Tag.CANCEL) {
			prevCard();
		}

		if (button.tag == Tag.OK) {
			nextCard();
		}
	}


	public boolean checkInput()
	{
		// return true if we can move to next card
		String name = nameField.getText();
		// Only an empty name is rejected, so whitespace-only names pass.
		return (! name.equals(""));
	}


	public void prevCard()
	{
		// return without adding a student
		cardReturn(null);
	}


	public void nextCard()
	{
		// don't use this if name is not valid
		if (! checkInput()) return;

		// make sure name is unique
		String name = nameField.getText();
		// The duplicate check runs before creation, and the warning leaves the card open for
		// another try.
		Student prev = teacher.findStudent(name);
		if (prev != null) {
			String msg = Tag.WARN_DUPLICATE_NAME.val + "\n" + name;
			MathApp.inst.showWarning(this, msg);
			return;
		}

		// create the student
		Student s = null;
		// An exception from create is swallowed and handled like a null result below.
		try { s = Student.create(teacher, name); }
		catch (Exception e) {}

		// make sure it exists now
		if (s == null) {
			String msg = Tag.WARN_CREATE_FAILED.val + "\n" + name;
			MathApp.inst.showWarning(this, msg);
			return;
		}

		// return to card_editteacher or card_teacher as appropriate
		cardReturn(s);
	}


	/**
	 * s is not used here, so a cancel and a successful add lead to the same card.
	 */
	public void cardReturn(Student s)
	{
		// return to card_editteacher if called from there, else card_teacher
		if (edit) gotoCard(new Card_editteacher());
		else gotoCard(new Card_teacher());
	}

}
