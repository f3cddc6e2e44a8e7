package com.renriRo.ranchManager.ui.location.editorExtensions.goatAnimal.feedHistory;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.location.FeedSummary;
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

/**
 * Wrapper for the table model displaying a feed history, and the various
 * methods need to sort data within the table model
 */
public class FeedHistoryTableModel implements RanchManagerTableModel ,PrintableTableModel
{

	/**
	 * Constructs the table model
	 *
	 * @param aTable the JTable to which the table model binds
	 * @param aEntity the entity for the table model
	 * @param aStartDate Starting start date of feeding events
	 * @param aEndDate end date for search criteria
	 */
	public FeedHistoryTableModel(JTable aTable, GoatAnimal aEntity,
								 Date aStartDate, Date aEndDate)
	{
		super();
	
		// Store passed in location
		m_entity = aEntity;
		
		// Get table reference
		m_table = aTable;
		
		// table change listeners
		m_tableChangeListeners = new Vector(5,3);
		
		if(m_entity != null)
		{
			// Retrieve all feed events that affect this goat through
			// the goat animal category
			final String categoryGoat = "GoatAnimalCategory";

			// Retrieve the list of FeedSummary elements from the entity
			FeedSummary[] feedHistory =
				LocationEntityTypeManager.getFeedingHistoryForAnimal(m_entity.getUniqueId(), categoryGoat);
			FeedSummary[] indFeedHistory = aEntity.getFeedSummary();

			Vector data = new Vector(feedHistory.length + indFeedHistory.length);

			// Filter out the number of feeding events based on date range
			for(int idx = 0; idx < feedHistory.length; idx++)
			{
				if(feedHistory[idx].getDate().isOnOrAfter(aStartDate) &&
				   feedHistory[idx].getDate().isOnOrBefore(aEndDate))
				{
					data.add(feedHistory[idx]);
				}
			}

			// Filter out the number of feeding events based on date range
			for(int idx=0; idx < indFeedHistory.length; idx++)
			{
				if(indFeedHistory[idx].getDate().isOnOrAfter(aStartDate) &&
				   indFeedHistory[idx].getDate().isOnOrBefore(aEndDate))
				{
					data.add(indFeedHistory[idx]);
				}
			}
			
			// Populate the data
			populateInitialData(data);
		}
		else
		{
			// Do the initial population of the data
			populateInitialData(new Vector());
		}
	}
	
	/**
	 * Interface method to add a table model listener to this table model
	 *
	 * @param aListener listener to add
	 */
	@Override
	public void addTableModelListener(TableModelListener aListener)
	{	
		m_tableChangeListeners.addElement(aListener);
	}
	
	/**
	 * Interface method to remove a table model listener from this table model
	 *
	 * @param aListener listener to remove
	 */
	@Override
	public void removeTableModelListener(TableModelListener aListener)
	{	
		m_tableChangeListeners.removeElement(aListener);
	}
	
	/**
	 * Interface method to get the number of columns in this table model
	 *
	 * @return number of columns
	 */
	@Override
	public int getColumnCount()
	{	
		return 6;
	}
	

	/**
	 * Interface method to get the number of rows in this table model
	 *
	 * @return number of rows
	 */
	@Override
	public int getRowCount()
	{	
		return m_sortedData.size();
	}
	
	
	/**
	 * Interface method to indicate if a column editable or not
	 *
	 * @param aRowIndex row index of the cell
	 * @param aColumnIndex column index of the cell
	 * @return true if the cell is editable, false otherwise
	 */
	@Override
	public boolean isCellEditable(int aRowIndex, int aColumnIndex)
	{	
		return false;
	}
	
	
	/**
	 * Interface method to get the class of for a column
	 *
	 * @param aColmnIndex index of the column
	 * @return class for the column
	 */
	@Override
	public Class getColumnClass(int aColmnIndex)
	{
		return FeedSummary.class;
	}
	
