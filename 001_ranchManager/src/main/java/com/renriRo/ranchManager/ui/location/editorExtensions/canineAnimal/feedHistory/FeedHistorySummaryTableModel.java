package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.feedHistory;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

//----------------------------------------------------------

/**
 * Table model showing the rolled up feed history of an animal.
 */
public class FeedHistorySummaryTableModel implements RanchManagerTableModel, PrintableTableModel
{


	/**
	 * Constructor
	 */
	public FeedHistorySummaryTableModel(JTable table, CanineAnimal entity, Date startDate, Date endDate)
	{
		//call super
		super();


		// A null entity yields an empty model; the table reference is still kept for selection
		// handling.
		m_entity = entity;
		
		//store the reference to the table
		m_table = table;

		//create the change listeners vector
		m_tableChangeListeners = new Vector(5, 3);

		//check for a null entity
		if(m_entity != null)
		{	
			//get all past history from the DB
			FeedSummary feedHistory[] = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_entity.getUniqueId(), "CanineAnimalCategory");

			//get all current feed history for the animal
			FeedSummary indFeedHistory[] = entity.getFeedSummary();

			//create the hashtable to hold the rollup objects
			Hashtable feedSummaryMap = new Hashtable();

			//perform a rollup of the feed summary and store it into the map
			//records with the same rollup key are added together
			for(int idx = 0; idx < feedHistory.length; idx++)
			{
				//first check the date. If it falls before the start date or after the end date then
				//disregard the record
				if(feedHistory[idx].getDate().isOnOrAfter(startDate) == false || feedHistory[idx].getDate().isOnOrBefore(endDate) == false)
					continue;

				//check to see if a rollup object is in the summary map for the rollup key
				FeedSummaryRollup rollup = (FeedSummaryRollup)feedSummaryMap.get(feedHistory[idx].getRollupKey());

				//check for null
				if(rollup == null)
				{
					//create a new one and set the quantity and cost
					rollup = new FeedSummaryRollup();

					// Reached only for records inside the range. Both bounds are inclusive, so a
					// record dated exactly on startDate or endDate is kept.
					rollup.addRecord(feedHistory[idx]);

					//store the rollup in the map
					feedSummaryMap.put(feedHistory[idx].getRollupKey(), rollup);
				}
				else
				{
					rollup.addRecord(feedHistory[idx]);
				}
			}

			//repeat for the indivdual animal feed history
			for(int idx = 0; idx < indFeedHistory.length; idx++)
			{
				//first check the date. If it falls before the start date or after the end date then
				//disregard the record
				if(indFeedHistory[idx].getDate().isOnOrAfter(startDate) == false || indFeedHistory[idx].getDate().isOnOrBefore(endDate) == false)
					continue;

				//check to see if a rollup object is in the summary map for the rollup key
				FeedSummaryRollup rollup = (FeedSummaryRollup)feedSummaryMap.get(indFeedHistory[idx].getRollupKey());

				//check for null
				if(rollup == null)
				{
					//create a new one and set the quantity and cost
					rollup = new FeedSummaryRollup();

					// Keys are shared with the first loop, so stored and current records with the
					// same rollup key merge into a single row.
					rollup.addRecord(indFeedHistory[idx]);

					//store the rollup in the map
					feedSummaryMap.put(indFeedHistory[idx].getRollupKey(), rollup);
				}
				else
				{
					rollup.addRecord(indFeedHistory[idx]);
				}
			}

			//copy to a vector
			Vector data = new Vector(feedSummaryMap.size());

			// The map's iteration order is arbitrary; populateInitialData puts the rows into
			// order.
			data.addAll(feedSummaryMap.values());

			//populate the model with the data
			populateInitialData(data);
		}
		else
		{
			//populate the model with the data
			populateInitialData(new Vector());
		}
	}


	/**
	 * Listeners are kept in a Vector, so adding one twice makes it receive every event twice.
	 * Removal drops only one occurrence.
	 */
	public void addTableModelListener(TableModelListener listener) 
	{
		m_tableChangeListeners.addElement(listener);
	}


	public void removeTableModelListener(TableModelListener listener) 
	{
		m_tableChangeListeners.removeElement(listener);
	}


	public int getColumnCount() 
	{
		// This count must match the six cases in both renderers and in getColumnName.
		return 6; //date, type, quantity, units, cost, location
	}


	public int getRowCount() 
	{
		// m_sortedData is never null here, because the constructor calls populateInitialData in
		// both branches.
		return m_sortedData.size();
	}


	public boolean isCellEditable(int row, int col) 
	{		
		//no cells are editable
		return false;		
	}


	/**
	 * Every column reports the same class, so JTable uses the renderer registered for
	 * FeedSummaryRollup on all columns.
	 */
	public Class getColumnClass(int col) 
	{		
		//return that each cell is of type FeedSummaryRollup
		return FeedSummaryRollup.class;
	}


	/**
	 * The column is ignored and the whole rollup is returned. The renderer picks the field to
	 * show.
	 */
	public Object getValueAt(int row, int col) 
	{
		//extract the ItemTableHolder onject from holding at the requested row
		ItemTableHolder itemHolder = (ItemTableHolder)m_sortedData.elementAt(row);

		return itemHolder.value;
	}


	public String getColumnName(int column) 
	{
		// Sorting matches on these localized strings, so a header text change also changes which
		// column setSortingColumn selects.
		if(column == 0)
			return UIConstants.loadString("S_DATE_LABEL");

		else if(column == 1)
			return UIConstants.loadString("S_FEED_TYPE_LABEL");

		else if(column == 2)
			return UIConstants.loadString("S_QUANTITY_LABEL");

		else if(column == 3)
			return UIConstants.loadString("S_UNITS_LABEL");

		else if(column == 4)
			return UIConstants.loadString("S_COST_LABEL");

		else if(column == 5)
			return UIConstants.loadString("S_LOCATION_LABEL");

		//default
		return "-?-";
	}

	
	/**
	 * The total is always in US dollars, for example 1234.5 gives $1,234.50.
	 */
	public String getTotalCost()
	{
		//create the number format
		NumberFormat format = DecimalFormat.getCurrencyInstance(Locale.US);

		//return the total cost formatted as currency
		return format.format(m_totalCost);	
	}

	
	/**
	 * Clears out existing elements and populates the model with the new elements
	 * @param data
	 * The vector of 'raw' rollup objects
	 */
	public void populateInitialData(Vector data)
	{
		// The total is rebuilt from the rows on every repopulation, so it always matches the
		// current data.
		m_totalCost = 0.0f;
		
		//clear the existing elements
		if(m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		//loop over the entries in the data vector
		for(int idx = 0; idx < data.size(); idx++)
		{
			//extract the rollup record
			FeedSummaryRollup item = (FeedSummaryRollup)data.elementAt(idx);

			//account for the total cost
			m_totalCost += item.getCost();
			
			//create a ItemTableHolder object based around the object
			ItemTableHolder itemHolder = new ItemTableHolder(item);

			//store the item in the sorted vector
			m_sortedData.addSortedElement(itemHolder);			
		}
	}


	/**
	 * Direction 0 is natural, 1 ascending and 2 descending; passing the current direction again
	 * does nothing.
	 */
	public void setSortDirection(int direction) 
	{
		//don't process the same order
		if(direction == m_sortDirection)
			return;

		//set the sort order
		m_sortDirection = direction;

		//initiate the resort
		switch(m_sortDirection)
		{
			// Natural order leaves the rows where they are and fires no change event.
			case 0: //natural

				//nothing to do for natural order
				break;

			// Ascending falls through into the descending block, so selection capture, resort and
			// reselect run twice; resort itself still uses m_sortDirection, which is 1.
			case 1: //ascending
			{
				//maintain the selected rows
				Vector selectedRows = getSelectedRows();

				//re-sort
				resort();

				//reselect the rows
				reselectRows(selectedRows);
			}
				//falls through

			case 2: //descending
			{
				//maintain the selected rows
				Vector selectedRows = getSelectedRows();

				//re-sort
				resort();

				//reselect the rows
				reselectRows(selectedRows);
				break;
			}

			default:
		}
	}


	public int getSortDirection() 
	{		
		return m_sortDirection;
	}


	/**
	 * Names are matched against the localized column headers; an unknown name keeps the previous
	 * sort member but still resorts.
	 */
	public void setSortingColumn(String columnName) 
	{		
		// A null columnName matches nothing, because equals is called on the header string.
		if(getColumnName(0).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_DATE;

		else if(getColumnName(1).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_FEED_TYPE;

		else if(getColumnName(2).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_QUANTITY;

		else if(getColumnName(3).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_UNITS;

		else if(getColumnName(4).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_COST;

		else if(getColumnName(5).equals(columnName))
			m_sortMember = ItemTableHolder.SORT_LOCATION;

		//maintain the selected rows
		Vector selectedRows = getSelectedRows();

		//now update the order
		resort();

		//reselect the rows
		reselectRows(selectedRows);
	}	
	
	
	public String getSortingColumn()
	{
		// An unrecognised sort member reports the feed type column.
		if(m_sortMember == ItemTableHolder.SORT_DATE)
			return getColumnName(0);

		else if(m_sortMember == ItemTableHolder.SORT_FEED_TYPE)
			return getColumnName(1);

		else if(m_sortMember == ItemTableHolder.SORT_QUANTITY)
			return getColumnName(2);

		else if(m_sortMember == ItemTableHolder.SORT_UNITS)
			return getColumnName(3);

		else if(m_sortMember == ItemTableHolder.SORT_COST)
			return getColumnName(4);

		else if(m_sortMember == ItemTableHolder.SORT_LOCATION)
			return getColumnName(5);

		//default return feed type
		return getColumnName(1);			
	}


	public boolean isColumnSortable(String columnName) 
	{				
		return true;
	}


	/**
	 * The direction starts at 2, so a freshly built model already reports that it is sorting.
	 */
	public boolean isSorting() 
	{	
		if(m_sortDirection != 0)
			return true;

		return false;
	}


	public void insertObject(Object object) 
	{			
		//do nothing
		return;
	}


	/**
	 * Edits are ignored. isCellEditable already returns false for every cell.
	 */
	public void setValueAt(Object value, int row, int col) 
	{				

		return;
	}


	public void updateObject(Object value)
	{
		return;
	}

	
	public void deleteRows(int[] rows)
	{

		return;
	}

	
	public Vector getNewItems()
	{
		return null; //no ability to add new entries
	}


	public Vector getDeletedItems()
	{
		return null; //no ability to delete
	}


	public Vector getUpdatedItems()
	{
		return null; //no ability to update..just view
	}


	/**
	 * Items come back in the current display order, not the order they were loaded.
	 */
	public Vector getAllItems()
	{
		//create the resulting vector
		Vector results = new Vector(m_sortedData.size() + 1);

		//loop over the sorted vector and pull all items from it
		for(int idx = 0; idx < m_sortedData.size(); idx++)
			results.add(((ItemTableHolder)m_sortedData.get(idx)).value);

		//return the results
		return results;
	}


	/**
	 * Row is a position in the current sort order, the same indexing getValueAt uses.
	 */
	public Object getObjectAt(int row)
	{
		//extract the object from the sorted vector
		return ((ItemTableHolder)m_sortedData.elementAt(row)).value;		
	}

	
	/**
	 * Fires a table change event to all listeners 
	 */
	protected void fireTableChangeEvent()
	{
		//create a new table change event
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		//send the table change event to all listeners that have registered
		//an interest
		for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			//extract the listener
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);

			//call the listener
			listener.tableChanged(tableModelEvent);
		}
	}


	/**
	 * This method resorts all data according to the sort direction and informs
	 * the listeners that the table has changed.
	 */
	protected void resort()
	{
		//check the sort order for ascending
		if(m_sortDirection == 1)
		{
			//create a new vector and sort it
			SortedVector newSortedData = new SortedVector();

			//add the elements of sort data to the new collection
			newSortedData.addSortedElements(m_sortedData);

			//reset the sort data to the new sorted vector
			m_sortedData = newSortedData;
		}
		else if(m_sortDirection == 2)
		{
			//just resort in ascending order and reverse the list
			SortedVector newSortedData = new SortedVector();

			//sort in ascending order
			newSortedData.addSortedElements(m_sortedData);

			//reset the sorted data and sorted vector
			m_sortedData = newSortedData;
			// The ascending result is reversed into a fresh vector with plain add, so the reverse
			// order is not re-sorted.
			newSortedData = new SortedVector();

			//reverse the array by adding elements from the m_sortedData vector
			//from the end to the beginning to the newSortedData vector
			int size = m_sortedData.size();

			// For an ascending [A, B, C] size is 3, and idx 0 to 2 takes elements 2, 1 and 0,
			// giving [C, B, A].
			for(int idx = 0; idx < size; idx++)
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));

			//reset the sorted data and sorted vector
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		//inform the table that it has changed
		fireTableChangeEvent();
	}


	/**
	 * This functions extracts the selected elements in the table and returns them in a vector
	 * to be retrieved later after the re-order of the sorted vector
	 */
	protected Vector getSelectedRows()
	{
		//retrieve the selected rows
		int[] rows = m_table.getSelectedRows();

		//create a vector to hold the selected elements in the sorted vector
		Vector selectedRows = new Vector(5, 3);

		//populate the vector
		for(int idx = 0; rows != null && idx < rows.length; idx++)
		{
			//add the object at index rows[idx] to the selected rows
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		// Table row indices are read directly as positions in m_sortedData, so the view must show
		// rows in model order.
		return selectedRows;
	}


	/**
	 * This function reselects the elements in the selectedRows vector in the newly sorted data
	 */
	protected void reselectRows(Vector selectedRows)
	{
		//create an integer storage array
		int[] rows = new int[selectedRows.size()];

		//loop over the items in selectedRows and determine their current index
		for(int idx = 0; idx < selectedRows.size(); idx++)
		{
			//loop over the elements in the sorted data to find the index of the entry
			for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// Holders are matched by identity, which works because resort moves the same
				// holder objects into the new vector.
				if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
				{
					//store the index
					rows[idx] = idx1;					
				}
			}

		}

		//check for a zero length list
		if(rows.length == 0)
		{
			// An empty saved selection clears whatever the table had selected.
			m_table.clearSelection();
			return;
		}

		//set the selected rows
		ListSelectionModel selectionModel = m_table.getSelectionModel();

		//loop over the array and set the indicies as selected
		for(int idx = 0; idx < rows.length; idx++)
		{
			//check for 0 item
			if(idx == 0)
				selectionModel.setSelectionInterval(rows[idx], rows[idx]);
			else
				selectionModel.addSelectionInterval(rows[idx], rows[idx]);
		}
	}


	/**
	 * Wraps a rollup record; its string form is the sort key for the current sort member.
	 */
	public class ItemTableHolder 
	{
		//Declares constants for the sort member types
		public final static int SORT_DATE = 0;
		/**
		 * Each constant equals its column index, which getSortingColumn and setSortingColumn
		 * depend on.
		 */
		public final static int SORT_FEED_TYPE = 1;
		public final static int SORT_QUANTITY = 2;
		public final static int SORT_UNITS = 3;
		public final static int SORT_COST = 4;
		public final static int SORT_LOCATION = 5;

		//storage for the value for the column
		public FeedSummaryRollup value = null;

		/**
		 * Any item that is not a FeedSummaryRollup throws ClassCastException here.
		 */
		public ItemTableHolder(Object item) 
		{			
			//cast the item to a FeedSummaryRollup object
			value = (FeedSummaryRollup)item;
		}


		/**
		 * The sort key is the chosen field followed by a NUL and the unique id, so equal field
		 * values still give distinct, stable keys.
		 */
		public String toString()
		{
			//get the current season year
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			//switch on the sort member
			switch(m_sortMember)
			{
				// m_sortMember belongs to the enclosing model, so every holder's key changes as
				// soon as the sort column changes.
				case SORT_DATE : //date (a date)

					//extract the date from than value and store it into a string
					Date date = value.getDate();

					//convert the date to a string
					return date.toString() + "\0" + value.getUniqueId();

				case SORT_FEED_TYPE : //feed type

					//just return the string
					return value.getFeedType() + "\0" + value.getUniqueId();

				case SORT_QUANTITY : //quantity

					//pad the integer part to a fixed width
					NumberFormat format2 = DecimalFormat.getNumberInstance();								
					format2.setMaximumFractionDigits(3);	
					// Padding to eight integer digits makes the text order match the numeric order
					// for non-negative values under 100,000,000, for example 5 gives 00,000,005
					// and 12 gives 00,000,012.
					format2.setMinimumIntegerDigits(8);
					return format2.format(value.getQuantity()) + "\0" + value.getUniqueId();

				case SORT_UNITS : //units

					//just return the string
					return value.getUnits() + "\0" + value.getUniqueId();

				case SORT_COST: //cost

					//pad the integer part to a fixed width
					NumberFormat format4 = DecimalFormat.getNumberInstance();								
					format4.setMaximumFractionDigits(3);
					// Same eight-digit padding as quantity, so that costs compare numerically as
					// text.
					format4.setMinimumIntegerDigits(8);
					return format4.format(value.getCost()) + "\0" + value.getUniqueId();

				// A null location becomes the text "null" in the key, so such rows sort as that
				// word.
				case SORT_LOCATION : //location

					//just return the string
					return value.getLocation() + "\0" + value.getUniqueId();
			}

			// An unknown sort member gives an empty key for every row.
			return "";
		}

	}


	//storage for the table change listeners
	private Vector m_tableChangeListeners = null;

	//storage for the pointer to the table
	private JTable m_table = null;

	//vector of objects. Declared as a SortedVector to allow
	//easier implementation of sort functions
	private SortedVector m_sortedData = null;

	//storage of the sort direction/order
	private int m_sortDirection = 2;

	//storage for the member to sort on
	private int m_sortMember = ItemTableHolder.SORT_DATE;
	
	//pointer to the entity we are looking at (if any)
	private CanineAnimal m_entity = null;
	
	//holds the total cost of all feed for the period
	private double m_totalCost = 0.0f;


	
	/**
	 * Row totals are not offered. The period total comes from getTotalCost instead, and both
	 * totals getters return null.
	 */
	@Override
	public boolean hasTotalsSupport()
	{
		return false;
	}

	
	/**
	 * Columns outside 0 to 5 have no help id and return null.
	 */
	@Override
	public String getHelpID(int column)
	{
		//determine which column we are asking for
		switch(column)
		{
			case 0:
				
				return "location.feedHistory.csh.table.date";
			
			case 1:
				
				return "location.feedHistory.csh.table.feedType";
						
				
			case 2:
				
				// This is the help id used for the quantity column.
				return "location.feedHistory.csh.table.quality";
					
				
			case 3:
				
				return "location.feedHistory.csh.table.units";
					
				
			case 4:
				
				return "location.feedHistory.csh.table.cost";
					
			case 5:
				
				return "location.feedHistory.csh.table.location";
				
			default:
				
		}
		
		//default
		return null;
	}


	/**
	 * pageWidth is not used. Each column's width depends only on its index.
	 */
	@Override
	public int getColumnWidth(int column, int pageWidth)
	{
		//determine which column we are asking for
		switch(column)
		{
			case 0:
				
				// The width values are returned unchanged: -2 for the date, quantity and cost
				// columns and -1 for the text columns.
				return SIZE_TO_COLUMN_NAME;
				
			case 1:
				
				return SHARE_REMAINING_WIDTH;
								
			case 2:
				
				return SIZE_TO_COLUMN_NAME;
					
				
			case 3:
				
				return SHARE_REMAINING_WIDTH;
					
				
			case 4:
				
				return SIZE_TO_COLUMN_NAME;

				
			case 5:
				
				return SHARE_REMAINING_WIDTH;
				
			default:
				
		}
		
		//default
		return SIZE_TO_COLUMN_NAME;
	}


	
	@Override
	public Hashtable getTableTotals()
	{
		return null;
	}


	@Override
	public Hashtable getSelectedTotals()
	{
		return null;
	}
}
