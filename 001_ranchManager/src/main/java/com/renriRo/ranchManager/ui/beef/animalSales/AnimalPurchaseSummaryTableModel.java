package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SaleEvent;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.BarGraphModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.LogService;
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
 * Class reponsible for keeping track of all selected BeefAnimalPurchaseSummaryDialog table data
 */
public class AnimalPurchaseSummaryTableModel implements RanchManagerTableModel, PrintableTableModel {
	/**
	 * Create an Animal Purchase Summary Table Model
	 * @param table the table this model is displayed in.
	 */
	public AnimalPurchaseSummaryTableModel(JTable table) {
		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_PURCHASE_SUMMARY"));
		
		// Remember the table
		m_table = table;
		
		// Keep track of all table change listeners.
		m_tableChangeListeners = new Vector(5, 3);
		
		// Create the vector for sorted data.
		m_sortedData = new SortedVector();
		
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		Vector animals = new Vector(50, 25);
		
		// Get a list of all the IDs.
		Enumeration objIds = beefCategory.getEntityIds();
		
		// Go through each object.
		int count = 1;
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());
		Hashtable totalsMap = new Hashtable();
		int ownerCount = 0;
		m_ownedCount = m_managedCount = m_totalCount = 0;
		while (objIds.hasMoreElements() == true) {
			String id = (String)objIds.nextElement();
			
			// Only animals purchased in the current year.
			if (filterAnimal(id) == false) {
				BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
				animals.add(animal);
				
				if (animal.getOwner() != null && animal.getOwner().getUniqueId().equals("0")) {
					m_ownedCount += 1;
				}
				else {
					m_managedCount += 1;
				}
				m_totalCount += 1;
				
				// Compute the purchase totals per seller for this year.
				SaleEvent[] events = animal.getPurchaseEventsForYear(currentYear);
				for (int idx = 0; idx < events.length; idx++) {
					try {
						// Grab the seller.
						String owner = events[idx].getSeller().getDisplayName();
						Float value = (Float)totalsMap.get(owner);
						if (value != null) {
							value = new Float(value.floatValue() + Float.parseFloat(events[idx].getSalePrice()));
						}
						else {
							value = new Float(Float.parseFloat(events[idx].getSalePrice()));
							ownerCount += 1;
						}
						totalsMap.put(owner, value);
					}
					catch (NumberFormatException exc) {
						// Do nothing.
					}
					catch (Throwable exp) {
						LogService.error(this, exp, "Error constructing AnimalSalesSummaryTableModel.");
					}
				}
			}
			
			// Update our status bar, but not on every iteration to be more efficient.
			if (count % 10 == 0) {
				progressModel.setValue(count++);
			}
			else {
				count += 1;
			}
		}
		
		// Now populate the data with all of our animals.
		populateInitialData(animals);
		
		// Now poulate our bar chart.
		m_barModel.xAxisValues = new String[ownerCount];
		m_barModel.yAxisValues = new int[ownerCount];
		Enumeration owners = totalsMap.keys();
		int idx = 0;
		while (owners.hasMoreElements()) {
			String owner = (String)owners.nextElement();
			Float value = (Float)totalsMap.get(owner);
			m_barModel.xAxisValues[idx] = owner;
			m_barModel.yAxisValues[idx] = (int)Math.ceil(value.floatValue());
			idx += 1;
		}
		
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	/**
	 * Filter whether we should include this beef animal as part of our table data.
	 * @param id The id of the animal to retrieve.
	 * @return True if we should filter the animal from the report, false if we shouldn't
	 */
	public static boolean filterAnimal(String id) {
		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
		
		// Only keep animals purchased in the current year.
		if (animal.isPurchasedInYear(currentYear) == true) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gets information on whether this Table Model has totals
	 * @return boolean representing if Table has Totals
	 */
	public boolean hasTotalsSupport() {
		return false;
	}
	
	/**
	 * Returns the totals to be used with this Table Model.
	 * This model has no totals.
	 * @return null
	 */
	public Hashtable getTableTotals() {
		return null;
	}
	
	/**
	 * Returns a list of totals considering only selected rows.
	 * This model has no totals.
	 * @return null
	 */
	public Hashtable getSelectedTotals() {
		return null;
	}
	
	/**
	 * Add a table model listener to this table model
	 * @param listener The TableModelListener to add to the collection.
	 */
	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}
	
