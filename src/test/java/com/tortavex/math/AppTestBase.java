package com.tortavex.math;

import com.tortavex.base.Prefs;
import com.tortavex.base.Tag;
import com.tortavex.base.Window;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WGroup;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.Widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Starts the real app the way its main does, with a temporary support folder given through the
 * supdir system preference, under temporary preference roots. Widgets are pressed on the Swing
 * thread. Each test class runs in a JVM of its own (see the pom).
 */
public abstract class AppTestBase {

   static File tmpRoot;

   static {
      try {
         tmpRoot = Files.createTempDirectory("mathtest").toFile();
         File prefs = new File(tmpRoot, "prefs");
         new File(prefs, ".systemPrefs").mkdirs();
         new File(prefs, ".java/.userPrefs").mkdirs();
         // Read once, when the preferences classes load, so this must come before any use.
         System.setProperty("java.util.prefs.systemRoot", prefs.getPath());
         System.setProperty("java.util.prefs.userRoot", prefs.getPath());
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   protected MathApp app;
   protected File supDir;
   /** The app's resource folder, when not the checkout's. */
   protected File resDir;

   /** Starts MathOne or MathTwo on a new, empty support folder. */
   protected MathApp start(String appKey) throws Exception {
      supDir = Files.createTempDirectory(tmpRoot.toPath(), "sup").toFile();
      return start(appKey, supDir);
   }

   /** Starts MathOne or MathTwo on the given support folder, as its main does. */
   protected MathApp start(String appKey, File sup) throws Exception {
      supDir = sup;
      System.setProperty("jexepack.resdir", resDir != null ? resDir.getPath()
         : new File("apps/" + appKey + "/app/Contents/Resources/Java/res").getAbsolutePath());
      Prefs.sysPrefs.put("supdir", sup.getPath());
      app = appKey.equals("MathOne") ? (MathApp) new MathOne() : (MathApp) new MathTwo();
      app.run();
      idle();
      return app;
   }

   /** Disposes every frame; the app's windows stop listening first, or closing would exit. */
   @After public void closeApp() throws Exception {
      if (app != null && app.windowPool != null) {
         onEdt(new Runnable() {
            public void run() {
               for (Iterator it = app.windowPool.iterator(); it.hasNext();) {
                  Window w = (Window) it.next();
                  w.frame.removeWindowListener(w);
               }
               Frame[] frames = Frame.getFrames();
               for (int i = 0; i < frames.length; i++)
                  frames[i].dispose();
            }
         });
      }
   }

   /** The card shown in the main window. */
   protected Object card() {
      return app.mainWindow.card;
   }

   protected Window mainWindow() {
      return app.mainWindow;
   }

   /** The tag a button, label or labelled field shows. */
   static Tag tagOf(Widget w) {
      if (w instanceof WButton) return ((WButton) w).tag;
      if (w instanceof WLabel) return ((WLabel) w).tag;
      if (w instanceof WTextField && ((WTextField) w).label != null) return ((WTextField) w).label.tag;
      return null;
   }

   /** The first widget under root, depth first, of the given class and, unless null, tag. */
   public static Widget find(Widget root, Class cls, Tag tag) {
      if (cls.isInstance(root) && (tag == null || tagOf(root) == tag))
         return root;
      if (root instanceof WGroup)
         for (Iterator it = ((WGroup) root).children.iterator(); it.hasNext();) {
            Widget w = find((Widget) it.next(), cls, tag);
            if (w != null)
               return w;
         }
      return null;
   }

   /** The last address handed to the system's opener (the tests' xdg-open records it). */
   public static String lastOpened() throws Exception {
      File log = new File(System.getenv("XDG_OPEN_LOG"));
      for (int n = 0; n < 100 && !log.exists(); n++)
         Thread.sleep(50);
      java.util.List lines = Files.readAllLines(log.toPath());
      return (String) lines.get(lines.size() - 1);
   }

   // SWING THREAD

   public static void onEdt(Runnable r) throws Exception {
      if (SwingUtilities.isEventDispatchThread())
         r.run();
      else
         SwingUtilities.invokeAndWait(r);
   }

   /** For actions that open a modal dialog: they run later, and the test answers the dialog. */
   public static void later(Runnable r) {
      SwingUtilities.invokeLater(r);
   }

   /** Waits until the Swing thread has handled what is queued. */
   public static void idle() throws Exception {
      for (int i = 0; i < 3; i++) {
         onEdt(new Runnable() { public void run() {} });
         Thread.sleep(30);
      }
   }

   public static void press(final WButton b) throws Exception {
      onEdt(new Runnable() {
         public void run() { b.btn.doClick(0); }
      });
      idle();
   }

   public static void press(final AbstractButton b) throws Exception {
      onEdt(new Runnable() {
         public void run() { b.doClick(0); }
      });
      idle();
   }

   /** Types the text into the field key by key, as the keyboard would, and releases each key. */
   public static void type(final WTextField f, final String s) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            JTextField fld = (JTextField) f.field.comp;
            for (int i = 0; i < s.length(); i++) {
               char ch = s.charAt(i);
               fld.dispatchEvent(new KeyEvent(fld, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
                  0, KeyEvent.VK_UNDEFINED, ch));
               fld.dispatchEvent(new KeyEvent(fld, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                  0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
            }
         }
      });
      idle();
   }

   /** Presses Enter in the field: its action, then the key's release. */
   public static void enter(final WTextField f) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            JTextField fld = (JTextField) f.field.comp;
            fld.postActionEvent();
            fld.dispatchEvent(new KeyEvent(fld, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
               0, KeyEvent.VK_ENTER, '\n'));
         }
      });
      idle();
   }

   /** Presses and releases Enter on the component, as the keyboard does while it has the focus. */
   public static void enterOn(final Component c) throws Exception {
      onEdt(new Runnable() {
         public void run() {
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
         }
      });
      idle();
   }

   // MODAL DIALOGS

   /** Waits for a visible dialog, up to ten seconds. */
   public static JDialog waitDialog() throws Exception {
      for (int n = 0; n < 200; n++) {
         java.awt.Window[] ws = java.awt.Window.getWindows();
         for (int i = 0; i < ws.length; i++)
            if (ws[i] instanceof JDialog && ws[i].isShowing())
               return (JDialog) ws[i];
         Thread.sleep(50);
      }
      throw new AssertionError("no dialog appeared");
   }

   /** Presses the dialog's button with the given text, and returns the dialog's whole text. */
   public static String answer(String buttonText) throws Exception {
      JDialog d = waitDialog();
      StringBuffer text = new StringBuffer();
      final AbstractButton b = findButton(d.getContentPane(), buttonText, text);
      if (b == null)
         throw new AssertionError("no button " + buttonText + " in: " + text);
      press(b);
      return text.toString();
   }

   static AbstractButton findButton(Container c, String label, StringBuffer text) {
      AbstractButton found = null;
      Component[] kids = c.getComponents();
      for (int i = 0; i < kids.length; i++) {
         Component k = kids[i];
         if (k instanceof javax.swing.JLabel)
            text.append(((javax.swing.JLabel) k).getText()).append('\n');
         if (k instanceof AbstractButton && label.equals(((AbstractButton) k).getText()))
            found = (AbstractButton) k;
         if (k instanceof Container) {
            AbstractButton b = findButton((Container) k, label, text);
            if (b != null) found = b;
         }
      }
      return found;
   }
}
