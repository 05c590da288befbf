/*
 * Exercises the windows opened from the main window's menus (help, register and purchase, updates,
 * error log, about, preferences) and the close-all path, pressing menu items and buttons on the
 * Swing thread and checking window contents, files and stored preferences. menu finds a menu item
 * by its Command and presses it, and window looks a window up in the pool by name and requires it
 * to be showing. Work that ends later, such as a help page load or the update fetch, is checked
 * with eventually, which retries the assertion. The updates test routes HTTP through a local
 * server that answers from a folder of release data.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tortavex.base.Card;
import com.tortavex.base.Card_console;
import com.tortavex.base.Card_help;
import com.tortavex.base.Card_licbuy;
import com.tortavex.base.Card_licdemo;
import com.tortavex.base.Card_licreg;
import com.tortavex.base.Card_prefs;
import com.tortavex.base.Card_updates;
import com.tortavex.base.Command;
import com.tortavex.base.License;
import com.tortavex.base.Log;
import com.tortavex.base.MenuItem;
import com.tortavex.base.Prefs;
import com.tortavex.base.Tag;
import com.tortavex.base.Window;
import com.tortavex.base.XML;
import com.tortavex.widget.WGroup;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.Widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.Test;

import vendor.UpdateServer;

/** The windows every Notebook app shares, opened from the main window's menus. */
public class ShellTest extends AppTestBase {

   /**
    * Scans every menu of the menu bar and presses the first MenuItem bound to cmd; when none is
    * found it fails with the command's tag key.
    */
   void menu(Command cmd) throws Exception {
      for (int m = 0; m < mainWindow().menubar.getMenuCount(); m++) {
         JMenu menu = mainWindow().menubar.getMenu(m);
         for (int i = 0; i < menu.getItemCount(); i++)
            if (menu.getItem(i) instanceof MenuItem && ((MenuItem) menu.getItem(i)).cmd == cmd) {
               press(menu.getItem(i));
               return;
            }
      }
      throw new AssertionError("no menu item " + cmd.tag.key);
   }

   Window window(String poolname) {
      // Fails with the pool name as its message when the window is missing or not showing.
      Window w = app.windowPool.getWindow(poolname);
      assertTrue(poolname, w != null && w.frame.isShowing());
      return w;
   }

   /**
    * Depth-first search for the first component of cls; a non-null text is only usable with
    * JRadioButton types, since the match casts to JRadioButton to read its text.
    */
   static Component find(Container c, Class cls, String text) {
      Component[] kids = c.getComponents();
      for (int i = 0; i < kids.length; i++) {
         if (cls.isInstance(kids[i]) && (text == null || text.equals(((JRadioButton) kids[i]).getText())))
            return kids[i];
         if (kids[i] instanceof Container) {
            Component f = find((Container) kids[i], cls, text);
            if (f != null) return f;
         }
      }
      return null;
   }

   /**
    * Joins the tag value of each WLabel, one per line, in child order through nested groups; other
    * widgets add nothing.
    */
   static String labels(Widget w) {
      String s = w instanceof WLabel ? ((WLabel) w).tag.val + "\n" : "";
      if (w instanceof WGroup)
         for (Iterator it = ((WGroup) w).children.iterator(); it.hasNext();)
            s += labels((Widget) it.next());
      return s;
   }

