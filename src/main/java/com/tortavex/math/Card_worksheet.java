package com.tortavex.math;

import com.tortavex.base.Command;
import com.tortavex.base.Device;
import com.tortavex.base.Printer;
import com.tortavex.base.Resource;
import com.tortavex.base.Tag;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WIconButton;
import com.tortavex.widget.WPanel;
import com.tortavex.widget.WVBox;
import com.tortavex.widget.Widget;

import java.awt.Image;

/**
 * Shows the worksheet's problems, errors and score. Next opens the next problem, or moves to the
 * next worksheet in the level when none remain.
 */
public class Card_worksheet extends MathCard
{
	// data
	public WorksheetWidget workpanel;
	public WIconButton prevButton;
	public WIconButton nextButton;

	// constructor
	public Card_worksheet()
	{
		// enable printing
		canPrint = true;

		// capture keyboard events
		comp.addKeyListener(this);

		// init GUI factory
		WFactory fac = getWidgetFactory();

		// main body
		WVBox vbox = fac.newVBox(this);
		{
			// header = worksheet name, student name
			WHBox hdr = fac.newHBox(vbox);
			{
				fac.newLabel(hdr, Tag.get_tmp(MathApp.inst.worksheet.name));
				fac.newGlue(hdr, 1.0, 0.0);
				fac.newLabel(hdr, Tag.get_tmp(MathApp.inst.student.name));
			}

			// worksheet panel
			workpanel = new WorksheetWidget(this, vbox, MathApp.inst.worksheet);

			// button group
			WHBox box = fac.newHBox(vbox);
			{
				prevButton = fac.newIconButton(box, "btn_prev");
				fac.newGlue(box, 1.0, 0.0);
				nextButton = fac.newIconButton(box, "btn_next");
			}
		}
	}

	// in test mode, automatically kick to next problem
	public void testkick()
	{
		nextCard();
	}

/////////////////////////
// Widget Event Handlers
/////////////////////////

	// push buttons
	public void onIconButtonPressed(WIconButton button)
	{
		if (button == prevButton) prevCard();
		if (button == nextButton) nextCard();
	}

/////////////////
// Card Navigation
/////////////////

	// move to prev card
	public void prevCard()
	{
		gotoCard(new Card_picture());
	}

	// move to next card
	public void nextCard()
	{
		// more problems in current worksheet?
		MathApp.inst.problem = MathApp.inst.worksheet.getNextProblem();
		// Null means this worksheet has no problems left.
		if (MathApp.inst.problem != null)
		{
			gotoCard(new Card_problem());
		}
		else
		{
			// advance to next worksheet in the level (prep it first)
			Worksheet wks = MathApp.inst.level.getNextWorksheet();
			// The worksheet is replaced even with null. The null case falls back to the picture
			// card.
			MathApp.inst.worksheet = wks;
			if (wks != null)
			{
				// The worksheet must be prepped before its problems are read.
				wks.prep();
				MathApp.inst.problem = wks.getNextProblem();
				// A prepped worksheet with no problems shows its own worksheet card instead.
				if (MathApp.inst.problem != null)
					gotoCard(new Card_problem());
				else
					gotoCard(new Card_worksheet());
			}
			else
			{
				// move back to picture card
				gotoCard(new Card_picture());
			}
		}
	}

//////////////
// Print/MenuHooks
//////////////

	// we own these commands
	public void doCommand(Command cmd)
	{
		// Only page setup and print are handled here; every other command goes to the superclass.
		if (cmd == Command.PAGE_SETUP)
			onPageSetup();
		else if (cmd == Command.PRINT)
			onPrint();
		else super.doCommand(cmd);
	}

	// print this worksheet
	public void onPrint()
	{
		MathApp.inst.printer.startPrintJob(new PrinterData(this));
	}

	// helper
	class PrinterData extends Printer.PrinterHook
	{
		// data
		Card_worksheet card;

		// constructor
		public PrinterData(Card_worksheet card)
		{
			this.card = card;
		}

		// get jobname
		public String getJobName()
		{
			return MathApp.inst.appTag.val + " - worksheet";
		}

