/*
 * Drives the school, teacher, password and student cards by pressing their Swing buttons, typing
 * into their fields and editing their tables, then checks the card now shown and the XML files
 * written under the support folder. The helpers build state in a fixed order: schoolDemo reaches
 * the school card, addTeacher and addStudent go through a new-item card and come back, openTeacher
 * selects a row and moves on, and roster chains all of these into an edit teacher card with two
 * students. A press whose action raises a modal dialog goes through pressLater, so the test thread
 * can answer the dialog before calling idle.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tortavex.base.EnumPool;
import com.tortavex.base.MiscUtil;
import com.tortavex.base.Tag;
import com.tortavex.base.XML;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WTable;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.Widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** School, teacher, password and roster cards, pressed through their own widgets. */
public class SchoolTest extends AppTestBase {

   // HELPERS

   WButton btn(Tag t) { return (WButton) find((Widget) card(), WButton.class, t); }
   WTextField fld(Tag t) { return (WTextField) find((Widget) card(), WTextField.class, t); }
   WLabel label(Tag t) { return (WLabel) find((Widget) card(), WLabel.class, t); }

   /**
    * Clicks with a zero press time on the Swing thread, then calls idle, as every helper here does
    * after a change, so the checks that follow see the click's effects.
    */
   static void press(final WIconButton b) throws Exception {
      onEdt(new Runnable() { public void run() { b.btn.doClick(0); } });
      idle();
   }

   /** Presses a button whose action opens a modal dialog; the test answers it. */
   static void pressLater(final WButton b) {
      // Only posts the click and does not wait, because a modal dialog would block a waiting call
      // until someone answers it; the caller answers it and then calls idle.
      later(new Runnable() { public void run() { b.btn.doClick(0); } });
   }

   static JTable jtable(WTable t) {
      // A WTable's component is a scroll pane whose viewport view is the JTable itself; the cast
      // throws ClassCastException for a table placed without a scroll pane.
      return (JTable) ((JScrollPane) t.comp).getViewport().getView();
   }

   /** Selects the cells as a click (or a ctrl-click, with add) would. */
   static void select(final WTable t, final int row, final int col, final boolean add) throws Exception {
      // changeSelection with toggle set to add and extend false: with add false the selection is
      // replaced by this one cell, and with add true the cell is toggled into it, as a ctrl-click
      // does.
      onEdt(new Runnable() { public void run() { jtable(t).changeSelection(row, col, add, false); } });
      idle();
   }

   /** Edits a cell through the table's own editor: a text, or the combo entry with the given key (none for -1). */
   static void edit(final WTable t, final int row, final int col, final Object val) throws Exception {
      // Posted with later instead of onEdt because committing a name can raise the duplicate-name
      // warning dialog, which the test answers before idle.
      later(new Runnable() {
         public void run() {
            JTable jt = jtable(t);
            jt.editCellAt(row, col);
            Component c = jt.getEditorComponent();
            // A text editor takes the string; any other editor is taken to be a combo box of
            // EnumPool.Value entries.
            if (c instanceof JTextField)
               ((JTextField) c).setText((String) val);
            else {
               JComboBox cb = (JComboBox) c;
               // Selects the entry whose k equals the key; when no key matches (the tests pass -1
               // for this) the combo keeps its current entry, which is how a cell that is opened
               // and left is simulated.
               for (int i = 0; i < cb.getItemCount(); i++)
                  if (((EnumPool.Value) cb.getItemAt(i)).k == ((Integer) val).intValue())
                     cb.setSelectedIndex(i);
            }
            // Committing the editor is what makes the card act on the new value (save, rename or
            // warning), so nothing is checked until this runs.
            jt.getCellEditor().stopCellEditing();
         }
      });
      idle();
   }

   static String onDisk(File f, String key) {
      // Returns null when the key is missing, so a field that was never written shows up as null.
      return XML.load(f).dict.getString(key, null);
   }

