package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ProblemCardTest extends PracticeBase {

   /** MathOne, level 1: sums laid out in a row, with manipulatives. */
   Card_problem firstProblem() throws Exception {
      toPicture("MathOne", 1, 0);
      press(((Card_picture) card()).nextButton);
      return (Card_problem) card();
   }

   @Test public void solvesRowSumByKeyboardAndColumnSumByKeypad() throws Exception {
      Card_problem c = firstProblem();
      Problem p = app.problem;
      assertTrue(p.isHoriz);
      assertNotNull(c.eqn.manip);
      String s = Integer.toString(p.c);
      for (int i = 0; i < s.length(); i++)
         key(s.charAt(i));
      idle();
      assertTrue(p.passed);
      assertEquals(0, p.errors);
      assertTrue(c.eqn.correct);
      assertTrue(c.tally.correct);
      // the next problem follows after a short delay
      assertTrue(nextCardAfter(c) instanceof Card_problem);
      assertEquals(1, app.problem.idx);

      // level 4 has only column sums, without carries: the result is entered from the units up
      app.student.setBookmark("MathOne", 4, 0);
      press(((Card_problem) card()).prevButton);
      press(((Card_worksheet) card()).prevButton);
      press(((Card_picture) card()).nextButton);
      c = (Card_problem) card();
      p = app.problem;
      assertEquals(4, p.worksheet.level.idx);
      assertFalse(p.isHoriz);
      for (int n = p.c; ; n /= 10) {
         assertFalse(c.eqn.done);
         tap(n % 10);
         if (n < 10) break;
      }
      idle();
      assertTrue(p.passed);
      assertEquals(0, p.errors);
      assertTrue(c.eqn.done && c.eqn.correct);
   }

   @Test public void thirdMistakeFailsAndLaterTapsDoNotCount() throws Exception {
      Card_problem c = firstProblem();
      Problem p = app.problem;
      String s = Integer.toString(p.c);
      int right = s.charAt(0) - '0';
      char wrong = (char) ('0' + (right + 1) % 10);
      key(wrong);
      key(wrong);
      idle();
      assertEquals(2, p.errors);
      assertEquals(2, c.tally.val());
      assertFalse(p.failed || p.passed);
      key(wrong);
      idle();
      assertEquals(3, c.tally.val());
      assertTrue(p.failed);
      assertTrue(c.eqn.done);
      assertFalse(c.eqn.correct);

      // the right answer tapped before the next problem shows changes nothing
      for (int i = 0; i < s.length(); i++)
         tap(s.charAt(i) - '0');
      idle();
      assertTrue(p.failed);
      assertFalse(p.passed);
      assertEquals(3, p.errors);

      // nor does a wrong tap after a passed problem
      c = (Card_problem) nextCardAfter(c);
      p = app.problem;
      s = Integer.toString(p.c);
      for (int i = 0; i < s.length(); i++)
         key(s.charAt(i));
      idle();
      assertTrue(p.passed);
      tap((s.charAt(0) - '0' + 1) % 10);
      idle();
      assertEquals(0, p.errors);
      assertEquals(0, c.tally.val());
   }

   /** MathTwo, level 4: 4 ÷ 2 shows 4 counters, 2 columns by 2 rows. */
   @Test public void divisionShowsDividendAsCounters() throws Exception {
      toPicture("MathTwo", 4, 0);
      press(((Card_picture) card()).nextButton);
      Problem p = app.problem;
      p.a = 4;
      p.b = 2;
      p.c = 2;
      p.isManip = true;
      // back to the worksheet and on again: the card is built for the same problem
      press(((Card_problem) card()).prevButton);
      press(((Card_worksheet) card()).nextButton);
      final EqnManip m = ((Card_problem) card()).eqn.manip;
      final BufferedImage img = new BufferedImage(m.comp.getWidth(), m.comp.getHeight(), BufferedImage.TYPE_INT_RGB);
      onEdt(new Runnable() { public void run() { m.paintHook(img.createGraphics()); } });
      // the grid's 5x5 square cells, centred, with a counter drawn at the middle of a cell
      int sz = Math.min(m.w / 5, m.h / 5);
      for (int j = 0; j < 5; j++)
         for (int i = 0; i < 5; i++) {
            int rgb = img.getRGB((m.w - 5 * sz) / 2 + i * sz + sz / 2, (m.h - 5 * sz) / 2 + j * sz + sz / 2);
            assertEquals(i + "," + j, i < 2 && j < 2, rgb == EqnManip.cOne.getRGB());
         }
   }

   /** MathTwo: in 7 x 23, the carry of 7 x 3 fills the 2 of the product 21, not a box above the 2 of 23. */
   @Test public void productCarryFillsTheProductsNextDigit() throws Exception {
      toPicture("MathTwo", 3, 0);
      press(((Card_picture) card()).nextButton);
      Problem p = app.problem;
      p.op = Problem.MUL;
      p.a = 7;
      p.b = 23;
      p.c = 161;
      p.isHoriz = false;
      p.isManip = false;
      press(((Card_problem) card()).prevButton);
      // Enter presses the worksheet's Next button, as Space does
      enterOn(((Card_worksheet) card()).nextButton.btn);
      assertTrue(card() instanceof Card_problem);
      Card_problem c = (Card_problem) card();
      EqnTerm row = ((EqnStep) c.eqn.stepList.get(0)).cTerm;
      tap(1);
      tap(2);
      idle();
      assertEquals(0, p.errors);
      assertTrue(row.getTile(1).textVisible);
      assertTrue(c.eqn.annoList.isEmpty());
   }

   @Test public void clockRunningOutCountsAsMistake() throws Exception {
      toPicture("MathOne", 1, 0);
      app.student.setCalcTime(1);
      press(((Card_picture) card()).nextButton);
      Card_problem c = (Card_problem) card();
      Thread.sleep(1500);
      idle();
      assertEquals(1, app.problem.errors);
      assertEquals(1, c.tally.val());
      assertFalse(app.problem.failed);
      assertTrue(c.running);
   }
}
