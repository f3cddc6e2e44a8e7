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

public class HerdSteerTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * Defaults: filter 0, no stockers, no yearling check, every owner ("-1") and every group
     * (blank).
     */
    public HerdSteerTableModel(JTable theTable) {

        this(theTable,
                0,
                false,
                false,
                "-1",
                "");
    }

    /**
     * Builds the row set once, at construction. filterEnum 0 keeps steers in the herd for the year
     * and not dead. 1 keeps steers that died or were sold in the year but were not born in it. 2
     * keeps herd steers not born in the year. Any other value gives an empty table. The counts are
     * filled only here.
     */
    public HerdSteerTableModel(JTable theTable,
                               int filterEnum,
                               boolean includeStockers,
                               boolean includeYearlings,
                               String selectedOwner,
                               String selectedGroup) {

        m_filterEnum = filterEnum;

        JProgressBar bar = RanchManagerApplication.getProgressBar();

        // Put some text into the status bar.
        RanchManagerApplication.setStatusText(
                UIConstants.loadString("S_STATUS_LOADING_HERD_STEERS"));

        m_table = theTable;

        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();

        // Retrieve the data category.
        DataCategory category =
                RanchManagerDataModel.getInstance().retrieveDataCategory(
                "BeefAnimalCategory");

        // Get all of the beef animals that pass the selected filter.
        Vector assetsVector = new Vector(50, 25);
        Enumeration itemIds = category.getEntityIds();
        int selectedYear =
                RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // "today" drives the yearling test. A year after the current one skips that test, so
        // future years keep every steer.
        Date today = new Date();
        today.initializeToToday();

        // Get the year end date.
        Date yearEnd = new Date();
        // Dec 31 of the selected year. A sold steer stays in filter 0 only if its owner on that
        // date is managed.
        yearEnd.setYear(selectedYear);
        yearEnd.setMonth(12);
        yearEnd.setDay(31);

        // Set the values on the progress bar.
        bar.setValue(0);
        bar.setMinimum(0);
        // The maximum is the category count, so the bar reaches the end as the last entity is
        // read.
        bar.setMaximum(category.getCount());

        String itemId;
        BeefAnimal item;
        // Starts at 1, so the bar moves on every 10th entity (10, 20, ...), not on every item.
        int counter = 1;
        while (itemIds.hasMoreElements()) {

            itemId = (String) itemIds.nextElement();
            item = (BeefAnimal) category.loadEntity(itemId);

            // The owner test treats "-1" as every owner. Any other value must equal the unique id
            // of the owner for the selected year. The group test treats a blank group as every
            // group. The stored group is trimmed before comparing, but selectedGroup is not.
            if (m_filterEnum == 0) {

                // Do not push anything unless the steer is being managed.
                if (item.getGender() == 2 &&
                        item.isManagedForYear(selectedYear) &&
                        item.isInHeard(selectedYear) &&
                    (((!includeStockers && !item.isStocker()) ||
                        includeStockers)) &&
                        (!item.isSoldInYear(selectedYear) ||
                                item.getOwnerForDate(yearEnd).isManaged()) &&
                        (!item.isSoldInYear(selectedYear) ||
                                item.getOwnerForDate(yearEnd).isManaged()) &&
                        !item.hasDiedInYear(selectedYear) &&
                        (!includeYearlings ||
                                item.isAdult(today) ||
                                selectedYear > today.getYear()) &&
                        (selectedOwner.equals("-1") || (item.getOwnerForYear(selectedYear) != null &&
                                item.getOwnerForYear(selectedYear).getUniqueId()
                                        .equals(selectedOwner))) &&
                        (selectedGroup.trim().equals("") || item.getGroup().trim()
                                .equals(selectedGroup))) {
                    assetsVector.add(item);
                    // An owner id of "0" counts as owned. Any other owner, or no owner at all,
                    // counts as managed. Every kept row adds to the total, so total always equals
                    // owned plus managed.
                    if (item.getOwnerForYear(selectedYear) != null &&
                            item.getOwnerForYear(selectedYear).getUniqueId()
                                    .equals("0")) {
                        m_ownedCount = m_ownedCount + 1;
                    } else {
                        m_managedCount = m_managedCount + 1;
                    }
                    m_totalCount = m_totalCount + 1;
                }
            } else if (m_filterEnum == 1) {

                if (item.getGender() == 2 &&
                        (item.hasDiedInYear(selectedYear) ||
                                item.isSoldInYear(selectedYear)) &&
                        !item.isBornInYear(selectedYear) &&
                    (((!includeStockers && !item.isStocker()) ||
                        includeStockers)) &&
                        (!includeYearlings ||
                                item.isAdult(today) ||
                                selectedYear > today.getYear()) &&
                        (selectedOwner.equals("-1") || (item.getOwnerForYear(selectedYear) != null &&
                                item.getOwnerForYear(selectedYear).getUniqueId()
                                        .equals(selectedOwner))) &&
                        (selectedGroup.trim().equals("") || item.getGroup().trim()
                                .equals(selectedGroup))) {
                    assetsVector.add(item);
                    if (item.getOwnerForYear(selectedYear) != null &&
                            item.getOwnerForYear(selectedYear).getUniqueId()
                                    .equals("0")) {
                        m_ownedCount = m_ownedCount + 1;
                    } else {
                        m_managedCount = m_managedCount + 1;
                    }
                    m_totalCount = m_totalCount + 1;
                }
            } else if (m_filterEnum == 2) {

                // Do not push anything unless the steer is being managed.
                if (item.getGender() == 2 &&
                        item.isManagedForYear(selectedYear) &&
                        item.isInHeard(selectedYear) &&
                        !item.isBornInYear(selectedYear) &&
                    (((!includeStockers && !item.isStocker()) ||
                        includeStockers)) &&
                        (!includeYearlings ||
                                item.isAdult(today) ||
                                selectedYear > today.getYear()) &&
                        (selectedOwner.equals("-1") || (item.getOwnerForYear(selectedYear) != null &&
                                item.getOwnerForYear(selectedYear).getUniqueId()
                                        .equals(selectedOwner))) &&
                        (selectedGroup.trim().equals("") || item.getGroup().trim()
                                .equals(selectedGroup))) {
                    assetsVector.add(item);
                    if (item.getOwnerForYear(selectedYear) != null &&
                            item.getOwnerForYear(selectedYear).getUniqueId()
                                    .equals("0")) {
                        m_ownedCount = m_ownedCount + 1;
                    } else {
                        m_managedCount = m_managedCount + 1;
                    }
                    m_totalCount = m_totalCount + 1;
                }
            }

            if (counter % 10 == 0) {
                bar.setValue(counter++);
            } else {
                counter++;
            }
        }

        // Populate the initial data.
        populateInitialData(assetsVector);

        // Clear out the status text and progress bar.
        bar.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * This method adds a TableModelListener to this TableModel.
     *
     * @param listener The listener do add.
     */
    public void addTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * This method removes a TableModelListener to this TableModel.
     *
     * @param listener The listener to remove.
     */
    public void removeTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Returns the number of columns in the model. A JTable uses this method to determine how many
     * columns it should create and display by default.
     *
     * @return the number of columns in the model
     * @see #getRowCount
     */
    public int getColumnCount() {
        // Must stay in step with getColumnName, setSortingColumn, getSortingColumn, getHelpID and
        // getColumnWidth, which all use indexes 0 to 6.
        return 7;
    }

    /**
     * Returns the number of rows in the model. A JTable uses this method to determine how many rows
     * it should display. This method should be quick, as it is called frequently during rendering.
     *
     * @return the number of rows in the model
     * @see #getColumnCount
     */
    public int getRowCount() {
        return m_sortedData.size();
    }

    /**
     * Returns false. This is the default implementation for all cells.
     *
     * @param rowIndex The row whose value to query
     * @param columnIndex The column whose value to query
     * @return true if the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * This model does not support the editing of cells, so this method is empty.
     *
     * @param aValue The new value
     * @param rowIndex The row whose value is to be changed
     * @param columnIndex The column whose value is to be changed
     * @see #getValueAt
     * @see #isCellEditable
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {}

    /**
     * Returns BeefAnimal.class.
     *
     * @param columnIndex The cell column value
     * @return The class for the column.
     */
    public Class getColumnClass(int columnIndex) {
        // Every cell holds the whole BeefAnimal, so renderers pick the field to show by column.
        return BeefAnimal.class;
    }

    /**
     * Returns the value for the cell at columnIndex and rowIndex.
     *
     * @param columnIndex Column to return value for
     * @param rowIndex Row to return value for
     * @return The object value requested
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        BeefAnimalTableHolder item =
                (BeefAnimalTableHolder) m_sortedData.elementAt(rowIndex);
        // The column is ignored; the same animal is returned for every column of a row.
        return item.value;
    }

    /**
     * These localized names are also the keys that setSortingColumn matches, so two columns must
     * never load the same text.
     */
    public String getColumnName(int col) {

        switch (col) {

            case 0:
                return UIConstants.loadString("S_OWNER_TITLE");
            case 1:
                return UIConstants.loadString("S_ID_LABEL");
            case 2:
                return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
            case 3:
                return UIConstants.loadString("S_BIRTH_DATE_LABEL");
            case 4:
                return UIConstants.loadString("S_YEAR_LABEL");
            case 5:
                return UIConstants.loadString("S_BREED_LABEL");
            case 6:
                return UIConstants.loadString("S_MARK_LABEL");
            default:
                return "-?-";
        }
    }

    /**
     * This method sets the initial set of data in the table model.
     *
     * @param data The data to populate into the table.
     */
    public void populateInitialData(Vector data) {

        // Clears in place when possible. A SortedVector already in use keeps the ordering it was
        // built with.
        if (m_sortedData != null) {
            m_sortedData.removeAllElements();
        } else {
            m_sortedData = new SortedVector();
        }

        BeefAnimal item;
        BeefAnimalTableHolder newItem;
        for (int x = 0; x < data.size(); x++) {
            item = (BeefAnimal) data.elementAt(x);
            newItem = new BeefAnimalTableHolder(item);
            m_sortedData.addSortedElement(newItem);
        }

    }

    /**
     * This method sets the sort direction for the model (0 none, 1 ascending, 2 descending).
     *
     * @param direction The direction to sort.
     * @see #getSortDirection
     */
    public void setSortDirection(int direction) {

        // Re-setting the current direction does nothing. Direction 0 keeps the present order
        // rather than restoring the load order. An unknown direction is stored, but nothing is
        // resorted.
        if (direction != m_sortDirection) {

            m_sortDirection = direction;

            switch (m_sortDirection) {

                case 0:
                    break;

                case 1: {
                    // Get the selected items to save.
                    Vector selected = getSelectedRows();
                    resort();
                    reselectRows(selected);
                }
                // falls through
                case 2: {
                    // Get the selected items to save.
                    Vector selected = getSelectedRows();
                    resort();
                    reselectRows(selected);
                    break;
                }
                default:
                    return;
            }
        }
    }

    /**
     * This method returns the current sort direction.
     *
     * @return an int with the sort direction.
     */
    public int getSortDirection() {
        return m_sortDirection;
    }

    /**
     * This method sets the name of the column to sort by.
     *
     * @param name The name of the column.
     * @see #getSortingColumn
     */
    public void setSortingColumn(String name) {

        // Matching is done against localized header text. An unknown name keeps the previous sort
        // member, but the data is still resorted.
        if (getColumnName(0).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        }
        else if (getColumnName(1).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        } else if (getColumnName(2).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
        } else if (getColumnName(3).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
        } else if (getColumnName(4).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
        } else if (getColumnName(5).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BREED;
        } else if (getColumnName(6).equals(name)) {
            m_sortMember = BeefAnimalTableHolder.SORT_MARK;
        }

        // Resort the data.
        Vector selected = getSelectedRows();
        resort();
        reselectRows(selected);
    }

    /**
     * This method returns the sort column name.
     *
     * @return a String with the column name.
     */
    public String getSortingColumn() {

        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER){
            return getColumnName(0);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID) {
            return getColumnName(1);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT) {
            return getColumnName(2);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE) {
            return getColumnName(3);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_YEAR) {
            return getColumnName(4);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_BREED) {
            return getColumnName(5);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_MARK) {
            return getColumnName(6);
        }
        // Fallback when the sort member is unknown: report the ID column, the default sort member.
        return getColumnName(1);
    }

    /**
     * This method determines if a column is sortable.
     *
     * @param columnName The name of the column.
     * @return a boolean indicating if it is sortable.
     */
    public boolean isColumnSortable(String columnName) {
        return true;
    }

    /**
     * This method determines if this model is currently sorting.
     *
     * @return a boolean indicating if the model is sorting.
     */
    public boolean isSorting() {

        // Direction 0 means unsorted. Both 1 and 2 count as sorting.
        if (m_sortDirection != 0) {
            return true;
        }
        return false;
    }

    /**
     * This model does not support adding objects, so this method is empty.
     *
     * @param obj The object to add.
     */
    public void insertObject(Object obj) {
    }

    /**
     * This method returns the vector of new items added to the model.
     *
     * @return a Vector with the new items.
     */
    public Vector getNewItems() {
        // Returns null, not an empty Vector, because this model is read only. Callers must check
        // for null.
        return null;
    }

    /**
     * This method returns the vector of deleted items removed from the model.
     *
     * @return a Vector with the deleted items.
     */
    public Vector getDeletedItems() {
        return null;
    }

    /**
     * This method returns the vector of updated items in the model.
     *
     * @return a Vector with the updated items.
     */
    public Vector getUpdatedItems() {
        return null;
    }

    /**
     * This method returns all of the items in the model.
     *
     * @return a Vector with the model's current set of items.
     */
    public Vector getAllItems() {

        // The extra slot leaves room so the result never needs to grow.
        Vector all = new Vector(m_sortedData.size() + 1);

        BeefAnimalTableHolder item;

        for (int x = 0; x < m_sortedData.size(); x++) {

            item = (BeefAnimalTableHolder) m_sortedData.get(x);
            all.add(item.value);
        }
        return all;
    }

    /**
     * This model does not support updating objects, so this method is empty.
     *
     * @param obj The object to update.
     */
    public void updateObject(Object obj) {

    }

    /**
     * This method retrieves the object at the specified index.
     *
     * @param index The specified index.
     * @return an Object instance.
     */
    public Object getObjectAt(int index) {

        // Get the specified item.
        BeefAnimalTableHolder item =
                (BeefAnimalTableHolder) m_sortedData.elementAt(index);
        return item.value;
    }

    /**
     * This model does not support deleting rows, so this method is empty.
     *
     * @param rows The index of the rows to delete.
     */
    public void deleteRows(int[] rows) {}

    /**
     * This method returns the number of values that we have owned by the owner in the table model.
     *
     * @return an int with the owned count.
     */
    public int getOwnedCount() {
        return m_ownedCount;
    }

    /**
     * This method returns the number of values that we have managing in the table model.
     *
     * @return an int with the managed count.
     */
    public int getManagedCount() {
        return m_managedCount;
    }

    /**
     * This method returns the total number of values in the table model.
     *
     * @return an int with the total count.
     */
    public int getTotalCount() {
        return m_totalCount;
    }

    /**
     * No totals are supported, so the two getters below return null.
     */
    public boolean hasTotalsSupport() {
        return false;
    }

    public Hashtable getTableTotals() {
        return null;
    }

    public Hashtable getSelectedTotals() {
        return null;
    }

    /**
     * This method will fire a change event to inform listeners that the data in the table has been
     * changed.
     */
    protected void fireTableChangeEvent() {

        // Get the event to send out.
        TableModelEvent event = new TableModelEvent(this);
        TableModelListener listener;

        // Loop through each listener.
        for (int x = 0; x < m_tableChangeListeners.size(); x++) {

            // Send the event.
            listener = (TableModelListener) m_tableChangeListeners.elementAt(x);
            listener.tableChanged(event);
        }
    }

    /**
     * This method will resort the table data based on the current sort settings.
     */
    protected void resort() {

        // Direction 1 builds the SortedVector with argument 0, and direction 2 with argument 1.
        // The holders are reused, so the objects saved by getSelectedRows still match after the
        // swap. For direction 0, only listeners are notified.
        if (m_sortDirection == 1) {

            SortedVector newSort = new SortedVector(0);
            newSort.addSortedElements(m_sortedData);
            m_sortedData = newSort;
        } else if (m_sortDirection == 2) {

            SortedVector newSort = new SortedVector(1);
            newSort.addSortedElements(m_sortedData);
            m_sortedData = newSort;
        }

        // Notify the listeners of the new order.
        fireTableChangeEvent();
    }

    /**
     * Returns the holder objects, not indexes, so the selection survives a reorder. The table's
     * selected indexes must be valid in the current data.
     */
    protected Vector getSelectedRows() {

        // Get the selected rows.
        int[] selected = m_table.getSelectedRows();

        Vector items = new Vector(5, 3);

        for (int x = 0; selected != null && x < selected.length; x++) {
            items.addElement(m_sortedData.elementAt(selected[x]));
        }
        return items;
    }

    /**
     * Matches by identity (==), which works because resort reuses the same holder instances. A
     * holder that is not found leaves its slot at 0. The first index replaces the selection and
     * the rest extend it.
     */
    protected void reselectRows(Vector items) {

        // Populate an array with the selected indexes.
        int[] indexes = new int[items.size()];
        for (int x = 0; x < items.size(); x++) {
            for (int y = 0; y < m_sortedData.size(); y++) {
                if (items.elementAt(x) == m_sortedData.elementAt(y)) {
                    indexes[x] = y;
                }
            }
        }

        // Highlight each row for the indexes.
        if (indexes.length != 0) {

            ListSelectionModel model = m_table.getSelectionModel();
            for (int x = 0; x < indexes.length; x++) {
                if (x == 0) {
                    model.setSelectionInterval(indexes[x], indexes[x]);
                } else {
                    model.addSelectionInterval(indexes[x], indexes[x]);
                }
            }
        }
        else{
            // An empty saved selection clears the table's selection, so no stale highlight is
            // left.
            m_table.clearSelection();
        }
    }

    /**
     * Context-help ids by column. Column 6 maps to the notes id, although its header is the mark
     * label.
     */
    public String getHelpID(int column) {

        switch (column) {

            case 0:
                return "beef.herdSteers.csh.table.ownerColumn";
            case 1:
                return "beef.herdSteers.csh.table.idColumn";
            case 2:
                return "beef.herdSteers.csh.table.birthWeightColumn";
            case 3:
                return "beef.herdSteers.csh.table.birthDateColumn";
            case 4:
                return "beef.herdSteers.csh.table.yearColumn";
            case 5:
                return "beef.herdSteers.csh.table.breedColumn";
            case 6:
                return "beef.herdSteers.csh.table.notesColumn";
            default:
                return null;
        }
    }

    public int getColumnWidth(int column, int pageWidth) {

        switch (column) {

            case 0:
                return -1;
            case 1:
                return -1;
            case 2:
                return -2;
            case 3:
                return -2;
            case 4:
                return -2;
            case 5:
                return -1;
            case 6:
                return 110;
            default:
                return -2;
        }
    }

    /**
     * This class is an object holder / comparator for table data.
     */
    public class BeefAnimalTableHolder {
        /**
         * Sort member for owner.
         */
        public static final int SORT_OWNER = 0;

        /**
         * Sort member for ID.
         */
        public static final int SORT_ID = 1;
        /**
         * Sort member for birth weight.
         */
        public static final int SORT_BIRTH_WEIGHT = 2;

        /**
         * Sort member for birth date.
         */
        public static final int SORT_BIRTH_DATE = 3;

        /**
         * Sort member for year.
         */
        public static final int SORT_YEAR = 4;

        /**
         * Sort member for breed.
         */
        public static final int SORT_BREED = 5;

        /**
         * Sort member for the mark flags.
         */
        public static final int SORT_MARK = 6;
        /**
         * The value being stored.
         */
        public BeefAnimal value = null;

        /**
         * A constructor for this class.
         *
         * @param item The value to use.
         */
        public BeefAnimalTableHolder(Object item) {
            value = (BeefAnimal) item;
        }
        /**
         * This method will return the string version of this holder instance.
         *
         * @return a String with the value used in the comparison.
         */
        @Override
        public String toString() {

            // Keys are compared as text. "\0" separates the fields, so an earlier field decides
            // the order before later ones. The unique id ends most keys, which keeps equal names
            // apart.
            int ranchYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            switch (m_sortMember) {

                case SORT_OWNER:{

                    Owner owner = value.getOwnerForYear(ranchYear);
                    // A missing owner becomes "Z", which places owner-less animals after most real
                    // names.
                    String ownerName = owner != null ? owner.getDisplayName() : "Z";

                    StringBuffer buff = new StringBuffer(150);
                    buff.append(ownerName);

                    String ownerId = value.getOwnerForYear(ranchYear) == null ? "Z" : value.getOwnerForYear(ranchYear).getUniqueId() + "";

                    buff.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName()+"\0"+ownerId + "\0" + value.getUniqueId());
                    return buff.toString();
                }

                case SORT_ID:{
                    String val = value.getDisplayName();
                    StringBuffer buff = new StringBuffer(100);
                    buff.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
                    buff.append(val);
                    buff.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
                   return buff.toString();
                }
                case SORT_BIRTH_WEIGHT: {

                    // Pads to 10 digits so that text order matches numeric order: 85 gives
                    // "0000000085", which sorts before "0000000120". A value longer than 10
                    // characters gets no padding.
                    String val = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
                    StringBuffer buff = new StringBuffer(11);
                    for (int i = 0; i < 10 - val.length(); i++) {
                        buff.append("0");
                    }
                    buff.append(val);

                    return buff.toString() + "\0" + value.getUniqueId();
                }
                case SORT_BIRTH_DATE: {

                    String ownerId = value.getOwnerForYear(ranchYear) == null ? "Z" : value.getOwnerForYear(ranchYear).getUniqueId() + "";
                    // Relies on the Date's string form for the order. Ties fall back to the owner
                    // id, then the unique id.
                    return (value.getBirthDate() + "\0" + ownerId+ "\0" + value.getUniqueId());
                }
                case SORT_YEAR: {
                   // The cattle letter for the birth year leads the key, so animals group by year
                   // letter and then by the numeric part of the id.
                   return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"+value.getDisplayName()+"\0" + value.getUniqueId();
                }
                case SORT_BREED: {

                    Breed breed = value.getBreed();
                    // Breedless animals get a lower-case "z" prefix and the unique id only, with
                    // no name fields.
                    if (breed == null) {return "z" + value.getUniqueId();}
                    else {
                        return breed.getDisplayName() +RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"+value.getDisplayName()+"\0"+ value.getUniqueId();
                    }
                }
                case SORT_MARK: {

                    boolean isActive = true;
                    boolean calvedInYear = false;
                    boolean purchasedInYear = false;
                    boolean soldInYear = false;
                    boolean marked = false;
                    boolean treated = false;
                    boolean twin = false;

                    BeefAnimal animal = value;

                    // Active means still alive at the start of the following year.
                    if (!animal.isAlive(ranchYear + 1)) { isActive = false;}

                    if (animal.hasCalvedInYear(ranchYear)) { calvedInYear = true;}

                    if (animal.wasTreatedInYear(ranchYear)) { treated = true;}

                    if (animal.isPurchasedInYear(ranchYear)) { purchasedInYear = true;}
                    if (animal.isSoldInYear(ranchYear)) { soldInYear = true;}

                    if (animal.getMarkAnimal()) {marked = true;}

                    if (animal.isTwin()) { twin = true;}

                    // The flags are written as the words "true" and "false", so the text order
                    // compares them one by one in a fixed sequence. The twin flag follows the
                    // numeric id, not the other flags.
                    return isActive + "" + calvedInYear + "" + treated + "" + purchasedInYear + "" +soldInYear + ""+marked+"\0"+RanchCalculator.getNumericValue(value.getDisplayName())+twin +
                                    "\0"+value.getDisplayName() + value.getUniqueId();
                    }
                
                default:
                    return "";
            }
        }
    }
    /** The vector of table model listeners */
    private Vector m_tableChangeListeners = null;
    /** The table associated with this model */
    private JTable m_table = null;
    /** The table data. */
    private SortedVector m_sortedData = null;
    /** The sort direction. */
    private int m_sortDirection = 2;
    /** The sort member index. */
    private int m_sortMember = 1;
    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    private int m_filterEnum = 0;
}
