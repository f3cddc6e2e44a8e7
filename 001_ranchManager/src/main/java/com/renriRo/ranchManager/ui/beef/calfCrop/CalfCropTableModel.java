package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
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
 * A RanchManagerTableModel compatible model for displaying calf crop animals
 */
public class CalfCropTableModel implements RanchManagerTableModel, PrintableTableModel {
    /**
     * Instantiates a new CalfCropTableModel.
     * 
     * @param table
     *            the table that uses this model
     */
    public CalfCropTableModel(JTable table) {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_CALF_CROP"));
        m_table = table;

        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");

        Vector animals = new Vector(50, 25);
        Enumeration beefIds = beefCategory.getEntityIds();
        progressModel.setValue(0);
        progressModel.setMinimum(0);
        progressModel.setMaximum(beefCategory.getCount());
        int count = 1;
        while (beefIds.hasMoreElements()) {
            String id = (String) beefIds.nextElement();
            BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
            if (((currentYear == animal.getBirthDate().getYear() && animal.getBirthDate().getMonth() != 12 && animal
                    .getBirthDate().getMonth() != 11) || ((animal.getBirthDate().getMonth() == 12 || animal
                    .getBirthDate().getMonth() == 11) && animal.getBirthDate().getYear() == (currentYear - 1)))
                    && animal.isRaised()) {
                animals.add(animal);

                if ((animal.getOwnerForYear(currentYear) != null)
                        && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")) {
                    m_ownedCount++;
                } else {
                    m_managedCount++;
                }

                if (animal.getGender() == 0) {
                    m_bullCount++;
                } else if (animal.getGender() == 1) {
                    m_heiferCount++;
                } else {
                    m_steerCount++;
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
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.addElement(listener);
    }

    /**
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener(TableModelListener listener) {
        m_tableChangeListeners.removeElement(listener);
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 8;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return m_sortedData.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int col) {
        return BeefAnimal.class;
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {

        BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);

        return itemHolder.value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        if (column == 0) {
            return UIConstants.loadString("S_OWNER_TITLE");
        } else if (column == 1) {
            return UIConstants.loadString("S_BIRTH_DATE_LABEL");
        } else if (column == 2) {
            return UIConstants.loadString("S_ID_LABEL");
        } else if (column == 3) {
            return UIConstants.loadString("S_GENDER_LABEL");
        } else if (column == 4) {
            return UIConstants.loadString("S_SIRE_LABEL");
        } else if (column == 5) {
            return UIConstants.loadString("S_DAM_LABEL");
        } else if (column == 6) {
            return UIConstants.loadString("S_AGE_LABEL");
        } else if (column == 7) {
            return UIConstants.loadString("S_MARK_LABEL");
        } else {
            return "-?-";
        }
    }

    /**
     * Used by the constructor to populate some initial data into the data model. After this call the table, and this
     * model, will contain the contents of the passed in vector. A redraw should happen shortly after calling this
     * method
     */
    public void populateInitialData(Vector data) {
        if (m_sortedData != null) {
            m_sortedData.removeAllElements();
        } else {
            m_sortedData = new SortedVector();
        }
        for (int idx = 0; idx < data.size(); idx++) {
            BeefAnimal item = (BeefAnimal) data.elementAt(idx);
            BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
            m_sortedData.addSortedElement(animalHolder);
        }
    }

    /**
     * Sets the sorting placed on the current model. The direction value must be one of the sort direction constants
     * defined in the model interface.
     * 
     * @param direction
     *            the new sorting direction value
     */
    public void setSortDirection(int direction) {
        if (direction != m_sortDirection) {
            m_sortDirection = direction;
            switch (m_sortDirection) {
            case 0:
                break;
            case 1: {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            }
                // falls through
            case 2: {
                Vector selectedRows = getSelectedRows();
                resort();
                reselectRows(selectedRows);
            }
                break;
            }
        }
    }

    /**
     * Gets the sort direction for this model.
     * 
     * @return the sorting direction of this model
     */
    public int getSortDirection() {
        return m_sortDirection;
    }

    /**
     * Sets the column that is used for sorting.
     * 
     * @param columnName
     *            the new sort column
     */
    public void setSortingColumn(String columnName) {
        if (getColumnName(0).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
        } else if (getColumnName(1).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
        } else if (getColumnName(2).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_ID;
        } else if (getColumnName(3).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_SEX;
        } else if (getColumnName(4).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_SIRE;
        } else if (getColumnName(5).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_DAM;
        } else if (getColumnName(6).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_AGE;
        } else if (getColumnName(7).equals(columnName)) {
            m_sortMember = BeefAnimalTableHolder.SORT_MARK;
        }
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
    }

    /**
     * Gets the column that is used for sorting.
     * 
     * @return the sort column
     */
    public String getSortingColumn() {
        if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER) {
            return getColumnName(0);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE) {
            return getColumnName(1);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_ID) {
            return getColumnName(2);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_SEX) {
            return getColumnName(3);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_SIRE) {
            return getColumnName(4);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_DAM) {
            return getColumnName(5);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_AGE) {
            return getColumnName(6);
        } else if (m_sortMember == BeefAnimalTableHolder.SORT_MARK) {
            return getColumnName(7);
        }
        return getColumnName(2);
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isColumnSortable(java.lang.String)
     * 
     * @return True - The model is GUI sortable
     */
    public boolean isColumnSortable(String columnName) {
        return true;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isSorting()
     */
    public boolean isSorting() {
        if (m_sortDirection != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#insertObject(java.lang.Object)
     */
    public void insertObject(Object object) {
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int row, int col) {
    }

    /**
     * Does nothing; this model is read only.
     */
    public void updateObject(Object value) {
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#deleteRows(int[])
     */
    public void deleteRows(int[] rows) {
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getNewItems()
     * 
     * @return Nothing
     */
    public Vector getNewItems() {
        return null;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getDeletedItems()
     * 
     * @return Nothing
     */
    public Vector getDeletedItems() {
        return null;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getUpdatedItems()
     * 
     * @return Nothing
     */
    public Vector getUpdatedItems() {
        return null;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getAllItems()
     */
    public Vector getAllItems() {
        Vector results = new Vector(m_sortedData.size() + 1);
        for (int idx = 0; idx < m_sortedData.size(); idx++) {
            results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);
        }
        return results;
    }

    /**
     * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getObjectAt(int)
     */
    public Object getObjectAt(int row) {
        return ((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value;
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

    public int getBullCount() {
        return m_bullCount;
    }

    public int getHeiferCount() {
        return m_heiferCount;
    }

    public int getSteerCount() {
        return m_steerCount;
    }

    /**
     * An internal class wrapping a calf so it can be sorted on the current sort column.
     */
    public class BeefAnimalTableHolder {
        /** Static value that tells me I should be sorting on the Owner column */
        public static final int SORT_OWNER = 0;
        /** Static value that tells me I should be sorting on the birthday column */
        public static final int SORT_BIRTH_DATE = 1;
        /** Static value that tells me I should be sorting on the ID column */
        public static final int SORT_ID = 2;
        /** Static value that tells me I should be sorting on the gender column */
        public static final int SORT_SEX = 3;
        /** Static value that tells me I should be sorting on the sire column */
        public static final int SORT_SIRE = 4;
        /** Static value that tells me I should be sorting on the dam column */
        public static final int SORT_DAM = 5;
        /** Static value that tells me I should be sorting on the age column */
        public static final int SORT_AGE = 6;
        /** Static value that tells me I should be sorting on the notes column */
        public static final int SORT_MARK = 7;

        /**
         * Instantiates a new BeefAnimalTableHolder.
         * 
         * @param item
         *            the beef animal this class will represent
         */
        public BeefAnimalTableHolder(Object item) {
            this.value = (BeefAnimal) item;
        }

        /** The beef animal I am representing */
        public BeefAnimal value = null;

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Object#toString()
         */
        public String toString() {
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            switch (m_sortMember) {
            case SORT_OWNER:
                // Sort is: 1) by Owner 2) by birthdate 3) then by ID
                Owner owner = value.getOwnerForYear(currentYear);
                String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
                StringBuffer buffer = new StringBuffer(150);
                buffer.append(ownerString);
                int sizeValue = ownerString.length();
                for (int idx = 0; idx < (100 - sizeValue); idx++) {
                    buffer.append("\u0000");
                }

                String ownerID = (value.getOwnerForYear(currentYear) == null) ? "Z" : value.getOwnerForYear(currentYear)
                        .getUniqueId()
                        + "";
                buffer.append(value.getBirthDate() + "\u0000" + ownerID + "\u0000" + value.getUniqueId());
                return buffer.toString();
            case SORT_BIRTH_DATE:
                // To sort by Birthday, sort by birthdate, then by owner, then by id
                String owner2 = (value.getOwnerForYear(currentYear) == null) ? "Z" : value.getOwnerForYear(currentYear)
                        .getUniqueId()
                        + "";
                return value.getBirthDate() + "\u0000" + owner2 + "\u0000" + value.getUniqueId();
            case SORT_ID:
                String stringVal = value.getDisplayName();
                StringBuffer buffer2 = new StringBuffer(100);
                buffer2.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\u0000");
                buffer2.append(stringVal);
                buffer2.append("\u0000").append(value.getBirthDate().getYear() + "").append("\u0000").append(
                        value.getUniqueId() + "");
                return buffer2.toString();
            case SORT_SEX:
                return value.getGender() + "\u0000" + value.getUniqueId();
            case SORT_SIRE:
                BeefAnimal sire = value.getSire();
                if (sire == null) {
                    return "Z" + value.getUniqueId();
                } else {
                    return sire.getDisplayName() + "\u0000" + sire.getBirthDate().getYear() + "\u0000"
                            + value.getUniqueId();
                }
            case SORT_DAM:
                BeefAnimal dam = value.getDam();
                if (dam == null) {
                    return "Z" + value.getUniqueId();
                } else {
                    return dam.getDisplayName() + "\u0000" + dam.getBirthDate().getYear() + "\u0000"
                            + value.getUniqueId();
                }
            case SORT_AGE:
                BeefAnimal beefAnimal = value.getDam();
                String age = (beefAnimal == null) ? "" + 0 : "" + value.getDam().getAgeForYear(currentYear);
                StringBuffer buffer3 = new StringBuffer(11);
                int sizeValue2 = age.length();
                for (int idx = 0; idx < (10 - sizeValue2); idx++) {
                    buffer3.append("0");
                }
                buffer3.append(age);
                return buffer3.toString() + value + "\u0000" + value.getUniqueId();
            case SORT_MARK:
                boolean alive = true;
                boolean calved = false;
                boolean treated = false;
                boolean purchased = false;
                boolean sold = false;
                boolean marked = false;
                boolean twin = false;

                BeefAnimal animal = value;
                if (!animal.isAlive(currentYear + 1)) {
                    alive = false;
                }

                if (animal.hasCalvedInYear(currentYear)) {
                    calved = true;
                }

                if (animal.wasTreatedInYear(currentYear)) {
                    treated = true;
                }

                if (animal.isPurchasedInYear(currentYear)) {
                    purchased = true;
                }

                if (animal.isSoldInYear(currentYear)) {
                    sold = true;
                }

                if (animal.getMarkAnimal()) {
                    marked = true;
                }

                if (animal.isTwin()) {
                    twin = true;
                }

                return "" + alive + calved + treated + purchased + sold + marked + "\u0000"
                        + RanchCalculator.getNumericValue(value.getDisplayName()) + twin + "\u0000"
                        + value.getDisplayName() + value.getUniqueId();
            default:
                return "";
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#hasTotalsSupport()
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

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getHelpID(int)
     */
    public String getHelpID(int column) {
        switch (column) {
        case 0:
            return "beef.calfCrop.csh.table.ownerColumn";
        case 1:
            return "beef.calfCrop.csh.table.birthDateColumn";
        case 2:
            return "beef.calfCrop.csh.table.idColumn";
        case 3:
            return "beef.calfCrop.csh.table.sexColumn";
        case 4:
            return "beef.calfCrop.csh.table.sireColumn";
        case 5:
            return "beef.calfCrop.csh.table.damColumn";
        case 6:
            return "beef.calfCrop.csh.table.ageColumn";
        case 7:
            return "beef.calfCrop.csh.table.notesColumn";
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
     */
    public int getColumnWidth(int column, int pageWidth) {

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
        }
        return SIZE_TO_COLUMN_NAME;
    }

    /*
     * Internal method that can be used to notify anyone listening to my tableModelEvent that something has changed and
     * the table needs to be updated.
     */
    protected void fireTableChangeEvent() {
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
            TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }

    /*
     * Internal method that will take care of resorting the data in my data model when the user wants it sorted.
     */
    protected void resort() {
        // Are we sorting in ascending order ??
        if (m_sortDirection == 1) {
            // CHange our unsorted vector to a sorted one.
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);

            m_sortedData = newSortedData;
        } else if (m_sortDirection == 2) {
            // Change our unsorted vector to a sorted one. Then
            // flip the vector elements.
            SortedVector newSortedData = new SortedVector();
            newSortedData.addSortedElements(m_sortedData);

            m_sortedData = newSortedData;

            newSortedData = new SortedVector();
            int size = m_sortedData.size();
            for (int idx = 0; idx < size; idx++) {
                newSortedData.add(m_sortedData.elementAt(size - idx - 1));
            }
            m_sortedData = newSortedData;
            newSortedData = null;
        }
        fireTableChangeEvent();
    }

    /*
     * Internal method used to get a list of objects that are selected in the user interface. This method queries the
     * table that uses this model instance, then builds the return value using the list indexes that are marked as
     * "selected".
     * 
     * @return The list of selected model elements
     */
    protected Vector getSelectedRows() {
        int[] rows = m_table.getSelectedRows();
        Vector selectedRows = new Vector(5, 3);
        for (int idx = 0; (rows != null) && (idx < rows.length); idx++) {
            selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
        }
        return selectedRows;
    }

    /*
     * This method reselects the elements that are *specified* by the list being passed in as a parameter. If an element
     * was selected before, it will be selected again. All values will be unselected if the list is empty. This method
     * is used after a resort, and the programmer that uses this model needs to understand that calling this method
     * implies the table selection will be unaffected (as far as the user knows).
     */
    protected void reselectRows(Vector selectedRows) {
        int[] rows = new int[selectedRows.size()];

        // Figure out our new selection in array form.
        for (int idx = 0; idx < selectedRows.size(); idx++) {
            for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
                if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
                    rows[idx] = idx1;
                }
            }
        }

        // Restore the selection, or clear it if nothing was selected.
        if (rows.length != 0) {
            ListSelectionModel selectionModel = m_table.getSelectionModel();
            for (int idx = 0; idx < rows.length; idx++) {
                if (idx == 0) {
                    selectionModel.setSelectionInterval(rows[idx], rows[idx]);
                } else {
                    selectionModel.addSelectionInterval(rows[idx], rows[idx]);
                }
            }
        } else {
            m_table.clearSelection();
        }
    }

    // The set of listeners I am supposed to be friends with.
    private Vector m_tableChangeListeners = null;

    // The table that uses this model instance
    private JTable m_table = null;

    // My sorted set of data.
    private SortedVector m_sortedData = null;

    // My current sorting values. Possible sorting directions include, No Sort,
    // Ascending,or Descending. The sort member is the index of the sort column.
    private int m_sortDirection = 2;
    private int m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;

    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    private int m_bullCount = 0;
    private int m_heiferCount = 0;
    private int m_steerCount = 0;
}