		public boolean printPage()
		{
			// only a single page is printed
			boolean ok = pi < 1;
			// Only page index 0 prints. Returning false from the next page on ends the job.
			if (ok)
			{
				// bounds
				int lft = x + 72;
				// A 72-unit margin on every side.
				int top = y + 72;
				int rgt = x + w - 72;
				int btm = y + h - 72;

				// header
				String title = MathApp.inst.appTag.val + ": " + MathApp.inst.worksheet.name;
				dev.setFontSize(12);
				dev.drawString(title, lft, top+12);
				// The title baseline sits at top + 12, and 14 units are reserved below it.
				top += 14;

				// break into rows/cols
				int dx = (rgt-lft)/3;
				// The grid is 3 columns by 4 rows. Rows alternate 3 and 2 problems, and the
				// 2-problem rows are shifted half a column, so 3 + 2 + 3 + 2 gives the 10 problems
				// printed.
				int dy = (btm-top)/4;
				int row = 0;
				int col = 0;

				// equations
				for (int i=1; i<=10; i++)
				{
					// Always prints problems 1 to 10, which are indexed from 1.
					Problem p = MathApp.inst.worksheet.getProblem(i);
					// Built with no card or parent, and used only for page layout.
					Eqn eqn = new Eqn(null, null, p);

					// offset odd rows by half a column
					int px = lft+dx*col;
					int py = top+dy*row;
					boolean odd = (row%2==1);
					if (odd) px += dx/2;

					// layout in page coords
					eqn.setBounds(px, py, dx, dy);
					eqn.isPrint = true;
					eqn.layoutWidget();
					eqn.printToPage(dev);

					++col;
					// Even rows wrap after 3 problems and odd rows after 2.
					if (odd ? col==2 : col==3) { ++row; col=0; }
				}
			}

			return ok;
		}
	}

/////////////////
// Inner Classes
/////////////////

	// worksheet widget
	class WorksheetWidget extends WPanel
	{
		// data
		Worksheet wks;
		Image img0, img1;

		// constructors
		WorksheetWidget(Card_worksheet card, Widget parent, Worksheet wks)
		{
			super(card, parent);
			this.wks = wks;
			glueW = 1.0;
			glueH = 1.0;
			img0 = Resource.getIconImage("mistake");
			img1 = Resource.getIconImage("correct");
		}

		// calcSize
		public void calcSize() {}

		// devPaint
		public void devPaint(Device dev)
		{
			// equations
			int sx = 10;
			// One expression per gridSize row, starting at baseline gridSize. sw tracks the widest
			// expression so the icons line up after it.
			int sy = card.gridSize;
			int sw = 0;
			int num_problems = wks.getProblemCount();
			for (int i=1; i<=num_problems; i++)
			{
				Problem p = wks.getProblem(i);
				String expr = p.getExpr();
				dev.drawString(expr, sx, sy);
				sw = Math.max(sw, dev.getStringWidth(expr));
				sy += card.gridSize;
			}

			// score
			int top = card.gridSize;
			int rgt = w - card.gridSize;
			// Right-aligned, gridSize in from the right edge; for example, "7/10".
			String s = ""+wks.score+"/"+wks.total;
			dev.setFont(card.guiFont);
			int wd = dev.getStringWidth(s);
			dev.drawString(s, rgt-wd, card.gridSize);

			// pass/fail
			if (wks.passed || wks.failed)
			{
				// images
				int iw = 4*card.gridSize;
				int ih = 4*card.gridSize;
				int ix = rgt-iw;
				int iy = top+card.gridSize;

				// worksheet image
				Image img = wks.passed ? img1 : img0;
				// A passed worksheet shows the correct icon, and a failed one the mistake icon.
				dev.gfx.drawImage(img, ix, iy, iw, ih, this);

				// optional worksheet reward image
				if (wks.passed && wks.image != null)
				{
					// The reward image goes below the pass icon, with a 10-unit gap.
					iy += ih+10;
					dev.gfx.drawImage(wks.image, ix, iy, iw, ih, this);
					dev.setColor(Device.BLACK);
					dev.drawBox(ix, iy, iw, ih);
				}
			}

			// row errors/done -- normal
			int dx = card.gridSize;
			// Icons are 0.75 of the grid; for example, gridSize 20 gives 15. Setting iy = gridSize
			// - ih puts each icon's bottom on its expression's baseline.
			int iw = (int)(0.75*card.gridSize);
			int ih = (int)(0.75*card.gridSize);
			int iy = card.gridSize - ih;
			for (int i=1; i<=num_problems; i++)
			{
				Problem p = wks.getProblem(i);

				// errors
				int ix = sx+sw+dx;
				// One mistake icon per error, followed by a correct icon if the problem passed.
				for (int j=0; j<p.errors; j++)
				{
					dev.gfx.drawImage(img0, ix, iy, iw, ih, this);
					ix += iw;
				}

				// passed problems
				if (p.passed)
				{
					dev.gfx.drawImage(img1, ix, iy, iw, ih, this);
				}

				// next row
				iy += card.gridSize;
			}
		}
	}
}
