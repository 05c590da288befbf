/*
 * Loads the school record from school.xml in the shared support folder. When that file is empty,
 * missing or unreadable, it creates and saves a fresh record with the no-password value. It then
 * loads each teacher folder under Teachers. Regular teachers go in the sorted teachers list and at
 * most one family teacher is kept apart in family. addTeacher decides between the two and links
 * each teacher back to this school.
 */
package com.tortavex.math;

import com.tortavex.base.Disk;
import com.tortavex.base.Log;
import com.tortavex.base.XML;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//==========================================================================
//  a school has teachers and an optional family

public class School extends SchoolElt
{
	MathApp     app;
	public List teachers = new LinkedList();

	public Teacher family = null;

	//--------------------------------------------------------------

	public School(MathApp app)
	{
		this.app = app;

		plist = null;
		file = Disk.getSharedFile(MathApp.inst.dirlist.supDir, "school.xml");

		// A missing file has length 0, so it takes the same path as a file that failed to parse.
		if(file.length() > 0) {
			plist = XML.load(file);
			if(!plist.valid) {
				plist = null;
				Log.jump("unable to load SCHOOL DATA: " + file.getPath());
			}
		}

		if(plist == null) {
			plist = XML.makePList();
			plist.dict.putString("Password", NoPassword);
			saveInfo();
		}

		loadTeachers();
	}

	//--------------------------------------------------------------

	public void loadTeachers()
	{
		File dir = Disk.getSharedDir(MathApp.inst.dirlist.supDir, "Teachers");
		File[] lst = dir.listFiles();
		// Only subfolders with a readable teacher.xml become teachers; entries that fail to load
		// are skipped.
		for(int i = 0; i < lst.length; ++i) {
			File sub = lst[i];
			if(sub.isDirectory()) {
				File xml = new File(sub, "teacher.xml");
				if(xml.canRead()) {
					Teacher t = Teacher.load(xml);
					if(t != null) addTeacher(t);
				}
			}
		}

		sort();
	}

	//--------------------------------------------------------------

	public void addTeacher(Teacher t)
	{
		t.school = this;
		if(t.isFamily) {
			family = t;
		}
		else {
			teachers.add(t);
			sort();
		}
	}

	//------------------------------------
	// sort teacher list by name
	public void sort()
	{
		Collections.sort(teachers);
	}

	//--------------------------------------------------------------

	public int getNumTeachers()
	{
		return teachers.size();
	}

	public Teacher getTeacher(int idx)
	{
		return (Teacher)teachers.get(idx);
	}

	public Teacher getFamily()
	{
		Teacher t = family;
		if(t == null) {
			t = Teacher.create(this, "Family", "", "");
			t.putString("FamilyName", "family");
			t.isFamily = true;
			// create() already listed it as a regular teacher
			teachers.remove(t);
			addTeacher(t);
		}
		return t;
	}

	//--------------------------------------

	public Teacher findTeacher(String name)
	{
		Iterator it = teachers.iterator();
		while(it.hasNext()) {
			Teacher t = (Teacher)it.next();
			// Exact, case-sensitive match among regular teachers only; the family teacher is never
			// found here.
			if(t.name.equals(name)) return t;
		}
		return null;
	}

	//--------------------------------------

	public void removeTeacher(Teacher t)
	{
		// Removes the teacher from memory only; its files stay on disk.
		if(t == family) {
			family = null;
		}
		else {
			teachers.remove(t);
		}
	}

	//--------------------------------------------------------------

} // end School class
