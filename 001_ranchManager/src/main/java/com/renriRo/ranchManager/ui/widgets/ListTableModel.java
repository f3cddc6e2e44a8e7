package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.SortedVector;

/**
 * A one-column auto-complete model over a list of choices the user keeps (groups, treatments and
 * other lists of the presentation details). The list is used as it is, not copied, so entries the
 * field adds go into the list.
 */
public class ListTableModel extends AutoCompleteTextFieldModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param title the column title
	 * @param list the sorted choices; null gives an empty list
	 */
	public ListTableModel(String title, SortedVector list)
	{
		// The given list is shared, not copied. For null, the model gets its own empty list, which
		// the caller can't see.
		super(list == null ? new SortedVector() : list);
		m_title = title;
	}

	public String getColumnName(int column)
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
		// Entries are shown by toString, so the list must hold no nulls.
		return m_data.elementAt(row).toString();
	}

	/**
	 * Does nothing; entries are added with insertObject.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	public boolean isCellEditable(int row, int col)
	{
		// The table can't edit entries; only insertObject changes the list.
		return false;
	}

	public Class getColumnClass(int col)
	{
		return String.class;
	}

	/** The column title. */
	protected String m_title = "";
}
