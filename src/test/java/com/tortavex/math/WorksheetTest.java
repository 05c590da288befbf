/*
 * Walks a MathOne student from the picture card through one ten-problem worksheet. The test types
 * the digits of app.problem.c for each problem and misses the fourth on purpose. It checks the
 * score, the pass and the student's mask. Then it closes and restarts the app on the same support
 * folder and reads the mask and the worksheet results back.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class WorksheetTest extends PracticeBase {

   @Test public void sheetWithOneMissPassesAndBookmarkIsReadBack() throws Exception {
      toPicture("MathOne", 1, 0);
      press(((Card_picture) card()).nextButton);
      Worksheet w = app.worksheet;
      assertEquals(5, w.idx);
      for (int i = 0; i < 10; i++) {
         Object c = card();
         String s = Integer.toString(app.problem.c);
         if (i == 3) { // the fourth is missed: three wrong digits
            // A digit one higher, wrapping 9 to 0, repeated three times: an answer of 47 is typed
            // as 555, and 92 as 000.
            char bad = (char) ('0' + (s.charAt(0) - '0' + 1) % 10);
            s = "" + bad + bad + bad;
         }
         for (int k = 0; k < s.length(); k++)
            key(s.charAt(k));
         // Waits for the card to change from c before the next answer.
         nextCardAfter(c);
      }
      assertTrue(card() instanceof Card_worksheet);
      // getProblem(4) is the problem missed at i == 3.
      assertTrue(w.getProblem(4).failed);
      assertEquals(9, w.score);
      assertTrue(w.passed);
      assertEquals(1 << 4, app.student.getCurrMask("MathOne"));

      // Saved before closing because restarting with it reopens the same stored data.
      File sup = supDir;
      stopCard();
      closeApp();
      start("MathOne", sup);
      press(((Card_invite) card()).familyBtn);
      assertEquals(1 << 4, app.teacher.getStudent(0).getCurrMask("MathOne"));
      press(((Card_teacher) card()).nextButton);
      Level level = ((Card_picture) card()).cw.getLevel(1);
      assertTrue(level.getWorksheet(5).passed);
      // Only sheet 5 was worked, so sheet 4 must still read as not passed.
      assertFalse(level.getWorksheet(4).passed);
   }
}
