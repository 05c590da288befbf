/*
 * Starts the app through start() and checks its first screen, the invite card. The checks cover
 * the card's description label, demo mode, a showing main window and a hidden splash. The language
 * tests press items of the lexicon menu and read labels on the card, the menu bar and the window
 * title. They also check that the chosen language holds after the support folder changes. The last
 * test copies the checkout's language files with a blank line after every line and links the other
 * resources, then starts the app on that folder.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortavex.base.MenuCheckBox;
import com.tortavex.base.Splash;
import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.Widget;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;

import org.junit.Test;

public class StartTest extends AppTestBase {

   /**
    * find yields null when no WLabel with the tag sits under w, and this turns that into a
    * boolean.
    */
   static boolean hasLabel(Widget w, Tag tag) {
      return find(w, WLabel.class, tag) != null;
   }

   /**
    * desc must be on the card and other, the other app's description, must not. words must occur
    * in desc's text.
    */
   void checkStart(String appKey, Tag desc, Tag other, String words) throws Exception {
      start(appKey);
      assertTrue(card() instanceof Card_invite);
      Card_invite c = (Card_invite) card();
      assertTrue(hasLabel(c, desc));
      assertFalse(hasLabel(c, other));
      // desc.val is also the failure message, so a failed check prints the actual description.
      assertTrue(desc.val, desc.val.contains(words));
      assertTrue(app.isDemo);
      assertTrue(mainWindow().frame.isShowing());
      // the splash closed once the loading was done
      Frame[] frames = Frame.getFrames();
      // Frame.getFrames lists frames the application created, not only visible ones, so a Splash
      // can still be listed and only isShowing is asserted.
      for (int i = 0; i < frames.length; i++)
         if (frames[i] instanceof Splash)
            assertFalse(frames[i].isShowing());
   }

   @Test public void mathOneStartsOnInviteCard() throws Exception {
      checkStart("MathOne", Tag.MATHONE_INVITE_DESC, Tag.MATHTWO_INVITE_DESC, "addition");
      assertEquals("Notebook Math One", app.appTag.val);
   }

   @Test public void mathTwoStartsOnInviteCard() throws Exception {
      checkStart("MathTwo", Tag.MATHTWO_INVITE_DESC, Tag.MATHONE_INVITE_DESC, "multiplication");
      assertEquals("Notebook Math Two", app.appTag.val);
   }

   /**
    * Matches by displayed text, so the name must be in the current language. A missing name fails
    * the test instead of returning null, and a match is cast to MenuCheckBox.
    */
   MenuCheckBox languageItem(String name) {
      JMenu menu = mainWindow().menubar.lexiconMenu;
      for (int i = 0; i < menu.getItemCount(); i++)
         if (menu.getItem(i).getText().equals(name))
            return (MenuCheckBox) menu.getItem(i);
      throw new AssertionError("no language " + name);
   }

   @Test public void languageMenuSwitchesLabels() throws Exception {
      start("MathOne");
      Card_invite c = (Card_invite) card();
      assertEquals("School Demo", c.schoolBtn.btn.getText());

      press(languageItem("Español"));
      assertEquals("Demo escolar", c.schoolBtn.btn.getText());
      // The menu at index 2 is expected to be titled Help in the chosen language.
      assertEquals("Ayuda", mainWindow().menubar.getMenu(2).getText());
      assertEquals("Bienvenido a Notebook Math One", mainWindow().frame.getTitle());
      assertTrue(languageItem("Español").isSelected());

      // another support folder keeps the language, in the cards opened after it and in the menu
      final File sup2 = new File(tmpRoot, "sup2");
      // Runs on the event thread because both calls change the app's Swing state. The menu update
      // comes before the selection check further down.
      onEdt(new Runnable() { public void run() { app.setSupDir(sup2.getPath()); app.updateMenus("LexiconMenu"); } });
      press(((Card_invite) card()).schoolBtn);
      // The add button belongs to the card opened after the folder change, so its Spanish text
      // shows the language carried over.
      WButton add = (WButton) find((Widget) card(), WButton.class, Tag.ADD_NEW_TEACHER);
      assertEquals("Añadir un maestro", add.btn.getText());
      assertTrue(languageItem("Español").isSelected());

      press(languageItem("English"));
      // The same button object, already on screen, changes text, so switching language relabels
      // existing widgets.
      assertEquals("Add a new teacher", add.btn.getText());
      assertEquals("Help", mainWindow().menubar.getMenu(2).getText());
   }

   /** The checkout's resources, with a blank line after each entry of the language files. */
   @Test public void languageFilesWithBlankLinesLoadWhole() throws Exception {
      // A relative path, so the test must run from the checkout root.
      File res = new File("apps/MathOne/app/Contents/Resources/Java/res").getAbsoluteFile();
      resDir = new File(tmpRoot, "res");
      new File(resDir, "Languages").mkdirs();
      String[] names = res.list();
      // Every entry except Languages is a symbolic link, so only the language files differ from
      // the checkout.
      for (int i = 0; i < names.length; i++)
         if (!names[i].equals("Languages"))
            Files.createSymbolicLink(new File(resDir, names[i]).toPath(), new File(res, names[i]).toPath());
      names = new File(res, "Languages").list();
      for (int i = 0; i < names.length; i++) {
         String txt = new String(Files.readAllBytes(new File(res, "Languages/" + names[i]).toPath()), "UTF-8");
         // Doubling every newline adds an empty line after each line: "a\nb\n" becomes
         // "a\n\nb\n\n".
         Files.write(new File(resDir, "Languages/" + names[i]).toPath(), txt.replace("\n", "\n\n").getBytes("UTF-8"));
      }
      start("MathOne");
      press(languageItem("Español"));
      assertEquals("Demo escolar", ((Card_invite) card()).schoolBtn.btn.getText());
      assertEquals("Ayuda", mainWindow().menubar.getMenu(2).getText());
   }
}