	/**
	 * Interface method to get the value for the specified cell
	 *
	 * @param aRowIndex index of the row of the cell
	 * @param aColumnIndex index of the column of the cell
	 * @return value for the cell
	 */
	@Override
	public Object getValueAt(int aRowIndex, int aColumnIndex)
	{	
		ItemTableHolder itemHolder =(ItemTableHolder)m_sortedData.elementAt(aRowIndex);
		return itemHolder.value;
	}
	
	/**
	 * Interface method to set the value for the specified cell (not implemented)
	 *
	 * @param aValue value to set for the cell
	 * @param aRowIndex index of the row in the table model
	 * @param aColumnIndex index of the column in the table model
	 */
	@Override
	public void setValueAt(Object aValue, int aRowIndex, int aColumnIndex)
	{
		// This function is not enabled, the data is non-editable
	}

	/**
	 * Update an object in the table model (not implemented)
	 *
	 * @param aValue object to update
	 */
	public void updateObject(Object aValue)
	{
		// This function is not enabled, the data is non-editable
	}

	/**
	 * Interface method to get the name for a column in the table model
	 * 
	 * @param aColumn column index
	 * @return column name
	 */
	@Override
	public String getColumnName(int aColumn)
	{
		if(aColumn == 0)
		{
			return UIConstants.loadString("S_DATE_LABEL");
		}
		else if(aColumn == 1)
		{
			return UIConstants.loadString("S_FEED_TYPE_LABEL");
		}
		else if(aColumn == 2)
		{
			return UIConstants.loadString("S_QUANTITY_LABEL");
		}
		else if(aColumn == 3)
		{
			return UIConstants.loadString("S_UNITS_LABEL");
		}
		else if(aColumn == 4)
		{
			return UIConstants.loadString("S_COST_LABEL");
		}
		else if(aColumn == 5)
		{
			return UIConstants.loadString("S_LOCATION_LABEL");
		}
		else
		{
			return "-?-";
		}			
	}
	
	/**
	 * Implementation method to get the total cost of all feed in the table model than has been loaded
	 *
	 * @return returns the total cost as a formatted string
	 */
	public String getTotalCost()
	{
		NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
		return numberFormat.format(m_totalCost);	
	}

	// ================================================
	// Implementation for RanchManagerTableModel
	// ================================================

	/**
	 * Method to preform an initial population of the data in the table model
	 * 
	 * @param aData initial data used to populated table model
	 */
	@Override
	public void populateInitialData(Vector aData)
	{
		// Clear cost total
		m_totalCost = 0.0;

		if(m_sortedData != null)
		{
			// Clear the table since data was passed in
			m_sortedData.removeAllElements();
		}
		else
		{
			// Create a new sorted vector
			m_sortedData = new SortedVector();
		}
		
		ItemTableHolder itemHolder = null;
		FeedSummary item = null;
		
		// Fill in data array
		for (int idx = 0; idx < aData.size(); idx++)
		{
			item =(FeedSummary)aData.elementAt(idx);

			// Add the feed items cost to the total
			m_totalCost += item.getCost();
			
			// Wrap the item in sorting function
			itemHolder = new ItemTableHolder(item);
			
			m_sortedData.addSortedElement(itemHolder);
		}

		// Apply the current sorting direction to the new data
		resort();
	}
	
	/**
	 * Implementation method set the sorting direction for the table model
	 *
	 * @param aDir - sorting direction (0 unsorted, 1 ascending, 2 descending)
	 */
	@Override
	public void setSortDirection(int aDir)
	{
		// If the sorting direction has changed, then
		// have to start from non-sorted data up
		if (aDir != m_sortDirection)
		{
			// Change the sorting direction
			m_sortDirection = aDir;
		
			switch(m_sortDirection)
			{
				case 0:
					//default sort order no sorting needed
				break;

				case 1:
					{
						Vector selectedElements = getSelectedRows();
						resort();
						reselectRows(selectedElements);
					}
				case 2:
					{
						Vector selectedElements = getSelectedRows();
						resort();
						reselectRows(selectedElements);
					}
				break;
				default:
					// Do nothing
				break;
			}
		}
	}
	
