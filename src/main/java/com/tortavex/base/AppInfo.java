package com.tortavex.base;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
* This class holds "standard" info that is associated with every Notebook
* app.  This data is saved into an XML file.
*/
class AppInfo
{
  /***********************************************
  ** Members
  ******************/
  public String name, version;
  /**
   * Written as an integer; load falls back to 1 when it is missing.
   */
  public int stage;
  public LevelInfo[] levels;

  /***********************************************
  ** Methods
  ******************/
  public AppInfo(String n, String v, int s) { name = n; version = v; stage = s; }

  public boolean save(File file)
  {
    XML.PList plist = XML.makePList();
    plist.dict.put("name",    new XML.StringElt(name));
    plist.dict.put("version", new XML.StringElt(version));
    plist.dict.put("stage",   new XML.IntegerElt(stage));

    return plist.save(file);
  }

  /**
   * Lists the AppInfo of every readable subfolder of the Apps directory under supDir.
   */
  public static LinkedList getAppList()
  {
    LinkedList lst = new LinkedList();
    try {
      File supDir = App.inst.dirlist.supDir;
      File apps = new File(supDir, "Apps");
      // listFiles gives null when Apps is missing; the resulting exception is caught and an empty
      // list returned.
      File[] files = apps.listFiles();

      for (int i = 0; i < files.length; i++)
      {
        File sub = files[i];
        if (sub.canRead() && sub.isDirectory())
        {
          File file = Disk.getSharedFile(sub, "appinfo.xml");
          if (file != null)
          {
            AppInfo info = load(file);
            // Folders whose appinfo.xml fails to load are skipped.
            if (info != null) lst.add(info);
          }
        }
      }
    } catch (Exception e) {
      Log.error("unable to load AppInfo");
    }

    return lst;
  }

  /**
   * Returns null when the file cannot be read or is not a valid plist.
   */
  public static AppInfo load(File file)
  {
    AppInfo info = null;
    try {
      XML.PList plist = XML.load(file);
      if (plist.valid)
      {
        XML.DictElt dict = plist.dict;
        String n = dict.getString("name", "unknown");
        String v = dict.getString("version", "??");
        int    s = dict.getInteger("stage", 1);
        info = new AppInfo(n, v, s);

        // Each levels entry has the form "steps|description", for example "12 | Basics" gives 12
        // steps and "Basics".
        XML.ArrayElt arr = (XML.ArrayElt) plist.dict.get("levels");
        if (arr != null)
        {
          int sz = arr.lst.size();
          info.levels = new LevelInfo[sz];
          int idx = 0;

          for (Iterator it = arr.lst.iterator(); it.hasNext(); )
          {
            XML.StringElt elt = (XML.StringElt) it.next();

            // parse up each string element into 2 pieces
            int pos = elt.val.indexOf('|');
            // An entry without '|' or with a non-numeric count throws and ends parsing; info is
            // still returned with later level slots null.
            String steps = elt.val.substring(0, pos).trim();
            String desc = elt.val.substring(pos+1).trim();
            int num = Integer.valueOf(steps).intValue();

            LevelInfo lev = new LevelInfo();
            lev.numSteps = num;
            lev.desc = desc;

            info.levels[idx] = lev;
            idx++;
          }
        }
      }
    } catch (Exception ex) { // paranoid
    }

    return info;
  }

  /***********************************************
  ** Level entry
  ++++
  ** Each app may optionally have levels and each of these will have a name.
  ** Within each level there are also N subsections which I'm just calling
  ** "steps."  This class records a total set of these steps.
  ******************/
  public static class LevelInfo {
    public int numSteps;
    public String desc;
  }
}
