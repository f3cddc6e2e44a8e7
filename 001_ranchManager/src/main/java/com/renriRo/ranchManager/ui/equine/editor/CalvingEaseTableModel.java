package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * This class is a table model listing the calving ease choices of a equine animal.
 */
public class CalvingEaseTableModel extends AutoCompleteTextFieldModel
{
	/**
	 * Fixed list of birth ease choices, kept in sorted order by the sorted vector rather than in
	 * the order they are added.
	 */
	public CalvingEaseTableModel()
	{
		// m_data is assigned after super(), so the list built here replaces any value the
		// superclass gave the field.
		super();
		m_data = new SortedVector();
		
		// The seven choices are ordered by how their localized strings sort, so the displayed
		// order can change between languages.
		m_data.addSortedElement(UIConstants.loadString("S_UNASSISTED"));
		m_data.addSortedElement(UIConstants.loadString("S_HARD_PULL"));
		m_data.addSortedElement(UIConstants.loadString("S_CESARIAN"));
		m_data.addSortedElement(UIConstants.loadString("S_BACKWARDS"));
		m_data.addSortedElement(UIConstants.loadString("S_HIP_LOCKED"));
		m_data.addSortedElement(UIConstants.loadString("S_PROLAPSE"));
		m_data.addSortedElement(UIConstants.loadString("S_LIGHT_PULL"));
		
		// Until this line runs, the title is the empty string from the field initializer.
		m_title = UIConstants.loadString("S_BIRTH_EASE_LABEL");
	}

	/**
	 * Returns the most specific superclass for all the cell values in the column.  This is used by the <code>JTable</code> to set up a
	 * default renderer and editor for the column.
	 * 
	 * @param column the index of the column
	 * @return the common ancestor class of the object values in the model.
	 */
	public Class getColumnClass(int column)
	{
		// Every cell is shown as a string, because getValueAt returns the element's toString.
		return String.class;
	}

	/**
	 * Does nothing; the model is read-only.
	 * 
	 * @param value the new value
	 * @param row the row whose value is to be changed
	 * @param col the column whose value is to be changed
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * Returns false regardless of parameter values.
	 * 
	 * @param row the row whose value is to be queried
	 * @param col the column whose value is to be queried
	 * @return false
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Returns the name of the column.
	 * 
	 * @param col the column being queried
	 * @return a string containing the default name of the column
	 */
	public String getColumnName(int col)
	{
		// The model has a single column, so the same title is returned whatever column is asked
		// for.
		return m_title;
	}

	/**
	 * Returns the number of rows in the model.
	 * 
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount()
	{
		// The count is always 7 after construction, because nothing in this class adds or removes
		// choices.
		return m_data.size();
	}

	/**
	 * Returns the number of columns in the model.
	 * 
	 * @return the number of columns in the model
	 * @see #getRowCount
	 */
	public int getColumnCount()
	{
		return 1;
	}

	/**
	 * Returns the value for the cell at <code>col</code> and <code>row</code>.
	 * 
	 * @param row the row whose value is to be queried
	 * @param col the column
	 * @return the value Object at the specified cell
	 */
	public Object getValueAt(int row, int col)
	{
		// The column is ignored because there is only one; a row outside the data size will fail
		// in elementAt.
		return m_data.elementAt(row).toString();
	}

	protected String m_title = "";
}
