package com.tortavex.math;

import com.tortavex.base.Command;
import com.tortavex.base.EnumPool;
import com.tortavex.base.Printer;
import com.tortavex.base.Tag;
import com.tortavex.widget.WButton;
import com.tortavex.widget.WFactory;
import com.tortavex.widget.WHBox;
import com.tortavex.widget.WTable;
import com.tortavex.widget.WTableModel;
import com.tortavex.widget.WVBox;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;

/**
 * Roster card for the current teacher's students, with printing.
 */
public class Card_editteacher extends MathCard
{

	public Teacher teacher;
	public TableModel model;
	public WTable table;
	public WButton createButton;
	public WButton deleteButton;
	public WButton acceptButton;


	public Card_editteacher()
	{
		canPrint = true;
		teacher = MathApp.inst.teacher;
		model = new TableModel(this, teacher);
		WFactory fac = getWidgetFactory();
		WVBox vbox = fac.newVBox(this);
		fac.newTitle(vbox, Tag.get_tmp(teacher.name));
		table = fac.newTable(vbox, model);
		table.setMultiSelect(true);
		WHBox box = fac.newHBox(vbox);
		createButton = fac.newButton(box, Tag.ADD_NEW_STUDENT);
		deleteButton = fac.newButton(box, Tag.REMOVE_STUDENT);
		acceptButton = fac.newButton(box, Tag.OK);
		deleteButton.setEnabled(false);
	}
	
		
	public void onTableSelection(WTable table, int nclick)
	{
		onNewSelection();
	}

	
	public void onNewSelection()
	{
		int nrows = table.getSelectedRowCount();
		int ncols = table.getSelectedColumnCount();
		int col = -1;

		// allow delete only when the selection lies in col 0 (name) alone
		if (nrows > 0 && ncols == 1) {
			col = table.getSelectedColumn();
		}
		deleteButton.setEnabled(col == 0);
	}

	
	public void onButtonPressed(WButton button)
	{
		if (button.tag == Tag.ADD_NEW_STUDENT) {
			gotoCard(new Card_newstudent(true));
		}
		
		if (button.tag == Tag.REMOVE_STUDENT) {
			deleteSelection();
		}
		
		if (button.tag == Tag.OK) {
			gotoCard(new Card_teacher());
		}
	}

	
	public void deleteSelection()
	{
		StringBuffer names = new StringBuffer();
		// Students are collected by row before deleting, so the remaining row indexes stay valid
		// during the loop.
		int[] rows = table.getSelectedRows();
		
		// populate the list of students to remove
		List<Student> lst = new LinkedList<Student>();
		for (int i = 0; i < rows.length; i++) {
			Student s = teacher.getStudent(rows[i]);
			lst.add(s);
			names.append("\n  "); names.append(s.name);
		}
		String msg = Tag.ASK_REMOVE_STUDENT.val + names.toString();
		
		// confirm with user
		String[] options = { Tag.REMOVE.val, Tag.CANCEL.val };
		// Option 0 is Remove. Any other result, including a closed dialog, removes nothing.
		int opt = JOptionPane.showOptionDialog(comp, msg, Tag.CONFIRM.val,
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
				null, options, options[0]);

		// user confirmed - remove the names
		if (opt == 0) {
			Iterator it = lst.iterator();
			while (it.hasNext()) {
				Student s = (Student) it.next();
				s.delete();
			}
		}
		model.fireNewData();
	}
	

	/**
	 * Printing commands are handled here, and everything else goes to the superclass.
	 */
	public void doCommand(Command cmd)
	{
		if (cmd == Command.PAGE_SETUP) {
			onPageSetup();
		}
		else if (cmd == Command.PRINT) {
			onPrint();
		}
		else {
			super.doCommand(cmd);
		}
	}
	
	
	public void onPrint()
	{
		MathApp.inst.printer.startPrintJob(new PrinterData(this));
	}
	
	
	class PrinterData extends Printer.PrinterHook
	{
		Card_editteacher card;
		
		public PrinterData(Card_editteacher card)
		{
		    this.card = card;
		}
		
		// returns name for the print job
		public String getJobName()
		{
		    return MathApp.inst.appTag.val + " - roster";
		}
		
