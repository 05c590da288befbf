/*
 * Finds three directories in a fixed order: the resource directory, the shared support directory,
 * and the per-app directory under support/Apps/<appKey>. Each search runs only if the previous one
 * succeeded. checkState then sets valid and errmsg for the first one missing, or builds fileList
 * when all three are found. setSupDir redoes the last two steps from a chosen path and stores that
 * path in preferences only when the result is valid.
 */
package com.tortavex.base;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

public class DirList {

    public String appKey;
    /**
     * Filled only when all three are found, in the order resource, support, app.
     */
    public List fileList = new LinkedList(); 

    public File resDir; // res (fonts, icons, dictionaries)
    public File supDir; // shared support folder
    public File appDir; // Apps/<appKey> (product specific)

    public boolean valid = false;
    public String errmsg = null;

    public DirList (String appKey) {
        this.appKey = appKey;
        findResDir();
        if (resDir != null) findSupDir();
        if (supDir != null) findAppDir();
        checkState();
    }

    /**
     * Reports only the first missing directory, since each later search depends on the earlier
     * ones.
     */
    void checkState () {
        valid = false;
        if (resDir == null) {
            // The classpath root appears in the message, or "<?>" when it cannot be resolved.
            URL home = getClass().getResource("/");
            String path = (home != null ? home.getPath() : "<?>");
            errmsg = "unable to find application resources: " + path;
        } else if (supDir == null) {
            errmsg = "unable to open application support directory";
        } else if (appDir == null) {
            errmsg = "unable to open application data directory";
        } else {
            makeList();
            printPath();
            valid = true;
        }
    }

    public void makeList () {
        fileList.clear();
        if (resDir != null) fileList.add(resDir);
        if (supDir != null) fileList.add(supDir);
        if (appDir != null) fileList.add(appDir);
    }

    public void printPath () {
        Log.message("DirList:");
        Log.message("    resdir = "+showPath(resDir));
        Log.message("    supdir = "+showPath(supDir));
        Log.message("    appdir = "+showPath(appDir));
        Log.message("");
    }

    public String showPath (File file) {
        return (file != null ? file.getPath() : "NONE");
    }

    /**
     * Candidates are tried in list order and the first that passes isResDir wins; Disk.rejectDir
     * is called for each rejected candidate, including a null one.
     */
    public void findResDir () {
        resDir = null;
        LinkedList lst = getResDirCandidates();
        for (int i=0; i<lst.size(); i++) {
            File file = getTestFile((String)lst.get(i));
            if (file != null && isResDir(file)) {
                resDir = file;
                break;
            }
            Disk.rejectDir(file);
        }
    }

    /**
     * A directory qualifies only if it is readable and holds a readable Icons/appicon.png.
     */
    boolean isResDir (File dir) {
        boolean ok = false;
        if (dir.isDirectory() && dir.canRead()) {
            File icons = new File(dir, "Icons");
            if (icons.isDirectory() && icons.canRead()) {
                File icon = new File(icons, "appicon.png");
                ok = (icon.isFile() && icon.canRead());
            }
        }
        return ok;
    }

    /**
     * The first candidate that Disk.getSharedDir accepts wins; null candidates, such as a missing
     * stored preference, are skipped without calling rejectDir.
     */
    public void findSupDir () {
        supDir = null;
        LinkedList lst = getSupDirCandidates();
        for (int i=0; i<lst.size(); i++) {
            File file = getTestFile((String)lst.get(i));
            if (file != null) {
                supDir = Disk.getSharedDir(file);
                if (supDir != null) return;
                Disk.rejectDir(file);
            }
        }
    }

    /**
     * Requires supDir to be set; both callers check this first.
     */
    public void findAppDir () {
        appDir = null;
        File apps = Disk.getSharedDir(supDir, "Apps");
        if (apps != null) appDir = Disk.getSharedDir(apps, appKey);
    }

    /**
     * A leading "~" is replaced by the user's home, so "~/x" becomes home + "/x". A non-null path
     * must be non-empty because charAt(0) is read.
     */
    File getTestFile (String path) {
        File file = null;
        if (path != null) {
            if (path.charAt(0) == '~') {
                path = path.substring(1);
                String home = System.getProperty("user.home"); 
                file = new File(home, path);
            } else file = new File(path);
        }
        return file;
    }

    /**
     * On OS X the bundled /res resource counts only when it is a file URL, and its path is
     * URL-decoded (for example %20 becomes a space). On Windows the system property may be absent
     * and add null. A per-platform working path is tried last.
     */
    public LinkedList getResDirCandidates () {
        LinkedList lst = new LinkedList();
        if (App.inst.isOSX) {
            URL url = getClass().getResource("/res");
            if (url != null && "file".equals(url.getProtocol())) {
                try {
                    String path = URLDecoder.decode(url.getPath(), "UTF-8");
                    lst.add(path);
                } catch (UnsupportedEncodingException ex) {
                    Log.exception(ex);
                }
            }
        }
        if (App.inst.isWin) {
            String s = System.getProperty("jexepack.resdir");
            lst.add(s);
        }
        String pkg = appKey + "/app/Contents/Resources/Java/res";
        if (App.inst.isOSX) lst.add("~/work/apps/" + pkg);
        if (App.inst.isWin) lst.add("y:apps/" + pkg);
        return lst;
    }

    /**
     * The stored preference is tried first so a previously chosen directory takes priority over
     * the system-wide and then per-user defaults.
     */
    public LinkedList getSupDirCandidates () {
        LinkedList lst = new LinkedList();
        String pref = Prefs.sysPrefs.get("supdir", null);
        lst.add(pref);
        if (App.inst.isOSX) {
            String path = "/Library/Application Support/Inkwell Studio";
            lst.add(path);
            lst.add("~" + path);
        }
        if (App.inst.isWin) {
            lst.add("/Program Files/Inkwell Studio");
        }
        return lst;
    }

    /**
     * Keeps resDir but clears both support and app directories first, so a bad path leaves them
     * null and valid false. The path is saved as the preference only once checkState succeeds.
     */
    public void setSupDir (String path) {
        supDir = appDir = null;
        if (resDir != null) {
            supDir = Disk.getSharedDir(getTestFile(path));
        }
        if (supDir != null) findAppDir();
        checkState();
        if (valid) Prefs.sysPrefs.put("supdir", path);
    }

}
