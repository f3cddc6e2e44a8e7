package com.renriRo.ranchManager.ui.location.areaSummary;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Provides a table model for the main table of the Area Summary screen.
 *
 * The table model is used to provide summary information on the locations
 */
public class AreaSummaryTableModel
    implements RanchManagerTableModel, PrintableTableModel
{
    /**
     * Constructor used for populating the initial data.
     *
     * @param table     The table that this table model is using
     */
    public AreaSummaryTableModel(JTable table)
    {
        this(table, 0);
    }


    /**
     * Constructor used for populating the initial data.
     *
     * @param table        The table that this table model is using
     * @param filterEnum   The filtering type for the locations display
     */
    public AreaSummaryTableModel(JTable table, int filterEnum)
    {
        m_filterEnum = filterEnum;
        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        JProgressBar progressBar =
                RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(
                UIConstants.loadString("S_STATUS_LOAD_LOCATION_SUMMARY"));

        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();

        DataCategory    locationCategory  =
                RanchManagerDataModel
                        .getInstance()
                        .retrieveDataCategory("LocationCategory");

        Vector locations = new Vector(50,25);

        Enumeration e = locationCategory.getEntityIds();

        progressBar.setValue(0);
        progressBar.setMinimum(0);
        progressBar.setMaximum(locationCategory.getCount());

        // The counter starts at 1 so it counts ids already read, including ones dropped by the
        // filter, which keeps it in step with the maximum set from getCount().
        for (int counter = 1; e.hasMoreElements(); counter++)
        {
            String                      id        = (String) e.nextElement();

            // Each kept location is loaded twice, once inside filterAnimal and once here.
            if( !filterAnimal(id))
            {
                Location                entity    =
                        (Location) locationCategory.loadEntity(id);

                locations.add(entity);
            }

            // The bar is only advanced every tenth id, so with 25 locations it stops at 20 before
            // being reset to 0 below.
            if (counter % 10 == 0)
                progressBar.setValue(counter);
        }

        // Add them all to the table!
        populateInitialData(locations);

        progressBar.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Tells whether the location with the given id is left out of the table
     * by the current filter.
     *
     * @param key The unique id of the location
     *
     * @return true if the location is filtered out
     */
    public boolean filterAnimal(String key)
    {
        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        DataCategory    locationCategory  =
                RanchManagerDataModel
                        .getInstance()
                        .retrieveDataCategory("LocationCategory");

        Location location = (Location)locationCategory.loadEntity(key);

        // Filter 0 keeps only active locations, 1 keeps only inactive ones, 2 keeps all of them;
        // any other value drops every location.
        if(m_filterEnum == 0)
        {
            if(location.isActive())
                return false;
        }
        else if(m_filterEnum == 1)
        {
            if(!location.isActive())
                return false;
        }
        else if(m_filterEnum == 2)
            return false;

        return true;
    }

    public void addTableModelListener(TableModelListener l)
    {
        m_tableChangeListeners.addElement(l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        m_tableChangeListeners.removeElement(l);
    }

    public int getColumnCount()
    {
        return 4;
    }

    public int getRowCount()
    {
        return m_sortedData.size();
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    public Class getColumnClass(int col)
    {
        return Location.class;
    }

    public Object getValueAt(int row, int col)
    {
        LocationTableHolder itemHolder =
            (LocationTableHolder) m_sortedData.elementAt(row);

        return itemHolder.value;
    }

    public String getColumnName(int column)
    {
        if (column == 0)
            return UIConstants.loadString("S_NAME_LABEL");
        else if (column == 1)
            return UIConstants.loadString("S_LAND_LOCATION_LABEL");
        else if (column == 2)
            return UIConstants.loadString("S_LOCATION_SIZE_LABEL");
        else if (column == 3)
            return UIConstants.loadString("S_CURRENT_RESIDENTS_LABEL");

        // Indices outside 0 to 3 get this placeholder rather than an exception.
        return "-?-";    // invalid
    }

    /**
     * Populates the initial data in sorted order.
     *
     * @param data A <code>Vector</code> of <code>Location</code> objects.
     * @see Location
     */
    public void populateInitialData(Vector data)
    {
        LocationTableHolder locationHolder;

        if (m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();

        for (int x = 0; x < data.size(); x++)
        {
            Location    location = null;

            location = (Location) data.elementAt(x);
            locationHolder   = new LocationTableHolder(location);
           m_sortedData.addSortedElement(locationHolder);
        }

        resort();
    }

    public void setSortDirection(int newSort)
    {
        // Nothing happens when the direction is unchanged, so calling this again with the same
        // value does not resort.
        if (newSort != m_sortDirection)
        {
            m_sortDirection = newSort;

        Vector     selectedValues = null;

            switch (m_sortDirection)
            {

            // Sort direction 1 falls through into case 2, so ascending resorts and reselects
            // twice; direction 0 leaves the current order as it is.
            case 1 :

                selectedValues = getSelectedRows();

                resort();
                reselectRows(selectedValues);
                // falls through

            case 2 :

                selectedValues = getSelectedRows();

                resort();
                reselectRows(selectedValues);
                break;

            case 0 :
            default :
                break;
            }
        }
    }

    public int getSortDirection()
    {
        return m_sortDirection;
    }

    public void setSortingColumn(String label)
    {
        if (getColumnName(0).equals(label))
        {
            m_sortMember = LocationTableHolder.SORT_NAME;
        }
        else if (getColumnName(1).equals(label))
        {
            m_sortMember = LocationTableHolder.SORT_LAND_LOCATION;
        }
        else if (getColumnName(2).equals(label))
        {
            m_sortMember = LocationTableHolder.SORT_LOCATION_SIZE;
        }
        else if (getColumnName(3).equals(label))
        {
            m_sortMember = LocationTableHolder.SORT_CURRENT_RESIDENTS;
        }

        // The selection is taken before the resort because it is read by row index, and those
        // indices point to other items once the order changes.
        Vector selectedValues = getSelectedRows();

        resort();
        reselectRows(selectedValues);
    }

    public String getSortingColumn()
    {
        if (m_sortMember == LocationTableHolder.SORT_NAME)
        {
            return getColumnName(0);
        }
        else if (m_sortMember == LocationTableHolder.SORT_LAND_LOCATION)
        {
            return getColumnName(1);
        }
        else if (m_sortMember == LocationTableHolder.SORT_LOCATION_SIZE)
        {
            return getColumnName(2);
        }
        else if (m_sortMember == LocationTableHolder.SORT_CURRENT_RESIDENTS)
        {
            return getColumnName(3);
        }

        // An out-of-range sort member reports column 1, even though toString then sorts by an
        // empty key.
        return getColumnName(1);
    }

    public boolean isColumnSortable(String label)
    {
        return true;
    }

    public boolean isSorting()
    {
        if (m_sortDirection != 0)
            return true;
        else
            return false;
    }

    public void insertObject(Object item)
    {
    }

    public void setValueAt(Object aValue, int row, int col)
    {
    }

    public void updateObject(Object obj)
    {
    }

    public void deleteRows(int indices[])
    {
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
        // The capacity is one larger than the row count; only the size matters to callers.
        Vector      vec        = new Vector(m_sortedData.size() + 1);
        Location    currentItem;

        for (int x = 0; x < m_sortedData.size(); x++)
        {
            currentItem =
                ((LocationTableHolder) m_sortedData.get(x)).value;
            vec.add(currentItem);
        }

        return vec;
    }

    public Object getObjectAt(int row)
    {
        return ((LocationTableHolder) m_sortedData.elementAt(row)).value;
    }

    public Vector getOrderedAnimals()
    {
        Vector result = new Vector(m_sortedData.size());

        for (int x = 0; x < m_sortedData.size(); x++)
        {
            result.add(((LocationTableHolder) m_sortedData
                .elementAt(x)).value);
        }

        return result;
    }

    protected void fireTableChangeEvent()
    {
        TableModelEvent                 tableModelEvent = new TableModelEvent(this);
        TableModelListener listener        = null;

        for (int x = 0; x < m_tableChangeListeners.size(); x++)
        {
            listener =
                (TableModelListener) m_tableChangeListeners
                    .elementAt(x);

            listener.tableChanged(tableModelEvent);
        }
    }

    /**
     * Re-sorts the data according to the current sort direction and
     * notifies the listeners.
     */
    protected void resort()
    {
        SortedVector                newSorted;

        // Rows are ordered by the holders' toString keys, which depend on m_sortMember; direction
        // 2 builds the ascending order and then copies it back to front, so 3 rows A,B,C become
        // C,B,A.
        if (m_sortDirection == 1)
        {
            newSorted = new SortedVector();

            // Add all the sorted elements
            newSorted.addSortedElements(m_sortedData);

            // Get the result
            m_sortedData = newSorted;
        }
        else if (m_sortDirection == 2)
        {
            newSorted = new SortedVector();

            // Add all the sorted elements
            newSorted.addSortedElements(m_sortedData);

            // Get the result
            m_sortedData = newSorted;

            // Reverse the order
            newSorted = new SortedVector();

            int size = m_sortedData.size();

            for (int x = 0; x < size; x++)
            {
                newSorted.add(m_sortedData.elementAt(size - x - 1));
            }

            // Get the result
            m_sortedData = newSorted;
            newSorted    = null;
        }

        // Listeners are told on every resort, including direction 0, where the order is not
        // touched.
        fireTableChangeEvent();
    }

    /**
     * Collects the currently selected items so that the same items
     * can be selected again after a sort.
     *
     * @return The selected row holders
     */
    protected Vector getSelectedRows()
    {
        int[]           indices          = m_table.getSelectedRows();
        Vector           selectedValues = new Vector(5, 3);

        // pointer to selected rows
        for (int x = 0; (indices != null) && (x < indices.length); x++)
        {
            selectedValues.addElement(m_sortedData.elementAt(indices[x]));
        }

        return selectedValues;
    }

    /**
     * Selects again the given items after they have been sorted. The passed
     * in Vector holds the row holders that were previously selected, but
     * may now be in different rows in the table.
     *
     * @param selectedValues Holds the list of selected items.
     */
    protected void reselectRows(Vector selectedValues)
    {
        int[]           indices = new int[selectedValues.size()];

        // These are 0-based indices in the table
        for (int x = 0; x < selectedValues.size(); x++)
        {
            for (int y = 0; y < m_sortedData.size(); y++)
            {

                // Match the references.
                if (selectedValues.elementAt(x) == m_sortedData.elementAt(y))
                {
                    indices[x] = y;
                }
            }
        }

        // With nothing selected before the sort, the selection is cleared afterwards.
        if (indices.length != 0)
        {
            ListSelectionModel              listSelectionModel =
                m_table.getSelectionModel();

            for (int x = 0; x < indices.length; x++)
            {
                // The first index replaces the old selection and the rest are added to it, so only
                // the carried-over rows stay selected.
                if (x == 0)
                {
                    listSelectionModel.setSelectionInterval(indices[x],indices[x]);
                }
                else
                {
                    listSelectionModel.addSelectionInterval(indices[x],indices[x]);
                }
            }
        }
        else
        {
            m_table.clearSelection();
        }
    }

    /**
     * Method to get the help id for the column
     *
     * @param column Column index or sort type
     * @return Help ID string or <code>null</code> if no help id for column
     */
    public String getHelpID(int column)
    {
        switch (column)
        {
            case LocationTableHolder.SORT_NAME:
                return "location.area.csh.table.nameColumn";

            case LocationTableHolder.SORT_LAND_LOCATION:
                return "location.area.csh.table.landLocationColumn";

            case LocationTableHolder.SORT_LOCATION_SIZE:
                return "location.area.csh.table.locationSizeColumn";

            case LocationTableHolder.SORT_CURRENT_RESIDENTS:
                return "location.area.csh.table.currentResidentsColumn";

            default:
                break;
        }

        return null;
    }
        /*
        Not suppported, just return false.
     */
    public boolean hasTotalsSupport() { return false; }
    public Hashtable getSelectedTotals() { return null; }
    public Hashtable getTableTotals() { return null; }

    /**
     * -1 and -2 are passed back as they are for the caller to read; indices 4 to 6 fall outside
     * the four columns this model reports.
     */
    public int getColumnWidth( int columnIndex, int tableWidth )
    {
        int iColWidth = SIZE_TO_COLUMN_NAME;
        switch( columnIndex ) {

            case LocationTableHolder.SORT_NAME:
                iColWidth = SHARE_REMAINING_WIDTH;
                break;

            case LocationTableHolder.SORT_LAND_LOCATION:
                iColWidth = SHARE_REMAINING_WIDTH;
                break;
            case LocationTableHolder.SORT_LOCATION_SIZE:
                iColWidth = SIZE_TO_COLUMN_NAME;
                break;
            case LocationTableHolder.SORT_CURRENT_RESIDENTS:
                iColWidth = SIZE_TO_COLUMN_NAME;
                break;
            case 4:
                iColWidth = SIZE_TO_COLUMN_NAME;
                break;
            case 5:
                iColWidth = SHARE_REMAINING_WIDTH;
                break;
            case 6:
                iColWidth = 110;
                break;
            default:
                break;
        }
        return iColWidth;
    }


    /**
     * Provides a className of an object to store that has a proper
     * toString method, and an address. Address is the unique id.
     */

    public class LocationTableHolder
    {
        /**
         * Constant that defines this value being sorted by name
         */
        public static final int SORT_NAME = 0;

        /**
         * Constant that defines this value being sorted by location
         */
        public static final int SORT_LAND_LOCATION = 1;

        /**
         * Constant that defines this value being sorted by size
         */
        public static final int SORT_LOCATION_SIZE = 2;

        /**
         * Constant that defines this value being sorted by current
         * residents
         */
        public static final int SORT_CURRENT_RESIDENTS = 3;

        /**
         * The location held by this row
         */
        public Location       value        = null;

        public LocationTableHolder(Object vectorValue)
        {
            value = (Location) vectorValue;
        }

        /**
         * Builds the sort key of this row for the current sort column,
         * followed by the name and the unique id.
         *
         * @return The sort key
         */
        public String toString()
        {
            RanchManagerApplication.getApplicationFrame()
                    .getCurrentYear();

            // Name and unique id are appended after the sort field with '\0' separators, so equal
            // sort values fall back to name order and then id, and two rows never give the same
            // key.
            switch (m_sortMember)
            {

            case SORT_NAME :
                String name = value.getName();

                name = value.getName();
            return
                    name + '\0' + value.getUniqueId();

            case SORT_LAND_LOCATION :
            return
                    value.getLocation()
                                 + "\0"
                                 + value.getName()
                                 + '\0'
                                 + value.getUniqueId();

            case SORT_LOCATION_SIZE :

                // Sizes and resident counts are compared as text, so "10" sorts before "9".
                return
                        value.getSize()
                                 + "\0"
                                 + value.getName()
                                 + '\0'
                                 + value.getUniqueId();

            case SORT_CURRENT_RESIDENTS :
                // The resident count is taken at today's date each time the key is built, so the
                // order can change between sorts.
                String currentResidents =
                    value.getResidentCount(
                    RanchCalculator.calendarToDate(new GregorianCalendar())) + "";
                return
                     currentResidents
                                 + '\0'
                                 + value.getName()
                                 + '\0'
                                 + value.getUniqueId();

            default :
                // With an unknown sort column every key is empty, so the resulting order carries
                // no meaning.
                return "";    // unknown sort column
            }
        }
    }

    /**
     * Table listener object
     */
    private Vector m_tableChangeListeners = null;

    /**
     * The table that this table model is using
     */
    private JTable m_table = null;

    /**
     * Results of this sorted vector. This shows what this models
     * top level objects are.
     */
    private SortedVector m_sortedData = null;

    /**
     * Sort Direction indicator
     */
    private int m_sortDirection = 2;

    /**
     * The sort member
     */
    private int m_sortMember = LocationTableHolder.SORT_NAME;

    /**
     * Current filtered options for locations
     */
    private int m_filterEnum = 0;
}
