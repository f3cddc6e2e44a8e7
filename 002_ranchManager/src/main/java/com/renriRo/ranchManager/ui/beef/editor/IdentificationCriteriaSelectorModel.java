package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextFieldModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * This model is used to hold search criteria for how a user wished to
 * identify an animal for searching.  This model just holds the
 * static strings for each criteria.
 */
public class IdentificationCriteriaSelectorModel
    extends AutoCompleteTextFieldModel
{
    /**
     * The labels are inserted through the sorted add, so the row order follows the loaded text
     * rather than the order written here, and it can differ between languages.
     */
    public IdentificationCriteriaSelectorModel()
    {
        m_data = new SortedVector();
        // searching by animal's display name
        m_data.addSortedElement
            ( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) );
        // searching by animal's name
        m_data.addSortedElement
            ( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) );
        // searching by animal's plastic tag number
        m_data.addSortedElement
            ( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) );
        // searching by animal's metal tag number
        m_data.addSortedElement
            ( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) );
        // searching by animal's brisket tag number
        m_data.addSortedElement
            ( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) );
        // searching by animal's tattoo number
        m_data.addSortedElement
            ( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) );
        // searching by animal's registration number
        m_data.addSortedElement
            ( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ));
        // The title is loaded last; the field initializer below has already set it to an empty
        // string before this constructor body runs.
        m_title = UIConstants.loadString( "S_IDENTIFICATION_TITLE" );
    }
    /**
       This is a simple model with a single column of strings.
    */
    public Class getColumnClass( int columnIndex )
    {
        return String.class;
    }
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;
    }
    public String getColumnName( int column )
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

    public Object getValueAt( int rowIndex, int columnIndex )
    {
        // The single column ignores the column index; every column index returns the row's label.
        return m_data.elementAt( rowIndex ).toString();
    }
    protected String m_title = "";
}
