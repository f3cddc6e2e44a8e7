/*
 * Supplies an autocomplete text field with a read-only, one-column list of seven localized
 * identification search labels, shown under a localized title.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * This model lists the identification criteria that can be chosen for a
 * search.
 */
public class IdentificationCriteriaSelectorModel extends
		AutoCompleteTextFieldModel {

	/**
	 * Each label is loaded from the UI strings and inserted with addSortedElement, so rows follow
	 * the SortedVector's order rather than the order of these calls.
	 */
	public IdentificationCriteriaSelectorModel() {
		m_data = new SortedVector();
		m_data.addSortedElement(UIConstants
				.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants
				.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants
				.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_data.addSortedElement(UIConstants
				.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_data
				.addSortedElement(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_data
				.addSortedElement(UIConstants
						.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_title = UIConstants.loadString("S_IDENTIFICATION_TITLE");
	}

	public Class getColumnClass(int column) {
		return String.class;
	}

	public void setValueAt(Object value, int row, int col) {
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public String getColumnName(int col) {
		return m_title;
	}

	public int getRowCount() {
		return m_data.size();
	}

	public int getColumnCount() {
		return 1;
	}

	/**
	 * col is ignored because there is only one column; toString turns the stored label into the
	 * displayed text.
	 */
	public Object getValueAt(int row, int col) {
		return m_data.elementAt(row).toString();
	}

	protected String m_title = "";
}
