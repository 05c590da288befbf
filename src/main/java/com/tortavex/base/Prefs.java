/*
 * Opens the shared system and user preference nodes under one fixed path when the class loads.
 */
package com.tortavex.base;

import java.util.prefs.Preferences;

public class Prefs
{
    static String         path = "/com/tortavex";
    public static Preferences  sysPrefs  = Preferences.systemRoot().node(path);
    public static Preferences  usrPrefs  = Preferences.userRoot().node(path);

}