   /**
    * Each teacher's folder is named after the teacher, so a rename appears on disk as one folder
    * going away and another appearing.
    */
   File teacherDir(String name) { return new File(supDir, "Teachers/" + name); }

   void schoolDemo() throws Exception {
      // The app key picks the app to launch; its invite card has the school button that leads to
      // the school card.
      start("MathOne");
      press(((Card_invite) card()).schoolBtn);
      assertTrue(card() instanceof Card_school);
   }

   /** From the school card, through the new teacher card, back to the school card. */
   void addTeacher(String name, String pass, String hint) throws Exception {
      // The same password goes into both password fields so OK is enabled; empty strings give a
      // teacher with no password, which editNoPassword needs.
      press(btn(Tag.ADD_NEW_TEACHER));
      type(fld(Tag.TEACHER_NAME), name);
      type(fld(Tag.PASSWORD), pass);
      type(fld(Tag.REPEAT_PASSWORD), pass);
      type(fld(Tag.PASSWORD_HINT), hint);
      press(btn(Tag.OK));
   }

   /** From the school card, on to the named teacher's card. */
   void openTeacher(String name) throws Exception {
      Card_school c = (Card_school) card();
      // The row index is taken from the school's teacher list, so this only works while the table
      // rows follow that list's order.
      select(c.table, app.school.teachers.indexOf(app.school.findTeacher(name)), 0, false);
      press(c.nextButton);
      assertTrue(card() instanceof Card_teacher);
   }

   void addStudent(String name) throws Exception {
      press(btn(Tag.ADD_NEW_STUDENT));
      type(fld(Tag.STUDENT_NAME), name);
      press(btn(Tag.OK));
   }

   /** Edit on a school or teacher card whose password is not set: the password card lets us in. */
   void editNoPassword() throws Exception {
      press(btn(Tag.EDIT));
      assertTrue(card() instanceof Card_password);
      press(btn(Tag.OK));
   }

   /** School demo, teacher Adams, students Sam and Ann, on the edit teacher card. */
   Card_editteacher roster() throws Exception {
      // The rows sort as Ann then Sam, so row 1 is Sam in every test that uses this roster.
      schoolDemo();
      addTeacher("Adams", "", "");
      openTeacher("Adams");
      addStudent("Sam");
      addStudent("Ann");
      editNoPassword();
      return (Card_editteacher) card();
   }

   // JOBS

   @Test public void addTeacher() throws Exception {
      schoolDemo();
      press(btn(Tag.ADD_NEW_TEACHER));
      // Uses the card's own fields rather than tag lookups, so each check targets the exact widget
      // the card enables or disables.
      final Card_newteacher c = (Card_newteacher) card();
      type(c.nameField, "Adams");
      type(c.passField, "abc");
      type(c.reptField, "abd");
      assertFalse(c.acceptBtn.btn.isEnabled());
      // type appends to the field's text, so the mismatched repeat is emptied first, on the Swing
      // thread because it is a Swing component.
      onEdt(new Runnable() { public void run() { c.reptField.setText(""); } });
      type(c.reptField, "abc");
      type(c.hintField, "alpha");
      assertTrue(c.acceptBtn.btn.isEnabled());
      press(c.acceptBtn);
      assertTrue(card() instanceof Card_school);
      assertEquals("Adams", ((Card_school) card()).model.getValueAt(0, 0));
      File xml = new File(teacherDir("Adams"), "teacher.xml");
      assertEquals("Adams", onDisk(xml, "TeacherName"));
      // The file holds the encrypted password, so the expected value is the same text run through
      // MiscUtil.encrypt.
      assertEquals(MiscUtil.encrypt("abc"), onDisk(xml, "Password"));
      assertEquals("alpha", onDisk(xml, "PasswordHint"));

      // the same name again warns, and the card stays for another try
      press(btn(Tag.ADD_NEW_TEACHER));
      Card_newteacher c2 = (Card_newteacher) card();
      type(c2.nameField, "Adams");
      // A duplicate name raises a modal warning; answer presses OK and returns the dialog text,
      // which must include the warning.
      pressLater(c2.acceptBtn);
      assertTrue(answer("OK").contains(Tag.WARN_DUPLICATE_NAME.val));
      idle();
      assertSame(c2, card());
      assertEquals(1, app.school.getNumTeachers());
      // Only one teacher folder exists, so the refused duplicate wrote nothing to disk.
      assertEquals(1, new File(supDir, "Teachers").list().length);
   }

