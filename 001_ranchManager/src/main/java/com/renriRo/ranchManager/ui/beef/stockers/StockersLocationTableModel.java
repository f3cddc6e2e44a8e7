/*
 * Builds a read-only Swing table model listing the beef animals that were residents of one fenced
 * location in an area over a date range. Each animal is shown as nine columns of weights, gain,
 * sale price, inputs and cost ratios, all figured relative to one owner. The constructor gathers
 * the animals and tallies owned, managed and total counts, then populateInitialData wraps each
 * animal in a BeefAnimalTableHolder, which computes and caches its display strings when it is
 * created. Sorting flows through setSortingColumn and setSortDirection. They store the column and
 * direction, capture the selected holders, rebuild the container in resort, notify listeners and
 * restore the selection by holder identity. The holder's toString reads the outer model's sort
 * column and owner id as shared state to build its key.
 */
package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Serves both the application's table model interface and the printable-report interface, so the
 * same rows feed the screen and printed reports. The editing and totals methods do nothing, or
 * return null or false.
 */
public class StockersLocationTableModel 
        implements RanchManagerTableModel, PrintableTableModel
{
    public StockersLocationTableModel(JTable table)
    {
        // Delegates with area and location ids of "-1", which makes the constructor skip the
        // resident lookup, so the table starts empty with all three counts at zero. Both dates are
        // fresh Date objects, and "0" becomes the owner every holder loads for its owner-relative
        // values.
        this(table, "-1", "-1", "0", new Date(), new Date());
    }
    
    public StockersLocationTableModel(JTable table, String areaId, 
                String locationId, String ownerId, Date startDate, Date endDate)
    {
        // Only m_ownerId is read after construction. Every BeefAnimalTableHolder reloads that
        // owner each time it computes a cell or sort key, so it must be set before
        // populateInitialData creates the holders.
        m_areaId = areaId;
        m_locationId = locationId;
        m_ownerId = ownerId;
        
        // Get the progress bar and initialize it
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        // The loading message stays up for the whole constructor and is cleared only once the
        // holders have been built.
        String statusText = UIConstants.loadString("S_STATUS_LOADING_STOCKERS");
        RanchManagerApplication.setStatusText(statusText);
        
        // Set up the table
        m_table = table;
        
        // Create the vector of listeners for table data change events.
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        
        // Now, get the data for the table.
        DataCategory category = 
            RanchManagerDataModel.getInstance().retrieveDataCategory(
                    "BeefAnimalCategory");
        // The location category is used only to load the area entity whose fenced locations are
        // searched for the requested location id.
        DataCategory locationCategory = RanchManagerDataModel.getInstance().
                retrieveDataCategory("LocationCategory");
        
        // Collects the beef animals resident in the selected location
        Vector animals = new Vector(50, 25);
        category.getEntityIds();
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        GregorianCalendar today = new GregorianCalendar();
        RanchCalculator.calendarToDate(today);
        int count = 1;
        // The bar is reset to zero here and again after loading, and is advanced once for every
        // fenced location the loop examines.
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        progressModel.setMaximum(category.getCount());

        // Go get the residents of the specified area.
        if (!m_areaId.equals("-1") && !m_locationId.equals("-1"))
        {
            // Both ids must be set; with either at "-1" no residents are gathered,
            // populateInitialData receives an empty vector and the counts stay zero. The area id
            // is loaded as a Location, and its fenced locations are scanned for the requested one.
            Location location = (Location)locationCategory.loadEntity(m_areaId);
            FencedLocation[] fencedLocs = location.getFencedLocations();
            FencedLocation fencedLoc = null;
            for (int idx = 0; idx < fencedLocs.length; idx++)
            {
                fencedLoc = fencedLocs[idx];
                // Ids are compared as strings with equals, so an exact text match is needed. The
                // loop keeps scanning after a match, so if two fenced locations shared an id, both
                // would contribute residents.
                if (fencedLoc.getUniqueId().equals(locationId))
                {
                    // Only residents the fenced location reports for the startDate to endDate span
                    // are considered. If the returned array lists an animal twice, it is added and
                    // counted twice, since nothing here checks for duplicates.
                    Resident[] residents = fencedLoc.getResidentsForDates(startDate, endDate);
                    for (int innerIdx = 0; innerIdx < residents.length; innerIdx++)
                    {
                        // Residents can be other animal types; only those whose type string equals
                        // the beef category's type string are kept.
                        if (residents[innerIdx].getAnimalType().equals(
                                category.getEntityTypeManager().getTypeString()))
                        {
                            // The cast relies on a matching type string meaning the resident's
                            // animal is a BeefAnimal; this same animal object is later wrapped and
                            // read by its holder.
                            BeefAnimal animal = (BeefAnimal)residents[innerIdx].getAnimal();
                            animals.add(animal);
                            // An animal counts as owned only when its owner for the application's
                            // current year has unique id "0". Any other owner, or no owner for
                            // that year, counts it as managed. For example, one animal owned by
                            // "0", one by another owner and one with no owner give owned 1,
                            // managed 2, total 3.
                            if (animal.getOwnerForYear(currentYear) != null &&
                                animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
                            {
                                m_ownedCount++;
                            }
                            else
                            {
                                m_managedCount++;
                            }
                            m_totalCount++;
                        }
                    }
                }
                progressModel.setValue(count++);
            }
        }
        
        // Populate the table
        populateInitialData(animals);
        
        // Reset the status bar and progress bar
        progressModel.setValue(0);
        // Reset comes after populateInitialData, because creating each holder computes its display
        // strings as part of the load.
        RanchManagerApplication.setStatusText("");
    }
    
    /************************************************************************
     * This is used by the table to register ChangeListeners.
     ************************************************************************/
    public void addTableModelListener(TableModelListener listener)
    {
        // Listeners are kept in registration order and notified in that order by
        // fireTableChangeEvent; adding the same listener twice means it is notified twice.
        m_tableChangeListeners.addElement(listener);
    }
    
    
    
    /************************************************************************
     * This is used by the table to unregister ChangeListeners.
     ************************************************************************/
    public void removeTableModelListener(TableModelListener listener)
    {
        // Vector.removeElement drops only the first matching entry, so a listener added twice
        // stays registered once after one removal.
        m_tableChangeListeners.removeElement(listener);
    }

    
    /************************************************************************
     * This table has nine columns.
     ************************************************************************/
    public int getColumnCount()
    {
        // Must agree with the nine labels in getColumnName, the nine help ids, and the nine-slot
        // display and sort arrays in each holder.
        return 9;
    }
    
    
    
    /************************************************************************
     * Get the current row count.
     ************************************************************************/
    public int getRowCount()
    {
        return m_sortedData.size();
    }
    
    
    
    /************************************************************************
     * Can we change cells of this table?  No.
     ************************************************************************/
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    
    
    
    /************************************************************************
     * Get the class of the column requested.
     ************************************************************************/
    public Class getColumnClass(int col)
    {
        // Every column reports the holder class, so JTable picks one renderer, keyed on this
        // class, for all columns, and that renderer receives the whole row holder.
        return BeefAnimalTableHolder.class;
    }
    
    
    
    /************************************************************************
     * Get the value at a particular row in a column.
     ************************************************************************/
    public Object getValueAt(int row, int col)
    {
        // This should return an instance of the BeefAnimalTableHolder for 
        // a column such that it can give us the data we need to display.
        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
        // The column index is ignored: every cell in a row returns the same holder, and the string
        // for a given column comes from BeefAnimalTableHolder.getValue.
        return itemHolder;
    }
    
    
    
    /************************************************************************
     * Get the name of a column.  The labels for the columns are found in 
     * the property files for this application.
     ************************************************************************/
    public String getColumnName(int column)
    {
        // setSortingColumn and getSortingColumn compare against these localized labels, so a
        // change to a label text changes which names they accept and return.
        if (column == 0)
        {
            return UIConstants.loadString("S_OWNER_TITLE");
        }
        else if (column == 1)
        {
            return UIConstants.loadString("S_ID_LABEL");
        }
        else if (column == 2)
        {
            return UIConstants.loadString("S_LAST_WEIGHT_LABEL");
        }
        else if (column == 3)
        {
            return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");
        }
        else if (column == 4)
        {
            return UIConstants.loadString("S_TOTAL_GAIN_LABEL");
        }
        else if (column == 5)
        {
            return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");
        }
        else if (column == 6)
        {
            return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");
        }
        else if (column == 7)
        {
            return UIConstants.loadString("S_COST_PER_POUND_LABEL");
        }
        else if (column == 8)
        {
            return UIConstants.loadString("S_COST_PER_GAIN_LABEL");
        }
        
        // Any index outside 0 to 8 gets this placeholder label.
        return "-?-";
    }
    
    
    
    /************************************************************************
     * Populate the table data from the given vector of animals, wrapping
     * each in a BeefAnimalTableHolder.
     ************************************************************************/
    public void populateInitialData(Vector v)
    {
        // Clearing keeps the existing container instance; the null branch covers a call made
        // before any container exists.
        if (m_sortedData != null)
        {
            m_sortedData.removeAllElements();
        }
        else
        {
            m_sortedData = new SortedVector();
        }
        
        for (int idx = 0; idx < v.size(); idx++)
        {
            BeefAnimal item = (BeefAnimal)v.elementAt(idx);
            // Creating the holder computes and caches its display strings for columns 2 through 8,
            // so each animal's calculations run here once, with the owner loaded once per column.
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
            m_sortedData.addSortedElement(animalHolder);
        }
    }
    
    
    
    /************************************************************************
     * Set the sort direction and resort the data.
     ************************************************************************/
    public void setSortDirection(int direction)
    {
        // Only a change of direction does anything; passing the current value neither resorts nor
        // fires an event. Direction 0 is recorded but leaves the rows where they are, and
        // isSorting then reports no sorting.
        if (direction != m_sortDirection)
        {
            m_sortDirection = direction;
            switch (m_sortDirection)
            {
                case 0:
                {
                    return;
                }
                case 1:
                {
                    // The selected holders are captured before resort replaces m_sortedData, since
                    // row indices change with the new order and reselectRows maps each holder back
                    // to its new index.
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                }
                case 2:
                {
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
                    break;
                }
            }
        }
    }
    
    
    
    /************************************************************************
     * Get the sort direction.
     ************************************************************************/
    public int getSortDirection()
    {
        // 0 means not sorting for isSorting; 1 and 2 choose the SortedVector constructor argument,
        // 0 or 1, that resort uses.
        return m_sortDirection;
    }
    
    
    
    /************************************************************************
     * Set the sorting column.
     ************************************************************************/
    public void setSortingColumn(String columnName)
    {
        // The match is by displayed label, so the name passed in must be exactly a string returned
        // by getColumnName. An unmatched name leaves m_sortMember unchanged, yet the rows are
        // still resorted and listeners notified.
        if (getColumnName(0).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        }
        else if (getColumnName(1).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        }
        else if (getColumnName(2).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_LAST_WEIGHT;
        }
        else if (getColumnName(3).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_SALE_WEIGHT;
        }
        else if (getColumnName(4).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_TOTAL_GAIN;
        }
        else if (getColumnName(5).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_SALE_PRICE;
        }
        else if (getColumnName(6).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_TOTAL_INPUTS;
        }
        else if (getColumnName(7).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_COST_PER_POUND;
        }
        else if (getColumnName(8).equals(columnName))
        {
            m_sortMember = BeefAnimalTableHolder.SORT_COST_PER_GAIN;
        }
        
        // Unlike setSortDirection, this resorts even when the column did not change; the keys for
        // the chosen column come from each holder's toString, which reads m_sortMember.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }
    
    
    
    /************************************************************************
     * Get the sorting column.
     ************************************************************************/
    public String getSortingColumn()
    {
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
        {
            return getColumnName(0);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID)
        {
            return getColumnName(1);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_LAST_WEIGHT)
        {
            return getColumnName(2);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_SALE_WEIGHT)
        {
            return getColumnName(3);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_GAIN)
        {
            return getColumnName(4);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_SALE_PRICE)
        {
            return getColumnName(5);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_INPUTS)
        {
            return getColumnName(6);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_POUND)
        {
            return getColumnName(7);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_GAIN)
        {
            return getColumnName(8);
        }
        
        // When m_sortMember holds none of the nine constants, the ID column label is reported,
        // matching the field's initial value of SORT_ID.
        return getColumnName(1);
    }
    
    
    
    /************************************************************************
     * Is a column sortable?
     ************************************************************************/
    public boolean isColumnSortable(String columnName)
    {
        // The name is not checked, so even the "-?-" placeholder label is reported sortable.
        return true;
    }
    
    
    
    /************************************************************************
     * Are we currently sorting?
     ************************************************************************/
    public boolean isSorting()
    {
        // Only direction 0 counts as not sorting; the field starts at 2, so a new model reports
        // that it is sorting.
        if (m_sortDirection != 0)
        {
            return true;
        }
        
        return false;
    }
    
    
    
    /************************************************************************
     * Add a new object to the table.  This method is not provided because
     * this table does not allow additions.
     ************************************************************************/
    public void insertObject(Object object)
    {
    }
    
    
    
    /************************************************************************
     * This method is used to change the value of a cell.  It will be called
     * when a cell value changes.  This model is not editable.
     ************************************************************************/
    public void     setValueAt(Object value, int row, int col)
    {
    }
    
    
    
    /************************************************************************
     * This method is used to update a object after it has  been edited by
     * the user and changes committed to the database.
     * 
     * @param value The value to update.
     ************************************************************************/
    public void updateObject(Object value)
    {
    }
    
    
    
    /************************************************************************
     * Delete the provided rows from the model.
     ************************************************************************/
    public void deleteRows(int[] rows)
    {
    }
    
    
    
    /************************************************************************
     * Get a vector containing any objects added during an editing session.
     ************************************************************************/
    public Vector getNewItems()
    {
        // Returns null rather than an empty vector, as do the deleted and updated lists, so
        // callers must check for null before iterating.
        return null;
    }
    
    
    
    /************************************************************************
     * Get a vector containing any objects scheduled to be deleted from the
     * data source.
     ************************************************************************/
    public Vector getDeletedItems()
    {
        return null;
    }
    
    
    
    /************************************************************************
     * Get a vector containing any objects updated during an editing session.
     ************************************************************************/
    public Vector getUpdatedItems()
    {
        return null;
    }
    
    
    
    /************************************************************************
     * Get a vector containing all objects loaded into the TableModel.
     ************************************************************************/
    public Vector getAllItems()
    {
        // The animals come back unwrapped from their holders, in the current display order, so a
        // resort changes the order of this result.
        Vector results = new Vector(m_sortedData.size()+1);
        for (int idx = 0; idx < m_sortedData.size(); idx++)
        {
            results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
        }
        
        return results;
    }
    
    
    
    /************************************************************************
     * Get the object associated with the indicated row (the actual object
     * contained in the BeefAnimalTableHolder).
     ************************************************************************/
    public Object getObjectAt(int row)
    {
        // Row is an index into the current m_sortedData, so after a resort the same index can name
        // a different animal.
        return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
    }
    
    
    
    /************************************************************************
     * This method returns an integer indicating the number of fenced 
     * location animals that are owned.   
     ************************************************************************/
    public int getOwnedCount()
    {
        // Set only by the constructor's resident loop. populateInitialData and sorting leave the
        // three counts unchanged, so they describe the location loaded at construction.
        return m_ownedCount;
    }
    
    
    
    /************************************************************************
     * This method returns an integer indicating the number of fenced 
     * location animals that are managed.   
     ************************************************************************/
    public int getManagedCount()
    {
        return m_managedCount;
    }

    
    
    /************************************************************************
     * This method returns an integer indicating the number of fenced
     * location animals total (owned+managed).   
     ************************************************************************/
    public int getTotalCount()
    {
        // Equals owned plus managed, since each counted resident increments exactly one of those
        // two as well as this total.
        return m_totalCount;
    }
    
    
    
    /************************************************************************
     * Fire a change event to all registered listeners.
     ************************************************************************/
    protected void fireTableChangeEvent()
    {
        // A TableModelEvent built from the source alone tells JTable that all row data may have
        // changed, so it rereads every row. Listeners are called in order on the calling thread.
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = 
                (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }
    
    
    
    /************************************************************************
     * Resort the data.
     ************************************************************************/
    protected void resort()
    {
        // A fresh SortedVector is filled from the current rows through addSortedElements, and the
        // direction picks its constructor argument. With direction 0 the existing container is
        // kept as is, but listeners are still notified.
        if (m_sortDirection == 1)
        {
            SortedVector newSortedData = new SortedVector(0);
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2)
        {
            SortedVector newSortedData = new SortedVector(1);
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        
        // JTable clears its selection when told that all data changed, which is why the callers
        // capture the selection before resort and restore it afterward.
        fireTableChangeEvent();
    }
    
    
    
    /************************************************************************
     * Get the rows selected as a vector containing BeefAnimalTableHolders.
     ************************************************************************/
    protected Vector getSelectedRows()
    {
        // The indexes JTable reports are used directly as positions in m_sortedData, and the
        // holders found there are returned so the selection can follow them through a reorder.
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
        {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        
        return selectedRows;
    }
    
    
    
    /************************************************************************
     * Reselect the given row holders at their current positions in the
     * table.
     ************************************************************************/
    protected void reselectRows(Vector selectedRows)
    {
        // Each saved holder is found in the new order by identity (==), because resort moves the
        // same holder objects into a new container. For example, holders at rows 0 and 3 that move
        // to rows 5 and 1 give rows {5, 1}.
        int[] rows = new int[selectedRows.size()];
        for (int idx = 0; idx < selectedRows.size(); idx++)
        {
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            {
                if (selectedRows.elementAt(idx) == 
                    m_sortedData.elementAt(idx1))
                {
                    rows[idx] = idx1;
                }
            }
        }
        
        // An empty saved selection clears the table's selection instead of leaving whatever JTable
        // retained.
        if (rows.length != 0)
        {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idx = 0; idx < rows.length; idx++)
            {
                // setSelectionInterval on the first index replaces any existing selection, and
                // later indexes are added one row at a time, so a selection that was not
                // contiguous is restored as it was.
                if (idx == 0)
                {
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]);
                }
                else
                {
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]);
                }
            }
        }
        else
        {
            m_table.clearSelection();
        }
    }
    
    
    
    /************************************************************************
     * This class is used as the value object in the cell table cell.  It
     * is used in the table so that we can properly sort by the column.  Its
     * toString method provides the sort key for the current sort column.
     ************************************************************************/
    public class BeefAnimalTableHolder
    {
        /**
         * Casts the argument to BeefAnimal, so a non-null object of another type fails here with
         * ClassCastException. It then calls getValue for every column so that later calls return
         * cached strings.
         */
        public BeefAnimalTableHolder(Object item)
        {
            value = (BeefAnimal)item;
            
            // Populate the displayValues for all columns
            for (int idx = 0; idx < displayValues.length; idx++)
            {
                getValue(idx);
            }
        }
        
        /**
         * Each call loads the owner named by the outer m_ownerId and passes it to the animal's
         * owner-relative methods. Columns 2 to 8 are cached in displayValues on first use and
         * never recomputed, so later changes to the animal do not show. Columns 0 and 1 return
         * null, and any other index returns the empty string.
         */
        public String getValue(int column)
        {
            RanchManagerApplication.getApplicationFrame().getCurrentYear();
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().
                    retrieveDataCategory("OwnerCategory");
            Owner owner = (Owner)ownerCategory.loadEntity(m_ownerId);

            switch (column)
            {
                case 0: // Not rendered. The owner.
                {
                	return null;
                }
                case 1: // Not rendered. The ID string.
                {
                	return null;
                }
                case 2: // The last weight
                {
                    if (displayValues[2] == null)
                    {
                        // A negative weight from the animal is treated as missing and shown with
                        // the S_NA_LABEL text; zero is still formatted as a number.
                        double dataValue =  value.getLastNonSaleWeight(owner);
                        if (dataValue < 0.00)
                        {
                            displayValues[2] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            // Create the format object to format the values with
                            DecimalFormat formatter = new DecimalFormat();
                            // DecimalFormat in the default locale keeps at most two fraction
                            // digits, rounding half-even, so 612.456 shows as 612.46 while 612.5
                            // stays 612.5.
                            formatter.setMaximumFractionDigits(2);
                            displayValues[2] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[2];
                }
                case 3: // Rendered. The stocker sale weight.
                {
                    if (displayValues[3] == null)
                    {
                        // Sale weight follows the same rule as the last weight: negative shows the
                        // not-available label, anything else is formatted with up to two decimals.
                        double dataValue =  value.getSaleWeightRelativeToOwner(owner);
                        if (dataValue < 0.00)
                        {
                            displayValues[3] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            // Create the format object to format the values with
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(2);
                            displayValues[3] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[3];
                }
                case 4: // Rendered. The stocker total gain.  This is calculated
                        // as (weight at sale - most recent weight).
                {
                    if (displayValues[4] == null)
                    {
                        // Gain is sale weight minus last non-sale weight, so 850 and 600 give 250.
                        // A negative last weight, or a negative gain, shows the not-available
                        // label. A negative sale weight such as -1 against 600 gives -601, so it
                        // also shows that label.
                        double lastWeight = value.getLastNonSaleWeight(owner);
                        double dataValue =  value.getSaleWeightRelativeToOwner(owner) - lastWeight;
                        if (dataValue < 0.00 || lastWeight < 0.00)
                        {
                            displayValues[4] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            // Create the format object to format the values with
                            DecimalFormat formatter = new DecimalFormat();
                            formatter.setMaximumFractionDigits(2);
                            displayValues[4] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[4];
                }
                case 5: // Rendered. The stocker sale price.
                { 
                    if (displayValues[5] == null)
                    {
                        double dataValue =  value.getSalePriceRelativeToOwner(owner);
                        if (dataValue < 0.00)
                        {
                            displayValues[5] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            // US currency format is used whatever the default locale, so 1234.5
                            // becomes "$1,234.50".
                            NumberFormat formatter = 
                                    DecimalFormat.getCurrencyInstance(Locale.US);
                            displayValues[5] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[5];
                }
                case 6: // Rendered. The total inputs.
                {
                    if (displayValues[6] == null)
                    {
                        double dataValue =  value.getTotalInputsRelativeToOwner(owner);
                        // A negative inputs total shows the not-available label; zero is shown as
                        // "$0.00".
                        if (dataValue < 0.00)
                        {
                            displayValues[6] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = 
                            DecimalFormat.getCurrencyInstance(Locale.US);
                            displayValues[6] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[6];
                }
                case 7: // Rendered. The cost per pound of sale weight.
                { 
                    if (displayValues[7] == null)
                    {
                        double dataValue = -1;
                        double saleWeight = value.getSaleWeightRelativeToOwner(owner);
                        // The ratio is taken only for a positive sale weight, which also rules out
                        // dividing by zero; otherwise dataValue stays -1 and the cell shows not
                        // available. For example, 425.00 of inputs over a sale weight of 850 gives
                        // 0.5, shown as "$0.50".
                        if ((saleWeight != 0) && !(saleWeight < 0))
                        {
                            dataValue = (value.getTotalInputsRelativeToOwner(owner) / 
                                         saleWeight);
                        }
                        
                        if (dataValue < 0.00)
                        {
                            displayValues[7] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
                            displayValues[7] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[7];
                }
                case 8: // Rendered. The cost per pound of weight gain.  
                        // This is calculated as (total inputs)/(total gain)
                {  
                    if (displayValues[8] == null)
                    {
                        double saleWeight = value.getSaleWeightRelativeToOwner(owner);
                        double lastWeight = value.getLastNonSaleWeight(owner);
                    	
                        double dataValue = -1;
                        // The gain must be non-zero and both weights non-negative. Inputs come
                        // from the dated overload, covering the last non-sale date to the sale
                        // date, where columns 6 and 7 use the owner-only total. For example,
                        // 300.00 over a gain of 250 gives "$1.20"; a weight loss gives a negative
                        // ratio and so not available.
                        if ( (saleWeight - lastWeight) != 0 &&
                        	!(saleWeight < 0) &&
                        	!(lastWeight < 0) )
                        {
                            dataValue =  (value.getTotalInputsRelativeToOwner(
                            					owner, 
                                                value.getLastNonSaleDate(owner), 
                                                value.getSaleDateRelativeToOwner(owner)) / 
                                         (saleWeight - lastWeight));
                        }
                        
                        if (dataValue < 0.00)
                        {
                            displayValues[8] = UIConstants.loadString("S_NA_LABEL");
                        }
                        else
                        {
                            NumberFormat formatter = 
                            DecimalFormat.getCurrencyInstance(Locale.US);
                            displayValues[8] = formatter.format(dataValue);
                        }
                    }
                    
                    return displayValues[8];
                }
                default:
                {
                    return "";
                }
            }
        }
        
        
        
        /********************************************************************
         * The string value for this cell.  This is sorting only.
         ********************************************************************/
        public String toString()
        {
            // The key follows the outer m_sortMember on every call, so switching the sort column
            // changes what this returns without touching the holder. The owner from m_ownerId is
            // loaded first for the owner-relative keys.
            int sortYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            DataCategory ownerCategory = RanchManagerDataModel.getInstance().
                    retrieveDataCategory("OwnerCategory");
            Owner owner = (Owner)ownerCategory.loadEntity(m_ownerId);
            
            switch (m_sortMember)
            {
		        case SORT_OWNER:
		        {
                    // This branch replaces the loaded owner with the animal's owner for the
                    // current year. The key is that owner's display name, then the numeric part of
                    // the animal's name, its name, the owner id and the unique id, with "\0"
                    // separators after the numeric part. With no owner that year, "Z" stands in
                    // for both name and id.
                    owner = value.getOwnerForYear(sortYear);
                    String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
                    String ownerID = ((value.getOwnerForYear(sortYear) == null) ? 
                                                                "Z" :
                                                                value.getOwnerForYear(sortYear).getUniqueId() + "");
                    buffer.append((RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" +
                                   value.getDisplayName() + "\0" + 
                                   ownerID + "\0" + 
                                   value.getUniqueId()));
                    return buffer.toString();
		        }
		        case SORT_ID:
		        {
		            // ID sort key: <numeric_id>\0<display_name>\0<birth_year>\0<unique_id>
		            String stringVal = value.getDisplayName();
		            // Like the owner key, this one is rebuilt on every call rather than cached in
		            // values.
		            StringBuffer buffer = new StringBuffer(100);
		            buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");                    
		            buffer.append(stringVal).append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId()+"");
		            return buffer.toString();
		        }
                case SORT_LAST_WEIGHT:
                {
                    // Numeric keys are cached per column in values on first use, so later sorts on
                    // the same column reuse them and reflect the animal as it was at that first
                    // sort.
                    if (values[2] == null)
                    {
                        double dataValue =  value.getLastNonSaleWeight(owner);
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        // Positive values get prefix 'z', and zero or negative ones get 'a', so
                        // every non-positive value sorts apart from the positive ones, on the 'a'
                        // side. For example, -1.0 becomes "a00000000-1.0".
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        // The value's integer part is left-padded with zeros to ten characters so
                        // string order follows numeric order. For example, 612.5 becomes
                        // "z0000000612.5" and 1234.0 becomes "z0000001234.0". An integer part of ten
                        // characters or more gets no padding.
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        // Appending "\0" and the unique id keeps keys distinct when two animals
                        // share a value, so ties fall back to unique id order.
                        values[2] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[2];
                }
                case SORT_SALE_WEIGHT:
                {
                    if (values[3] == null)
                    {
                        double dataValue =  value.getSaleWeightRelativeToOwner(owner);
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        
                        // Prefix non-positive values with a low character so they sort first.
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        // Same padding as the last-weight key: in 850.0 the '.' sits at index 3,
                        // so seven zeros are added, giving "z0000000850.0".
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[3] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[3];
                }
                case SORT_TOTAL_GAIN:
                {
                    if (values[4] == null)
                    {
                        // Computed like display column 4 but without its not-available check, so a
                        // negative gain such as -601.0 still gets a key, prefixed with 'a'.
                        double dataValue =  value.getSaleWeightRelativeToOwner(owner) - 
                                            value.getLastNonSaleWeight(owner);
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[4] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[4];
                }
                case SORT_SALE_PRICE:
                {
                    if (values[5] == null)
                    {
                        double dataValue =  value.getSalePriceRelativeToOwner(owner);
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        // The key uses the raw double rather than the currency text shown in the
                        // cell, so 1234.5 becomes "z0000001234.5".
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[5] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[5];
                }
                case SORT_TOTAL_INPUTS:
                {
                    if (values[6] == null)
                    {
                        // Uses the owner-only inputs total, the same figure display column 6
                        // shows.
                        double dataValue =  value.getTotalInputsRelativeToOwner(owner);
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[6] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[6];
                }
                case SORT_COST_PER_POUND:
                {
                    if (values[7] == null)
                    {
                        double dataValue =  (value.getTotalInputsRelativeToOwner(owner) / 
                                             value.getSaleWeightRelativeToOwner(owner));
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[7] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[7];
                }
                case SORT_COST_PER_GAIN:
                {
                    if (values[8] == null)
                    {
                        // Uses the dated inputs and the gain from display column 8, so for rows
                        // where that column shows a value, the key order matches the displayed
                        // cost per gain.
                        double dataValue =  (value.getTotalInputsRelativeToOwner(owner, 
                	                             value.getLastNonSaleDate(owner), 
                	                             value.getSaleDateRelativeToOwner(owner)) / 
                                             (value.getSaleWeightRelativeToOwner(owner) - 
                                              value.getLastNonSaleWeight(owner)));
                        String stringValue = dataValue+"";
                        StringBuffer buffer = new StringBuffer();
                        if (dataValue > 0)
                        {
                            buffer.append('z');
                        }
                        else
                        {
                            buffer.append('a');
                        }
                        
                        for (int idx = 0; idx < (10 - stringValue.indexOf('.')); idx++)
                        {
                            buffer.append("0");
                        }
                        buffer.append(stringValue);
                        values[8] = buffer.toString() + "\0" + value.getUniqueId();
                    }
                    
                    return values[8];
                }
            }
            
            // Reached only when m_sortMember holds none of the nine constants, which gives every
            // row the same empty key.
            return "";
        }
        
        
        
        /****************************************************************
         * This is the BeefAnimal holding the values we display.
         ****************************************************************/
        public BeefAnimal value = null;
        
        // Constants for the various columns
        public static final int SORT_OWNER = 0;
        /**
         * Each constant equals its column's index in getColumnName and in the values and
         * displayValues arrays, which the numeric sort branches rely on when they cache.
         */
        public static final int SORT_ID = 1;
        public static final int SORT_LAST_WEIGHT = 2;
        public static final int SORT_SALE_WEIGHT = 3;
        public static final int SORT_TOTAL_GAIN = 4;
        public static final int SORT_SALE_PRICE = 5;
        public static final int SORT_TOTAL_INPUTS = 6;
        public static final int SORT_COST_PER_POUND = 7;
        public static final int SORT_COST_PER_GAIN = 8;
        
        /**
         * The cached sort keys for the columns of this row, and the cached
         * display strings for the columns of this row.
         */
        protected String[] values = new String[9];
        /**
         * Both arrays have one slot per column and start null. A null slot means "not yet
         * computed", which is the test getValue and toString use. Slots 0 and 1 of both arrays
         * stay null.
         */
        protected String[] displayValues = new String[9];
    }
    

    /**
     * This method returns a boolean indicating whether or not this table
     * holds data for a total/average row.
     * 
     * @return Always false. Class does not support totals.
     */
    public boolean hasTotalsSupport()
    {
        return false;
    }


    /**
     * Retrieve a Map of summarized values for all rows in the table's data 
     * set, not just those being displayed.
     * 
     * @return Always null.  Class does not support totals.
     */
    public java.util.Hashtable getTableTotals()
    {
        return null;
    }


    /**
     * Retrieve a Map of summarized values for selected rows.
     * 
     * @return Always null.  Class does not support totals.
     */
    public java.util.Hashtable getSelectedTotals()
    {
        return null;
    }


    /**
     * Maps each column to a context-help id string; indexes outside 0 to 8 return null, so callers
     * must handle a missing help id.
     */
    public String getHelpID(int column)
    {
        switch (column)
        {
            case 0:
                return "beef.stockers.csh.table.ownerColumn";
                
            case 1:
                return "beef.stockers.csh.table.idColumn";
                
            case 2:
                return "beef.stockers.csh.table.lastWeightColumn";
                
            case 3:
                return "beef.stockers.csh.table.saleWeightColumn";
                
            case 4:
                return "beef.stockers.csh.table.totalGainColumn";
                
            case 5:
                return "beef.stockers.csh.table.salePriceColumn";
                
            case 6:
                return "beef.stockers.csh.table.totalInputsColumn";
                
            case 7:
                return "beef.stockers.csh.table.costPerPoundColumn";
                
            case 8:
                return "beef.stockers.csh.table.costPerGainColumn";
                
            default:
                return null;
                
        }
    }



    /**
     * Only the owner and ID columns return SHARE_REMAINING_WIDTH; the seven numeric columns and
     * any unknown index all return SIZE_TO_COLUMN_NAME.
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        switch (column)
        {
            case 0:
            case 1:
                return SHARE_REMAINING_WIDTH;
                
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return SIZE_TO_COLUMN_NAME;
                
            default:
                return SIZE_TO_COLUMN_NAME;
        }
    }    
    
    /****************************************************************
     * The list of ChangeListeners notified whenever this model 
     * changes.
     ****************************************************************/
    private Vector m_tableChangeListeners = null;
    
    /****************************************************************
     * A reference to the table.
     ****************************************************************/
    private JTable m_table = null;
    
    /****************************************************************
     * The data actually loaded into the table.
     ****************************************************************/
    private SortedVector m_sortedData = null;
    
    /***********************************************************************
     * The direction of the sort.
     ***********************************************************************/
    private int m_sortDirection = 2;
    
    /***********************************************************************
     * The column we're sorting on.
     ***********************************************************************/
    private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
    
    /***********************************************************************
     * The number of fenced location animals that are owned.
     ***********************************************************************/
    private int m_ownedCount = 0;
    
    /***********************************************************************
     * The number of fenced location animals that are managed.
     ***********************************************************************/
    private int m_managedCount = 0;
    
    /***********************************************************************
     * The number of fenced location animals total (owned+managed).  This
     * is useful for keeping track of the total count such that we can
     * ask rather quickly what the total is.
     ***********************************************************************/
    private int m_totalCount = 0;
    
    /***********************************************************************
     * The current area ID.
     ***********************************************************************/
    private String m_areaId = "-1";
    
    /***********************************************************************
     * The current location ID.
     ***********************************************************************/
    private String m_locationId = "-1";
    
    /***********************************************************************
     * The current owner ID. This is the id of the "owner of the animals"
     * that we're currently looking at this stuff under.
     ***********************************************************************/
    private String m_ownerId = "0";

}
