/*
 * Preferences dialog for the support folder path. The text field starts at the current folder, and
 * Choose fills it from a directory chooser. OK or Enter passes the text to App.inst.setSupDir,
 * which closes the dialog on success and restores the current path on failure.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTextField;
import com.tortavex.widget.WVBox;

import java.io.File;

public class Card_prefs extends Card
{
  public WTextField path;
  public WButton chooseBtn,cancelBtn,acceptBtn;

  public Card_prefs()
  {
    windowTitle = Tag.PREF_WINDOW;
    shrinkToFit = true;

    WFactory fac = getWidgetFactory();
    WVBox vbox = fac.newVBox(this);
      path = fac.newTextField(vbox,Tag.SUPPORT_FOLDER);
      WHBox box = fac.newHBox(vbox);
        chooseBtn = fac.newButton(box,Tag.CHOOSE);
        cancelBtn = fac.newButton(box,Tag.CANCEL);
        acceptBtn = fac.newButton(box,Tag.OK);

    path.setText(App.inst.dirlist.supDir.getPath());
    setDefaultButton(acceptBtn);
  }
  public void initWindowPos(int sw,int sh)
  {
    int x,y,w,h;
    w = 650;
    h = 350;
    // A fixed 650x350 window, centered horizontally and a third down: on 1920x1080, x is 635 and y
    // is 360.
    x = sw/2 - w/2;
    y = sh/3;
    window.setBounds(x,y,w,h,true);
  }
  public void onTextInput(WTextField src,boolean enter)
  {
    if(src == path && enter) setNewPath();
  }
  public void onButtonPressed(WButton src)
  {
    if(src == chooseBtn)
    {
      FileTool tool = new FileTool(this);
      File dir = tool.chooseDir(App.inst.dirlist.supDir);
      // A null result leaves the field as it was; the chosen path is applied only on OK or Enter.
      if(dir!=null) path.setText(dir.getPath());
    }

    if(src == cancelBtn)
      closeWindow();

    if(src == acceptBtn) setNewPath();
  }
  void setNewPath()
  { 
    String s = path.getText();   // could be anything
    // setSupDir decides whether the text is usable; on rejection the field is reset to the folder
    // still in use.
    if(App.inst.setSupDir(s))
      closeWindow();
    else
      path.setText(App.inst.dirlist.supDir.getPath());
  }
  public void putMsg(boolean ok,Tag tag)
  {
  }
}
