package com.renriRo.ranchManager.elkModule.ui;

import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * Single-column, read-only list of the harvest methods (dropped, archery, crossbow, hand gun,
 * modern arms, muzzle loader, primitive arms, delayed entry, incidental acquisition) that feeds
 * the harvest method auto-complete field of the measurement details page. The text chosen is
 * stored as the harvest type.
 */
public class HarvestMethodTableModel extends AutoCompleteTextFieldModel
{
    public HarvestMethodTableModel()
    {
        super();
        // Entries are kept in the sorted order of their loaded text, so the displayed order
        // follows the localized strings, not the order of the calls below.
        m_data = new SortedVector();

        m_data.addSortedElement(UIConstants.loadString("S_DROPPED"));
        m_data.addSortedElement(UIConstants.loadString("S_ARCHERY"));
        m_data.addSortedElement(UIConstants.loadString("S_CROSSBOW"));
        m_data.addSortedElement(UIConstants.loadString("S_HAND_GUN"));
        m_data.addSortedElement(UIConstants.loadString("S_MODERN_ARMS"));
        m_data.addSortedElement(UIConstants.loadString("S_MUZZLE_LOADER"));
        m_data.addSortedElement(UIConstants.loadString("S_PRIMITIVE_ARMS"));
        m_data.addSortedElement(UIConstants.loadString("S_DELAYED_ENTRY"));
        m_data.addSortedElement(UIConstants.loadString("S_INCIDENTAL_ACQUISITION"));

        // Set after the field initializer of m_title has run, so this value replaces the empty
        // default.
        m_title = UIConstants.loadString("S_HARVEST_METHOD_LABEL");
    }

    /**
     * Every cell is a string.
     */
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

    /**
     * The model has a single column, so the same title is returned for any column.
     */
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
        // Every element is a loaded string; toString returns it for display.
        return m_data.elementAt(row).toString();
    }

    /**
     * Java runs this initializer before the constructor body, so the constructor's assignment is
     * the value that stays.
     */
    protected String m_title = "";
}
