/*
 * Builds a window that describes the product and offers a school demo, a family demo, buttons to
 * buy or register a license, and a link that opens the publisher's site in a browser. Button
 * presses are matched by widget identity rather than by tag.
 */
package com.tortavex.math;

import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WLink;
import com.tortavex.widget.WVBox;

public class Card_invite extends MathCard
{
	
	WButton schoolBtn;
	WButton familyBtn;
	WButton registerBtn;
	WButton purchaseBtn;
	

	public Card_invite()
	{
		windowTitle = Tag.INVITE_WINDOW;
		shrinkToFit = true;
		
		// description depends on the product SKU
		Tag desc_one = Tag.MATHONE_INVITE_DESC;
		Tag desc_two = Tag.MATHTWO_INVITE_DESC;
		// Only an SKU of exactly MATHONE gets the Math One text; every other value falls back to
		// the Math Two description.
		Tag desc = MathApp.inst.krmSKU.equals("MATHONE") ? desc_one : desc_two;

		// build the layout
		WFactory fac = getWidgetFactory();
		WVBox vbox = fac.newVBox(this);
		WHBox b = fac.newHBox(vbox);
		fac.newIcon(b, "appicon");
		fac.newTitle(b, MathApp.inst.appTag);
		fac.newLabel(vbox, desc);
		fac.newGlue(vbox, 0, 1);
		fac.newLabel(vbox, Tag.MATH_INVITE_PREV);
		WHBox box1 = fac.newHBox(vbox);
		schoolBtn  = fac.newButton(box1, Tag.SCHOOL_DEMO);
		familyBtn  = fac.newButton(box1, Tag.FAMILY_DEMO);
		fac.newGlue(vbox, 0, 1);
		fac.newLabel(vbox, Tag.MATH_INVITE_POST);
		WHBox box2 = fac.newHBox(vbox);
		purchaseBtn = fac.newButton(box2, Tag.BUY_LICENSE);
		registerBtn = fac.newButton(box2, Tag.ADD_LICENSE);
		fac.newGlue(vbox, 0, 1);
		fac.newLink(vbox, "www.mathpublisher.example");
		fac.newGlue(vbox, 0, 1);
		
	}
	
	
	public void onButtonPressed(WButton src)
	{
		if (src == schoolBtn) {
			// The demo reuses the application's current school and only renames it before opening
			// the school card.
			MathApp.inst.school.name = "School Demo";
			gotoCard(new Card_school());
		}

		if (src == familyBtn) {
			// Sets the shared current teacher to the school's family entry and renames it before
			// the teacher card opens.
			MathApp.inst.teacher = MathApp.inst.school.getFamily();
			MathApp.inst.teacher.name = "Family Demo";
			gotoCard(new Card_teacher());
		}

		if (src == purchaseBtn) {
			// License windows are opened by key, and this card stays in place.
			MathApp.inst.makeWindow("licbuy");
		}

		if (src == registerBtn) {
			MathApp.inst.makeWindow("licreg");
		}
	}
	
	
	public void onLinkClicked(WLink src)
	{
		// open browser to link
		MathApp.inst.openURL("http://www.mathpublisher.example");
	}
	
}
