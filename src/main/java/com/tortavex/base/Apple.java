/*
 * Bridges OSX application events to the shared App object. The constructor creates an Application
 * hook, registers this object as its listener and enables the Preferences menu item as
 * App.hasPreferences() reports. Each handler forwards to one App method; About and Preferences
 * mark the event handled, the rest leave it unhandled.
 */
package com.tortavex.base;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

/********************************************************
** OSX version: this is only created when running on OSX
******************/
public class Apple implements ApplicationListener
{
  App      app;
  public Application     osHook;

  public Apple(App app)
  {
    this.app = app;
    osHook = new Application();
    osHook.addApplicationListener(this);
    // Asked once here, so a later change in hasPreferences() does not alter the menu.
    osHook.setEnabledPreferencesMenu(app.hasPreferences());
  }

  public void handleAbout(ApplicationEvent ae)
  {
    ae.setHandled(true);
    app.onAbout();
  }

  public void handleOpenApplication(ApplicationEvent ae)
  {
    ae.setHandled(false);
    app.onAppOpen(null);
  }

  public void handleOpenFile(ApplicationEvent ae)
  {
    ae.setHandled(false);
    app.onAppOpen(ae.getFilename());
  }

  public void handlePreferences(ApplicationEvent ae)
  {
    ae.setHandled(true);
    app.onPreferences();
  }

  public void handlePrintFile(ApplicationEvent ae)
  {
    ae.setHandled(false);
    app.onFilePrint(ae.getFilename());
  }

  public void handleQuit(ApplicationEvent ae)
  {
    ae.setHandled(false);
    // Exiting is left to App.onAppQuit, which calls System.exit only after every window agrees to
    // close.
    app.onAppQuit();
  }

  public void handleReOpenApplication(ApplicationEvent ae)
  {
    ae.setHandled(false);
    app.onAppReOpen();
  }
}
