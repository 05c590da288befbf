package com.tortavex.util;

import com.tortavex.base.Log;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

/**
 * Prints a document after the print dialog; the text component splits it into pages.
 */
public class DocumentRenderer {

   public void printEditorPane(JEditorPane pane) {
      try {
         pane.print();
      } catch (PrinterException e) {
         Log.exception(e);
      }
   }
}
