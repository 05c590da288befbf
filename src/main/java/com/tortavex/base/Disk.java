/*
 * Gives the app readable folders and files under its application directory, creating them on
 * demand and running chmod on OS X when one can't be read. Names are cleaned and made unique with
 * a counter suffix before files are created or renamed. When something stays unusable, it logs
 * why, walking up the path and reporting each level that has a problem. Logging is capped by a
 * shared counter, and each path is printed once above its messages.
 */
package com.tortavex.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;

public class Disk
//#######################
{
  /**
   * Error-line budget for the whole run: after 20 messages, error() logs nothing more.
   */
  static int errorCount = 20;
  /**
   * Path last printed as a header; consecutive errors on the same File object (compared by
   * identity) share one PATH line.
   */
  static File errorFile = null;

  static void error(File file, Exception e)  {  error(file,e.toString());  }

  static void error(File file, String msg)
  {
    if ( errorCount > 0 )
    {
      errorCount--;
      if ( errorFile != file )
      {
        errorFile = file;
        Log.message("PATH: "+file.getPath());
      }
      Log.message("    "+msg);
    }
  }

  /**
   * Every character outside ASCII letters and digits becomes 'x', keeping the length, so "my
   * file.txt" gives "myxfilextxt".
   */
  public static String validateName(String src)
  {
    StringBuffer dst = new StringBuffer();
    for ( int i=0; i<src.length(); i++ )
    {
      char c = src.charAt(i);
      boolean upper = 'A' <= c && c <= 'Z';
      boolean lower = 'a' <= c && c <= 'z';
      boolean digit = '0' <= c && c <= '9';
      if ( ! (upper||lower||digit) )  c = 'x';
      dst.append(c);
    }
    return dst.toString();
  }

  /**
   * Returns readable regular files in the shared folder dname (created if missing) whose names end
   * with ext, case-sensitively; an unusable folder gives an empty array.
   */
  public static File[] listFiles(String dname, String ext)
  {
    LinkedList lst = new LinkedList();
    File dir = getSharedDir(dname);
    if ( dir != null )
    {
      File[] files = dir.listFiles();
      for ( int i=0; i<files.length; i++ )
      {
        File file = files[i];
        boolean ok = file.isFile() && file.canRead() && file.getName().endsWith(ext);
        if ( ok )  lst.add(file);
      }
    }
    return makeFileVec(lst);
  }

  public static File[] makeFileVec(LinkedList lst)
  {
    File[] arr = new File[lst.size()];
    int idx = 0;
    for ( Iterator i=lst.iterator(); i.hasNext(); )
    {
      arr[idx] = (File) i.next();
      idx++;
    }
    return arr;
  }

  /**
   * Tries base, base-1 … base-99, appending "."+ext when ext isn't null, and returns the first
   * name not on disk. E.g. name "a b", ext "txt" with axb.txt present gives axb-1.txt. Returns
   * null after 100 taken names; nothing is created here.
   */
  public static File uniqueName(File parent, String name, String ext)
  {
    String base = validateName(name);
    for ( int i=0; i<100; i++ )
    {
      String testname = base;
      if ( i > 0 )      testname += "-"+i;
      if ( ext != null )  testname += "."+ext;
      File file = new File(parent,testname);
      if ( ! file.exists() )  return file;
    }
    return null;
  }

  public static File getUniqSharedDir(File parent, String name)
  {
    File file = uniqueName(parent,name,null);
    return getSharedDir(file);
  }

  public static File getUniqSharedFile(File parent, String name, String ext)
  {
    File file = uniqueName(parent,name,ext);
    return getSharedFile(file);
  }

  /**
   * The new name stays in src's folder; returns the new File, or null when no free name was found
   * or renameTo returned false.
   */
  public static File renameFile(File src, String name, String ext)
  {
    File dst = uniqueName(src.getParentFile(), name, ext);
    if ( dst != null  &&  src.renameTo(dst) )  return dst;
    else                                       return null;
  }

  /**
   * Failures, including a false result from delete, are ignored.
   */
  public static void deleteFile(File file) { try { file.delete(); }  catch ( Exception e ) {} }
  public static void  deleteDir(File dir ) { try { dir.delete(); }   catch ( Exception e ) {} }

  public static File makeFile(String path) {  return new File(path);  }
  /**
   * The one-argument forms resolve against App.inst.dirlist.appDir, so App.inst must be set up
   * before the first call.
   */
  public static File getSharedDir(String path) {  return getSharedDir(App.inst.dirlist.appDir,path);   }
  public static File getSharedFile(String path){  return getSharedFile(App.inst.dirlist.appDir,path);  }

  public static File getSharedDir(File dir, String path) {    return getSharedDir(new File(dir,path));   }
  public static File getSharedFile(File dir, String path){    return getSharedFile(new File(dir,path));  }

  /**
   * Makes missing folders, parents included, and tries chmod when one can't be read. Returns the
   * folder only if it exists, is a directory and is readable; write access isn't checked.
   * Otherwise rejectDir logs the reasons and the result is null.
   */
  public static File getSharedDir(File file)
  //----------------------------------------
  {
    try
    {
      if ( ! file.exists() )  file.mkdirs();
      if ( file.exists() &&  file.isDirectory() )
      {
        if ( ! file.canRead() )  chmod(file);
        if (   file.canRead() )  return file;
      }
    }
    catch ( Exception e ) { error(file,e); }
    rejectDir(file);
    return null;
  }

  public static File getSharedFile(File file)
  //-----------------------------------------
  {
    try
    {
      File p = file.getParentFile();
      // The parent's result is ignored; if it couldn't be made, createNewFile throws and the catch
      // logs it.
      if ( p != null )              getSharedDir(p);
      if ( ! file.exists() )        file.createNewFile();
      if ( file.exists() &&  file.isFile() )
      {
        if ( ! file.canRead() )  chmod(file);
        if (   file.canRead() )  return file;
      }
    }
    catch ( Exception e ) { error(file,e); }
    rejectFile(file);
    return null;
  }

  /**
   * Acts only on OS X, running /bin/chmod a+rwx on the path; on other systems it does nothing.
   * Anything the command writes to stderr and a nonzero exit status are logged.
   */
  static void chmod(File file)
  //--------------------------
  {
    try
    {
      String errmsg = null;
      int retval = 0;
      if ( App.inst.isOSX )
      {
        String[] cmd = new String[3];
        cmd[0] = "/bin/chmod";
        cmd[1] = "a+rwx";
        cmd[2] = file.getPath();
        Process p = Runtime.getRuntime().exec(cmd);
        // Stderr is read to its end before waitFor, so the child never blocks on a full pipe.
        errmsg  = getStream(file,p.getErrorStream());
        p.waitFor();
        retval = p.exitValue();
      }
      if ( errmsg != null )  error(file,errmsg);
      if ( retval != 0 )     error(file,"retval = "+retval);
    }
    catch ( Exception e ) { error(file,e); }
  }

  /**
   * Joins all lines with "\n"; it returns null when there are no lines, so a silent chmod logs
   * nothing.
   */
  static String getStream(File file, InputStream stream)
  //----------------------------------------------------
  {
    String msg = null;
    InputStreamReader isr = new InputStreamReader(stream);
    BufferedReader err = new BufferedReader(isr);
    try
    {
      while ( true )
      {
        String line = err.readLine();
        if ( line == null )  break;
        msg = (msg == null) ? "" : msg+"\n";
        msg += line;
      }
    }
    catch ( Exception e ) { error(file,e); }
    return msg;
  }

  public static void rejectDir(File file) {   rejectAux(true,file);   }

  public static void rejectFile(File file) {  rejectAux(false,file);  }

  /**
   * Logs the first problem found, then moves to the parent, treated as a folder. It stops at the
   * first level with no problem, at the root, or after 10 levels. E.g. for a missing /a/b/c.txt
   * under a read-only-missing /a, it logs "does not exist" for c.txt and b, then the read message
   * for /a.
   */
  public static void rejectAux(boolean folder, File file)
  //-----------------------------------------------------
  {
    for ( int i=0; i<10; i++ )
    {
      String msg = rejectMessage(folder,file);
      if ( msg == null )  break;
      error(file,msg);
      File parent = file.getParentFile();
      if ( parent != file  &&  parent != null )
      {
        folder = true;
        file = parent;
      }
      else  break;
    }
  }

  /**
   * Checks in order: existence, kind, then access. r and w are true when read or write access is
   * missing; null means the entry is fine.
   */
  public static String rejectMessage(boolean folder, File file)
  //----------------------------------------------------------
  {
    if ( ! file.exists() )                    return "  -- does not exist and could not be created.";
    if ( folder  &&  ! file.isDirectory() )   return "  -- not a folder.";
    if ( ! folder  &&  ! file.isFile() )      return "  -- not a file.";
    boolean r = ! file.canRead();
    boolean w = ! file.canWrite();
    if ( r    && w    )                       return "  -- cannot be read or written.";
    if ( r    &&   ! w)                       return "  -- cannot be read.";
    if ( ! r  &&   w )                        return "  -- cannot be written.";
    return null;
  }
}
