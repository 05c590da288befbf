/*
 * Builds a window that lists each installed product with its installed version and the version
 * published remotely. The constructor fills the table model from the installed app list, lays out
 * the widgets, then starts a background thread that downloads and parses a plist. That thread does
 * not touch the model: it hands the parsed plist to the Swing event thread through PushData, where
 * addNewValues merges the released versions in by product name and stops the progress bar.
 */
package com.tortavex.base;

import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WProgress;
import com.tortavex.widget.WTable;
import com.tortavex.widget.WTableModel;
import com.tortavex.widget.WVBox;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

public class Card_updates extends Card {

    /**
     * Holds one row per distinct product name; installed products come first, and products known
     * only from the remote list are appended after them.
     */
    public TableModel model;
    public WTable table;
    public WButton visitBtn;
    public WButton closeBtn;

    /**
     * Only addNewValues halts this, and that runs only after a successful download of a valid
     * plist, so on any failure it keeps running.
     */
    WProgress progress;

	public Card_updates() {
		windowTitle = Tag.UPDATES_WINDOW;
        model = new TableModel();

        WFactory fac = getWidgetFactory();
        WVBox vbox = fac.newVBox(this);
        table = fac.newTable(vbox, model);
        WHBox box = fac.newHBox(vbox);
        visitBtn = fac.newButton(box, Tag.DOWNLOAD);
        closeBtn = fac.newButton(box, Tag.CLOSE);
        progress = fac.newProgress(vbox);

        // Started last so the table, model and progress bar all exist before the callback can
        // reach addNewValues.
        new RemoteData(this).start();
	}

    /**
     * Fixed 400x300 window, centred horizontally, with its top a quarter of the way down the
     * screen; for a 1280x800 screen x = 640 - 200 = 440 and y = 200.
     */
    public void initWindowPos (int sw, int sh) {
        int w = 400;
        int h = 300;
        int x = sw/2 - w/2;
        int y = sh/4;
        window.setBounds(x, y, w, h, false);
    }

    public void onButtonPressed (WButton src) {
        if (src == closeBtn) closeWindow();
        if (src == visitBtn) {
            App.inst.openURL("http://www.vendor.example/download.html");
        }
    }

    /**
     * Runs on the event thread. Each element of the "AppInfoList" array must be a dictionary;
     * elements missing Name or Version are skipped. getEntry adds a new row for products that are
     * not installed, and those rows keep the "- - -" installed placeholder.
     */
    void addNewValues (XML.PList plist) {
        XML.DictElt dict = plist.dict;
        XML.ArrayElt lst = (XML.ArrayElt)dict.get("AppInfoList");
        if (lst != null) {
            Iterator it = lst.iterator();
            while (it.hasNext()) {
                XML.DictElt node = (XML.DictElt)it.next();
                String name = node.getString("Name", null);
                String newv = node.getString("Version", null);
                if (name != null && newv != null) {
                    TableEntry e = model.getEntry(name);
                    e.newv = newv;
                }
            }
        }
        // Refreshes the table even when the plist had no AppInfoList, then stops the progress bar.
        model.fireNewData();
        progress.halt();
    }

    class TableModel extends WTableModel {
        LinkedList lst = new LinkedList();
        TableModel() {
            LinkedList installed = AppInfo.getAppList();
            Iterator it = installed.iterator();
            while (it.hasNext()) {
                AppInfo info = (AppInfo)it.next();
                // If two installed apps share a name they share one row, and the later one's
                // version overwrites the earlier.
                TableEntry e = getEntry(info.name);
                e.oldv = info.version;
            }
        }
	    public int getColumnCount () {
            return 3;
	    }
	    public String getColumnName (int col) {
            if (col == 0) return Tag.UPDATES_PRODUCT.val;
            if (col == 1) return Tag.UPDATES_INSTALLED.val;
            if (col == 2) return Tag.UPDATES_RELEASED.val;
            return "?";
	    }
	    public int getRowCount () {
            return lst.size();
	    }
	    /**
	     * A row past the end or a column outside 0..2 yields "?".
	     */
	    public Object getValueAt (int row, int col) {
            if (row < lst.size()) {
                TableEntry e = (TableEntry)lst.get(row);
                if (col == 0) return e.name;
                if (col == 1) return e.oldv;
                if (col == 2) return e.newv;
            }
            return "?";
	    }
        /**
         * Linear search by exact name that appends a fresh entry when none matches, so it never
         * returns null and each name gets at most one row.
         */
        public TableEntry getEntry (String name) {
            TableEntry e = null;
            Iterator it = lst.iterator();
            while (it.hasNext()) {
                TableEntry test = (TableEntry)it.next();
                if (test.name.equals(name)) {
                    e = test;
                    break;
                }
            }
            if (e == null) {
                e = new TableEntry();
                e.name = name;
                lst.add(e);
            }
            return e;
        }
    } // TableModel

    /**
     * Defaults show placeholders until a version is filled in from either source.
     */
    class TableEntry {
        String name;
        String oldv;
        String newv;
        TableEntry() {
            name = "?";
            oldv = "- - -";
            newv = "- - -";
        }
    }

    /**
     * Performs the network fetch and parse off the event thread; any exception is swallowed, so
     * the table keeps only installed versions.
     */
    class RemoteData extends Thread {
        Card_updates card;
        RemoteData (Card_updates card) {
            this.card = card;
        }
        public void run () {
            try {
                URL url = new URL("http://www.vendor.example/updates.plist");
                InputStream stream = url.openStream();
                XML.PList plist = XML.load(stream);
                // An invalid plist is dropped without updating the table.
                if (plist.valid) {
                    SwingUtilities.invokeLater(new PushData(card, plist));
                }
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Carries the parsed plist onto the event thread so the model is changed there.
     */
    class PushData implements Runnable {
        Card_updates card;
        XML.PList plist;
        PushData (Card_updates card, XML.PList plist) {
            this.card = card;
            this.plist = plist;
        }
        public void run () {
            card.addNewValues(plist);
        }
    }

}