	/**
	 * Interface method to get the sorting direction
	 *
	 * @return sorting direction (0 unsorted, 1 ascending, 2 descending)
	 */
	@Override
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	
	
	/**
	 * Interface method used to change the sorting column for the feed history table model
	 *
	 * @param aColumnName name of column to have sort applied 
	 */
	@Override
	public void setSortingColumn(String aColumnName)
	{

		if(getColumnName(0).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_DATE;
		}
		else if(getColumnName(1).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_FEED_TYPE;
		}
		else if(getColumnName(2).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_QUANTITY;
		}
		else if(getColumnName(3).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_UNITS;
		}
		else if(getColumnName(4).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_COST;
		}
		else if(getColumnName(5).equals(aColumnName))
		{
			m_sortMember = ItemTableHolder.SORT_LOCATION;
		}

		Vector selectedElements = getSelectedRows();
		resort();
		reselectRows(selectedElements);
	}
	
	
	/**
	 * Interface method used to get the current sorting column
	 *
	 * @return name of column currently utilized for sorting
	 */
	public String getSortingColumn()
	{
		if(m_sortMember == ItemTableHolder.SORT_DATE)
		{
			return getColumnName(0);
		}
		else if(m_sortMember == ItemTableHolder.SORT_FEED_TYPE)
		{
			return getColumnName(1);
		}
		else if(m_sortMember == ItemTableHolder.SORT_QUANTITY)
		{
			return getColumnName(2);
		}
		else if(m_sortMember == ItemTableHolder.SORT_UNITS)
		{
			return getColumnName(3);
		}
		else if(m_sortMember == ItemTableHolder.SORT_COST)
		{
			return getColumnName(4);
		}
		else if(m_sortMember == ItemTableHolder.SORT_LOCATION)
		{
			return getColumnName(5);
		}
		else
			return getColumnName(1);
	}

	/**
	 * Determines if the column with the given name can be sorted on.
	 *
	 * @param aColumnName name of colum to sort on
	 * @return true if column is sortable else false
	 */
	@Override
	public boolean isColumnSortable(String aColumnName)
	{
		return true;
	}
	
