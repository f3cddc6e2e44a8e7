package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ManifestTableModel implements RanchManagerTableModel, PrintableTableModel {
    /**
     * Call super
     */
    public ManifestTableModel (JTable table, Vector animals) {
        super();

        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        m_table = table;
        m_tableChangeListeners = new Vector(5, 3);
        m_sortedData = new SortedVector();
        populateInitialData(animals);

        RanchManagerApplication.setStatusText("");
    }

    /**
     *  Add a table model listener to the model
     *
     *  @param listener
     */
    public void addTableModelListener(TableModelListener listener) {
	m_tableChangeListeners.addElement(listener);
    }

    /**
     *  Remove a table model listener from the model
     *
     *  @param listener
     */
    public void removeTableModelListener(TableModelListener listener) {
	m_tableChangeListeners.removeElement(listener);
    }

    /**
     * Get the number of columns in the table
     */
    public int getColumnCount() {
        return 7;
    }


    //  methods from javax.swing.table.TableModel
    /**
     *  @return the number of rows in the content
     */
    public int getRowCount() {
	return m_sortedData.size();
    }

    // cells are not editable
    /**
     *  @param row
     *  @param col
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     *  @param col
     */
    public Class getColumnClass(int col) {
        return AnimalPerformanceData.class;
    }

    /**
     *  Gets the performance data for a given row
     *
     *  @param row
     *  @param col
     *  @return performance data at row, column
     */
    public Object getValueAt(int row, int col)	{
	BeefAnimalPerformanceTableHolder itemHolder = (BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(row);
	return itemHolder.value;
    }

    /**
     *  Get the column label
     *
     *  @param column
     *  @return the column heading
     */
    public String getColumnName(int column) {
        if ( column == 0 ) {
            return UIConstants.loadString( "S_ID_LABEL");
        } else if (column == 1) {
            return UIConstants.loadString( "S_BIRTH_DATE_LABEL");
        } else if (column == 2) {
            return UIConstants.loadString( "S_TRACKING_ID_LABEL");
        } else if (column == 3) {
            return UIConstants.loadString( "S_PLASTIC_TAG_LABEL");
        } else if (column == 4) {
            return UIConstants.loadString( "S_BRISKET_TAG_LABEL");
        } else if (column == 5) {
            return UIConstants.loadString( "S_METAL_TAG_LABEL");
        } else if (column == 6) {
            return UIConstants.loadString( "S_TATTOO_LABEL");
        }
        return "-?-";
    }

    /**
     *  Fill the model with the current year performance data of the given animals
     *
     *  @param data
     */
    public void populateInitialData(Vector data) {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        if (m_sortedData != null ) {
            m_sortedData.removeAllElements();
        } else {
            m_sortedData = new SortedVector();
        }
        for ( int idx = 0; idx < data.size(); idx++ ) {
            BeefAnimal item = (BeefAnimal)data.elementAt(idx);
            BeefAnimalPerformanceTableHolder animalHolder = new BeefAnimalPerformanceTableHolder(item.getPerformanceData(item.getOwnerForYear(currentYear), currentYear));
            m_sortedData.addSortedElement(animalHolder);
        }
    }

    /**
     *  Set the direction used for sorting the items within the list.
     *
     *  @param direction
     */
    public void setSortDirection(int direction) {
	if ( direction == m_sortDirection ) {
	    // no change
	    return;
	}

	m_sortDirection = direction;

        switch( m_sortDirection ) {
            case 1:
            {
                // get a handle to the current selections
                Vector selectedRows = getSelectedRows();

                // now resort the items
                resort();

                // reset the selected rows
                reselectRows(selectedRows);
            }

            case 2:
            {
                // get a handle to the current selections
                Vector selectedRows = getSelectedRows();

                // now resort the items
                resort();

                // reset the selected rows
                reselectRows(selectedRows);

                break;
            }
            case 0:
            default:
            {
                break;
            }
        }
    }

    /**
     * What is the current sort direction?
     *
     * @return int - direction of sort
     */
    public int getSortDirection() {
        return m_sortDirection;
    }

    /**
     * Set the column used for sorting and resort the items.
     *
     * @param name the column name
     */
    public void setSortingColumn(String name) {
        // get valid sortable columns
        if (getColumnName(0).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_ID;
        }
        if (getColumnName(1).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_BIRTH_DATE;
        } else if (getColumnName(2).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_TRACKING;
        } else if (getColumnName(3).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_PLASTIC;
        } else if (getColumnName(4).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_BRISKET;
        } else if (getColumnName(5).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_METAL;
        } else if (getColumnName(6).equals(name)) {
            m_sortMember = BeefAnimalPerformanceTableHolder.SORT_TATTOO;
        }

        // get a handle to the current selections
        Vector selectedRows = getSelectedRows();

        // now resort the items
        resort();

        // reset the selected rows
        reselectRows(selectedRows);
    }

    /**
     * Can this column be sorted?
     *
     * @param  columnName is the name of the tested column
     * @return boolean indicating whether or not this column is sortable
     */
    public boolean isColumnSortable(String columnName) {
        return true;
    }


    /**
     * Is the table being sorted?
     *
     * @return true unless the sort direction is 0 (off)
     */
    public boolean isSorting() {
        if (m_sortDirection != 0) {
            return true;
        }
        return false;
    }

    /**
     * Inserting objects is not supported by this model.
     *
     * @param object passed in - object to be inserted
     */
    public void insertObject(Object object) {
    }

    /**
     * Setting values is not supported by this model.
     * @param value is the new value of the object
     * @param row is the row in the model
     * @param col is the column in the model
     */
    public void setValueAt(Object value, int row, int col) {
    }

    public void updateObject(Object value) {
    }

    /**
     * Deleting rows is not supported by this model.
     *
     * @param rows to delete
     */
    public void deleteRows(int [] rows) {
    }

    /**
     * This model does not track inserted items.
     *
     * @return null
     */
    public Vector getNewItems() {
	return null;
    }

    /**
     * This model does not track deleted items.
     *
     * @return null
     */
    public Vector getDeletedItems() {
	return null;
    }

    /**
     * This model does not track updated items.
     *
     * @return null
     */
    public Vector getUpdatedItems() {
	return null;
    }

    /**
     * Get the whole list.
     *
     * @return a Vector of all objects
     */
    public Vector getAllItems() {
	Vector results = new Vector(m_sortedData.size()+1);
        
	for ( int idx = 0; idx < m_sortedData.size(); idx++ ) {
	    results.add(((BeefAnimalPerformanceTableHolder)m_sortedData.get(idx)).value);
	}
	return results;
    }


    /**
     *  @param row is the row number of the requested object
     *  @return the object at that row in the model
     */
    public Object getObjectAt(int row) {
	return (((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(row)).value);
    }

    /**
     *  @return an ordered vector of the animals' performance data
     */
    public Vector getOrderedAnimals() {
	Vector result = new Vector(m_sortedData.size());
	for(int idx = 0, sizeValue = m_sortedData.size(); idx < sizeValue; idx++) {
	    result.add(((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(idx)).value);
	}
	return result;
    }


    /**
     * Fire a TableChangeEvent, to cause table listeners to update themselves.
     */
    protected void fireTableChangeEvent() {
        // create a new table model event
        TableModelEvent tableModelEvent = new TableModelEvent(this);

        // get a handle to the listeners
        TableModelListener listener = null;
        for(int idx = 0, sizeValue = m_tableChangeListeners.size(); idx < sizeValue; idx++) {
            listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
    }


    /**
     * Resort the table data to now reflect "ascending" or "descending" sort
     * order.
     *
     */
    protected void resort() {
	if ( m_sortDirection == 1 ) {
            SortedVector newSortedData = new SortedVector();

	    newSortedData.addSortedElements(m_sortedData);
	    m_sortedData = newSortedData;
	} else if ( m_sortDirection == 2 ) {

	    // first, get a sorted vector of all our values
	    SortedVector newSortedData = new SortedVector();
	    newSortedData.addSortedElements(m_sortedData);
	    m_sortedData = newSortedData;
	    newSortedData = new SortedVector();

	    // now add the sorted values in reverse order
	    int size = m_sortedData.size();
	    for ( int idx = 0; idx < size; idx++ ) {
		newSortedData.add(m_sortedData.elementAt(size - idx - 1));
	    }
	    m_sortedData = newSortedData;
            newSortedData = null;
	}
        // send a fireTableChangeEvent to all listeners
        fireTableChangeEvent();
    }

    protected Vector getSelectedRows() {
        return new Vector(1, 3);
    }

    protected void reselectRows(Vector selectedRows) {
    }


    /**
     *  @return String help id of the table cell
     */
    public String getHelpID(int column) {
	switch ( column ) {
            case 0:
	        return("beef.manifest.csh.manifesttable.idColumn");
            case 1:
	        return("beef.manifest.csh.manifesttable.birthDateColumn");
            case 2:
	        return("beef.manifest.csh.manifesttable.trackingColumn");
            case 3:
	        return("beef.manifest.csh.manifesttable.plasticColumn");
            case 4:
	        return("beef.manifest.csh.manifesttable.brisketColumn");
            case 5:
	        return("beef.manifest.csh.manifesttable.metalColumn");
            case 6:
                return("beef.manifest.csh.manifesttable.tattooColumn");
	    default:
	        return (null);
	}
    }

    /** Return the column width for the given page width */
    public int getColumnWidth(int column, int pageWidth) {
        switch ( column ) {
            case 0: {
                // use the default width
                return SHARE_REMAINING_WIDTH;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // defined widths
                return SIZE_TO_COLUMN_NAME;
            }
            default: {
                return SIZE_TO_COLUMN_NAME;
            }
        }
    }

    /**
     * Class used to hold Beef values in the table
     */
    public class BeefAnimalPerformanceTableHolder {
        /** Constants used for sorting purposes. */
        public static final int SORT_ID = 0;
        public static final int SORT_BIRTH_DATE = 1;
        public static final int SORT_TRACKING = 2;
        public static final int SORT_PLASTIC = 3;
        public static final int SORT_BRISKET = 4;
        public static final int SORT_METAL = 5;
        public static final int SORT_TATTOO = 6;

	public AnimalPerformanceData value = null;

	/** Call super */
	public BeefAnimalPerformanceTableHolder(Object item) {
	    super();
	    this.value = (AnimalPerformanceData) item;
	}

	/** Create the string to use for sorting a member */
	public String toString() {
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            BeefAnimal animal = value.getAnimal();
            switch (m_sortMember) {
                case SORT_ID: {
                    String stringVal = animal.getDisplayName();

                    StringBuffer buffer = new StringBuffer(100);
                    buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()))
                        .append("\u0000");
                    buffer.append(stringVal);

                    // then the birth year and the unique id
                    buffer.append("\u0000").append(animal.getBirthDate().getYear())
                        .append("\u0000").append(animal.getUniqueId());
                    return buffer.toString();
                }
                case SORT_BIRTH_DATE: {
                    String owner = animal.getOwnerForYear(currentYear) == null  ? "Z" : "" + animal.getOwnerForYear(currentYear).getUniqueId();
                    return animal.getBirthDate() + "\u0000" + owner + "\u0000" + animal.getUniqueId();
                }
                case SORT_TRACKING: {
                    AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
                    // append unique id so there is NO "=" check condition
                    String idValue = "" + (trackingRecord == null ? "" : trackingRecord.getID());

                    StringBuffer buffer = new StringBuffer();
                    buffer.append(idValue);
                    return buffer.toString() + "\u0000" + animal.getUniqueId();

                }
                case SORT_PLASTIC: {
                    // append unique id so there is NO "=" check condition
                    String idValue = "" + animal.getPlasticEarTag();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(idValue);
                    return buffer.toString() + "\u0000" + animal.getUniqueId();
                }
                case SORT_BRISKET: {
                    // append unique id so there is NO "=" check condition
                    String idValue = "" + animal.getBrisketTag();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(idValue);
                    return buffer.toString() + "\u0000" + animal.getUniqueId();
                }
                case SORT_METAL: {
                    // append unique id so there is NO "=" check condition
                    String idValue = "" + animal.getMetalEarTag();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(idValue);
                    return buffer.toString() + "\u0000" + animal.getUniqueId();
                }
                case SORT_TATTOO: {
                    // append unique id so there is NO "=" check condition
                    String idValue = "" + animal.getTattoo();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(idValue);
                    return buffer.toString() + "\u0000" + animal.getUniqueId();
                }
                default: {
                    return "";
                }
            }
	}
    }

    /**
     *  @return true if this model has totals.
     */
    public boolean hasTotalsSupport() {
	// No totals
	return false;
    }

    /**
     *  @return the default table totals
     */
    public Hashtable getTableTotals() {
	return null;
    }

    /**
     *  @return the current selection table totals
     */
    public Hashtable getSelectedTotals() {
	return null;
    }


    private Vector m_tableChangeListeners = null;
    /** ref to the table used by this model */
    private JTable m_table = null;
    /** sorted vector of all _possible_ values */
    private SortedVector m_sortedData = null;
    /** what direction is the table sorting?  ascending? descending? */
    private int m_sortDirection = 1;
    /** sort member, defined in BeefAnimalPerformanceTableHolder */
    private int m_sortMember = BeefAnimalPerformanceTableHolder.SORT_ID;
    /** number of animals in this manifest that are owned */
    private int m_ownedCount = 0;
    /** number of animals in this manifest that are managed */
    private int m_managedCount = 0;
    /** total number of animals in manifest */
    private int m_totalCount = 0;

}
