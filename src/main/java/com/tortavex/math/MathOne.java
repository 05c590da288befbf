/*
 * Starts one edition of the app: main builds it, and the constructor points MathApp.inst at it and
 * sets its identifying strings and tag.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;

public
class MathOne extends MathApp
{
  public static void main(String[]args)
  { MathOne app=new MathOne();
    app.run();
  }
  MathOne()
  { MathApp.inst=this;
    krmSKU="MATHONE";
    krmKey="YOUR_KRM_KEY";
    krmName="Notebook Math One";
    krmPrice="20.00";
    appTag=Tag.NOTEBOOK_MATH_ONE;
    appKey="MathOne";
    appVersion="3.0.7";
  }
}
