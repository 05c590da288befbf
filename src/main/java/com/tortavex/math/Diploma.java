package com.tortavex.math;

import com.tortavex.base.Box;
import com.tortavex.base.Device;
import com.tortavex.base.Tag;

/**
 * draw certificate of course completion
 */
public class Diploma
{
  
  /**
   * Draw diploma to given dev, given bounds.
   *
   * @param dev device to draw to
   * @param page page region to draw in
   */
  public static void draw(Device dev, Box page)
  {
    int x = page.x;
    int y = page.y;
    int w = page.w;
    int h = page.h;
    
    int cx = x + w / 2;     // center
    int cy = y + h / 2;
        
    // Fonts scale with page height and are capped at 20, 15 and 10; h=300 gives 18, 13 and 9.
    int f1 = Math.min(20, (int)(0.060*h));   // basis font
    int f2 = Math.min(15, (int)(0.045*h));   // basis font
    int f3 = Math.min(10, (int)(0.030*h));   // basis font

    int baseline = (int)(2.0 * f1);  // spacing between lines
    
    int sy = cy - f1;             // start at top of writing
    
    int sz = h / 4;    // width and height of icon
    
    int iw = sz;
    int ih = sz;
    int ix = cx - iw/2;   // position of icon
    // The icon sits 2*f1 above the name line. With h=300, cy=y+150 puts sy at y+132 and the
    // 75-tall icon at y+21.
    int iy = sy - 2*f1 - ih;
    dev.gfx.drawImage(MathApp.inst.appIcon, ix,iy,iw,ih,null);
    
    dev.setColor(Device.BLACK);
    dev.setFontSize(f1);
    // An unfinished course gets a blank rule instead of the student's name.
    if (MathApp.inst.getCoursework().passed) {
      dev.drawStringCenter(MathApp.inst.student.name, cx, sy);
    } else {
      dev.drawLine(cx-w/12,sy,cx+w/12,sy);
    }
    sy += baseline;
    
    dev.setFontSize(f2);
    dev.drawStringCenter(Tag.HAS_COMPLETED.val, cx, sy);
    sy += baseline;
    
    dev.setFontSize(f1);
    dev.drawStringCenter(MathApp.inst.appTag.val, cx, sy);
    
    int lft = x + (int)(w*0.25);
    int rgt = x + (int)(w*0.75);
    // The signature row sits at 80% of height, with each rule f3 above its label.
    sy = y + (int)(h*0.80);
    
    int len = w / 12;
    
    dev.setFontSize(f3);
    dev.drawLine(lft-len,sy-f3,lft+len,sy-f3);
    dev.drawLine(rgt-len,sy-f3,rgt+len,sy-f3);
    dev.drawStringCenter(Tag.TEACHER.val, lft, sy);
    dev.drawStringCenter(Tag.DATE.val, rgt, sy);
    
    sy += 2*f3;
    dev.drawStringCenter("www.sample-publisher.example", cx, sy);
        
    if (MathApp.inst.isDemo) {
      dev.setColor(Device.RED);
      // sy-2*f3 is the signature row again, so this label lands centered between teacher and date.
      dev.drawStringCenter("unlicensed demo", cx, sy-2*f3);
    }
  }
  
}
