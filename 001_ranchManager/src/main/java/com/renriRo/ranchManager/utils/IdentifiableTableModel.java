package com.renriRo.ranchManager.utils;

import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;

/**
 * A read-only, one-column auto-complete model whose rows are the given objects themselves (such
 * as the fenced locations of a location), sorted by their toString. The selected row of the
 * auto-complete field is then the object itself.
 */
public class IdentifiableTableModel extends AutoCompleteTextFieldModel
{
	/**
	 * @param items the objects listed; null lists nothing.
	 * @param title the column title.
	 */
	public IdentifiableTableModel(Object[] items, String title)
	{
		super();
		// A null title shows as an empty column name.
		m_title = (title == null) ? "" : title;
		if (items != null)
		{
			for (int idx = 0; idx < items.length; idx++)
			{
				// Null entries are skipped: a null row would make getValueAt fail on toString.
				if (items[idx] != null)
					m_data.addSortedElement(items[idx]);
			}
		}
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
		// Shows the object's toString; the row itself stays the object.
		return m_data.elementAt(row).toString();
	}

	/** The column title. */
	protected String m_title = "";
}
