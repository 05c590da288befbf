/*
 * A form card for adding a teacher to the app's school. It takes a name, a password typed twice
 * and a hint, and enables OK only while the name is non-empty and both password entries match. On
 * acceptance it refuses a name the school already has, then creates the teacher and shows a
 * warning if creation fails. Both cancel and success leave through cardReturn, which picks the
 * next card from the edit flag.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

public class Card_newteacher extends MathCard {
   public WTextField 	nameField;
   public WTextField 	passField;
   public WTextField 	reptField;
   public WTextField 	hintField;
   public WButton 	cancelBtn;
   public WButton 	acceptBtn;

   public School school = MathApp.inst.school;
   /**
    * Only selects the card to return to: true goes to Card_editschool, false to Card_school.
    */
   public boolean edit = false;

   public Card_newteacher(boolean edit) {
      this.edit = edit;

      WFactory fac = getWidgetFactory();
      WVBox vbox = fac.newVBox(this);
      fac.newTitle(vbox,Tag.ADD_NEW_TEACHER);
      nameField = fac.newTextField(vbox,Tag.TEACHER_NAME);
      passField = fac.newPassField(vbox,Tag.PASSWORD);
      reptField = fac.newPassField(vbox,Tag.REPEAT_PASSWORD);
      hintField = fac.newTextField(vbox,Tag.PASSWORD_HINT);
      nameField.requestFocus();

      WHBox box = fac.newHBox(vbox);
      cancelBtn = fac.newButton(box,Tag.CANCEL);
      acceptBtn = fac.newButton(box,Tag.OK);
      // OK stays disabled until a text input event runs checkInput and finds the form valid.
      acceptBtn.setEnabled(false);
   }

   public void onTextInput(WTextField field, boolean enter) {
      boolean ready = checkInput();
      acceptBtn.setEnabled(ready);
      // Enter in any field submits, but only when the form is already valid.
      if (ready && enter) nextCard();
   }

   public void onButtonPressed(WButton button) {
      if (button.tag==Tag.CANCEL) prevCard();
      if (button.tag==Tag.OK) nextCard();
   }

   public boolean checkInput() {
      String name = nameField.getText();
      String pass = passField.getText();
      String rept = reptField.getText();
      // The hint is never checked, and empty passwords are accepted as long as both match, so ""
      // and "" pass.
      return (!name.equals("") && pass.equals(rept));
   }

   public void prevCard() {
      cardReturn(null);
   }

   public void nextCard() {
      // The form is checked again here because nextCard is reached from both Enter and the OK
      // button.
      if (!checkInput()) return;
      String name = nameField.getText();
      String pass = passField.getText();
      String hint = hintField.getText();
      Teacher prev = school.findTeacher(name);
      if (prev != null) {
         String msg = Tag.WARN_DUPLICATE_NAME.val+"\n"+name;
         MathApp.inst.showWarning(this,msg);
         return;
      }
      Teacher t = null;
      // Any exception from Teacher.create is swallowed, leaving t null, so a thrown error and a
      // null result both lead to the same create-failed warning.
      try { t = Teacher.create(school,name,pass,hint); } catch (Exception x) { }
      if (t==null) {
         String msg = Tag.WARN_CREATE_FAILED.val+"\n"+name;
         MathApp.inst.showWarning(this,msg);
         return;
      }
      cardReturn(t);
   }

   public void cardReturn(Teacher t) {
      // The teacher argument is not used; only edit decides which card follows.
      if (edit) gotoCard(new Card_editschool());
      else gotoCard(new Card_school());
   }
}
