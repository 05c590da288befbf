/*
 * Builds widgets for one card and hands that card to each as the target of its callbacks. Most
 * methods are one-line constructors. newGlue and newGap set the gap's glue or fixed size after
 * building it. The text and password fields share one three-argument method. Radio buttons from
 * one factory all join a single button group that is created on first use.
 */
package com.tortavex.widget;

import com.tortavex.base.Tag;

import java.util.LinkedList;

import javax.swing.ButtonGroup;

public class WFactory {

   public WCard client; // used for callbacks from UI
   /**
    * This group is shared by every radio button the factory makes, so selecting one deselects the
    * others; it is created on the first newRadioButton call.
    */
   public ButtonGroup btngrp;

   public WFactory(WCard card) {
      client = card;
   }

   // ---------------------------------------------------------------------------
   // constructor methods - used by widgets in WCard
   // ---------------------------------------------------------------------------

   public WHBox newHBox(Widget parent) {
      return new WHBox(client, parent);
   }

   public WVBox newVBox(Widget parent) {
      return new WVBox(client, parent);
   }

   public WCheckBox newCheckBox(Widget parent, Tag tag) {
      return new WCheckBox(client, parent, tag);
   }

   public WClock newClock(Widget parent, int ms) {
      return new WClock(client, parent, ms);
   }

   public WComboBox newComboBox(Widget parent, LinkedList choices) {
      return new WComboBox(client, parent, choices);
   }

   /**
    * Sets glue weights instead of a fixed size, so the gap takes a share of the spare space in a
    * box; newGlue(p, 1, 0) asks for spare width only.
    */
   public WGap newGlue(Widget parent, double w, double h) {
      WGap gap = new WGap(client, parent);
      gap.glueW = w;
      gap.glueH = h;
      return gap;
   }

   /**
    * Makes a square gap that is sz grid steps on each side; with a grid of 20, newGap(p, 1.5) asks
    * for 30 by 30 pixels.
    */
   public WGap newGap(Widget parent, double sz) {
      WGap gap = new WGap(client, parent);
      gap.wd = sz;
      gap.ht = sz;
      return gap;
   }

   public WIcon newIcon(Widget parent, String iconName) {
      return new WIcon(client, parent, iconName);
   }

   public WKeypad newKeypad(Widget parent) {
      return new WKeypad(client, parent);
   }

   /**
    * Titles and labels are built the same way here.
    */
   public WLabel newTitle(Widget parent, Tag tag) {
      return new WLabel(client, parent, tag);
   }

   public WLabel newLabel(Widget parent, Tag tag) {
      return new WLabel(client, parent, tag);
   }

   public WLevelTabs newLevelTabs(Widget parent, WLevelTabs.Model model) {
      return new WLevelTabs(client, parent, model);
   }

   public WLink newLink(Widget parent, String s) {
      // Wraps the raw string with Tag.get_tmp instead of taking a Tag.
      return new WLink(client, parent, Tag.get_tmp(s));
   }

   public WProgress newProgress(Widget parent) {
      return new WProgress(client, parent);
   }

   public WSplit newSplit(Widget parent) {
      return new WSplit(client, parent);
   }
   
   public WScroll newScroll(Widget parent) {
      return new WScroll(client, parent);
   }
   
   public WTabbedPane newTabbedPane(Widget parent) {
      return new WTabbedPane(client, parent);
   }

   public WTable newTable(Widget parent, WTableModel model) {
      return new WTable(client, parent, model);
   }

   public WTextField newTextField(Widget parent) {
      // Passes a null tag and false for pwd.
      return newTextField(parent, null, false);
   }

   public WTextField newTextField(Widget parent, Tag tag) {
      return newTextField(parent, tag, false);
   }

   public WTextField newPassField(Widget parent) {
      return newTextField(parent, null, true);
   }

   public WTextField newPassField(Widget parent, Tag tag) {
      return newTextField(parent, tag, true);
   }

   /**
    * All four text and password variants end here; the pass-field variants pass true for pwd.
    */
   public WTextField newTextField(Widget parent, Tag tag, boolean pwd) {
      return new WTextField(client, parent, tag, pwd);
   }

   public WButton newButton(Widget parent, Tag tag) {
      return new WButton(client, parent, tag);
   }

   public WRadioButton newRadioButton(Widget parent, Tag tag) {
      if (btngrp == null)
         btngrp = new ButtonGroup();
      return new WRadioButton(client, parent, btngrp, tag);
   }

   public WIconButton newIconButton(Widget parent, String iconName) {
      return new WIconButton(client, parent, iconName);
   }

   public WMiniButton newMiniButton(Widget parent, String iconName) {
      return new WMiniButton(client, parent, iconName);
   }

   public WToggleButton newToggleButton(Widget parent, String iconName) {
      return new WToggleButton(client, parent, iconName);
   }

}
