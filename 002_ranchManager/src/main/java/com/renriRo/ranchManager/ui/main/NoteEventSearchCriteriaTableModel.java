package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.NoteEventSearchCriteria;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * the table model for search criteria in the note events
 */
public class NoteEventSearchCriteriaTableModel implements RanchManagerTableModel, PrintableTableModel{
    /**
     * deleted items are not tracked
     */
    public Vector getDeletedItems ()
    {
        return null;
    }
    /**
     * is this a table that supports totals in columns?
     */
    public boolean hasTotalsSupport ()
    {
        return false;
    }
    /**
     * totals are not supported
     */
    public Hashtable getSelectedTotals ()
    {
        return null;
    }
    /**
     * totals are not supported
     */
    public Hashtable getTableTotals ()
    {
        return null;
    }
    /**
     * new items are not tracked
     */
    public Vector getNewItems ()
    {
        return null;
    }
    /**
     * updated items are not tracked
     */
    public Vector getUpdatedItems ()
    {
        return null;
    }
    /**
     * stores a vector of listeners so that they can be notified when
     * the table is changed
     */
    private Vector m_tableChangeListeners = null;
    private JTable m_table = null;
    /**
     * our sorted data
     */
    private SortedVector m_sortedData = null;
    
    /**
     * our initial sort is in descending order
     */
    private int m_sortDirection = 2;
    /**
     * our initial sort is by search type
     */
    private int m_sortMember = CriteriaDataTableHolder.SORT_TYPE;
    
    /**
     * This is the vector handed to the constructor. populateInitialData copies its entries into
     * holders, so later changes to this vector reach the table only if populateInitialData is
     * called again.
     */
    private Vector m_searchCriteria = null;
    
