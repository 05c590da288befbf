/*
 * A card that shows a student's coursework as one tab per level. Each level tab holds a picture
 * split into nine tiles that stand for that level's worksheets, and a final star tab draws the
 * diploma instead. The constructor sets the coursework bookmark from the student's saved level and
 * mask, builds a PictureWidget for each tab and selects the saved level's tab. The print menu is
 * kept in step with whichever picture is selected. Clicking an active tile, or pressing the next
 * button, calls gotoWorksheet, which sets the app's level, worksheet and problem and opens a
 * problem or worksheet card.
 */
package com.tortavex.math;

import com.tortavex.base.Box;
import com.tortavex.base.Command;
import com.tortavex.base.Device;
import com.tortavex.base.MiscUtil;
import com.tortavex.base.Printer;
import com.tortavex.base.Tag;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WGroup;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WPanel;
import com.tortavex.widget.WTabbedPane;
import com.tortavex.widget.WVBox;
import com.tortavex.widget.Widget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class Card_picture extends MathCard {
   public WIconButton 	prevButton;
   public WIconButton 	nextButton;
   public WTabbedPane 	tabbedpane;

   boolean printp = false;
   Coursework cw;
   /**
    * Holds one PictureWidget per tab in tab order, so a tab index is also a list index; the last
    * entry is the diploma widget, which has no level.
    */
   LinkedList pictures = new LinkedList();
   /**
    * Used as a loop variable while tabs are built, then reset and set by onTabChanged to the
    * selected tab's widget, which printCheck and printing read.
    */
   PictureWidget picture = null;

   public Card_picture() {
      comp.addKeyListener(this);
      cw = MathApp.inst.getCoursework();
      int ilevel = MathApp.inst.student.getCurrLevel(MathApp.inst.appKey);
      int imask = MathApp.inst.student.getCurrMask(MathApp.inst.appKey);
      // The bookmark comes from the student's saved level, which is 1-based, as the tab selection
      // at ilevel-1 shows.
      cw.setBookmark(ilevel,imask);

      WFactory fac = getWidgetFactory();
      WVBox vbox = fac.newVBox(this);
      Tag tname = Tag.get_tmp(MathApp.inst.student.name);
      WLabel lname = fac.newLabel(vbox,tname);
      lname.glueW = 1;
      lname.textAlign = 1;
      tabbedpane = fac.newTabbedPane(vbox);

      WHBox box = fac.newHBox(vbox);
      prevButton = fac.newIconButton(box,"btn_prev");
      fac.newGlue(box,1,0);
      nextButton = fac.newIconButton(box,"btn_next");
      // Next is disabled once the whole coursework is passed.
      nextButton.setEnabled(!cw.passed);
      // Runs before the tab loop so the demo colouring below reads the freshly set demo flags.
      onNewLicense();

      int n = cw.getLevelCount();
      // Runs n+1 times: indexes below n show level i+1, and index n adds the diploma tab; for
      // example, with 10 levels there are 11 tabs and index 10 is the star.
      for (int i=0; i<=n; i++) {
         WTabbedPane.WTab tab = tabbedpane.getTab(i);
         if (i<n) {
	    Level level = cw.getLevel(i+1);
            picture = new PictureWidget(this,tab,level);
            if (level.passed) {
               tab.setBackground(Device.GREEN);
            }
            // Demo colouring is applied after passed colouring, so a passed demo level shows red.
            if (level.demo) {
               tab.setBackground(Device.RED);
            }
         } else {
            picture = new PictureWidget(this,tab,null);
            tab.setTitle("\u2605");
         }
         pictures.add(picture);
      }
      picture = null;
      tabbedpane.setSelectedIndex(ilevel-1);			// activate tab and selected picture
      onTabChanged(tabbedpane,ilevel-1);				// update printer status

      printCheck();
   }

// reset a passed coursework and jump to nextCard
   public void testkick() {
      // setBookmark(1,0) puts the bookmark back at level 1 with mask 0.
      if (cw.passed) cw.setBookmark(1,0);
      nextCard();
   }

   public void onNewLicense() {
      Coursework cw = MathApp.inst.getCoursework();
      int n = cw.getLevelCount();
      for (int i=1; i<=n; i++) {
         Level level = cw.getLevel(i);
         // In demo mode only levels 1 to 6 stay open, so level 7 onward is marked demo; without
         // demo mode every flag is cleared.
         level.demo = MathApp.inst.isDemo && (i > 6);
      }
      repaint();
   }

   public void onTabChanged(WTabbedPane src, int idx) {
      // An index beyond the list is ignored and the previous picture stays selected.
      if (idx < pictures.size()) {
         picture = (PictureWidget) pictures.get(idx);
         printCheck();
      }
   }

   public void printCheck() {					// update print menu item
      // The menu item is only touched when the card is attached to a window, but canPrint is
      // always updated.
      canPrint = picture.printp;
      if (window != null) {
         window.menubar.printItem.setEnabled(picture.printp);
      }
   }

   public void onIconButtonPressed(WIconButton button) {
      if (button == prevButton) prevCard();
      if (button == nextButton) nextCard();
   }

   public void prevCard() {
      gotoCard(new Card_teacher());
   }

   public void nextCard() {
      Coursework cw = MathApp.inst.getCoursework();
      Level level = cw.getNextLevel();
      // If there is no next level or worksheet, or the level is locked in demo, nothing happens.
      if (level != null && !level.demo) {
         Worksheet wks = level.getNextWorksheet();
         if (wks != null) {
            gotoWorksheet(wks);
         }
      }
   }

   public void gotoWorksheet(Worksheet wks) {
// synchronize app level and worksheet with new worksheet
      MathApp.inst.level = wks.level;
      MathApp.inst.worksheet = wks;
      // The worksheet is prepared before its next problem is requested.
      wks.prep();
// select next problem
      MathApp.inst.problem = wks.getNextProblem();
      // A null problem sends the user to the worksheet card instead of a problem card.
      if (MathApp.inst.problem != null) {
         gotoCard(new Card_problem());
      } else {
         gotoCard(new Card_worksheet());
      }
   }

   public void doCommand(Command cmd) {
      if (cmd == Command.PAGE_SETUP) onPageSetup();
      else if (cmd == Command.PRINT) onPrint();
      else super.doCommand(cmd);
   }

   public void onPrint() {
      MathApp.inst.printer.startPrintJob(new PrinterData(this));
   }

   class PrinterData extends Printer.PrinterHook {
      Card_picture card;

      public PrinterData(Card_picture card) { this.card = card; }

      public String getJobName() { return MathApp.inst.appTag.val+" - picture"; }

      public boolean printPage() {
         // pi is the page index: only page 0 is drawn, and any later index returns false without
         // drawing.
         boolean ok = (pi==0);
         // Prints whichever tab's picture is selected when the job runs.
         if (ok) card.picture.printPage(dev,w,h);
         return ok;
      }
   }

/**
 * PictureWidget is a group of nine TileWidget objects.
 */
   class PictureWidget  extends WGroup {
      Card_picture card;
      Level level;
      Box pageFrame = new Box();
      Box tileFrame = new Box();
      TileWidget[] tiles = null;
      BufferedImage image;
      /**
       * layoutWidget only raises this flag; the real layout runs in layoutAux at the next
       * devPaint, once the widget has its final size.
       */
      boolean needLayout = true;
      boolean printp = true;

      PictureWidget(Card_picture card, Widget parent, Level level) {
         super(card,parent);
         this.card = card;
         this.level = level;
         glueW = glueH = 1;
      }

      public void calcSize() { 
// no intrinsic size; the widget stretches with its glue
      }

      public void onNewLexicon() {
         layoutWidget();
         repaint();
      }

      public void layoutWidget() {
         needLayout = true;
      }

      public void layoutAux() {
         needLayout = false;
         // Fits the largest square inside the widget, less a 10px margin, and centres it; for
         // example, w=410 and h=310 give 400x300, the aspect 1.33 exceeds 1, so the page becomes
         // 300x300.
         int ww = w-10;
         int hh = h-10;
         double aspect = (double) ww / hh;
         double target = 1.0;
         if (aspect > target) ww = (int)(hh*target);
         else hh = (int)(ww/target);
         int cx = x+w/2;
         int cy = y+h/2;
         pageFrame.setBounds(cx-ww/2,cy-hh/2,ww,hh);
         // The diploma widget has no level, so it only needs the page frame.
         if (level != null) initTiles();
      }

/**
 * The level picture is split into a 3 x 3 tile grid on a white background.
 * The title text is displayed in the space below the grid.
 */
      public void initTiles() {
         // Reserves titlegap pixels below the grid for the level title, clamped by MiscUtil.clamp
         // with the bounds 10 and 40.
         int titlegap = MiscUtil.clamp(10,40,(int)(0.8*pageFrame.h));
         int ww = pageFrame.w-10;
         int hh = pageFrame.h-titlegap;
         int sz = Math.min(ww,hh);					// set draw area side length
         // A side below 10 becomes 9, so each tile is at least 3px and getSubimage gets a
         // non-empty area.
         if (sz < 10) sz = 9;
// set tile grid offset so that each tile has the same size
         ww = sz;
         hh = sz;
         int dx = ww / 3;
         int dy = hh / 3;
         // Rounding down to a multiple of three gives nine equal tiles; for a 300x300 page with
         // titlegap 40, ww=290 and hh=260, so sz=260, dx=dy=86 and the grid is 258.
         ww = 3 * dx;							// reset ww, hh to dx, dy multiple
         hh = 3 * dy;
         int lft = pageFrame.x+(pageFrame.w-ww)/2;
         int top = pageFrame.y+5;
         int k = 2;
         // The tile frame adds a 2px border on every side of the grid.
         tileFrame.setBounds(lft-k,top-k,ww+2*k,hh+2*k);
// compute image for extraction by individual tiles
         image = new BufferedImage(ww,hh,BufferedImage.TYPE_INT_RGB);
         Graphics2D gfx = image.createGraphics();
         gfx.setColor(Color.WHITE);
         gfx.fillRect(0,0,ww,hh);
         // The level image is loaded once and cached on the level, then reused by later layouts
         // and by printPage.
         if (level.image == null) {
            String path = level.imageFile.getPath();
            ImageIcon icon = new ImageIcon(path);
            level.image = icon.getImage();
         }
         int iw = level.image.getWidth(null);
         int ih = level.image.getHeight(null);
         double sx = (double) hh / ih;
         double sy = (double) ww / iw;
         // The smaller factor fits the whole image inside the square; an 800x600 image in a 258
         // square scales by 0.3225 to 258x193, centred with iy=32 and white above and below.
         double scale = Math.min(sx,sy);
         iw = (int) (scale * iw);
         ih = (int) (scale * ih);
         int ix = (ww-iw)/2;
         int iy = (hh-ih)/2;
         gfx.drawImage(level.image,ix,iy,iw,ih,null);
         gfx.dispose();
         // Tiles are made only once; later relayouts just reset their bounds and images.
         if (tiles==null) {
            tiles = new TileWidget[9];
            for (int i=0; i<9; i++) tiles[i] = new TileWidget(card,this);
         }
// tiles are laid out row by row
         for (int idx=0; idx<9; idx++) {
            // idx maps to column i and row j; for example, idx 5 is column 2, row 1, with its
            // image origin at (2*dx, dy).
            int i = idx % 3;
            int j = idx / 3;
            int ix1 = i*dx;
            int iy1 = j*dy;
            TileWidget tile = tiles[idx];
            tile.setBounds(lft+ix1,top+iy1,dx,dy);
            tile.image = image.getSubimage(ix1,iy1,dx,dy);
            Worksheet wks = level.getWorksheet(idx+1);				// 1-based index
            tile.worksheet = wks;
            // The worksheet also keeps its piece of the picture, taken from the freshly rendered
            // image.
            wks.image = tile.image;
         }
      }

      public void devPaint(Device dev) {
         if (needLayout) layoutAux();
         if (level == null) {
            dev.setColor(Color.WHITE);
            dev.fillBox(pageFrame);
            dev.setColor(Color.BLACK);
            dev.drawBox(pageFrame);
            Diploma.draw(dev,pageFrame);
         } else {
            dev.setColor(Color.WHITE);
            dev.fillBox(tileFrame);
            dev.setColor(Color.BLACK);
            dev.drawBox(tileFrame);
            String s = Tag.LEVEL.format(Integer.toString(level.idx));
            int x = pageFrame.x;
            int y = tileFrame.y + tileFrame.h;
            int w = pageFrame.w;
            int h = pageFrame.y + pageFrame.h - y;
            // The title goes in the band between the tile frame and the page bottom, inset by a
            // fifth of its height at top and bottom; for example, a 45px band gives k=9 and a 27px
            // text box.
            int k = h/5;
            y += k;
            h -= 2*k;
            if (level.demo) dev.setColor(Device.GRAY);	// lighten demo text
            dev.drawStringInBox(s,x,y,w,h);
            if (level.demo) {
               // The demo notice is drawn in red in the same box, over the grey title.
               s = "unlicensed demo";
               dev.setColor(Device.RED);
               dev.drawStringInBox(s,x,y,w,h);
            }
         }
      }

      public void printPage(Device dev, int w, int h) {
         if (level == null) {
            Box box = new Box(0,0,w,h);
            // The diploma fills the whole page.
            Diploma.draw(dev,box);
         } else {
            int iw = level.image.getWidth(null);
            int ih = level.image.getHeight(null);
// scale picture to fit a 4 inch square
            int sz = 288;
            float ww = (float) sz / iw;
            float hh = (float) sz / ih;
            // The smaller factor keeps the aspect ratio; for example, an 800x600 image prints at
            // 288x216.
            float scale = Math.min(ww,hh);
            iw = (int) (iw * scale);
            ih = (int) (ih * scale);
            int fs = 18;
            int ix = w/2 - iw/2;
            int iy = 72 + fs;					// 1 inch margin below top of page
            String s1 = Tag.LEVEL.format(Integer.toString(level.idx));
            String s2 = MathApp.inst.student.name;
            String s3 = MathApp.inst.appTag.val;
            dev.gfx.drawImage(level.image,ix,iy,iw,ih,null);
            dev.setColor(Color.BLACK);
            dev.drawBox(ix,iy,iw,ih);
            dev.setFontSize(fs);
            // The level label sits above the image at its left edge, the student name is
            // right-aligned above it, and the app name is centred below it.
            dev.drawString(s1,ix,iy-fs);
            dev.drawStringRight(s2,ix+iw,iy-fs);
            dev.drawStringCenter(s3,ix+iw/2,iy+ih+2*fs);
         }
      }
   }

   class TileWidget extends WPanel {
      Card_picture mycard;
      PictureWidget picture;
      BufferedImage image;
      Worksheet worksheet;
      boolean active  = false;
      boolean armed   = false;

      TileWidget(Card_picture card, PictureWidget pw) {
         super(card,pw);
         mycard = card;
         picture = pw;
         comp.addMouseListener(this);
         comp.addMouseMotionListener(this);
      }

      public void devPaint(Device dev) {
	 // A passed tile shows its piece of the picture; an unpassed tile shows a rounded placeholder
	 // holding the app icon.
	 if (worksheet.passed) {
            active = false;
            dev.gfx.drawImage(image,0,0,this);
         } else {
            int arc =  Math.min(w,h)/4;
	    int k = 5;
	    int xx = k;
	    int yy = k;
	    int ww = w-2*k-1;
	    int hh = h-2*k-1;
	    Color bc = Device.PALE_GRAY;
	    Color fc = Device.BLACK;
// only unpassed tiles of the current licensed level are clickable
	   active = picture.level.current && !picture.level.demo && !worksheet.passed;
	   if (active) {
		bc = (armed)? Device.PALE_BLUE : Device.WHITE;
		fc = (armed)? Device.BLUE : Device.BLACK;
 	   }
	    dev.setColor(Device.WHITE);
	    dev.fillBox(0,0,w,h);
            dev.setColor(Device.GRAY);
            dev.drawBox(0,0,w,h);
            dev.setColor(bc);
            dev.gfx.fillRoundRect(xx,yy,ww,hh,arc,arc);
            dev.setColor(fc);
            dev.gfx.drawRoundRect(xx,yy,ww,hh,arc,arc);
	// draw the app icon proportionally scaled to fit inside the rounded box
	    Image icon = MathApp.inst.appIcon;
            int iconw = icon.getWidth(this);
            int iconh = icon.getHeight(this);
    	    // AWT reports -1 for the size of an image that has not loaded yet, so the icon is
    	    // skipped until its size is known.
    	    if (iconw > 0 && iconh > 0) {
		float sx = (float)(ww-2*k)/iconw;
		float sy = (float)(hh-2*k)/iconh;
		float s = Math.min(sx,sy);
		int iw = (int)(s*iconw);
		int ih = (int)(s*iconh);
		int ix = xx + ww/2 - iw/2;
		int iy = yy + hh/2 - ih/2;
		dev.gfx.drawImage(icon,ix,iy,iw,ih,this);
	    }
         }
      }

      public void mouseEntered(MouseEvent e) {
         if (active) {
            armed = true;
            repaint();
         }
      }

      public void mouseExited(MouseEvent e) {
         // Checks armed rather than active so that highlighting is always cleared, even if the
         // tile became inactive while hovered.
         if (armed) {
            armed = false;
            repaint();
         }
      }

      public void mousePressed(MouseEvent e) {
         // Uses active as set by the last paint, so a passed or demo tile does nothing when
         // clicked.
         if (active) mycard.gotoWorksheet(worksheet);
      }
   }
}