   @Test public void passwordCard() throws Exception {
      schoolDemo();
      // no password set: no field, OK goes straight on
      press(btn(Tag.EDIT));
      // With no password set, the card shows a label in place of the password field.
      assertNotNull(label(Tag.NO_PASSWORD));
      assertNull(fld(Tag.PASSWORD));
      press(btn(Tag.OK));
      assertTrue(card() instanceof Card_editschool);
      press(btn(Tag.OK));

      // a hint with a dollar sign shows as typed
      addTeacher("Adams", "abc", "alpha $5");
      openTeacher("Adams");
      press(btn(Tag.EDIT));
      assertNull(label(Tag.NO_PASSWORD));
      WLabel hint = label(Tag.PASSWORD_HINT_TEXT);
      WLabel warn = label(Tag.WARN_BAD_PASSWORD);
      // Both the hint and the warning stay hidden until a wrong password has been entered.
      assertFalse(hint.comp.isVisible() || warn.comp.isVisible());
      type(fld(Tag.PASSWORD), "abd");
      enter(fld(Tag.PASSWORD));
      assertTrue(card() instanceof Card_password);
      assertTrue(hint.comp.isVisible() && warn.comp.isVisible());
      assertEquals("alpha $5", hint.tagarg);
      // A width above zero shows the label was laid out once it became visible, not left at its
      // hidden size.
      assertTrue(hint.comp.getWidth() > 0);
      // A wrong entry clears the field for the next try.
      assertEquals("", fld(Tag.PASSWORD).getText());
      type(fld(Tag.PASSWORD), "abc");
      enter(fld(Tag.PASSWORD));
      assertTrue(card() instanceof Card_editteacher);
   }

   @Test public void changePassword() throws Exception {
      schoolDemo();
      addTeacher("Adams", "abc", "alpha");
      openTeacher("Adams");
      press(btn(Tag.EDIT));
      press(btn(Tag.CHANGE_PASSWORD));
      assertTrue(card() instanceof Card_newpassword);
      // the old password is masked, as the new ones are
      assertTrue(fld(Tag.OLD_PASSWORD).field.comp instanceof JPasswordField);
      type(fld(Tag.OLD_PASSWORD), "abc");
      type(fld(Tag.NEW_PASSWORD), "xyz");
      // type appends, so "xy" followed by "z" makes the repeat match "xyz"; OK stays disabled
      // while the two differ.
      type(fld(Tag.REPEAT_PASSWORD), "xy");
      assertFalse(btn(Tag.OK).btn.isEnabled());
      type(fld(Tag.REPEAT_PASSWORD), "z");
      type(fld(Tag.PASSWORD_HINT), "omega");
      press(btn(Tag.OK));
      assertTrue(card() instanceof Card_editteacher);
      File xml = new File(teacherDir("Adams"), "teacher.xml");
      assertEquals(MiscUtil.encrypt("xyz"), onDisk(xml, "Password"));
      assertEquals("omega", onDisk(xml, "PasswordHint"));

      // the old password no longer opens the card, the new one does
      press(btn(Tag.OK));
      press(btn(Tag.EDIT));
      type(fld(Tag.PASSWORD), "abc");
      enter(fld(Tag.PASSWORD));
      assertTrue(card() instanceof Card_password);
      assertEquals("omega", label(Tag.PASSWORD_HINT_TEXT).tagarg);
      type(fld(Tag.PASSWORD), "xyz");
      enter(fld(Tag.PASSWORD));
      assertTrue(card() instanceof Card_editteacher);
   }

