package com.renriRo.ranchManager.ui.goat.calfCrop;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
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
 * Represents the calves tab model.
 */
public class CalfCropTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * Constructor that does it all!
     */
    public CalfCropTableModel(JTable table) {

        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JProgressBar progressbar = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_CALF_CROP"));

        // Store a reference to our associated JTable
        this.m_table = table;

        // Creates an empty list of table listeners
        this.m_tableChangeListeners = new Vector(5, 3);

        // Instantiates the model container object
        this.m_sortedData = new SortedVector();

        // Retrieve the goat category of entities
        DataCategory goats = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");

        // Create a vector for holding the retrieved animals
        Vector retrievedAnimals = new Vector(50, 25);

        // Retrieve and parse the animals ids
        Enumeration goatIds = goats.getEntityIds();
        GoatAnimal retrievedAnimal = null;
        String stringID = null;

        // Initialize the progress bar
        progressbar.setValue(0);
        progressbar.setMinimum(0);
        progressbar.setMaximum(goats.getCount());

        // Retrieve the required data
        for (int x = 1; goatIds.hasMoreElements(); x++) {
            stringID = (String) goatIds.nextElement();
            retrievedAnimal = (GoatAnimal) goats.loadEntity(stringID);

            // Evaluate the animal for inclusion in the collection
            if ((year == retrievedAnimal.getBirthDate().getYear()) && retrievedAnimal.isRaised()) {
                // Add the animal to the collection
                retrievedAnimals.add(retrievedAnimal);

                // Count the animal as owned if its owner for the year has the id "0", otherwise as managed
                if ((retrievedAnimal.getOwnerForYear(year) != null)
                        && (retrievedAnimal.getOwnerForYear(year).getUniqueId().equals("0")))
                    m_ownedCount++;
                else
                    m_managedCount++;

                // Add the gender counts
                if (retrievedAnimal.getGender() == 0)
                    m_bullCount++;
                else if (retrievedAnimal.getGender() == 1)
                    m_heiferCount++;
                else
                    m_steerCount++;

                m_totalCount++;
            } // End owner test

            // Update the progress bar every ten iterations
            if ((x % 10) == 0)
                progressbar.setValue(x);
        } // While there are more elements

        populateInitialData(retrievedAnimals);
        progressbar.setValue(0);
        RanchManagerApplication.setStatusText("");
    }    // End constructor

  /* ************************************************************************************** *
   *                  RanchManagerTableModel Interface Implemetation Methods                *
   * ************************************************************************************** */

    /**
     * Returns true if this table model has totals support.
     *
     * @return True is totals support is available, otherwise false.
     */
    public boolean hasTotalsSupport() {
        return false;
    }


    /**
     * Returns a table containing the set of values totaled over the entire table data.  The
     * total values in the Hashtable are keyed by the String corresponding to the total name.
     * If this table model does not have totals support (hasTotalsSupport() returns false)
     * the return value will be null.
     *
     * @return A hashtable containing total values for the table.
     */
    public Hashtable getTableTotals() {
        return null;
    }


    /**
     * Returns a table containing the set of values totaled over the selected set of data.
     * The total values in the Hashtable are keyed by the String corresponding to the total
     * name.  If this table model does not have totals support (hasTotalsSupport() returns
     * false) the return value will be null.
     *
     * @return A Hash table containing total values for the selected data.
     */
    public Hashtable getSelectedTotals() {
        return null;
    }


    /**
     * Adds an item change listener to the model.
     *
     * @param listener The listener to add.
     */
    public void addTableModelListener(TableModelListener listener) {
        // Simply add the specified listener to the list of listeners
        this.m_tableChangeListeners.addElement(listener);
    }


    /**
     * Removes an item change listener from the model.
     *
     * @param listener The listener to remove.
     */
    public void removeTableModelListener(TableModelListener listener) {
        // Simply remove the specified listener from the list of listeners
        this.m_tableChangeListeners.removeElement(listener);
    }


    /**
     * Returns the column count.
     *
     * @return The number of columns.
     */
    public int getColumnCount() {
        return 8;
    }


    /**
     * Returns the row count.
     *
     * @return The number of rows.
     */
    public int getRowCount() {
        return this.m_sortedData.size();
    }


    /**
     * Returns whether the specified cell is editable; no cell is.
     *
     * @return Always false.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }


    /**
     * Returns the class of the values in the specified column.
     *
     * @return The goat animal class for every column.
     */
    public Class getColumnClass(int col) {
        return GoatAnimal.class;
    }


    /**
     * Returns the value at the specified location.
     *
     * @return The value at the specified location.
     */
    public Object getValueAt(int row, int col) {
        GoatAnimalTableHolder itemHolder = (GoatAnimalTableHolder) this.m_sortedData.elementAt(row);
        return itemHolder.value;
    }


    /**
     * Returns the column name.
     *
     * @param column The column to get the name for.
     * @return The column name.
     */
    public String getColumnName(int column) {
        if (column == 0) return UIConstants.loadString("S_OWNER_TITLE");
        else if (column == 1) return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        else if (column == 2) return UIConstants.loadString("S_ID_LABEL");
        else if (column == 3) return UIConstants.loadString("S_GENDER_LABEL");
        else if (column == 4) return UIConstants.loadString("S_SIRE_LABEL");
        else if (column == 5) return UIConstants.loadString("S_DAM_LABEL");
        else if (column == 6) return UIConstants.loadString("S_AGE_LABEL");
        else if (column == 7) return UIConstants.loadString("S_MARK_LABEL");
        else
            return "-?-";
    }


    /**
     * Inserting data objects is not supported by this model; does nothing.
     *
     * @param object The data object to insert.
     */
    public void insertObject(Object object) {
    }


    /**
     * Setting values is not supported by this model; does nothing.
     *
     * @param object The new value.
     * @param row    The row of the cell.
     * @param col    The column of the cell.
     */
    public void setValueAt(final Object object, int row, int col) {
    }


    /**
     * Populates the table model with the data contained in the specified vector.
     *
     * @param data The vector of data to use to populate the table model.
     */
    public void populateInitialData(Vector data) {
        // Clear all the contents of the table in case it was populated earlier.
        if (this.m_sortedData != null) this.m_sortedData.removeAllElements();
        else
            this.m_sortedData = new SortedVector();  // Reinitialize the sorted data vector just to be sure.

        // Insert the data directly to the table.
        for (int x = 0; x < data.size(); x++) {
            GoatAnimal item = (GoatAnimal) data.elementAt(x);
            CalfCropTableModel.GoatAnimalTableHolder animalHolder = new CalfCropTableModel.GoatAnimalTableHolder(item);
            this.m_sortedData.addSortedElement(animalHolder);
        }
    }


    /**
     * Deleting rows is not supported by this model; does nothing.
     *
     * @param rows The rows to delete.
     */
    public void deleteRows(int[] rows) {
    }


    /**
     * Method that returns a vector of any new items that have been created. Used to update the load mechanisms.
     *
     * @return The list of new items that have been created.
     */
    public Vector getNewItems() {
        return null;
    }


    /**
     * Method that returns a vector of any items that have been updated
     * Used to update the load mechanisms.
     *
     * @return The list of items that have been updated.
     */
    public Vector getUpdatedItems() {
        return null;
    }


    /**
     * Method that returns a vector of any items that were removed
     * Used to update the load mechanisms.
     *
     * @return The list of items that have been removed.
     */
    public Vector getDeletedItems() {
        return null;
    }


    /**
     * This method will retrieve the animals from the cached array and returns a list of the animals.
     *
     * @return The list of all of the objects in the model.
     */
    public Vector getAllItems() {
        Vector results = new Vector(this.m_sortedData.size() + 1);

        for (int x = 0; x < this.m_sortedData.size(); x++)
            results.add(((GoatAnimalTableHolder) this.m_sortedData.get(x)).value);

        return results;
    }


    /**
     * Sets the direction in which to sort the model: 0 for no sorting, 1 for ascending
     * and 2 for descending.
     *
     * @param direction The direction for sorting.
     */
    public void setSortDirection(int direction) {
        // Sort the data
        if (direction != this.m_sortDirection) {
            this.m_sortDirection = direction;

            switch (this.m_sortDirection) {
                case 0:
                    return;

                case 1:
                    Vector selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);

                case 2:
                    // When we sort in descending order, just sort in ascending order and reverse the sorted vector.
                    selectedRows = getSelectedRows();
                    resort();
                    reselectRows(selectedRows);
            }
        }
    }


    /**
     * Returns the direction in which to sort the model: 0 for no sorting, 1 for ascending
     * and 2 for descending.
     *
     * @return The direction for sorting.
     */
    public int getSortDirection() {
        return this.m_sortDirection;
    }


    /**
     * Sets the column which is currently being used to sort on.
     *
     * @param column The column used for sorting
     */
    public void setSortingColumn(String column) {
        if (getColumnName(0).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_OWNER;
        else if (getColumnName(1).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_BIRTH_DATE;
        else if (getColumnName(2).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_ID;
        else if (getColumnName(3).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_SEX;
        else if (getColumnName(4).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_SIRE;
        else if (getColumnName(5).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_DAM;
        else if (getColumnName(6).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_AGE;
        else if (getColumnName(7).equals(column))
            this.m_sortMember = CalfCropTableModel.GoatAnimalTableHolder.SORT_MARK;

        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }


    public String getSortingColumn() {
        if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_OWNER)
            return this.getColumnName(0);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_BIRTH_DATE)
            return this.getColumnName(1);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_ID)
            return this.getColumnName(2);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_SEX)
            return this.getColumnName(3);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_SIRE)
            return this.getColumnName(4);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_DAM)
            return this.getColumnName(5);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_AGE)
            return this.getColumnName(6);
        else if (this.m_sortMember == CalfCropTableModel.GoatAnimalTableHolder.SORT_MARK)
            return this.getColumnName(7);
        else
            return this.getColumnName(2);
    }


    /**
     * Returns a state flag indicating if the model is sortable on the specified column.
     *
     * @return State flag indicating if the model is sortable on the specified column.
     */
    public boolean isColumnSortable(String column) {
        // We can sort on any column in this table
        return true;
    }


    /**
     * A state flag indicating if this table model is sorting.
     *
     * @return True if the table model is sorting, otherwise false.
     */
    public boolean isSorting() {
        if (this.m_sortDirection != 0)
            return true;
        else
            return false;
    }


    /**
     * Returns the help id for the specified column.  This is site-specific.  Can
     * be left null if context-sensitive help is not required.
     *
     * @param column The column to get the help id for.
     */
    public String getHelpID(int column) {
        switch (column) {
            case 0:
                return "goat.calfCrop.csh.table.ownerColumn";
            case 1:
                return "goat.calfCrop.csh.table.birthDateColumn";
            case 2:
                return "goat.calfCrop.csh.table.idColumn";
            case 3:
                return "goat.calfCrop.csh.table.sexColumn";
            case 4:
                return "goat.calfCrop.csh.table.sireColumn";
            case 5:
                return "goat.calfCrop.csh.table.damColumn";
            case 6:
                return "goat.calfCrop.csh.table.ageColumn";
            case 7:
                return "goat.calfCrop.csh.table.notesColumn";
        }

        return null;
    }

  /* ************************************************************************************** *
   *                                Public Support Methods                                  *
   * ************************************************************************************** */


    /**
     * Method that will attempt to mark the column width.
     *
     * @return The width to set the column to.
     */
    public int getColumnWidth(int column, int width) {
        // Set the widths
        switch (column) {
            case 0:
                return SHARE_REMAINING_WIDTH;
            case 1:
                return SIZE_TO_COLUMN_NAME;
            case 2:
                return SHARE_REMAINING_WIDTH;
            case 3:
                return SIZE_TO_COLUMN_NAME;
            case 4:
                return SHARE_REMAINING_WIDTH;
            case 5:
                return SHARE_REMAINING_WIDTH;
            case 6:
                return SIZE_TO_COLUMN_NAME;
            case 7:
                return 110;
            default:
                return SIZE_TO_COLUMN_NAME;
        }
    }


    /**
     * Updating objects is not supported by this model; does nothing.
     *
     * @param object The object to update the model with.
     */
    public void updateObject(Object object) {
    }


    /**
     * Returns the object at the specified row.
     *
     * @param row The row to get the object for.
     * @return The object at the specified row.
     */
    public Object getObjectAt(int row) {
        return ((GoatAnimalTableHolder) this.m_sortedData.elementAt(row)).value;
    }


    /**
     * Returns the owned animal count for this model.
     *
     * @return The owned animal count for this model.
     */
    public int getOwnedCount() {
        return this.m_ownedCount;
    }


    /**
     * Returns the managed animal count for this model.
     *
     * @return The managed animal count for this model.
     */
    public int getManagedCount() {
        return this.m_managedCount;
    }


    /**
     * Returns the total animal count for this model.
     *
     * @return The total animal count for this model.
     */
    public int getTotalCount() {
        return this.m_totalCount;
    }


    /**
     * Returns the buck count for this model.
     *
     * @return The buck count for this model.
     */
    public int getBuckCount() {
        return this.m_bullCount;
    }

    /**
     * Returns the heifer count for this model.
     *
     * @return The heifer count for this model.
     */
    public int getHeiferCount() {
        return this.m_heiferCount;
    }


    /**
     * Returns the wether count for this model.
     *
     * @return The wether count for this model.
     */
    public int getWhetherCount() {
        return this.m_steerCount;
    }


    /**
     * Notifies all registered listeners that the table contents have changed.
     */
    protected void fireTableChangeEvent() {
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for (int x = 0; x < this.m_tableChangeListeners.size(); x++) {
            TableModelListener listener = (TableModelListener) this.m_tableChangeListeners.elementAt(x);
            listener.tableChanged(tableModelEvent);
        }
    }


    /**
     * Re-sorts the model data according to the current sort direction and notifies the listeners.
     */
    protected void resort() {
        if (this.m_sortDirection == 1) {
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(this.m_sortedData);
            this.m_sortedData = newSortedData;
        } else if (this.m_sortDirection == 2) {
            // Sort ascending, then reverse the order
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(this.m_sortedData);
            this.m_sortedData = newSortedData;
            newSortedData = new SortedVector();
            int size = this.m_sortedData.size();
            for (int x = 0; x < size; x++)
                newSortedData.add(this.m_sortedData.elementAt(size - x - 1));
            this.m_sortedData = newSortedData;
            newSortedData = null;
        }
        fireTableChangeEvent();
    }


    /**
     * Returns the holders of the rows currently selected in the table.
     *
     * @return The selected row holders.
     */
    protected Vector getSelectedRows() {
        int[] rows = this.m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for (int x = 0; rows != null && x < rows.length; x++)
            selectedRows.addElement(this.m_sortedData.elementAt(rows[x]));
        return selectedRows;
    }


    /**
     * Selects again the rows holding the given holders after a re-sort.
     *
     * @param selectedRows The previously selected row holders.
     */
    protected void reselectRows(Vector selectedRows) {
        int[] rows = new int[selectedRows.size()];
        for (int x = 0; x < selectedRows.size(); x++) {
            for (int y = 0; y < this.m_sortedData.size(); y++) {
                if (selectedRows.elementAt(x) == this.m_sortedData.elementAt(y))
                    rows[x] = y;
            }
        }

        if (rows.length != 0) {
            ListSelectionModel selectionModel = this.m_table.getSelectionModel();
            for (int x = 0; x < rows.length; x++) {
                if (x == 0)
                    selectionModel.setSelectionInterval(rows[x], rows[x]);
                else
                    selectionModel.addSelectionInterval(rows[x], rows[x]);
            }
            return;
        }

        this.m_table.clearSelection();
    }


    /************************************************************************************* *
     *                              Inner Classes                                          *
     * ************************************************************************************** */

    /**
     * Class used to hold a goat animal in the calf crop table.  Provides
     * toString method to display animal
     */
    public class GoatAnimalTableHolder {
        /**
         * Constant for sorting on owner.
         */
        public static final int SORT_OWNER = 0;

        /**
         * Constant for sorting on birth date.
         */
        public static final int SORT_BIRTH_DATE = 1;

        /**
         * Constant for sorting on ID.
         */
        public static final int SORT_ID = 2;

        /**
         * Constant for sorting on sex.
         */
        public static final int SORT_SEX = 3;

        /**
         * Constant for soting on sire.
         */
        public static final int SORT_SIRE = 4;

        /**
         * Constant for sorting on dam.
         */
        public static final int SORT_DAM = 5;

        /**
         * Constant for sorting on age.
         */
        public static final int SORT_AGE = 6;

        /**
         * Constant for sorting on boolean fields
         */
        public static final int SORT_MARK = 7;


        /**
         * The goat animal represented by this table holder.
         */
        public GoatAnimal value = null;


        /**
         * Constructor that sets the member contents.
         *
         * @param item The item to encapsulate  within this holder.
         */
        public GoatAnimalTableHolder(Object item) {
            this.value = (GoatAnimal) item;
        }


        /**
         * Formats this entry.
         *
         * @return String this instance.
         */
        public String toString() {
            // The sort keys depend on the current year
            int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            switch (CalfCropTableModel.this.m_sortMember) {
                case GoatAnimalTableHolder.SORT_OWNER:
                    Owner owner = this.value.getOwnerForYear(year);
                    String displayName = (owner != null ? owner.getDisplayName() : "Z");

                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(displayName);
                    for (int x = 0; x < 100 - displayName.length(); x++)
                        buffer.append("\u0000");

                    String ownerID = (this.value.getOwnerForYear(year) == null ? "Z" : this.value.getOwnerForYear(year).getUniqueId() + "");
                    buffer.append(this.value.getBirthDate() + "\u0000" + ownerID + "\u0000" + this.value.getUniqueId());

                    return buffer.toString();

                case SORT_BIRTH_DATE:
                    ownerID = (this.value.getOwnerForYear(year) == null ? "Z" : this.value.getOwnerForYear(year).getUniqueId() + "");
                    return this.value.getBirthDate() + "\u0000" + ownerID + "\u0000" + this.value.getUniqueId();

                case SORT_ID:
                    String stringVal = this.value.getDisplayName();

                    buffer = new StringBuffer(100);
                    buffer.append(RanchCalculator.getNumericValue(this.value.getDisplayName())).append("\u0000");
                    buffer.append(stringVal);
                    buffer.append("\u0000").append(this.value.getBirthDate().getYear() + "").append("\u0000").append(this.value.getUniqueId() + "");

                    return buffer.toString();

                case SORT_SEX:
                    return this.value.getGender() + "\u0000" + this.value.getUniqueId();

                case SORT_SIRE:
                    GoatAnimal sire = this.value.getSire();
                    if (sire == null) return "Z" + this.value.getUniqueId();
                    return sire.getDisplayName() + "\u0000" + sire.getBirthDate().getYear() + "\u0000" + this.value.getUniqueId();

                case SORT_DAM:
                    GoatAnimal dam = this.value.getDam();
                    if (dam == null) return "Z" + this.value.getUniqueId();
                    return dam.getDisplayName() + "\u0000" + dam.getBirthDate().getYear() + "\u0000" + this.value.getUniqueId();

                case SORT_AGE:
                    stringVal = ((this.value.getDam() == null ? 0 : this.value.getDam().getAgeForYear(year)) + "");

                    buffer = new StringBuffer(11);
                    for (int x = 0; x < 10 - stringVal.length(); x++)
                        buffer.append("0");

                    buffer.append(stringVal);
                    return buffer.toString() + this.value + "\u0000" + this.value.getUniqueId();

                case GoatAnimalTableHolder.SORT_MARK:
                    boolean animalAlive = true;
                    boolean birthed = false;
                    boolean purchased = false;
                    boolean sold = false;
                    boolean marked = false;
                    boolean treated = false;
                    boolean twin = false;

                    GoatAnimal animal = this.value;

                    // Flag whether the animal died during the year.
                    if (!animal.isAlive(year + 1)) animalAlive = false;

                    // Flag whether the animal birthed this year.
                    if (animal.hasBirthedInYear(year)) birthed = true;

                    // Flag whether the animal was treated in the current year.
                    if (animal.wasTreatedInYear(year)) treated = true;

                    // Flag whether the animal was acquired in the current year.
                    if (animal.isPurchasedInYear(year)) purchased = true;

                    // Flag whether the animal is sold in the current year.
                    if (animal.isSoldInYear(year)) sold = true;

                    // Flag whether the animal is marked.
                    if (animal.getMarkAnimal()) marked = true;

                    // Flag whether the animal is a twin.
                    if (animal.isTwin()) twin = true;

                    return animalAlive + "" + birthed + "" + treated + "" + purchased + "" + sold + "" + marked + "\u0000" + RanchCalculator.getNumericValue(this.value.getDisplayName()) + "" + twin + "\u0000" + this.value.getDisplayName() + "" + this.value.getUniqueId();

                default:
                    return "";
            } // End switch
        } // End toString method.
    } // End inner class


    /* ************************************************************************************** *
     *                                      Private Members                                   *
     * ************************************************************************************** */

    /**
     * List of table model listeners.
     */
    private Vector m_tableChangeListeners = null;

    /**
     * Reference to the associated JTable.
     */
    private JTable m_table = null;

    /**
     * Holds the model data in a sorted order.
     */
    private SortedVector m_sortedData = null;

    /**
     * Stores the direction in which to sort the calf crop collection.
     */
    private int m_sortDirection = 2;

    /**
     * Stores the column to use for sorting.
     */
    private int m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_DATE;

    /**
     * The owned animal count for this model.
     */
    private int m_ownedCount = 0;

    /**
     * The managed animal count for this model.
     */
    private int m_managedCount = 0;

    /**
     * The total animal count for this model.
     */
    private int m_totalCount = 0;

    /**
     * The bull count for this model.
     */
    private int m_bullCount = 0;

    /**
     * The heifer count for this model.
     */
    private int m_heiferCount = 0;

    /**
     * The steer count for this model.
     */
    private int m_steerCount = 0;
}
