package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model holding the ID records of a single animal, sorted by a
 * selectable column.  This does not support paging.
 */

public class IDTrackingDataTableModel implements RanchManagerTableModel, PrintableTableModel
{
    private Vector m_tableChangeListeners = null;
    private JTable m_table = null;
    private SortedVector m_sortedData = null;
    // 0 = none, 1 = ascending, 2 = descending
    private int m_sortDirection = 2;
    private int m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;
    private BeefAnimal m_animal = null;

    /**
     * Builds the model for one animal and loads its ID records at once, so the table has rows
     * before any listener is added. The initial direction is 2, so those rows are resorted
     * into descending order at once.
     */
    public IDTrackingDataTableModel( JTable aTable, BeefAnimal anAnimal )
    {
        super();
        m_animal = anAnimal;
        m_table = aTable;
        m_tableChangeListeners = new Vector( 5, 3 );
        // initialize sorted data. default descending by start date
        m_sortedData = new SortedVector();            
        Vector data = new Vector();
        data.add(anAnimal);
        populateInitialData(data);
        resort();
    }

    public void addTableModelListener( TableModelListener listener )
    {
    	m_tableChangeListeners.addElement( listener );
    }
    public void removeTableModelListener( TableModelListener listener )
    {
    	m_tableChangeListeners.removeElement( listener );
    }
    public int getColumnCount()
    {
        return 8;
    }

    public int getRowCount()
    {
    	return m_sortedData.size();
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        return false;
    }
    
    public Class getColumnClass( int columnIndex )
    {
    	return AnimalIDRecord.class;
    }
    
    public void setValueAt( Object value, int rowIndex, int columnIndex )
    {
    }

    public Object getValueAt( int rowIndex, int columnIndex )
    {
    	IDTrackingDataTableHolder itemHolder = 
    		(IDTrackingDataTableHolder)m_sortedData.elementAt( rowIndex );
    	return itemHolder.value;
    }
    public String getColumnName( int column )
    {
        if ( column == IDTrackingDataTableHolder.SORT_ID )
            return UIConstants.loadString( "S_ID_LABEL" );
        else if ( column == IDTrackingDataTableHolder.SORT_OWNER )
            return UIConstants.loadString( "S_OWNER_TITLE" );
        else if ( column == IDTrackingDataTableHolder.SORT_FEDERAL )
            return UIConstants.loadString( "S_FEDERAL_TITLE" );
        else if ( column == IDTrackingDataTableHolder.SORT_LOCAL )
            return UIConstants.loadString( "S_LOCAL_TITLE" );
        else if ( column == IDTrackingDataTableHolder.SORT_COUNTRY )
            return UIConstants.loadString( "S_COUNTRY_LABEL" );
        else if ( column == IDTrackingDataTableHolder.SORT_START_DATE )
            return UIConstants.loadString( "S_START_DATE_LABEL" );
        else if ( column == IDTrackingDataTableHolder.SORT_END_DATE )
            return UIConstants.loadString( "S_END_DATE_LABEL" );
        else if ( column == IDTrackingDataTableHolder.SORT_CHECK )
            return UIConstants.loadString( "S_CHECK_LABEL" );
    	else
    		return "-?-";
    }

    public void populateInitialData( Vector inList )
    {
    	if ( m_sortedData != null )
    	{
    		m_sortedData.removeAllElements();
    	}
    	else
    	{
    		m_sortedData = new SortedVector();
    	}
    	// Only the first element of the list is read; any further animals are ignored, and an
    	// empty list throws here.
    	BeefAnimal animal = (BeefAnimal)inList.get(0);
    	// The record array is fetched again on every pass, so it must return the same records each
    	// time for the loop to be consistent.
    	for ( int idx = 0; idx < animal.getAnimalIDRecordData().length; idx++ )
    	{
    		AnimalIDRecord item = animal.getAnimalIDRecordData()[idx];
    		IDTrackingDataTableHolder idTrackingDataHolder = 
    			new IDTrackingDataTableHolder( item );
    		m_sortedData.addSortedElement( idTrackingDataHolder );
    	}
    }

