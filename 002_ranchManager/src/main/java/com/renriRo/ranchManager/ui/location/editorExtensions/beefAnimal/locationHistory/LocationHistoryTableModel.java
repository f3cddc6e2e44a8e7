package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.locationHistory;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class LocationHistoryTableModel implements RanchManagerTableModel, PrintableTableModel {
	/**
	 * Builds the model from the location history of the given animal.
	 */
	public LocationHistoryTableModel(JTable table, BeefAnimal entity) {
		m_entity = entity;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		if (m_entity != null) {
			// The history is looked up by the animal's unique id under the beef animal category
			// key.
			Resident residents[] = LocationEntityTypeManager.getResidentHistoryForAnimal(m_entity.getUniqueId(), "BeefAnimalCategory");

			Vector valueData = new Vector(residents.length);
			for (int i = 0; i < residents.length; i++) {
				valueData.add(residents[i]);
			}

			populateInitialData(valueData);

		}
		else {

			populateInitialData(new Vector());
		}

	}
	public void addTableModelListener(TableModelListener l) {

		m_tableChangeListeners.addElement(l);
	}
	public void removeTableModelListener(TableModelListener l) {
		m_tableChangeListeners.removeElement(l);
	}
	/**
	 * The bull exposure column is only shown for males or when no animal is set.
	 */
	public int getColumnCount() {
		// Gender code 1 adds the fifth, bull exposure, column; any other code hides it. The SORT_*
		// constants double as column indexes, so the order of the columns must stay the same.
		if (m_entity == null || m_entity.getGender() == 1) {
			return 5;
		}
		else {
			return 4;
		}
	}
	/**
	 * Holds a resident row; its string form is the sort key for the current
	 * sort column.
	 */
	
	public class ResidentTableHolder {

		public static final int SORT_START_DATE = 0;
		public static final int SORT_END_DATE = 1;
		public static final int SORT_AREA = 2;
		public static final int SORT_LOCATION = 3;
		public static final int SORT_BULL_EXPOSURE = 4;

		public ResidentTableHolder(Object itemEntity) {
			value = (Resident)itemEntity;
		}

		/**
		 * The sorted vector orders rows by this string, so changing the format changes the row
		 * order. The animal id after a NUL separator breaks ties between equal keys; for example,
		 * two residents starting on the same date are ordered by their ids.
		 */
		public String toString() {
			// The value returned by this call is never used.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			switch (m_sortMember) {
				case SORT_START_DATE :
					{
						Date startDate = value.getStartDate();
						return startDate.toString() + "\000" + value.getAnimalId();

					}
				case SORT_END_DATE :
					{
						Date endDate = value.getEndDate();
						return endDate.toString() + "\000" + value.getAnimalId();
				}
				case SORT_AREA:
					{
						Location locationEntity = value.getCurrentLocation().getLocation();
						if (locationEntity != null) {
							return locationEntity.getDisplayName() + "\000" + value.getAnimalId();
						}
						else {
							// Rows with no location sort under the literal text "unknown" rather
							// than under an empty key.
							return "unknown" + "\000" + value.getAnimalId();
						}
					}
				case SORT_LOCATION:
					{
						FencedLocation locationEntity = value.getCurrentLocation().getFencedLocation();
						if (locationEntity != null) {
							return locationEntity.getDisplayName() + "\000" + value.getAnimalId();
						}
						else {
							return "unknown" + "\000" + value.getAnimalId();
						}
					}
				case SORT_BULL_EXPOSURE:
					{
						int i;
						Resident bullCurrentResidents[] = value.getSireExposure();
						StringBuffer currentBulls = new StringBuffer();
						// Sire names are joined with spaces and followed by the animal id, so rows
						// with the same bulls are ordered by id.
						for (i = 0; i < bullCurrentResidents.length; i++) {
							AnimalType animal = bullCurrentResidents[i].getAnimal();
							if (animal != null) {
								currentBulls
									.append(animal.getDisplayName())
									.append(" ");
							}
						}
						currentBulls.append(value.getAnimalId());
						return currentBulls.toString();
					}
			}
			return "";
		}
		public Resident value = null;
	}
	public int getRowCount() {
		return m_sortedData.size();
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	public Class getColumnClass(int columnIndex) {

		return com.renriRo.ranchManager.data.location.Resident.class;
	}
	public Object getValueAt(int rowIndex, int columnIndex) {

		ResidentTableHolder itemHolder = (ResidentTableHolder) m_sortedData.elementAt(rowIndex);
		return itemHolder.value;
	}
	public void insertObject(Object object) {
	}
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}
	public void updateObject(Object object) {
	}
	/**
	 * Replaces the model contents with the given residents, sorted.
	 */
	public void populateInitialData(Vector objects) {
		// The existing sorted vector is reused when there is one, so the data is replaced rather
		// than added to.
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		}
		else {
			m_sortedData = (SortedVector) new SortedVector();
		}

		for (int cnt = 0; cnt < objects.size(); cnt++) {
			Resident item = (Resident) objects.elementAt(cnt);
			ResidentTableHolder residentHolder = new ResidentTableHolder(item);

			// Each row is inserted at its place under the current sort member; the sort direction
			// is not applied here.
			m_sortedData.addSortedElement(residentHolder);
		}

	}
	
    /**
     * Set the sort direction and re-sort the rows.
     */
    public void setSortDirection (int sortDirection) {
        
        // Setting the same direction again does nothing, so no re-sort and no change event are
        // fired.
        if (sortDirection != m_sortDirection) {
            m_sortDirection = sortDirection;
            Vector selectedRows;

            switch (m_sortDirection) {
                case 0:
                	break;
                // With no break, case 1 falls through into case 2, so the re-sort and reselect run
                // twice for direction 1.
                case 1:
                        selectedRows = getSelectedRows();
                        resort();
                        reselectRows(selectedRows);
                case 2:
                        selectedRows = getSelectedRows();
                        resort();
                        reselectRows(selectedRows);
                        break;
            }
        }
    }
    
    /**
     * Return the current sort direction.
     */
    public int getSortDirection () {

		return m_sortDirection;
    }
 	/**
     * This method is called when the user selects a column header out of
     * the list of available columns.  This method is used to set the
     * column that the users has requested a sort by.  This method should
     * trigger a sort of the table data in the implementing table model class.
     *
     * @param columnName the name of the column the user has requested the
     *      table model be sorted by
     */
    public void setSortingColumn (String columnName) {

      	Vector selectedRows;

		// Column names come from localised strings, so matching depends on the exact text the
		// table header passes in. An unknown name leaves the sort member unchanged but still
		// re-sorts.
		if (getColumnName(ResidentTableHolder.SORT_START_DATE).equals(columnName)) {
			m_sortMember = ResidentTableHolder.SORT_START_DATE;
		}
		else if (getColumnName(ResidentTableHolder.SORT_END_DATE).equals(columnName)) {
			m_sortMember = ResidentTableHolder.SORT_END_DATE;
		}
		else if (getColumnName(ResidentTableHolder.SORT_AREA).equals(columnName)) {
			m_sortMember = ResidentTableHolder.SORT_AREA;
		}
		else if (getColumnName(ResidentTableHolder.SORT_LOCATION).equals(columnName)) {
			m_sortMember = ResidentTableHolder.SORT_LOCATION;
		}
		else if (getColumnName(ResidentTableHolder.SORT_BULL_EXPOSURE).equals(columnName)) {
			m_sortMember = ResidentTableHolder.SORT_BULL_EXPOSURE;
		}

        // Selected rows are saved as holder objects before sorting, because row indexes change
        // with the new order.
        selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);

    }
    
    /**
     * This method is called by the table model consumer to determine what column
     * the table is currently sorted on.
     *
     * @return name of the column the table is currently being sorted on.
     */
    public String getSortingColumn () {

		if (m_sortMember == ResidentTableHolder.SORT_START_DATE) {
			return  getColumnName(ResidentTableHolder.SORT_START_DATE);
		}
		else if (m_sortMember == ResidentTableHolder.SORT_END_DATE) {
			return  getColumnName(ResidentTableHolder.SORT_END_DATE);
		}
		else if (m_sortMember == ResidentTableHolder.SORT_AREA) {
			return  getColumnName(ResidentTableHolder.SORT_AREA);
		}
		else if (m_sortMember == ResidentTableHolder.SORT_LOCATION) {
			return  getColumnName(ResidentTableHolder.SORT_LOCATION);
		}
		else if (m_sortMember == ResidentTableHolder.SORT_BULL_EXPOSURE) {
			return  getColumnName(ResidentTableHolder.SORT_BULL_EXPOSURE);
		}
		else { // default to the end date column
			// Index 1 is the end date column.
			return getColumnName(1);
		}
    }
    
    /**
     * This method is called by the table model consumer to determine whether
     * or not the column name is a sortable column or not.
     *
     * @param columnName the name of the column to determine whether a sort
     *      can be performed by or not.
     * @return true if a sort can be performed on this column.
     */
    public boolean isColumnSortable (String columnName) {

		return true;
    }
    
    /**
     * This method is called by the model to find out if the data is currently
     * being sorted.
     *
     * @return true if the data is currently being sorted.
     */
    public boolean isSorting () {

        // Direction 0 means no sorting; 1 and 2 count as sorting.
        if (m_sortDirection != 0) {
            return true;
        } else {
            return false;
        }
    }
    
	/**
	 * Fire a table change event
	 */
	protected void fireTableChangeEvent() {

		// A whole-table event with no row range tells listeners that every row may have changed.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int i = 0; i < m_tableChangeListeners.size(); i++) {
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(i);
			listener.tableChanged(tableModelEvent);
		}
	}

    /**
     * This method is called to sort this table model.
     */
    protected void resort () {

        // Clone the existing vector.
        if (m_sortDirection == 1) {
            // Building a new vector re-inserts each holder with the current sort member, which
            // puts the rows in ascending order.
            SortedVector cloneVector = (SortedVector) new SortedVector();
            cloneVector.addSortedElements(m_sortedData);
            m_sortedData = cloneVector;
        } else if (m_sortDirection == 2) {
            SortedVector cloneVector = (SortedVector) new SortedVector();
            cloneVector.addSortedElements(m_sortedData);
            m_sortedData = cloneVector;

            // Now reverse the sort order of the clone.
            cloneVector = (SortedVector) new SortedVector();
			int size = m_sortedData.size();
            for (int i = 0; i < size; i++) {
                cloneVector.add(m_sortedData.elementAt(size - i - 1));
            }
            m_sortedData = cloneVector;
            cloneVector = null;
		}
		// The event is fired even when the direction is 0 and the rows are not re-sorted.
		fireTableChangeEvent();
	}
	/**
	 * Return the currently selected rows
	 */
	protected Vector getSelectedRows() {
		int selectedRows[] = m_table.getSelectedRows();
		Vector locationReminderVOs = new Vector(5, 3);
		for (int i = 0; selectedRows != null && i < selectedRows.length; i++) {
			locationReminderVOs.addElement(m_sortedData.elementAt(selectedRows[i]));
		}
		return locationReminderVOs;
	}
	/**
	 * Update the selections on the table
	 */
	protected void reselectRows(Vector reminderVOs) {

		int selectedRows[] = new int[reminderVOs.size()];
		for (int i = 0; i < reminderVOs.size(); i++) {
			for (int j = 0; j < m_sortedData.size(); j++) {
				// Rows are matched by identity, so the holders must be the same objects after the
				// sort. A holder that is not found keeps index 0.
				if (reminderVOs.elementAt(i) == m_sortedData.elementAt(j)) {
					selectedRows[i] = j;
				}
			}
		}

        if (selectedRows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int j = 0; j < selectedRows.length; j++) {
				if (j == 0) {
					// The first index replaces any old selection; the rest are added to it.
					selectionModel.setSelectionInterval(selectedRows[j], selectedRows[j]);
                }
                else {
					selectionModel.addSelectionInterval(selectedRows[j], selectedRows[j]);
				}
			}
		}
		else {
			m_table.clearSelection();
		}
	}
	public String getColumnName(int column) {

		if (column == ResidentTableHolder.SORT_START_DATE) {
			return UIConstants.loadString("S_START_DATE_LABEL");
		}
		else if (column == ResidentTableHolder.SORT_END_DATE) {
			return UIConstants.loadString("S_END_DATE_LABEL");
		}
		else if (column == ResidentTableHolder.SORT_AREA) {
			return UIConstants.loadString("S_AREA_LABEL");
		}
		else if (column == ResidentTableHolder.SORT_LOCATION) {
			return UIConstants.loadString("S_LOCATION_LABEL");
		}
		else if (column == ResidentTableHolder.SORT_BULL_EXPOSURE) {
			return UIConstants.loadString("S_BULL_EXPOSURE_LABEL");
		}
		else {
			return "-?-";
		}
	}
	public void deleteRows(int[] selectedRows) {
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
	/**
	 * Return objects in the table model
	 */
	public Vector getAllItems() {

		// The extra slot is spare capacity only; the vector holds one resident per row.
		Vector residents = new Vector(m_sortedData.size() + 1);
		for (int i = 0; i < m_sortedData.size(); i++) {
			residents.add(((ResidentTableHolder) m_sortedData.get(i)).value);
		}
		return residents;
	}
	/**
	 * Return an object at the specified row
	 */
	public Object getObjectAt(int row) {
		return ((ResidentTableHolder) m_sortedData.elementAt(row)).value;
	}
	/**
	 * Method to return the ordered animals.
	 */
	public Vector getOrderedAnimals() {
		Vector vector = new Vector(m_sortedData.size());
		for (int i = 0; i < m_sortedData.size(); i++) {
			vector.add(((ResidentTableHolder) m_sortedData.elementAt(i)).value);
		}
		return vector;
	}
	/**
	 * Listeners notified of table changes
	 */
	private Vector m_tableChangeListeners = null;
	/**
	 * Reference to the table attached to the model
	 */
	private JTable m_table = null;
	/**
	 * Sorted holders for the rows of the table
	 */
	private SortedVector m_sortedData = null;
	/**
	 * Current sort direction
	 */
	private int m_sortDirection = 2;
	/**
	 * Member used to sort on
	 */
	private int m_sortMember = ResidentTableHolder.SORT_START_DATE;

	private BeefAnimal m_entity = null;
	/**
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getHelpID(int)
	 */
	public String getHelpID(int column) {
		switch (column) {
			case 0 :
				return "location.locationHistory.csh.table.startDate";
			case 1 :
				return "location.locationHistory.csh.table.endDate";
			case 2 :
				return "location.locationHistory.csh.table.area";
			case 3 :
				return "location.locationHistory.csh.table.location";
			case 4 :
				return "location.locationHistory.csh.table.bullExposure";
			default :
				return null;
		}

	}

	/**
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
	 */
	public int getColumnWidth(int column, int pageWidthPoints) {
		switch (column) {
			case 0 :
				// Start and end dates are given one width code (-2); area, location and bull
				// exposure columns another (-1).
				return -2;
			case 1 :
				return -2;
			case 2 :
				return -1;
			case 3 :
				return -1;
			case 4 :
				return -1;
			default :
				return -2;
		}

	}
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#hasTotalsSupport()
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

}