   @Test public void addStudent() throws Exception {
      schoolDemo();
      addTeacher("Adams", "", "");
      openTeacher("Adams");
      addStudent("Sam");
      assertTrue(card() instanceof Card_teacher);
      assertEquals("Sam", ((Card_teacher) card()).model.getValueAt(0, 0));
      assertEquals("Sam", onDisk(new File(teacherDir("Adams"), "Sam.xml"), "StudentName"));

      press(btn(Tag.ADD_NEW_STUDENT));
      Object c = card();
      type(fld(Tag.STUDENT_NAME), "Sam");
      pressLater(btn(Tag.OK));
      assertTrue(answer("OK").contains(Tag.WARN_DUPLICATE_NAME.val));
      idle();
      assertSame(c, card());
      assertEquals(1, app.teacher.getNumStudents());
      // The teacher folder holds exactly teacher.xml and one student file, so the refused
      // duplicate wrote no file.
      assertEquals(2, teacherDir("Adams").list().length);
   }

   @Test public void renameTeacherAndStudent() throws Exception {
      schoolDemo();
      addTeacher("Adams", "", "");
      addTeacher("Baker", "", "");
      // On the school card this passes the empty password check and lands on the edit school card.
      editNoPassword();
      WTable t = ((Card_editschool) card()).table;
      // Row 0 is the first teacher; after the rename the table re-sorts, which puts Baker first
      // and Carter second.
      edit(t, 0, 0, "Carter");
      assertFalse(teacherDir("Adams").exists());
      assertEquals("Carter", onDisk(new File(teacherDir("Carter"), "teacher.xml"), "TeacherName"));
      assertEquals("Baker", t.model.getValueAt(0, 0));
      assertEquals("Carter", t.model.getValueAt(1, 0));
      // Row 0 is now Baker, so renaming it to Carter clashes; after the warning Baker's file still
      // holds the old name.
      edit(t, 0, 0, "Carter");
      assertTrue(answer("OK").contains(Tag.WARN_DUPLICATE_NAME.val));
      idle();
      assertEquals("Baker", onDisk(new File(teacherDir("Baker"), "teacher.xml"), "TeacherName"));

      press(btn(Tag.OK));
      openTeacher("Baker");
      addStudent("Sam");
      addStudent("Ann");
      editNoPassword();
      t = ((Card_editteacher) card()).table;
      // Row 1 is Sam; the new name Tom still sorts after Ann, so the student stays on row 1 for
      // the next edit.
      edit(t, 1, 0, "Tom");
      assertFalse(new File(teacherDir("Baker"), "Sam.xml").exists());
      assertEquals("Tom", onDisk(new File(teacherDir("Baker"), "Tom.xml"), "StudentName"));
      edit(t, 1, 0, "Ann");
      assertTrue(answer("OK").contains(Tag.WARN_DUPLICATE_NAME.val));
      idle();
      assertEquals("Tom", t.model.getValueAt(1, 0));
   }

   @Test public void removeTeacher() throws Exception {
      schoolDemo();
      addTeacher("Adams", "", "");
      openTeacher("Adams");
      addStudent("Sam");
      press(((Card_teacher) card()).prevButton);
      addTeacher("Baker", "", "");
      // the school is read again, as after a restart: no teacher's students are loaded
      onEdt(new Runnable() { public void run() { app.setSupDir(supDir.getPath()); } });
      press(((Card_invite) card()).schoolBtn);
      editNoPassword();
      Card_editschool c = (Card_editschool) card();
      // Delete stays disabled until a row is selected.
      assertFalse(c.deleteButton.btn.isEnabled());
      select(c.table, 0, 0, false);
      pressLater(c.deleteButton);
      // The confirmation names the teacher; Cancel leaves both teachers in the school and the
      // folder on disk.
      assertTrue(answer("Cancel").contains("Adams"));
      idle();
      assertEquals(2, app.school.getNumTeachers());
      assertTrue(teacherDir("Adams").exists());
      select(c.table, 0, 0, false);
      pressLater(c.deleteButton);
      answer("Remove");
      idle();
      assertEquals(1, app.school.getNumTeachers());
      assertEquals("Baker", c.table.model.getValueAt(0, 0));
      // Removal takes away the whole folder, including the student file that was never loaded.
      assertFalse(teacherDir("Adams").exists());
   }

