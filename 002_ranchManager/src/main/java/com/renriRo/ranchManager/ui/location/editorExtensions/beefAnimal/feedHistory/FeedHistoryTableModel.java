package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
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
 *
 * FeedHistoryTableModel Tabel Model
 *
 */
public class FeedHistoryTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 *
	 * FeedHistoryTableModel Constructor
	 *
	 * @param table table
	 * @param entity entity
	 * @param firstValidDate first valid date
	 * @param lastValidDate last valid date
	 *
	 */
	public FeedHistoryTableModel(JTable table, BeefAnimal entity, Date firstValidDate, Date lastValidDate)
	{
		m_entity = entity;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);

		if (m_entity != null)
		{
			FeedSummary[] feedHistory =
				LocationEntityTypeManager.getFeedingHistoryForAnimal(m_entity.getUniqueId(), "BeefAnimalCategory");
			FeedSummary [] indFeedHistory = entity.getFeedSummary();
			// The capacity is the upper bound of the two arrays combined; the date filter can
			// leave fewer records.
			Vector animals = new Vector(feedHistory.length + indFeedHistory.length);

			for (int i = 0; i < feedHistory.length; i++)
			{
				// Only records whose date lies within firstValidDate to lastValidDate inclusive
				// are kept. Group feeding history and the animal's own summaries are merged into
				// one list.
				if (feedHistory[i].getDate().isOnOrAfter(firstValidDate) && feedHistory[i].getDate().isOnOrBefore(lastValidDate))
				{
					animals.add(feedHistory[i]);
				}
			}

			for (int i = 0; i < indFeedHistory.length; i++)
			{
				if (indFeedHistory[i].getDate().isOnOrAfter(firstValidDate) && indFeedHistory[i].getDate().isOnOrBefore(lastValidDate))
				{
					animals.add(indFeedHistory[i]);
				}
			}

			populateInitialData(animals);
		}
		else
			populateInitialData(new Vector());
	}

	/**
	 * setValueAt
	 *
	 * @param aValue the value
	 * @param rowIndex the index for the row
	 * @param columnIndex the index for the column
	 *
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}

	/**
	 * addTableModelListener
	 *
	 * @param l changed the data so initiate a repaint of the table
	 *
	 */
	public void addTableModelListener(TableModelListener l)
	{
		m_tableChangeListeners.addElement(l);
	}

	/**
	 * removeTableModelListener
	 *
	 * @param l changed the data so initiate a repaint of the table
	 *
	 */
	public void removeTableModelListener(TableModelListener l)
	{
		m_tableChangeListeners.removeElement(l);
	}

	/**
	 * getColumnCount
	 *
	 * @return The number of columns in the table
	 *
	 */
	public int getColumnCount()
	{
		return 6;
	}

	/**
	 * getRowCount
	 *
	 * @return The number of rows in the table
	 *
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * isCellEditable
	 *
	 * @param rowIndex the index for the row
	 * @param columnIndex the index for the column
	 * @return is cell editiable
	 *
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/**
	 * getColumnClass
	 *
	 * @param columnIndex the index for the column
	 * @return the class of the values in the column
	 *
	 */
	public Class getColumnClass( int columnIndex )
	{
		return FeedSummary.class;
	}

	/**
	 * getValueAt
	 *
	 * @param row the index for the row
	 * @param column the index for the column
	 * @return The data at row,column
	 *
	 */
	public Object getValueAt( int row, int column )
	{
		// Every column returns the whole FeedSummary for the row, matching getColumnClass; a
		// renderer is expected to pick the field for each column.
		return ((ItemTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * getColumnName
	 *
	 * @param columnIndex the index for the column
	 * @return the column name
	 *
	 */
	public String getColumnName(int columnIndex)
	{
		if (columnIndex == 0)
		{
			return UIConstants.loadString("S_DATE_LABEL");
		}
		else if (columnIndex == 1)
		{
			return UIConstants.loadString("S_FEED_TYPE_LABEL");
		}
		else if (columnIndex == 2)
		{
			return UIConstants.loadString("S_QUANTITY_LABEL");
		}
		else if (columnIndex == 3)
		{
			return UIConstants.loadString("S_UNITS_LABEL");
		}
		else if (columnIndex == 4)
		{
			return UIConstants.loadString("S_COST_LABEL");
		}
		else if (columnIndex == 5)
		{
			return UIConstants.loadString("S_LOCATION_LABEL");
		}
		else
		{
			// Any index outside 0 to 5 gets a placeholder name instead of failing.
			return "-?-";
		}
	}

	/**
	 * getTotalCost
	 *
	 * @return The total cost for all of the feed records.
	 *
	 */
	public String getTotalCost()
	{
		// The total is always formatted as US currency, whatever the default locale is.
		NumberFormat numFormatter = DecimalFormat.getCurrencyInstance(Locale.US);
		return numFormatter.format(m_totalCost);
	}

	/**
	 * InsertObject
	 *
	 * @param animal the animal feeding record to insert
	 *
	 */
	public void insertObject(Object animal)
	{
	}

	/**
	 * PopulateInitialData
	 *
	 * @param animals list of feed summary records
	 *
	 */
	public void populateInitialData(Vector animals)
	{
		// The total is reset and the data cleared so that repeated calls replace the rows instead
		// of adding to them. The total covers every record passed in, not only the selected rows.
		m_totalCost = 0.0;
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
			m_sortedData = new SortedVector();

		FeedSummary fs;
		for ( int i = 0; i<animals.size(); i++ )
		{
			fs = (FeedSummary)animals.elementAt(i);
			m_totalCost = m_totalCost + fs.getCost();
			ItemTableHolder tableItem = new ItemTableHolder(fs);
			// Each row is inserted at its sorted position using the holder's current sort key.
			m_sortedData.addSortedElement(tableItem);
		}
		resort();
	}

	/**
	 * UpdateObject
	 *
	 * @param animal the animal feeding record to update
	 *
	 */
	public void updateObject (Object animal)
	{
	}

	/**
	 * DeleteRows
	 *
	 * @param rows list of rows to delete
	 *
	 */
	public void deleteRows( int[] rows )
	{
	}

	/**
	 * setSortDirection
	 *
	 * @param direction the sorting direction (0 = none, 1 = ascending, 2 = descending)
	 *
	 */
	public void setSortDirection(int direction)
	{
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;
			switch (m_sortDirection)
			{
				// Direction 0 leaves the current row order as it is and fires no change event.
				case 0:
				break;

				// Case 1 has no break, so after the ascending resort it falls through into case 2
				// and resorts and reselects a second time.
				case 1:
					Vector selectedAnimal = getSelectedRows();
					resort();
					reselectRows(selectedAnimal);

				case 2:
					selectedAnimal = getSelectedRows();
					resort();
					reselectRows(selectedAnimal);
				break;
			}
		}
	}

	/**
	 * getSortDirection
	 *
	 * @return the sorting direction
	 *
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * setSortingColumn
	 *
	 * @param sortingColumnName the name of the column that is sorting
	 *
	 */
	public void setSortingColumn(String sortingColumnName)
	{
		// set sort member to the matching column
		if (getColumnName(0).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_DATE;
		else if (getColumnName(1).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_FEED_TYPE;
		else if (getColumnName(2).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_QUANTITY;
		else if (getColumnName(3).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_UNITS;
		else if (getColumnName(4).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_COST;
		else if (getColumnName(5).equals(sortingColumnName))
			m_sortMember = ItemTableHolder.SORT_LOCATION;

		// The current selection is captured before the resort and restored afterwards, so the same
		// records stay selected even though their rows have moved.
		Vector selectedAnimal = getSelectedRows();
		resort();
		reselectRows(selectedAnimal);
	}

	/**
	 * getSortingColumn
	 *
	 * @return the column name for the sortable column
	 *
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == ItemTableHolder.SORT_DATE)
			return getColumnName(0);
		else if (m_sortMember == ItemTableHolder.SORT_FEED_TYPE)
			return getColumnName(1);
		else if (m_sortMember == ItemTableHolder.SORT_QUANTITY)
			return getColumnName(2);
		else if (m_sortMember == ItemTableHolder.SORT_UNITS)
			return getColumnName(3);
		else if (m_sortMember == ItemTableHolder.SORT_COST)
			return getColumnName(4);
		else if (m_sortMember == ItemTableHolder.SORT_LOCATION)
			return getColumnName(5);
		else
			return getColumnName(1);
	}

	/**
	 * isColumnSortable
	 *
	 * @param columnName the name for the column
	 * @return true if the column is sortable
	 *
	 */
	public boolean isColumnSortable(String columnName)
	{
		return true;
	}

	/**
	 * isSorting
	 *
	 * @return true if the table is currently sorting
	 *
	 */
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
			return true;
		else
			return false;
	}

	/**
	 * getAllItems
	 *
	 * @return the feed records associated to this table
	 *
	 */
	public Vector getAllItems()
	{
		// The returned vector holds the FeedSummary records in the current display order, not the
		// holders.
		Vector animals = new Vector(m_sortedData.size() + 1);
		for (int i=0; i<m_sortedData.size(); i++)
			animals.add(((ItemTableHolder)m_sortedData.get(i)).value);

		return animals;
	}

	/**
	 * getNewItems
	 *
	 * @return any new Items that were added to this table
	 *
	 */
	public Vector getNewItems(){return null;}

	/**
	 * getDeletedItems
	 *
	 * @return any deleted Items associated to this table
	 *
	 */
	public Vector getDeletedItems(){return null;}

	/**
	 * getUpdatedItems
	 *
	 * @return any updated Items associated to this table
	 *
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}

	/**
	 * getObjectAt
	 *
	 * @param row the row to check
	 * @return the object for the given row
	 *
	 */
	public Object getObjectAt(int row)
	{
		return ((ItemTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * getOrderedAnimals
	 *
	 * @return the ordered vector of feed records (FeedSummary class)
	 *
	 */
	public Vector getOrderedAnimals()
	{
		Vector orderedAnimals = new Vector(m_sortedData.size());
		for ( int i=0; i<m_sortedData.size(); i++ )
			orderedAnimals.add(((ItemTableHolder)m_sortedData.elementAt(i)).value);

		return orderedAnimals;
	}

	/**
	 * fireTableChangeEvent
	 *
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent event = new TableModelEvent(this);
		for (int i=0; i<m_tableChangeListeners.size(); i++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(event);
		}
	}

	/**
	 * resort
	 *
	 */
	protected void resort()
	{
		if (m_sortDirection == 1)
		{
			SortedVector newData = new SortedVector();
			newData.addSortedElements(m_sortedData);
			m_sortedData = newData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newData = new SortedVector();
			newData.addSortedElements(m_sortedData);
			m_sortedData = newData;

			// reverse the ascending order for descending sort
			newData = new SortedVector();
			// Descending order is built by sorting ascending first and then copying the elements
			// in reverse, for example keys a,b,c become c,b,a.
			int totalSize = m_sortedData.size();
			for (int i=0; i<totalSize; i++)
				newData.add(m_sortedData.elementAt(totalSize - i - 1));

			m_sortedData = newData;
			newData = null;
		}

		// Listeners are notified even when the direction is 0 and nothing was reordered, so the
		// table always repaints after a resort.
		fireTableChangeEvent();
	}

	/**
	 * getSelectedRows
	 *
	 * @return the currently selected row items
	 *
	 */
	protected Vector getSelectedRows()
	{
		// Selected row indexes are converted into holder objects before the resort, because the
		// indexes no longer point at the same records after the rows are reordered.
		int [] selected = m_table.getSelectedRows();
		Vector selectedItems = new Vector(5, 3);

		for ( int i = 0; selected != null && i < selected.length; i++ )
			selectedItems.addElement(m_sortedData.elementAt(selected[i]));

		return selectedItems;
	}

		/**
	 * reselectRows
	 *
	 * @param prevSelectedItems the items that were previously selected
	 *
	 */
	protected void reselectRows(Vector prevSelectedItems)
	{
		// An entry stays 0 when its item is not found, which would select the first row.
		int [] selected = new int[prevSelectedItems.size()];

		for ( int i = 0; i < prevSelectedItems.size(); i++ )
		{
			for ( int j = 0; j < m_sortedData.size(); j++ )
			{
				// Matching is by reference, so only holder objects that existed before the resort
				// are found again; resort moves the same holders into a new vector, which keeps
				// them identical.
				if ( prevSelectedItems.elementAt(i) == m_sortedData.elementAt(j) )
					selected[i] = j;
			}
		}

		if (selected.length != 0)
		{
			ListSelectionModel selModel = m_table.getSelectionModel();

			// The first index replaces any existing selection and the later indexes are added to
			// it, so the final selection is exactly the previously selected items.
			for ( int i = 0; i < selected.length; i++ )
				if ( i == 0 )
					selModel.setSelectionInterval( selected[i], selected[i] );
				else
					selModel.addSelectionInterval( selected[i], selected[i] );
		}
		else
			m_table.clearSelection();
	}

	/**
	 * getHelpID
	 *
	 * @param columnIndex the index for the column in the table
	 * @return the help ID for the given column index
	 *
	 */
	public String getHelpID ( int columnIndex )
	{
		switch ( columnIndex )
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
		}

		// Indexes outside 0 to 5 have no help ID.
		return null;
	}

	/**
	 * hasTotalsSupport
	 *
	 * @return true if there is total support
	 *
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/**
	 * getTableTotals
	 *
	 * @return the total numbers for the table
	 *
	 */
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	 * getSelectedTotals
	 *
	 * @return the total numbers for the currently selected row(s)
	 *
	 */
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	/**
	 * getColumnWidth
	 *
	 * @param columnIndex the index for the column in the table
	 * @param averageWidth the page width
	 *
	 * @return the width code for the given column (-2 or -1)
	 *
	 */
	public int getColumnWidth(int columnIndex, int averageWidth)
	{
		switch ( columnIndex )
		{
			case 0:
				return -2;
			case 1:
				return -1;
			case 2:
				return -2;
			case 3:
				return -1;
			case 4:
				return -2;
			case 5:
				return -1;
		}

		// Columns outside 0 to 5 get the same width code as the date column.
		return -2;
	}

	/**
	 * Wraps a feed record and supplies its sort key
	 *
	 */
	public class ItemTableHolder
	{
		/**
		 * ItemTableHolder
		 *
		 * @param obj the object for the table
		 *
		 */
		public ItemTableHolder(Object obj)
		{
			value = (FeedSummary)obj;
		}

		/**
		 * toString
		 *
		 * @return a string containing the sort key for the row
		 *
		 */
		public String toString()
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The sort key depends on the model's current m_sortMember, so changing the sorting
			// column changes every holder's key without rebuilding the holders; resort must run
			// afterwards to reorder them.
			switch (m_sortMember)
			{
				case SORT_DATE:
					Date date = value.getDate();
					// The "\0" separator and trailing unique id make every key distinct, so
					// records with equal dates still get a stable, unique position in the sorted
					// vector.
					return date.toString()+"\0"+value.getUniqueId();
				case SORT_FEED_TYPE:
					return value.getFeedType()+"\0"+value.getUniqueId();
				case SORT_QUANTITY:
					// Quantity is padded to at least eight integer digits so that the string
					// comparison used for sorting orders values numerically, for example
					// 00,000,012 sorts before 00,000,100. Values with more than eight integer
					// digits lose this ordering.
					NumberFormat numFormatter = DecimalFormat.getNumberInstance();
					numFormatter.setMaximumFractionDigits(3);
					numFormatter.setMinimumIntegerDigits(8);
					return numFormatter.format(value.getQuantity())+"\0"+value.getUniqueId();
				case SORT_UNITS:
					return value.getUnits()+"\0"+value.getUniqueId();
				case SORT_COST:
					// Cost uses the same eight-digit padding as quantity so that the string sort
					// key orders costs numerically.
					numFormatter = DecimalFormat.getNumberInstance();
					numFormatter.setMaximumFractionDigits(3);
					numFormatter.setMinimumIntegerDigits(8);
					return numFormatter.format(value.getCost())+"\0"+value.getUniqueId();
				case SORT_LOCATION:
					return value.getLocation()+"\0"+value.getUniqueId();
				default:
					return "";
			}
		}

		public static final int SORT_DATE=0;
		public static final int SORT_FEED_TYPE=1;
		public static final int SORT_QUANTITY=2;
		public static final int SORT_UNITS=3;
		public static final int SORT_COST=4;
		public static final int SORT_LOCATION=5;

		public FeedSummary value = null;
	}

	/** instance fields */
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * The table starts in descending order by date.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = ItemTableHolder.SORT_DATE;

	private BeefAnimal m_entity = null;
	private double m_totalCost = 0.0;
}
