/*
 * Starts MathOne on its invite card, presses each of its buttons and its link, and checks the
 * window, card or opened address that each one leads to.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavex.base.Card_licbuy;
import com.tortavex.base.Card_licreg;
import com.tortavex.widget.WLink;

import java.awt.event.MouseEvent;

import org.junit.Test;

public class InviteCardTest extends AppTestBase {

   @Test public void inviteCardButtonsAndLink() throws Exception {
      start("MathOne");
      Card_invite c = (Card_invite) card();
      // Kept to check that the round trip through the school card leaves the window height
      // unchanged.
      int height = mainWindow().frame.getHeight();

      press(c.purchaseBtn);
      assertTrue(app.windowPool.getWindow("licbuy").card instanceof Card_licbuy);
      press(c.registerBtn);
      assertTrue(app.windowPool.getWindow("licreg").card instanceof Card_licreg);

      final WLink l = (WLink) find(c, WLink.class, null);
      onEdt(new Runnable() {
         public void run() {
            // A single click at 2,2 inside the link; the address it opens is read back from the
            // opener's log.
            l.comp.dispatchEvent(new MouseEvent(l.comp, MouseEvent.MOUSE_CLICKED,
               System.currentTimeMillis(), 0, 2, 2, 1, false));
         }
      });
      assertEquals("http://www.mathpublisher.example", lastOpened());

      press(c.schoolBtn);
      assertTrue(card() instanceof Card_school);
      assertEquals("School Demo", app.school.name);
      press(((Card_school) card()).prevButton.btn);
      assertTrue(card() instanceof Card_invite);
      assertEquals(height, mainWindow().frame.getHeight());

      // Enter presses a button, as Space does
      enterOn(((Card_invite) card()).familyBtn.btn);
      assertTrue(card() instanceof Card_teacher);
   }
}