   @Test public void removeStudent() throws Exception {
      Card_editteacher c = roster();
      assertFalse(c.deleteButton.btn.isEnabled());
      // Selecting row 0 and then ctrl-adding row 1 selects both students; the confirmation text
      // names Sam.
      select(c.table, 0, 0, false);
      select(c.table, 1, 0, true);
      pressLater(c.deleteButton);
      assertTrue(answer("Cancel").contains("Sam"));
      idle();
      assertEquals(2, app.teacher.getNumStudents());
      // A fresh selection of row 1 alone, replacing the two-row one, so only Sam is removed.
      select(c.table, 1, 0, false);
      pressLater(c.deleteButton);
      answer("Remove");
      idle();
      assertEquals(1, c.table.model.getRowCount());
      assertEquals("Ann", c.table.model.getValueAt(0, 0));
      assertFalse(new File(teacherDir("Adams"), "Sam.xml").exists());
      assertTrue(new File(teacherDir("Adams"), "Ann.xml").exists());
   }

   @Test public void timeLimitAndLevel() throws Exception {
      Card_editteacher c = roster();
      // Column 1 holds the time limit, column 2 the level for the first app and column 3 the level
      // for the second app, all chosen from combos by key.
      edit(c.table, 1, 1, Integer.valueOf(7));
      edit(c.table, 1, 2, Integer.valueOf(3));
      edit(c.table, 1, 3, Integer.valueOf(13));
      assertEquals("7", c.table.model.getValueAt(1, 1));
      // The level column shows the level and worksheet together, so level 3 with no worksheet
      // passed reads "3.0".
      assertEquals("3.0", c.table.model.getValueAt(1, 2));
      Student s = Student.load(new File(teacherDir("Adams"), "Sam.xml"));
      assertEquals(7f, s.getCalcTime(), 0f);
      assertEquals(3, s.getCurrLevel("MathOne"));
      assertEquals(13, s.getCurrLevel("MathTwo"));
      // The other student keeps the default time of 5, so the edits only touched their own row.
      assertEquals(5f, Student.load(new File(teacherDir("Adams"), "Ann.xml")).getCalcTime(), 0f);

      // a cell opened and left, with no entry chosen, keeps time, level and passed worksheets
      app.teacher.getStudent(1).setBookmark("MathOne", 3, 5);
      edit(c.table, 1, 1, Integer.valueOf(-1));
      edit(c.table, 1, 2, Integer.valueOf(-1));
      assertEquals("7", c.table.model.getValueAt(1, 1));
      assertEquals("3.2", c.table.model.getValueAt(1, 2));
   }

   /** Counts dark pixels in the rows y0..y1 of the image. */
   static int ink(BufferedImage img, int y0, int y1) {
      int n = 0;
      for (int y = y0; y < y1; y++)
         for (int x = 0; x < img.getWidth(); x++)
            if ((img.getRGB(x, y) & 0xff) < 128) n++;
      return n;
   }

