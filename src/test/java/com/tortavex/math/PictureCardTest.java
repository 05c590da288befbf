/*
 * Drives MathTwo to a student's picture card and checks that card by painting and printing it into
 * images. paint draws one widget, print prints a single page onto a letter-sized image, and marks
 * counts separate dark blobs in a region. Together they let the tests find pictures and digits
 * without comparing exact pixels. Both drawing helpers run on the Swing thread and return the
 * filled image.
 */
package com.tortavex.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavex.base.Device;
import com.tortavex.base.Printer;
import com.tortavex.widget.WPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.LinkedList;

import javax.swing.JTabbedPane;

import org.junit.Test;

public class PictureCardTest extends PracticeBase {

   /**
    * Pixels that gfxPaint leaves untouched stay black, the default of a new RGB image.
    */
   static BufferedImage paint(final WPanel p, final int w, final int h) throws Exception {
      final BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      onEdt(new Runnable() {
         public void run() { p.gfxPaint(img.createGraphics()); }
      });
      return img;
   }

   /** Prints the hook's one page on a letter page, into an image. */
   static BufferedImage print(final Printer.PrinterHook hook) throws Exception {
      // 612 by 792 points is a letter page at 72 points per inch.
      final BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
      onEdt(new Runnable() {
         public void run() {
            Graphics2D g = img.createGraphics();
            // Filled white first so that only the printed ink counts as dark in marks.
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 612, 792);
            g.setColor(Color.BLACK);
            // Page 0 must exist and page 1 must not, so the hook reports exactly one page.
            assertEquals(Printable.PAGE_EXISTS, hook.print(g, new PageFormat(), 0));
            assertEquals(Printable.NO_SUCH_PAGE, hook.print(g, new PageFormat(), 1));
         }
      });
      return img;
   }

   /** Dark marks in the box, each a group of touching dark pixels: a digit makes one. */
   static int marks(BufferedImage img, int x0, int y0, int w, int h) {
      // seen keeps a pixel from starting or joining two marks; a pixel is dark when its blue byte
      // is under 128.
      boolean[][] seen = new boolean[w][h];
      int n = 0;
      for (int x = 0; x < w; x++)
         for (int y = 0; y < h; y++) {
            if (seen[x][y] || (img.getRGB(x0 + x, y0 + y) & 0xff) >= 128) continue;
            n++;
            LinkedList todo = new LinkedList();
            todo.add(new int[] {x, y});
            seen[x][y] = true;
            while (!todo.isEmpty()) {
               int[] p = (int[]) todo.removeFirst();
               // Spreads to all eight neighbours inside the box, so diagonal strokes stay one
               // mark; an 8 counts once, while two separate digits count twice.
               for (int u = Math.max(0, p[0] - 1); u <= Math.min(w - 1, p[0] + 1); u++)
                  for (int v = Math.max(0, p[1] - 1); v <= Math.min(h - 1, p[1] + 1); v++)
                     if (!seen[u][v] && (img.getRGB(x0 + u, y0 + v) & 0xff) < 128) {
                        seen[u][v] = true;
                        todo.add(new int[] {u, v});
                     }
            }
         }
      return n;
   }

   @Test public void uncoversPassedTileLocksDemoLevelsAndShowsDiploma() throws Exception {
      // The mask 1 << 4 sets bit 4, which shows up below as tiles[4] being passed while tiles[0]
      // stays open.
      toPicture("MathTwo", 1, 1 << 4);
      Card_picture c = (Card_picture) card();
      assertTrue(mainWindow().menubar.printItem.isEnabled());
      Card_picture.PictureWidget pw = c.picture;
      assertEquals(1, pw.level.idx);
      paint(pw, pw.w, pw.h);
      Card_picture.TileWidget passed = pw.tiles[4], open = pw.tiles[0];
      assertTrue(passed.worksheet.passed);
      // the passed tile shows its slice of the picture, the others a white card
      BufferedImage img = paint(passed, passed.w, passed.h);
      // A pixel in the middle column, 3 down, must match the passed tile's own image and must not
      // be white, so a blank slice fails; the open tile must be plain white there.
      int x = passed.w / 2;
      assertEquals(passed.image.getRGB(x, 3), img.getRGB(x, 3));
      assertTrue((img.getRGB(x, 3) & 0xffffff) != 0xffffff);
      assertEquals(0xffffff, paint(open, open.w, open.h).getRGB(x, 3) & 0xffffff);

      JTabbedPane tabs = c.tabbedpane.tabbedpane;
      // Twelve level tabs at indexes 0 to 11 plus the star tab at 12; level i sits at tab i - 1,
      // and levels 7 to 12 are demo levels on a red background.
      assertEquals(13, tabs.getTabCount());
      for (int i = 1; i <= 12; i++) {
         assertEquals(i > 6, c.cw.getLevel(i).demo);
         assertEquals(i > 6, Device.RED.equals(tabs.getBackgroundAt(i - 1)));
      }
      assertEquals("\u2605", tabs.getTitleAt(12));
      onEdt(new Runnable() {
         public void run() { ((Card_picture) card()).tabbedpane.setSelectedIndex(12); }
      });
      // Choosing the star tab leaves the picture with no level, yet the print item stays enabled.
      assertEquals(null, c.picture.level);
      assertTrue(mainWindow().menubar.printItem.isEnabled());

      // Next does not open a level locked in demo
      c.cw.setBookmark(7, 0);
      // With the bookmark on demo level 7, nextCard must leave the picture card showing instead of
      // opening that level.
      onEdt(new Runnable() {
         public void run() { ((Card_picture) card()).nextCard(); }
      });
      assertTrue(card() instanceof Card_picture);
   }

   @Test public void printsPictureDiplomaAndWorksheetWithItsNumbers() throws Exception {
      toPicture("MathTwo", 3, 0);
      final Card_picture c = (Card_picture) card();
      assertTrue(mainWindow().menubar.printItem.isEnabled());
      // the level's picture, 4 inches wide under a 1 inch margin, with the level and name above
      BufferedImage page = print(c.new PrinterData(c));
      // A 288-point (4 inch) picture centred on the 612-point page spans x 162 to 450, so 306 is
      // its middle; the title band below uses the same span.
      assertTrue((page.getRGB(306, 198) & 0xffffff) != 0xffffff);
      // Expects at least 9 marks, one for each character of Level3Ann, in the band from y 55 to
      // 90.
      assertTrue(marks(page, 162, 55, 288, 35) >= "Level3Ann".length());
      onEdt(new Runnable() {
         public void run() { c.tabbedpane.setSelectedIndex(12); }
      });
      // The star tab's page must carry more than 20 separate marks anywhere on it.
      assertTrue(marks(print(c.new PrinterData(c)), 0, 0, 612, 792) > 20);

      // level 3: products, about half of them worked in columns
      press(c.nextButton);
      // Next opened the first problem; its Prev goes back to the worksheet card, which is then
      // printed.
      press(((Card_problem) card()).prevButton);
      Card_worksheet ws = (Card_worksheet) card();
      page = print(ws.new PrinterData(ws));
      // three problems a row, then two shifted half a column, in cells of 156 by 158 points
      int row = 0, col = 0;
      for (int i = 1; i <= 10; i++) {
         Problem p = app.worksheet.getProblem(i);
         // For problem 4, the first of odd row 1: x = 72 + 0 + 78 = 150 and y = 86 + 158 = 244;
         // problem 6 starts row 2 at x 72, y 402.
         int x = 72 + 156 * col + (row % 2 == 1 ? 78 : 0), y = 86 + 158 * row;
         // the digits of both numbers, and the operator
         int n = ("" + p.a + p.b).length();
         // Needs more marks than the digits of a and b together, so the operator must be drawn
         // too; for 7 x 23 n is 3, so at least 4 marks are required.
         assertTrue(p.getDesc(), marks(page, x, y, 156, 158) > n);
         // Even rows take three cells and odd rows two, so problems 1 to 3, 4 and 5, 6 to 8, and 9
         // and 10 fill four rows.
         if (++col == (row % 2 == 1 ? 2 : 3)) { row++; col = 0; }
      }
   }
}