    /*
    * This method is used to determine the previous ID option for the end date
    * of an ID record.  The requirements for the previous ID are:
    *   1)  The startDate MUST be before or equal to the record parameter
    *   2)  The startDate MUST be the most recent of those, and the endDate
    *       MUST be unset or on or after the record parameter's startDate
    */
    public AnimalIDRecord getPreviousRecord( AnimalIDRecord record )
    {
        // loop through all records in model to determine if they meet criteria
        AnimalIDRecord resultRecord = null;
        // The search scans every row, so the answer does not depend on the current sort column or
        // direction.
        int sizeValue = m_sortedData.size();
        for ( int idx = 0; idx < sizeValue; idx++ )
        {
            Object value = m_sortedData.elementAt( idx );
            AnimalIDRecord currentRecord =  
                ((IDTrackingDataTableHolder)value).value;
            // record is relevant to continue.
            if ( currentRecord.getStartDate().isOnOrBefore
                    ( record.getStartDate() ) )
            {
                // Ties on start date keep whichever record comes first in the current row order,
                // because only a strictly later start date replaces the candidate.
                if ( resultRecord != null )
                {
                    // record does meet startDate criteria.
                    if ( currentRecord.getStartDate().
                        isAfter( resultRecord.getStartDate() ) )
                    {
                        resultRecord = currentRecord;
                    }
                }
                else
                {
                    // first record that meets our criteria
                    resultRecord = currentRecord;
                }
            }
        }
        // if resultRecord is bad
        if ( resultRecord != null && ( resultRecord.getEndDate().getYear() != 0 && 
             !resultRecord.getEndDate().isOnOrAfter(record.getStartDate() ) ) )
        {
            resultRecord = null;
        }
        return resultRecord;
    }
    
