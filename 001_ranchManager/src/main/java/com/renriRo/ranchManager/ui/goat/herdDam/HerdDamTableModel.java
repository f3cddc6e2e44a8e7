package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * Table model that lists the female goats of the herd (the herd dams) in a
 * JTable, sorted by the selected column.
 */
public class HerdDamTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * Constructor that builds the table model from the goats in the data model,
     * using the default filter and leaving out stockers.
     * 
     * @param table
     *            The table that is to be populated.
     */
    public HerdDamTableModel(JTable table) {
        this(table, 2, false);
    }

    /**
     * Constructor that builds the table model from the goats in the data model
     * that pass the given filter.
     * 
     * @param table
     *            The table that is to be populated.
     * @param filterEnum
     *            The filter type used to select the animals.
     * @param includeStockers
     *            True if stockers are to be included.
     */
    public HerdDamTableModel(JTable table, int filterEnum, boolean includeStockers) {
        super();
        m_filterEnum = filterEnum;
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS"));
        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
        Vector animals = new Vector(50, 25);
        Enumeration goatIds = goatCategory.getEntityIds();
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        progressModel.setMaximum(goatCategory.getCount());
        int count = 1;

        String id = null;
        while (goatIds.hasMoreElements()) {
            id = (String) goatIds.nextElement();
            if (!filterAnimal(id, includeStockers)) {
                GoatAnimal animal = (GoatAnimal) goatCategory.loadEntity(id);
                animals.add(animal);
                if (animal.getOwnerForYear(currentYear) == null
                        || !animal.getOwnerForYear(currentYear).getUniqueId().equals("0")) {
                    m_managedCount++;
                } else {
                    m_ownedCount++;
                }
                m_totalCount++;
            }
            if (count % 10 == 0) {
                progressModel.setValue(count++);
            } else {
                count++;
            }
        }
        populateInitialData(animals);
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }

    /**
     * Method that determines if an animal is left out of the table.
     * 
     * @param id
     *            The id of the animal to check.
     * @param includeStockers
     *            True if stockers are to be included.
     * 
     * @return True if the animal is filtered out; otherwise, false.
     */
    public boolean filterAnimal(String id, boolean includeStockers) {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date currentDate = new Date();
        currentDate.setYear(currentYear);
        currentDate.setMonth(12);
        currentDate.setDay(31);
        DataCategory goatCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
        GoatAnimal animal = (GoatAnimal) goatCategory.loadEntity(id);
        if (m_filterEnum == 0) {
            if (animal.getGender() == 1
                    && animal.isManagedForYear(currentYear)
                    && animal.isInHeard(currentYear)
                    && (includeStockers || !animal.isStocker())
                    && (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(currentDate).isManaged())
                    && !animal.hasDiedInYear(currentYear))
                return false;
        } else if (m_filterEnum == 1) {
            if (animal.getGender() == 1
                    && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear))
                    && (includeStockers || !animal.isStocker()))
                return false;
        } else if (m_filterEnum == 2) {
            if (animal.getGender() == 1
                    && animal.isManagedForYear(currentYear)
                    && animal.isInHeard(currentYear)
                    && (includeStockers || !animal.isStocker()))
                return false;
        }

        return true;
    }

    /**
     * Method that adds a table model change listener in order to receive event
     * notifications.
     * 
     * @param modelListener
     *            A table model change listener to receive change notifications.
     */
    public void addTableModelListener(TableModelListener modelListener) {
        m_tableChangeListeners.addElement(modelListener);
    }

    /**
     * Method that removes the table model change listener from receiving event
     * notifications.
     * 
     * @param modelListener
     *            A table model change listener to receive change notifications.
     */
    public void removeTableModelListener(TableModelListener modelListener) {
        m_tableChangeListeners.removeElement(modelListener);
    }

    /**
     * Method that retrieves the table column count.
     * 
     * @return The column count.
     */
    public int getColumnCount() {
        return 7;
    }

    /**
     * Method that retrieves the row count.
     * 
     * @return The row count.
     */
    public int getRowCount() {
        return m_sortedData.size();
    }

    /**
     * Method that returns the flag that determines if the ranch manager
     * application will show an input dialog for a particular table cell.
     * 
     * @param row
     *            The row index.
     * @param col
     *            The column index.
     * 
     * @return True if the user is allowed to edit the cell contents; otherwise,
     *         false.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Method that retrieves the class type of objects in a particular column of
     * the table.
     * 
     * @param col
     *            The column index.
     * 
     * @return The class type of objects in a particular column.
     */
    public Class getColumnClass(int col) {
        return GoatAnimal.class;
    }

    /**
     * Method that retrieves a cell value for a particular cell value.
     * 
     * @param row
     *            The row index.
     * @param col
     *            The column index.
     * 
     * @return The cell value.
     */
    public Object getValueAt(int row, int col) {
        GoatAnimalTableHolder itemHolder = (GoatAnimalTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;
    }

    /**
     * Method that retrieves the name of a particular table column.
     * 
     * @param column
     *            The column whose name should be returned.
     * 
     * @return The name of the column.
     */
    public String getColumnName(int column) {
        if (column == 0) {
            return UIConstants.loadString("S_OWNER_TITLE");
        } else if (column == 1) {
            return UIConstants.loadString("S_ID_LABEL");
        } else if (column == 2) {
            return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
        } else if (column == 3) {
            return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        } else if (column == 4) {
            return UIConstants.loadString("S_YEAR_LABEL");
        } else if (column == 5) {
            return UIConstants.loadString("S_BREED_LABEL");
        } else if (column == 6){
            return UIConstants.loadString("S_MARK_LABEL");
        } else {
            return "-?-";
        }
    }

    /**
     * Method that builds a sorted list of records that are to be displayed in
     * the table. The list determines how many elements there are therefore is
     * the central part of the table model logic.
     * 
     * @param data
     *            A vector of data objects representing the initial list of
     *            elements to build the internal list from.
     */
    public void populateInitialData(java.util.Vector data) {

        // clear current data.
        if (m_sortedData != null) {
            m_sortedData.removeAllElements();
        } else {
            m_sortedData = new SortedVector();
        }

        // add all the data elements to the local list.
        GoatAnimal item;
        GoatAnimalTableHolder animalHolder;
        for (int idx = 0; idx < data.size(); idx++) {

            // read in individual data item.
            item = (GoatAnimal) data.elementAt(idx);

            // create a new holder and use it to build the sorted list.
            animalHolder = new GoatAnimalTableHolder(item);
            m_sortedData.addSortedElement(animalHolder);
        }
    }

    /**
     * Method that takes care of setting the sort direction for the table rows.
     * 
     * @param sortDirection
     *            The sort direction to use for table rows.
     */
    public void setSortDirection(int sortDirection) {

        // check for new direction.
        if (sortDirection == m_sortDirection) {
            return;
        }
        // set the direction.
        m_sortDirection = sortDirection;

        // now fix the sort order.
        Vector selectedRows;
        switch (m_sortDirection) {
        case 0:
            break;
        case 1:
            selectedRows = getSelectedRows();
            resort();
            reselectRows(selectedRows);
        case 2:
            selectedRows = getSelectedRows();
            resort();
            reselectRows(selectedRows);
            break;
        default:
            break;
        }
    }

    /**
     * Method that retrieves the sort direction currently in use for the table
     * rows.
     * 
     * @return The sort direction to use for table rows.
     */
    public int getSortDirection() {

        return m_sortDirection;
    }

    /**
     * Method that takes care of setting the sorting column for the table rows.
     * 
     * @param columnName
     *            The name of the table column to sort on.
     */
    public void setSortingColumn(String columnName) {

        // based on the column name get the column constant.
        if (getColumnName(0).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_OWNER;
        } else if (getColumnName(1).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_ID;
        } else if (getColumnName(2).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_WEIGHT;
        } else if (getColumnName(3).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_DATE;
        } else if (getColumnName(4).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_YEAR;
        } else if (getColumnName(5).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_BREED;
        } else if (getColumnName(6).equals(columnName)) {
            m_sortMember = GoatAnimalTableHolder.SORT_MARK;
        }

        // re-sort and fire table changed event.
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Method that retrieves the sorting column for the table rows.
     * 
     * @return The name of the table column that is being used as the sort
     *         member.
     */
    public String getSortingColumn() {

        if (m_sortMember == GoatAnimalTableHolder.SORT_OWNER) {
            return getColumnName(0);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_ID) {
            return getColumnName(1);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_WEIGHT) {
            return getColumnName(2);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_DATE) {
            return getColumnName(3);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_YEAR) {
            return getColumnName(4);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_BREED) {
            return getColumnName(5);
        } else if (m_sortMember == GoatAnimalTableHolder.SORT_MARK) {
            return getColumnName(6);
        }

        return getColumnName(GoatAnimalTableHolder.SORT_ID);
    }

    /**
     * Method that returns the flag that determines if the passed in column is
     * to be sortable or not.
     * 
     * @param columnName
     *            The name of the table column that is being used as the sort
     *            member.
     * 
     * @return True if the user can sort on this column; otherwise, false.
     */
    public boolean isColumnSortable(String columnName) {
        return true;
    }

    /**
     * Method that retrieves the sorting state for the type model. This is true
     * if the table model is currently sorted using any type of criteria;
     * otherwise, it is false.
     * 
     * @return True if model uses sorting.
     */
    public boolean isSorting() {
        if (m_sortDirection != 0) {
            return true;
        }
        return false;
    }

    /**
     * Method that inserts a data object into the data store.
     * 
     * @param o
     *            The data object to insert.
     */
    public void insertObject(Object o) {
        // we don't really do anything with these here.

    }

    /**
     * Method that sets a cell value; cells of this table are not editable.
     * 
     * @param value
     *            The new cell value.
     * @param row
     *            The row index.
     * @param col
     *            The column index.
     */
    public void setValueAt(Object value, int row, int col) {
    }

    /**
     * Method that retrieves an object from the data store and inserts it at the
     * proper insertion point.
     * 
     * @param o
     *            The data object to insert.
     */
    public void updateObject(Object o) {
        // we don't really do anything with these here.

    }

    /**
     * Method that deletes rows from the data store.
     * 
     * @param rows
     *            The indexes of the rows to delete.
     */
    public void deleteRows(int[] rows) {
        // we don't really do anything with these here.

    }

    /**
     * Method that retrieves a vector of the new items.
     * 
     * @return A vector of items that are new to the table.
     */
    public Vector getNewItems() {
        return null;
    }

    /**
     * Method that retrieves a vector of the deleted items.
     * 
     * @return A vector of items that have been deleted from the table.
     */
    public Vector getDeletedItems() {
        return null;
    }

    /**
     * Method that retrieves a vector of the updated items.
     * 
     * @return A vector of items that have been updated from the table.
     */
    public Vector getUpdatedItems() {
        return null;
    }

    /**
     * Method that retrieves the items.
     * 
     * @return A vector of all the items in the table.
     */
    public Vector getAllItems() {
        Vector results = new Vector(m_sortedData.size() + 1);
        for (int i = 0; i < m_sortedData.size(); ++i) {
            results.add(((GoatAnimalTableHolder) m_sortedData.get(i)).value);
        }
        return results;
    }

    /**
     * Method that retrieves the row at the row index.
     * 
     * @param row
     *            the index of the row.
     */
    public Object getObjectAt(int row) {
        return ((GoatAnimalTableHolder) m_sortedData.elementAt(row)).value;
    }

    /**
     * Method that retrieves all goat animals in order from the table.
     * 
     * @return Retrieves all the goat animals that are part of the table.
     */
    public Vector getOrderedAnimals() {
        Vector result = new Vector(m_sortedData.size());
        for (int i = 0; i < m_sortedData.size(); ++i) {
            result.add(((GoatAnimalTableHolder) m_sortedData.elementAt(i)).value);
        }
        return result;
    }

    public int getOwnedCount() {
        return m_ownedCount;
    }

    public int getManagedCount() {
        return m_managedCount;
    }

    public int getTotalCount() {
        return m_totalCount;
    }

    /**
     * Method that fires a table change event to all the listeners.
     */
    protected void fireTableChangeEvent() {
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        TableModelListener listener = null;
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
            listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    /**
     * Method that takes care of resorting the items in the table based on the
     * current sort rules.
     */
    protected void resort() {

        // now attempt to resort the data based on any new rules.
        SortedVector newSortedData;
        if (m_sortDirection == 1) {
            newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        } else if (m_sortDirection == 2) {
            newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++) {
                newSortedData.add(m_sortedData.elementAt((size - idx) - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }

        fireTableChangeEvent();
    }

    /**
     * Method that returns a vector of the row holders that are currently
     * selected in the table.
     */
    protected Vector getSelectedRows() {
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for (int idx = 0; rows != null && idx < rows.length; idx++) {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /**
     * Method that reselects all the items in the selectedRows vector that are
     * passed in.
     * 
     * @param selectedRows
     *            A Vector of row holders that are to be reselected in the
     *            table.
     */
    protected void reselectRows(Vector selectedRows) {

        // now build the new int array of rows.
        int[] rows = new int[selectedRows.size()];
        for (int idx = 0; idx < selectedRows.size(); idx++) {

            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
                    rows[idx] = idx1;
                }
            }
        }

        if (rows.length != 0) {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idxRows = 0; idxRows < rows.length; idxRows++) {
                if (idxRows == 0) {
                    selectionModel.setSelectionInterval(rows[idxRows], rows[idxRows]);
                } else {
                    selectionModel.addSelectionInterval(rows[idxRows], rows[idxRows]);
                }
            }
        } else {
            m_table.clearSelection();
        }
    }

    /**
     * Class that acts as a transparent holder for a goat animal being
     * displayed in the table. It is used to sort the table information based on
     * a constant order.
     */
    public class GoatAnimalTableHolder {

        /** The static constants that provide the ordinal. */
        final static public int SORT_OWNER = 0;

        final static public int SORT_ID = 1;

        final static public int SORT_BIRTH_WEIGHT = 2;

        final static public int SORT_BIRTH_DATE = 3;

        final static public int SORT_YEAR = 4;

        final static public int SORT_BREED = 5;

        public final static int SORT_MARK = 6;

        /**
         * The actual value that is to be sorted and returned from the get value
         * at.
         */
        public GoatAnimal value = null;

        /**
         * Construction that builds a new animal holder with the passed in value
         * that is to be held for sort comparisions.
         * 
         * @param o
         *            The object that is to be saved with the sort values.
         */
        public GoatAnimalTableHolder(Object o) {
            value = (GoatAnimal) o;
        }

        /**
         * Method that provides the string that is to be used for sorting on the
         * current sort member.
         * 
         * @return The string value to use for table sorting.
         */
        public String toString() {
            String stringVal = "";
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            switch (HerdDamTableModel.this.m_sortMember) {
            case (SORT_OWNER):
                Owner owner = value.getOwnerForYear(currentYear);
                String ownerString = "Z";
                if (owner != null) {
                    ownerString = owner.getDisplayName();
                }
                String animalNumber = value.getDisplayName();
                String id = "Z";
                if (value.getOwnerForYear(currentYear) != null) {
                    id = "" + value.getOwnerForYear(currentYear).getUniqueId();
                }
                StringBuffer buffer = new StringBuffer(150);
                buffer.append(ownerString);
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) 
                        + "\u0000" + animalNumber + "\u0000" + id + "\u0000" + value.getUniqueId());
                stringVal = buffer.toString();
                break;

            case (SORT_ID):
                stringVal = value.getDisplayName();
                buffer = new StringBuffer(100);
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()));
                buffer.append("\u0000");
                buffer.append(stringVal);
                buffer.append("\u0000");
                buffer.append(value.getBirthDate().getYear() + "");
                buffer.append("\u0000");
                buffer.append(value.getUniqueId() + "");
                stringVal = buffer.toString();
                break;

            case (SORT_BIRTH_WEIGHT):
                stringVal = RanchCalculator.getNumericValue("" + value.getBirthWeight());
                buffer = new StringBuffer(11);
                // left-pad the weight with zeros so it sorts numerically.
                for (int idx = 0; idx < 10 - stringVal.length(); idx++) {
                    buffer.append("0");
                }
                buffer.append(stringVal);
                stringVal = buffer.toString() + value;
                stringVal += "\u0000" + value.getUniqueId();
                break;

            case (SORT_BIRTH_DATE):
                owner = value.getOwnerForYear(currentYear);
                id = "Z";
                if (owner != null) {
                    id = "" + value.getOwnerForYear(currentYear).getUniqueId();
                }
                stringVal = value.getBirthDate() + "\u0000" + id + "\u0000" + value.getUniqueId();
                break;

            case (SORT_YEAR):
                stringVal = RanchCalculator.getGoatLetterForYear(value.getBirthDate().getYear())
                        + RanchCalculator.getNumericValue(value.getDisplayName())
                        + "\u0000" + value.getDisplayName()
                        + "\u0000" + value.getUniqueId();
                break;

            case (SORT_BREED):
                Breed breed = value.getBreed();
                if (breed == null) {
                    stringVal = "z" + value.getUniqueId();
                } else {
                    stringVal = breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName())
                            + "\u0000" + value.getDisplayName()
                            + "\u0000" + value.getUniqueId();
                }
                break;

            case (SORT_MARK):
                boolean isAlive = true;
                boolean innerLambed = false;
                boolean innerTreateded = false;
                boolean innerPurchased = false;
                boolean innerSold = false;
                boolean innerMark = false;
                boolean innerTwin = false;
                GoatAnimal animal1 = value;
                if (!animal1.isAlive(currentYear + 1)) {
                    isAlive = false;
                }
                if (animal1.hasBirthedInYear(currentYear)) {
                    innerLambed = true;
                }
                if (animal1.wasTreatedInYear(currentYear)) {
                    innerTreateded = true;
                }
                if (animal1.isPurchasedInYear(currentYear)) {
                    innerPurchased = true;
                }
                if (animal1.isSoldInYear(currentYear)) {
                    innerSold = true;
                }
                if (animal1.getMarkAnimal()) {
                    innerMark = true;
                }
                if (animal1.isTwin()) {
                    innerTwin = true;
                }
                stringVal = isAlive + "" + innerLambed + innerTreateded + innerPurchased + innerSold + innerMark
                        + "\u0000" + RanchCalculator.getNumericValue(value.getDisplayName())
                        + innerTwin + "\u0000" + value.getDisplayName() + value.getUniqueId();
                break;
            default:
                stringVal = "";
                break;
            }

            return stringVal;
        }
    }

    /**
     * Method that notifies the application that this type of model has totals
     * support. This particular model does not have totals support.
     */
    public boolean hasTotalsSupport() {
        return false;
    }

    /**
     * Method that returns the table totals. This model has no totals support.
     * 
     * @return Always null.
     */
    public Hashtable getTableTotals() {
        return null;
    }

    /**
     * Method that returns the selected totals. This model has no totals
     * support.
     * 
     * @return Always null.
     */
    public Hashtable getSelectedTotals() {
        return null;
    }

    /**
     * Method that retrieves the string that is the help topic id for the passed
     * in column.
     * 
     * @param column
     *            The column whose help id should be obtained.
     * 
     * @return The JavaHelp topic id for the passed in column.
     */
    public String getHelpID(int column) {
        switch (column) {
        case (0):
            return "goat.herdDams.csh.table.ownerColumn";
        case (1):
            return "goat.herdDams.csh.table.idColumn";
        case (2):
            return "goat.herdDams.csh.table.birthWeightColumn";
        case (3):
            return "goat.herdDams.csh.table.birthDateColumn";
        case (4):
            return "goat.herdDams.csh.table.yearColumn";
        case (5):
            return "goat.herdDams.csh.table.breedColumn";
        case (6):
            return "goat.herdDams.csh.table.notesColumn";
        default:
            return null;
        }
    }

    /**
     * Method that retrieves the string that is the desired column width for the
     * passed in column.
     * 
     * @param column
     *            The column whose width should be obtained.
     * 
     * @param pageWidth
     *            The printable page width in points this should be used by the
     *            printing to know how much space it has to work with.
     * 
     * @return The desired column width for the column.
     */
    public int getColumnWidth(int column, int pageWidth) {
        switch (column) {
        case (0):
            return SHARE_REMAINING_WIDTH;
        case (1):
            return SHARE_REMAINING_WIDTH;
        case (2):
            return SIZE_TO_COLUMN_NAME;
        case (3):
            return SIZE_TO_COLUMN_NAME;
        case (4):
            return SIZE_TO_COLUMN_NAME;
        case (5):
            return SHARE_REMAINING_WIDTH;
        case (6):
            return 110;
        default:
            return SIZE_TO_COLUMN_NAME;
        }
    }

    /***************************************************************************
     * ********************************** Member Fields
     * **********************************
     **************************************************************************/
    /** The vector of table model listeners to receive change notifications. */
    private Vector m_tableChangeListeners = null;

    /** The table that will be populated. */
    private JTable m_table = null;

    /**
     * The internal sorted list of animals that is used to populate the table.
     */
    private SortedVector m_sortedData = null;

    /** The current sort direction being used when adding data to the list. */
    private int m_sortDirection = 2;

    /**
     * The current sort member being used when adding data to the list.
     */
    private int m_sortMember = HerdDamTableModel.GoatAnimalTableHolder.SORT_ID;
    /** The count of the number of owned animals. */
    private int m_ownedCount = 0;
    /** The count of the number of managed animals. */
    private int m_managedCount = 0;
    /** The count of the total animals. */
    private int m_totalCount = 0;

    /** The filter type for this model. */
    private int m_filterEnum = 2;
}
