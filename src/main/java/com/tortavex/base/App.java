package com.tortavex.base;

import com.tortavex.util.BrowserLauncher;

import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*****************************************************
** on OSX the OS events arrive through Apple.java
*************************************/
public class App
{
  /*************************************************
  ** static data
  *************************************************/
  public static App inst;      // the instance of our app class

  /*************************************************
  ** standard data
  *************************************************/
  public String TIMESTAMP = "Apr 09 2007 @ 16:00";

  public boolean fulltest = Boolean.getBoolean("fulltest");
  /**
   * Treated as OSX only when the mrj.version property is present; every other system counts as
   * Windows below.
   */
  public boolean isOSX = (System.getProperty("mrj.version") != null);
  public boolean isWin = (!isOSX);

  /*************************************************
  ** app attributes --these should be filled in by subclass
  *************************************************/
  public Tag appTag;
  public String appKey;
  public String appVersion;
  public Image appIcon;

  /*************************************************
  ** app data
  *************************************************/
  public String krmSKU, krmKey, krmName, krmPrice;

  public Card_console console;
  public WindowPool windowPool;        // open windows
  public RecentPool recentPool;        // recently used files
  public LexiconPool lexiconPool;      // lexicon choices and current selection
  public Locale locale;

  public Window currWindow;            // *the* active, top window

  public DirList dirlist;              // the app's directories
  public Audio audio;                  // the app's audio resources
  public Printer printer = new Printer();

  public License license;              // the current license
  public boolean isDemo = true;        // have we read a license yet?

  public Font guiFont = new Font("Dialog", Font.PLAIN, 14);

  /******************************************************
  ** setup
  ******************/
  public App() { inst = this; }

