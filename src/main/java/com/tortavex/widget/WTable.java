/*
 * Wraps a JTable in a scroll pane and reports user activity to the card through onTableSelection:
 * a selection change reports a count of 1, and a click reports its click count. Renderers and
 * editors come from the model cell by cell, falling back to JTable's defaults when the model
 * returns null. The ignoreSelectionHook flag is raised around programmatic selection changes so
 * that they are not reported back to the card.
 */
package com.tortavex.widget;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class WTable extends Widget implements MouseListener, ListSelectionListener
	{
	public WTableModel model;
	public MyTable table;
	public Table_Scroll scroll;
	public boolean ignoreSelectionHook = false;
	
	public WTable(WCard card, Widget parent, WTableModel model)
		{
		super(card, parent, new Table_Scroll());
		// The cast holds because the constructor hands a new Table_Scroll to super, which keeps it
		// as comp.
		this.scroll = (Table_Scroll) comp;
		this.model = model;
		glueW = glueH = 1;
		
		// This must come after the model is assigned, because MyTable's constructor reads w.model.
		table = new MyTable(this);
		table.setFocusable(false);	// prevent tabbing
		table.addMouseListener(this);
		table.getSelectionModel().addListSelectionListener(this);
		table.setRowSelectionAllowed(true);
		// With both row and column selection on and single-selection mode, a selection is one
		// cell.
		table.setColumnSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scroll.setViewportView(table);
		
		// With a 1.5 scale, a 12-point font with 16-pixel rows becomes 18 points with 24-pixel
		// rows.
		if (card.useBigFont)
			{
			Font f = table.getFont();
			int rh = table.getRowHeight();
			float scale = 1.5f;
			table.setFont(f.deriveFont(scale * f.getSize()));
			table.setRowHeight((int)(scale * rh));
			}
		}
	@Override
	public void calcSize()
		{
		// The fixed height of 100, zero width and glue of 1 each way let the scroll pane stretch
		// to whatever space the parent gives it.
		prefH = 100;
		prefW = 0;
		glueW = glueH = 1;
		}
	void setFont(Font f)
		{
		table.setFont(f);
		// The row height follows the font, so a 14-point font gives 17-pixel rows.
		table.setRowHeight(f.getSize() + 3);
		}
	public void setShowHorizontalLines(boolean x)
		{
		table.setShowHorizontalLines(x);
		}
	public void setMultiSelect(boolean opt)
		{
		int val = ListSelectionModel.SINGLE_SELECTION;
		if (opt)
			val = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		table.setSelectionMode(val);
		}
	public void setPrefSize(int pw, int ph)
		{
		scroll.setPreferredSize(new Dimension(pw, ph));
		}
	public void valueChanged(ListSelectionEvent e)
		{
		if (ignoreSelectionHook)
			return;
		// A mouse click that also changes the selection can produce two reports: this one with
		// count 1 and then the click count.
		card.onTableSelection(this, 1);
		}
	public int getSelectedRowCount()
		{
		return table.getSelectedRowCount();
		}
	public int getSelectedRow()
		{
		return table.getSelectedRow();
		}
	public void beginEdit(int row, int col)
		{
		// The edit is deferred until the current event has been handled. Calling editCellAt at
		// once from inside that event could be undone by the event's own processing.
		SwingUtilities.invokeLater(new EditObj(table, row, col));
		}
	static class EditObj implements Runnable
		{
		JTable table;
		int row, col;
		EditObj(JTable t, int r, int c)
			{
			table = t;
			row = r;
			col = c;
			}
		public void run()
			{
			// editCellAt returns false when the cell cannot be edited. Otherwise the editor gets
			// focus, and any text field has its text selected so that typing replaces it.
			boolean ok = table.editCellAt(row, col);
			if (ok)
				{
				Component comp = table.getEditorComponent();
				if (comp != null)
					{
					comp.requestFocusInWindow();
					if (comp instanceof JTextField)
						{
						JTextField field = (JTextField)comp;
						field.selectAll();
						}					
					}
				}
			}
		}
	public int[] getSelectedRows()
		{
		return table.getSelectedRows();
		}
	public int getSelectedColumnCount()
		{
		return table.getSelectedColumnCount();
		}
	public int getSelectedColumn()
		{
		return table.getSelectedColumn();
		}
	public int[] getSelectedColumns()
		{
		return table.getSelectedColumns();
		}
	public boolean isCellSelected(int row, int col)
		{
		return table.isCellSelected(row, col);
		}
	public void clearSelection()
		{
		ignoreSelectionHook = true;
		table.clearSelection();
		ignoreSelectionHook = false;
		}
	public void selectRow(int idx)
		{
		if (idx >= 0)
			{
			ignoreSelectionHook = true;
			table.clearSelection();
			// The cell in column 0 of the row is selected. A negative index instead clears the
			// selection, and in both cases the card is not notified.
			table.changeSelection(idx, 0, false, false);
			ignoreSelectionHook = false;
			}
		else
			clearSelection();
		}
	public void scrollToTop(int row)
		{
		if (table.getParent() instanceof JViewport)
			{
			JViewport viewport = (JViewport)table.getParent();
			Rectangle rect = table.getCellRect(row, 0, true);
			viewport.setViewPosition(new Point(rect.x, rect.y));
			}
		}
	public void scrollVisible(int row)
		{
		if (table.getParent() instanceof JViewport)
			{
			JViewport viewport = (JViewport)table.getParent();
			Rectangle rect = table.getCellRect(row, 0, true);
			Point pt = viewport.getViewPosition();
			// JViewport.scrollRectToVisible takes coordinates relative to the viewport, so the
			// cell rectangle is shifted by the current view position first.
			rect.setLocation(rect.x - pt.x, rect.y - pt.y);
			viewport.scrollRectToVisible(rect);
			}
		}
	@Override
	public void onNewLexicon()
		{
		// A structure change makes the JTable rebuild its columns and headers from the model.
		model.fireNewData();
		}
	// mouseListener hooks for clicks on Table
	public void mouseClicked(MouseEvent e)
		{
		int nc = e.getClickCount();
		card.onTableSelection(this, nc);
		}
	public void mouseEntered(MouseEvent e)
		{
		}
	public void mouseExited(MouseEvent e)
		{
		}
	public void mousePressed(MouseEvent e)
		{
		}
	public void mouseReleased(MouseEvent e)
		{
		}
	class MyTable extends JTable
		{
		WTable widget;
		
		public MyTable(WTable w)
			{
			super(w.model);
			widget = w;
			}
		public TableCellRenderer getCellRenderer(int row, int col)
			{
			// The per-cell lookup lets a single column mix value types, such as Color cells among
			// text.
			TableCellRenderer tcr = widget.model.getCellRenderer(row, col);
			if (tcr == null)
				tcr = super.getCellRenderer(row, col);
			return tcr;
			}
		public TableCellEditor getCellEditor(int row, int col)
			{
			TableCellEditor tce = widget.model.getCellEditor(row, col);
			if (tce == null)
				tce = super.getCellEditor(row, col);
			return tce;
			}
		}
	static class Table_Scroll extends JScrollPane
		{
		public Table_Scroll()
			{
			setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			}
		}
	}
