package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * Table model for displaying the characteristics search criteria choices.
 *
 */
public class CharacteristicsCriteriaSelectorModel extends AutoCompleteTextFieldModel {

    /**
     * Constructor.
     */
    public CharacteristicsCriteriaSelectorModel() {
        super();

        // add the criteria labels in sorted order
        m_data = new SortedVector();
        // The labels are inserted sorted, so the row order follows the localized text, not the
        // order of these lines.
        m_data.addSortedElement(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_DAM_SEARCH_LABEL"));

        m_title = UIConstants.loadString("S_IDENTIFICATION_TITLE");
    }

    /**
     * Return the class of the passed in column.
     */
    public Class getColumnClass(int column) {
        return String.class;
    }

    /**
     * Set the value at the given coordinates.
     */
    public void setValueAt(Object object, int row, int column) {
        // no values set
    }

    /**
     * Return true if the passed-in cell is editable, false if not.
     */
    public boolean isCellEditable(int row, int column) {
        // none editable
        return false;
    }

    /**
     * Return the heading name for the passed-in column.
     */
    public String getColumnName(int col) {
        return m_title;
    }

    /**
     * Return the number of rows in the table.
     */
    public int getRowCount() {
        return m_data.size();
    }

    /**
     * Return the number of columns in the table.
     */
    public int getColumnCount() {
        return 1;
    }

    /**
     * Return the object at the given coordinates.
     */
    public Object getValueAt(int row, int column) {
        // Row must be within 0 to getRowCount() - 1.
        return m_data.elementAt(row).toString();
    }

    protected String m_title = "";

}