    // Sort columns and fire a table changed event
    public void setSortDirection( int direction)
    {
        // Setting the same direction again does nothing, so no resort and no change event happen.
        if ( direction != m_sortDirection )
        {
            m_sortDirection = direction;
            
            switch ( m_sortDirection )
            {
            // Direction 0 only stores the flag. The rows keep their last order and no event is
            // fired.
            case 0:
                break;
            case 1:
            case 2:
                {                    
                    // The selected wrappers are captured before the resort, because row indices
                    // change once the vector is rebuilt.
                    Vector selectedRows = getSelectedRows();

                    // Sort the data
                    resort();

                    // Retain the selected rows
                    reselectRows( selectedRows );
                }
                break;
            }
        }
    }
    public int getSortDirection()
    {
        return m_sortDirection;
    }
    public void setSortingColumn( String columnName )
    {
        // Determine which column to sort.
        if ( getColumnName( 0 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_ID;
        else if ( getColumnName( 1 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_OWNER;
        else if ( getColumnName( 2 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_FEDERAL;
        else if ( getColumnName( 3 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_LOCAL;
        else if ( getColumnName( 4 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_COUNTRY;
        else if ( getColumnName( 5 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;
        else if ( getColumnName( 6 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_END_DATE;
        else if ( getColumnName( 7 ).equals( columnName ) )
            m_sortMember = IDTrackingDataTableHolder.SORT_CHECK;

        // This resorts even when no column name matched, in which case the previous sort column is
        // kept.
        Vector selectedRows = getSelectedRows();

        // Sort the data
        resort();

        // Retain the selected rows
        reselectRows( selectedRows );
    }

    public String getSortingColumn()
    {
        return getColumnName( m_sortMember );
    }

    public boolean isColumnSortable( String columnName )
    {
        return true;
    }

    public boolean isSorting()
    {
        if ( m_sortDirection != 0 )
        {
            return true;
        }
        return false;
    }
    /**
     * Insert an item into the table
     */
    public void insertObject( Object object )
    {
        AnimalIDRecord item = (AnimalIDRecord)object;
        IDTrackingDataTableHolder idTrackingDataHolder = 
        	new IDTrackingDataTableHolder( item );
        // The direct sorted insert ignores direction, so the following resort is needed to put the
        // new row in descending order when direction is 2.
        m_sortedData.addSortedElement( idTrackingDataHolder );

        // Resort the data so things are correct
        resort();
    	// resort has already fired an event, so listeners get two change events for one insert.
    	fireTableChangeEvent();
    }
    /**
     * Update the table with the new data, data should have been created by
     * the creator / editor and then set into the appropriate data structure.
     */
    public void updateObject( Object object )
    {
        // Resort the data so things are correct
        resort();
    	fireTableChangeEvent();
    }

    /**
       deleteItems which has been selected.
    */
    public void deleteRows( int rows[] )
    {
        // remove from the highest index down so earlier removals don't shift later ones
        int sortedRows[] = rows.clone();
        // The indices are sorted on a copy so the caller's array is left unchanged. Removing from
        // the highest index down keeps the lower indices valid.
        Arrays.sort( sortedRows );
        for ( int idx = sortedRows.length - 1; idx >= 0; idx-- )
        {
            m_sortedData.removeElementAt( sortedRows[idx] );
        }
        // Resort the data so things are correct
        resort();
    	fireTableChangeEvent();
    }
    public Vector getNewItems()
    {
    	return null;
    }
    
    public Vector getDeletedItems()
    {
    	return null;
    }
    
    public Vector getUpdatedItems()
    {
    	return null;
    }

    public Vector getAllItems()
    {
        AnimalIDRecord item = null;
        // The one extra slot of capacity leaves room for one later add without growing the vector.
        Vector results = new Vector( m_sortedData.size() + 1 );
        for ( int idx = 0; idx < m_sortedData.size(); idx++ )
        {
            item =  ((IDTrackingDataTableHolder)m_sortedData.get(idx)).value;
            results.add( item );
        }
        return results;
    }
    /**
     * Given an index, return the corresponding Model object
     */
    public Object getObjectAt( int index )
    {
    	return ((IDTrackingDataTableHolder)m_sortedData.elementAt(index)).value;
    }
    /**
      Fire a table changed event to my registered listeners
    */
    protected void fireTableChangeEvent()
    {
    	// Create a table change event
    	TableModelEvent tableModelEvent = new TableModelEvent( this );
        // fire changes to all of my registered listeners.
    	for ( int idx = 0; idx < m_tableChangeListeners.size(); idx++ )
    	{
    		TableModelListener listener = (TableModelListener)
    		m_tableChangeListeners.elementAt(idx);
    		listener.tableChanged( tableModelEvent );
    	}
    }


    /**
       Update the entire sortedData and listener to have the correct
       values
    */
    protected void resort()
    {
        // The sort key comes from the holder's toString, which reads the current sort column, so
        // rebuilding the vector re-sorts by that column.
        if ( m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements( m_sortedData );

            // Set sortedData to new
            m_sortedData = newSortedData;
        }
        else if ( m_sortDirection == 2)
        {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements( m_sortedData );

            // Set sortedData to new
            m_sortedData = newSortedData;
            // Descending order is the ascending build read back to front. For example, keys A, B,
            // C become C, B, A.
            newSortedData = new SortedVector();

            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++)
            {
                newSortedData.add( m_sortedData.elementAt( size-idx-1) );
            }

            // Set data to new
            m_sortedData = newSortedData;

            // free unneeded memory
            newSortedData = null;
        }
        // Fire a table changed event
        fireTableChangeEvent();
    }

    /**
       Returns a Vector containing all rows selected in the table.
       This will be a vector of wrappers of data objects.
    */
    protected Vector getSelectedRows()
    {
        // Get indices of selected rows
        int rows[] = m_table.getSelectedRows();

        // Create vector of the selected wrappers
        Vector selectedRows = new Vector( 5, 3 );

        // Selected indices past the end of the data are skipped, because the table can lag behind
        // after a deletion.
        for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
        {
            if ( rows[idx] < m_sortedData.size() )
            {
                selectedRows.addElement( m_sortedData.elementAt( rows[idx] ) );
            }
        }

        return selectedRows;
    }

    /**
       Given a Vector of wrappers, select all matching rows in the
       table.  This is used to reselect rows after an update/resort.
    */
    protected void reselectRows( Vector selectedRows )
    {
        // Convert the data --> rows
        int rows[] = new int[ selectedRows.size() ];
        for (int idx = 0; idx < selectedRows.size(); idx++)
        {
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                // Rows are matched by identity, so a wrapper removed during the update is never
                // found and its slot stays 0. That selects the first row in its place.
                if( selectedRows.elementAt(idx) ==
                    m_sortedData.elementAt( idx1 ) )
                {
                    rows[idx] = idx1;
                }
            }
        }

        // If new rows are selected
        if ( rows.length != 0 )
        {
            // Create the first interval to select
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idx = 0; idx < rows.length; idx++)
            {
                // If first interval -> set
                if( idx == 0)
                {
                    // The first interval replaces any existing selection, and the later ones are
                    // added to it.
                    selectionModel.setSelectionInterval( rows[idx], rows[idx] );
                }
                // else, add
                else
                {
                    selectionModel.addSelectionInterval( rows[idx], rows[idx] );
                }
            }
        }
        // Otherwise, clear all selections
        else
        {
            m_table.clearSelection();
        }
    }

    /**
       IDTrackingDataTableHolder - object used for holding your specific
       data members.
       toString supplies the key used for sorting on the current sort
       column.
    */
    public class IDTrackingDataTableHolder
    {
        /**
         * These codes serve as both sort keys and column indices; getColumnName, setSortingColumn
         * and getHelpID all assume that 0 to 7 map to the same columns.
         */
        public static final int SORT_ID = 0;
        public static final int SORT_OWNER = 1;
        public static final int SORT_FEDERAL = 2;
        public static final int SORT_LOCAL = 3;
        public static final int SORT_COUNTRY = 4;
        public static final int SORT_START_DATE = 5;
        public static final int SORT_END_DATE = 6;
        public static final int SORT_CHECK = 7;

        public AnimalIDRecord value = null;
        public IDTrackingDataTableHolder( Object object )
        {
            value =  ( AnimalIDRecord )object;
        }
        public String toString()
        {
            // A missing owner sorts as "Z", which usually places it after named owners in
            // ascending order.
            String owner =  ( value.getOwner() == null ) ? 
                "Z" : value.getOwner().getDisplayName();
            switch ( m_sortMember )
            {
            case SORT_ID:
                // Fields are joined with NUL separators, so a shorter leading field sorts before a
                // longer one that starts with the same text. The following fields act only as
                // tie-breakers.
                return value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate() + "\0"
                            + owner ;
            case SORT_OWNER:
                return owner + "\0"
                            + value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate();
            case SORT_FEDERAL:
                return value.getFederalPremiseID() + "\0"
                            + value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate();
            case SORT_LOCAL:
                return value.getLocalPremiseID() + "\0"
                            + value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate();
            case SORT_COUNTRY:
                return value.getCountry() + "\0"
                            + value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate();
            case SORT_START_DATE:
                return value.getStartDate() + "\0"
                            + value.getEndDate() + "\0"
                            + value.getNormalizedID() + "\0"
                            + owner;
            case SORT_END_DATE:
                return value.getEndDate() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getNormalizedID() + "\0"
                            + owner;
            case SORT_CHECK:
                return value.isValidID() + "\0"
                            + value.getNormalizedID() + "\0"
                            + value.getStartDate() + "\0"
                            + value.getEndDate() + "\0"
                            + owner;
            default:
                // An unknown sort column gives every row the same key, so the sort leaves them in
                // whatever order the sorted insert produces.
                return "";
            }
        }
    } // end of class IDTrackingDataTableHolder
    // implementation specifics for PrintableTableModel
    public boolean hasTotalsSupport()
    {
        return false;
    }
    
    public Hashtable getTableTotals()
    {
        return null;
    }

    public Hashtable getSelectedTotals()
    {
        return null;
    }

    public String getHelpID( int column )
    {
        switch ( column )
        {
        case IDTrackingDataTableHolder.SORT_ID:
            return "beef.editor.csh.field.id";
        case IDTrackingDataTableHolder.SORT_OWNER:
            return "beef.editor.csh.field.owner1";
        case IDTrackingDataTableHolder.SORT_FEDERAL:
            return "beef.editor.csh.field.federalPremiseID";
        case IDTrackingDataTableHolder.SORT_LOCAL:
            return "beef.editor.csh.field.localPremiseID";
        case IDTrackingDataTableHolder.SORT_COUNTRY:
            return "beef.editor.csh.field.country1";
        case IDTrackingDataTableHolder.SORT_START_DATE:
            return "beef.editor.csh.field.startDate";
        case IDTrackingDataTableHolder.SORT_END_DATE:
            return "beef.editor.csh.field.endDate";
        case IDTrackingDataTableHolder.SORT_CHECK:
            return "beef.editor.csh.field.check";
        }
        return null;
    }

    public int getColumnWidth( int column, int pageWidth )  
    {
        // proportional gets evenly distributed in remaining table.
        switch ( column )
        {
        case IDTrackingDataTableHolder.SORT_ID:
            return -1;
        case IDTrackingDataTableHolder.SORT_OWNER:
            return -1;
        case IDTrackingDataTableHolder.SORT_FEDERAL:
            return -2;
        case IDTrackingDataTableHolder.SORT_LOCAL:
            return -2;
        case IDTrackingDataTableHolder.SORT_COUNTRY:
            return -1;
        case IDTrackingDataTableHolder.SORT_START_DATE:
            return -2;
        case IDTrackingDataTableHolder.SORT_END_DATE:
            return -2;
        case IDTrackingDataTableHolder.SORT_CHECK:
            return -2;
        default:
            return -2; // proportional
        }
    }    
}