    /**
     * Constructor.
     *
     */
    public NoteEventSearchCriteriaTableModel(JTable table, Vector searchCriteria)
    {
        m_searchCriteria = searchCriteria;
        m_table = table;
        
        // Starts with room for 5 listeners and grows by 3 at a time.
        m_tableChangeListeners = new Vector(5,3);
        m_sortedData = new SortedVector();
        
        //process the search criteria
        populateInitialData(m_searchCriteria);
    }
    /**
     * used to register widgets that care about the fact that our data has changed.
     * We call this method since we aren't swing specific in our terminology
     */
    public void addTableModelListener (TableModelListener listener)
    {
        m_tableChangeListeners.addElement(listener);
    }
    public void removeTableModelListener (TableModelListener listener)
    {
        m_tableChangeListeners.removeElement(listener);
    }
    public int getColumnCount()
    {
        return 4;
    }
    public int getRowCount ()
    {
        return m_sortedData.size();
    }
    public boolean isCellEditable (int row, int col)
    {
        return false;
    }
    public Class getColumnClass (int col)
    {
        return NoteEventSearchCriteria.class;
    }
    public Object getValueAt (int row, int col)
    {
        // Every column returns the same whole criteria object, which matches getColumnClass. The
        // renderer picks which field to show for the column.
        CriteriaDataTableHolder itemHolder = (CriteriaDataTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;
    }

    /**
     * get the table's current data
     */
    public Vector getData ()
    {
        Vector data = new Vector(m_sortedData.size(), 2);
        for (int idx = 0; idx < m_sortedData.size(); idx++)
        {
            data.add(((CriteriaDataTableHolder) m_sortedData.elementAt(idx)).value);
        }
        //done
        return data;
    }
    /**
     * This is called by the JTable to populate the title of a given column
     */
    public String getColumnName (int column)
    {
        //the search type
        if (column == 0)
        {
            return UIMainConstants.loadString("S_SEARCH_TYPE_LABEL");
        }
        else if (column == 1)
        {
            return UIMainConstants.loadString("S_START_DATE_LABEL");
        }
        else if (column == 2)
        {
            return UIMainConstants.loadString("S_END_DATE_LABEL");
        }
        else if (column == 3)
        {
            return UIMainConstants.loadString("S_SEARCH_TERM_LABEL");
        }
        //undefined
        else
        {
            return "-?-";
        }
    }
    /**
     * Replaces all rows with the given criteria and fires no change event. Every entry must be a
     * NoteEventSearchCriteria, and a null vector throws.
     */
    public void populateInitialData (Vector data)
    {
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        //sort the data
        for (int idx = 0; idx < data.size(); idx++)
        {
            NoteEventSearchCriteria item = (NoteEventSearchCriteria) data.get(idx);
            CriteriaDataTableHolder criteriaDataHolder = new CriteriaDataTableHolder(item);
            m_sortedData.addSortedElement(criteriaDataHolder);
        }
    }
    /**
     *
     * find the criteria record which could potentially contain the given record
     *
     */
    public NoteEventSearchCriteria getPreviousRecord (NoteEventSearchCriteria record)
    {
        // Picks the criteria with the latest start date that is on or before the record's start.
        // For example, with criteria starting Jan 1 and Mar 1 and a record starting Feb 10, the
        // Jan 1 criteria is chosen. When two criteria share a start date, the first in row order
        // wins, because isAfter is strict.
        NoteEventSearchCriteria resultRecord = null;
        //get the number of records
        int sizeValue = m_sortedData.size();
        //try to find a suitable result element
        for (int idx = 0; idx < sizeValue; idx++)
        {
            NoteEventSearchCriteria currentRecord = ((CriteriaDataTableHolder) m_sortedData
                .elementAt(idx)).value;
            //only consider criteria starting on or before the given record
            if (currentRecord.getStartDate().isOnOrBefore(record.getStartDate()))
            {
                //if we already have a result object, keep the later one
                if (resultRecord != null)
                {
                    //if the next start date is ocurring later, update our results
                    if (currentRecord.getStartDate().isAfter(resultRecord.getStartDate()))
                    {
                        resultRecord = currentRecord;
                    }
                }
                else
                {
                    resultRecord = currentRecord;
                }
            }
        }
        //now that we have the results, apply the end date test
        if (resultRecord != null
            && (resultRecord.getEndDate().getYear() == 0 || resultRecord.getEndDate().isOnOrAfter(
                record.getStartDate())))
        {
            //we have a valid record
            return resultRecord;
        }
        else
        {
            return null;
        }
    }
    public void setSortDirection (int direction)
    {
        //ignore an unchanged direction
        if (direction == m_sortDirection)
        {
            return;
        }
        else
        {
            // The new code is stored before the switch, so an unknown code is still kept even
            // though no resort runs. Code 0 leaves the current row order in place.
            m_sortDirection = direction;
            switch (m_sortDirection)
            {
                case 0:
                    break;
                //low to high
                case 1:
                    resort();
                //high to low
                case 2:
                    resort();
                    break;
                //invalid code
                default:
                    return;
            }
        }
    }
    public int getSortDirection ()
    {
        return m_sortDirection;
    }
    public void setSortingColumn (String columnName)
    {
        //match the column name
        if (this.getColumnName(0).equals(columnName))
        {
            // The SORT_* constants equal the column indexes 0 to 3, which getSortingColumn and
            // getColumnWidth rely on.
            m_sortMember = CriteriaDataTableHolder.SORT_TYPE;
        }
        else if (this.getColumnName(1).equals(columnName))
        {
            m_sortMember = CriteriaDataTableHolder.SORT_START_DATE;
        }
        else if (this.getColumnName(2).equals(columnName))
        {
            m_sortMember = CriteriaDataTableHolder.SORT_END_DATE;
        }
        else if (this.getColumnName(3).equals(columnName))
        {
            m_sortMember = CriteriaDataTableHolder.SORT_TERM;
        }
        //now, update the sort parameters
        resort();
    }
    public String getSortingColumn ()
    {
        return getColumnName(m_sortMember);
    }
    public boolean isColumnSortable (String columnName)
    {
        return true;
    }
    public boolean isSorting ()
    {
        // Direction 0 means unsorted; 1 and 2 are the sorted directions.
        if (m_sortDirection != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public void insertObject (Object object)
    {
        //cast the incoming item
        NoteEventSearchCriteria item = (NoteEventSearchCriteria) object;
        //create a new object for it
        CriteriaDataTableHolder criteriaDataHolder = new CriteriaDataTableHolder(item);
        //now, add the holder to the vector in a sorted manner
        m_sortedData.addSortedElement(criteriaDataHolder);
        //notify all listeners that we've change state
        resort();
        fireTableChangeEvent();
    }
    /**
     * delete records from the table model
     */
    public void deleteRows (int[] rows)
    {
        //we must go from high to low or we'll trash the order
        for (int idx = rows.length - 1; idx >= 0; idx--)
        {
            m_sortedData.removeElementAt(rows[idx]);
        }
        //now, resort to be sure
        resort();
        fireTableChangeEvent();
    }
    /**
     * This is a read only table model
     */
    public void setValueAt (Object value, int row, int col)
    {
        // The table is read only, so edits are ignored.
        ;
    }
    /**
     * This method is called when a single row of data has
     * been changed by the client
     */
    public void updateObject (Object value)
    {
        //resort the data
        resort();
        fireTableChangeEvent();
    }
    /**
     * This is called to retrieve an entire list of items
     * in the list, so that we can push them to the presentation
     * details
     */
    public Vector getAllItems ()
    {
        // The extra slot leaves room for one more item without growing.
        Vector results = new Vector(m_sortedData.size() + 1);
        //insert the items
        for (int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((CriteriaDataTableHolder) m_sortedData.get(idx)).value);
        }
        return results;
    }
    /**
     * return the object value at the given row
     * containing this item in our vector of items
     */
    public Object getObjectAt (int row)
    {
        return ((CriteriaDataTableHolder) m_sortedData.elementAt(row)).value;
    }
    /**
     * notify listeners that our table has changed
     */
    protected void fireTableChangeEvent ()
    {
        //notify all who are listening
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }
    /**
     * resort the data
     */
    protected void resort ()
    {
        //if we're sorted low to high, easy
        if (m_sortDirection == 1)
        {
            //add the content into a new sorted vector
            //and put it in the correct order
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            //first, add into a sorted vector and apply the ascending sort
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
            //now, reverse it
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++)
            {
                newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        //notify all listeners that we've changed state
        fireTableChangeEvent();
    }
    /**
     * get the underlying data for the currently
     * selected rows
     */
    protected Vector getSelectedRows ()
    {
        //loop through the selected rows of the table
        //add the underlying holder to our results
        int[] rows = m_table.getSelectedRows();
        //create a new vector for them
        Vector selectedRows = new Vector(5, 3);
        //add each item
        for (int idx = 0; rows != null && idx < rows.length; idx++)
        {
            // Selected indexes past the end of the data are skipped.
            if (rows[idx] < m_sortedData.size())
            {
                selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
            }
        }
        //done
        return selectedRows;
    }
    /**
     * get the ID of the help topic for the selected column
     */
    public String getHelpID (int column)
    {
        return null;
    }
    /**
     * get the width of a given column
     */
    public int getColumnWidth (int column, int pageWidth)
    {
        // Columns are matched by the sort constants, which equal the column indexes.
        switch (column)
        {
            case CriteriaDataTableHolder.SORT_TYPE:
                return SHARE_REMAINING_WIDTH;
            case CriteriaDataTableHolder.SORT_START_DATE:
                return SIZE_TO_COLUMN_NAME;
            case CriteriaDataTableHolder.SORT_END_DATE:
                return SIZE_TO_COLUMN_NAME;
            case CriteriaDataTableHolder.SORT_TERM:
                return SHARE_REMAINING_WIDTH;
            default:
                return SIZE_TO_COLUMN_NAME;
        }
    }
    /**
     * a utility class for holding values in the table
     */
    public class CriteriaDataTableHolder
    {
        /**
         * the sorting constants
         */
        public static final int SORT_TYPE = 0;
        public static final int SORT_START_DATE = 1;
        public static final int SORT_END_DATE = 2;
        public static final int SORT_TERM = 3;
        /**
         * Holds a reference to the caller's criteria, not a copy.
         */
        public NoteEventSearchCriteria value = null;
        public CriteriaDataTableHolder(Object item)
        {
            value = (NoteEventSearchCriteria) item;
        }
        public String toString ()
        {
            //get the string value for the search type
            String searchType = "";
            // Search types not listed here leave an empty label, so under SORT_TYPE they come
            // before all named types.
            switch (value.getSearchType())
            {
                case 0:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_ANY");
                    break;
                case 2:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_BIRTH");
                    break;
                case 5:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_DEATH");
                    break;
                case 3:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_GAVE_BIRTH");
                    break;
                case 7:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_MEASURE");
                    break;
                case 1:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_NOTE");
                    break;
                case 9:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_PURCHASE");
                    break;
                case 10:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_SELL");
                    break;
                case 12:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_SHOW");
                    break;
                case 13:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_TREAT");
                    break;
                case 14:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_WEIGH");
                    break;
                case 6:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_EMBRYO");
                    break;
                case 8:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_PREG_CHECK");
                    break;
                case 11:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_SCORE");
                    break;
                case 15:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_SHEAR");
                    break;
                case 16:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_TRAIN");
                    break;
                case 4:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_CUSTOM");
                    break;
                case 17:
                    searchType = UIMainConstants.loadString("S_SEARCH_TYPE_BREED");
                    break;
            }
            //build the sort key with the sort member first
            switch (m_sortMember)
            {
            //the sort type is at the beginning
                case SORT_TYPE:
                    return searchType + "\0" + value.getStartDate() + "\0" + value.getEndDate()
                        + "\0" + value.getSearchTerm();
                case SORT_START_DATE:
                    return value.getStartDate() + "\0" + value.getEndDate() + "\0" + searchType
                        + "\0" + value.getSearchTerm();
                case SORT_END_DATE:
                    return value.getEndDate() + "\0" + value.getStartDate() + "\0" + searchType
                        + "\0" + value.getSearchTerm();
                case SORT_TERM:
                    return value.getSearchTerm() + "\0" + value.getStartDate() + "\0"
                        + value.getEndDate() + "\0" + searchType;
            }
            //unknown sort member
            return "";
        }
    }
}
