/*
 * Starts one edition of the app: main builds it, and the constructor points MathApp.inst at it and
 * sets its identifying strings and tag.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;

public
class MathTwo extends MathApp
{
  public static void main(String[]args)
  { MathTwo app=new MathTwo();
    app.run();
  }
  MathTwo()
  { MathApp.inst=this;
    krmSKU="MATHTWO";
    krmKey="YOUR_KRM_KEY";
    krmName="Notebook Math Two";
    krmPrice="20.00";
    appTag=Tag.NOTEBOOK_MATH_TWO;
    appKey="MathTwo";
    appVersion="3.0.7";
  }
}
