/*
 * Represents a teacher stored as teacher.xml in its own folder under Teachers, with the student
 * files beside it in that folder. create builds the folder and file, reloads them and registers
 * the teacher with the school. Students are read only when loadStudents is called. Deleting and
 * renaming act on the whole folder, so student files go or move with it. A record with a
 * FamilyName key marks the school's family teacher instead of a regular one.
 */
package com.tortavex.math;

import com.tortavex.base.Disk;
import com.tortavex.base.Log;
import com.tortavex.base.MiscUtil;
import com.tortavex.base.XML;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//==========================================================================
//  a teacher has students

public class Teacher extends SchoolElt implements Comparable
{
	//--------------------------------------------------------------

	public static Teacher create(School school, String name, String pass, String hint)
	{
		File root = school.file.getParentFile();
		if(root == null) return null;

		File tdir = Disk.getSharedDir(root, "Teachers");
		if(tdir == null) return null;

		File dir = Disk.getUniqSharedDir(tdir, name);
		if(dir == null) return null;

		File file = Disk.getSharedFile(dir, "teacher.xml");
		if(file == null) return null;

		XML.PList plist = XML.makePList();
		plist.dict.putString("TeacherName", name);
		// Only the password is passed through MiscUtil.encrypt; the hint is stored as given.
		plist.dict.putString("Password", MiscUtil.encrypt(pass));
		plist.dict.putString("PasswordHint", hint);
		plist.save(file);

		Teacher t = load(file);
		// A new record has no FamilyName key, so addTeacher files it as a regular teacher.
		if(t != null) school.addTeacher(t);

		return t;
	}

	//--------------------------------------------------------------

	public static Teacher load(File file)
	{
		Teacher t = null;

		XML.PList plist = XML.load(file);
		if(plist.valid) {
			String n = plist.dict.getString("TeacherName", null);
			if(n != null) t = new Teacher(file, plist, n);
		}

		if(t == null) Log.error("unable to load TEACHER DATA: " + file.getPath());
		return t;
	}

	//--------------------------------------------------------------

	public School school;
	/**
	 * Set from the loaded record in the constructor and by School.getFamily.
	 */
	public boolean isFamily = false;

	public List students = new LinkedList();

	//--------------------------------------------------------------

	private Teacher(File file, XML.PList p, String n)
	{
		this.file = file;
		this.plist = p;
		this.name = n;

		isFamily = getString("FamilyName") != null;
	}

	//--------------------------------------------------------------

	public void loadStudents()
	{
		File dir = this.file.getParentFile();
		String dirpath = this.file.getPath();
		// Cleared first so that calling this again replaces the list instead of adding duplicates.
		students.clear();

		File[] lst = dir.listFiles();
		for(int i = 0; i < lst.length; ++i) {
			File file = lst[i];

			if(!file.getName().endsWith(".xml")) continue;
			// The teacher's own record sits in the same folder, so it is skipped; every other .xml
			// file is read as a student.
			if(file.getName().equals("teacher.xml")) continue;

			Student s = Student.load(file);
			if(s != null) addStudent(s);
		}

		sort();
	}

	//--------------------------------------------------------------

	public void addStudent(Student s)
	{
		students.add(s);
		s.teacher = this;
	}

	//------------------------------------
	// sort student list by name
	public void sort()
	{
		Collections.sort(students);
	}

	//--------------------------------------------------------------

	public int compareTo(Object obj)
	{
		String aa = this.name;
		String bb = ((Teacher)obj).name;
		// Case-insensitive, so "ann" sorts before "Bob".
		return aa.compareToIgnoreCase(bb);
	}

	//------------------------------------

	public int getNumStudents()
	{
		return students.size();
	}

	public Student getStudent(int idx)
	{
		return (Student)students.get(idx);
	}

	//--------------------------------------

	public Student findStudent(String name)
	{
		Iterator it = students.iterator();
		while(it.hasNext()) {
			Student s = (Student)it.next();
			if(s.name.equals(name)) return s;
		}
		return null;
	}

	//--------------------------------------

	public void removeStudent(Student s)
		{ students.remove(s); }

	//--------------------------------------------------------------

	public void delete()
	{
		school.removeTeacher(this);
		// Students are loaded only when the teacher card opens, so they are loaded here too.
		if (students.size() == 0) loadStudents();

		// Each Student.delete removes that student from this list through removeStudent, so taking
		// index 0 until the list is empty reaches every student.
		while(students.size() > 0) {
			Student s = (Student)students.get(0);
			s.delete();
		}

		File dir = this.file.getParentFile();
		Disk.deleteFile(file);
		Disk.deleteDir(dir);
	}

	//--------------------------------------------------------------

	public void changeName(String name)
	{
		File dir = this.file.getParentFile();
		// The folder is renamed, not teacher.xml; the record path is then rebuilt inside the new
		// folder.
		dir = Disk.renameFile(dir, name, null);
		file = Disk.getSharedFile(dir, "teacher.xml");
		// Students already loaded keep their files, now in the renamed folder.
		for(int i = 0; i < students.size(); ++i)
			getStudent(i).file = new File(dir, getStudent(i).file.getName());

		this.name = name;
		plist.dict.putString("TeacherName", name);
		plist.save(file);
	}

} // end Teacher class
