/*
 * Runs MathTwo with the fulltest system property set and waits for the app to work problems with
 * no input. It also feeds generated division problems straight into Eqn, digit by digit.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FullTestModeTest extends PracticeBase {

   static {
      // Set in the static initializer so it is in place before any test starts the app.
      System.setProperty("fulltest", "true");
   }

   @Test public void answersProblemsByItself() throws Exception {
      // level 3 of MathTwo: products, about half of them worked in columns
      toPicture("MathTwo", 3, 0);
      Problem column = null;
      // Polls every 50 ms for up to 600 rounds, about 30 seconds, until a passed problem worked in
      // columns turns up.
      for (int i = 0; i < 600 && column == null; i++) {
         Thread.sleep(50);
         Worksheet w = app.worksheet;
         for (int k = 1; w != null && k <= 10; k++) {
            Problem p = w.getProblem(k);
            assertEquals(p.getDesc(), 0, p.errors);
            if (p.passed && !p.isHoriz) column = p;
         }
      }
      assertTrue(column != null);
      assertEquals(3, column.worksheet.level.idx);
   }

   /** Levels 11 and 12 divide with remainders, of two digits too, each entered digit by digit. */
   @Test public void remaindersAreWorkedThroughEveryDigit() throws Exception {
      int rem = 0, wide = 0;
      for (int lv = 11; lv <= 12; lv++)
         for (int ws = 1; ws <= 9; ws++)
            for (int i = 1; i <= 10; i++) {
               Problem p = Coursework.get(null, "MathTwo").getLevel(lv).getWorksheet(ws).getProblem(i);
               if (p.op != Problem.DIV) continue;
               // The stored answer must be the integer quotient: 47 ÷ 4 has c 11 and remainder 3,
               // which counts toward rem, and 58 ÷ 12 leaves 10, which also counts as wide.
               assertEquals(p.getDesc(), p.a / p.b, p.c);
               if (p.a % p.b > 0) rem++;
               if (p.a % p.b >= 10) wide++;
               Eqn e = new Eqn(null, null, p);
               e.showFirstStep();
               String in = new EqnTest().getTestInputs(p.op, p.a, p.b);
               for (int k = 0; k < in.length(); k++) {
                  // Each digit must be accepted while the equation is still unfinished, so the
                  // check fails if the equation finishes early or refuses a digit.
                  assertTrue(p.getDesc() + " " + in + " " + k, !e.done && e.handleDigit(in.charAt(k) - '0'));
               }
               assertTrue(p.getDesc(), e.done);
            }
      assertTrue(rem > 0);
      assertTrue(wide > 0);
   }
}
