package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model for animal search results.
 */
public class AnimalSearchTableModel implements RanchManagerTableModel, PrintableTableModel {

    /**
     * Constructor.
     */
    public AnimalSearchTableModel(JTable table, Vector searchData) {
        super();
        m_table = table;
        // these are the objects that need to be notified when there is 
        // any change in the table's content
        m_tableChangeListeners = new Vector(5, 3);
        // create the sorted data vector
        m_sortedData = new SortedVector();
        // The sort vector must exist before the data is loaded, since each holder is placed by its
        // sort key as it is added.
        populateInitialData(searchData);
    }

    /**
     * Method used to determine whether to display tbe animal in the table.
     * Base implementation always returns true.  
     * @param animalId the id of the animal to check
     * @return boolean true if the animal should be diplayed, false if not.
     */
    public static boolean filterAnimal(long animalId) {
        // Static, so it cannot depend on model state; nothing in this class calls it.
        return true;
    }

    /**
     * Add a listener for changes to the table model.
     */
    public void addTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * Remove a listener from the list of modle change listeners.
     */
    public void removeTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Return the number of columns in the table.
     */
    public int getColumnCount() {
        // Must match the seven headings in getColumnName and the seven SORT_ constants.
        return 7;
    }

    /**
     * Return the number of rows in the table.
     */
    public int getRowCount() {
        return m_sortedData.size();
    }

    /**
     * Return true if the cell is editable, false if not.
     */
    public boolean isCellEditable(int row, int col) {
        // no cells are editable
        return false;
    }

    /**
     * Set the value of the given cell.
     */
    public void setValueAt(Object value, int row, int col) {
        //no values can be set
    }

    /**
     * Return the class that is in the passed-in column.
     */
    public Class getColumnClass(int col) {
        return BeefAnimal.class;
    }

    /**
     * Return the data at the given position.
     */
    public Object getValueAt(int row, int col) {
        // Every column returns the same BeefAnimal; the renderer picks the field to show by
        // column.
        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
        return itemHolder.value;
    }

    /**
     * Return the column heading at the given position.
     */
    public String getColumnName(int column) {

        // return the column headers
        if (column == 0) {
            // Owner
            return UIConstants.loadString("S_OWNER_TITLE");
        }
        if (column == 1) {
            // ID
            return UIConstants.loadString("S_ID_LABEL");
        }
        if (column == 2) {
            // Birth weight
            return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
        }
        if (column == 3) {
            // Birth date
            return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        }
        if (column == 4) {
            // Year
            return UIConstants.loadString("S_YEAR_LABEL");
        }
        if (column == 5) {
            // Breed
            return UIConstants.loadString("S_BREED_LABEL");
        }
        if (column == 6) {
            // Gender
            return UIConstants.loadString("S_GENDER_LABEL");
        }

        // Fallback heading for any column outside 0 to 6.
        return "-?-";
    }

    /**
     * Populate the table with the passed-in data vector.
     */
    public void populateInitialData(Vector data) {
        // if there is a sorted data table lets clear it out.
        if (m_sortedData != null) {
            m_sortedData.removeAllElements();
        }
        else {
            m_sortedData = new SortedVector();
        }

        // put this data into the sorted data table
        int idx = 0;
        // A null data vector throws here; an empty one leaves the table empty.
        while (idx < data.size()) {
            BeefAnimal item = (BeefAnimal) data.elementAt(idx);
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
            // Each holder is inserted by its toString key, which depends on m_sortMember at the
            // time of insertion.
            m_sortedData.addSortedElement(animalHolder);
            idx++;
        }

        // apply the current sort direction to the loaded data
        resort();
    }

    /**
     * Set the sort direction for the table.  This method should be used in
     * cunjunction with the setSortingColumn, otherwise it will not have an affect.
     */
    public void setSortDirection(int direction) {
        // nothing to do if the direction is unchanged
        if (direction == m_sortDirection) {
            // Returning early skips the resort and the change event when nothing changed.
            return;
        }

        m_sortDirection = direction;

        switch (m_sortDirection) {
        case 0:
            break;
        // This case has no break, so it falls through into case 2 and resorts and reselects a
        // second time.
        case 1 : {
            // ascending order sort 
            Vector selectedRows = getSelectedRows();

            resort();

            reselectRows(selectedRows);
        }
        case 2 : {
            Vector selectedRows = getSelectedRows();
            // just resort it to invert
            resort();

            reselectRows(selectedRows);
            break;
        }
        default :
            // Unknown directions are stored but trigger no resort.
            return;
        }
    }

    public int getSortDirection() {
        return m_sortDirection;
    }

