package com.tortavex.widget;

import com.tortavex.base.Device;
import com.tortavex.base.EnumPool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Base model with one column, no rows and no editing; subclasses override these. The renderer and
 * editor for a cell are picked from the class of its value.
 */
public class WTableModel extends AbstractTableModel
	{
	public int getColumnCount()			{ return 1; }
	public String getColumnName(int col)	{ return null; }
	public int getRowCount()			{ return 0; }
	public Object getValueAt(int row, int col) 	{ return "?"; }
	public boolean isCellEditable(int row, int col)  { return false; }
	public void setValueAt(Object value, int row, int col) { }
	
	public Class getClassAt(int row, int col)
		{
		Object obj = getValueAt(row, col);
		// A null value gives a null class, so such cells get the default renderer and editor.
		return (obj == null) ? null : obj.getClass();
		}
	public TableCellRenderer getCellRenderer(int row, int col)
		{
		Class cls = getClassAt(row, col);
		// Only exact Color values match, not subclasses.
		if (cls == Color.class)
			return getColorRenderer();

		return null;
		}
	public TableCellEditor getCellEditor(int row, int col)
		{
		Class cls = getClassAt(row, col);
		if (cls == Color.class)
			return getColorEditor(true);
		
		return null;
		}
	/**
	 * Static, so one renderer and one editor are shared by every table. setAllowNull changes the
	 * shared editor, so the last caller's setting applies.
	 */
	static ColorRenderer colorRenderer;
	static ColorEditor colorEditor;
	
	public TableCellRenderer getColorRenderer()
		{
		if (colorRenderer == null)
			colorRenderer = new ColorRenderer();
		return colorRenderer;
		}
	public TableCellEditor getColorEditor(boolean allowNull)
		{
		if (colorEditor == null)
			colorEditor = new ColorEditor();
		colorEditor.setAllowNull(allowNull);
		return colorEditor;
		}
	public TableCellEditor getEnumEditor(EnumPool e, boolean allowNull)
		{
		// Unlike the color editor, a new enum editor is made on each call.
		return new EnumEditor(e, allowNull);
		}
	static class EnumEditor extends DefaultCellEditor
		{
		EnumPool pool;
		boolean allowNull;
		/**
		 * Field initializers run after super(), so editorComponent already holds the combo box
		 * here.
		 */
		JComboBox combo = (JComboBox)editorComponent;
		public EnumEditor(EnumPool pool, boolean allowNull)
			{
			super(new JComboBox());
			this.pool = pool;
			this.allowNull = allowNull;
			int num = 0;
			// When null is allowed, the null entry comes first in the list.
			if (allowNull)
				{
				combo.addItem(EnumPool.nullValue);
				num++;	
				}
			Iterator it = pool.iterator();
			while (it.hasNext())
				{
				Object val = it.next();
				combo.addItem(val);
				num++;
				}
			// The popup is as tall as the item count, so every entry shows without scrolling.
			combo.setMaximumRowCount(num);
			}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
			{
			// String values are looked up in the pool; a null cell or failed lookup selects the
			// null entry.
			if (value instanceof String)
				value = pool.getValue((String)value);
			if (value == null)
				value = EnumPool.nullValue;
			combo.setSelectedItem(value);
			return combo;
			}
		}
	static class StringEditor extends DefaultCellEditor
		{
		public WTable widget;
		public JTextField field;
		
		public StringEditor(WTable w)
			{
			super(new JTextField());
			widget = w;
			field = (JTextField)editorComponent;			
			}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
			{
			Color c = Device.WHITE;
			if (isSelected)
				c = Device.PALE_YELLOW;
			field.setBackground(c);			
			// The cell value must be a String or null.
			field.setText((String)value);
			return field;
			}
		}
	static class StringRenderer implements TableCellRenderer
		{
		public WTable widget;
		public boolean header;
		public JLabel label;
		
		public StringRenderer(WTable widget, boolean hdr)
			{
			this.widget = widget;
			this.header = hdr;
			label = new JLabel();
			label.setOpaque(true);
			}
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
			{
			// The header color takes precedence over the selection color.
			Color c = Device.WHITE;
			if (header)
				c = Device.HEADER_COLOR;
			else if (isSelected)
				c = Device.PALE_YELLOW;
			label.setBackground(c);
			// value must not be null here.
			label.setText(value.toString());
			return label;
			}
		}
	static class ColorEditor extends AbstractCellEditor
		implements TableCellEditor, ActionListener, ChangeListener
		{
		boolean allowNull = true;
		Color color = Color.BLACK;
		Swatch swatch = new Swatch();
		JButton reset;
		JButton button;
		JColorChooser chooser;
		JDialog dialog;
		protected static final String EDIT = "edit";

		public ColorEditor()
			{
			reset = new JButton("No color");
			button = new JButton();
			chooser = new JColorChooser();

			// Set up the dialog that the button brings up.
			JPanel preview = new JPanel();
			preview.setLayout(new GridLayout(1, 2));
			preview.add(swatch);
			preview.add(reset);
			preview.setSize(preview.getPreferredSize());
			preview.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
			chooser.setPreviewPanel(preview);
			chooser.updateUI();

			reset.addActionListener(this);

			chooser.getSelectionModel().addChangeListener(this);
			button.setBorderPainted(false);

			button.setActionCommand(EDIT);
			button.addActionListener(this);

			// The dialog is modal. Its OK button reaches actionPerformed but matches no branch
			// there, since the color is already tracked through stateChanged; its Cancel button,
			// and closing it, cancel the edit.
			dialog = JColorChooser.createDialog(button, "Pick a Color", true, chooser, this, this);
			}

		public void setAllowNull(boolean k)
			{
			allowNull = k;
			reset.setEnabled(k);
			}

	/** ChangeListener.stateChanged keeps track
	 * of the color in the color chooser.
	 */
		public void stateChanged(ChangeEvent e)
			{
			color = chooser.getColor();
			swatch.setColor(color);
			}
		/** Decide what to do in response to user clicks.*/
		public void actionPerformed(ActionEvent e)
			{
			if (e.getSource() == reset)
				setCurrColor(null);
			else if ("cancel".equals(e.getActionCommand()))
				fireEditingCanceled();
			else if (EDIT.equals(e.getActionCommand()))
				{
				setCurrColor(color);
				// setVisible blocks until the modal dialog closes, so editing stops only after the
				// user is done.
				dialog.setVisible(true);

				// Make the renderer reappear.
				fireEditingStopped();
				}
			}
	/** Returns the color whose value is displayed
	 * by this cell editor.
	 */
		public Object getCellEditorValue()
			{
			return color;
			}

	/** Set current color. The null signifies no color ("No Color"). */
		public void setCurrColor(Color c)
			{
			// The chooser and button cannot show null, so they fall back to black while color
			// stays null: it is set after the chooser, whose change event would make it black.
			Color shown = c;
			if (shown == null)
				shown = Color.BLACK;
			chooser.setColor(shown);
			button.setBackground(shown);
			color = c;
			swatch.setColor(color);
			}

		@Override
	/** Implements the TableCellEditor method */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
			// Any value that is not a Color starts the edit as null, meaning no color.
			color = null;
			if (value instanceof Color)
				color = (Color)value;
			return button;
			}
		}
	static class Swatch extends JPanel
		{
		Color color = Color.BLACK;
		public Swatch()
			{
			// Non-opaque because paintComponent paints the whole area itself.
			setOpaque(false);
			Dimension sz = new Dimension(30, 30);
			setMaximumSize(sz);
			setMinimumSize(sz);
			setPreferredSize(sz);
			setBorder(BorderFactory.createLineBorder(Color.BLACK));
			}
		void setColor(Color c)
			{
			color = c;
			repaint();
			}
		public void paintComponent(Graphics g)
			{
			Dimension size = getSize();
			int w = size.width;
			int h = size.height;
			// Null, meaning no color, is drawn as a diagonal line instead of a fill.
			if (color == null)
				{
				g.setColor(Color.BLACK);
				g.drawLine(0, 0, w, h);
				}
			else
				{
				g.setColor(color);
				g.fillRect(0, 0, w, h);
				}
			}
		}
	/**
	 * ColorRenderer is a TableCellRenderer which simply
	 * returns an opaque panel whose backgroundColor is
	 * the value of a given table cell.
	 */
	static class ColorRenderer implements TableCellRenderer
		{
		public JPanel panel = new JPanel();

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
			{
			// row and col are view indices, so the value comes through the table, which maps them.
			Object obj = table.getValueAt(row, col);
			// The cast requires every cell served by this renderer to hold a Color or null.
			Color c = (Color)obj;
			panel.setBackground(c);
			return panel;
			}
		}
	public void fireNewData()
		{
		// Signals a structure change, so JTable rebuilds its columns as well as its rows.
		fireTableStructureChanged();
		}
	}
