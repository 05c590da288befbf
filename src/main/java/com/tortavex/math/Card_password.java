/*
 * A password gate shown before editing either the current teacher, when one is set, or otherwise
 * the school. It creates a password field only when that element has a password. It checks the
 * typed text by encrypting it and comparing it with the stored school and teacher passwords. A
 * failed check clears the field and shows the warning and the hint, while success moves to the
 * matching edit card. The Change Password button and Cancel lead to other cards.
 */
package com.tortavex.math;

import com.tortavex.base.MiscUtil;
import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

public class Card_password extends MathCard {
   School school = MathApp.inst.school;
   Teacher teacher = MathApp.inst.teacher;

   /**
    * Starts as the school and is replaced by the teacher in the constructor when one is logged in;
    * onCancel and onAccept choose their target card by comparing identity against this value.
    */
   private SchoolElt elt = school;

   public String password;
   public String passhint;

   private WTextField passField;
   private WButton cancelBtn;
   private WButton acceptBtn;
   private WButton changeBtn;
   private WLabel hintText;
   private WLabel statusMsg;

   public Card_password() {
      if (teacher!=null) elt = teacher;
      String name = elt.name;
      password = elt.getPassword();
      passhint = elt.getPasswordHint();

      WFactory fac = getWidgetFactory();
      WVBox vbox = fac.newVBox(this);
      fac.newTitle(vbox,Tag.get_tmp(name));
      // With no password set, no field is created, so passField stays null and onAccept goes
      // straight to the edit card.
      if (password.equals(SchoolElt.NoPassword)) {
         fac.newLabel(vbox,Tag.NO_PASSWORD);
      } else {
         passField = fac.newPassField(vbox,Tag.PASSWORD);
         passField.requestFocus();
      }
      WHBox box = fac.newHBox(vbox);
      changeBtn = fac.newButton(box,Tag.CHANGE_PASSWORD);
      cancelBtn = fac.newButton(box,Tag.CANCEL);
      acceptBtn = fac.newButton(box,Tag.OK);
      defaultButton = acceptBtn;
      statusMsg = fac.newLabel(vbox,Tag.WARN_BAD_PASSWORD);
      hintText = fac.newLabel(vbox,Tag.PASSWORD_HINT_TEXT);
      hintText.setTagArg(passhint);
      // The warning and hint labels are built up front but stay hidden until a check fails.
      statusMsg.setVisible(false);
      hintText.setVisible(false);
   }

   public void onTextInput(WTextField field, boolean enter) {
      if (enter) onAccept();
   }

   public void onButtonPressed(WButton button) {
      if (button.tag==Tag.CHANGE_PASSWORD) gotoCard(new Card_newpassword());
      if (button.tag==Tag.CANCEL) onCancel();
      if (button.tag==Tag.OK) onAccept();
   }

   public void onCancel() {
      // This compares against the current MathApp fields, not the copies this card took when it
      // was built.
      if (elt == MathApp.inst.school) gotoCard(new Card_school());
      if (elt == MathApp.inst.teacher) gotoCard(new Card_teacher());
   }

   boolean passCheck(String pwd) {
      // Stored passwords are held in encrypted form, so the typed text is encrypted before
      // comparison.
      pwd = MiscUtil.encrypt(pwd);
      String p;
      // Either stored password unlocks the card; for example, while elt is the teacher, typing the
      // school password also passes and opens Card_editteacher.
      if (school != null) {
          p = school.getPassword();
          if (pwd.equals(p)) return true;
      }
      if (teacher != null) {
          p = teacher.getPassword();
          if (pwd.equals(p)) return true;
      }
      return false;
   }

   public void onAccept() {
      if (passField != null) {
         String pwd = passField.getText();
         if (!passCheck(pwd)) {
             passField.setText("");
             hintText.setVisible(true);
             statusMsg.setVisible(true);
             return;
         }
      }
      // elt equals teacher only when a teacher was present at construction; otherwise elt stays
      // the school.
      if (elt == school) gotoCard(new Card_editschool());
      if (elt == teacher) gotoCard(new Card_editteacher());
   }
}
