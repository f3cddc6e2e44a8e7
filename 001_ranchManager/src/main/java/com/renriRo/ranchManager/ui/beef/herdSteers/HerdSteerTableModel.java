package com.renriRo.ranchManager.ui.beef.herdSteers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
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

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A Table Model class for herd steers.
 */
public class HerdSteerTableModel implements RanchManagerTableModel, PrintableTableModel
{
    /**
     * Creates a model with the default filter settings
     */
    public HerdSteerTableModel(JTable table)
    {
        // These defaults mean the herd filter, stockers and yearlings options off, owner "-1" (no
        // owner filter) and group "" (no group filter).
        this(table, 0, false, false, "-1", "");
    }

    /**
     * HerdSteerTableModel constructor
     */
    public HerdSteerTableModel(JTable table, int filterEnum, boolean showStockers, boolean showYearlings, String owner, String group)
    {
        m_filterEnum = filterEnum;
        JProgressBar progress = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_STEERS"));
        m_table          = table;
        m_tableChangeListeners = new Vector<>(5,3);
        m_sortedData     = new SortedVector();

        // Get the data
        DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        Vector items = new Vector<>(50,25);
        Enumeration  e = category.getEntityIds();
        BeefAnimal steer;
        // currentYear is the year selected in the application frame and may differ from the year
        // of today.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date today = new Date(); today.initializeToToday();
        // Owner checks on endOfYear use the owner on the last day of currentYear, not the owner on
        // the current date.
        Date endOfYear = new Date();      // Used to look up the owner at the end of the year

        // Set the last day of the current year as the temp date
        endOfYear.setYear(currentYear);
        endOfYear.setMonth(12);
        endOfYear.setDay(31);

        progress.setValue(0);
        progress.setMinimum(0);
        // The maximum is the category size because every entity is visited, including those the
        // filter rejects.
        progress.setMaximum(category.getCount());

        // Go through each item and add it if the correct conditions are met... For the herd filter, the steer must be managed,
        // and in herd, and not sold this year (unless its owner at year end is managed), and not dead... For the removed filter,
        // the steer must have died, or been sold this year, and not born this year.
        int counter = 1;
        String id = null;
        while(e.hasMoreElements())
        {
            id = (String) e.nextElement();
            steer = (BeefAnimal) category.loadEntity(id);
            // 0 is the herd filter, 1 the died-or-sold filter, and 2 the herd filter without
            // steers born this year. Any other value adds no rows and leaves all counts at zero.
            if (m_filterEnum == 0)
            {
                if ( (steer.getGender() == 2) &&
                     (steer.isManagedForYear(currentYear))  &&     // The steer must be managed this year
                     (steer.isInHeard(currentYear)) &&     // the steer must be in heard, and...
                     ( (!showStockers && ! steer.isStocker()) || (showStockers)) && // the steer must either not be a stocker, or the display stockers option must be checked
                     ( (!steer.isSoldInYear(currentYear)) || (steer.getOwnerForDate(endOfYear).isManaged())) &&  // the steer must either not be sold this year, or its owner at year end must be managed
                     ( (!steer.isSoldInYear(currentYear)) || (steer.getOwnerForDate(endOfYear).isManaged())) &&  // the steer must either not be sold this year, or its owner at year end must be managed
                     ( ! steer.hasDiedInYear(currentYear)) &&
                     ( (!showYearlings) || (showYearlings) && ((steer.isAdult(today)) || ( currentYear > today.getYear()))) &&    // If the yearlings option is set, then the steer must be adult
                     ( (owner.equals("-1")) || (steer.getOwnerForYear(currentYear) != null && steer.getOwnerForYear(currentYear).getUniqueId().equals(owner))) &&                // If we are filtering on a specific owner, then the steer must belong to that owner
                     ( (group.trim().equals("")) || steer.getGroup().trim().equals(group)))                                        // If we are filtering on a specific group, then the steer must be in that group
                  {
                        // The steer is alive in the given year, and we are displaying it... Add it
                        items.add(steer);
                        // A steer with no owner for currentYear goes into m_managedCount. Only
                        // owner id "0" counts as owned, and m_totalCount always equals the two
                        // counts together.
                        if ((steer.getOwnerForYear(currentYear) != null ) && (steer.getOwnerForYear(currentYear).getUniqueId().equals("0")))
                            m_ownedCount++;
                        else
                            m_managedCount++;
                        m_totalCount++;
                    }
            }
            else if (m_filterEnum == 1)
            {
                if ((steer.getGender() == 2) &&
                     ((steer.hasDiedInYear(currentYear)) || (steer.isSoldInYear(currentYear)))     && // the steer must either have died in the heard, OR it must be sold this year
                     ( ! steer.isBornInYear(currentYear)) &&       // The steer must not have been born this year
                     ( (!showStockers && ! steer.isStocker()) || (showStockers)) && // the steer must either not be a stocker, or the display stockers option must be checked
                     ( (!showYearlings) || (showYearlings) && ((steer.isAdult(today)) || ( currentYear > today.getYear())))   &&              // If the yearlings option is set, then the steer must be adult
                     ( (owner.equals("-1")) || (steer.getOwnerForYear(currentYear) != null && steer.getOwnerForYear(currentYear).getUniqueId().equals(owner))) &&
                     ( (group.trim().equals("")) || (steer.getGroup().trim().equals(group))))
                {
                    items.add(steer);
                    if ((steer.getOwnerForYear(currentYear) != null ) && (steer.getOwnerForYear(currentYear).getUniqueId().equals("0")))
                        m_ownedCount++;
                    else
                        m_managedCount++;
                    m_totalCount++;
                }
            }
            else if (m_filterEnum == 2)
            {
                if ( (steer.getGender() == 2) &&
                     (steer.isManagedForYear(currentYear))  &&     // The steer must be managed this year
                     (steer.isInHeard(currentYear)) &&     // the steer must be in heard, and...
                     ( ! steer.isBornInYear(currentYear)) &&    // The steer must not be born in the given year
                     ( (!showStockers && ! steer.isStocker()) || (showStockers)) && // the steer must either not be a stocker, or the display stockers option must be checked
                     ( (!showYearlings) || (showYearlings) && ((steer.isAdult(today)) || ( currentYear > today.getYear())))  &&              // If the yearlings option is set, then the steer must be adult
                     ( (owner.equals("-1")) || (steer.getOwnerForYear(currentYear) != null && steer.getOwnerForYear(currentYear).getUniqueId().equals(owner))) &&
                     ( (group.trim().equals("")) || steer.getGroup().trim().equals(group)))
                {
                    items.add(steer);
                    if ((steer.getOwnerForYear(currentYear) != null ) && (steer.getOwnerForYear(currentYear).getUniqueId().equals("0")))
                        m_ownedCount++;
                    else
                        m_managedCount++;
                    m_totalCount++;
                }
            }

            // Update the progress bar
            if (counter % 10 == 0)
            {
                progress.setValue(counter++);
            }
            else
                counter++;
        }

        // Populate the initial data in the table
        populateInitialData(items);
        // The bar and status text are reset after loading so they do not keep showing this load.
        progress.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Calling this method will result in the given object registering itself as a Table Change Listener that will be notified whenever anything
     * in the table changes
     */
    public void addTableModelListener(TableModelListener listener)
    {
        // Listeners are kept in a Vector, so a listener added twice is notified twice.
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * Calling this method will result in the given object no longer being notified of changes in the table
     */
    public void removeTableModelListener(TableModelListener listener)
    {
        // removeElement removes only the first occurrence of a listener.
        m_tableChangeListeners.removeElement(listener);
    }

    public int getColumnCount()
    {
        // This must match the columns handled by getColumnName, getHelpID and getColumnWidth.
        return 7;
    }

    /**
     * Returns the number of rows in the table
     */
    public int getRowCount()
    {
        return (m_sortedData.size());
    }

    /**
     * Returns true if the cell should be editable by the table.
     */
    public boolean isCellEditable(int row, int col)
    {
        // Nothing is editable, which is consistent with setValueAt being empty.
        return false;
    }

    /**
     * Returns the type of class in this column
     */
    public Class getColumnClass(final int col)
    {
        // All columns report BeefAnimal so one renderer can handle the animal object for every
        // column.
        return BeefAnimal.class;
    }

    /**
     * Returns the value at the given row/column.
     */
    public Object getValueAt(final int row, final int col)
    {
        // Every column returns the whole animal, matching getColumnClass. Which field is shown is
        // left to the renderer.
        BeefAnimalTableHolder item = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
        return (item.value);
    }

    /**
     * Returns the column name at the given index.  The column indicies populated are as follows...
     *
     *     |------|------------|--------------|----------|------|-------|------|
     *     | OWNER| ANIMAL ID  | BIRTH WEIGHT | BIRTHDATE| YEAR | BREED | MARK |
     *     |------|------------|--------------|----------|------|-------|------|
     *
     * @param column The column number whose name will be returned
     * @return String The name of the column number passed in
     */
    public String getColumnName(final int column)
    {
        // setSortingColumn and getSortingColumn match on these titles, so the titles must stay
        // unique.
        if (column == 0)
            return (UIConstants.loadString("S_OWNER_TITLE"));
        else if (column == 1)
            return (UIConstants.loadString("S_ID_LABEL"));
        else if (column == 2)
            return (UIConstants.loadString("S_BIRTH_WEIGHT_HEADER"));
        else if (column == 3)
            return (UIConstants.loadString("S_BIRTH_DATE_LABEL"));
        else if (column == 4)
            return (UIConstants.loadString("S_YEAR_LABEL"));
        else if (column == 5)
            return (UIConstants.loadString("S_BREED_LABEL"));
        else if (column == 6)
            return (UIConstants.loadString("S_MARK_LABEL"));
        else
            return "-?-";
    }

    /**
     * Sets the initial data in the items to be displayed
     * @param items The list of items to be displayed
     */
    public void populateInitialData(final Vector items)
    {
        // Clear out any existing data... use a sorted vector so it's always in sorted order...
        if (m_sortedData != null)
            m_sortedData.removeAllElements();
        else
            m_sortedData = new SortedVector();

        // Each animal is wrapped in a holder so its sort key can follow the current sort column.
        for(int i = 0; i < items.size(); i++)
        {
            BeefAnimal newAnimal = (BeefAnimal) items.elementAt(i);
                    BeefAnimalTableHolder newItem = new BeefAnimalTableHolder(newAnimal);

                    // The newItem is being inserted, sort it accordingly
                    m_sortedData.addSortedElement(newItem);
        }
    }

    /**
     * Sets the sort direction.  Valid values are
     *
     *   0 - sorting off
     *   1 - ascending
     *   2 - descending
     */
    public void setSortDirection(final int sortDir)
    {
        // Returning when nothing changed avoids a resort and a table change event.
        if (sortDir == m_sortDirection)
            return;

        m_sortDirection = sortDir;
        switch(m_sortDirection)
        {
            // Turning sorting off keeps the current row order and fires no event.
            case 0:
                // Do nothing...
                break;
            case 1:
            {
                // The selection is captured as objects before resort() and restored afterwards,
                // because row positions change when the data is reordered.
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

    /**
     * Returns the sort direction.  Valid values are
     *
     *   0 - sorting off
     *   1 - ascending
     *   2 - descending
     */
    public int getSortDirection()
    {
        return(m_sortDirection);
    }

    /**
     * Sets the sorting column.  The sorting column valid values are determined by the getColumnName() method.
     * The column names must be unique (i.e. you cannot have two columns with the same name) in order for this method to work.
     */
    public void setSortingColumn(final String columnName)
    {
        // An unknown name leaves m_sortMember unchanged, but the data is still resorted and the
        // selection restored.
        if (getColumnName(0).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        else if (getColumnName(1).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        else if (getColumnName(2).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
        else if (getColumnName(3).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
        else if (getColumnName(4).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
        else if (getColumnName(5).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_BREED;
        else if (getColumnName(6).equals(columnName))
            m_sortMember = BeefAnimalTableHolder.SORT_MARK;

        // Re-sort the data
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * This method returns the column which table is currently being sorted by.
     */
    public String getSortingColumn()
    {
        // An unknown m_sortMember reports the ID column.
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
            return(getColumnName(0));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID)
            return(getColumnName(1));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT)
            return(getColumnName(2));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE)
            return(getColumnName(3));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_YEAR)
            return(getColumnName(4));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BREED)
            return(getColumnName(5));
        else if (m_sortMember == BeefAnimalTableHolder.SORT_MARK)
            return(getColumnName(6));
        else
        {
            // Sort by ID
            return(getColumnName(1));
        }
    }

    /**
     * Returns true if the given column name is sortable.  This model returns true for all columns.
     */
    public boolean isColumnSortable(final String columnName)
    {
        return(true);
    }

    /**
     * This method returns true if the table is currently sorting, i.e. the sort direction is not off.
     */
    public boolean isSorting()
    {
        // Only direction 0 means not sorting.
        if (m_sortDirection == 0)
            return(false);
        else
            return(true);
    }

    /**
     * This method does nothing since the data cannot be added from here
     */
    public void insertObject(final Object item)
    {
    }

    /**
     * This method does nothing since this list cannot be edited from here
     */
    public void setValueAt(Object value, int row, int col)
    {
    }

    /**
     * This method does nothing since this list cannot be edited from here
     */
    public void updateObject(final Object obj)
    {
    }

    /**
     * This method does nothing since rows cannot be deleted from here
     */
    public void deleteRows(final int[] selRows)
    {
    }

    /**
     * New items are not tracked by this model, so null is returned.
     */
    public Vector getNewItems()
    {
        // Callers must allow for null here, since this model does not track changes.
        return(null);
    }

    /**
     * Deleted items are not tracked by this model, so null is returned.
     */
    public Vector getDeletedItems()
    {
        return(null);
    }

    /**
     * Updated items are not tracked by this model, so null is returned.
     */
    public Vector getUpdatedItems()
    {
        return(null);
    }

    /**
     * Returns a list of all items currently being displayed in the table.
     */
    public Vector getAllItems()
    {
        // The capacity is one more than the current size, so it is never zero even for an empty
        // table.
        Vector results = new Vector<>(m_sortedData.size() + 1);
        for(int i = 0; i < m_sortedData.size(); i++)
        {
            results.add(((BeefAnimalTableHolder) m_sortedData.get(i)).value);
        }
        return(results);
    }

    /**
     * Returns an Object at the given row
     */
    public Object getObjectAt(final int row)
    {
        return(((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value);
    }

    /**
     * Returns the number of owned animals in this table model
     */
    public int getOwnedCount()
    {
        return(m_ownedCount);
    }

    /**
     * Returns the number of managed animals in this table model
     */
    public int getManagedCount()
    {
        return(m_managedCount);
    }

    /**
     * Returns the total number of animals in this table model
     */
    public int getTotalCount()
    {
        return(m_totalCount);
    }

    /**
     * Fires table change events to all listeners registered with this model
     */
    protected void fireTableChangeEvent()
    {
        // An event built from the source alone tells listeners that all rows may have changed,
        // which a reorder needs.
        TableModelEvent event = new TableModelEvent(this);
        TableModelListener l;
        for(int i = 0; i < m_tableChangeListeners.size(); i++)
        {
            l = (TableModelListener) m_tableChangeListeners.elementAt(i);
            l.tableChanged(event);
        }
    }

    /**
     * Applies sort to the internal data
     */
    protected void resort()
    {
        // Direction 1 maps to SortedVector(0) and direction 2 to SortedVector(1). With direction 0
        // the data is left as is, but the change event is still fired.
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

        // Table needs to be resorted.  Notify object of table changes...
        fireTableChangeEvent();
    }

    /**
     * Returns a list of selected rows in the underlying SortedVector object
     */
    protected Vector getSelectedRows()
    {
        // The view indices are used directly as positions in m_sortedData, so view order and model
        // order must match.
        int [] indices = m_table.getSelectedRows();
        Vector selectedRows = new Vector<>(5,3);
        for(int i = 0; indices != null && i < indices.length; i++)
                selectedRows.addElement(m_sortedData.elementAt(indices[i]));
        return(selectedRows);
    }

    /**
     * Takes the given objects and selects them in the table
     */
    protected void reselectRows(final Vector selectedObjects)
    {
        int  [] indices;
        indices = new int[selectedObjects.size()];
        // For each item on the table, see if it is selected in the passed in list
        for(int i = 0; i < selectedObjects.size(); i++)
        {
            for(int c = 0; c < m_sortedData.size(); c++)
            {
                // If the current item in the table is selected in the passed in list
                if (selectedObjects.elementAt(i) == m_sortedData.elementAt(c))
                {
                    indices[i] = c;
                }
            }
        }
        // With no previously selected objects, the selection is cleared.
        if (indices.length != 0)
        {
            ListSelectionModel model = m_table.getSelectionModel();
            for(int c = 0; c < indices.length; c++)
            {
                // The first index replaces any existing selection and the rest are added to it, so
                // the previous selection does not carry over.
                if (c == 0)
                    model.setSelectionInterval(indices[c], indices[c]);
                else
                    model.addSelectionInterval(indices[c], indices[c]);
            }
        }
        else
            m_table.clearSelection();
    }

    /**
     * This method returns the help ID for the give column
     */
    public String getHelpID(final int column)
    {
        // Columns outside 0–6 have no help id and return null.
        switch(column)
        {
            case 0: return("beef.herdSteers.csh.table.ownerColumn");
            case 1: return("beef.herdSteers.csh.table.idColumn");
            case 2: return("beef.herdSteers.csh.table.birthWeightColumn");
            case 3: return("beef.herdSteers.csh.table.birthDateColumn");
            case 4: return("beef.herdSteers.csh.table.yearColumn");
            case 5: return("beef.herdSteers.csh.table.breedColumn");
            // Column 6 is headed MARK but uses the notes help id.
            case 6: return("beef.herdSteers.csh.table.notesColumn");
            default: return(null);
        }
    }

    /**
     * This method returns the suggested column width for printing the given column number.  Negative values are
     * sizing codes rather than fixed widths.
     */
    public int getColumnWidth(final int column, final int pageWidth)
    {
        switch(column)
        {
            // -1 and -2 are sizing codes for the print layout. Only column 6 gets a fixed width of
            // 110.
            case 0: return(-1);
            case 1: return(-1);
            case 2: return(-2);
            case 3: return(-2);
            case 4: return(-2);
            case 5: return(-1);
            case 6: return(110);
            default: return(-2);
        }
    }

    /**
     * Private member that allows us to be notified whenever there are changes in the data in the table
     */
    private Vector m_tableChangeListeners = null;
    /**
     * The JTable object that we use for getting the selected rows - important for sorting
     */
    private JTable m_table = null;
    /**
     * Container for the display data
     */
    private SortedVector m_sortedData = null;
    /**
     * The direction of the sort
     */
    private int m_sortDirection = 2;
    /**
     * The column being sorted by
     */
    private int m_sortMember  = BeefAnimalTableHolder.SORT_ID;

    /**
     * The count statistics for animals that are owned in this table
     */
    private int m_ownedCount = 0;
    /**
     * The count statistics for animals that are managed in this table
     */
    private int m_managedCount = 0;
    /**
     * The total number of animals in this table
     */
    private int m_totalCount = 0;

    /** Allows us to determine whether we will show sold and died animals or not **/
    private int m_filterEnum = 0;

    /**
     * Inner class contains extra sorting information about the animals within the model
     */
    public class BeefAnimalTableHolder
    {
        /**
         * Constants used to determine the source of the sort
         */
        public static final int SORT_OWNER = 0;
        public static final int SORT_ID = 1;
        public static final int SORT_BIRTH_WEIGHT = 2;
        public static final int SORT_BIRTH_DATE = 3;
        public static final int SORT_YEAR = 4;
        public static final int SORT_BREED = 5;
        public static final int SORT_MARK = 6;

        public BeefAnimal  value   = null;

        /**
         * The value is cast on entry, so a non-BeefAnimal fails here rather than later during
         * sorting.
         */
        public BeefAnimalTableHolder(final Object value)
        {
            this.value = (BeefAnimal) value;
        }

        public String toString()
        {
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            // The key is chosen by the enclosing model's m_sortMember, so every holder's string
            // changes when the sort column changes. Each resort rebuilds m_sortedData after such a
            // change.
            switch(m_sortMember)
            {
                case SORT_OWNER:
                    Owner owner = value.getOwnerForYear(currentYear);
                    // A missing owner gives "Z", which places such animals after most owner names
                    // that start with an uppercase letter.
                    String ownerString = (owner != null ? owner.getDisplayName() : "Z");
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
                    String ownerID = (value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "");
                    // Fields are joined with "\0", the lowest char, so a shorter field orders
                    // before a longer one that shares its prefix. For example, "A\0..." comes
                    // before "AB\0...". The unique id is last so two animals with the same display
                    // name still get different keys.
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
                    return(buffer.toString());
                case SORT_ID:
                    String stringVal = value.getDisplayName();
                    buffer = new StringBuffer(100);
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0");
                    buffer.append(stringVal);
                    // Birth year and unique id follow the name, so equal display names are ordered
                    // by birth year.
                    buffer.append("\0" + value.getBirthDate().getYear() + "" + "\0" + value.getUniqueId());
                    return buffer.toString();
                case SORT_BIRTH_WEIGHT:
                    stringVal = RanchCalculator.getNumericValue((value.getBirthWeight() + ""));
                    buffer = new StringBuffer(11);
                    // Pad with leading zeros so the weights sort numerically
                    for(int i = 0; i < 10 - stringVal.length(); i++)
                        buffer.append("0");
                    buffer.append(stringVal);
                    return buffer.toString() + "\0" + value.getUniqueId();
                case SORT_BIRTH_DATE:
                    ownerID = (value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "");
                    // Birth date text comes first, then the owner id ("Z" when there is no owner),
                    // then the unique id.
                    return ( (value.getBirthDate() + "\0" + ownerID + "\0" + value.getUniqueId()));
                // The birth-year letter leads, so rows group by birth year and then by the numeric
                // part of the display name.
                case SORT_YEAR : return ((RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + value.getUniqueId()));
                case SORT_BREED :
                    Breed breed = value.getBreed();
                    if (breed == null)
                        return ("z" + value.getUniqueId());
                    else
                        return (breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + value.getUniqueId());
                case SORT_MARK :
                {
                    // Each flag defaults to the value used when its condition does not hold for
                    // currentYear.
                    boolean alive = true, newBorn = false, purchased = false, sold = false, marked = false, hasNotes = false, isTwin = false;

                    BeefAnimal selectedCow = value;
                    // Being alive is tested against the following year, so an animal that dies
                    // during currentYear counts as not alive.
                    if (!selectedCow.isAlive(currentYear + 1))
                        alive = false;
                    if (selectedCow.hasCalvedInYear(currentYear))
                        newBorn = true;
                    if (selectedCow.wasTreatedInYear(currentYear))
                        hasNotes = true;
                    if (selectedCow.isPurchasedInYear(currentYear))
                        purchased = true;
                    if (selectedCow.isSoldInYear(currentYear))
                        sold = true;
                    if (selectedCow.getMarkAnimal())
                        marked = true;
                    if (selectedCow.isTwin())
                        isTwin = true;

                    // The flags are concatenated as "true"/"false" text, so "false" sorts before
                    // "true" in each position. Their order here (alive, newBorn, hasNotes,
                    // purchased, sold, marked) sets the grouping priority.
                    String sortKey = alive + "" + newBorn + hasNotes + purchased + sold + marked;
                    sortKey += "\0" + RanchCalculator.getNumericValue(value.getDisplayName()) +
                            "" + isTwin + "\0" + value.getDisplayName() + value.getUniqueId();

                    return(sortKey);
                }
                default: return("");
            }
        }
    }

    /** Does this model support totals? We do not by default **/
    public boolean hasTotalsSupport()
    {
        // Because this returns false, getTableTotals and getSelectedTotals return null.
        return false;
    }

    /** Returns a list of table totals for use from the model.  This model has no totals, so null is returned. **/
    public Hashtable getTableTotals()
    {
        return null;
    }

    /** Returns a list of table totals for the rows that are currently _selected_.  This model has no totals, so null is returned. **/
    public Hashtable getSelectedTotals()
    {
        return null;
    }
}
