/*
 * Wraps a Swing combo box filled from a list of choices and reports each selection action to the
 * owning card's onComboBoxChoice. The index and the selected item are read straight from the Swing
 * box.
 */
package com.tortavex.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;

public class WComboBox extends Widget implements ActionListener { 
   // a combo box for choosing one of several options

   public Object[] values;
   public JComboBox combo;
   
   public WComboBox(WCard card, Widget parent, LinkedList items) {
      super(card, parent, new JComboBox());
      // values is a snapshot of the constructor's list; setItems refills the box later but leaves
      // values as it was.
      values = (items != null) ? items.toArray() : null;
      combo = (JComboBox) comp;
      combo.addActionListener(this);
      setItems(items);
   }

   public void setItems(LinkedList items) {
      combo.removeAllItems();
      if (items != null) {
         for (Iterator it = items.iterator(); it.hasNext();) {
            Object val = it.next();
            combo.addItem(val);
         }
      }
   }
   
   public void actionPerformed(ActionEvent e) {
      card.onComboBoxChoice(this);
   }
   
   public void setIndex(int idx) {
      combo.setSelectedIndex(idx);
   }
   
   public Object getSelectedItem() {
      return combo.getSelectedItem();
   }
   
   public int getIndex() {
      // Returns -1 when nothing is selected, for example when the list is empty.
      return combo.getSelectedIndex();
   }
}
