package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.Widget;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;

/** Goes from the invite card to a new student's picture card, and works the problem card. */
public abstract class PracticeBase extends AppTestBase {

   /** Stops the shown card's timers, which would otherwise tick on into the next start. */
   @After public void stopCard() throws Exception {
      if (app != null && app.mainWindow != null)
         onEdt(new Runnable() {
            public void run() {
               if (app.ticker != null) app.ticker.timer.stop();
               app.mainWindow.card.onCardStop();
            }
         });
   }

   /** Family demo, a new student "Ann" put at the given level and mask, then her picture card. */
   protected void toPicture(String appKey, int level, int mask) throws Exception {
      start(appKey);
      press(((Card_invite) card()).familyBtn);
      press((WButton) find((Widget) card(), WButton.class, Tag.ADD_NEW_STUDENT));
      WTextField name = (WTextField) find((Widget) card(), WTextField.class, null);
      type(name, "Ann");
      enter(name);
      if (level > 1 || mask > 0)
         app.teacher.getStudent(0).setBookmark(appKey, level, mask);
      press(((Card_teacher) card()).nextButton);
   }

   public static void press(WIconButton b) throws Exception {
      press(b.btn);
   }

   /** Types a character on the keyboard, into the card. */
   void key(final char ch) throws Exception {
      final Widget c = (Widget) card();
      onEdt(new Runnable() {
         public void run() {
            c.comp.dispatchEvent(new KeyEvent(c.comp, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
               0, KeyEvent.VK_UNDEFINED, ch));
         }
      });
   }

   /** Clicks a key of the problem card's keypad. */
   void tap(int digit) throws Exception {
      final Widget k = (Widget) ((Card_problem) card()).keypad.children.get(digit);
      onEdt(new Runnable() {
         public void run() {
            k.comp.dispatchEvent(new MouseEvent(k.comp, MouseEvent.MOUSE_PRESSED,
               System.currentTimeMillis(), 0, 5, 5, 1, false));
         }
      });
   }

   /** Waits up to ten seconds for the main window to show another card than this one. */
   Object nextCardAfter(Object old) throws Exception {
      for (int i = 0; i < 200 && card() == old; i++)
         Thread.sleep(50);
      idle();
      return card();
   }
}
