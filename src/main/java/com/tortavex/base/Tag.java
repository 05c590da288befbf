/*
 * Named display strings, each with a current value and a default, registered once per key in a
 * shared map and list. get returns the existing Tag for a key or creates and registers a new one,
 * so each key has a single shared instance. The constants below are created through get during
 * class initialization, each starting with its key as both value and default, so toString shows
 * for example CANCEL until val is changed. Static fields initialize in declaration order, so
 * TagMap and TagLst must stay above the constants, or get would run before they exist.
 */
package com.tortavex.base;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Tag
   {
   /**
    * Key to Tag; get uses it to return one instance per key.
    */
   public static Map TagMap = new HashMap();
   /**
    * Tags in first-registration order; Tag objects made with new are not added.
    */
   public static List TagLst = new LinkedList();

   // NON-STATIC MEMBERS

   public String key;
   /**
    * Text that is shown; when it is null, toString falls back to defval.
    */
   public String val;
   public String defval;
   public boolean readonly;

   /**
    * Uses the string as both key and value; a Tag built this way is not registered in TagMap or
    * TagLst.
    */
   public Tag(String s)
      {this(s,s);}

   /**
    * defval keeps the construction value, so it is still there after val changes.
    */
   public Tag(String key, String val)
      {
      this.key = key;
      this.val = val;
      this.defval = val;
      }

   /**
    * Sets key, value and default together; TagMap still holds this Tag under its old key.
    */
   public void reset(String s)
      {key = s; val = s; defval = s;}

   /**
    * Example: with val null and defval OK, returns OK.
    */
   public String toString()
      {return (val != null) ? val : defval;}

   /**
    * Substitutes arg for every %1 in the current text. Example: val Level %1 with arg 3 gives
    * Level 3.
    */
   public String format(String arg)
      {
      String s = toString();
      s = s.replace("%1",arg);
      return s;
      }

   // STATIC MEMBERS

   public static Tag get_tmp(String s)
      {return get(s,s);}

   /**
    * Same as get(s,s), like get_tmp.
    */
   public static Tag get(String s)
      {return get(s,s);}

   /**
    * val is used only when the key is new; a later call with a different val returns the existing
    * Tag unchanged. Example: get(OK, Okay) after the OK constant exists still returns a Tag whose
    * val is OK.
    */
   public static Tag get(String key, String val)
      {
      Tag tag = (Tag) TagMap.get(key);
      if (tag == null)
         {
         tag = new Tag(key,val);
         TagLst.add(tag);
         TagMap.put(key,tag);
         }
      return tag;
      }

   /**
    * Each constant's key matches its field name.
    */
   public static Tag ADD_LICENSE = get("ADD_LICENSE");
   public static Tag BUY_LICENSE = get("BUY_LICENSE");
   public static Tag BUY_NOW = get("BUY_NOW");
   public static Tag CANCEL = get("CANCEL");
   public static Tag CHOOSE = get("CHOOSE");
   public static Tag CLOSE = get("CLOSE");
   public static Tag CONFIRM = get("CONFIRM");
   public static Tag COPY = get("COPY");
   public static Tag DETAILS = get("DETAILS");
   public static Tag DOWNLOAD = get("DOWNLOAD");
   public static Tag EMAIL = get("EMAIL");
   public static Tag ERROR_WINDOW = get("ERROR_WINDOW");
   public static Tag FAMILY_DEMO = get("FAMILY_DEMO");
   public static Tag FAMILY_LICENSE = get("FAMILY_LICENSE");
   public static Tag FAMILY_NAME = get("FAMILY_NAME");
   public static Tag FILE_MENU = get("FILE_MENU");
   public static Tag HAS_BEEN_LICENSED_TO = get("HAS_BEEN_LICENSED_TO");
   public static Tag HELP_MENU = get("HELP_MENU");
   public static Tag HELP_WINDOW = get("HELP_WINDOW");
   public static Tag INVITE_WINDOW = get("INVITE_WINDOW");
   public static Tag LANGUAGE_MENU = get("LANGUAGE_MENU");
   public static Tag LEVEL = get("LEVEL");
   public static Tag LICENSE_TYPE = get("LICENSE_TYPE");
   public static Tag OK = get("OK");
   public static Tag PLEASE_REG_TEXT = get("PLEASE_REG_TEXT");
   public static Tag PREF_WINDOW = get("PREF_WINDOW");
   public static Tag PROPERTY = get("PROPERTY");
   public static Tag PURCHASE_WINDOW = get("PURCHASE_WINDOW");
   public static Tag RECOUNT = get("RECOUNT");
   public static Tag REGISTER_WINDOW = get("REGISTER_WINDOW");
   public static Tag REG_CODE = get("REG_CODE");
   public static Tag REG_CORRECT = get("REG_CORRECT");
   public static Tag REG_MISMATCH = get("REG_MISMATCH");
   public static Tag REG_NAME = get("REG_NAME");
   public static Tag REG_NOT_SAVED = get("REG_NOT_SAVED");
   public static Tag REMOVE = get("REMOVE");
   public static Tag REPLACE = get("REPLACE");
   public static Tag RUN_DEMO = get("RUN_DEMO");
   public static Tag SAVE = get("SAVE");
   public static Tag SCHOOL_DEMO = get("SCHOOL_DEMO");
   public static Tag SCHOOL_LICENSE = get("SCHOOL_LICENSE");
   public static Tag SCHOOL_NAME = get("SCHOOL_NAME");
   public static Tag SUPPORT_FOLDER = get("SUPPORT_FOLDER");
   public static Tag UNLICENSED_DEMO = get("UNLICENSED_DEMO");
   public static Tag UPDATES_INSTALLED = get("UPDATES_INSTALLED");
   public static Tag UPDATES_PRODUCT = get("UPDATES_PRODUCT");
   public static Tag UPDATES_RELEASED = get("UPDATES_RELEASED");
   public static Tag UPDATES_WINDOW = get("UPDATES_WINDOW");
   public static Tag VALUE = get("VALUE");
   public static Tag WARNING = get("WARNING");
   public static Tag WARN_DUPLICATE_NAME = get("WARN_DUPLICATE_NAME");
   public static Tag WINDOW_MENU = get("WINDOW_MENU");

   /**
    * Only the key is passed here, so each of these Tags starts with its key as its value, not the
    * text in the trailing comment.
    */
   public static Tag ADD_NEW_STUDENT = get("ADD_NEW_STUDENT");			// Add a new student
   public static Tag ADD_NEW_TEACHER = get("ADD_NEW_TEACHER");			// Add a new teacher
   public static Tag ASK_REMOVE_STUDENT = get("ASK_REMOVE_STUDENT");		// Are you sure you want to remove this student?
   public static Tag ASK_REMOVE_TEACHER = get("ASK_REMOVE_TEACHER");		// Are you sure you want to remove this teacher?
   public static Tag CHANGE_PASSWORD = get("CHANGE_PASSWORD");			// Change student password
   public static Tag DATE = get("DATE");						// date
   public static Tag DIPLOMA = get("DIPLOMA");					// Diploma
   public static Tag HAS_COMPLETED = get("HAS_COMPLETED");			// has completed
   public static Tag MATHONE_INVITE_DESC = get("MATHONE_INVITE_DESC");		// Describes why you would use this software
   public static Tag MATHTWO_INVITE_DESC = get("MATHTWO_INVITE_DESC");
   public static Tag MATH_INVITE_POST = get("MATH_INVITE_POST");
   public static Tag MATH_INVITE_PREV = get("MATH_INVITE_PREV");
   public static Tag NEW_PASSWORD = get("NEW_PASSWORD");				// New Password
   public static Tag NOTEBOOK_MATH_ONE = get("NOTEBOOK_MATH_ONE");		// Notebook Math: Math 1
   public static Tag NOTEBOOK_MATH_TWO = get("NOTEBOOK_MATH_TWO");		// Notebook Math: Math 2
   public static Tag NO_PASSWORD = get("NO_PASSWORD");				// No password
   public static Tag NO_TIME_LIMIT = get("NO_TIME_LIMIT");			// No time limit
   public static Tag NUM_SECONDS = get("NUM_SECONDS");				// Number of seconds
   public static Tag OLD_PASSWORD = get("OLD_PASSWORD");				// Old Password
   public static Tag ONE_SECOND = get("ONE_SECOND");				// seconds
   public static Tag PASSWORD = get("PASSWORD");					// Password
   public static Tag PASSWORD_HINT = get("PASSWORD_HINT");			// Password Hint
   public static Tag PASSWORD_HINT_TEXT = get("PASSWORD_HINT_TEXT");		// This will be shown to you if you type your password incorrectly.
   public static Tag REMOVE_STUDENT = get("REMOVE_STUDENT");			// Remove student from class
   public static Tag REMOVE_TEACHER = get("REMOVE_TEACHER");			// Remove teacher from class
   public static Tag REPEAT_PASSWORD = get("REPEAT_PASSWORD");			// Repeat Password
   public static Tag STUDENT_NAME = get("STUDENT_NAME");				// Student name
   public static Tag TEACHER = get("TEACHER");					// teacher
   public static Tag TEACHER_NAME = get("TEACHER_NAME");				// Teacher name
   public static Tag TIME_LIMIT = get("TIME_LIMIT");				// Time limit
   public static Tag WARN_BAD_PASSWORD = get("WARN_BAD_PASSWORD");		// Bad password ... STILL NEEDED?
   public static Tag WARN_CREATE_FAILED = get("WARN_CREATE_FAILED");		// Password already used ... STILL NEEDED?

   public static Tag ALIGN_MENU = get("ALIGN_MENU");
   public static Tag COUNT_WINDOW = get("COUNT_WINDOW");
   public static Tag DONT_SAVE = get("DONT_SAVE");
   public static Tag EDIT = get("EDIT");
   public static Tag EDIT_MENU = get("EDIT_MENU");
   public static Tag BLOCK_STYLE_MENU = get("BLOCK_STYLE_MENU");
   public static Tag FILE_RECENT_MENU = get("FILE_RECENT_MENU");
   public static Tag FIND = get("FIND");
   public static Tag FIND_WINDOW = get("FIND_WINDOW");
   public static Tag FONT_WINDOW = get("FONT_WINDOW");
   public static Tag FORMAT_MENU = get("FORMAT_MENU");
   public static Tag NEW_FILE_MENU = get("NEW_FILE_MENU");
   public static Tag NONE = get("NONE");
   public static Tag NOTEBOOK_REPORT_WRITER = get("NOTEBOOK_REPORT_WRITER");
   public static Tag NULL_ENUM = get("NULL_ENUM");
   public static Tag REPORT_INVITE_DESC = get("REPORT_INVITE_DESC");
   public static Tag REPORT_INVITE_POST = get("REPORT_INVITE_POST");
   public static Tag REPORT_INVITE_PREV = get("REPORT_INVITE_PREV");
   public static Tag SPAN_STYLE_MENU = get("SPAN_STYLE_MENU");
   public static Tag SPELL_FORGET = get("SPELL_FORGET");
   public static Tag SPELL_LEARN = get("SPELL_LEARN");
   public static Tag SPELL_NEXT = get("SPELL_NEXT");
   public static Tag SPELL_REPLACE = get("SPELL_REPLACE");
   public static Tag SPELL_WINDOW = get("SPELL_WINDOW");
   public static Tag STYLE = get("STYLE");
   public static Tag STYLE_WINDOW = get("STYLE_WINDOW");
   public static Tag TEMPLATE = get("TEMPLATE");
   public static Tag TEMPLATE_MENU = get("TEMPLATE_MENU");
   public static Tag TOOL_MENU = get("TOOL_MENU");
   public static Tag WELCOME_WINDOW = get("WELCOME_WINDOW");
   }
