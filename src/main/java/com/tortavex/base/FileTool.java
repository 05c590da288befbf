/*
 * Shows a file or folder chooser, parented to the card's window or to a new frame when there is no
 * card. On OS X this is the native AWT FileDialog; elsewhere it is a Swing JFileChooser. chooseDir
 * and chooseFile set the mode fields dir, load and init, then chooseAux runs the platform dialog.
 * The chosen path gets ext appended when it doesn't already end with it; null means cancelled or
 * failed.
 */
package com.tortavex.base;

import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class FileTool
//===================
{
  App app;
  Card card;
  JFrame parent;
  File init;
  String title = "";
  /**
   * Appended as is, so ".txt" yields name.txt while "txt" yields nametxt; it also drives the AWT
   * filter.
   */
  String ext   = null;
  boolean dir  = false;
  boolean load = true;

  public FileTool(Card card)
  //------------------------
  {
    this.card = card;
    if ( card != null )  parent = card.window.frame;
    else                 parent = new JFrame();
  }

  public void setExt(String ext) {  this.ext = ext;  }

  public File chooseDir(File init)
  //------------------------------
  {
    dir = true;
    this.init = init;
    return chooseAux();
  }

  public File chooseFile(File init, String mode) // "load" or "save"
  //-------------------------------------------
  {
    dir = false;
    this.init = init;
    // Any mode other than "load" opens a save dialog.
    load = mode.equals("load");
    return chooseAux();
  }

  /**
   * Any exception from either dialog is swallowed, and the result is null.
   */
  public File chooseAux()
  //---------------------
  {
    File file=null;
    try
    {
      if ( App.inst.isOSX )  file = osxChoose();
      else                   file = winChoose();
    }
    catch ( Exception e ) {}
    return file;
  }

  public File osxChoose()
  //---------------------
  {
    // This process-wide property makes the AWT dialog pick folders rather than files, so it is set
    // on every call.
    System.setProperty("apple.awt.fileDialogForDirectories", dir ? "true" : "false");
    int flags = FileDialog.SAVE;
    // A folder chooser always uses LOAD.
    if ( load || dir )  flags = FileDialog.LOAD;

    FileDialog fd = new FileDialog(parent, title, flags);
    if ( init != null )
    {
      fd.setDirectory(init.getParent());
      fd.setFile(init.getName());
    }
    if ( ext != null )  fd.setFilenameFilter(new ExtFilter(ext));
    fd.setVisible(true);

    File file = null;
    String dname = fd.getDirectory();
    String fname = fd.getFile();
    // A File is built only when both a folder and a file name came back. They are joined by plain
    // concatenation, relying on the folder string ending with a separator.
    if ( dname != null )
    {
      String path = dname;
      if ( fname != null )
      {
        if ( ext != null  &&  (! fname.endsWith(ext)) )   fname = fname + ext;
        path = dname + fname;
        file = Disk.makeFile(path);
      }
    }
    return file;
  }

  public File winChoose()
  //---------------------
  {
    JFileChooser fc = new JFileChooser();
    if ( dir )  {
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    if ( init != null )  fc.setSelectedFile(init);

    // chooseDir doesn't touch load, so a folder chooser opens or saves according to the last
    // chooseFile call.
    int val = load? fc.showOpenDialog(parent) : fc.showSaveDialog(parent);

    File file = null;
    if ( val == JFileChooser.APPROVE_OPTION )
    {
      file = fc.getSelectedFile();
      if ( file != null )
      {
        String path = file.getPath();
        if ( ext != null  &&  ! path.endsWith(ext) )
          file = Disk.makeFile(path+ext);
      }
    }
    return file;
  }

  /**
   * Accepts names ending with ext; only the AWT dialog uses it.
   */
  class ExtFilter implements FilenameFilter
  //---------------------------------------
  {
    String ext;
    ExtFilter(String ext) {  this.ext = ext;  }

    public boolean accept(File dir, String name) // FilenameFilter
    //--------------------------------------------------------
    {
      return name.endsWith(ext);
    }

  }

  
}
