/*
 * Undecorated startup window showing the app key and version, a Loading label and an indeterminate
 * progress bar, placed centered horizontally and a third of the way down the screen; it appears as
 * soon as it is constructed. layoutComp stacks the children, each centered, with 10-pixel gaps,
 * and on its first call shrinks the window to fit them. closeWindow hides the window and releases
 * it.
 */
package com.tortavex.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

public class Splash extends JFrame
   {
   public String appKey;
   public String appVer;
   /**
    * True until layoutComp first shrinks the window.
    */
   public boolean shrink;

   public Splash(String appKey, String appVer)
      {
      this.appKey = appKey;
      this.appVer = appVer;

      setSize(400,400);
      setResizable(false);
      setUndecorated(true);
      shrink = true;

      getContentPane().setLayout(new SplashLayoutManager(this));
      Border border = BorderFactory.createLineBorder(new Color(0,0,0));
      ((JComponent) getContentPane()).setBorder(border);

      JLabel versionLabel = new JLabel(appKey + " " +  appVer);
      getContentPane().add(versionLabel);

      JLabel loadingLabel = new JLabel("Loading ...");
      getContentPane().add(loadingLabel);

      JProgressBar progressBar = new JProgressBar();
      progressBar.setIndeterminate(true);
      getContentPane().add(progressBar);

      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension ss = tk.getScreenSize();
      // Example: a 1440x900 screen and a 400x400 window give x=520 and y=166, since 500/3 is
      // truncated.
      int x = (int) ((ss.getWidth() - this.getWidth()) / 2.0);
      int y = (int) ((ss.getHeight() - this.getHeight()) / 3.0);
      setLocation(x,y);

      setVisible(true);
      }

   public void closeWindow()
      {
      setVisible(false);
      dispose();
      }

   public ImageIcon getIcon()
      {
      // The path is resolved relative to this class's package on the classpath.
      URL url = getClass().getResource("Icons/appicon.png");

      Toolkit tk = Toolkit.getDefaultToolkit();
      Image img = tk.getImage(url);
      return new ImageIcon(img);
      }

   public void layoutComp()
      {
         
      int ww = getContentPane().getWidth();
      int hh = getContentPane().getHeight();

      // ITERATIVELY LAYOUT COMPONENTS,
      // KEEPING EACH CENTERED HORIZONTALLY,
      // WITH A FIXED GAP BETWEEN EACH VERTICALLY
      int cx = ww / 2;
      int gap = 10;
      int y = gap;
      Component[] children = getContentPane().getComponents();
      for (int i = 0; i < children.length; i++)
         {
         Component child = children[ i ];
         Dimension dim = child.getPreferredSize();
         int w = (int) dim.getWidth();
         int h = (int) dim.getHeight();
         child.setBounds(cx - w / 2, y, w, h);
         // After the loop, y is the bottom of the last child plus one gap.
         y += (h + gap);
         }

      // SIZE WINDOW TO HOLD JUST COMPONENTS
      if (shrink)
         {
         // Cleared first so that later layouts only move the children. Example: with content
         // height 390 and y of 92, dy is 298, so a frame 400 high becomes 102.
         shrink = false;
         int dy = hh - y;
         int ht = getHeight() - dy;
         setSize(ww,ht);
         }
      }
   }
