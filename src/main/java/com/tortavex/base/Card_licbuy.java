/*
 * Purchase dialog: the user picks a family or school license and enters a name, then runKRM
 * configures a KRM loader with product settings from App.inst plus that name and type, and opens
 * its purchase interface. The loader reports back through krmTerminated, which passes the returned
 * name and code to register. register checks them with License, saves the license file, installs
 * the license in App.inst and replaces this window with the register window. Construction saves a
 * license once to test the license file, and failures are shown in statusMsg.
 */
package com.tortavex.base;

import com.kagi.krm.KrmException;
import com.kagi.krm.KrmInitStringMaker;
import com.kagi.krm.KrmListener;
import com.kagi.krm.KrmLoader;
import com.kagi.krm.KrmUrlLauncher;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WRadioButton;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;

public class Card_licbuy extends Card implements KrmListener,KrmUrlLauncher
{
  WRadioButton schoolBtn,familyBtn;
  public WTextField regName;
  public WButton   acceptBtn,cancelBtn;
  public WLabel    statusMsg;
  public KrmLoader krm;
  
  public Card_licbuy()
  {
    windowTitle = Tag.PURCHASE_WINDOW;
    shrinkToFit = true;

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
     
      WLabel l1 = fac.newLabel(vbox,Tag.LICENSE_TYPE);
        l1.glueW = 1.0; // flex
        l1.textAlign = 0.0;
        
      WHBox box1 = fac.newHBox(vbox);
        fac.newGlue(box1,1.0,0.0);
        familyBtn = fac.newRadioButton(box1,Tag.FAMILY_LICENSE);
        familyBtn.btn.setSelected(true);
        fac.newGlue(box1,1.0,0.0);
        schoolBtn = fac.newRadioButton(box1,Tag.SCHOOL_LICENSE);
        // Glue weights of 1, 1 and 4 push the two radio buttons toward the left.
        fac.newGlue(box1,4.0,0.0);
        
      regName = fac.newTextField(vbox,Tag.FAMILY_NAME);

      WHBox box3 = fac.newHBox(vbox);
        cancelBtn = fac.newButton(box3,Tag.CANCEL);
        acceptBtn = fac.newButton(box3,Tag.BUY_NOW);
          
      statusMsg = fac.newLabel(vbox,Tag.get_tmp("STATUS"));
      statusMsg.setVisible(false);

    regName.requestFocus();
    acceptBtn.setEnabled(false);
    
    testLicFile();
  }
  public void testLicFile()
  {
    File file = App.inst.getLicenseFile();

    // A license built with no codes is saved only to test the file location; a failed save shows
    // the not-saved message right away.
    License lic = new License(App.inst.appKey,null);
    boolean saved = lic.saveLicense(file);
    if(!saved)
    {
      putMsg(false,Tag.REG_NOT_SAVED);
    }
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    // Half the screen in each dimension, centered horizontally and a quarter down: on 1920x1080
    // this gives 960x540 at (480, 270).
    w = sw / 2;
    h = sh / 2;
    x = (sw - w) / 2;
    y = sh / 4;
    window.setBounds(x,y,w,h,true);
  }
  public void onTextInput(WTextField src,boolean enter)
  {
    String s = regName.getText();
    // Re-evaluated on every text change; pressing Enter in the name field starts the purchase
    // directly.
    acceptBtn.setEnabled(s.length() > 0);
    if(src == regName && enter)
      runKRM();
  }
  public void onRadioButtonPressed(WRadioButton src)
  {
    if(src == schoolBtn)
      regName.setLabel(Tag.SCHOOL_NAME);

    if(src == familyBtn)
      regName.setLabel(Tag.FAMILY_NAME);
  }
  public void onButtonPressed(WButton src)
  {
    if(src == cancelBtn)
      closeWindow();

    if(src == acceptBtn)
      runKRM();
  }
  // KRM stuff

  public void runKRM()
  {
    KrmInitStringMaker initMaker;
    Hashtable acg;

    String rname = regName.getText();
    String rtype = null;

    if(schoolBtn.isSelected())
      rtype = "School";

    if(familyBtn.isSelected())
      rtype = "Family";

    // Nothing happens when the name is empty or neither radio button is selected.
    if(rname.length()==0 || (rtype==null))
      return;

    try
    {
      initMaker =  new KrmInitStringMaker();
      initMaker.setVendorID(       "YOUR_VENDOR_ID");
      initMaker.setSupplierSKU(    App.inst.krmSKU);
      initMaker.setProductDbName(  App.inst.krmKey);
      initMaker.addProductDisplayName("en",App.inst.krmName);
      initMaker.addPrice(          "USD",App.inst.krmPrice);

      // The name and type reach the loader as a dictionary under the keys RegName and RegType.
      acg = new Hashtable();
      acg.put("RegName",rname);
      acg.put("RegType",rtype);

      krm = new KrmLoader(initMaker.getInitString(),this);

      krm.setUrlLauncher(this);

      krm.setACGDictionary(acg);

      krm.setUseDualNames(false);

      krm.setDebugEnabled(true);
      krm.setUseVerboseConnection(true);
      krm.setShowRegcodeToUser(false);

      krm.invokeUserInterface();
    }
    catch( KrmException e )
    {
      // Setup errors are only logged, and the dialog stays open.
      Log.exception(e);
    }
  }
  public void  krmDataEntryWindowIsUp()
  {
    Log.message("KRM: krmDataEntryWindowIsUp");
  }
  /**
   * The loader opens pages through this callback, so its links go through the app's own openURL.
   */
  public boolean launchUrlInBrowser(String s)
  {
    return App.inst.openURL(s);
  }
  public void krmTerminated(int krmStatus,KrmException krmException)
  {
    Log.message("KRM: krmTerminated");
    Log.message("  krmStatus = " + krmStatus);
    Log.message("  krmException = " + krmException);
    Log.message("  transStatus = " + krm.getTransactionStatus());
    Log.message("  xml content = " + krm.getXMLContent());
    Log.message("*****");
    Log.message("RegName=" + krm.getUserName());
    // Only whether the registration code is null is logged, never the code itself.
    Log.message("RegCode=" + (krm.getRegCode() == null ? "null" : "****"));
    Log.message("*****");

    // server returned a registration code
    if(krmStatus == 5000)
    {
      String rname = krm.getUserName();
      String rcode = krm.getRegCode();

      register(rname,rcode);
    }
  }
  public void register(String name,String code)
  {
    // check license registration codes

    License lic = new License(App.inst.appKey,null);
    // A mismatch stops here before anything is saved, so the license in App.inst is left
    // unchanged.
    boolean valid = lic.checkLicense(name,code);
    if(!valid)
    {
      putMsg(false,Tag.REG_MISMATCH);
      Log.error("Invalid license -- please contact Inkwell Works.");
      return;
    }

    // save license file

    File file = App.inst.getLicenseFile();
    boolean saved = lic.saveLicense(file);
    if(!saved)
    {
      putMsg(false,Tag.REG_NOT_SAVED);
      Log.error("License not saved -- please contact Inkwell Works.");
      return;
    }

    // install new license

    App.inst.setLicense(lic);

    putMsg(true,Tag.REG_CORRECT);
    closeWindow();
    App.inst.makeWindow("register");
  }

  public void putMsg(boolean ok,Tag tag)
  {
    // Errors show in red and success in black; the label stays hidden until the first message.
    statusMsg.setColor(ok ? Color.BLACK : Color.RED);
    statusMsg.setTag(tag);
    statusMsg.setVisible(true);
  }
}