	/**
	 * Remove a table model listener from this table model
	 * @param listener The TableModelListener to remove from the collection.
	 */
	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}
	
	/**
	 * Returns the number of columns that will appear on this jtable object
	 */
	public int getColumnCount() {
		return 8;
	}
	
	/**
	 * Returns the number of rows that will appear on this jtable object
	 */
	public int getRowCount() {
		return m_sortedData.size();
	}
	
	/**
	 * Returns whether the cell at the specified location should be editable. This
	 * is called by the JTable when processing table events from a User Interface.
	 * @param row The row index to check.
	 * @param col The column index to check.
	 * @see javax.swing.JTable
	 */
	public boolean isCellEditable(int row, int col) {
		// You cannot edit based upon the purchase summary.
		return false;
	}
	
	/**
	 * Returns the class object for the column of the Jtabled description
	 * @param col - The col to check
	 * @returns the class object for this column
	 */
	public Class getColumnClass(int col) {
		return BeefAnimal.class;
	}
	
	/**
	 * Returns the object to display in the table at the specified location. For
	 * future reference, row is a "displayed" type index, not a model index.
	 * @param row The row number of the data requested.
	 * @param col The column number of the data requested.
	 * @returns - the animal displayed in that row
	 */
	public Object getValueAt(int row, int col) {
		
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	
	/**
	 * Returns the column name at the specified index.
	 * @param column The column name to return.
	 */
	public String getColumnName(int column) {
		if (column == 0) {
			return UIConstants.loadString("S_SELLER_LABEL");
		}
		else if (column == 1) {
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if (column == 2) {
			return UIConstants.loadString("S_PURCH_DATE_LABEL");
		}
		else if (column == 3) {
			return UIConstants.loadString("S_PURCH_PRICE_LABEL");
		}
		else if (column == 4) {
			return UIConstants.loadString("S_PURCH_WEIGHT_LABEL");
		}
		else if (column == 5) {
			return UIConstants.loadString("S_AGE_LABEL");
		}
		else if (column == 6) {
			return UIConstants.loadString("S_BREED_LABEL");
		}
		else if (column == 7) {
			return UIConstants.loadString("S_GENDER_LABEL");
		}
		return "-?-";
	}
	
	/**
	 * Populates the table model with a vector object
	 * @param data - the vector of Objects
	 */
	public void populateInitialData(Vector data) {
		
		// Remove all elements, if exist.
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		}
		else {
			m_sortedData = new SortedVector();
		}
		
		for (int idx = 0; idx < data.size(); idx++) {
			
			// Convert this item.
			BeefAnimal item = (BeefAnimal)data.elementAt(idx);
			BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
			
			// Add it to our sorted list.
			m_sortedData.addSortedElement(animalHolder);
		}
	}
	
	/**
	 * Sets the direction in which to sort
	 * @param direction 0 for no sorting, 1 for ascending, 2 for descending
	 */
	public void setSortDirection(int direction) {
		
		// If they are the same, do nothing.
		if (direction == m_sortDirection) {
			return;
		}
		m_sortDirection = direction;
		
		// Do the work.
		switch (m_sortDirection) {
			case 0:
				// Do nothing.
				break;
				
			case 1:
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				
			case 2:
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
		}
	}
	
	/**
	 * gets the direction in which to sort: 0 for none, 1 for ascending, 2 for descending.
	 * @return int The sort direction int.
	 */
	public int getSortDirection() {
		return m_sortDirection;
	}
	
	/**
	 * Sorts the data by a column name
	 * @param String The column name that is being sorted
	 */
	public void setSortingColumn(String columnName) {
		
		// Set our sort member based upon the column name.
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
		}
		else if (getColumnName(1).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_ID;
		}
		else if (getColumnName(2).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_DATE;
		}
		else if (getColumnName(3).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_PRICE;
		}
		else if (getColumnName(4).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_SALE_WEIGHT;
		}
		else if (getColumnName(5).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_AGE;
		}
		else if (getColumnName(6).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_BREED;
		}
		else if (getColumnName(7).equals(columnName)) {
			m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
		}
		
		//  do the work
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	/**
	 * Are we going able to provide sorting for a specific column?
	 * @param The column name that is being sorted
	 * @return True if we support sorting for a column, false if we don't.
	 */
	public boolean isColumnSortable(String columnName) {
		return true;
	}
	
	/**
	 * gets whether the table is sorted or not
	 * @return boolean sorted or not sorted
	 */
	public boolean isSorting() {
		if (m_sortDirection == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Inserts a row into the table model
	 * @param object
	 */
	public void insertObject(Object object) {
		// Do nothing.
	}
	
	/**
	 * Sets the value at a specific row and column. This table is read-only.
	 * @param value The value to set the table object to
	 * @param row the row index
	 * @param col the column index
	 */
	public void setValueAt(Object value, int row, int col) {
		// Do nothing.
	}
	
	/**
	 * Updates an object in the table. This table is read-only.
	 * @param object The object to update.
	 */
	public void updateObject(Object object) {
		// Do nothing.
	}
	
	/**
	 * Marks rows for deletion
	 * @param rows The rows in the table to delete
	 */
	public void deleteRows(int[] rows) {
		// Do nothing.
	}
	
	/**
	 * Returns any new items that were added to the table model
	 * @return the new items
	 */
	public Vector getNewItems() {
		// Do nothing, nothing can be added.
		return null;
	}
	
	/**
	 * Returns a list of entities that are traced with a delete-flag
	 * @return the list of deleted items
	 */
	public Vector getDeletedItems() {
		// Do nothing, nothing can be deleted.
		return null;
	}
	
	/**
	 * Returns all items that have been updated since we've been loaded.
	 * @return the list of updated items
	 */
	public Vector getUpdatedItems() {
		// Do nothing, nothing can be update.
		return null;
	}
	
	/**
	 * Returns all items that are contained in the table.
	 * @return vector of all items in table.
	 */
	public Vector getAllItems() {
		
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}
	
	/**
	 * Returns the object at the specified index.
	 * @param row The row for which to get the object.
	 */
	public Object getObjectAt(int row) {
		return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	/**
	 * Returns the help CSH page ID for the specified column.
	 * This may return null if no help exists for the given column.
	 * @param columnID The column ID for which to get a help ID
	 */
	public String getHelpID(int columnID) {
		
		// Return the column ids.
		switch (columnID) {
			
			case 0:
				return "beef.sales.purchase.main.csh.table.sellerColumn";
				
			case 1:
				return "beef.sales.purchase.main.csh.table.idColumn";
				
			case 2:
				return "beef.sales.purchase.main.csh.table.saleDateColumn";
				
			case 3:
				return "beef.sales.purchase.main.csh.table.salePriceColumn";
				
			case 4:
				return "beef.sales.purchase.main.csh.table.saleWeightColumn";
				
			case 5:
				return "beef.sales.purchase.main.csh.table.ageColumn";
				
			case 6:
				return "beef.sales.purchase.main.csh.table.breedColumn";
				
			case 7:
				return "beef.sales.purchase.main.csh.table.genderColumn";
		}
		return null;
	}
	
	/**
	 * Returns the column width for the given column ID.  This width may be odd because
	 * it indicates sizing used for JTables, not JTextBoxes and JLabels.
	 * @return the column width for the specified column.
	 */
	public int getColumnWidth(int columnID, int pageWidth) {
		
		// Return the column ids.
		switch (columnID) {
			
			case 0:
				return SHARE_REMAINING_WIDTH;
				
			case 1:
				return SHARE_REMAINING_WIDTH;
				
			case 2:
				return SIZE_TO_COLUMN_NAME;
				
			case 3:
				return SIZE_TO_COLUMN_NAME;
				
			case 4:
				return SIZE_TO_COLUMN_NAME;
				
			case 5:
				return SIZE_TO_COLUMN_NAME;
				
			case 6:
				return SHARE_REMAINING_WIDTH;
				
			case 7:
				return SIZE_TO_COLUMN_NAME;
		}
		return SIZE_TO_COLUMN_NAME;
	}
	
	/**
	 * Protected method for sending the actual change event to registered listeners.
	 * <!--------------------------------------------------------------------------->
	 * <!-- PROTECTED METHODS                                                      -->
	 * <!--------------------------------------------------------------------------->
	 */
	protected void fireTableChangeEvent() {
		
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}
	
	/**
	 * Helper method for keeping our array list sorted as items are added.
	 */
	protected void resort() {
		
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2) {
			
			// Build up our normal sorted vector first.
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			
			// Now build up the reversed vector.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++) {
				newSortedData.add(m_sortedData.elementAt((size - idx) - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		
		// Fire the table change event.
		fireTableChangeEvent();
	}
	
	/**
	 * Retrieves the selected rows so we can reselect them after we resort the layout.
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
	 * Helper method for reselecting rows after we resort.
	 */
	protected void reselectRows(Vector selectedRows) {
		
		// Find the new position of each previously selected holder.
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
					rows[idx] = idx1;
				}
			}
		}
		
		// Now reselect the rows.
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				if (idx == 0) {
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}
				else {
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		}
		else {
			m_table.clearSelection();
		}
	}
	
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	
	// Some information about our sorting.
	private SortedVector m_sortedData = null;
	private int m_sortDirection = 2;
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	
	/**
	 * <!--------------------------------------------------------------------------->
	 * <!-- INNER CLASSES                                                          -->
	 * <!--------------------------------------------------------------------------->
	 */
	public class BeefAnimalTableHolder {
		
		/**
		 * Constants for how we use the sorted array.
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_SALE_PRICE = 2;
		public static final int SORT_SALE_WEIGHT = 3;
		public static final int SORT_AGE = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_GENDER = 6;
		public static final int SORT_SALE_DATE = 7;
		
		/**
		 * This is the object which is actually displayed on our table. This will make it
		 * easier for our table cell editor to extract the value to put in an area.
		 */
		public BeefAnimal value = null;
		
		/**
		 * Constructor for populating our item holder.
		 */
		public BeefAnimalTableHolder(Object item) {
			value = (BeefAnimal)item;
		}
		
		/**
		 * Builds the sort key for the current sort member.
		 */
		public String toString() {
			
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			switch (m_sortMember) {
				
				case SORT_OWNER:
					SaleEvent[] events = value.getPurchaseEventsForYear(currentYear);
					Owner owner = null;
					if (events.length != 0) {
						owner = events[0].getSeller();
					}
					else {
						owner = null;
					}
					
					String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
					StringBuffer buffer = new StringBuffer(150);
					buffer.append(ownerString);
					String ownerID = (owner == null) ? "Z" : owner.getUniqueId() + "";
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\u0000" + value.getDisplayName()
							+ "\u0000" + ownerID + "\u0000" + value.getUniqueId());
					return buffer.toString();
					
				case SORT_ID:
					String stringVal = value.getDisplayName();
					buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\u0000");
					buffer.append(stringVal);
					buffer.append("\u0000").append(
							value.getBirthDate().getYear() + "").append("\u0000")
							.append(value.getUniqueId() + "");
					return buffer.toString();
					
				case SORT_AGE:
					String owner1 = (value.getOwner() == null) ? "Z" : value.getOwner().getUniqueId() + "";
					// Zero-padded in front to 10 characters, so an age of 9 sorts before an age of 10.
					String ageString = RanchCalculator.getBufferedStringValue(10, value.getAgeForYear(currentYear) + "");
					return ageString + "\u0000" + owner1
							+ "\u0000" + value.getUniqueId();
					
				case SORT_BREED:
					Breed breed = value.getBreed();
					if (breed == null) {
						return "z" + value.getUniqueId();
					}
					else {
						return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName())
								+ "\u0000" + value.getDisplayName()
								+ "\u0000" + value.getUniqueId();
					}
					
				case SORT_GENDER:
					return value.getGender() + "\u0000" + value.getUniqueId();
					
				case SORT_SALE_DATE:
					events = value.getPurchaseEventsForYear(currentYear);
					if (events.length != 0) {
						String stringValue = events[0].getEventDate() + "";
						return stringValue + value.getDisplayName() + "\u0000"
								+ value.getUniqueId();
					}
					else {
						return "N/A";
					}
					
				case SORT_SALE_PRICE:
					events = value.getPurchaseEventsForYear(currentYear);
					if (events.length != 0) {
						String stringValue = (RanchCalculator.getNumericValue(events[0].getSalePrice() + ""));
						buffer = new StringBuffer(11);
						
						// Pad 0's in front.
						for (int idx = 0; idx < 10 - stringValue.length(); idx++) {
							buffer.append("0");
						}
						buffer.append(stringValue);
						buffer.append(value);
						return buffer.toString() + "\u0000" + value.getUniqueId();
					}
					else {
						return "N/A";
					}
					
				case SORT_SALE_WEIGHT:
					events = value.getPurchaseEventsForYear(currentYear);
					if (events.length != 0) {
						String stringValue = (RanchCalculator.getNumericValue(events[0].getSaleWeight() + ""));
						buffer = new StringBuffer(11);
						
						// Pad 0's in front.
						for (int idx = 0; idx < 10 - stringValue.length(); idx++) {
							buffer.append("0");
						}
						buffer.append(stringValue);
						buffer.append(value);
						return buffer.toString() + "\u0000" + value.getUniqueId();
					}
					else {
						return "N/A";
					}
			}
			return "";
		}
	}
	
	
	/**
	 * Return the bar graph model with the purchase totals.
	 * @return The bar graph model for the purchase totals broken down by seller.
	 */
	public BarGraphModel getBarGraphModel() {
		return m_barModel;
	}
	private BarGraphModel m_barModel = new BarGraphModel();
	
	/**
	 * Get a vector of ordered animals for only those that actually appear here.
	 * <br>{@link BeefAnimal BeefAnimal} objects in an ordered list.
	 * @return A vector of BeefAnimal objects.
	 */
	public Vector getOrderedAnimals() {
		
		Vector result = new Vector(m_sortedData.size());
		int sizeValue = m_sortedData.size();
		for (int idx = 0; idx < sizeValue; idx++) {
			result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
		}
		return result;
	}
	
	/**
	 * Get the number of BeefAnimals that are owned by us.
	 */
	public int getOwnedCount() {
		return m_ownedCount;
	}
	
	/**
	 * Get the number of BeefAnimals that are managed by us.
	 */
	public int getManagedCount() {
		return m_managedCount;
	}
	
	/**
	 * Get the number of BeefAnimals returned.
	 */
	public int getTotalCount() {
		return m_totalCount;
	}
}
