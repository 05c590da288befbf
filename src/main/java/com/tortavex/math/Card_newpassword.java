package com.tortavex.math;

import com.tortavex.base.MiscUtil;
import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

public class Card_newpassword extends MathCard
{

	private School school;
	private Teacher teacher;
	private SchoolElt elt;
	
	private String password;

	private WTextField prevField;
	private WTextField passField;
	private WTextField reptField;
	private WTextField hintField;

	private WButton cancelBtn;
	private WButton acceptBtn;


	public Card_newpassword()
	{
		// get school/teacher, and pwd of current element
		school = MathApp.inst.school;
		teacher = MathApp.inst.teacher;		
		// The password being changed is the teacher's when a teacher is current, otherwise the
		// school's.
		elt = school;
        if (teacher != null) elt = teacher;
        
        // If this equals the encrypted empty input, prevField is never created and stays null.
        // validate and onAccept then skip the old-password check.
        password = elt.getPassword();

		
		WFactory fac = getWidgetFactory();
		WVBox vbox = fac.newVBox(this);
		fac.newTitle(vbox, Tag.CHANGE_PASSWORD);

		// skip prev password if none
        if (!password.equals(SchoolElt.NoPassword)) {
        	prevField = fac.newPassField(vbox, Tag.OLD_PASSWORD);
        }

		passField = fac.newPassField(vbox, Tag.NEW_PASSWORD);
		reptField = fac.newPassField(vbox, Tag.REPEAT_PASSWORD);
		hintField = fac.newTextField(vbox, Tag.PASSWORD_HINT);

		WHBox box = fac.newHBox(vbox);
		cancelBtn = fac.newButton(box, Tag.CANCEL);
		acceptBtn = fac.newButton(box, Tag.OK);
		acceptBtn.setEnabled(false);
		
		// set keyboard focus
		WTextField fld = (prevField != null) ? prevField : passField;
		fld.requestFocus();
	}


	public void onTextInput(WTextField field, boolean enter)
	{
		boolean ok = validate();
		acceptBtn.setEnabled(ok);
	}


	public void onButtonPressed(WButton button)
	{
		// user selected "cancel" button - return to parent card
		if (button.tag == Tag.CANCEL) {
			onCancel();
		}

		if (button.tag == Tag.OK) {
			onAccept();
		}
	}


	public boolean validate()
	{
		// validate the previous password
		if (prevField != null) {
			String prev = prevField.getText();
			// Only checks that an old password was typed. Whether it matches is checked in
			// onAccept.
			if (prev.length() == 0) return false;
		}
			
		// password entries must match
		String newp = passField.getText();
		String rept = reptField.getText();
		// Matching empty entries pass, so an empty new password can be set.
		if (! newp.equals(rept) ) return false;

		// input ok
		return true;
	}


	public void onCancel()
	{
		// return to card_school or card_teacher as appropriate
		if (elt == MathApp.inst.school) {
			gotoCard(new Card_school());
		}
		else {
			gotoCard(new Card_teacher());
		}
	}


    // compare given unencrypted string against the school and teacher passwords
    
	boolean passCheck(String pwd)
	{
		// encrypt the input
		String enc = MiscUtil.encrypt(pwd);

		// check school password
		if (school != null) {
			// Either the school or the teacher password passes, so the school password also
			// unlocks a teacher's change.
			String p = school.getPassword();
			if (enc.equals(p)) return true;
		}
		
		// check teacher password
		if (teacher != null) {
			String p = teacher.getPassword();
			if (enc.equals(p)) return true;
		}

		// no match
		return false;
	}
	

	
	public void onAccept()
	{
		if (! validate()) return;

		// validate the existing password if one was provided
		if (prevField != null) {
			String prev = prevField.getText();
			// A wrong old password returns silently, and the card stays open with no message.
			if (! passCheck(prev)) return;
		}
			
		// get new password/hint
		String pwd = passField.getText();
		// Only the encrypted form is stored. The hint is stored as typed.
		String enc = MiscUtil.encrypt(pwd);
		String hint = hintField.getText();
		elt.setPassword(enc, hint);

		// return to roster edit cards
		if (elt == school) gotoCard(new Card_editschool());
		// Accepting leads to the edit cards, while cancel leads to Card_school or Card_teacher.
		if (elt == teacher) gotoCard(new Card_editteacher());
	}


}