		// draw a single page
		public boolean printPage()
		{
	        int fs = 12; 	// system font size for print job
	        int dy = 18; 	// spacing between rows
	        int lft = 72;	// left margin, 1" = 72pts
	        int top = 72;	// top margin, 1" = 72pts
	        int rgt = x+w-72;
	        int btm = y+h-72;
	        
	        // how many names/rows on one page?
	        int linesPerPage = 5*((btm-top-dy)/(6*dy)); // (5 lines + 1 gap) blocks

	        // index of first/last name to print on current page
	        int jlo = this.pi*linesPerPage;
	        // Usable height is split into blocks of 5 rows plus a gap row and rounded down, so
	        // linesPerPage is a multiple of 5. Example: btm-top = 648, dy = 18 gives
	        // 5*((648-18)/108) = 25.
	        int jhi = jlo + linesPerPage;

	        int nrows = card.model.getRowCount();
	        
	        // return false if we are past last name
	        boolean ok = (jlo < nrows);
	        
	        // Returning false ends the job, so with no students no page is drawn.
	        if (ok) {

	            // ending row of this page
	            int end = Math.min(jhi, nrows);

	            // start position of first header row
	            int sy = top + fs;

	            // xpos for each col
	            int[] sx = new int[4];
	            sx[0] = lft;
	            // Columns start at 0%, 40%, 60% and 80% of the width between the margins.
	            sx[1] = lft + (int)(0.4*(rgt-lft));
	            sx[2] = lft + (int)(0.6*(rgt-lft));
	            sx[3] = lft + (int)(0.8*(rgt-lft));

	            // print header
	            dev.setStyledFont(fs, true, false);
	            for (int col = 0; col < 4; col++) {
	                String s = card.model.getColumnName(col);
	                dev.drawString(s, sx[col], sy);
	                // Value columns are right-aligned to the end of their header text. Example: a
	                // header at 200 that is 50 wide puts values ending at 250.
	                if (col > 0) sx[col] += dev.getStringWidth(s);
	            }
	            sy += (int)(1.5*dy);

	            // print students on this page
	            dev.setFontSize(fs);
	            for (int row = jlo; row < end; row++) {
	                for (int col = 0; col < 4; col++) {
	                    // The cast holds because getValueAt only ever returns Strings.
	                    String s = (String) card.model.getValueAt(row, col);
	                    if (col == 0) dev.drawString(s, sx[col], sy);
	                    else dev.drawStringRight(s, sx[col], sy);
	                }
	                sy += dy;
	                // An extra blank row after every fifth row matches the 6-row blocks used for
	                // linesPerPage.
	                if (((row-jlo)%5) == 4) sy += dy;
	            }
	        }
	        
	        return ok;
		}
	}
	

	// the student table model used in roster edit card
	class TableModel extends WTableModel
	{
	     public Card_editteacher card;
	     public Teacher teacher;

	     EnumPool speedValues;
	     EnumPool mathOneValues;
	     EnumPool mathTwoValues;


	     public TableModel(Card_editteacher c, Teacher t)
	     {
	          card = c;
	          teacher = t;
	          speedValues = makeSpeedList();
	          mathOneValues = makeLevelList("MathOne");
	          mathTwoValues = makeLevelList("MathTwo");
	     }

	     // string tag for column title
	     public int getColumnCount() { return 4; }
	     /**
	      * Column 0 and 1 titles come from tags, while the column 2 and 3 titles are fixed text.
	      */
	     public String getColumnName(int col) {
	    	 String s = "??";
	    	 if (col == 0) s = Tag.STUDENT_NAME.val;
	    	 if (col == 1) s = Tag.TIME_LIMIT.val;
	    	 if (col == 2) s = "Math One";
	    	 if (col == 3) s = "Math Two";
	    	 return s;
	     }

	     // one row per student of the teacher
	     public int getRowCount() { return teacher.getNumStudents(); }
	     public Student getStudent(int idx) { return teacher.getStudent(idx); }

	     public Object getValueAt(int row, int col) {

	        String v = "??";
            Student s = getStudent(row);
            if (s != null) {
   	    	 if (col == 0) v = s.name;
   	    	 if (col == 1) {
   	    		 float t = s.getCalcTime();
   	    		 // Times under 0.1 show as no limit. Others are truncated, so 7.9 shows "7".
   	    		 v = (t < 0.1) ? Tag.NO_TIME_LIMIT.val : Integer.toString((int)t);
   	    	 }
   	    	 if (col == 2) v = getBookmark(s, "MathOne");
   	    	 if (col == 3) v = getBookmark(s, "MathTwo");
            }
   	    	
   	    	// return the cell value
   	    	return v;
		}

