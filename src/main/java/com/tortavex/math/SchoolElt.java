/*
 * Base for the school, teacher and student records. Each keeps its state in an XML property list
 * tied to one file. putString and setPassword write the whole list to that file at once.
 * getPassword and getPasswordHint fall back to NoPassword and an empty hint when their keys are
 * absent.
 */
package com.tortavex.math;

import com.tortavex.base.MiscUtil;
import com.tortavex.base.XML;

import java.io.File;

//==========================================================================

public class SchoolElt
{
	public static String NoPassword = MiscUtil.encrypt("");

	public File     file;
	public XML.PList plist;		// raw state
	public String   name = "?";

	/**
	 * Subclasses that load from disk replace this empty list with the loaded one.
	 */
	public SchoolElt() { plist = XML.makePList(); }

	//--------------------------------------------------------------

	public String getString(String key)
		{ return plist.dict.getString(key, null); }

	public void putString(String key, String val)
	{
		plist.dict.putString(key, val);
		saveInfo();
	}

	//--------------------------------------------------------------

	public String getPassword()
	{
		String s = getString("Password");
		if(s == null) s = NoPassword;
		return s;
	}

	public String getPasswordHint()
	{
		String s = getString("PasswordHint");
		if(s == null) s = "";
		return s;
	}

	//--------------------------------------------------------------

	public void setPassword(String enc, String hint)
	{
		plist.dict.putString("Password", enc);
		plist.dict.putString("PasswordHint", hint);
		saveInfo();
	}

	//--------------------------------------------------------------

	public void saveInfo()
		{ plist.save(file); }
}
