package com.renriRo.ranchManager.ui.beef.unmanagedAnimals;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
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
 * Read-only table model listing beef animals picked by a filter code, kept in a SortedVector of
 * holders whose toString is the sort key.
 */
public class UnmanagedAnimalsTableModel implements RanchManagerTableModel, PrintableTableModel {
	public UnmanagedAnimalsTableModel(JTable table) {
		// Defaults to filter code 2.
		this(table, 2);
	}

	/**
	 * filterEnum picks the rows: 0 keeps unmanaged living animals, 1 unmanaged dead ones, 2
	 * animals that are unmanaged or not alive; any other value keeps none.
	 */
	public UnmanagedAnimalsTableModel(JTable table, int filterEnum) {
		m_filterEnum = filterEnum;
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		//set the status bar to show that we are loading data
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_UNMANAGED_ANIMALS"));

		//build the initial data Vector
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);

		m_sortedData = new SortedVector();

		//get the BeefAnimal DataCategory
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");

		//create a Vector of BeefAnimal objects
		Vector animals = new Vector(50, 25);
		// Each animal is loaded twice, once inside filterAnimal and once here for the kept ones.
		Enumeration beefIds = beefCategory.getEntityIds();

		//loop through it and add the data
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());
		
		int count = 1;
		while (beefIds.hasMoreElements()) {
			String id = (String) beefIds.nextElement();

			//check if the animal should be included based on the selected filter
			if (!filterAnimal(id)) {
				BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
				animals.add(animal);
				
				//increment the correct counter
				if(animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")){
					m_ownedCount++;
				}
				else{
					m_managedCount++;
				}
				
				m_totalCount++;
			}
			
			// The progress bar only moves every tenth id; for 25 ids it is set at 10 and 20, then
			// reset to 0 after the loop.
			if(count % 10 == 0){
				progressModel.setValue(count++);
			}
			else{
				count++;
			}
		}

		//populate the initial data based on the Vector
		populateInitialData(animals);

		//reset status
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	/**
	 * filterAnimal() returns true if the animal should be excluded based on the filter Enum
	 * 
	 * @param id the unique id of the animal
	 * @return true if the animal is excluded
	 */
	public boolean filterAnimal(String id) {
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    	BeefAnimal animal = (BeefAnimal) beefCategory.loadEntity(id);
				
	    // Returning false means the animal is kept; the method answers "exclude?", not "include?".
	    if(m_filterEnum == 0){
			if(!animal.isManagedForYear(currentYear) && animal.isAlive(currentYear)){
				return false;
			}
		}
		else if(m_filterEnum == 1){
			if(!animal.isManagedForYear(currentYear) && !animal.isAlive(currentYear)){
				return false;
			}
		}
		else if(m_filterEnum == 2){
			if(!animal.isManagedForYear(currentYear) || !animal.isAlive(currentYear)){
				return false;
			}
		}

		return true;
	}

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	public int getColumnCount() {
		return (7);
	}

	public int getRowCount() {
		return (m_sortedData.size());
	}

	public boolean isCellEditable(int row, int col) {
		return (false);
	}

	public Class getColumnClass(int col) {
		return (BeefAnimal.class);
	}

	public Object getValueAt(int row, int col) {
		// Every column returns the whole BeefAnimal; the renderers pick the field by column index.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder) m_sortedData.elementAt(row);
		return (itemHolder.value);
	}

	public String getColumnName(int column) {
		if(column == 0){
			return(UIConstants.loadString("S_OWNER_TITLE"));
		}
		else if(column == 1){
			return(UIConstants.loadString("S_ID_LABEL"));
		}
		else if(column == 2){
			return(UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"));
		}
		else if(column == 3){
			return(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
		}
		else if(column == 4){
			return(UIConstants.loadString("S_YEAR_LABEL"));
		}
		else if(column == 5){
			return(UIConstants.loadString("S_BREED_LABEL"));
		}
		else if(column == 6){
			return(UIConstants.loadString("S_GENDER_LABEL"));
		}

		// Returned for an index outside 0 to 6.
		return("-?-");
	}

	/**
	 * Methods used by RanchManagerTableModel
	 */
	public void populateInitialData(Vector data) {
		//remove the old entries if there are any
		if (m_sortedData != null) {
			// Rows are added one by one through addSortedElement, so each insert is ordered by the
			// holder key for the current m_sortMember.
			m_sortedData.removeAllElements();
		} else {
			//reinitialize the sorted data Vector
			m_sortedData = new SortedVector();
		}

		//populate the sorted Vector from the initial data Vector
		for (int idx = 0; idx < data.size(); idx++) {
			BeefAnimal item = (BeefAnimal) data.elementAt(idx);
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}

		//apply the current sort direction to the new data
		resort();
	}

	/**
	 * Direction codes: 0 unsorted, 1 ascending, 2 descending; other values are stored but cause no
	 * resort.
	 */
	public void setSortDirection(int direction) {
		//check if this is an actual change
		if (direction != m_sortDirection) {
			m_sortDirection = direction;

			//resort the table according to the new sort direction
			switch (m_sortDirection) {
				case 0:
					break;

				// Case 1 falls through into case 2, so an ascending change resorts twice; both
				// passes sort by the new m_sortDirection.
				case 1: {
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				}
				//falls through to the descending case

				case 2: {
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
					break;
				}

				default:
					return;
			}
		}
	}

	public int getSortDirection() {
		return (m_sortDirection);
	}

	/**
	 * Sets the current sorting column
	 */
	public void setSortingColumn(String columnName) {
		// A name that matches no column keeps the previous sort member, but the data is still
		// resorted.
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_ID;
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_BREED;
		} else if (getColumnName(6).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
		}

		//resort the data with the new sort column
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	/**
	 * Gets the current sorting column
	 */
	public String getSortingColumn() {
		if (m_sortMember == BeefAnimalTableHolder.SORT_OWNER) {
			return (getColumnName(0));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_ID) {
			return (getColumnName(1));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT) {
			return (getColumnName(2));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE) {
			return (getColumnName(3));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_YEAR) {
			return (getColumnName(4));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_BREED) {
			return (getColumnName(5));
		} else if (m_sortMember == BeefAnimalTableHolder.SORT_GENDER) {
			return (getColumnName(6));
		}

		// m_sortMember always holds one of the seven constants, so this fallback to the ID column
		// is not reached through the setters.
		return (getColumnName(1));
	}

	public boolean isColumnSortable(String columnName) {
		//all columns are sortable
		return (true);
	}

	public boolean isSorting() {
		// The direction starts as 2, so a new model reports sorting.
		if (m_sortDirection == 0) {
			return (false);
		}

		return (true);
	}

	public void insertObject(Object item) {
	}

	public void setValueAt(Object value, int row, int col) {
	}

	public void updateObject(Object item) {
	}

	public void deleteRows(int[] rows) {
	}

	public Vector getNewItems() {
		return (null);
	}

	public Vector getDeletedItems() {
		return (null);
	}

	public Vector getUpdatedItems() {
		return (null);
	}

	/**
	 * Return all the items in the table
	 */
	public Vector getAllItems() {
		// The extra slot only sets capacity; the result has one entry per row.
		Vector results = new Vector(m_sortedData.size() + 1);

		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			results.add(((BeefAnimalTableHolder) m_sortedData.get(idx)).value);
		}

		return (results);
	}

	/**
	 * Returns the object at the specified row position
	 */
	public Object getObjectAt(int row) {
		return (((BeefAnimalTableHolder) m_sortedData.elementAt(row)).value);
	}
	
	public Vector getOrderedAnimals(){
		Vector result = new Vector(m_sortedData.size());
		for(int idx=0, sizeValue=m_sortedData.size(); idx<sizeValue; idx++){
			result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
		}
		
		return result;
	}
	
	public int getOwnedCount(){
		return m_ownedCount;
	}
	
	public int getManagedCount(){
		return m_managedCount;
	}
	
	public int getTotalCount(){
		return m_totalCount;
	}

	/**
	 * fireTableChangeEvent() iterates through the list of TableChangeListeners
	 *                       and notifies them that the underlying data has
	 *                       changed
	 *
	 * @param none
	 * @return Nothing
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		//tell all the change listeners the data has changed
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * resort() copies the data from the current Vector to a new Vector
	 *          so that the sort routine treats it as "new" data.
	 *
	 * @param none
	 * @return Nothing
	 */
	protected void resort() {
		// Direction 1 rebuilds ascending by re-adding into a fresh SortedVector; direction 0
		// leaves the order alone but still fires a change event.
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			//copy the data into the appropriate vector
			//to force a re-sort
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			//by adding the new data in reverse order
			//the sort is reversed from ascending
			newSortedData = new SortedVector();

			// Descending is the ascending result read back to front: with 3 rows, index 0 takes
			// element 2 and index 2 takes element 0. Plain add is used so the reversed order is
			// not sorted again.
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
	 * getSelectedRows() constructs and returns a Vector with the values
	 *                   of the rows currently selected in the table
	 *
	 * @param none
	 * @return the Vector of row data
	 */
	protected Vector getSelectedRows() {
		// Must run before resort(), while row indexes still point into the old m_sortedData.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);

		for (int idx = 0; (rows != null) && (idx < rows.length); idx++) {
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return (selectedRows);
	}

	/**
	 * reselectRows() works with getSelectedRows() to reset the selection
	 *                model of the table after a sort - basically it
	 *                gets the index positions of the selected rows
	 *                by comparing objects in two Vectors then uses
	 *                those positions to select the correct rows
	 */
	protected void reselectRows(Vector selectedRows) {
		//get the index positions of each selected row
		int[] rows = new int[selectedRows.size()];

		for (int idx = 0; idx < selectedRows.size(); idx++) {
			//loop through the sorted data Vector looking for the value
			for (int idx2 = 0; idx2 < m_sortedData.size(); idx2++) {
				// Holders are matched by identity; resort() moves the same holder objects, so each
				// is found in its new position.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx2)) {
					rows[idx] = idx2;
				}
			}
		}

		//check if we have no selected rows
		if (rows.length == 0) {
			m_table.clearSelection();

			return;
		}

		//reset the selected rows in the table
		ListSelectionModel selectionModel = m_table.getSelectionModel();
		// The first row replaces the old selection and the rest are added, so only the previously
		// selected holders stay selected.
		for(int idx=0; idx<rows.length; idx++){
			if(idx == 0){
				selectionModel.setSelectionInterval(rows[idx], rows[idx]);
			}
			else{
				selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
	}

	/**
	 * getHelpID() returns the help ID associated with the column passed in
	 */
	public String getHelpID(int column) {
		switch (column) {
			case BeefAnimalTableHolder.SORT_OWNER: {
				return ("beef.unmanagedAnimals.csh.table.ownerColumn");
			}

			case BeefAnimalTableHolder.SORT_ID: {
				return ("beef.unmanagedAnimals.csh.table.idColumn");
			}

			case BeefAnimalTableHolder.SORT_BIRTH_WEIGHT: {
				return ("beef.unmanagedAnimals.csh.table.birthWeightColumn");
			}

			case BeefAnimalTableHolder.SORT_BIRTH_DATE: {
				return ("beef.unmanagedAnimals.csh.table.birthDateColumn");
			}

			case BeefAnimalTableHolder.SORT_YEAR: {
				return ("beef.unmanagedAnimals.csh.table.yearColumn");
			}

			case BeefAnimalTableHolder.SORT_BREED: {
				return ("beef.unmanagedAnimals.csh.table.breedColumn");
			}

			case BeefAnimalTableHolder.SORT_GENDER: {
				return ("beef.unmanagedAnimals.csh.table.genderColumn");
			}
		}

		return (null);
	}

	/*
	 * PrintableTableModel methods.
	 */
	/**
	 * getColumnWidth() returns the width code of the column passed in
	 */
	public int getColumnWidth(int column, int pageWidth) {
		// Returns width codes, not pixels: -1 for owner, ID and breed, -2 for the other columns
		// and any unknown one; pageWidth is unused.
		switch (column) {
			case BeefAnimalTableHolder.SORT_OWNER: {
				return (-1);
			}

			case BeefAnimalTableHolder.SORT_ID: {
				return (-1);
			}

			case BeefAnimalTableHolder.SORT_BIRTH_WEIGHT: {
				return (-2);
			}

			case BeefAnimalTableHolder.SORT_BIRTH_DATE: {
				return (-2);
			}

			case BeefAnimalTableHolder.SORT_YEAR: {
				return (-2);
			}

			case BeefAnimalTableHolder.SORT_BREED: {
				return (-1);
			}

			case BeefAnimalTableHolder.SORT_GENDER: {
				return (-2);
			}
		}

		return (-2);
	}

	/**
	 * BeefAnimalTableHolder is used by the table to keep track
	 *                              of the sort key and the value for sorting
	 */
	public class BeefAnimalTableHolder {
		/**
		 * sort constants that define what the table sorts on
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_GENDER = 6;
		public BeefAnimal value = null;

		/**
		 * The constructor
		 */
		public BeefAnimalTableHolder(Object item) {
			value = (BeefAnimal) item;
		}

		/**
		 * toString() returns the string representation of the object
		 *            based on the desired sorting column
		 */
		public String toString() {
			// Keys are strings compared as text, so numbers are turned into sortable text and the
			// parts are joined by "\0".
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			String owner = null;
			switch (m_sortMember) {
				case (SORT_OWNER): {
					//check if the owner is non-null or not
					Owner ownerObj = value.getOwnerForYear(currentYear);
					// "Z" places animals without an owner after names that start with a capital
					// letter.
					owner = (ownerObj != null) ? ownerObj.getDisplayName() : "Z";
					StringBuffer buffer = new StringBuffer(150);
					buffer.append(owner);
					String ownerID = (value.getOwnerForYear(currentYear) == null) ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "";
					// The animal unique id ends most keys so two animals with the same visible
					// fields still get different keys.
					buffer.append(
						RanchCalculator.getNumericValue(value.getDisplayName())
							+ ("\0")
							+ value.getDisplayName()
							+ ("\0")
							+ ownerID
							+ ("\0")
							+ value.getUniqueId());
					
					return (buffer.toString());
				}

				case (SORT_ID): {
					String id = value.getDisplayName();
					StringBuffer buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					buffer.append(id);
					buffer.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
					
					return (buffer.toString());
				}

				case (SORT_BIRTH_WEIGHT): {
					StringBuffer buffer = new StringBuffer(11);
					String weight = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
					// Left-pads the weight with zeros to 10 characters so text order matches
					// numeric order: "85" becomes "0000000085", sorting before "0000000120". A
					// value longer than 10 gets no padding.
					for (int idx = 0; idx < 10 - weight.length(); idx++) {
						buffer.append("0");
					}

					buffer.append(weight);
					
					// Adding the holder itself calls this toString again with the same sort member
					// and never ends; the weight key cannot be built until that part changes.
					return (buffer.toString() + value + ("\0") + value.getUniqueId());
				}

				case (SORT_BIRTH_DATE): {
					//check if the owner is non-null or not
					owner = (value.getOwnerForYear(currentYear) == null) ? "Z" : value.getOwnerForYear(currentYear).getUniqueId() + "";
					
					return (value.getBirthDate() + ("\0") + owner + ("\0") + value.getUniqueId());
				}

				case (SORT_YEAR): {
					return (RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName())
							+ ("\0")
							+ value.getDisplayName()
							+ ("\0")
							+ value.getUniqueId());
				}

				case (SORT_BREED): {
					Breed breed = value.getBreed();

					if (breed == null) {
						// Lowercase "z" puts animals without a breed after breeds whose names
						// start with a capital letter.
						return ("z" + value.getUniqueId());
					}

					return (breed.getDisplayName() 
							+ RanchCalculator.getNumericValue(value.getDisplayName())
							+ ("\0")
							+ value.getDisplayName()
							+ ("\0")
							+ value.getUniqueId());
				}

				case (SORT_GENDER): {
					// The gender code is the key's first part, so rows order by code, not by the
					// shown label, and the heifer label does not affect order.
					return (value.getGender() + ("\0") + value.getUniqueId());
				}
			}

			return ("");
		}
	}
	
	/**
	 * hasTotalsSupport() returns true if the table model provides support
	 *                    for displaying summary totals
	 *
	 * @return true if the total model supports display of summary totals
	 */
	public boolean hasTotalsSupport(){
		return false;
	}
	
	/**
	 * getTableTotals() returns a hashtable with values for the
	 *                  columns which are supporting display of
	 *                  summary totals. The column indices are
	 *                  used as hashtable keys.
	 *
	 * @return a hashtable with values for the columns which are supporting display of summary totals.
	 */
	public Hashtable getTableTotals(){
		return null;
	}
	
	/**
	 * getSelectedTotals() returns a hashtable with values for the
	 *                  columns which are supporting display of
	 *                  summary totals for the selected rows.
	 *                  The column indices are used as hashtable keys.
	 *
	 * @return a hashtable with values for the columns which are supporting display of summary totals.
	 */
	public Hashtable getSelectedTotals(){
		return null;
	}

	//member variables
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Starts at 2, descending, sorting by ID.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
	
	//the count of owned head
	private int m_ownedCount = 0;
	
	//the count of managed head
	private int m_managedCount = 0;
	
	//the total count
	private int m_totalCount = 0;
	
	//the filter used to determine which head to include
	private int m_filterEnum = 2;
}