   @Test public void printRoster() throws Exception {
      Card_editteacher c = roster();
      // A default PageFormat gives the page size in points, which the image matches one pixel per
      // point.
      PageFormat fmt = new PageFormat();
      BufferedImage img = new BufferedImage((int) fmt.getWidth(), (int) fmt.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = img.createGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, img.getWidth(), img.getHeight());
      g.setColor(Color.BLACK);
      // PrinterData is an inner class of the card, so it is built through the card instance.
      Printable hook = c.new PrinterData(c);
      assertEquals(Printable.PAGE_EXISTS, hook.print(g, fmt, 0));
      // header at 84, then a row each 18 points from 111: two students
      assertTrue(ink(img, 70, 88) > 0);
      assertTrue(ink(img, 98, 114) > 0);
      assertTrue(ink(img, 116, 132) > 0);
      // Nothing is drawn below the second row, so no third row was printed.
      assertEquals(0, ink(img, 134, img.getHeight()));
      // Two students fit on one page, so asking for page 1 gives NO_SUCH_PAGE.
      assertEquals(Printable.NO_SUCH_PAGE, hook.print(g, fmt, 1));
      g.dispose();
   }

   @Test public void familyDemo() throws Exception {
      start("MathOne");
      // The family button skips the school card: it makes a family teacher saved in its own folder
      // and adds no teacher to the school.
      press(((Card_invite) card()).familyBtn);
      assertTrue(card() instanceof Card_teacher);
      assertTrue(app.teacher.isFamily);
      assertNotNull(((Card_teacher) card()).prevButton);
      assertNotNull(find((Widget) card(), Widget.class, Tag.FAMILY_DEMO));
      assertEquals("family", onDisk(new File(teacherDir("Family"), "teacher.xml"), "FamilyName"));
      assertEquals(0, app.school.getNumTeachers());
   }

   // ITEMS OF THE ISSUE

   /** Item 1: after a teacher's rename, the students already loaded keep saving, in the new folder. */
   @Test public void renamedTeacherKeepsStudentFiles() throws Exception {
      schoolDemo();
      addTeacher("Adams", "", "");
      openTeacher("Adams");
      addStudent("Sam");
      // prevButton goes back to the school card, so the teacher can be renamed while the student
      // stays loaded.
      press(((Card_teacher) card()).prevButton);
      editNoPassword();
      edit(((Card_editschool) card()).table, 0, 0, "Carter");
      press(btn(Tag.OK));
      openTeacher("Carter");
      editNoPassword();
      // The time edit saves the student loaded before the rename; the file must appear in the
      // renamed folder with the new time.
      edit(((Card_editteacher) card()).table, 0, 1, Integer.valueOf(7));
      assertEquals("A7.00", onDisk(new File(teacherDir("Carter"), "Sam.xml"), "StudentTime"));
   }

   /** Item 2: a move in demo mode takes the app to the new folder and writes no licence there. */
   @Test public void supportFolderMoveInDemo() throws Exception {
      start("MathOne");
      // A temporary folder under tmpRoot is the new support folder, so it is removed along with
      // the rest of the test files.
      final File sup2 = Files.createTempDirectory(tmpRoot.toPath(), "sup").toFile();
      // A one-element array carries the result out of the anonymous Runnable, which can only read
      // final locals.
      final boolean[] ok = new boolean[1];
      onEdt(new Runnable() { public void run() { ok[0] = app.setSupDir(sup2.getPath()); } });
      assertTrue(ok[0]);
      assertEquals(sup2, app.dirlist.supDir);
      assertTrue(app.isDemo);
      // File.length returns 0 for a missing file, so these checks pass whether the licence file is
      // absent or empty.
      assertEquals(0, new File(sup2, "Apps/MathOne/license.xml").length());
      assertEquals(0, new File(supDir, "Apps/MathOne/license.xml").length());
   }

   /** Item 3: an exception on the Swing thread reaches the error log. */
   @Test public void swingExceptionReachesLog() throws Exception {
      start("MathOne");
      // later posts the throwing task without waiting, so the exception stays on the Swing thread
      // instead of reaching the test.
      later(new Runnable() { public void run() { throw new IllegalStateException("edt-fault"); } });
      idle();
      String log = app.console.textpane.getText();
      assertTrue(log, log.contains("EXCEPTION:  java.lang.IllegalStateException"));
      assertTrue(log.contains("edt-fault"));
   }
}