	/**
	 * Implementation method to determine if currently sorting
	 *
	 * @return true if sorting is activated, false otherwise
	 */
	@Override
	public boolean isSorting()
	{
		// 0 means unsorted
		if((m_sortDirection != 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * RanchManagerTableModel Interface method to insert an new object into the table model to display
	 *
	 * @param aNewItem item to insert
	 */	
    @Override
    public void insertObject(Object aNewItem)
    {
	    // This functionality is not needed or implemented
    }

	/**
	 * RanchManagerTableModel Interface method to mark rows for deletion
	 *
	 * @param aRows row indices to mark deleted
	 */	
	@Override
	public void deleteRows(int[] aRows)
	{
		// do nothing this functionality isn't implemented
	}

	/**
	 * RanchMangerTableModel Interface method to get any new items inserted into the table model
	 *
	 * @return vector of items created in table
	 */
	@Override
	public Vector getNewItems()
	{
		// Since we do not edit or create feed summary items we can return null
		return null;
	}

	/**
	 * RanchMangerTableModel Interface method to get any items marked for delete in the table model
	 *
	 * @return vector of items marked for deletion
	 */
	@Override
	public Vector getDeletedItems()
	{
		// Since we do not have any items to delete return null
		return null;
	}


	/**
	 * RanchMangerTableModel Interface method to get any items updates in the table model
	 *
	 * @return vector of items updated in table
	 */
	@Override
	public Vector getUpdatedItems()
	{
		// Since we do not edit feed summary items we just return null
		return null;
	}

	/**
	 * RanchMangerTableModel Interface method to retrieve all items in the table
	 *
	 * @return all items in the table
	 */
	@Override
	public Vector getAllItems()
	{
		
		Vector results = new Vector(m_sortedData.size()+1);

		for(int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((ItemTableHolder)m_sortedData.get(idx)).value);
		}
		
		return results;
	}

	/**
	 * RanchManagerTableModel Interface method to get the object which the specified row represent
	 *
	 * @param aRowIndex index of table row
	 * @return object represented by table row
	 */
	@Override
	public Object getObjectAt(int aRowIndex)
	{
		return ((ItemTableHolder)m_sortedData.elementAt(aRowIndex)).value;
	}

	/**
	 * Retrieve the ordered set of items such that they can be used for printing or
	 * exporting as listed within the sort order of the table model.
	 *
	 * @return vector of all items (FeedSummary objects) in table order
	 */
	public Vector getOrderedAnimals()
	{
		// Create the vector to hold the items
		Vector result = new Vector(m_sortedData.size());

		// Walk all the items in this table and store them
		for(int idx=0; idx < m_sortedData.size(); idx++)
		{
			result.add(((ItemTableHolder)m_sortedData.elementAt(idx)).value);
		}

		// Return the item vector
		return result;
	}

	// ================================================
	// Internal members
	// ================================================
	
	protected void fireTableChangeEvent()
	{
		TableModelEvent event = new TableModelEvent(this);
		TableModelListener listener = null;
		
		for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(event);
		}
	}
	
	protected void resort()
	{
		// 1 means ascending
		if(m_sortDirection == 1)
		{
			SortedVector newImages = new SortedVector();
			newImages.addSortedElements(m_sortedData);
			m_sortedData = newImages;
		}
		// 2 means descending: sort, then reverse
		else if(m_sortDirection == 2)
		{
			SortedVector newImages = new SortedVector();
			newImages.addSortedElements(m_sortedData);
			
			m_sortedData = newImages;
			newImages = new SortedVector();
			
			int size = m_sortedData.size();
			for(int idx = 0; idx < size; idx++)
			{	
				newImages.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newImages;
			newImages = null;
		}
	
		
		//notify listeners of change
		fireTableChangeEvent();
	}
	//return selected rows for table
	protected Vector getSelectedRows()
	{
		int[] rowIndex = m_table.getSelectedRows();
		Vector selectedElements = new Vector(5,3);
		for(int i=0; (rowIndex != null) && (i < rowIndex.length); i++)
		{
			selectedElements.addElement(m_sortedData.elementAt(rowIndex[i]));
		}
		return selectedElements;
	}

	//reselect rows for the table after a sort
	protected void reselectRows(Vector selectedElements )
	{
		ListSelectionModel model = null;
		
		int[] rowIndex = new int[selectedElements.size()];

		for(int idx = 0; idx < selectedElements.size(); idx++)
		{

			for(int rowIdx = 0; rowIdx < m_sortedData.size(); rowIdx++)
			{
				if(selectedElements.elementAt(idx) == m_sortedData.elementAt(rowIdx))
				{
					rowIndex[idx] = rowIdx;
				}
			}
		}
		
		if(rowIndex.length != 0)
		{
			model = m_table.getSelectionModel();
		
			for(int idx = 0; idx < rowIndex.length; idx++)
			{
				if(idx == 0)
				{
					model.setSelectionInterval(rowIndex[idx], rowIndex[idx]);
				}
				else
				{
					model.addSelectionInterval(rowIndex[idx], rowIndex[idx]);
				}
			}
		}
		else
			m_table.clearSelection();
	}

    /**
	 * Interface method to get the context sensitive help id for the specified column
	 *
	 * @param aCol index of the column in which to retrieve the context sensitive help id
	 * @return context sensitive help id
	 */
    @Override
    public String getHelpID(int aCol)
    {
	    switch(aCol)
	    {
		    case 0:
			    return "location.feedHistory.csh.table.date";
		    case 1:
			    return "location.feedHistory.csh.table.feedType";
		    case 2:
			    return "location.feedHistory.csh.table.quality";
		    case 3:
			    return "location.feedHistory.csh.table.units";
		    case 4:
			    return "location.feedHistory.csh.table.cost";
		    case 5:
			    return "location.feedHistory.csh.table.location";
		    default:
			    return null;
	    }
    }

	/**
	 * Interface method to get the preferred columns width to setup a report to have the same look
	 * as the UI table
	 *
	 * @param aCol index of the column in which to retrieve width
	 * @param aPageWidth width of page excluding margins for TablePrintableRecord
	 * @return column width, -2 to configure report width to auto_size or -1 for a variable width
	 */
     @Override
     public int getColumnWidth(int aCol, int aPageWidth)
     {
	     switch(aCol)
	     {
		     case 0:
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
			     return SIZE_TO_COLUMN_NAME;
	     }
     }

	/**
	 * Interface method to determine if this table model has support for column totals in a given column
	 *
	 * @return boolean true if totals are supported otherwise false
	 */
	@Override
	public boolean hasTotalsSupport()
	{	
		return false;
	}

	/**
	 * Interface method to get the totals for columns in the table
	 *
	 * @return Hashtable containing totals for table
	 */
	@Override
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	 * Interface method to get the totals for columns in the table for selected rows
	 *
	 * @return Hashtable containing totals for table selections if any rows are selected;
	 * 		   otherwise null
	 */
	@Override
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	// ====================================
	// Internal classes
	// ====================================

	/**
	 * Class used as a place holder within the Vector
	 * which is used as the data provider for the Model.
	 * The item can be modified to make the display values for
	 * the table different from the actual.  This class
	 * can also be changed to provide additional functionality
	 * such as extending the Sortable interface.
	 */
	public class ItemTableHolder
	{
		public static final int SORT_DATE = 0;
		public static final int SORT_FEED_TYPE = 1;
		public static final int SORT_QUANTITY = 2;
		public static final int SORT_UNITS = 3;
		public static final int SORT_COST = 4;
		public static final int SORT_LOCATION = 5;

		public FeedSummary value = null;
	
		public ItemTableHolder(Object aItem)
		{
			//hold the value
			value = (FeedSummary)aItem;
		}
	
		/**
		 * Override to create the string that is sorted on for the specified column
		 * otherwise normal string sorting is utilized
		 *
		 * @return string to use for sorting
		 */
		@Override
		public String toString()
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			switch(m_sortMember)
			{
				case SORT_DATE:
					Date date = value.getDate();	
					return date.toString() + "\0" + value.getUniqueId();

				case SORT_FEED_TYPE:
					return value.getFeedType() + "\0" + value.getUniqueId();			

				case SORT_QUANTITY:
					NumberFormat numberFormat =  DecimalFormat.getNumberInstance();		
					numberFormat.setMaximumFractionDigits(3);
					numberFormat.setMinimumIntegerDigits(8);

					return numberFormat.format(value.getQuantity()) + "\0" + value.getUniqueId();

				case SORT_UNITS:
					return value.getUnits() + "\0" + value.getUniqueId();
					
				case SORT_COST:
					numberFormat =  DecimalFormat.getNumberInstance();		
					numberFormat.setMaximumFractionDigits(3);
					numberFormat.setMinimumIntegerDigits(8);

					return numberFormat.format(value.getCost()) + "\0" + value.getUniqueId();

				case SORT_LOCATION:
					return value.getLocation() + "\0" + value.getUniqueId();			

				default:
					return "";
			}
		}
	}

	// ====================================
	// Internal members
	// ====================================
	
	/** holds listeners for this table model*/
	private Vector m_tableChangeListeners = null;
	
	/** holds table for model*/
	private JTable m_table = null;
	
	/** Sorted data items for the table model */
	private SortedVector m_sortedData = null;	

	/** Current Sorting direction (0 unsorted, 1 ascending, 2 descending) */
	private int m_sortDirection = 2;

	/** Current sort member */
	private int m_sortMember = ItemTableHolder.SORT_DATE;

	/** holds entity table model is for*/
	private GoatAnimal m_entity = null;

	/** total cost for all of the feed loaded */
	private double m_totalCost = 0.0;

}
