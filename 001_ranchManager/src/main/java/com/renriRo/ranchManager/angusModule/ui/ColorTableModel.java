package com.renriRo.ranchManager.angusModule.ui;

import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * Single-column, read-only list of the Angus colours (black and red) that feeds the colour
 * auto-complete field of the Angus purebred page. The text chosen is stored as the colour.
 */
public class ColorTableModel extends AutoCompleteTextFieldModel
{
    public ColorTableModel()
    {
        super();
        // m_data is replaced with a SortedVector and filled with addSortedElement, so the row
        // order depends on the loaded label text, not on the order of these two calls.
        m_data = new SortedVector();

        m_data.addSortedElement(UIConstants.loadString("S_BLACK_LABEL"));
        m_data.addSortedElement(UIConstants.loadString("S_RED_LABEL"));

        // getColumnName returns this one title for every column index.
        m_title = UIConstants.loadString("S_COLOR_LABEL");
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
        // Row values are the stored elements in string form.
        return m_data.elementAt(row).toString();
    }

    protected String m_title = "";
}
