/*
 * Lays out an optional label followed by a text or password field in one row, and reports typing
 * to the card through onTextInput. Key releases other than Enter report false, and the field's
 * Enter action reports true. The label takes at least a quarter of the row, is pushed to the right
 * of that space, and the field takes the rest. getText trims whitespace, so isEmpty is true for a
 * field holding only spaces.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.Tag;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A field with an optional label. Key releases other than Enter's are reported to the card as
 * false and the Enter action as true.
 */
public class WTextField extends WHBox implements ActionListener, KeyListener
	{
	public WLabel label;
	public WField field;
	
	public WTextField(WCard card, Widget parent, Tag tag, boolean pwd)
		{
		super(card, parent);
		if (tag != null)
			{
			label = new WLabel(card, this, tag);
			label.addColon = true;
			}
		field = new WField(card, this, pwd) ;
		field.fld.addKeyListener(this);	// redirect to textField
		field.fld.addActionListener(this);	// redirect to textField
		}
	public void requestFocus()
		{
		field.requestFocus();
		}
	// key and action hooks for the TextField
	public void keyReleased(KeyEvent e)
		{
		// Enter is skipped here because it already reaches the card as true through
		// actionPerformed.
		if (e.getKeyCode() != KeyEvent.VK_ENTER)
			card.onTextInput(this, false);
		}
	public void actionPerformed(ActionEvent e)
		{
		card.onTextInput(this, true);
		}
	public void setLabel(Tag tag)
		{
		if (label != null)
			label.setTag(tag);
		}
	public void setEditable(boolean x)
		{
		field.fld.setEditable(x);
		}
	public void setText(String s)
		{
		field.fld.setText(s);
		}
	public void setForeground(Color c)
		{
		field.fld.setForeground(c);
		}
	public void setBackground(Color c)
		{
		field.fld.setBackground(c);
		}
	public boolean isEmpty()
		{
		return (getText().length() == 0);
		}
	public String getText()
		{
		return field.fld.getText().trim();
		}
	@Override
	public void layoutWidget()
		{
		int xx = 0, yy = 0, ww = 0, hh = 0;
		if (label != null)
			{
			// For example, with w=400 and label.prefW=60, ww becomes 100 and space is 40. The
			// label is then placed at x=40 with width 60, and the field starts at 103 with width
			// 297.
			ww = Math.max(label.prefW, (int)(0.25 * w));
			hh = label.prefH;
			if (dy == 1)
				yy = (h - hh) / 2;
			else
				yy = ceil(label.ascent) - label.ascent;
			int space = ww - label.prefW;	// How much space is leftover
			if (space > 0)
				{
				xx += space;
				ww -= space;
				}
			label.setBounds(xx, yy, ww, hh);
			}
		if (field != null)
			{
			xx = (xx + ww) + 3;
			ww = w - xx;
			hh = field.prefH;
			if (dy == 1)
				yy = (h - hh) / 2;
			else
				yy = ceil(field.prefH) - field.prefH;
			field.setBounds(xx, yy, ww, hh);
			}
		}
	public static class WField extends Widget
		{
		JTextField fld;
		public WField(WCard card, Widget parent, boolean pwd)
			{
			super(card, parent, pwd ? new JPasswordField() : new JTextField());
			fld = (JTextField) comp;
			fld.setCaretColor(Device.CARET_COLOR);
			fld.setBackground(Device.FIELD_COLOR);
			}
		public void calcSize()
			{
			super.calcSize();
			prefW = 0;
			glueW = 1;
			}
		}
	}
