package com.tortavex.widget;

import java.util.Iterator;

public class WHBox extends WBox {

   public WHBox(WCard card, Widget parent) {
      super(card, parent, true);
   }

   @Override public void calcSize() {

      // during calcSize(), sum up the widths and heights of children to get
      // preferred sizes for this HBox.  The existing values are stale, so
      // we don't use them in the calculation.
      prefW = 0;
      prefH = 0;
      glueW = 0;
      glueH = 0;
      ascent = 0;
      descent = 0;
      for (Iterator it = children.iterator(); it.hasNext();) {
         Widget obj = (Widget) it.next();
         obj.calcSize();
         // A child without descent is aligned as if all its height were ascent.
         if (obj.descent == 0) {
            obj.ascent = obj.prefH;
         }
         // Rounding up to dy keeps the height a whole number of ruled lines, e.g. dy 24, ascent 30
         // and descent 7 give 48+24=72.
         int oA = ceil(obj.ascent);
         int oD = ceil(obj.descent);
         prefW += obj.prefW;
         glueW += obj.glueW;
         prefH = Math.max(prefH, oA + oD);
         glueH = Math.max(glueH, obj.glueH);
      }

      // calculate prefered sizes for this box

      prefW += gap * (children.size() - 1); // gap space between items in HBox 
      prefW += 2 * (margins + padding); // total up the insets etc
      prefH += 2 * (margins + padding);
      // Box glue reports zero size and stretches by boxGlueW instead.
      if (boxGlueW > 0) { // order to hide most of the width of this box
         prefW = 0;
         glueW = boxGlueW;
      }
      if (boxGlueH > 0) {
         prefH = 0;
         glueH = boxGlueH;
      }

   }

   @Override public void layoutWidget() {

      // calculate margins and such
      int mp = margins + padding;
      lft = mp;
      top = mp;
      rgt = w - mp;
      btm = h - mp;

      // calculate this box - the space available is (w,h)

      int boxw = rgt - lft;
      int boxh = btm - top;
      // Only positive slack is shared, so an overfull box just overflows.
      int extraW = Math.max(0, boxw - prefW);
      int extraH = Math.max(0, boxh - prefH);

      // calculate the "glue" resources, and hand out to kids 
      for (Iterator it = children.iterator(); it.hasNext();) {
         Widget obj = (Widget) it.next();

         int xx = lft; // position everyone along top edge
         int yy = top;
         int ww = obj.prefW; // allowed to grow wider
         int hh = obj.prefH; // allowed to grow taller

         if (obj.glueH > 0) {
            // items with glueH fill the full height
            hh = boxh;
         } else if (dy == 1) { // unruled: place vertically by valign
            // valign is a fraction of the free height, so 0.5 centres the child.
            yy += (int) (obj.valign * (boxh - hh));
         } else {
            // Shifts the child down so its baseline lands on a ruled line.
            yy += ceil(obj.ascent) - obj.ascent; // align baseline of text
         }

         // Shares slack by weight, e.g. 100 px with weights 1 and 3 gives 25 and 75. A positive
         // weight here means the total glueW is nonzero.
         if (obj.glueW > 0) {
            // widen proportional to glueW values given
            ww += (int) (extraW * (obj.glueW / glueW));
         }

         obj.setBounds(xx, yy, ww, hh);
         // lft doubles as the x cursor, so after layout it lies past the last child.
         lft = xx + ww + gap; // adjust next position for gap

      }
   }
}
