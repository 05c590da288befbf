/*
 * Keeps an ordered list of at most ten recently used files, newest first, stored in user
 * preferences under a path that includes the application key. Loading reads numbered keys; if none
 * are found, it copies entries from an older fixed path and removes that node. Every change
 * rebuilds the display labels so files sharing a name show their folder, saves the list, and asks
 * the application to rebuild the recent-file menu.
 */
package com.tortavex.base;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.prefs.Preferences;

public class RecentPool
{
    App                   app;
    String                oldpath;
    String                prefpath;
    public   LinkedList        lst = new LinkedList();
    /**
     * Caps both how many numbered keys are read and how long the list may grow after updates.
     */
    int                    MAXSIZE = 10;

    public class FileRec
    {
        public File          file;
        public String        name;
        public String        text;
        public Tag           tag;

        FileRec(File file)
        {
            this.file = file;
            this.name = file.getName();
            this.text = name;
            this.tag  = Tag.get_tmp(text);
        }
    }

    public int
    size()
    {
        return lst.size();
    }

    public Tag
    getTag(int i)
    {
        return ((FileRec)lst.get(i)).tag;
    }

    public File
    getFile(int i)
    {
        return ((FileRec)lst.get(i)).file;
    }

    public
    RecentPool()
    {
        StringBuffer  pathbuf = new StringBuffer();
        pathbuf.append("/com/tortavex/");
        pathbuf.append(App.inst.appKey);
        pathbuf.append("/RecentFiles");
        prefpath = pathbuf.toString();
        load();
    }

    public void
    clear()
    {
        lst.clear();
        save();
        App.inst.updateMenus("RecentFileMenu");
    }

    public void
    load()
    {
        Preferences root = Preferences.userRoot();
        if (root != null) {
            Preferences node = root.node(prefpath);
            unpack(node);

            // Migration runs only when the new node is empty, so existing entries are never
            // overwritten by old ones.
            if (lst.size() == 0) {
                // read files from previous pathname
                oldpath = "/com/tortavex/RecentFiles";

                node = root.node(oldpath);
                unpack(node);

                // save files using new pathname
                save();

                // erase old preferences
                try {
                    // Removing the old node after saving means later loads find nothing there to
                    // copy. Failures here are ignored.
                    node.removeNode();
                }
                catch (Exception ex) {
                }
            }
        }
    }

    public void
    unpack(Preferences node)
    {
        if (node != null) {
            for (int i = 0; i < MAXSIZE; i++) {
                String key = Integer.toString(i);
                String val = node.get(key, null);

                if (val != null) {
                    File file = new File(val);
                    // Removing an equal file before adding keeps each path only once, and a
                    // repeated path found at a later key moves to that later position.
                    removeFile(file);
                    lst.add(new FileRec(file));
                }
            }
        }
        checkForDups();
    }

    public void
    save()
    {
        Preferences root = Preferences.userRoot();
        if (root != null) {
            Preferences node = root.node(prefpath);
            if (node != null) {
                try {
                    // Clearing first drops keys beyond the new size, so a shortened list leaves no
                    // stale entries.
                    node.clear();
                    for (int i = 0; i < lst.size(); i++) {
                        FileRec rec = (FileRec) lst.get(i);
                        String key = Integer.toString(i);
                        String val = rec.file.getPath();
                        node.put(key, val);
                    }
                    node.flush();
                }
                catch (Exception ex) {
                }
            }
        }
    }

    public void
    removeFile(File file)
    {
        for (Iterator it = lst.iterator(); it.hasNext();) {
            FileRec rec = (FileRec) it.next();
            if (rec.file.equals(file)) {
                lst.remove(rec);
                break;
            }
        }
    }

    public void
    checkForDups()
    {
        LinkedList dups = new LinkedList();
        // Each label starts as the plain name, so one no longer shared loses its folder.
        for (int i = 0; i < lst.size(); i++) {
            FileRec a = (FileRec) lst.get(i);
            a.text = a.name;
            a.tag  = Tag.get_tmp(a.text);
        }
        // Each entry is compared only with later ones. Three files with the same name are
        // therefore relabelled once for each member, with the same result every time.
        for (int i = 0; i < lst.size(); i++) {
            FileRec a = (FileRec) lst.get(i);
            dups.clear();
            dups.add(a);
            for (int j = i + 1; j < lst.size(); j++) {
                FileRec b = (FileRec) lst.get(j);
                if (a.name.equals(b.name)) {
                    dups.add(b);
                }
            }
            if (dups.size() > 1) {
                for (int j = 0; j < dups.size(); j++) {
                    FileRec c = (FileRec) dups.get(j);
                    String path = c.file.getParent();
                    // Only the last folder of the parent path is kept, with its leading separator.
                    // For /home/a/notes.txt and /work/b/notes.txt, the labels become "notes.txt -
                    // /a" and "notes.txt - /b".
                    int idx = path.lastIndexOf(File.separatorChar);
                    if (idx > 0) path = path.substring(idx);
                    c.text = c.name + " - " + path;
                    c.tag  = Tag.get_tmp(c.text);
                }
            }
        }
    }

    public void
    updateFile(File file, boolean ok)
    {
        try {
            removeFile(file);
            // With ok false, the file is only removed. Otherwise it moves to the front, and the
            // oldest entries past ten are dropped.
            if(ok) lst.addFirst(new FileRec(file));
            while (lst.size() > MAXSIZE) { lst.removeLast(); }
            checkForDups();
            save();
            App.inst.updateMenus("RecentFileMenu");
        }
        catch (Exception ex) {
        }
    }
}
