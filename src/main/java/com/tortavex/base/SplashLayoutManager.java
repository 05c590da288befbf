/*
 * Lays out the splash window by calling back into its Splash on every layout pass. Both size
 * queries return the container's current size, so this layout never asks the window to grow or
 * shrink.
 */
package com.tortavex.base;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Hands the splash window's layout to Splash.layoutComp.
 */
public class SplashLayoutManager implements LayoutManager
   {
   Splash splash;

   public SplashLayoutManager(Splash splash)
      {
      this.splash = splash;
      }

   public void layoutContainer(Container parent)
      {
      splash.layoutComp();
      }

   public Dimension preferredLayoutSize(Container parent)
      {
      return parent.getSize();
      }

   public Dimension minimumLayoutSize(Container parent)
      {
      return parent.getSize();
      }

   public void addLayoutComponent(String name, Component comp) {}
   public void removeLayoutComponent(Component comp) {}
   }