  /**
   * On OSX onAppOpen is not called here; it arrives later through Apple's handleOpenApplication
   * event.
   */
  public void run()
  {
    // global watchdog for uncaught exceptions in the swing thread
    System.setProperty("sun.awt.exception.handler", "com.tortavex.base.LogException");
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) { new LogException().handle(e); }
    });

    // check for OSX
    if (isOSX) {
      // These properties are set before any window is built, so the first frame already uses the
      // screen menu bar.
      System.setProperty("apple.laf.useScreenMenuBar", "true");
      System.setProperty("com.apple.mrj.application.growbox.intrudes", "false");
      new Apple(this);
    } else {
      onAppOpen(null);
    }
  }

  public MenuBarBase makeMenuBar(Window w) { return null; }

  /*****************************************************
  ** defaults
  ******************/
  public void updateMenus(String key)
  {
    for (Iterator it = windowPool.iterator(); it.hasNext(); )
    {
      Window w = (Window) it.next();
      // Windows without a menubar are skipped.
      if (w.menubar != null) w.menubar.updateMenu(key);
    }
  }

  /*****************************************************
  ** user sets app supdir
  ******************/
  public boolean setSupDir(String path)
  {
    // The new location is tried on a separate DirList, so a bad path leaves the current dirlist
    // untouched.
    DirList d = new DirList(appKey);

    d.setSupDir(path);
    if (!d.valid)
    {
      showMessage(d.errmsg);
      return false;
    }

    // try to deposit the user's license in the new location so it can be read on next load
    if (!isDemo) { // check it
      // The current license is written to the new location only when one is held and no valid
      // license is already there.
      File file = Disk.getSharedFile(d.appDir, "license.xml");
      License lic = new License(appKey, file);
      if (!lic.valid)
      {
        boolean saved = license.saveLicense(file);
        if (!saved)
        {
          Log.warning("unable to save license: ");
          Log.warning("> "+file.getPath());
        }
      }
    }

    dirlist = d;
    // Reloads license and audio from the newly chosen directories; the lexicons, read from the
    // resource folder, stay as the user chose them.
    loadStuff();
    return true;
  }

  public File getLicenseFile() { return Disk.getSharedFile("license.xml"); }

  public void setLicense(License lic)
  {
    license = lic;
    // Any license that fails to validate puts the app back into demo mode.
    isDemo = (!lic.valid);

    // redraw registration in all open windows
    Iterator it = windowPool.iterator();
    while (it.hasNext())
    {
      Window w = (Window) it.next();
      // Assumes every pooled window has a card.
      w.card.onNewLicense();
    }
  }

  /*****************************************************
  ** event listeners
  ******************/
  /**
  * build up all our data and GUI structures in one place
  * so that the API is the same regardless of mac or win
  */
  public void onAppOpen(String fname)
  {
    // Locale must be set before sendInfoToLog and loadStuff, which both read it.
    locale = Locale.getDefault();
    Splash splash = new Splash(appKey, appVersion);

    // The console is created before Log.init so every later log message lands in it.
    console = new Card_console();
    Log.init(console);
    sendInfoToLog();

    // there can be multiple windows and we maintain a pool of them
    windowPool = new WindowPool();

    // load directories and support files
    dirlist = new DirList(appKey);
    if (!dirlist.valid)
    {
      // An invalid directory list is reported but startup still continues into loadStuff.
      showMessage(dirlist.errmsg);
      Log.error("INITIALIZATION ERROR");
    }

    // load lexicons, audio, etc
    loadStuff();
    splash.closeWindow();
  }

  /*****************************************************
  ** all init goes in here
  ******************/
  public void loadStuff()
  {
    // The license is read first so isDemo is correct before any card, such as the register card,
    // is built.
    File file = getLicenseFile();
    License lic = new License(appKey, file);
    setLicense(lic);

    ImageIcon icon = Resource.getIcon("appicon");
    if (icon != null) appIcon = icon.getImage();

    String lang = locale.getLanguage();
    if (lexiconPool == null) lexiconPool = new LexiconPool(lang);
    // Called only after lexiconPool is set, so the console reads the pool.
    console.onNewLexicon();

    audio = new Audio();
    audio.loadAll();

    // record our name and version
    saveAppInfo();
  }

  /**
  * Put the appkey and version into a shared appinfo.xml file.
  */
  public void saveAppInfo()
  {
    // Rewritten on every load, so it always holds the current appKey and appVersion.
    File file = Disk.getSharedFile("appinfo.xml");
    XML.PList appinfo = XML.makePList();
    appinfo.dict.putString("name",    appKey);
    appinfo.dict.putString("version", appVersion);
    appinfo.save(file);
  }

  /*****************************************************
  ** standard responses from the OS
  ******************/
  /*normally subclasses will intercept these calls */
  public void onAppQuit()
  {
    // Exits only if every window agreed to close; otherwise the app keeps running.
    if (closeAllWindows()) System.exit(0);
  }

  public void onAppReOpen() { }

  public void onAbout() { makeWindow("about"); }

  public boolean hasPreferences() { return true; }
  public void onPreferences() { makeWindow("prefs"); }

  public void onFileOpen(String fname) { }
  public void onFilePrint(String fname) { }


  /*****************************************************
  ** persistent window data
  ******************/
  public Window makeWindow(String name)
  {
    // Named windows are reused, so each pool name has at most one window made through this method.
    Window w = windowPool.getWindow(name); // see if card already exists
    if (w == null)
    {
      Card c = makeCard(name);
      w = makeWindow(c);
      w.poolname = name;
    }

    // we may need to tell the OS to order it to the front too
    // this is not unheard of for a minimized window
    w.showWindow();

    return w;
  }

  public Window makeWindow(Card c) {
    Window w = new Window(c);
    windowPool.addWindow(w);
    w.showWindow();
    return w;
  }

  /*****************************************************
  ** factory
  ******************/
  public Card makeCard(String name) {
        // Each "else" after the isDemo test pairs with that inner if, so "register" yields the
        // demo card or the show card.
        if (name.equals("licbuy"))     return new Card_licbuy();
    else if (name.equals("licreg"))     return new Card_licreg();
    else if (name.equals("register"))   if (isDemo) return new Card_licdemo();
    else                                            return new Card_licshow();

    else if (name.equals("about")) return new Card_about();
    else if (name.equals("help")) return new Card_help();
    else if (name.equals("prefs")) return new Card_prefs();
    else if (name.equals("updates")) return new Card_updates();

    else if (name.equals("console")) return console;
    else {
      Log.error("unknown card: "+name);
      return null;
    }
  }

  /*****************************************************
  ** window events
  ******************/
  public void windowOpened(Window w)
  {
    w.card.windowOpened();

    // Focus is requested only after the card has handled the open event.
    if (w.card.focusWidget != null) w.card.focusWidget.reqFocNow();
  }

  public void windowClosing(Window w)
  {
    if (w.card.isOkayToClose()) {
      w.closeWindow();
    }
  }

  public void windowClosed(Window w) {
    windowPool.removeWindow(w);
    w.card.windowClosed();
  }

  public void windowActivated(Window w) {
    // Repeated activation of the current window does not notify its card again.
    if (currWindow != w) {
      currWindow = w;
      w.card.windowActivated();
    }
  }

  public void windowDeactivated(Window w) {
    // Only the current window may clear currWindow, so a late deactivation of another window is
    // ignored.
    if (currWindow == w) { // weird but can happen!
      currWindow = null;
      w.card.windowDeactivated();
    }
  }

  public void windowIconified(Window w) { w.card.windowIconified(); }
  public void windowDeiconified(Window w) { w.card.windowDeiconified(); }

  public boolean closeAllWindows()
  {
    // Windows close from the most recently added backward; the first card that refuses stops the
    // loop, leaving the rest open.
    while (!windowPool.isEmpty())
    {
      Window w = windowPool.getLast();
      if (w.card.isOkayToClose())
      {
        windowPool.removeWindow(w);
        w.closeWindow();
      }
      else
        return false;
    }
    return true;
  }

  /*****************************************************
  ** commands
  ******************/
  public void doCommand(Command cmd)
  {
    // Commands are matched by identity against the Command constants.
    if (cmd == Command.HELP)                         makeWindow("help");
    else if (cmd == Command.REGISTER)                makeWindow("register");
    else if (cmd == Command.UPDATES)                 makeWindow("updates");

    else if (cmd == Command.ERROR_LOG)               showErrorLog();

    else if (cmd == Command.ABOUT)                   onAbout();
    else if (cmd == Command.PREFERENCES)             onPreferences();
    else if (cmd == Command.EXIT)                    onAppQuit();

    else if (cmd == Command.LEXICON_CMD)             setLexicon((Lexicon)cmd.arg);
    else if (cmd == Command.WINDOW_CMD)              showWindow((Window)cmd.arg);

    else {
      // Unrecognised commands go to their client if one is set, otherwise they are only logged.
      if (cmd.client != null) cmd.client.onBadCommand(cmd);
      else Log.message("UNKNOWN COMMAND: "+cmd.tag.key);
    }
  }

  public void showWindow(Window w) { w.showWindow(); }


  public void setLexicon(Lexicon lex)
  {
    // The pool is updated first so menus, the console and windows all read the new current
    // lexicon.
    lexiconPool.setCurrLex(lex);        // data
    updateMenus("LexiconMenu");         // menubars
    console.onNewLexicon();

    Iterator it = windowPool.iterator(); // all cards
    while (it.hasNext()) {
      Window win = (Window) it.next();
      win.onNewLexicon();
    }
  }

  /*****************************************************
  ** Show the error log
  ******************/
  public void showErrorLog() { makeWindow("console"); }

  /**
  * Dump standard info about the app, OS, Java and locale into the log.
  */
  public void sendInfoToLog()
  {
    Log.message("*** Notebook Error Log ***");

    Log.message("App:");
    logKeyVal("app.key",       appKey);
    logKeyVal("app.version",   appVersion);
    logKeyVal("app.build",     TIMESTAMP);

    Log.message("OS:");
    logProp("os.arch");
    logProp("os.name");
    logProp("os.version");

    Log.message("Java:");
    logProp("java.home");
    logProp("java.vendor");
    logProp("java.version");
    if (isOSX)
    logProp("mrj.version");

    Log.message("Locale:");
    logKeyVal("language",      locale.getLanguage());
    logKeyVal("country",       locale.getCountry());
    logKeyVal("variant",       locale.getVariant());
  }

  public void logProp(String key) {
    // A missing property arrives as null and is logged as "null".
    String val = System.getProperty(key);
    logKeyVal(key, val);
  }

  public void logKeyVal(String key, String val) {
    StringBuffer b = new StringBuffer();
    b.append("    ");
    b.append(key);
    b.append(" = ");
    b.append(val);
    Log.message(b.toString());
  }


  /*****************************************************
  ** Dialogs and messages
  ******************/
  public void showWarning(Card card, String msg)
  {
    String title = Tag.WARNING.val;
    Object[] vals = { Tag.OK, Tag.DETAILS };

    int opt = JOptionPane.showOptionDialog(
      card.comp,                  // parent
      msg,                        // msg (can be string or swingobj)
      title,                      // title
      JOptionPane.DEFAULT_OPTION, // option type
      JOptionPane.WARNING_MESSAGE,// message type
      null,                       // use standard icon
      vals,                       // options
      Tag.OK                      // initial selection
    );

    Object choice = null;
    // Closing the dialog without choosing returns -1, leaving choice null so nothing follows.
    if (0 <= opt && opt <= vals.length) {
      choice = vals[opt];
    }

    // Compared by identity with the option object passed in vals.
    if (choice == Tag.DETAILS)
      showErrorLog();
  }

  public void showMessage(String msg)
  {
    // A fresh frame serves as parent, so this works before any window exists.
    JFrame parent = new JFrame();

    JOptionPane.showMessageDialog(
      parent,
      msg,
      Tag.WARNING.val,
      JOptionPane.WARNING_MESSAGE
    );
    parent.dispose();
  }

  /*****************************************************
  ** DIO
  ******************/
  public boolean openURL(String url)
  {
    // Returns false and logs the cause when the browser cannot be opened.
    boolean ok = false;
    try {
      BrowserLauncher.openURL(url);
      ok = true;
    } catch (Exception e) {
      Log.error("Unable to open browser");
      Log.exception(e);
    }
    return ok;
  }
}
