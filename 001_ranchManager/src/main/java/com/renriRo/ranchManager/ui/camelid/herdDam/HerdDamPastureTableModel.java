package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model listing the herd dams together with their current pasture location.
 */
public class HerdDamPastureTableModel implements RanchManagerTableModel, PrintableTableModel
{
    public HerdDamPastureTableModel(JTable table)
    {
        // Defaults to filter 2 (every female managed and in the herd this year), with stockers
        // left out and lambs kept.
        this(table, 2, false, true);
    }
    /**
     * Builds the model from all camelids that pass the filter
     */
    public HerdDamPastureTableModel(JTable table, int filterEnum, boolean includeStockers, boolean includeLambs)
    {
        // The filter choice must be stored before the loop below, because filterAnimal reads
        // m_filterEnum for every id.
        m_filterEnum = filterEnum;
        // The year is read once, so the filter counts reflect the year that was shown when the
        // model was built.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JProgressBar progressModel  = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS_PASTURE"));
        m_table = table;
        m_tableChangeListeners = new Vector(5,3);
        m_sortedData = new SortedVector();
        DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        Vector animals = new Vector(50,25);
        Enumeration camelidIds = camelidCategory.getEntityIds();
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        // The bar is only pushed on multiples of 10, so it can stop short of the maximum. With 57
        // ids the last push is 50, and then it is reset to 0 anyway.
        progressModel.setMaximum(camelidCategory.getCount());
        String id = null;
        // count advances once per id read, whether or not the animal passes the filter, so the
        // progress bar tracks ids scanned against the category total set above.
        for (int count = 1; camelidIds.hasMoreElements(); )
        {
            id = (String)camelidIds.nextElement();
            if (!filterAnimal(id, includeStockers, includeLambs))
            {
                // filterAnimal already loaded this id for its own checks. The object kept in the
                // table is the one returned by this call.
                CamelidAnimal animal =(CamelidAnimal)camelidCategory.loadEntity(id);
                animals.add(animal);
                // Only an owner whose unique id is "0" counts as owned. An animal with no owner
                // for the year, or any other owner, is counted as managed, so owned plus managed
                // always equals total.
                if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
                    m_ownedCount++;
                else
                    m_managedCount++;
                m_totalCount++;
            }
            // The progress bar is pushed only on every tenth id to limit repaints. For example,
            // ids 10, 20 and 30 update it, while id 15 only advances count.
            if ((count % 10) == 0)
                progressModel.setValue(count++);
            else
                count++;
        }
        // The holders are sorted as they are inserted, so this must run after all three counters
        // are final. Otherwise getRowCount and the counts would disagree.
        populateInitialData(animals);
        // Resets the shared progress bar and status line so the next loader starts from zero.
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }
    /**
     * Decides whether an animal is left out of the table
     * @return true if the animal should not be shown, false if it should
     */
    public boolean filterAnimal(String id, boolean includeStockers, boolean includeLambs)
    {
        // Herd, sale and death checks use the viewed year. The lamb check uses today's date and
        // applies only when the viewed year is not after the current calendar year.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        // Built as December 31 of the viewed year, so that a sale is judged by the owner the
        // animal has at year end.
        Date endOfYear = new Date();
        endOfYear.setYear(currentYear);
        endOfYear.setMonth(12);
        endOfYear.setDay(31);
        Date today = new Date();
        today.initializeToToday();
        DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
        CamelidAnimal animal =(CamelidAnimal)camelidCategory.loadEntity(id);
        // Filter 0 keeps females that are managed and in the herd this year, minus those that died
        // this year and those sold this year to an owner that is not managed.
        if (m_filterEnum == 0)
        {
            // Each condition is evaluated left to right and stops at the first true one. The
            // end-of-year owner is only looked up for animals sold in the viewed year.
            if (animal.getGender() != 1 ||
                 !animal.isManagedForYear(currentYear) ||
                 !animal.isInHeard(currentYear) ||
                 (!includeStockers && animal.isStocker()) ||
                  (animal.isSoldInYear(currentYear) && !animal.getOwnerForDate(endOfYear).isManaged()) ||
                  animal.hasDiedInYear(currentYear) ||
                  (!includeLambs && !animal.isAdult(today) && currentYear <= today.getYear()))
                return true;
        }
        else if (m_filterEnum == 1)
        {
            // Filter 1 keeps only animals that died or were sold in the viewed year. Managed
            // status and herd membership are not checked here.
            if (animal.getGender() != 1 ||
                    !(animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) ||
                    (!includeStockers && animal.isStocker()) ||
                    (!includeLambs && !animal.isAdult(today) && currentYear <= today.getYear()))
                return true;
        }
        else if (m_filterEnum == 2)
        {
            // Filter 2 applies the same checks as filter 0 but without the sold and died
            // exclusions.
            if (animal.getGender() != 1 ||
                    !animal.isManagedForYear(currentYear) ||
                    !animal.isInHeard(currentYear) ||
                    (!includeStockers && animal.isStocker()) ||
                    (!includeLambs && !animal.isAdult(today) && currentYear <= today.getYear()))
                return true;
        }
        else
            return true;
        // Unknown filter values already returned true, so reaching this line means every check
        // passed and the animal is shown.
        return false;
    }
    /**
     * Add an event listener for when this table model is changed
     * @param listener the listener to add
     */
    public void addTableModelListener(TableModelListener listener)
    {
        // Duplicates are not checked. A listener added twice is notified twice per change, and
        // removeElement drops only its first occurrence.
        m_tableChangeListeners.addElement(listener);
    }
    /**
     * Remove an event listener for when this table model is changed
     * @param listener the listener to remove
     */
    public void removeTableModelListener(TableModelListener listener)
    {
        m_tableChangeListeners.removeElement(listener);
    }
    /**
     * Get the number of columns that this table model will show
     */
    public int getColumnCount()
    {
        // This must stay in step with getColumnName, getHelpID, getColumnWidth and the SORT_*
        // constants. All of them use indexes 0 to 6.
        return 7;
    }
    /**
     * Get the number of rows that this table model has data for
     */
    public int getRowCount()
    {
        // Only holders that passed the filter are counted. Filtered-out ids never enter
        // m_sortedData.
        return m_sortedData.size();
    }
    /**
     * Cells of this model are never editable
     * @return always false
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    /**
     * Get the class that this table model will return for getValueAt();
     * @return the CamelidAnimalTableHolder class
     */
    public Class getColumnClass(int col)
    {
        // Every column returns the whole holder. The renderer picks the text for its column, for
        // example through getValue.
        return CamelidAnimalTableHolder.class;
    }
    /**
     * Get the table value for the given row and column
     * @param row the row in the table
     * @param col the column in the table
     * @return the CamelidAnimalTableHolder of the row
     */
    public Object getValueAt(int row, int col)
    {
        // The column is ignored. Every cell in a row returns the same holder object.
        CamelidAnimalTableHolder   itemHolder = (CamelidAnimalTableHolder)m_sortedData.elementAt(row);
        return itemHolder;
    }
    /**
     * Get the name of the column in the table
     * @param column the column to retrieve the name for
     * @return the name of the column
     */
    public String getColumnName(int column)
    {
        // setSortingColumn and getSortingColumn match on these localized titles. Renaming a title
        // changes which column a sort request selects.
        if (column == 0)
            return UIConstants.loadString("S_OWNER_TITLE");
        else if (column == 1)
            return UIConstants.loadString("S_ID_LABEL");
        else if (column == 2)
            return UIConstants.loadString("S_AGE_LABEL");
        else if (column == 3)
            return UIConstants.loadString("S_SIRE_LABEL");
        else if (column == 4)
            return UIConstants.loadString("S_DAM_LABEL");
        else if (column == 5)
            return UIConstants.loadString("S_CURRENT_LOCATION_LABEL");
        else if (column == 6)
            return " ";
        // Returned for any index outside 0 to 6.
        return "-?-";
    }
    /**
     * This method will populate the model with camelids.
     * @param data the camelids to show in the table
     */
    public void populateInitialData(Vector data)
    {
        // Reuses the existing vector when there is one, so a second call replaces the rows instead
        // of appending to them.
        if (m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();
        CamelidAnimalTableHolder   animalHolder = null;
        CamelidAnimal item  = null;
        for (int idx = 0; idx < data.size(); idx++)
        {
            item  = (CamelidAnimal)data.elementAt(idx);
            // New holders start with empty key and display caches, so nothing computed for an
            // earlier set of rows is reused.
            animalHolder = new CamelidAnimalTableHolder(item);
            // The holder's toString builds its sort key from the current m_sortMember, so
            // insertion order depends on the sort column in force at this moment.
            m_sortedData.addSortedElement(animalHolder);
        }
    }
    /**
     * Sets the direction of sorting for the data.  Values are 0 for no sorting,
     * 1 for ascending and 2 for descending
     * @param direction the direction to sort
     */
    public void setSortDirection(int direction)
    {
        // Setting the same direction again neither resorts nor fires a change event.
        if (direction == m_sortDirection)
            return;
        // The field is updated before resort runs, because resort reads m_sortDirection to choose
        // the order.
        m_sortDirection = direction;
        switch (m_sortDirection)
        {
            // Direction 0 only records the value. The rows stay in their current order.
            case 0:
                // No resort runs, so no change event is fired for direction 0.
                break;
            case 1:
                // Selected holders must be captured before resort, because the table's selected
                // indexes refer to the order that existed before the resort.
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            case 2:
                selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
                break;
        }
    }
    /**
     * Get the current setting of the sort direction
     * @return 0 for no sorting, 1 for ascending and 2 for descending
     */
    public int getSortDirection()
    {
        return m_sortDirection;
    }
    /**
     * Sets the column to sort
     * @param columnName the name of the column to sort
     */
    public void setSortingColumn(String columnName)
    {
        // Matching is by column title. An unknown title leaves m_sortMember unchanged, but the
        // data is still resorted and the selection restored.
        if (getColumnName(CamelidAnimalTableHolder.SORT_OWNER).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_ID).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_ID;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_AGE).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_AGE;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_SIRE).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_SIRE;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_DAM).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_DAM;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_LOCATION).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_LOCATION;
        else if (getColumnName(CamelidAnimalTableHolder.SORT_MARK).equals(columnName))
            m_sortMember = CamelidAnimalTableHolder.SORT_MARK;
        // The data is resorted even if the column did not change, so the order always reflects the
        // current keys.
        Vector selectedRows = getSelectedRows();
        // resort fires the table change event before the selection is restored, so listeners see
        // the new order with the old selection cleared or stale.
        resort();
        reselectRows(selectedRows);
    }
    /**
     * Get name of the current sorting column
     * @return A string representing the label of the current sorting column
     */
    public String getSortingColumn()
    {
        // This relies on each SORT_* constant being equal to the index of its column.
        if (m_sortMember == CamelidAnimalTableHolder.SORT_OWNER)
            return getColumnName(0);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_ID)
            return getColumnName(1);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_AGE)
            return getColumnName(2);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_SIRE)
            return getColumnName(3);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_DAM)
            return getColumnName(4);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_LOCATION)
            return getColumnName(5);
        else if (m_sortMember == CamelidAnimalTableHolder.SORT_MARK)
            return getColumnName(6);
        // Falls back to the ID column title when m_sortMember holds no known value.
        return getColumnName(1);
    }
    /**
     * Is a columns sorting capabilities enabled.
     * @param columnName is the name of the column to check
     * @return true if the column is sortable, false if not
     */
    public boolean isColumnSortable(String columnName)
    {
        // Every title reports sortable, including the blank birthing column and titles this model
        // does not know.
        return true;
    }
    /**
     * Is a sorting direction set
     * @return false if the data is not sorting, true if any sort direction is set
     */
    public boolean isSorting()
    {
        if (m_sortDirection != 0)
            return true;
        return false;
    }
    /**
     * Not Implemented for this model
     */
    public void insertObject(Object object)
    {
        // not implemented
    }
    /**
     * Not Implemented for this model
     */
    public void setValueAt(Object value, int row, int col)
    {
        //not implemented
    }
    /**
     * Not needed for this model
     * @param value the updated object
     */
    public void updateObject(Object value)
    {
        //not needed for this model
    }
    /**
     * Deletes rows from the table
     * @param rows are the integers of the rows to delete
     */
    public void deleteRows(int[] rows)
    {
        //not needed for this model
    }
    /**
     * Get a vector of all new items in the datamodel
     * EMPTY_IMPLEMENTATION
     * @return always null
     */
    public Vector getNewItems()
    {
        // Callers get null, not an empty vector, and must check for it.
        return null;
    }
    /**
     * Get a vector of all deleted items in the datamodel
     * EMPTY_IMPLEMENTATION
     * @return always null
     */
    public Vector getDeletedItems()
    {
        return null;
    }
    /**
     * Get a vector of all updated items in the datamodel
     * EMPTY_IMPLEMENTATION
     * @return always null
     */
    public Vector getUpdatedItems()
    {
        return null;
    }
    /**
     * Get a vector of all of the objects in the table model
     * @return a vector of all of the model items
     */
    public Vector getAllItems()
    {
        // One extra slot of capacity. The returned vector holds the animals, not the holders.
        Vector results = new Vector(m_sortedData.size()+1);
        for (int idx = 0; idx < m_sortedData.size(); idx++)
            results.add(((CamelidAnimalTableHolder)m_sortedData.get(idx)).value);
        return results;
    }
    /**
     * Get an object in the table at a specific row
     * @param row the row to get data for
     * @return an object or null
     */
    public Object getObjectAt(int row)
    {
        // Unwraps the holder. An index outside 0 to size-1 throws from elementAt rather than
        // returning null.
        return ((CamelidAnimalTableHolder)m_sortedData.elementAt(row)).value;
    }
    /**
     * Fire an event that this table model has changed
     * This will tell the view to update the table
     */
    protected void fireTableChangeEvent()
    {
        // One event object, built without row bounds, is shared by all listeners, so each listener
        // treats it as a whole-table change.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        // Listeners are notified in the order they were added.
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }
    /**
     * Resort the data in the table model
     */
    protected void resort()
    {
        // A fresh SortedVector is filled so that every holder's key is read again with the current
        // m_sortMember.
        if (m_sortDirection == 1)
        {
            // Ascending order comes entirely from addSortedElements, which reads each holder's key
            // under the current m_sortMember.
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            SortedVector newSortedData = new SortedVector();
            // Descending order is produced by sorting ascending first and then copying in reverse.
            // With 3 rows, idx 0 takes element 2, idx 1 takes element 1 and idx 2 takes element 0.
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++)
            {
                // Plain add, not addSortedElement, so the reversed order is kept as is.
                newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        // Fired for every direction, including when nothing was reordered.
        fireTableChangeEvent();
    }
    /**
     * Get a vector of the rows selected
     * @return a vector of the user's currently selected rows
     */
    protected Vector getSelectedRows()
    {
        // Row indexes are turned into holder objects here, so the selection survives a reorder of
        // m_sortedData.
        int[]   rows = m_table.getSelectedRows();
        // An empty table selection yields an empty vector, which makes reselectRows clear the
        // selection.
        Vector selectedRows = new Vector(5,3);
        for (int idx = 0; rows != null && idx < rows.length; idx++)
        {
            // assumes sorted is not out of order.
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }
    /**
     * Reselected a set of objects
     * @param selectedRows are the new rows to be selected based on the current table model
     */
    protected void reselectRows(Vector selectedRows)
    {
        // Entries default to 0. A saved holder that is no longer in m_sortedData leaves its entry
        // at 0, which selects the first row.
        int[]   rows = new int[selectedRows.size()];
        for (int idx = 0; idx < selectedRows.size(); idx++)
        {
            // For each saved holder the whole data vector is scanned, so the cost is selected rows
            // times total rows.
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                // Identity comparison works because resort moves the same holder objects into new
                // vectors rather than copying them.
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
                    rows[idx] = idx1;
            }
        }
        // An empty selection clears the table selection instead of leaving stale rows selected.
        if (rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idx = 0; idx < rows.length; idx++)
            {
                // The first row replaces any earlier selection, and each later row is added to it.
                if (idx == 0)
                    selectionModel.setSelectionInterval(rows[idx],rows[idx]);
                else
                    selectionModel.addSelectionInterval(rows[idx],rows[idx]);
            }
        }
        else
            m_table.clearSelection();
    }
    /**
     * Get the help id that is related to the columns in the model
     * @param column the column to get data for
     * @return the help id of the column or null
     */
    public String getHelpID(int column)
    {
        // These help ids follow the same 0 to 6 column layout as getColumnName. Any other index
        // gets null.
        switch (column)
        {
            case 0:
                return "camelid.herdDams.csh.pastureTable.ownerColumn";
            case 1:
                return "camelid.herdDams.csh.pastureTable.idColumn";
            case 2:
                return "camelid.herdDams.csh.pastureTable.ageColumn";
            case 3:
                return "camelid.herdDams.csh.pastureTable.sireColumn";
            case 4:
                return "camelid.herdDams.csh.pastureTable.damColumn";
            case 5:
                return "camelid.herdDams.csh.pastureTable.locationColumn";
            case 6:
                return "camelid.herdDams.csh.pastureTable.notesColumn";
        }
        return null;
    }
    /**
     * What is the width to be set for the column - useful in printing reports.
     * @param column is the column to get the width for
     * @param pageWidth is the width of the page
     * @return -1 for let the table do it, -2 for don't print this column, greater than 0 for width of column
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        // pageWidth is not used, so every page size gets the same widths.
        switch (column)
        {
            case 0:
                return SHARE_REMAINING_WIDTH;
            case 1:
                return SHARE_REMAINING_WIDTH;
            case 2:
                // -2 keeps the age column out of printed reports.
                return SIZE_TO_COLUMN_NAME;
            case 3:
                return SHARE_REMAINING_WIDTH;
            case 4:
                return SHARE_REMAINING_WIDTH;
            case 5:
                return SHARE_REMAINING_WIDTH;
            case 6:
                // The notes column gets a fixed width of 110 in printed reports, whatever the page
                // width.
                return 110;
        }
        // Any column outside 0 to 6 is not printed.
        return SIZE_TO_COLUMN_NAME;
    }
    /**
     * This class will be used to hold information about a camelid
     * and will help with the sorting of a specific camelid.
     */
    public class CamelidAnimalTableHolder
    {
        /**
         * The SORT_* values double as column indexes 0 to 6. getColumnName, getSortingColumn and
         * the renderer's column switch all depend on this match.
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_AGE = 2;
        public static final int SORT_SIRE = 3;
        public static final int SORT_DAM = 4;
        public static final int SORT_LOCATION = 5;
        public static final int SORT_MARK = 6;
        /**
         * The renderer and getAllItems read this field directly.
         */
        public CamelidAnimal value = null;
        /**
         * Key and display caches cover columns 0 to 5 only. Column 6 (SORT_MARK) is rebuilt on
         * every call.
         */
        protected String[]  values = new String[6];
        protected String[]  displayValues = new String[6];
        /**
         * constructor - needs the owned object
         * @param item is the item that this holder is encapsulating
         */
        public CamelidAnimalTableHolder(Object item)
        {
            // An item that is not a CamelidAnimal fails here with a ClassCastException.
            value = (CamelidAnimal)item;
        }
        /**
         * Gets the value for a specific column - if cached, it doesn't have to recompute
         * @param column the column to get the value for
         * @return a string representing the contents
         */
        public String getValue(int column)
        {
            // Each text is computed once per holder and kept, so later changes to the viewed year
            // or to the animal's data are not reflected in it.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            // The renderer draws columns 0, 1 and 6 itself and only calls this method for columns
            // 2 to 5, which is why those three columns return null.
            switch (column)
            {
                case CamelidAnimalTableHolder.SORT_AGE:
                    if (displayValues[2] == null)
                    {
                        String owner = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId()+"";
                        // The age is computed even when the birth year is 0, but then only "N/A"
                        // is shown.
                        int ageValue = value.getAgeForYear(currentYear);
                        // A birth year of 0 is treated as an unknown birth date and shown as N/A
                        // instead of an age.
                        if (value.getBirthDate().getYear() == 0)
                            displayValues[2] = "N/A";
                        else
                            displayValues[2] = ""+ageValue;
                    }
                    return displayValues[2];
                case CamelidAnimalTableHolder.SORT_DAM:
                    if (displayValues[4] == null)
                    {
                        CamelidAnimal animal = value.getDam();
                        String stringVal = null;
                        StringBuffer    buffer = new StringBuffer(100);
                        if (animal != null)
                        {
                            stringVal = animal.getDisplayName();
                            buffer.append(stringVal);
                        }
                        else // unknown dam
                        {
                            buffer.append("N/A");
                        }
                        displayValues[4] = buffer.toString();
                    }
                    return displayValues[4];
                case CamelidAnimalTableHolder.SORT_SIRE:
                    if (displayValues[3] == null)
                    {
                        CamelidAnimal animal = value.getSire();
                        String stringVal = null;
                        StringBuffer    buffer = new StringBuffer(100);
                        if (animal != null)
                        {
                            stringVal = animal.getDisplayName();
                            buffer.append(stringVal);
                        }
                        else // unknown sire
                        {
                            buffer.append("N/A");
                        }
                        displayValues[3] = buffer.toString();
                    }
                    return displayValues[3];
                case CamelidAnimalTableHolder.SORT_LOCATION:
                    if (displayValues[5] == null)
                    {
                        Date today = new Date();
                        today.initializeToToday();
                        // Location is resolved against today's date, not the viewed year.
                        ResidentID residentId = value.getCurrentLocation(today);
                        StringBuffer    buffer = new StringBuffer(100);
                        if (residentId != null)
                        {
                            buffer.append(residentId.getLocation().getDisplayName());
                            // Shown as "location/fenced location".
                            buffer.append("/").append(residentId.getFencedLocation());
                        }
                        else
                        {
                            buffer.append("N/A");
                        }
                        displayValues[5] = buffer.toString();
                    }
                    return displayValues[5];
                case CamelidAnimalTableHolder.SORT_OWNER:
                case CamelidAnimalTableHolder.SORT_ID:
                case CamelidAnimalTableHolder.SORT_MARK:
                    // No display text is built here for these columns.
                    return null;
            }
            // Reached only for indexes outside 0 to 6.
            return "";
        }
        /**
         * This is the to string method for the animal
         * The string is built from the current sorting column so that the
         * holders sort correctly. The parts are separated by null characters:
         *
         * <first value>|<display value>|<unique id>
         */
        public String toString()
        {
            // The year is read on every call, but cached keys keep whatever year was in force when
            // they were built.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            // The key depends on the model's current m_sortMember. Each column's key is cached
            // separately, so switching columns builds a new key once and then reuses it.
            switch (m_sortMember)
            {
                case CamelidAnimalTableHolder.SORT_OWNER:
                    if (values[SORT_OWNER] == null)
                    {
                        String ownerString = null;
                        Owner owner = value.getOwnerForYear(currentYear);
                        if (owner != null)
                            ownerString = owner.getDisplayName();
                        else
                            ownerString = "Z";
                        StringBuffer    buffer = new StringBuffer(150);
                        buffer.append(ownerString);
                        // The owner's display name is followed directly by the numeric part of the
                        // animal's name, with no separator between them.
                        String ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId()+"";
                        // append the number part of a string sep by a null character first, then the string, then another
                        // null - then the unique id
                        buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())+"\0"+value.getDisplayName()+"\0"+ownerID+"\0"+value.getUniqueId());
                        values[SORT_OWNER] = buffer.toString();
                    }
                    return values[SORT_OWNER];
                case CamelidAnimalTableHolder.SORT_ID:
                    if (values[SORT_ID] == null)
                    {
                        String stringVal = value.getDisplayName();
                        StringBuffer    buffer = new StringBuffer(100);
                        // The numeric part of the name comes first, then the full name, then the
                        // birth year and the unique id as tie-breakers.
                        buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
                        buffer.append(stringVal);
                        buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
                        values[SORT_ID] = buffer.toString();
                    }
                    return values[SORT_ID];
                case CamelidAnimalTableHolder.SORT_AGE:
                    if (values[SORT_AGE] == null)
                    {
                        String owner = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId()+"";
                        // Padding only covers ages 0 to 99. An age of 100 sorts between "10" and
                        // "11", because '\0' orders before '0', and '0' orders before '1'.
                        int ageValue = value.getAgeForYear(currentYear);
                        // The SORT_AGE key uses the numeric age even when the birth year is 0 and
                        // the column shows "N/A".
                        String ageString = value.getAgeForYear(currentYear)+"";
                        // Ages are padded to two digits so that string order matches numeric
                        // order. For example, "09" sorts before "10", whereas unpadded "9" would
                        // sort after it.
                        if (ageValue < 10)
                            ageString = "0"+ageString;
                        // Camelids of equal age are ordered by owner id, then by unique id.
                        values[SORT_AGE] = ageString+"\0"+owner+"\0"+value.getUniqueId();
                    }
                    return values[SORT_AGE];
                case CamelidAnimalTableHolder.SORT_DAM:
                    if (values[SORT_DAM] == null)
                    {
                        CamelidAnimal animal = value.getDam();
                        String stringVal = null;
                        StringBuffer    buffer = new StringBuffer(100);
                        if (animal != null)
                        {
                            stringVal = animal.getDisplayName();
                            buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
                            buffer.append(stringVal);
                            // The tie-breakers are the camelid's own birth year and unique id, not
                            // the dam's. Camelids sharing a dam are therefore ordered by their own
                            // birth year.
                            buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
                        }
                        else // unknown dam
                        {
                            // With no dam, the key starts with "\0", so these camelids sort before
                            // every named dam in ascending order.
                            buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
                        }
                        values[SORT_DAM] = buffer.toString();
                    }
                    return values[SORT_DAM];
                case CamelidAnimalTableHolder.SORT_SIRE:
                    if (values[SORT_SIRE] == null)
                    {
                        CamelidAnimal animal = value.getSire();
                        String stringVal = null;
                        StringBuffer    buffer = new StringBuffer(100);
                        if (animal != null)
                        {
                            stringVal = animal.getDisplayName();
                            buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
                            buffer.append(stringVal);
                            // As with the dam key, camelids sharing a sire are ordered by their
                            // own birth year, then by unique id.
                            buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
                        }
                        else // unknown sire
                        {
                            // With no sire, the key starts with "\0", so these camelids sort before
                            // every named sire in ascending order.
                            buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
                        }
                        values[SORT_SIRE] = buffer.toString();
                    }
                    return values[SORT_SIRE];
                case CamelidAnimalTableHolder.SORT_LOCATION:
                    if (values[SORT_LOCATION] == null)
                    {
                        // Like the displayed location, this key is built against today's date and
                        // then cached. It does not change if an animal moves while the table is
                        // open.
                        Date today = new Date();
                        today.initializeToToday();
                        ResidentID residentId = value.getCurrentLocation(today);
                        StringBuffer    buffer = new StringBuffer(100);
                        if (residentId != null)
                        {
                            buffer.append(residentId.getLocation().getDisplayName());
                            buffer.append("/").append(residentId.getFencedLocation());
                            buffer.append("\0").append(""+value.getUniqueId());
                        }
                        else
                        {
                            // With no location, the key starts with "\0", so these camelids sort
                            // before every located camelid.
                            buffer.append("\0").append(""+value.getUniqueId());
                        }
                        values[SORT_LOCATION] = buffer.toString();
                    }
                    return values[SORT_LOCATION];
                case CamelidAnimalTableHolder.SORT_MARK:
                {
                    // This key is not cached, so it always reflects the year in force at the time
                    // it is compared.
                    boolean calved = false;
                    CamelidAnimal animal = value;
                    if (animal.hasLambedInYear(currentYear))
                        calved = true;
                    // "false" sorts before "true", so in ascending order camelids that gave birth in
                    // the viewed year come after those that did not. The name and unique id are
                    // joined without a separator.
                    return calved+"\0"+RanchCalculator.getNumericValue(value.getDisplayName())+"\0"+value.getDisplayName()+value.getUniqueId();
                }
            }
            // Reached only when m_sortMember holds a value outside 0 to 6.
            return "";
        }
    }
    /**
     * A HerdDamPastureTableModel doesn't have totals
     */
    public boolean hasTotalsSupport()
    {
        return false;
    }
    /**
     * A HerdDamPastureTableModel doesn't have totals - so always null
     */
    public Hashtable getTableTotals()
    {
        return null;
    }
    /**
     * A HerdDamPastureTableModel doesn't have totals - so always null
     */
    public Hashtable getSelectedTotals()
    {
        return null;
    }
    private Vector  m_tableChangeListeners = null;
    private JTable m_table = null;
    private SortedVector    m_sortedData = null;
    /**
     * The default direction is 1 (ascending), the order the rows are loaded in. The default sort
     * column is the ID column.
     */
    private int m_sortDirection = 1;
    /**
     * Every holder's toString reads this field, so changing it changes every sort key from then
     * on.
     */
    private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
    /**
     * These counters are only written in the constructor. The filter leaves them at 0.
     */
    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    /**
     * Only 0, 1 and 2 show any animals. See filterAnimal.
     */
    private int m_filterEnum = 2;
}
