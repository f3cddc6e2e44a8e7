package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class StockersLocationTableModel implements RanchManagerTableModel, PrintableTableModel
{
	public StockersLocationTableModel(JTable table)
	{
		this(table, "-1", "-1", "0", new Date(), new Date());
	}
	
	public StockersLocationTableModel(JTable table, String areaId, String locationId, String ownerId, Date startDate, Date endDate)
	{ 
		m_areaId = areaId;
		m_locationId = locationId;
		m_ownerId = ownerId;
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
       	RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_STOCKERS"));
       	 
       	m_table = table;
       	m_tableChangeListeners = new Vector(5, 3);
       	
       	// populate the table with the data for the Stockers
       	m_sortedData = new SortedVector();
       	DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
       	DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
		   
       	Vector animals = new Vector(50, 25);
       	beefCategory.getEntityIds();
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        RanchCalculator.calendarToDate(new GregorianCalendar());
		 
        progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());
		int count = 1;
			
		// based on the selections passed in, load the table correctly
    	if (!m_areaId.equals("-1") && !m_locationId.equals("-1")) {

			// The area id picks the Location entity, and the fenced location inside it is then
			// matched by locationId.
			Location location = (Location) locationCategory.loadEntity(m_areaId);			
			FencedLocation[] fencedLocations = location.getFencedLocations();
			for (int idx = 0; idx < fencedLocations.length; idx++) {
			
				if (fencedLocations[idx].getUniqueId().equals(locationId)) {
					Resident[] residents = fencedLocations[idx].getResidentsForDates(startDate, endDate);
					for (int idx2 = 0; idx2 < residents.length; idx2++) {
						// only the beef residents are taken
						if (residents[idx2].getAnimalType().equals(beefCategory.getEntityTypeManager().getTypeString())) {
                    		BeefAnimal animal = (BeefAnimal) residents[idx2].getAnimal();
                    		animals.add(animal);
                    		// Only an owner with id "0" for the current year counts as owned.
                    		// Animals with no owner, or any other owner, count as managed.
                    		if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0")) {
                    			m_ownedCount++;
                    		}
                    		else {
                    			m_managedCount++;
                    		}
                    		m_totalCount++;
						}
					}
				}
				
				// update the progress bar
				progressModel.setValue(count++);
			}
    	}
			    	
    	// Holders are built here after all counts are done, and each holder's constructor formats
    	// all nine columns at once.
    	populateInitialData(animals);
			
	    progressModel.setValue(0);
	     RanchManagerApplication.setStatusText("");
	}
    
	////////////////////////////////
	// Implemented Methods
	////////////////////////////////
	
	/**
	 * Add the specified listener.
	 * @param listener The listener to add.
	 * @pre true
	 * @post true
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);	
	}
	
	/**
	 * Remove the specified listener.
	 * @param listener The listener to remove.
	 * @pre true
	 * @post true
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);	
	}
	
	/**
	 * Get the number of columns in the table.
	 * @return The column count.
	 * @pre true
	 * @post none
	 * @return 9
	 */
	public int getColumnCount()
	{
		return 9;
	}
	
	/**
	 * Get the number of rows in the table.  This is calculated by checking to the size of the internal data store.
	 * @return The row count.
	 * @pre true
	 * @post none
	 */
	public int getRowCount()
	{ 
		return m_sortedData.size();
	}
	
	/**
	 * Return if the <i>row</i> <i>col</i> cell is editable. The Location table cells are not editable - the data is 
	 * not editable here.
	 * @param row The row of the cell to ask about.
	 * @param col The column of the cell to ask about.
	 * @return True if the cell is editable, false if it is not.
	 * @pre true
	 * @post none
	 */
	public boolean isCellEditable(int row, int col)
	{ 
		return false;
	}
	
	/**
	 * Get the class of the <i>col</i>th column. The columns used in this table always hold the row holder.
	 * @param col The column to ask about.
	 * @return BeefAnimalTableHolder.class
	 * @pre true
	 * @post none
	 */
	public Class getColumnClass(int col)
	{
		return BeefAnimalTableHolder.class;
	}
	
	/**
	 * Get the value in the <i>row</i> <i>col</i> cell.
	 * @param row The row of the cell to ask about.
	 * @param col The column of the cell to ask about.
	 * @return The value of the cell.
	 * @pre true
	 * @post none
	 */
	public Object getValueAt(int row, int col)
	{
		// Every column returns the same holder, and the renderer picks which field of the holder
		// to show.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
		Object result = itemHolder;

		// return the item value
		return result;
	}
	
	/**
	 * Get the name of the <i>column</i>th column.
	 * @param column The column of the cell to get the name of.
	 * @return The column name.
	 * @pre true
	 * @post none
	 */
	public String getColumnName(int column)
	{ 
		if (column == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		if (column == 1)
			return UIConstants.loadString("S_ID_LABEL");
		if (column == 2)
			return UIConstants.loadString("S_LAST_WEIGHT_LABEL");
		if (column == 3)
			return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");
		if (column == 4)
			return UIConstants.loadString("S_TOTAL_GAIN_LABEL");
		if (column == 5)
			return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");
		if (column == 6)
			return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");
		if (column == 7)
			return UIConstants.loadString("S_COST_PER_POUND_LABEL");
		if (column == 8)
			return UIConstants.loadString("S_COST_PER_GAIN_LABEL");

		// Unknown column indexes return "-?-" instead of failing.
		return "-?-";
	}

	/**
	 * Set the data in the table to that passed in. This method is called by the forms that show the list of 
	 * data objects.
	 * @param data The data objects to show.
	 * @pre data != null
	 */
	public void populateInitialData(Vector data)
	{
		// Any existing rows are cleared, so calling this again replaces the data instead of adding
		// to it. The counts from the constructor are not recomputed.
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		
		for (int idx = 0; idx < data.size(); idx++)
		{
			BeefAnimal item = (BeefAnimal) data.elementAt(idx);
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}
	}
	
	/**
	 * Set the direction to sort the data (0 unsorted, 1 and 2 sorted).
	 * @param direction The direction to sort the table by.
	 * @post true
	 */
	public void setSortDirection(int direction)
	{
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;

			switch (m_sortDirection)
			{
				case 0:
					break;
				case 1:
				{
					Vector selectedRows = getSelectedRows();

					resort();

					reselectRows(selectedRows);
				}
				// Case 1 has no break, so for direction 1 the selection is saved, resorted and
				// restored twice. With a single pass both directions end in the same state.
				case 2:
				{
					Vector selectedRows = getSelectedRows();

					resort();

					reselectRows(selectedRows);
					break;
				}
				default:
					// Unknown directions are still stored in m_sortDirection, but nothing is
					// resorted.
					return;
			}
		}
	}
	
	/**
	 * Get the direction that the table is currently sorted by.
	 * @return The data sort direction.
	 * @pre true
	 * @post true
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	
	/**
	 * Set the member to sort the data by. Set the member (column) to sort the data by.
	 * @param columnName The name of the sort column.
	 * @pre columnName != null
	 * @post none
	 */
	public void setSortingColumn(String columnName)
	{
		// A name that matches no column leaves m_sortMember unchanged, but the data is still
		// resorted.
		if (getColumnName(0).equals(columnName))
		{
			m_sortMember = 0;
		}
		else if (getColumnName(1).equals(columnName))
		{
			m_sortMember = 1;
		}
		else if (getColumnName(2).equals(columnName))
		{
			m_sortMember = 2;
		}
		else if (getColumnName(3).equals(columnName))
		{
			m_sortMember = 3;
		}
		else if (getColumnName(4).equals(columnName))
		{
			m_sortMember = 4;
		}
		else if (getColumnName(5).equals(columnName))
		{
			m_sortMember = 5;
		}
		else if (getColumnName(6).equals(columnName))
		{
			m_sortMember = 6;
		}
		else if (getColumnName(7).equals(columnName))
		{
			m_sortMember = 7;
		}
		else if (getColumnName(8).equals(columnName))
		{
			m_sortMember = 8;
		}

		// The selection is saved before sorting and restored afterwards, because resorting moves
		// rows under the same indexes.
		Vector selectedRows = getSelectedRows();

		resort();
		reselectRows(selectedRows);
	}
	
	/**
	 * Get the column currently being sorted by.
	 * @return The data sort column.
	 * @pre true
	 * @post none
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == 0)
		{
			return getColumnName(0);
		}
		else if (m_sortMember == 1)
		{
			return getColumnName(1);
		}
		else if (m_sortMember == 2)
		{
			return getColumnName(2);
		}
		else if (m_sortMember == 3)
		{
			return getColumnName(3);
		}
		else if (m_sortMember == 4)
		{
			return getColumnName(4);
		}
		else if (m_sortMember == 5)
		{
			return getColumnName(5);
		}
		else if (m_sortMember == 6)
		{
			return getColumnName(6);
		}
		else if (m_sortMember == 7)
		{
			return getColumnName(7);
		}
		else if (m_sortMember == 8)
		{
			return getColumnName(8);
		}
		// An unknown sort member reports the ID column, which is also the default m_sortMember.
		return getColumnName(1);
	}
	
	/**
	 * Is the column sortable.  All columns for the beef animal table are sortable (meaning that they 
	 * can be used to sort the table).
	 * @param column The column to test.
	 * @return true
	 * @pre none
	 * @post none
	 */
	public boolean isColumnSortable(String column)
	{
		return true;
	}
	
	/**
	 * Determine whether the data is currently sorted. This is determined by checking to see if the sort 
	 * direction is unsorted (0).
	 * @return true if sorted, false if unsorted
	 * @pre none
	 * @post none
	 */
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Insert the specified object in the table. Not supported because the data is not editable in this table.
	 * @param object The object to add to the table.
	 */
	public void insertObject(Object object)
	{
	}
	
	/**
	 * Set the value at the specified <i>row</i> <i>col</i> cell. Not supported because the data is not editable 
	 * in this table.
	 * @param aValue The value to set.
	 * @param row The row to set the value in.
	 * @param col The column to set the value in.
	 */
	public void setValueAt(Object aValue, int row, int col)
	{
	}
	
	/**
	 * Update the specified object in the table. Not supported because the data is not editable in this table.
	 * @param object The object to update.
	 */
	public void updateObject(Object object)
	{
	}
	
	/**
	 * Delete the items in the specified <i>rows</i> from the table. Not supported because the data is not editable 
	 * in this table.
	 * @param rows The rows to delete.
	 */
	public void deleteRows(int[] rows)
	{
	}
	
	/**
	 * Get all of the new items in the table. Not supported because the data is not editable in this table.
	 * @return null - table not editable
	 */
	public Vector getNewItems()
	{
		return null;
	}
	
	/**
	 * Get all of the items to be deleted from the database. Not supported because the data is not editable 
	 * in this table.<p>
	 * @return null - table not editable
	 */
	public Vector getDeletedItems()
	{
		return null;
	}
	
	/**
	 * Get all of the items to be updated in the database. Not supported because the data is not editable 
	 * in this table.
	 * @return null - not editable
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}
	
	/**
	 * Get all of the data objects in the table. This method is used by forms that need to refresh their data.
	 * @return The objects in the table.
	 * @pre true
	 * @post true
	 */
	public Vector getAllItems()
	{
		// Returns the underlying animals in the current sorted order.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.get(idx);
			results.add(itemHolder.value);
		}

		return results;
	}
	
	/**
	 * Get the object located at the <i>row</i>th row.
	 * @param row The row in the table to get the object from.
	 * @return The object contained in the <i>row</i>th row of the table.
	 * @pre row >= 0 && row < table.getRows()
	 * @post none
	 */
	public Object getObjectAt(int row)
	{
		// get the item to be returned
		return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	/**
	 * Retrieve the number of owned animals.
	 * @return An int for the number of owned animals.
	 */
	public int getOwnedCount() {
		return m_ownedCount;
	}
	
	/**
	 * Retrieve the number of managed animals.
	 * @return An int for the number of managed animals.
	 */
	public int getManagedCount() {
		return m_managedCount;
	}
	
	/**
	 * Retrieve the total number of animals.
	 * @return An int for the number of total animals.
	 */
	public int getTotalCount() {
		return m_totalCount;
	}
	
	/**
	 * Fire a TableChangeEvent.  This causes the JTable in the UI to be redrawn.  This is only needed for 
	 * the data that is not editable.
	 * @pre none
	 * @post true
	 */
	protected void fireTableChangeEvent()
	{
		// create the event to be fired
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		// fire the event
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}
		
	/**
	 * Resort the data in the table based on the current sorting setup. If the sort direction is 1 or 2 
	 * then the data is resorted.<p>
	 * In either case, the table is repainted.
	 * @post true
	 */
	protected void resort()
	{
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector(0);
			// The new vector is created with the direction index, and re-adding every holder
			// rebuilds the order from each holder's toString key for the current sort member.
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector(1);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}

		// now tell the table to change its contents
		fireTableChangeEvent();
	}
	
	/**
	 * Get the currently selected rows.
	 * @return The currently selected rows.
	 * @pre true
	 * @post none
	 */
	protected Vector getSelectedRows()
	{
		// get the selected rows
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			// Holders are saved rather than row indexes, since the indexes change once the data is
			// resorted.
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		// and return the selected rows
		return selectedRows;
	}
		
	/**
	 * Reselect the items in <i>selectedRows</i> displayed in the table.
	 * @param selectedRows The list of rows which are selected.
	 * @pre selectedRows != null
	 * @post true
	 */
	protected void reselectRows(Vector selectedRows)
	{
		// loop through the data table setting the selection
		int[] rowsToSelect = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			for (int idx2 = 0; idx2 < m_sortedData.size(); idx2++)
			{
				// Rows are matched by identity against the same holder objects, so this only works
				// while resort moves existing holders rather than building new ones.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx2))
				{
					rowsToSelect[idx] = idx2;
				}
			}
		}

		// now reset the selections
		if (rowsToSelect.length == 0)
		{
			m_table.clearSelection();
		}
		else
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rowsToSelect.length; idx++)
			{
				// The first row replaces the old selection; every later row is added to it.
				if (idx == 0)
				{
					selectionModel.setSelectionInterval(rowsToSelect[idx], rowsToSelect[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(rowsToSelect[idx], rowsToSelect[idx]);
				}
			}
		}
	}
	
	/**
	 * Convenience class to use as a holder for the actual interface object and the string that is used for 
	 * sorting and display.
	 */
	public class BeefAnimalTableHolder
	{
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_LAST_WEIGHT = 2;
		public static final int SORT_SALE_WEIGHT = 3;
		public static final int SORT_TOTAL_GAIN = 4;
		public static final int SORT_SALE_PRICE = 5;
		public static final int SORT_TOTAL_INPUTS = 6;
		public static final int SORT_COST_PER_POUND = 7;
		public static final int SORT_COST_PER_GAIN = 8;

		public BeefAnimal value = null;
		
		protected String[] values = new String[9];
		protected String[] displayValues = new String[9];	
		
		public BeefAnimalTableHolder(Object item)
		{
			value = (BeefAnimal) item;

			// since the BeefAnimal has multiple values that are currently shown in the Table, 
			// we don't want to compare it as a simple String (since that will keep other values 
			// from being sorted).
			// instead, we build a convenient string for all of the possible sort decisions & 
			// keep track of the appropriate string for each.

			// first get all currently displaying items
			for (int idx = 0; idx < displayValues.length; idx++)
			{
				getValue(idx);
			}
		}
		
		/**
		 * This method returns the value at the requested column number.
		 * @param column The number of the column to return the value for.
		 * @return String containing the value at the requested column.
		 * @post none
		 */
		public String getValue(int column) {
			
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			// Values are computed relative to the owner chosen by m_ownerId, which the default
			// constructor sets to "0".
			Owner owner = (Owner) ownerCategory.loadEntity(m_ownerId);
											
			switch (column)
			{	
				// The owner and id columns return null here, so their cells get no cached display
				// text from this method.
				case 0:
					return null;
				case 1:
					return null;
				case 2:
				{
					// get the displaying value (if we need to)
					if (displayValues[SORT_LAST_WEIGHT] == null)
					{
		   				double dataValue = value.getLastNonSaleWeight(owner);
	   					// A negative weight shows N/A. Otherwise the value is formatted with at
	   					// most two decimals, e.g. 512.456 shows as 512.46.
	   					if (dataValue < 0)
	   						displayValues[SORT_LAST_WEIGHT] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					DecimalFormat formatter = new DecimalFormat();
	    		  			formatter.setMaximumFractionDigits(2);
	    					displayValues[SORT_LAST_WEIGHT] = formatter.format(dataValue);    					    					
	    				}
					}
					return displayValues[SORT_LAST_WEIGHT];
				}
				case 3:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_SALE_WEIGHT] == null)
					{
		   				double dataValue = value.getSaleWeightRelativeToOwner(owner);
	   					if (dataValue < 0)
	   						displayValues[SORT_SALE_WEIGHT] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					DecimalFormat formatter = new DecimalFormat();
	    		  			formatter.setMaximumFractionDigits(2);
	    					displayValues[SORT_SALE_WEIGHT] = formatter.format(dataValue);    					    					
	    				}
					}
					return displayValues[SORT_SALE_WEIGHT];
				}
				case 4:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_TOTAL_GAIN] == null)
					{
		   				// A negative difference (sale weight below the last weight, or a missing
		   				// weight reported as negative) shows N/A.
		   				double dataValue = value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner);
	   					if (dataValue < 0 || value.getLastNonSaleWeight(owner) < 0)
	   						displayValues[SORT_TOTAL_GAIN] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					DecimalFormat formatter = new DecimalFormat();
	    		  			formatter.setMaximumFractionDigits(2);
	    					displayValues[SORT_TOTAL_GAIN] = formatter.format(dataValue);    					    					
	    				}
					}
					return displayValues[SORT_TOTAL_GAIN];
				}
				case 5:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_SALE_PRICE] == null)
					{
		   				double dataValue = value.getSalePriceRelativeToOwner(owner);
	   					if (dataValue < 0)
	   						displayValues[SORT_SALE_PRICE] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
	   						displayValues[SORT_SALE_PRICE] = formatter.format(dataValue);
	    				}
					}
					return displayValues[SORT_SALE_PRICE];
				}
				case 6:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_TOTAL_INPUTS] == null)
					{
		   				double dataValue = value.getTotalInputsRelativeToOwner(owner);
	   					if (dataValue < 0)
	   						displayValues[SORT_TOTAL_INPUTS] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
	   						displayValues[SORT_TOTAL_INPUTS] = formatter.format(dataValue);
	    				}
					}
					return displayValues[SORT_TOTAL_INPUTS];
				}
				case 7:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_COST_PER_POUND] == null)
					{
		   				double dataValue = -1;
		   				double saleWeight = value.getSaleWeightRelativeToOwner(owner);
		   				// A zero or negative sale weight leaves dataValue at -1, so the cell shows
		   				// N/A instead of dividing by zero. For example, $900 of inputs over a 600
		   				// lb sale weight gives $1.50.
		   				if (saleWeight != 0 && !(saleWeight < 0)) {
		   					dataValue = value.getTotalInputsRelativeToOwner(owner) / saleWeight;
		   				}
	   					if (dataValue < 0)
	   						displayValues[SORT_COST_PER_POUND] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
	   						displayValues[SORT_COST_PER_POUND] = formatter.format(dataValue);
	    				}
					}
					return displayValues[SORT_COST_PER_POUND];
				}
				case 8:
				{
					// get the string value (if we need to)
					if (displayValues[SORT_COST_PER_GAIN] == null)
					{
		   				double saleWeight = value.getSaleWeightRelativeToOwner(owner);
		   				double lastWeight = value.getLastNonSaleWeight(owner);
		   				double dataValue = -1;
		   				// Cost per gain needs a nonzero gain and both weights non-negative. Inputs
		   				// are summed only between the last non-sale date and the sale date. For
		   				// example, $300 of inputs over a gain of 600 - 450 = 150 shows $2.00.
		   				if ((saleWeight - lastWeight) != 0 && !(saleWeight < 0) && !(lastWeight < 0)) {
		   					dataValue = value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner)) / (saleWeight - lastWeight);
		   				}
	   					if (dataValue < 0)
	   						displayValues[SORT_COST_PER_GAIN] = UIConstants.loadString("S_NA_LABEL");
	   					else {
	    					NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
	   						displayValues[SORT_COST_PER_GAIN] = formatter.format(dataValue);
	    				}
					}
					return displayValues[SORT_COST_PER_GAIN];
				}
				default:
					return "";
			}
		}
		
		@Override
		public String toString()
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			Owner owner = (Owner) ownerCategory.loadEntity(m_ownerId);
					        
			// The owner column key uses the owner for the current year, not the owner loaded from
			// m_ownerId above.
			switch (m_sortMember) {
				case SORT_OWNER:
				{
					owner = value.getOwnerForYear(currentYear);
					String stringVal;
					if (owner != null)
						stringVal = owner.getDisplayName();
					else
						stringVal = "Z";
					StringBuffer buffer = new StringBuffer(150);
					buffer.append(stringVal); 
					String ownerID;
					if (value.getOwnerForYear(currentYear) == null)
						ownerID = "Z";					
					else
						ownerID = value.getOwnerForYear(currentYear).getUniqueId() + "";
					// No separator comes between the owner name and the numeric part of the
					// animal's name. Rows without an owner use "Z" in place of the name and the
					// id, so they sort after most named owners.
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
					return buffer.toString();
				}
	    	      
				case SORT_ID:
				{
					String stringVal = value.getDisplayName();
					StringBuffer buffer = new StringBuffer(100);
					// The numeric value of the name leads the key so that names like "9" and "10"
					// can sort by number. NUL separators keep the following parts from running
					// together.
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					buffer.append(stringVal); 
					buffer.append("\0").append(value.getBirthDate().getYear() + "").append("\0").append(value.getUniqueId() + "");
					return buffer.toString();
				}
				case SORT_LAST_WEIGHT:
				{
					// get the string value (if we need to)
					if (values[SORT_LAST_WEIGHT] == null)
					{
		   				double dataValue = value.getLastNonSaleWeight(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					// Positive values get a 'z' prefix and zero or negative ones an 'a'
    					// prefix, so every non-positive value sorts before any positive one.
    					// Within the 'z' group the whole-number part is left-padded with '0' to 10
    					// digits so that smaller numbers compare lower as strings. For example 85.5
    					// becomes "z0000000085.5" and 120.0 becomes "z0000000120.0".
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				// A whole-number part of 10 or more digits gets no padding.
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				// The unique id after a NUL separator keeps the keys of animals with equal
	    				// values distinct and makes their order stable.
	    				values[SORT_LAST_WEIGHT] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_LAST_WEIGHT];
				}
				case SORT_SALE_WEIGHT:
				{
					// get the string value (if we need to)
					if (values[SORT_SALE_WEIGHT] == null)
					{
		   				double dataValue = value.getSaleWeightRelativeToOwner(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_SALE_WEIGHT] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			return values[SORT_SALE_WEIGHT];
				}
				case SORT_TOTAL_GAIN:
				{
					// get the string value (if we need to)
					if (values[SORT_TOTAL_GAIN] == null)
					{
		   				double dataValue = value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_TOTAL_GAIN] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_TOTAL_GAIN];
				}
				case SORT_SALE_PRICE:
				{
					// get the string value (if we need to)
					if (values[SORT_SALE_PRICE] == null)
					{
		   				double dataValue = value.getSalePriceRelativeToOwner(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_SALE_PRICE] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_SALE_PRICE];
				}
				case SORT_TOTAL_INPUTS:
				{
					// get the string value (if we need to)
					if (values[SORT_TOTAL_INPUTS] == null)
					{
		   				double dataValue = value.getTotalInputsRelativeToOwner(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_TOTAL_INPUTS] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_TOTAL_INPUTS];
				}
				case SORT_COST_PER_POUND:
				{
					// get the string value (if we need to)
					if (values[SORT_COST_PER_POUND] == null)
					{
		   				// Unlike the display value, this divides without checking the weight, so a
		   				// zero sale weight gives Infinity (prefix 'z') or NaN (prefix 'a') as the
		   				// sort key.
		   				double dataValue = value.getTotalInputsRelativeToOwner(owner) / value.getSaleWeightRelativeToOwner(owner);
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_COST_PER_POUND] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_COST_PER_POUND];
				}
				case SORT_COST_PER_GAIN:
				{
					// get the string value (if we need to)
					if (values[SORT_COST_PER_GAIN] == null)
					{
		   				// Unlike the display value, this divides without checking the gain, so
		   				// zero gain gives an infinite or NaN key. NaN is not > 0, so it sorts
		   				// among the 'a' keys.
		   				double dataValue = value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner)) / (value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner));
	    				String stringValue = dataValue + "";
	    				StringBuffer buffer = new StringBuffer();
    					if (dataValue > 0)
    						buffer.append('z');
    					else
    						buffer.append('a');
	    				for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
	    				{
	    					buffer.append("0");
	    				}
	    				buffer.append(stringValue);
	    				values[SORT_COST_PER_GAIN] = buffer.toString() + "\0" + value.getUniqueId();
	    			}
	    			
	    			return values[SORT_COST_PER_GAIN];
				}
		   	}

		    // return an empty string for an unknown sort member
			return "";
		}
	}

	////////////////////////////////
	// Data Members
	////////////////////////////////	
	
	// the list of listeners
	private Vector m_tableChangeListeners = null;
	
	// the table using this model
	private JTable m_table = null;
	
	// the internal data store
	private SortedVector m_sortedData = null;
	
	// the current direction to sort by
	private int m_sortDirection = 2;
	
	// the member to sort the data by
	private int m_sortMember = 1;
	
	// variables for the number of owned and managed animals in the location
    private int m_ownedCount = 0;
    private int m_managedCount = 0;
    private int m_totalCount = 0;
    
    // the ID of the area and location
    private String m_areaId = "-1";
    private String m_locationId = "-1";
    private String m_ownerId = "0";
    
	public boolean hasTotalsSupport() {
		return false;
	}

	public Hashtable getTableTotals() {
		return null;
	}

	public Hashtable getSelectedTotals() {
		return null;
	}
	
	
	public String getHelpID(int columnNumber) {
		
	    switch (columnNumber)
	    {
	        case 0  :
	            return "beef.stockers.csh.table.ownerColumn";
	        case 1  :
	            return "beef.stockers.csh.table.idColumn";
	        case 2  :
	            return "beef.stockers.csh.table.lastWeightColumn";
	        case 3  :
	            return "beef.stockers.csh.table.saleWeightColumn";
	        case 4  :
	            return "beef.stockers.csh.table.totalGainColumn";
	        case 5  :
	            return "beef.stockers.csh.table.salePriceColumn";
	        case 6  :
	            return "beef.stockers.csh.table.totalInputsColumn";
	        case 7  :
	            return "beef.stockers.csh.table.costPerPoundColumn";
	        case 8  :
	            return "beef.stockers.csh.table.costPerGainColumn";
	        default :
	            return null;
	    }

	}
	
	/**
	 * Return the column's width.
	 * @param index The column number.
	 * @param pageWidth The width of the page.
	 * @return The column's width.
	 */
	public int getColumnWidth(int index, int pageWidth)
	{
		switch (index) {
			// -1 and -2 are width codes returned to the print layout, not pixel widths; pageWidth
			// is ignored.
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
				return -2;
			case 6:
				return -2;
			case 7:
				return -2;
			case 8:
				return -2;
			default:
				return -2;
		}
	}
}
