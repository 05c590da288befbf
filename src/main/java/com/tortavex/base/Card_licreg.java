/*
 * Dialog for entering a registration name and code by hand, filled in from the installed license
 * when there is one. OK, or Enter in the code field, runs register: the pair is checked with
 * License, written to the license file and installed in App.inst, and the window is replaced by
 * the register window. A mismatch or a failed save stops with a red message in statusMsg.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WLabel;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

import java.awt.Color;
import java.io.File;

public class Card_licreg extends Card
{
  public WTextField regName;
  public WTextField regCode;
  public WButton    acceptBtn,cancelBtn;
  public WLabel     statusMsg;

  public Card_licreg()
  {
    windowTitle = Tag.REGISTER_WINDOW;
    shrinkToFit = true;

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      fac.newLabel(vbox,Tag.PLEASE_REG_TEXT);
      regName = fac.newTextField(vbox,Tag.REG_NAME);
      regCode = fac.newTextField(vbox,Tag.REG_CODE);

      WHBox box = fac.newHBox(vbox);
        cancelBtn = fac.newButton(box,Tag.CANCEL);
        acceptBtn = fac.newButton(box,Tag.OK);

      // Created with the success tag but hidden until putMsg shows it.
      statusMsg = fac.newLabel(vbox,Tag.REG_CORRECT);

    // fill in text fields from existing license (if any)

    if(App.inst.license!=null)
    {
      regName.setText(App.inst.license.regName);
      regCode.setText(App.inst.license.regCode);
    }

    regName.requestFocus();
    // The accept button starts disabled; onTextInput enables it once both fields have text.
    acceptBtn.setEnabled(false);
    statusMsg.setVisible(false);
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    w = sw / 2;
    h = sh / 2;
    x = (sw - w) / 2;
    y = sh / 4;
    window.setBounds(x,y,w,h,true);
  }
  public void onTextInput(WTextField src,boolean enter)
  {
    boolean sa = regName.getText().length() > 0;
    boolean sb = regCode.getText().length() > 0;
    acceptBtn.setEnabled(sa && sb);

    // Any edit hides the previous status message.
    statusMsg.setVisible(false);

    // Enter in the code field submits directly, without the both-fields test that governs the
    // button.
    if(src == regCode && enter)
      register();
  }
  public void onButtonPressed(WButton src)
  {
    if(src == cancelBtn)
      closeWindow();

    if(src == acceptBtn)
      register();
  }
  public void register()
  {
    String name = regName.getText();
    String code = regCode.getText();

    // check license registration codes

    License lic = new License(App.inst.appKey,null);

    boolean valid = lic.checkLicense(name,code);
    if(!valid)
    {
      putMsg(false,Tag.REG_MISMATCH);
      return;
    }
    
    // save license file

    File file = App.inst.getLicenseFile();
    boolean saved = lic.saveLicense(file);
    if(!saved)
    {
      putMsg(false,Tag.REG_NOT_SAVED);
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
    statusMsg.setColor(ok ? Color.BLACK : Color.RED);
    statusMsg.setTag(tag);
    statusMsg.setVisible(true);
  }
}
