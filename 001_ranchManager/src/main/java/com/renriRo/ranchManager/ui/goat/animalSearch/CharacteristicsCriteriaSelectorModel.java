package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The characteristics criteria model.
 */
public class CharacteristicsCriteriaSelectorModel extends AutoCompleteTextFieldModel {
	/**
	 * Construct the model and populate the data with the search fields
	 */
	public CharacteristicsCriteriaSelectorModel() {
		// setup the visual title of every component within this model
		m_data = new SortedVector();
		// SortedVector orders these by their localized text, so the displayed order follows the
		// loaded strings, not the order of these calls.
		m_data.addSortedElement(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		// The single column header shows this title, regardless of the column index.
		m_title = UIConstants.loadString("S_IDENTIFICATION_TITLE");
	}

	/**
	 * @return The column classtype for the given column.
	 */
	@Override
	public Class getColumnClass(int column) {
		return String.class;
	}

	/**
	 * Does nothing; the data is read only.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {

	}

	/**
	 * @return true if the component is editable
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * @return The column header title
	 */
	@Override
	public String getColumnName(int col) {
		return m_title;
	}

	/**
	 * @return The number of rows
	 */
	@Override
	public int getRowCount() {
		return m_data.size();
	}

	/**
	 * @return The number of columns. Always 1 since we only have one data
	 *         vector being passed around.
	 */
	@Override
	public int getColumnCount() {
		return 1;
	}

	/**
	 * @return The value at the given coordinates
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Rows are returned as text through toString, which matches the String column class.
		return m_data.elementAt(row).toString();
	}

	/**
	 * the title for this model
	 */
	protected String m_title = "";
}