    /**
     * Set the column to use as the sorting column for the table.
     */
    public void setSortingColumn(String columnName) {
        // Matching is by the localized heading text, so the name passed in must equal the current
        // getColumnName output exactly.
        if (getColumnName(0).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        }
        else if (getColumnName(1).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        }
        else if (getColumnName(2).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
        }
        else if (getColumnName(3).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
        }
        else if (getColumnName(4).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
        }
        else if (getColumnName(5).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BREED;
        }
        else if (getColumnName(6).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
        }

        // Selection is captured as holder objects before the resort, because row indexes change
        // once the order changes.
        Vector selectedRows = getSelectedRows();

        resort();

        reselectRows(selectedRows);
    }

    public String getSortingColumn() {
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER) {
            return getColumnName(0);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_ID) {
            return getColumnName(1);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT) {
            return getColumnName(2);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE) {
            return getColumnName(3);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_YEAR) {
            return getColumnName(4);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_BREED) {
            return getColumnName(5);
        }
        else if (m_sortMember == BeefAnimalTableHolder.SORT_GENDER) {
            return getColumnName(6);
        }

        // An unknown sort member reports the ID column, matching the default m_sortMember.
        return getColumnName(1);
    }

    /**
     * Return true if the specified column is sortable.
     */
    public boolean isColumnSortable(String columnName) {
        // all columns are sortable
        return true;
    }

    public boolean isSorting() {
        if (m_sortDirection != 0) {
            return true;
        }
        else {
            return false;
        }
    }

    public void deleteRows(int[] rows) {
        // deletion not allowed but must implement this.
    }

    public Vector getNewItems() {
        return null;
    }

    public Vector getDeletedItems() {
        return null;
    }

    public Vector getUpdatedItems() {
        return null;
    }

    public Vector getAllItems() {
        // The extra slot of capacity leaves room for one more element before the vector grows.
        Vector results = new Vector(m_sortedData.size() + 1);

        // copy the data into our results vector
        int idx = 0;
        while (idx < m_sortedData.size()) {
            results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);
            idx++;
        }
        return results;
    }

    public Object getObjectAt(int row) {
        return ((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value;
    }

    public Vector getOrderedAnimals() {
        Vector result = new Vector(m_sortedData.size());
        BeefAnimalTableHolder holder = null;

        int sizeValue = m_sortedData.size();
        for (int idx = 0; idx < sizeValue; idx++) {
            holder = (BeefAnimalTableHolder) m_sortedData.elementAt(idx);
            result.add(holder.value);
        }
        return result;
    }

    /**
     * Send a notification that there was a change to the table.
     */
    protected void fireTableChangeEvent() {
        // make the change event
        TableModelEvent tableModelEvent = new TableModelEvent(this);

        // fire the change
        int sizeValue = m_tableChangeListeners.size();
        for (int idx = 0; idx < sizeValue; idx++) {
            // notify the listeners
            TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    /**
     * Resort the column sorting. 
     */
    protected void resort() {
        SortedVector newSortedData = null;
        // Direction 1 rebuilds the vector so every holder is reinserted under the current sort
        // key.
        if (m_sortDirection == 1) {
            newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;
        }
        else if (m_sortDirection == 2) {
            // Descending first sorts ascending, then copies the elements in reverse; for example,
            // keys A, B, C become C, B, A.
            newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);
            m_sortedData = newSortedData;

            // sort descending requires that we reverse the sort order
            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++) {
                // Plain add keeps the reversed order; addSortedElement would sort it back into
                // ascending order.
                newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }

        // make the change event
        fireTableChangeEvent();
    }

    /**
     * Get the rows that are currently selected. Returns a vector
     * of the data members associated with the rows.
     */
    protected Vector getSelectedRows() {
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for (int idx = 0; rows != null && idx < rows.length; idx++) {
            // Rows are read against the old order, so this must run before resort replaces
            // m_sortedData.
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /**
     * Reselect the passed in rows by comparing the data members in the
     * vector to the values in the table.
     */
    protected void reselectRows(Vector selectedRows) {
        int[] rows = new int[selectedRows.size()];
        for (int idx = 0; idx < selectedRows.size(); idx++) {
            for (int sortedIndex = 0; sortedIndex < m_sortedData.size(); sortedIndex++) {
                // Identity comparison works because resort moves the same holder objects rather
                // than copying them.
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(sortedIndex)) {
                    rows[idx] = sortedIndex;
                }
            }
        }

        // With nothing selected before, the selection is cleared rather than left at stale
        // indexes.
        if (rows.length == 0) {
            m_table.clearSelection();
            return;
        }
        // now reselect the rows
        ListSelectionModel selectionModel = m_table.getSelectionModel();

        for (int idx = 0; idx < rows.length; idx++) {
            if (idx == 0) {
                // The first interval replaces the old selection, and later ones are added to it.
                selectionModel.setSelectionInterval(rows[idx], rows[idx]);
            }
            else {
                selectionModel.addSelectionInterval(rows[idx], rows[idx]);
            }
        }
    }

    private Vector m_tableChangeListeners = null;

    private JTable m_table = null;

    // the sorted vector of data in the table
    private SortedVector m_sortedData = null;

    /**
     * 2 is descending, so a new model sorts in descending order; 0 means not sorting.
     */
    private int m_sortDirection = 2;

    // sort on ID by default
    private int m_sortMember = BeefAnimalTableHolder.SORT_ID;

    /**
     * Class that encapulates all of the data and sort orders for beef animals in the table.
     */
    public class BeefAnimalTableHolder {
        public BeefAnimal value = null;

        // the different data members that can be sorted on.
        public static final int SORT_OWNER = 0;

        public static final int SORT_ID = 1;

        public static final int SORT_BIRTH_WEIGHT = 2;

        public static final int SORT_BIRTH_DATE = 3;

        public static final int SORT_YEAR = 4;

        public static final int SORT_BREED = 5;

        public static final int SORT_GENDER = 6;

        /**
         * Construct a default instance.
         */
        public BeefAnimalTableHolder(Object holderItem) {
            super();

            // The cast fails with ClassCastException for any object that is not a BeefAnimal.
            value = (BeefAnimal) holderItem;
        }

        /**
         * This string is the sort key, so the ordering changes with the outer model's
         * m_sortMember. The unique id at the end breaks ties between animals that otherwise have
         * the same key.
         */
        public String toString() {
            switch (m_sortMember) {

            case SORT_OWNER : {
                String ownerId, ownerString;

                // owner
                Owner owner = value.getOwner();
                // "Z" is used for an animal with no owner, so those rows sort after most owner
                // names.
                ownerString = owner != null ? owner.getDisplayName() : "Z";

                StringBuffer buffer = new StringBuffer(150);
                buffer.append(ownerString);

                ownerId = (value.getOwner() == null ? "Z" : value.getOwner().getUniqueId() + "");

                // '\000' separators sort lower than any printable character, so a shorter field
                // sorts ahead of a longer one that starts the same way.
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())
                        + '\000' + value.getDisplayName() + '\000'
                        + ownerId + '\000' + value.getUniqueId());

                return buffer.toString();
            }

            case SORT_ID : {
                String stringVal = value.getDisplayName();

                // put all numbers first (the lowest value first).
                StringBuffer buffer = new StringBuffer(100);
                buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append('\000');
                buffer.append(stringVal);
                // A null birth date throws NullPointerException here.
                buffer.append('\000').append(value.getBirthDate().getYear() + "").append('\000').append(value.getUniqueId() + "");
                return buffer.toString();
            }

            case SORT_BIRTH_WEIGHT : {
                String stringVal = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
                // Values are zero-padded to 10 characters so they compare by number as strings;
                // for example, "85" becomes "0000000085", which sorts before "0000000120".
                StringBuffer buffer = new StringBuffer(11);

                // pad the beginning for the string with zeroes.
                for (int idx = 0; idx < 10 - stringVal.length(); idx++) {
                    buffer.append("0");
                }

                buffer.append(stringVal);

                // The animal's own toString follows the padded weight, ahead of the unique id.
                buffer.append(value).append('\000').append(value.getUniqueId() + "");

                return buffer.toString();
            }

            case SORT_BIRTH_DATE : {
                String ownerId = (value.getOwner() == null ? "Z" : value.getOwner().getUniqueId() + "");

                return value.getBirthDate() + "" + '\000' + ownerId + '\000' + value.getUniqueId();
            }

            case SORT_YEAR : {
                // get the year first...
                return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear())
                        + RanchCalculator.getNumericValue(value.getDisplayName())
                        + '\000' + value.getDisplayName()
                        + '\000' + value.getUniqueId();
            }

            case SORT_BREED : {
                Breed breed = value.getBreed();
                if (breed == null) {
                    // Animals with no breed get a "z" key, so they sort after most breed names.
                    return "z" + value.getUniqueId();
                }
                // sort by breed alphabetically.
                return breed.getDisplayName()
                        + RanchCalculator.getNumericValue(value.getDisplayName())
                        + '\000' + value.getDisplayName() + '\000' + value.getUniqueId();
            }

            case SORT_GENDER : {
                return value.getGender()
                        + "\0" + value.getUniqueId();
            }

            default : {
                return "";
            }
            }
        }
    }

    /**
     * Return the column width for the printable table.
     */
    public int getColumnWidth(int column, int pageWidth) {
        // The width codes -1 and -2 are passed to the printing code as they stand.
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
            return -2;
        }

        return -2;
    }

    /**
     * Return true if this table model uses totals.
     * For this implementation, returns false.
     */
    public boolean hasTotalsSupport() {
        return false;
    }

    /**
     * Return the current table totals.
     * For this implementation, returns null (no totals)
     */
    public Hashtable getTableTotals() {

        return null;
    }

    /**
     * Return the current totals for the selected rows.
     * For this implementation, returns null.
     */
    public Hashtable getSelectedTotals() {
        return null;
    }

    public void insertObject(Object object) {
    }

    public void updateObject(Object object) {
    }

}
