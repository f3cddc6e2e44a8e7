package com.renriRo.ranchManager.ui.camelid.unmanagedAnimals;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
 * Table model holding the camelid animals that pass the management filter 
 * for the current year, sorted for presentation to the user.
 */

public class UnmanagedAnimalsTableModel implements RanchManagerTableModel, PrintableTableModel {
	
	/**
	 * This inner class holds the CamelidAnimal object for the table.  It's 
	 * responsible for handling sorts on multiple values.
	 */
	public class CamelidAnimalTableHolder {
		
		/**
		 * These values must match the column indexes, since setSortingColumn maps column n to sort
		 * member n.
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		/**
		 * SORT_GENDER is the highest member. getSortingColumn reports any value outside 0 to 6 as
		 * the ID column, while toString gives such a value an empty key.
		 */
		public static final int SORT_GENDER = 6;

		/**
		 * Read directly by getValueAt, getObjectAt and getAllItems, which all hand out this animal
		 * rather than the holder.
		 */
		public CamelidAnimal value = null;
		
		public CamelidAnimalTableHolder(Object item){
			// Any item that is not a CamelidAnimal fails this cast with a ClassCastException
			// before it can reach the sorted vector.
			value = (CamelidAnimal) item;
		}
		
		
		/**
		 * The sort key is this string, built for the column in m_sortMember at call time. Each key
		 * ends with the unique id after a NUL separator so two animals never get equal keys, and
		 * NUL sorts below any printable character so a shorter field orders first.
		 */
		public String toString(){
			
			// Get the current year.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Let's switch on the sort member.
			switch (m_sortMember) {
				// Owner
				case SORT_OWNER:
					
					// Get the owner for the current year.
					Owner owner  = value.getOwnerForYear(currentYear);			
		
					// Get the owner string.
					String ownerString = (owner == null) ? "Z" : owner.getDisplayName();

					// The string buffer setter.
					StringBuffer strBuff = new StringBuffer(150);
					
					// Append the values.
					strBuff.append(ownerString) ;
				
					// A missing owner uses "Z", pushing unowned animals after named owners that
					// begin with a capital.
					String id;
					
					// The owner is looked up for the year that is current when the key is built.
					// After a change of year, rows keep the old owner order until the next resort.
					if(value.getOwnerForYear(currentYear) == null){				
					  id = "Z";
					}
					else {
						id = "" + value.getOwnerForYear(currentYear).getUniqueId();
					}
				
					// The key is owner name, then the numeric part of the display name with no
					// separator, then NUL, display name, NUL, owner id, NUL and animal id. The
					// owner name decides first, and the animal's number breaks ties.
					strBuff.append(	RanchCalculator.getNumericValue(value.getDisplayName()) +
									"\0" +
									value.getDisplayName() +
									"\0" +
									id +
									"\0" +
									value.getUniqueId());
				
					// Return the string
					return strBuff.toString();
					
				// Display ID.
				case SORT_ID:
				
					// This is for display ID.
					String stringVal = value.getDisplayName();
				
					// StringBuffer.
					strBuff = new StringBuffer(100);
					// The numeric part of the display name leads so IDs order by number before the
					// full text.
					strBuff.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					strBuff.append(stringVal);					
					// Reading the birth year needs every animal to have a birth date. The year
					// separates equal display names before the unique id does.
					strBuff.append("\0").append(value.getBirthDate().getYear()).append("\0").append(value.getUniqueId());
					
					// Return the String.
					return strBuff.toString();
					
				// Birth Weight.
				case SORT_BIRTH_WEIGHT:
					
					// String buffer to hold our weight.
					StringBuffer weight;
					
					// the string value of the weight.
					String weightStr;
					
					// Get the string value.
					weightStr = RanchCalculator.getNumericValue("" +value.getBirthWeight());
					
					// Append the weight to the buffer.
					weight = new StringBuffer(11);
					
					// Pad the weight with zeros to ten digits.
					for(int idx =0; idx < 10 - weightStr.length(); idx++){
						// Left-pads to ten characters so a string compare matches numeric order;
						// for example "42" becomes "0000000042". Values of ten or more characters
						// get no padding.
						weight.append("0");
					}
					
					// Now append the string
					weight.append(weightStr);
					
					// Return the string value of the weight with the appended string.
					return weight.toString() + value + "\0"+value.getUniqueId();

				// Birth Date
				case SORT_BIRTH_DATE:
					// Animals born on the same date are ordered by owner id, with "Z" standing in
					// when there is no owner this year, and then by their own id.
					String id2;					
					if(value.getOwnerForYear(currentYear) == null){
					  id2 = "Z";
					}else {
						id2 = "" + value.getOwnerForYear(currentYear).getUniqueId();
					}
					// The birth date goes into the key through its toString, so the order follows
					// that text form.
					return value.getBirthDate() + "\0" + id2 + "\0" + value.getUniqueId();
				// Year.
				case SORT_YEAR:
					// The year letter comes first and the numeric part of the display name follows
					// with no separator, so animals of one year are grouped and ordered by number
					// within it.
					return RanchCalculator.getCamelidLetterForYear(value.getBirthDate().getYear()) + 
															RanchCalculator.getNumericValue(value.getDisplayName())+
															"\0" + value.getDisplayName() +
															"\0"+
															value.getUniqueId();
				// Breed.
				case SORT_BREED:
					// Get the Breed from the CamelidAnimal.
					Breed breed = value.getBreed();
				
					// If no breed, return a z.
					if(breed == null) {
						// A missing breed gives a lowercase "z" key, which sorts after breed names
						// that begin with a capital.
						return "z"+value.getUniqueId();
					}
				
					// Set the buffer value.
					return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) +
													"\0" +value.getDisplayName() +
													"\0"+value.getUniqueId();
				
				// Gender
				case SORT_GENDER:
					// The gender code is compared as text, which matches numeric order only while
					// codes stay single digits; for example "10" would sort before "2".
					return value.getGender()+ "\0"+ value.getUniqueId();
			}
			
			
			// catch all return, should never be hit.
			return "";
			
		}
		
	}


	/**
	 * Default Constructor.
	 */
	public UnmanagedAnimalsTableModel(JTable table){
		// Management state 2 keeps only animals both managed and alive in the current year, the
		// same as the default filter.
		this(table,2);
	}

	/** * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#hasTotalsSupport()
	 */
	public boolean hasTotalsSupport() {
		// Because there is no totals support, getTableTotals and getSelectedTotals below both
		// return null.
		return false;
	}

	/** * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getTableTotals()
	 */
	public Hashtable getTableTotals() {
		return null;
	}

	/** * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getSelectedTotals()
	 */
	public Hashtable getSelectedTotals() {
		return null;
	}

	/**
	 * Explicit Constructor.
	 */
	public UnmanagedAnimalsTableModel(JTable table, int managementState){
	
		// Get the filter state.
		m_filterEnum = managementState;
	
		// Get the current year from the frame.
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	
		// Get at the progress bar.
		JProgressBar progress = RanchManagerApplication.getProgressBar();
	
		// Update the status.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_UNMANAGED_ANIMALS"));
	
		// Set the table.
		m_table = table;
	
		// Initialize the listeners vector.
		m_tableChangeListeners = new Vector(5,3);
		
		// Set the sorted data vector.
		m_sortedData = new SortedVector();
	
		// Get the data category and then iterate its elements.
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
	
		// Create a vector of CamelidAnimals.
		Vector camelidAnimals = new Vector(50, 25);
	
		// Every animal is loaded twice: once inside filterAnimal and again below for animals that
		// pass.
		Enumeration animals = category.getEntityIds();

		// count starts at 1 and the bar is set only when count is a multiple of ten. For 25 ids
		// the bar is set to 10 and then 20, and it is reset to 0 after loading.
		int count = 1;
		String id;
		CamelidAnimal animal;
	
		// Initialize the progress bar for a loading.
		progress.setValue(0);
		progress.setMinimum(0);
		// The maximum is the full category count, because count advances for every id, filtered or
		// not.
		progress.setMaximum(category.getCount());
	
		// Iterate over the elements.
		while (animals.hasMoreElements()) {
			// The category's entity ids must be Strings; any other element type fails this cast.
			id = (String) animals.nextElement();
		
			// Apply the filter.
			if (!filterAnimal(id)) {
				animal = (CamelidAnimal) category.loadEntity(id);				
				
				// This vector stays unsorted; populateInitialData builds the sorted holders from
				// it.
				camelidAnimals.add(animal);
				
				// Each animal that passes the filter adds one to either m_ownedCount or
				// m_managedCount and one to m_totalCount, so the total always equals the sum of
				// the other two.
				if (animal.getOwnerForYear(year) != null && 
						animal.getOwnerForYear(year).getUniqueId().equals("0")){
					// Only an owner whose unique id is "0" counts as owned; a missing owner or any
					// other id counts as managed.
					m_ownedCount++;
				}
				else {
					m_managedCount++;
				}
				
				// Increment the total count.
				m_totalCount++;
				
			}		
		
			// Update the progress bar every 10 iterations.
			if (count % 10 == 0) {
				// The bar only moves every tenth id, to keep progress updates down on large
				// categories.
				progress.setValue(count++);
			}
			else {
				count++;
			}
		}
	
		// Update the vectors using the data table model interface.
		populateInitialData(camelidAnimals);

		// Update the progress bar.
		progress.setValue(0);
	
		// Update the status bar.
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Applies a filter on the animal's state.
	 * @param animalID The unique id of the animal.
	 * @return Whether the animal should be filtered from the table.
	 */
	public boolean filterAnimal(String animalID){

		// Current year.
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// Initialize the data model.
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");

		// Load the CamelidAnimal object.
		CamelidAnimal animal = (CamelidAnimal) category.loadEntity(animalID);


		// Let's filter...
		if (m_filterEnum == 0) {
			if (!(animal.isManagedForYear(year)) && animal.isAlive(year)) {
				// Returning false keeps the animal; filter 0 keeps unmanaged animals alive this
				// year.
				return false;
			}
		}
		else if (m_filterEnum == 1) {
			if (!(animal.isManagedForYear(year)) && !animal.isAlive(year)) {
				// Filter 1 keeps unmanaged animals not alive this year.
				return false;
			}
		}
		else if (m_filterEnum == 2) {
			// Filter 2 keeps animals both managed and alive this year.
			if (!animal.isManagedForYear(year) || !animal.isAlive(year)){
				return false;
			}
		}
	
		// Any other filter value removes every animal.
		return true;
	}

	/**
	 * Adds a table model event listener.
	 * @param listener The listener being added.
	 */
	public void addTableModelListener(TableModelListener listener){
		// Add the listener to the vector.
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Removes a table model listener.
	 * @param listener The listener to remove.
	 */	
	public void removeTableModelListener(TableModelListener listener){
		// Remove the listener.
		m_tableChangeListeners.removeElement(listener);
	}


	/**
	 * Retrieves the number of columns in the model.
	 * @return The number of columns in the model.
	 */
	public int getColumnCount(){
		// Must stay equal to the number of cases in the renderers, getColumnName and getHelpID.
		return 7;
	}

	/**
	 * Retrieves the number of rows in the model.
	 * @return The number of rows in the model.
	 */
	public int getRowCount(){
		// One row per holder, that is, one per animal that passed the filter.
		return m_sortedData.size();
	}

	/**
	 * Retrieves whether the cell is editable in the model.
	 * @param row The row of the request.
	 * @param col The column of the request.
	 */
	public boolean isCellEditable(int row, int col){
		// No cell is editable, and setValueAt and the other change methods below do nothing.
		return false;
	}

	/**
	 * Retrieves the class of the values in the table column.
	 * @param col The column in question.
	 * @return The class of the column's values.
	 */
	public Class getColumnClass(int col){
		// Every column gets the whole animal, so the renderers choose the field by column.
		return CamelidAnimal.class;
	}

	/**
	 * Retrieves the object's value for the coordinate.
	 * @param row The value's row.
	 * @param col The value's column.
	 */
	public Object getValueAt(int row, int col){
		// Get the holder object from the table at the row.
		CamelidAnimalTableHolder holder = (CamelidAnimalTableHolder) m_sortedData.elementAt(row);

		// Return the value object.
		return holder.value;
	}

	/**
	 * Retrieves the title for the column.
	 * @param column The column for which we need the title.
	 * @return The title for the column.
	 */
	public String getColumnName(int column){
		// setSortingColumn and getSortingColumn match columns by these titles, so if two columns
		// loaded the same string, both would resolve to the lower index.
		if (column == 0){
			return UIConstants.loadString("S_OWNER_TITLE");
		}
		else if (column == 1){
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if (column == 2){
			return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
		}
		else if (column == 3){
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		}
		else if (column == 4){
			return UIConstants.loadString("S_YEAR_LABEL");
		}
		else if(column == 5){
			return UIConstants.loadString("S_BREED_LABEL");
		}
		else if(column == 6){
			return UIConstants.loadString("S_GENDER_LABEL");
		}	
		// Shown for any column outside 0 to 6.
		return "-?-";
	} 

	/**
	 * Populates the initial model data.
	 * @param data The data used to populate the model.
	 */
	public void populateInitialData(Vector data){
		// Clear the vectors if they currently exist.
		if (m_sortedData != null){
			// Cleared in place when it exists, so the model keeps the same vector object.
			m_sortedData.removeAllElements();
		}
		else {
			m_sortedData = new SortedVector();
		}

		// Create a for loop and load the vectors.
		for (int i=0; i < data.size(); i++){
			// Get the item.
			CamelidAnimal item = (CamelidAnimal) data.elementAt(i);
			
			// Create the holder object.
			CamelidAnimalTableHolder holder = new CamelidAnimalTableHolder(item);
		
			// Add the element to the vector.
			m_sortedData.addSortedElement(holder);
		}

		// Apply the descending order when that is the current direction.
		if (m_sortDirection == 2){
			// With the default direction 2 this runs from the constructor, so
			// m_tableChangeListeners must already exist there, and the event it fires reaches no
			// listener yet. Direction 1 needs no resort here, because the sorted inserts above
			// already give the order that resort would produce.
			resort();
		}
	}

	/**
	 * Sets the sort direction.
	 * @param direction The new sorting direction.
	 */
	public void setSortDirection(int direction){
		// Save off the new sort direction if we have changed.
		if (direction != m_sortDirection){
			// Set the new direction.
			m_sortDirection = direction;
		
			// Now let's resort the data.
			switch (m_sortDirection){
				// Direction 0 leaves the current order untouched.
				case 0:
				break;
				// Direction 1 is the ascending order that SortedVector's sorted inserts produce.
				case 1:
					// The selection is captured as holders before the sort and restored by
					// identity after it, so the same animals stay selected at their new rows.
					Vector selections = getSelectedRows();
					resort();
					reselectRows(selections); 
				// There is no break after case 1, so direction 1 falls into this case and sorts a
				// second time, now with selections captured after the first sort.
				case 2:
					selections = getSelectedRows();
					resort();
					reselectRows(selections); 
				break;
			}
		}
	}

	/**
	 * Gets the current sorting direction.
	 * @return The sort direction.
	 */
	public int getSortDirection(){
		// Return the current sorting direction.
		return m_sortDirection;
	}

	/**
	 * Sets the column the model is currently sorting.
	 * @param column The column to sort.
	 */
	public void setSortingColumn(String column){
		// Compare the column.
		if (getColumnName(0).equals(column)){
			// Set the column.
			m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
		}
		else if (getColumnName(1).equals(column)){
			// Set the column.
			m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		}
		else if (getColumnName(2).equals(column)){
			// Set the column.
			m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_WEIGHT;
		}
		else if (getColumnName(3).equals(column)){
			// Sort the date.
			m_sortMember = CamelidAnimalTableHolder.SORT_BIRTH_DATE;
		}
		else if (getColumnName(4).equals(column)){
			// Sort the year.
			m_sortMember = CamelidAnimalTableHolder.SORT_YEAR;
		}
		else if (getColumnName(5).equals(column)){
			// Sort the breed.
			m_sortMember = CamelidAnimalTableHolder.SORT_BREED;
		}else if (getColumnName(6).equals(column)){
			// Sort the Gender
			m_sortMember = CamelidAnimalTableHolder.SORT_GENDER;
		}
		// Resort the table.
		Vector selections = getSelectedRows();
		// Always re-sorts, even when the name matched no column and the sort member is unchanged.
		resort();
		reselectRows(selections);
	}

/**
 * Returns the currently sorted column.
 * @return The sorted column.
 */
public String getSortingColumn(){
	// The reverse of setSortingColumn: each sort member maps back to the title of the column with
	// the same index.
	if (m_sortMember == CamelidAnimalTableHolder.SORT_OWNER){
		return getColumnName(0);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_ID){
		return getColumnName(1);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_BIRTH_WEIGHT){
		return getColumnName(2);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_BIRTH_DATE){
		return getColumnName(3);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_YEAR){
		return getColumnName(4);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_BREED){
		return getColumnName(5);
	}
	else if (m_sortMember == CamelidAnimalTableHolder.SORT_GENDER){
		return getColumnName(6);
	}
	// An unknown sort member reports the ID column.
	return getColumnName(1);
}

/**
 * Retrieves whether a specific column is sortable.
 * @param column The column for which sorting is to be checked.
 * @return Whether a column is sortable.
 */
public boolean isColumnSortable(String column){
	// Every column is sortable, and setSortingColumn accepts all seven titles.
	return true;
}

/**
 * Retrieves a boolean identifying the sort state.
 * @return Whether the table is sorting.
 */
public boolean isSorting(){
	// Direction 0 counts as not sorting; directions 1 and 2 both count as sorting.
	if (m_sortDirection != 0){
		return true;
	}
	return false;
}

/**
 * Inserts a new object into the model.
 * @param object The object being added.
 */
public void insertObject(Object object){
// This is a read only table.
}

/**
 * Updates an object in the table.
 * @param object The object to be updated.
 */
public void updateObject(Object object){
// This is a read only table.
}

/**
 * Sets the value for a specific row.
 * @param value The new value being added.
 * @param row The row being updated.
 * @param column The column being updated.
 */
public void setValueAt(Object value, int row, int column){
// This is a read only table.
}


/**
 * Deletes objects from the table.
 * @param rows The rows to be deleted.
 */
public void deleteRows(int[] rows){
// This is a read only table.
}

/**
 * Gets the new items to be inserted by the model.
 * @return The vector of objects inserted into the table.
 */
public Vector getNewItems(){
	// This is a read only table.
	return null;
}

/**
 * Gets the new items to be deleted from the model.
 * @return The vector of objects needing to be deleted.
 */
public Vector getDeletedItems(){
	// This is a read only table.
	return null;
}

/**
 * Gets the new items to be updated by the model.
 * @return The vector of objects to be updated.
 */
public Vector getUpdatedItems(){
	// This is a read only table.
	return null;
}

/**
 * Retrieves the objects for all rows.  For use for internal business logic.
 * @return The vector of objects representing all of the rows.
 */
public Vector getAllItems(){
	// Create a new vector.
	Vector allitems = new Vector(m_sortedData.size() + 1);

	// Iterate over the objects.
	for (int i=0; i < m_sortedData.size(); i++){
		// The holder wrapper is stripped off so callers get plain animals in display order.
		allitems.add(((CamelidAnimalTableHolder)m_sortedData.get(i)).value);
	}

	return allitems;
}

/**
 * Retrieves the object at a specific row of the sorted data.
 * @param row The row position of the object.
 */
public Object getObjectAt(int row){
	// Get the holder at the row.
	CamelidAnimalTableHolder holder = (CamelidAnimalTableHolder) m_sortedData.elementAt(row);

	// Return the object.
	return holder.value;
}

/**
 * Fires a table change event.
 */
protected void fireTableChangeEvent(){
	// Create a table model event.
	TableModelEvent event = new TableModelEvent(this);

	// Create a for loop.
	for (int i=0; i < m_tableChangeListeners.size(); i++){
	// Ge the listener.
	TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(i);

	// Fire the event.
	listener.tableChanged(event);
	}
}

/**
 * Resorts the table data.
 */
protected void resort(){
	// The SortedVector orders the holders through their keys, so a change of sort member reaches
	// the rows only through this resort.
	if (m_sortDirection == 1){
		// Create a new sorted vector.
		SortedVector working = new SortedVector();

		// Add the elements to the vector.
		working.addSortedElements(m_sortedData);

		// Set the vector.
		m_sortedData = working;
	}
	else if (m_sortDirection == 2){
	// Create a new sorted vector.
	SortedVector working = new SortedVector();

	// Add the elements to the vector.
	working.addSortedElements(m_sortedData);

	// Set the vector.
	m_sortedData = working;

	// Now reverse the sorted List.
	working = new SortedVector();

	// Get the number of rows.
	int count = m_sortedData.size();

	// Let's add them in reverse order.
	for (int i=0; i < count; i++){
		// Copies back to front with plain add, so direction 2 gives descending order without being
		// re-sorted.
		working.add(m_sortedData.elementAt((count - i) - 1));
	}

	m_sortedData = working;

	working = null;
	}

	// Fire the table change event.
	fireTableChangeEvent();
}

/**
 * Retrieves a vector of the selected rows related to their underlying animal holders.
 * @return the list of selected animal holders.
 */
protected Vector getSelectedRows(){
	// Get the selected rows from the table.
	int[] rows = m_table.getSelectedRows();

	// Create a new vector.
	Vector selections = new Vector(5,3);

	// Now get the selected holders from the data array.
	for (int i=0; rows != null && i < rows.length; i++){
		// Holders are kept rather than row indexes because the indexes change when the data is
		// re-sorted.
		selections.addElement(m_sortedData.elementAt(rows[i]));
	}

	// Holds the holders in the order the table reports its selected rows, and is empty when
	// nothing is selected.
	return selections;
}

/**
 * Resets the sorted rows.
 */
protected void reselectRows(Vector rows){
	// Get the looper.
	int[] selectedRows = new int[rows.size()];

	// Fill the row indices as we search for them.
	for (int i=0; i < rows.size(); i++){
		// Matches by identity, which works because resort moves the same holder objects into the
		// new vector.
		for (int j=0; j < m_sortedData.size(); j++){
			// Set the row.
			if (rows.elementAt(i) == m_sortedData.elementAt(j)) selectedRows[i] = j;
		}
	}

	// Reselect the rows.
	if (selectedRows.length != 0){
		// Get the model.
		ListSelectionModel model = m_table.getSelectionModel();

		// Iterate over rows, adding a selection for each.
		for (int i=0; i < selectedRows.length; i++){
			if (i == 0){
				// The first index replaces the old selection, and each later one is added to it.
				model.setSelectionInterval(selectedRows[i], selectedRows[i]);
			}
			else {
				model.addSelectionInterval(selectedRows[i], selectedRows[i]);
			}
		}
	}

	// Otherwise, clear the selections.
	else {
		// Runs only when nothing was selected beforehand.
		m_table.clearSelection();
	}
}

/** * (non-Javadoc)
 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getHelpID(int)
 */
public String getHelpID(int column) {
	// Help ids follow the column order 0 to 6; any other column has no help id and gets null.
	switch(column){
		case 0:
			return "camelid.unmanagedAnimals.csh.table.ownerColumn";
		case 1:
			return "camelid.unmanagedAnimals.csh.table.idColumn";
		case 2:
			return "camelid.unmanagedAnimals.csh.table.birthWeightColumn";
		case 3:
			return "camelid.unmanagedAnimals.csh.table.birthDateColumn";
		case 4:
			return "camelid.unmanagedAnimals.csh.table.yearColumn";
		case 5:
			return "camelid.unmanagedAnimals.csh.table.breedColumn";
		case 6:
			return "camelid.unmanagedAnimals.csh.table.genderColumn";
	}
	return null;
}


/** * (non-Javadoc)
 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
 */
public int getColumnWidth(int column, int pageWidth) {
	switch(column){
		case 0:
			// Auto Width.
			return SHARE_REMAINING_WIDTH;
		case 1:
			// Auto Width.
			return SHARE_REMAINING_WIDTH;
		case 2:
			// Set the width.
			return SIZE_TO_COLUMN_NAME;
		case 3:
			// Set the width.
			return SIZE_TO_COLUMN_NAME;
		case 4:
			// Set the width.
			return SIZE_TO_COLUMN_NAME;
		case 5:
			// Auto Width.
			return SHARE_REMAINING_WIDTH;
		case 6:			
			// Set the width.
			return SIZE_TO_COLUMN_NAME;
	}
	
	// Columns outside 0 to 6 are also sized to their title.
	return SIZE_TO_COLUMN_NAME;
}

// The list of table change listeners.
private Vector m_tableChangeListeners = null;

// The table.
private JTable m_table = null;

// The list of sorted elements.
private SortedVector m_sortedData = null;

// The sort direction.
private int m_sortDirection = 2;

// The sort member.
private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;

// The number of animals currently owned.
private int m_ownedCount = 0;

// The number of animals currently managed.
private int m_managedCount = 0;

// The number of total animals.
private int m_totalCount = 0;

// The filter to apply to the table.
private int m_filterEnum = 2;

}
