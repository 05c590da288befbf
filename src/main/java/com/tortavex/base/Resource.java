/*
 * Resolves paths against the application's resource directory. It returns a file, folder, URL or
 * icon only when the target exists and can be read, and null otherwise.
 */
package com.tortavex.base;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.ImageIcon;

public class Resource
{

    public static URL getURL(String path)
    {
        URL url = null;
        try {
            File file = getFile(path);
            if (file != null) {
                // Any exception while converting leaves the result null.
                url = file.toURL();
            }
        }
        catch (Exception ex) {
        }
        return url;
    }

    public static File
    getDir(String path)
    {
        File dir = new File(App.inst.dirlist.resDir, path);
        if (!dir.isDirectory()) return null;
        if (!dir.canRead()) return null;
        return dir;
    }

    public static File
    getFile(String path)
    {
        File file = new File(App.inst.dirlist.resDir, path);
        if (!file.isFile()) return null;
        if (!file.canRead()) return null;
        return file;
    }

    /**
     * Keeps only readable regular files whose names end with ext. The match is case-sensitive, so
     * ".png" matches "a.png" but not "a.PNG".
     */
    public static File[]
    listFiles(String path, String ext)
    {
        File dir = getDir(path);
        File[] files = dir.listFiles();
        LinkedList lst = new LinkedList();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            boolean ok = file.isFile() && file.canRead() && file.getName().endsWith(ext);
            if (ok) lst.add(file);
        }
        return Disk.makeFileVec(lst);
    }

    public static ImageIcon
    getIcon(String name)
    {
        // Icon names map to PNG files in the Icons folder, and a missing file gives null instead
        // of an empty icon.
        URL url = getURL("Icons/" + name + ".png");
        if (url == null) return null;
        return new ImageIcon(url);
    }

    public static Image
    getIconImage(String name)
    {
        ImageIcon icon = getIcon(name);
        if (icon == null) return null;
        return icon.getImage();
    }

}
