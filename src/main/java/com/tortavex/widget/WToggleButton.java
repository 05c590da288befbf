/*
 * A toggle button that reports each toggle to the card through onButtonToggle. When an icon image
 * is found, four 32-pixel icons are drawn from it for the plain, rollover, selected, and
 * rollover-selected states. When no image is found, the icon name is shown as text. Enter is bound
 * to the same actions as space, so a focused button toggles from either key.
 */
package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.Resource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class WToggleButton extends Widget implements ActionListener
	{
	public JToggleButton btn;
	public String iconName;

	public WToggleButton(WCard card, Widget parent, String iconName)
		{
		super(card, parent, new JToggleButton());
		btn = (JToggleButton)comp;
		this.iconName = iconName;
		btn.addActionListener(this);
		
		KeyStroke ks;
		
		// Let the Enter key trigger the same action as the space key
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false);
		// The press and release strokes are both needed, because the button arms on the press and
		// fires on the release.
		btn.registerKeyboardAction(btn.getActionForKeyStroke(ks), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,false), JComponent.WHEN_FOCUSED);
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true);
		btn.registerKeyboardAction(btn.getActionForKeyStroke(ks), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,true), JComponent.WHEN_FOCUSED);
				
		Image src = Resource.getIconImage(iconName);
		if (src != null)
			{
			// The border and margin are removed so that only the frame drawn in each icon shows.
			btn.setBorderPainted(false);
			btn.setMargin(new Insets(0,0,0,0));
			btn.setIcon(makeIcon(src, false, false));
			btn.setRolloverIcon(makeIcon(src, true, false));
			btn.setSelectedIcon(makeIcon(src, false, true));
			btn.setRolloverSelectedIcon(makeIcon(src, true, true));
			}
		else
			btn.setText(iconName);		//FIX: translate
		}
	Icon makeIcon(Image src, boolean roll, boolean sel)
		{
		// The 24-pixel image is centered in the 32-pixel tile at offset (32-24)/2 = 4 on each
		// side.
		int wd = 32, ht = 32;
		int iw = 24, ih = 24;
		int ix = (wd - iw) / 2;
		int iy = (ht - ih) / 2;
		int fmt = BufferedImage.TYPE_INT_ARGB;
		BufferedImage img = new BufferedImage(wd, ht, fmt);
		Graphics2D gfx = img.createGraphics();
		Device dev = new Device();
		dev.preDraw(gfx, null);
		if (sel)
			dev.setColor(Device.PALE_BLUE);
		else
			dev.setColor(Device.WHITE);
		dev.fillBox(0, 0, wd, ht);
		dev.setColor(Color.BLACK);
		dev.drawBox(0, 0, wd, ht);
		dev.gfx.drawImage(src, ix, iy, iw, ih, null);
		// Rollover draws an extra blue box over the black frame. Selection changes the background
		// from white to pale blue.
		if (roll)
			{
			dev.setColor(Color.BLUE);
			dev.drawBox(0, 0, wd, ht, 2);			
			}
		dev.postDraw();
		return new ImageIcon(img);
		}
	public void setEnabled(boolean x)
		{
		btn.setEnabled(x);
		}
	public boolean isSelected()
		{
		return btn.isSelected();
		}
	public void setSelected(boolean x)
		{
		btn.setSelected(x);
		}
	public void actionPerformed(ActionEvent e)
		{
		card.onButtonToggle(this);		
		}
	}
