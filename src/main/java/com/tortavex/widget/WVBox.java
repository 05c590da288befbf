package com.tortavex.widget;

import com.tortavex.base.MiscUtil;

import java.util.Iterator;

/*
 * A vertical container for widgets
 */
public class WVBox extends WBox
	{
	public WVBox(WCard c, Widget p)
		{
		super(c, p, false);
		}
	@Override
	public void calcSize()
		{
		prefH = 0;
		prefW = 0;
		glueH = 0;
		glueW = 0;
		ascent = descent = 0;
		Iterator it = children.iterator();
		while (it.hasNext())
			{
			Widget obj = (Widget)it.next();
			obj.calcSize();
			glueH += obj.glueH;
			glueW = Math.max(glueW, obj.glueW);
			// A child with no descent gets its whole height set as ascent; this writes to the
			// child.
			if (obj.descent == 0)
				obj.ascent = obj.prefH;
			int oA = ceil(obj.ascent);
			int oD = ceil(obj.descent);
			prefH += (oA + oD);
			prefW = Math.max(prefW, obj.prefW);
			}
		// add margin room
		if (toplevel && card.drawRules)
			{
			// These amounts match the insets used by layoutWidget: 2*dy left and top, dy right,
			// none at the bottom.
			prefW += 3 * dy;
			prefH += 2 * dy;
			}
		else
			{
			prefW += 2 * (margins + padding);
			prefH += 2 * (margins + padding);
			}
		// add gap room
		if (dy == 1)
			prefH += gap * (children.size() - 1);
		// Box-level glue overrides the size taken from the children.
		if (boxGlueW > 0)
			{
			prefW = 0;
			glueW = boxGlueW;
			}
		if (boxGlueH > 0)
			{
			prefH = 0;
			glueH = boxGlueH;
			}
		}
	// Place my children in my area and make recursive calls
	@Override
	public void layoutWidget()
		{
		if (toplevel && card.drawRules)
			{
			lft = 2 * dy;
			top = 2 * dy;
			rgt = w - dy;
			btm = h;
			}
		else
			{
			int mp = margins + padding;
			lft = mp;
			top = mp;
			rgt = w - mp;
			btm = h - mp;
			}
		int boxw = rgt - lft, boxh = btm - top;
		// Extra height is shared in proportion to glue. Each child takes its share of what
		// remains, so with extraH=100 and glues 1 and 2 the first gets 33 and the second gets the
		// remaining 67.
		int extraH = Math.max(0, boxh - prefH);
		double totalGlue = glueH;
		int ypos = top;
		Iterator it = this.children.iterator();
		while (it.hasNext())
			{
			Widget obj = (Widget)it.next();
			int xx = lft, yy = ypos, ww = obj.prefW, hh = obj.prefH;
			if (obj.glueW > 0)
				ww = boxw;					// full width
			else
				xx += (int)(obj.align * (boxw - ww));
			if (obj.descent > 0)
				yy = ypos + ceil(obj.ascent) - obj.ascent;
			if (obj.glueH > 0 && totalGlue > 0 && extraH > 0)
				{
				double frac = obj.glueH / totalGlue;
				int kk = floor((int)(extraH * frac));
				kk = MiscUtil.clamp(kk, 0, extraH);
				hh += kk;
				extraH -= kk;
				totalGlue -= (obj.glueH);
				}
			obj.setBounds(xx, yy, ww, hh);
			if (dy == 1)
				ypos = yy + hh + gap;
			else
				ypos = ceil(yy + hh);
			}
		// For the top-level box, the trailing gap is dropped and the card is told how much unused
		// height is left below. The bottom rule is held between the content's end and the bottom,
		// so a card that glue fills leaves nothing to shrink, and only content that does not fit
		// makes it taller.
		if (toplevel)
			{
			if (dy == 1)
				ypos -= gap;
			else if (card.drawRules)
				ypos = MiscUtil.clamp(btm, ypos, ypos + dy);
			card.shrink(btm - ypos);
			}
		}
	}
