/*
 * Presents a RootResultNode's dam results as a read-only table of three columns: the dam name, the
 * comma-joined sire names and a third column that is always empty, with widths for printing. The
 * constructor copies the root's children into a Vector, and populateInitialData wraps each
 * DamResultNode in a ResultTableHolder inside a SortedVector, which backs every row lookup.
 * Sorting goes through setSortDirection and setSortingColumn, which rebuild the SortedVector in
 * resort and notify the registered listeners. Editing, insertion and deletion calls are accepted
 * but change nothing.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class BreedingReportTableModel
  implements RanchManagerTableModel, PrintableTableModel
{
    /**
     * The table argument is not stored. Rows come only from data, and each of its children must be
     * a DamResultNode or the cast in populateInitialData fails.
     */
    public BreedingReportTableModel( RootResultNode data, JTable table )
    {
        RootResultNode root = data;
        Vector resultData = new Vector( root.getChildCount() );

        for( int idx = 0; idx < root.getChildCount(); idx++ )
        {
            resultData.add( root.getChildAt( idx ) );
        }

        m_tableChangeListeners = new Vector( 5, 3 );

        // Rows keep the order addSortedElement gives them; the default descending direction is
        // applied only when resort runs.
        populateInitialData( resultData );
    }

    //----------------------- TableModel Interface implementations ------------------------------------
    public boolean hasTotalsSupport()
    {
        // No totals are offered, so getTableTotals and getSelectedTotals return null.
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

    public void addTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.addElement( listener );
    }//end addTableModelListener( TableModelListener listener)---

    public void removeTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.removeElement( listener );
    }//end removeTableModelListener(TableModelListener listerner)---

    public int getColumnCount()
    {
        return 3;
    }//end getColumnCount()---

    public int getRowCount()
    {
        return m_sortedData.size();
    }//end getRowCount()---

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }//end isCellEditable(int row, int col)---

    public Class getColumnClass( int col )
    {
        return BeefAnimal.class;
    }//end getColumnClass()---

    public Object getValueAt( int row, int col )
    {
        // Row must lie between 0 and getRowCount() - 1. Column 2 and any unknown column fall
        // through to an empty string.
        ResultTableHolder itemHolder = ( ResultTableHolder)m_sortedData.elementAt( row );

        if( col == 0 )
        {
            return itemHolder.value.getDisplayString();
        }
        else if( col == 1 )
        {
            // For example, a dam with sire children shown as A and B gives "A, B", and a dam with
            // no sires gives an empty string.
            StringBuffer value = new StringBuffer();
            int sizeValue = itemHolder.value.getChildCount();

            for( int idx = 0; idx < sizeValue; idx++ )
            {
                if( idx != 0 )
                {
                    value.append( ", " ); //$NON-NLS-1$
                }

                value.append( ( ( SireResultNode )itemHolder.value.getChildAt( idx ) ).getDisplayString() );
            }

            return value.toString();
        }
        return ""; //$NON-NLS-1$
    }//end getValueAt( int row, int col )---

    public String getColumnName( int column )
    {
        if( column == 0 )
        {
            return UIConstants.loadString( "S_DAM_LABEL" ); //$NON-NLS-1$
        }
        else if( column == 1 )
        {
            return UIConstants.loadString( "S_INCOMPATIBLE_SIRES_LABEL" ); //$NON-NLS-1$
        }
        else if( column == 2 )
        {
            return UIConstants.loadString( "S_ACTUAL_SIRE_LABEL" ); //$NON-NLS-1$
        }
        else
        {
            return "-?-";       //$NON-NLS-1$
        }

    }//end getColumnName()---

    public void setValueAt( Object value, int row, int col )
    {

    }//end setValueAt()---

    public void deleteRows( int [] rows )
    {

    }//end deleteRows( int [] rows )

    public void populateInitialData( Vector data )
    {
        // An existing SortedVector is cleared and refilled, so a second call replaces the rows
        // rather than appending to them. No change event is fired here.
        if( m_sortedData != null )
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }//end if

        for( int idx = 0; idx < data.size(); idx++ )
        {
            DamResultNode item = ( DamResultNode )data.elementAt( idx );
            ResultTableHolder resultHolder = new ResultTableHolder( item );

            m_sortedData.addSortedElement( resultHolder );
        }
    }//end populateInitialData( Vector data )---

    public void insertObject( Object object )
    {
    }

    public void updateObject( Object object )
    {
    }

    public Vector getNewItems()
    {
        // Nothing is added, deleted or updated through this model, so this list and the two below
        // are null rather than empty.
        return null;
    }//end getNewItems()---

    public Vector getDeletedItems()
    {
        return null;
    }//end getDeletedItems()---

    public Vector getUpdatedItems()
    {
        return null;
    }//end getUpdatedItems()---

    /**
     * Returns a vector of all objects in the model
     *
     */
    public Vector getAllItems()
    {
        // Returns the DamResultNode objects rather than their holders, in current row order.
        Vector results = new Vector( m_sortedData.size() + 1 );

        for( int idx = 0; idx < m_sortedData.size(); idx++ )
        {
            results.add( ( ( ResultTableHolder )m_sortedData.get( idx ) ).value );
        }

        return results;
    }//end getAllItems()---

    /**
     * Returns the object at the given row
     *
     */
    public Object getObjectAt( int row )
    {
        return ( ( ResultTableHolder )m_sortedData.elementAt( row ) ).value;
    }//end getObjectAt()---


    /**
     * SORTING & FILTERING
     *
     */
    public void setSortDirection( int direction )
    {
        // Setting the direction already in force returns at once, with no resort and no event.
        if( direction == m_sortDirection )
        {
            return;
        }
        else
        {
            m_sortDirection = direction;
        }

        // Direction 0 leaves the rows as they are. Directions 1 and 2 capture the selection,
        // rebuild the order through resort and restore the selection. Any other value is stored
        // but otherwise ignored.
        switch( m_sortDirection )
        {
            case 0:
                break;
            case 1:
            {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows( selectedRows );
            }
            case 2:
            {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows( selectedRows );
                break;
            }
            default:
                return;
        }
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }

    public boolean isColumnSortable( String columnName )
    {
        return true;
    }

    public void setSortingColumn( String columnName )
    {
        // The column name is not used: this only resorts in the current direction, so with
        // direction 0 it just fires a change event.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows( selectedRows );
    }

    public String getSortingColumn()
    {
        // Ordering is always by dam, so the dam column's name is reported.
        return getColumnName( 0 );
    }

    public boolean isSorting()
    {
        // Any nonzero direction, including values other than 1 and 2, counts as sorting.
        if( m_sortDirection != 0 )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /*
     * Inner Classes
     *
     */
     public class ResultTableHolder
     {
        public ResultTableHolder( Object item )
        {
            // The cast means only DamResultNode items can be held.
            value = ( DamResultNode )item;
        }

        public String toString()
        {
            // Gives the numeric form of the dam's display name, not DamResultNode's longer
            // composite toString.
            return RanchCalculator.getNumericValue( value.getDisplayString() );
        }

        public DamResultNode value = null;
     }//end public class ResultTableHolder---

    protected void fireTableChangeEvent()
    {
        // One event covering the whole table is sent to each listener in registration order.
        TableModelEvent tableModelEvent = new TableModelEvent( this );

        for( int idx = 0; idx < m_tableChangeListeners.size(); idx++ )
        {
            TableModelListener listener = ( TableModelListener )m_tableChangeListeners.elementAt( idx );
            listener.tableChanged( tableModelEvent );
        }
    }

    protected void resort()
    {
        if( m_sortDirection == 1 )
        {
            // a lenient sort ascending
            SortedVector newSortedData = new SortedVector();

            newSortedData.addSortedElements( m_sortedData );
            m_sortedData = newSortedData;
        }
        else if( m_sortDirection == 2 )
        {
            // a lenient sort decending
            SortedVector newSortedData = new SortedVector();

            newSortedData.addSortedElements( m_sortedData );
            m_sortedData = newSortedData;

            // Descending order comes from reversing the ascending result. With three rows, the new
            // vector takes elements 2, 1, 0. It uses plain add so the reversed order is not
            // re-sorted.
            newSortedData = new SortedVector();

            int size = m_sortedData.size();

            // add to reverse arraylist
            for( int idx = 0; idx < size; idx++ )
            {
                newSortedData.add( m_sortedData.elementAt( size - idx - 1 ) );
            }

            m_sortedData = newSortedData;
            newSortedData = null;
        }

        // Listeners are notified even when the direction is 0 and no reordering happened.
        fireTableChangeEvent();
    }//end resort()---

    protected Vector getSelectedRows()
    {
        // Row selection is not tracked: an empty vector goes to reselectRows, which does nothing
        // with it.
        return new Vector( 1, 1 );
    }

    protected void reselectRows( Vector selectedRows )
    {
    }

    private Vector m_tableChangeListeners = null;
    private JTable m_table = null;
    private SortedVector m_sortedData = null;
    /**
     * 0 means no sorting, 1 ascending and 2 descending, per resort; 2 is the starting value.
     */
    private int m_sortDirection = 2;
    private int m_sortMember = 0;

    public String getHelpID( int column )
    {
        return null;
    }

    public int getColumnWidth( int column, int pageWidth )
    {
        // The dam and actual-sire columns get a fixed 144 and the incompatible-sires column takes
        // whatever width remains. Any other column is sized to its name, and pageWidth is not
        // consulted.
        switch( column )
        {
            case 0: return 144;
            case 1: return SHARE_REMAINING_WIDTH;
            case 2: return 144;
        }

        return SIZE_TO_COLUMN_NAME;
    }
}//end class BreedingReportTableModel---
