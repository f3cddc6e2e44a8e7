package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;

/**
 * A read-only, one-column auto-complete model over a fixed list of EnumItem choices. Subclasses
 * fill m_data (with addSortedElement) and set m_title in their constructors.
 */
public class EnumTableModel extends AutoCompleteTextFieldModel
{
	/**
	 * Lists nothing until a subclass constructor fills m_data and sets m_title.
	 */
	public EnumTableModel()
	{
		super();
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}

	/**
	 * Does nothing; the model is read-only.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public String getColumnName(int col)
	{
		return m_title;
	}

	public int getRowCount()
	{
		return m_data.size();
	}

	public int getColumnCount()
	{
		return 1;
	}

	public Object getValueAt(int row, int col)
	{
		// Each row shows its EnumItem's text; the code stays in the item held in m_data.
		return m_data.elementAt(row).toString();
	}

	/** The column title. */
	protected String m_title = "";
}