   /** Runs the check on the Swing thread until it passes, for up to ten seconds. */
   static void eventually(final Runnable check) throws Exception {
      // onEdt reports a failed check as InvocationTargetException; only assertion failures are
      // retried, and after 200 sleeps of 50 ms (about ten seconds) the last assertion error is
      // thrown.
      for (int n = 0; ; n++) {
         try {
            onEdt(check);
            return;
         } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof AssertionError)) throw e;
            if (n == 200) throw (AssertionError) e.getCause();
            Thread.sleep(50);
         }
      }
   }

   static void setText(final WTextField f, String s) throws Exception {
      // type adds to the field's text, so the field is emptied first to replace its contents.
      onEdt(new Runnable() { public void run() { f.setText(""); } });
      type(f, s);
   }

   // HELP

   static void clickLink(final JEditorPane pane, final String text) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            try {
               // Offset 2 lands inside the link text, not at its edge, so the click hits the link;
               // the event goes to the point halfway down that character's box.
               int at = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf(text) + 2;
               Rectangle r = pane.modelToView2D(at).getBounds();
               pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                  0, r.x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }
      });
      idle();
   }

   static void showsPage(final Card_help h, final JEditorPane pane, final String file, final String heading)
         throws Exception {
      eventually(new Runnable() {
         public void run() {
            // The page counts as shown only when the current URL ends with the file and the
            // document holds its heading, so an old page still on screen is not mistaken for it.
            assertTrue(h.url.getPath(), h.url.getPath().endsWith("/HTML/" + file));
            try {
               assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains(heading));
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }
      });
   }

   @Test public void helpFollowsLinksBackAndForward() throws Exception {
      start("MathOne");
      menu(Command.HELP);
      Card_help h = (Card_help) window("help").card;
      JEditorPane pane = (JEditorPane) find(h.comp, JEditorPane.class, null);
      showsPage(h, pane, "help.html", "Using the program");
      // The first page has no history, so back is disabled.
      assertFalse(h.prevBtn.btn.isEnabled());

      clickLink(pane, "Teachers and students");
      showsPage(h, pane, "teachers.html", "On the school card");
      assertTrue(h.prevBtn.btn.isEnabled());
      assertFalse(h.nextBtn.btn.isEnabled());

      press(h.prevBtn.btn);
      showsPage(h, pane, "help.html", "Using the program");
      assertFalse(h.prevBtn.btn.isEnabled());
      assertTrue(h.nextBtn.btn.isEnabled());

      press(h.nextBtn.btn);
      showsPage(h, pane, "teachers.html", "On the school card");
      press(h.prevBtn.btn);
      showsPage(h, pane, "help.html", "Using the program");

      // an outside address goes to the browser; the pane and its history stay
      clickLink(pane, "the publisher");
      // lastOpened gives the address passed to the browser; the help pane keeps its page.
      assertEquals("http://www.vendor.example/", lastOpened());
      showsPage(h, pane, "help.html", "Using the program");
      // After one back step the forward stack holds one page and the back stack is empty; the
      // outside link pushed nothing.
      assertEquals(1, h.nextStack.size());
      assertTrue(h.prevStack.isEmpty());
   }

   // REGISTER AND PURCHASE

   boolean licenseFileValid() {
      // Reads the licence file with the app key; valid is false for this app while it is
      // unlicensed.
      return new License(app.appKey, app.getLicenseFile()).valid;
   }

   @Test public void registerRefusesWrongNameOrCode() throws Exception {
      start("MathOne");
      menu(Command.REGISTER);
      Window w = window("register");
      Card_licdemo demo = (Card_licdemo) w.card;
      assertTrue(labels(demo).contains(Tag.UNLICENSED_DEMO.val));
      press(demo.registerBtn);
      Card_licreg reg = (Card_licreg) w.card;
      assertFalse(reg.acceptBtn.btn.isEnabled());
      // the window, sized to the one-line demo card, grows to fit the form down to its OK button
      Container pane = w.frame.getContentPane();
      // The OK button's bounds, converted into content-pane coordinates, must end inside the pane.
      Rectangle ok = SwingUtilities.convertRectangle(reg.acceptBtn.comp.getParent(), reg.acceptBtn.comp.getBounds(), pane);
      assertTrue(ok.y + ok.height <= pane.getHeight());

      // a code of another app, a code of this app that doesn't match, no code at all
      String[] codes = { "MATHTWO-SCHOOL-0123-4567-8901", "MATHONE-SCHOOL-1234-5678-9012", "12345678" };
      for (int i = 0; i < codes.length; i++) {
         setText(reg.regName, "Elm School");
         setText(reg.regCode, codes[i]);
         assertFalse(reg.statusMsg.comp.isVisible());
         assertTrue(reg.acceptBtn.btn.isEnabled());
         // The first code goes in through Enter in the code field, the rest through the button, so
         // both paths must show REG_MISMATCH and keep the form.
         if (i == 0)
            enter(reg.regCode);
         else
            press(reg.acceptBtn);
         assertTrue(codes[i], reg.statusMsg.comp.isVisible());
         assertSame(Tag.REG_MISMATCH, reg.statusMsg.tag);
         assertSame(reg, w.card);
      }
      assertTrue(app.isDemo);
      assertFalse(licenseFileValid());
   }

   @Test public void purchaseThroughBillingEndsUnpaid() throws Exception {
      start("MathOne");
      menu(Command.REGISTER);
      Window w = window("register");
      press(((Card_licdemo) w.card).purchaseBtn);
      Card_licbuy buy = (Card_licbuy) w.card;
      assertFalse(buy.acceptBtn.btn.isEnabled());
      assertSame(Tag.FAMILY_NAME, buy.regName.label.tag);

      // Radio buttons are found by their label text, which is the tag's value.
      press((JRadioButton) find(buy.comp, JRadioButton.class, Tag.SCHOOL_LICENSE.val));
      assertSame(Tag.SCHOOL_NAME, buy.regName.label.tag);
      // the new label is laid out whole, not cut to the old one's width
      assertEquals(buy.regName.label.prefW, buy.regName.label.comp.getWidth());
      press((JRadioButton) find(buy.comp, JRadioButton.class, Tag.FAMILY_LICENSE.val));
      assertSame(Tag.FAMILY_NAME, buy.regName.label.tag);

      type(buy.regName, "Elm Family");
      assertTrue(buy.acceptBtn.btn.isEnabled());
      // The billing loader records the name and reports unpaid; the card stays, shows no message
      // and the app remains a demo.
      press(buy.acceptBtn);
      assertEquals("Elm Family", buy.krm.getUserName());
      assertEquals(com.kagi.krm.KrmLoader.STATUS_UNPAID, buy.krm.getTransactionStatus());
      assertSame(buy, w.card);
      assertFalse(buy.statusMsg.comp.isVisible());
      assertTrue(app.isDemo);
      assertFalse(licenseFileValid());
      assertTrue(card() instanceof Card_invite);
   }

   // UPDATES

   @Test public void updatesListsInstalledAndReleasedVersions() throws Exception {
      // Port 0 lets the system choose a free port, which the proxy properties then read back from
      // the server's address.
      HttpServer server = UpdateServer.start(0, new File("stubs/vendor"));
      try {
         System.setProperty("http.proxyHost", "127.0.0.1");
         System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
         start("MathOne");
         // another app of the family installed beside this one
         XML.PList info = XML.makePList();
         info.dict.putString("name", "MathTwo");
         info.dict.putString("version", "3.0.5");
         new File(supDir, "Apps/MathTwo").mkdirs();
         assertTrue(info.save(new File(supDir, "Apps/MathTwo/appinfo.xml")));

         menu(Command.UPDATES);
         final JTable t = ((Card_updates) window("updates").card).table.table;
         eventually(new Runnable() {
            public void run() {
               List rows = new LinkedList();
               for (int r = 0; r < t.getRowCount(); r++)
                  rows.add(t.getValueAt(r, 0) + " " + t.getValueAt(r, 1) + " " + t.getValueAt(r, 2));
               // Three rows: the two installed apps, matched by content, and a third matched by
               // its exact text in the last position.
               assertEquals(3, rows.size());
               assertTrue(rows.toString(), rows.contains("MathOne 3.0.7 3.1.0"));
               assertTrue(rows.toString(), rows.contains("MathTwo 3.0.5 3.1.2"));
               assertEquals("ReportWriter - - - 2.0.1", rows.get(2));
            }
         });
      } finally {
         server.stop(0);
         System.clearProperty("http.proxyHost");
      }
   }

   // ERROR LOG AND ABOUT

   @Test public void errorOpensLogInRedCopyAndEmail() throws Exception {
      start("MathOne");
      // The console window is not created until something is logged as an error.
      assertNull(app.windowPool.getWindow("console"));
      onEdt(new Runnable() {
         public void run() {
            Log.message("a plain line");
            // The plain message opens nothing; the error opens the console window checked on the
            // next line.
            Log.error("disk is full");
         }
      });
      window("console");
      Card_console c = app.console;
      String txt = c.doc.getText(0, c.doc.getLength());
      assertEquals(Color.RED, StyleConstants.getForeground(
         c.doc.getCharacterElement(txt.indexOf("ERROR: disk is full")).getAttributes()));
      assertEquals(Color.BLACK, StyleConstants.getForeground(
         c.doc.getCharacterElement(txt.indexOf("a plain line")).getAttributes()));

      press(c.copyBtn);
      // The clipboard gets the whole log plus one final newline.
      assertEquals(txt + "\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
      // Email hands a mail to the system's mail client
      press(c.sendBtn);
      assertTrue(lastOpened(), lastOpened().startsWith("mailto:support@helpdesk.example?subject=error%20log&body="));

      // a long log loses its middle, keeping its head and the newest lines
      final StringBuffer big = new StringBuffer();
      // 6000 copies of ten digits make a 60000-character message ending in END, long enough to
      // force the log to trim.
      for (int i = 0; i < 6000; i++) big.append("0123456789");
      onEdt(new Runnable() { public void run() { Log.message(big.toString() + "END"); } });
      txt = c.doc.getText(0, c.doc.getLength());
      // The trimmed log keeps trimLo characters plus the 9 characters of the "\n[ ... ]\n" marker.
      assertEquals(c.trimLo + 9, txt.length());
      assertTrue(txt.startsWith("*** Notebook Error Log ***"));
      // The marker sits at trimPos, between the kept head and the newest text.
      assertEquals(c.trimPos, txt.indexOf("\n[ ... ]\n"));
      assertTrue(txt.endsWith("789END\n"));
   }

   @Test public void aboutShowsNameAndVersion() throws Exception {
      start("MathTwo");
      menu(Command.ABOUT);
      // The about card's labels start with the app's display name, then its version.
      String s = labels(window("about").card);
      assertTrue(s, s.startsWith("Notebook Math Two\nv3.0.7\n"));
   }

   // PREFERENCES

   @Test public void preferencesMoveSupportFolderAndRefuseBadOne() throws Exception {
      start("MathOne");
      menu(Command.PREFERENCES);
      final Card_prefs p = (Card_prefs) window("prefs").card;
      assertEquals(supDir.getPath(), p.path.getText());

      // A path under a plain file cannot become a folder, so the move must fail with an error
      // dialog.
      File plain = new File(tmpRoot, "plainfile");
      plain.createNewFile();
      setText(p.path, new File(plain, "sup").getPath());
      later(new Runnable() { public void run() { p.acceptBtn.btn.doClick(0); } });
      assertTrue(answer("OK").contains("unable to open application support directory"));
      idle();
      // After the refusal the field shows the old path again, and neither the app's folder nor the
      // stored preference changed; the window stays open.
      assertEquals(supDir.getPath(), p.path.getText());
      assertEquals(supDir, app.dirlist.supDir);
      assertEquals(supDir.getPath(), Prefs.sysPrefs.get("supdir", null));
      window("prefs");

      // A folder that does not yet exist is created by the move, which copies the app info and
      // school file, closes the window and keeps the app a demo.
      File moved = new File(tmpRoot, "moved/sup");
      setText(p.path, moved.getPath());
      press(p.acceptBtn);
      assertNull(app.windowPool.getWindow("prefs"));
      assertEquals(moved, app.dirlist.supDir);
      assertEquals(moved.getPath(), Prefs.sysPrefs.get("supdir", null));
      assertTrue(new File(moved, "Apps/MathOne/appinfo.xml").isFile());
      assertTrue(new File(moved, "school.xml").isFile());
      assertTrue(app.isDemo);
   }

   // QUIT

   static int displayable(List windows) {
      // Counts frames that are still displayable, meaning not yet disposed.
      int n = 0;
      for (Iterator it = windows.iterator(); it.hasNext();)
         if (((Window) it.next()).frame.isDisplayable()) n++;
      return n;
   }

   @Test public void closeAllWindowsEndsOnlyWhenEveryWindowAgrees() throws Exception {
      start("MathOne");
      menu(Command.HELP);
      // One-element arrays carry the window and the results out of the Runnables.
      final Window[] refusing = new Window[1];
      onEdt(new Runnable() {
         public void run() {
            // An anonymous Card whose isOkayToClose is false, so closing it is always refused.
            refusing[0] = app.makeWindow(new Card() {
               public boolean isOkayToClose() { return false; }
            });
         }
      });
      menu(Command.ABOUT);
      final List all = new LinkedList(app.windowPool.lst);
      // Four windows: the main window, help, the refusing one and about.
      assertEquals(4, displayable(all));
      final String[] res = new String[2];
      onEdt(new Runnable() {
         public void run() {
            try {
               // the newest window closes first; the refusing one keeps it and the older ones open
               res[0] = app.closeAllWindows() + " " + displayable(all) + " " + app.windowPool.size();
               // The refusing window is taken out of the pool and closed directly, so the second
               // pass meets no refusal.
               app.windowPool.removeWindow(refusing[0]);
               refusing[0].closeWindow();
               // With no refusal left every window closes, including the main one, which empties
               // the pool.
               res[1] = app.closeAllWindows() + " " + displayable(all) + " " + app.windowPool.size();
            } finally {
               // closing the main window would quit: its listeners stop hearing before the event comes
               for (Iterator it = all.iterator(); it.hasNext();) {
                  Window w = (Window) it.next();
                  w.frame.removeWindowListener(w);
               }
            }
         }
      });
      assertEquals("false 3 3", res[0]);
      assertEquals("true 0 0", res[1]);
   }
}