	     // returns string with "level.count"
		public String getBookmark(Student s, String appKey)
		{
	    	 int ilevel = s.getCurrLevel(appKey);
	    	 int imask = s.getCurrMask(appKey);
	    	 int bitcount = 0;
	    	 // Only the nine low bits are counted, matching the Bookmark mask range 0..511.
	    	 // Example: level 3, mask 7 shows "3.3".
	    	 for (int i = 0; i < 9; i++) {
	    		 if ((imask & (1 << i)) != 0) bitcount++;
	    	 }
             // Any level above NUM_LEVELS shows a star instead of level.count.
             if (ilevel > Coursework.NUM_LEVELS) return "\u2605"; // completed
             String sa = Integer.toString(ilevel);
             String sb = Integer.toString(bitcount);
             return sa + "." + sb;
		}
	    
		// all cells are editable
		public boolean isCellEditable(int row, int col) { return true; }

		// return cell editor specific to that column
		public TableCellEditor getCellEditor(int row, int col) {
             EnumPool e = null;
             if (col == 1) e = speedValues;
             if (col == 2) e = mathOneValues;
             if (col == 3) e = mathTwoValues;
             if (e != null) return getEnumEditor(e, false);
             return super.getCellEditor(row, col);
        }


        // handle user input
        public void setValueAt(Object obj, int row, int col)
        {
             Student student = getStudent(row);
             if (student != null) {
            	 
            	 if (obj instanceof String) {
            		 String s = (String) obj;
            		 if (col == 0) setName(student, s);
            	 }
            	 
            	 if (obj instanceof EnumPool.Value) {
            		 EnumPool.Value v = (EnumPool.Value) obj;
            		 if (col == 1) student.setCalcTime(v.k);
            		 // Choosing another entry passes its key as the level and 0 as the last argument;
            		 // the student's own level keeps its bookmark. The diploma entry has key n+1.
            		 if (col == 2 && v.k != student.getCurrLevel("MathOne")) student.setBookmark("MathOne", v.k, 0);
            		 if (col == 3 && v.k != student.getCurrLevel("MathTwo")) student.setBookmark("MathTwo", v.k, 0);
            	 }
            	 
            	 // repaint the table
            	 fireNewData();
             }
        }


        // see if new name is valid
        public void setName(Student s, String name)
        {
             // Keeping the same name (prev == s) does nothing. A name used by another student
             // warns and keeps the old name.
             Student prev = teacher.findStudent(name);
             if (prev == null) {
            	  s.changeName(name);
           		  // The list is re-sorted after a rename, so row indexes can point to different
           		  // students afterwards.
           		  teacher.sort(); 
             }
             else if (prev != s) {
	           	 String msg = Tag.WARN_DUPLICATE_NAME.val + "\n" + name;
	           	 MathApp.inst.showWarning(card, msg);
             }
        }

        
        // return the good values for time-limit
        
        public EnumPool makeSpeedList()
        {
        	// 0 is listed last and means no time limit.
        	int[] input = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 0 };
        	int n = input.length;
			String s, arg;
        	
        	EnumPool e = new EnumPool();
        	for (int i = 0; i < n; i++) {
        		int k = input[i];
        		s = "??";
        		arg = Integer.toString(k);
    			// Single digits get a figure space so they line up with the two-digit entries.
    			if (arg.length() == 1) arg = "\u2007" + arg;
        		if (k == 0) s = Tag.NO_TIME_LIMIT.toString();
        		if (k == 1) s = Tag.ONE_SECOND.format(arg);
        		if (k >= 2) s = Tag.NUM_SECONDS.format(arg);
            	// Keyed by the text the time cell shows, so the editor opens on the student's entry.
            	Tag t = new Tag((k == 0) ? Tag.NO_TIME_LIMIT.val : Integer.toString(k), s);
            	e.add(t, k);
        	}
        	return e;
        }
        
        
        // return all levels from Coursework for given app key
        
        public EnumPool makeLevelList(String appKey)
        {
        	Coursework cw = MathApp.inst.getCoursework(appKey);
        	int n = cw.getLevelCount();
			String s;
        	
        	// A level cell shows "level.count" or the star, so the editor looks up what is before the dot.
        	EnumPool e = new EnumPool() {
        		public Value getValue(String cell) { return super.getValue(cell.split("\\.")[0]); }
        	};
        	// This runs n+1 times. Keys 1..n are levels, and the extra key n+1 is the diploma
        	// entry.
        	for (int i = 0; i <= n; i++) {
        		int k = i + 1;
        		s = "??";
        		if (i < n) {
        			Level x = cw.getLevel(k);
        			s = Integer.toString(k);
        			if (s.length() == 1) s = "\u2007" + s;
        			s = s + " : " + x.getDesc();
        		}
        		else {
        			s = " \u2605 : " + Tag.DIPLOMA.toString();
        		}
            	e.add(new Tag((i < n) ? Integer.toString(k) : "\u2605", s), k);
        	}
        	return e;
        }
	}

}
