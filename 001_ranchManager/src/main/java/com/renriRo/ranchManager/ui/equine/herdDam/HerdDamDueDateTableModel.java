/*
 * Backs the herd dam due-date table. It scans every equine animal, keeps the females that pass the
 * chosen filter, and stores one holder per animal wrapping that animal's SireExposureData for the
 * current year. Every column returns the same exposure data object, and the renderers choose what
 * to show from the column index. Sorting works through the holder's toString, which builds a key
 * text for the column named in m_sortMember. resort rebuilds the vector, reverses it for direction
 * 2 and fires a change event, while the selected holders are captured before and reselected after
 * so the selection follows the rows.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.GestationData;
import com.renriRo.ranchManager.data.location.SireExposureData;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class HerdDamDueDateTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Filter 2 (managed females in the herd), with stockers left out and no owner or group
	 * restriction.
	 */
	public HerdDamDueDateTableModel(JTable table) {
		this(table, 2, false, "-1", "");  

	}

	/**
	 * Builds the model for a filter, leaving out stockers and with no owner, group or breed
	 * restriction.
	 */
	public HerdDamDueDateTableModel(JTable table, int filterEnum) {
		this(table, filterEnum, false, "-1", "");
	}

	public HerdDamDueDateTableModel(JTable table, int filter, boolean includeStockers, String ownerFilter, 
    	String groupFilter) {  
	    super();

	    int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// Set the filter type.
	    this.m_filterEnum = filter;
	    
	    // Record our Table.
		this.m_table = table;
		
		m_tableChangeListeners = new Vector(5, 3);
		
		m_sortedData = new SortedVector();

		// Get the data.
		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
		Vector allData = new Vector(50, 25);
		Enumeration idEnum = category.getEntityIds();

		// Start the progress bar.
		JProgressBar bar = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_DUE_DATES"));
		bar.setValue(0);
		bar.setMinimum(0);
		bar.setMaximum(category.getCount());

		// Step 1, preload the data.
		int counter = 1;

	    // filterAnimal reads m_filterEnum, so the filter must already be stored when this loop
	    // starts; the animal is kept when it returns false.
	    while (idEnum.hasMoreElements()) {
	        String id = (String)idEnum.nextElement();
	        
	        if (!this.filterAnimal(id, includeStockers, ownerFilter, groupFilter)) {
	        	EquineAnimal animal = (EquineAnimal)category.loadEntity(id);
	            allData.add(animal);
			}
	            
	        // The bar is updated only on every tenth id: counter starts at 1, so the bar reads 10
	        // after ten ids and 20 after twenty.
	        if (counter % 10 == 0)
	            	bar.setValue(counter++);
	        else
	            counter++;
	    }

	    // Populate the data.
		this.populateInitialData(allData);
				
		// Stop the progress bar.
		bar.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Returns true when the animal should be left out of the table.
	 */
	public boolean filterAnimal(String id, boolean includeStockers, String ownerFilter, 
		String groupFilter) {
		
		// There is no yearling switch here and no adult test: every filter branch leaves out
		// animals born in the current year. An owner filter of "-1" means any owner, and a blank
		// group filter means any group; otherwise the animal's trimmed group must equal the filter
		// text exactly.
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date today = new Date();
		today.initializeToToday();
		// The last day of the viewed year (month 12, day 31) is used only in filter 0, to find who
		// owns a sold animal at year end.
		Date lastDateOfYear = new Date();
		lastDateOfYear.setYear(year);
		lastDateOfYear.setMonth(12);
		lastDateOfYear.setDay(31);

		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");		
		EquineAnimal animal = (EquineAnimal)category.loadEntity(id);
		
		// Apply the filter.
		if (this.m_filterEnum == 0) {
			// Filter 0 keeps managed herd females as filter 2 does, but also drops those that died
			// in the year, and keeps a sold one only when its year-end owner is managed.
			if ((animal.getGender() == 1) &&	// A female
				(animal.isManagedForYear(year)) && // Managed for the year.
				(animal.isInHeard(year)) && // Still in the heard.
				(!animal.isBornInYear(year)) && // Not born in the current year.
				((!includeStockers && !animal.isStocker()) || includeStockers) && // Stockers only when included.
				((!animal.isSoldInYear(year)) || // Not sold, or ....
				 (animal.getOwnerForDate(lastDateOfYear).isManaged())) &&	// last Owner is managed (bought by someone like us).
				(!animal.hasDiedInYear(year)) && // Not dead in the year.
				(ownerFilter.equals("-1") ||
				 (animal.getOwnerForYear(year) != null && animal.getOwnerForYear(year).getUniqueId().equals(ownerFilter))) && // Owner selected.
				(groupFilter.trim().equals("") || 
				 animal.getGroup().trim().equals(groupFilter))) { // Group selected.
				return false;
			}	
		} else 	if (this.m_filterEnum == 1) {
			// Filter 1 skips the managed and in-herd checks and keeps females that died or were
			// sold in the year.
			if ((animal.getGender() == 1) &&	// A female
				(animal.hasDiedInYear(year) || animal.isSoldInYear(year)) &&  // Died or sold in the year.
				(!animal.isBornInYear(year)) && // Not born in the current year.
				((!includeStockers && !animal.isStocker()) || includeStockers) && // Stockers only when included.
				(ownerFilter.equals("-1") ||
				 (animal.getOwnerForYear(year) != null && animal.getOwnerForYear(year).getUniqueId().equals(ownerFilter))) && // Owner selected.
				(groupFilter.trim().equals("") || 
				 animal.getGroup().trim().equals(groupFilter))) { // Group selected.
				return false;
			}
		} else if (this.m_filterEnum == 2) {
		    // Filter 2 makes no sold or died test of its own.
		    if ((animal.getGender() == 1) &&	// A female.
				(animal.isManagedForYear(year)) && // Managed for the year.
				(animal.isInHeard(year)) && // Still in the heard.
				(!animal.isBornInYear(year)) && // Not born in the current year.
				((!includeStockers && !animal.isStocker()) || includeStockers) && // Stockers only when included.
				(ownerFilter.equals("-1") ||
				 (animal.getOwnerForYear(year) != null && animal.getOwnerForYear(year).getUniqueId().equals(ownerFilter))) && // Owner selected.
				(groupFilter.trim().equals("") || 
				 animal.getGroup().trim().equals(groupFilter))) { // Group selected.
			return false;
			}
		}
		
		// Also reached for any filter value other than 0, 1 or 2, which leaves every animal out.
		return true;
	}
	
	@Override
	public void addTableModelListener(TableModelListener listener)  {
		m_tableChangeListeners.addElement(listener);
	}
	
	@Override
	public void removeTableModelListener(TableModelListener listener)  {
		m_tableChangeListeners.removeElement(listener);
	}
	
	@Override
	public int getColumnCount()  {
		// Seven columns, matching the names, help ids, widths and the renderers' column cases 0 to
		// 6.
		return 7;
	}
	
	@Override
	public int getRowCount()  {
		return m_sortedData.size();
	}
	
	@Override
	public boolean isCellEditable(int row, int col)  {
		return false;
	}
	
	/**
	 * Every column reports SireExposureData, so JTable looks up the renderer registered for that
	 * one class for all of them.
	 */
	@Override
	public Class getColumnClass(int col)  {
		// All columns show the sire exposure data.
		return SireExposureData.class;
	}
	
	@Override
	public Object getValueAt(int row, int col)  {
	
		// Get the item at this row.
		EquineAnimalDueDateTableHolder itemHolder = (EquineAnimalDueDateTableHolder)m_sortedData.elementAt(row);
		// Every column of a row returns the same exposure data; the column index only matters to
		// the renderer.
		return itemHolder.value;

	}
	
	@Override
	public String getColumnName(int column) {
		
		if (column == 0) {
			return UIConstants.loadString("S_OWNER_TITLE");
		}
		else if (column == 1) {
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if (column == 2) {
			return UIConstants.loadString("S_BREED_DATE_LABEL");
		}
		else if (column == 3) {
			return UIConstants.loadString("S_START_DATE_LABEL");
		}
		else if (column == 4) {
			return UIConstants.loadString("S_DUE_DATE_LABEL");
		}
		else if (column == 5) {
			return UIConstants.loadString("S_END_DATE_LABEL");
		}
		else if (column == 6) {
			return UIConstants.loadString("S_SIRE_LABEL");
		}
		else {
			// Returned for any index outside 0 to 6.
			return "-?-";	
		}
	}
	
	@Override
	public void populateInitialData(Vector data) {	
	    
		// The year is read once, so every holder wraps exposure data for the same year.
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();		

		// Clear all the existing data, if any.
		if (m_sortedData != null) {
			// Existing rows are dropped, so calling this again replaces the contents rather than
			// appending to them.
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}
		
		// Set the data.
		for (int i = 0; i < data.size(); i++)  {
	
			EquineAnimal item = (EquineAnimal)data.elementAt(i);
			EquineAnimalDueDateTableHolder animalHolder = new EquineAnimalDueDateTableHolder(item.getSireExposureData(year), year);
			// Each holder wraps the animal's exposure data for the year, not the animal itself.
			m_sortedData.addSortedElement(animalHolder);
		}
	}
	
	@Override
	public void setSortDirection(int direction)   {
		
		// Check Parameter.
		if (direction == m_sortDirection) return;
		m_sortDirection = direction;
		
		// Save the currently selected itemHolders.
		switch (m_sortDirection)  {
		// Direction 0 records the change but leaves the rows in their current order and fires no
		// event.
		case 0: 
			
			// Not sorted, nothing to do.
			break;

		case 1: {
			Vector selectedRows = this.getSelectedRows();
			this.resort();
			this.reselectRows(selectedRows);
		}

		case 2: {
			
			// Resort.
			Vector selectedRows = this.getSelectedRows();
			this.resort();
			this.reselectRows(selectedRows);
			break;
		}

		default:
			break;
		}
	}
	@Override
	public int getSortDirection() {
		return m_sortDirection;
	}
	
	@Override
	public void setSortingColumn(String columnName)
	{
		
		// Matching uses the localized column titles, so the name passed in must be a title from
		// getColumnName; an unknown name keeps the previous sort member but still resorts.
		if (this.getColumnName(0).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_OWNER;
		} else if (this.getColumnName(1).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_ID;
		} else if (this.getColumnName(2).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_BREED_DATE;
		} else if (this.getColumnName(3).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_START_DATE;
		} else if (this.getColumnName(4).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_DUE_DATE;
		} else if (this.getColumnName(5).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_END_DATE;
		} else if (this.getColumnName(6).equals(columnName)) {
			m_sortMember = EquineAnimalDueDateTableHolder.SORT_SIRE;
		}
	
		// The selection is carried across the resort the same way as in setSortDirection.
		Vector selectedRows = this.getSelectedRows();
		this.resort();
		this.reselectRows(selectedRows);
	
	}
	
	public String getSortingColumn() {
		
		// Any unrecognized sort member reports the ID column title.
		if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_OWNER) return this.getColumnName(0);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_ID) return this.getColumnName(1);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_BREED_DATE) return this.getColumnName(2);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_START_DATE) return this.getColumnName(3);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_DUE_DATE) return this.getColumnName(4);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_END_DATE) return this.getColumnName(5);
		else if (this.m_sortMember == EquineAnimalDueDateTableHolder.SORT_SIRE) return this.getColumnName(6);
		else return this.getColumnName(1);
	}

	@Override
	public boolean isColumnSortable(String column)  {
		return true;
	}
	
	@Override
	public boolean isSorting()  {
		// Direction 0 counts as not sorting; directions 1 and 2 both count as sorting.
		if(m_sortDirection != 0) {
			return true;
		}
		else return false;
	}
	
	/**
	 * Insert, set, update and delete do nothing, and the new, deleted and updated lists are null,
	 * so edits are never recorded.
	 */
	@Override
	public void insertObject(Object object)  {
		
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
	
	}
	
	public void updateObject(Object value)  {
	}
	
	@Override
	public void deleteRows(int[] rowsToDelete) {
	
	}
		
	@Override
	public Vector getNewItems() {
		return null;
	}
	
	@Override
	public Vector getDeletedItems() {
		return null;
	}
	
	@Override
	public Vector getUpdatedItems() {
		return null;
	}
	
	@Override
	public Vector getAllItems()  {
		// Returns the exposure data of each row in the current display order, not the holders or
		// the animals.
		Vector results = new Vector(m_sortedData.size() + 1);
		
		// Collect the exposure data of every row.
		for(int i=0; i<m_sortedData.size(); i++)
		{
			results.add(((EquineAnimalDueDateTableHolder)m_sortedData.get(i)).value);
		}
		return results;
	}
	
	@Override
	public Object getObjectAt(int row) {
		// The same holder lookup as getValueAt, by row only.
		return ((EquineAnimalDueDateTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	protected void fireTableChangeEvent()  {
		
		// An event built from the source alone reports the whole table as changed, so listeners
		// redraw every row.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		
		// Inform all listeners.
		for (int i = 0; i < m_tableChangeListeners.size(); i++)  {
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(tableModelEvent);
		}
	}
	
	protected void resort() {
		
		// Each resort builds a new vector from the current one through addSortedElements instead
		// of reordering in place.
		if (m_sortDirection == 1)  {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2)  {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			
			for (int i = 0; i < size; i++) {
				newSortedData.add(m_sortedData.elementAt(size - i - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		
		// Fires even when the direction is 0 and nothing was reordered.
		this.fireTableChangeEvent();
	}
	
	protected Vector getSelectedRows()  {
		// Add all the selected elements to a vector.
		int [] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		
		// Row indexes are turned into holder objects here, because the holders keep their identity
		// across a resort while the indexes do not.
		for (int i = 0; rows != null && i < rows.length; i++)
			selectedRows.addElement(m_sortedData.elementAt(rows[i]));
		
		return selectedRows;
	}
	
	protected void reselectRows(Vector selectedRows)   {
		
		// Add the correct rows to the selection list.
		int [] rows = new int[selectedRows.size()];
		
		for (int i = 0; i < selectedRows.size(); i++)  {
			for (int j = 0; j < m_sortedData.size(); j++)  {
				// Matching is by identity, so only the very holder objects captured before the
				// resort are found.
				if (selectedRows.elementAt(i) == m_sortedData.elementAt(j))  
					rows[i] = j;
			}
		}
		
		// Update the table.
		if (rows.length != 0)  {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int i = 0; i < rows.length; i++)  {
				// The first row replaces the selection and later rows are added to it, so no
				// earlier selection lingers.
				if (i == 0) 
					selectionModel.setSelectionInterval(rows[i], rows[i]);
				else 
					selectionModel.addSelectionInterval(rows[i], rows[i]);
			}
		} else  
			m_table.clearSelection();
	}

	@Override
	public boolean hasTotalsSupport() {
		// No totals are offered, so the two totals getters return null.
		return false; 
	}
	
	@Override
	public Hashtable getTableTotals() {
		return null;
	}
	
	@Override
	public Hashtable getSelectedTotals() {
		return null;
	}
	
	@Override
	public String getHelpID(int col) {

		switch(col) {
			// Help ids follow column order; any other column has none.
			case 0: return "equine.herdDams.csh.duetable.ownerColumn";
			case 1: return "equine.herdDams.csh.duetable.idColumn";
			case 2: return "equine.herdDams.csh.duetable.breedDateColumn";
			case 3: return "equine.herdDams.csh.duetable.startDateColumn";
			case 4: return "equine.herdDams.csh.duetable.dueDateColumn";
			case 5: return "equine.herdDams.csh.duetable.endDateColumn";
			case 6: return "equine.herdDams.csh.duetable.sireColumn";
			default: return null;
		}
	}
	
	@Override
	public int getColumnWidth(int col, int avgCharWidth) {

		switch(col) {
			// The owner, ID and sire columns share the leftover width, and the four date columns
			// size to their titles; both constants come from the implemented interfaces.
			case 0: return SHARE_REMAINING_WIDTH;
			case 1: return SHARE_REMAINING_WIDTH;
			case 2: return SIZE_TO_COLUMN_NAME;
			case 3: return SIZE_TO_COLUMN_NAME;
			case 4: return SIZE_TO_COLUMN_NAME;
			case 5: return SIZE_TO_COLUMN_NAME;
			case 6: return SHARE_REMAINING_WIDTH;
			default: return SIZE_TO_COLUMN_NAME;
		}
	}
	
	/**
	 * Wraps one row's exposure data. Its toString builds a key text for the model's current sort
	 * member, so changing m_sortMember changes every holder's key at once.
	 */
	public class EquineAnimalDueDateTableHolder {
	 
	    /**
	     * Sort member codes equal the column indexes they serve, 0 to 6.
	     */
	    public static final int SORT_OWNER = 0;
	    public static final int SORT_ID = 1;
	    public static final int SORT_BREED_DATE = 2;
	    public static final int SORT_START_DATE = 3;
	    public static final int SORT_DUE_DATE = 4;
	    public static final int SORT_END_DATE = 5;
	    public static final int SORT_SIRE = 6;
	    
		public SireExposureData value = null;
		/**
		 * Stored at construction; toString reads the year from the application frame instead.
		 */
		public int currentYear = 0;

		public EquineAnimalDueDateTableHolder(Object item, int year) {
			super();
			value = (SireExposureData)item;
			currentYear = year;
		}
		
		@Override
		public String toString() {

			// The year is read at call time, so keys follow the frame's current year even if it
			// changed after the holder was built.
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			EquineAnimal animal = (EquineAnimal)value.targetAnimal;
			
	 		// Sort this by owner then id.
	 		if (HerdDamDueDateTableModel.this.m_sortMember == SORT_OWNER) {
	 			Owner owner = animal.getOwnerForYear(year); 
	 			// A missing owner is keyed as Z.
	 			String ownerName = "Z";
	 			
	 			if (owner != null) {
	 				ownerName = owner.getDisplayName();
	 			}
	 			
	 			String tempString = "";
				StringBuffer buffer = new StringBuffer(150);
	 			// Key layout: the owner name, then the numeric value of the display name, the
	 			// display name, the owner id and the unique id, with NUL characters between the
	 			// later fields.
	 			buffer.append(ownerName);

	 			if (animal.getOwnerForYear(year) == null) {
	    			tempString = "Z";
	    		} else {
	    			tempString = "" + animal.getOwnerForYear(year).getUniqueId();
	    		}
	 			
	 			if (animal.getOwnerForYear(year) == null) {	
	 				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\0" + animal.getDisplayName()
	 						+ "\0" + tempString + "\0" + animal.getUniqueId());
	 			} else {
	 				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\0" + animal.getDisplayName()
	 						+ "\0" + tempString + "\0" + animal.getUniqueId());
	 			}
		 		
	 			return buffer.toString();
	 		} else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_ID) {
	 			String stringVal = animal.getDisplayName();
		 			
				StringBuffer buffer = new StringBuffer(100);
		 		// ID key: the numeric value of the display name, the display name, the birth year
		 		// and the unique id, separated by NUL characters; the unique id at the end
		 		// separates animals with equal names.
		 		buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");	
		 		buffer.append(stringVal);	 		
		 		buffer.append("\0").append(animal.getBirthDate().getYear()).append("\0").append(animal.getUniqueId());
		 		
		 		return buffer.toString();
	 			
	 		} else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_BREED_DATE) {
	 			String tempString = null;
 			
	 		    // Default missing values to Z so they sort last.
	    		if (animal.getOwnerForYear(year) == null) {
	    			tempString = "Z";
	    		} else {
	    			tempString = "" + animal.getOwnerForYear(year).getUniqueId();
	    	    }
	    		
	    		GestationData gestation = animal.getGestationRecordForYear(year);
	    		
	    		// Update the gestation.
	    		if (gestation != null) {
	    			gestation.calculateValues(animal, animal.getBreed());
	    		}
	    		
	    		// Only a pregnancy with no actual calve date (year 0) keys on its breed date; any
	    		// other animal keys as Z plus its unique id.
	    		if ((gestation != null) && (gestation.getActualCalveDate().getYear() == 0)) {
	    			return animal.getGestationRecordForYear(year).getBreedDate() + "\0" + tempString + "\0" + animal.getUniqueId();
	    		} else {
	    			return "Z" + animal.getUniqueId();	
	    		}
	    		
	 		} else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_START_DATE) {	// sort by Date.
	 			
	 			String tempString = null;
	
			    // Default missing values to Z so they sort last.
	    		if (animal.getOwnerForYear(year) == null) {
	    			tempString = "Z";
	    		} else {
	    			tempString = "" + animal.getOwnerForYear(year).getUniqueId();
	    		}
			    
	    		// The start and end keys use the Date's string form, followed by the owner id and
	    		// the unique id.
	    		return value.startDate + "\0" + tempString + "\0" + animal.getUniqueId();
	 		} else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_DUE_DATE) {
	 			String tempString = null;
		 			
			    // Default missing values to Z so they sort last.
	    		if (animal.getOwnerForYear(year) == null) {
	    			tempString = "Z";
	    		} else {
	    			tempString = "" + animal.getOwnerForYear(year).getUniqueId();
	    		}
	    		
	    		GestationData gestation = animal.getGestationRecordForYear(year);
	    		
	    		// Update the gestation.
	    		if (gestation != null) {
	    			gestation.calculateValues(animal, animal.getBreed());
	    		}
	    		
	    		// Same rule as the breed date key, using the estimated calve date recalculated
	    		// just above.
	    		if ((gestation != null) && (gestation.getActualCalveDate().getYear() == 0)) {
	    			return gestation.getEstimatedCalveDate() + "\0" + tempString + "\0" + animal.getUniqueId();
	    		} else {
	    			return "Z" + animal.getUniqueId();
	    		}
			    
	     	}  else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_END_DATE) {
	 			
	 			// Sort this by end date then owner.
	    			String tempString = null;
			    
			    // Default missing values to Z so they sort last.
	    		if (animal.getOwnerForYear(year) == null) {
	    			tempString = "Z";
	    		} else {
	    			tempString = "" + animal.getOwnerForYear(year).getUniqueId();
	    		}
			    
			    return value.endDate + "\0" + tempString + "\0" + animal.getUniqueId();
	 		} else if (HerdDamDueDateTableModel.this.m_sortMember == SORT_SIRE) {	// sort by Sire
	 			
	 			GestationData gestation = animal.getGestationRecordForYear(year);
	 			EquineAnimal actualSire = null;
	 			
	 			if (gestation != null) {
	 				actualSire = gestation.getSire();
	 			}
	 			
	 			// Collect the sire names.
	 			SortedVector sireNames = new SortedVector();
	 			// Sire names are merged as in the renderers, so the key lists the same names the
	 			// cell shows.
	 			int sizeValue = value.sires.size();
	 			
	 			for (int i = 0; i < sizeValue; i++) {
	 				if (!sireNames.contains(((AnimalType)value.sires.get(i)).getDisplayName())) {
	 					sireNames.add(((AnimalType)value.sires.get(i)).getDisplayName());
	 				}
	 			}
	 			
	 			if (actualSire != null) {
	 				if (!sireNames.contains(actualSire.getDisplayName())) {
	 					sireNames.add(actualSire.getDisplayName());
	 				}
	 			}
	 		
		 		if (sireNames.size() == 0) {
		 			return "Z" + animal.getUniqueId();
		 		} else {
		 			// Buffer the results.
		 			StringBuffer buffer = new StringBuffer();
		 			int sizeValue1 = sireNames.size();
		 			
		 			for (int i = 0; i < sizeValue1; i++) {
		 				// Each name is followed by NUL and the unique id closes the key; for sires
		 				// X and Y the key is X, NUL, Y, NUL, then the id.
		 				buffer.append(sireNames.get(i) + "\0");
		 			}
	 				
			 		buffer.append(animal.getUniqueId());
			 		
			 		return buffer.toString();
		 		}
	  		} else {
	 			// An unknown sort member gives every holder the same empty key.
	 			return "";
	 		}
		}
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	/**
	 * Holds EquineAnimalDueDateTableHolder objects in display order.
	 */
	private SortedVector m_sortedData = null;
	/**
	 * The default is ascending order on the ID column, and filter 0 applies until the constructor
	 * sets the filter.
	 */
	private int m_sortDirection = 1;
	private int m_sortMember = EquineAnimalDueDateTableHolder.SORT_ID;
	private int m_filterEnum = 0;
}
