/*
 * Represents one student stored as its own XML file in the teacher's folder, holding a name,
 * per-activity bookmarks and a calculation time. create writes a new file, loads it back from disk
 * and attaches the result to the teacher. Bookmark reads and writes go through one static Bookmark
 * shared by all students. Each call fills that object and reads the result at once, so such calls
 * must not interleave.
 */
package com.tortavex.math;

import com.tortavex.base.Disk;
import com.tortavex.base.Log;
import com.tortavex.base.MiscUtil;
import com.tortavex.base.XML;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

//==========================================================================
//  a student has a name, bookmarks and a calc time

public class Student extends SchoolElt implements Comparable
{
	//--------------------------------------------------------------

	public static Student create(Teacher teacher, String name)
	{
		File dir = teacher.file.getParentFile();
		if(dir == null) return null;

		// Returns null rather than throwing when the folder or file can't be made, so callers must
		// check.
		File file = Disk.getUniqSharedFile(dir, name, "xml");
		if(file == null) return null;

		XML.PList plist = XML.makePList();
		plist.dict.putString("StudentName", name);
		plist.save(file);

		Student s = load(file);
		if(s != null) {
			teacher.addStudent(s);
			teacher.sort();
		}

		return s;
	}

	//--------------------------------------------------------------

	public static Student load(File file)
	{
		Student s = null;

		XML.PList plist = XML.load(file);
		if(plist.valid) {
			String n = plist.dict.getString("StudentName", null);
			// A file without a StudentName key is treated as unreadable.
			if(n != null) s = new Student(file, plist, n);
		}

		if(s == null) Log.error("unable to load STUDENT DATA: " + file.getPath());
		return s;
	}

	//--------------------------------------------------------------

	static Bookmark bookmark = new Bookmark();

	public Teacher teacher;
	private float calcTime = 0;

	//--------------------------------------------------------------

	private Student(File file, XML.PList p, String n)
	{
		this.file = file;
		this.plist = p;
		this.name = n;
	}

	//--------------------------------------------------------------

	// sort student list by name
	public int compareTo(Object obj)
	{
		String aa = this.name;
		String bb = ((Student)obj).name;
		return aa.compareToIgnoreCase(bb);
	}

	//--------------------------------------------------------------

	public void delete()
	{
		teacher.removeStudent(this);
		Disk.deleteFile(file);
	}

	//--------------------------------------------------------------

	public void changeName(String name)
	{
		File newfp = Disk.renameFile(this.file, name, "xml");
		// If the rename fails the old file is kept, but the new name is still saved into it.
		if(newfp != null) this.file = newfp;

		this.name = name;
		plist.dict.putString("StudentName", name);
		saveInfo();
	}

	//--------------------------------------------------------------

	public void setBookmark(String appKey, int ilevel, int imask)
	{
		bookmark.setLevel(ilevel);
		bookmark.setMask(imask);
		setBookmark(appKey, bookmark.getEncoding());
	}

	//--------------------------------------------------------------

	public int getCurrLevel(String appKey)
	{
		bookmark.setEncoding(getBookmark(appKey));
		return bookmark.ilevel;
	}

	//--------------------------------------------------------------

	public int getCurrMask(String appKey)
	{
		bookmark.setEncoding(getBookmark(appKey));
		return bookmark.imask;
	}

	//--------------------------------------------------------------

	private String getBookmark(String appKey)
	{
		// Each activity has its own key, e.g. appKey "Add" stores under "AddBookmark"; a missing
		// key reads as an empty string.
		String key = appKey + "Bookmark";
		return plist.dict.getString(key, "");
	}

	private void setBookmark(String appKey, String val)
	{
		String key = appKey + "Bookmark";
		plist.dict.putString(key, val);
		saveInfo();
	}

	//--------------------------------------------------------------

	public float getCalcTime()
	{
		// The stored text is read only while the cached value is 0; missing or malformed text
		// leaves the default of 5.
		if(calcTime == 0) {
			calcTime = 5;

			String s = plist.dict.getString("StudentTime", null);
			// Stored text must start with 'A', e.g. "A7.50" parses as 7.5, which is then clamped
			// to 0..60.
			if(s != null && s.length() > 1 && s.charAt(0) == 'A') {
				s = s.substring(1);

				try {
					float t = Float.parseFloat(s);
					calcTime = MiscUtil.clamp(t, 0, 60);
				}
				catch (NumberFormatException e) {}
			}
		}

		return calcTime;
	}

	//--------------------------------------------------------------

	public void setCalcTime(float t)
	{
		this.calcTime = MiscUtil.clamp(t, 0, 60);

		// fixed '.' separator so Float.parseFloat can read it back
		DecimalFormat df = new DecimalFormat("####.00", DecimalFormatSymbols.getInstance(Locale.US));
		// E.g. 7.5 becomes "A7.50", which getCalcTime can parse back.
		String s = "A" + df.format(calcTime);

		plist.dict.putString("StudentTime", s);
		saveInfo();
	}

} // end Student class
