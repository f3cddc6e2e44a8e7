/*
 * Supplies the rows of a read-only feed history table for one canine animal. The constructor
 * gathers feed records from two sources, keeps those dated within the given range, and passes them
 * to populateInitialData, which wraps each in an ItemTableHolder, totals the cost and sorts.
 * Sorting depends on two fields: ItemTableHolder.toString builds each row's key from the outer
 * m_sortMember, and resort rebuilds the order for m_sortDirection and notifies listeners.
 * setSortDirection and setSortingColumn save the selected holders before resorting and reselect
 * them afterwards. The insert, update and delete methods do nothing.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.feedHistory;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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

public class FeedHistoryTableModel
implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Field initializers have already run when this body executes, so the first sort uses
	 * direction 2 and the date key. A null animal gives an empty table.
	 */
	public FeedHistoryTableModel (JTable table, CanineAnimal animal, Date startDate, Date endDate)
	{
		m_entity = animal;
		m_table = table;
		m_tableChangeListeners = new Vector (5, 3);

		Vector data;
				
		if (m_entity != null)
		{
			// Records from the location data, looked up by the animal's id, and records held by
			// the animal itself go into one list, location records first. The sort that follows
			// decides the final order.
			FeedSummary[]perLocationFeedHistory = LocationEntityTypeManager.getFeedingHistoryForAnimal (m_entity.getUniqueId (), "CanineAnimalCategory");
			FeedSummary[]perAnimalFeedHistory = animal.getFeedSummary ();
		
			data = new Vector (perLocationFeedHistory.length + perAnimalFeedHistory.length);
			// A record is kept only when its date passes both isOnOrAfter(startDate) and
			// isOnOrBefore(endDate), so records dated exactly on either bound stay in.
			for (int idx = 0; idx < perLocationFeedHistory.length; ++idx)
				if (perLocationFeedHistory[idx].getDate ().isOnOrAfter (startDate) && perLocationFeedHistory[idx].getDate ().isOnOrBefore (endDate))
					data.add (perLocationFeedHistory[idx]);

			for (int idx = 0; idx < perAnimalFeedHistory.length; ++idx)
				if (perAnimalFeedHistory[idx].getDate ().isOnOrAfter (startDate) && perAnimalFeedHistory[idx].getDate ().isOnOrBefore (endDate))
					data.add (perAnimalFeedHistory[idx]);
		}
		else
			data = new Vector ();
		
		populateInitialData (data);
	}
	
	public void addTableModelListener (TableModelListener listener)
	{
		m_tableChangeListeners.addElement (listener);		
	}


	public void removeTableModelListener (TableModelListener listener)
	{
		m_tableChangeListeners.removeElement (listener);		
	}

	public int getColumnCount ()
	{
		// Indices 0 to 5 must stay aligned with getColumnName, the SORT_ constants, getHelpID,
		// getColumnWidth and the cell renderer's switch on the column.
		return 6;
	}

	public int getRowCount ()
	{
		return m_sortedData.size ();
	}

	public boolean isCellEditable (int row, int col)
	{
		return false;
	}

	public Class getColumnClass (int col)
	{
		return FeedSummary.class;
	}
	
	/**
	 * Every column receives the whole FeedSummary, whatever col is, and the cell renderer picks
	 * the field to show from the column index. The row index is a position in m_sortedData in its
	 * current order.
	 */
	public Object getValueAt (int row, int col)
	{
	    ItemTableHolder itemHolder = (ItemTableHolder) m_sortedData.elementAt(row);
		return itemHolder.value;
	}

	public void setValueAt (Object value, int row, int col)
	{
		
	}

	public String getColumnName (int column)
	{
	    if (column == 0)
		    return UIConstants.loadString ("S_DATE_LABEL");
		else if (column == 1)
		    return UIConstants.loadString ("S_FEED_TYPE_LABEL");
		else if (column == 2)
		    return UIConstants.loadString ("S_QUANTITY_LABEL");
		else if (column == 3)
		    return UIConstants.loadString ("S_UNITS_LABEL");
		else if (column == 4)
		    return UIConstants.loadString ("S_COST_LABEL");
		else if (column == 5)
		    return UIConstants.loadString ("S_LOCATION_LABEL");
		else return "-?-";
	}
	
	public String getTotalCost ()
	{
		// Always formats in US currency, whatever the user's locale; a total of 12.5 gives
		// "$12.50".
		NumberFormat numberFormat = DecimalFormat.getCurrencyInstance (Locale.US);
		return numberFormat.format (m_totalCost);
	}
	
	/**
	 * The total cost is recomputed from scratch on every call, and the rows are then resorted in
	 * the current direction, so it always matches exactly the rows that were passed in.
	 */
	public void populateInitialData (Vector data)
	{
		m_totalCost = 0.0;
	    // m_sortedData is null only on the first call, from the constructor; later calls empty and
	    // reuse the same vector.
	    if (m_sortedData != null)
	        m_sortedData.removeAllElements ();
	    else
            m_sortedData = new SortedVector ();
	    
		for (int idx = 0; idx < data.size (); ++idx)
		{
			FeedSummary item = (FeedSummary) data.elementAt (idx);
			m_totalCost = m_totalCost + item.getCost ();
			ItemTableHolder itemHolder = new ItemTableHolder (item);
			m_sortedData.addSortedElement (itemHolder);			
		}        
		// resort also fires the table-changed event, so listeners see the new rows.
		resort ();
	}

	public void insertObject (Object object)
	{
	}

	public void setSortDirection (int direction)
	{
		// Repeating the current direction does nothing. Direction 0 only records the value, so
		// rows keep their present order and no event fires; directions 1 and 2 resort and keep the
		// user's selection.
		if (direction == m_sortDirection)
			return;
			
		m_sortDirection = direction;
		
		switch (m_sortDirection)
		{
			case 0:
				break;
				
			case 1:
				// The selection is saved as holder objects rather than indices, because resort
				// changes the row indices.
				Vector selectedRows = getSelectedRows ();
				resort ();
				reselectRows (selectedRows);
				break;
				
			case 2:
				selectedRows = getSelectedRows ();
				resort ();
				reselectRows (selectedRows);
				break;
		}
	}
	
	public int getSortDirection ()
	{
		return m_sortDirection;
	}
	
	public void setSortingColumn (String columnName)
	{
		// Matches the localized header text, not an index. An unknown name leaves m_sortMember
		// unchanged but still resorts. A resort is needed because every holder's key reads
		// m_sortMember, so changing it changes the order.
		if (getColumnName (0).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_DATE;
		else if (getColumnName (1).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_FEED_TYPE;
		else if (getColumnName (2).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_QUANTITY;
		else if (getColumnName (3).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_UNITS;
		else if (getColumnName (4).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_COST;
		else if (getColumnName (5).equals (columnName))
			m_sortMember = ItemTableHolder.SORT_LOCATION;
		
		Vector selectedRows = getSelectedRows ();
		resort ();
		reselectRows (selectedRows);
	}
	
	public String getSortingColumn ()
	{
		// Maps m_sortMember back to a header name; an unrecognized value reports the feed type
		// column.
		if (m_sortMember == ItemTableHolder.SORT_DATE)
			return getColumnName (0);
		else if (m_sortMember == ItemTableHolder.SORT_FEED_TYPE)
			return getColumnName (1);
		else if (m_sortMember == ItemTableHolder.SORT_QUANTITY)
			return getColumnName (2);
		else if (m_sortMember == ItemTableHolder.SORT_UNITS)
			return getColumnName (3);
		else if (m_sortMember == ItemTableHolder.SORT_COST)
			return getColumnName (4);
		else if (m_sortMember == ItemTableHolder.SORT_LOCATION)
			return getColumnName (5);
		else return getColumnName (1);
	}
	
	public boolean isColumnSortable (String columnName)
	{
	    return true;
	}

   	public boolean isSorting ()
	{
		if (m_sortDirection != 0)
			return true;
		else
			return false;
	}

	public void deleteRows (int[] rows)
	{
	}
	
	public void updateObject (Object value)
	{
	}
	
	public Vector getNewItems ()
	{
		return null;
	}
	
	public Vector getDeletedItems ()
	{
		return null;
	}
	
	public Vector getUpdatedItems ()
	{
		return null;
	}	

	public Vector getAllItems ()
	{
		// Unwraps the holders in the current display order.
		Vector results = new Vector (m_sortedData.size () + 1);
		for (int idx = 0; idx < m_sortedData.size (); ++idx)
			results.add (((ItemTableHolder) m_sortedData.get (idx)).value);
		return results;
	}

	public Object getObjectAt (int row)
	{
	    return ((ItemTableHolder) m_sortedData.elementAt (row)).value;
	}
	
	protected void fireTableChangeEvent ()
	{
		// A TableModelEvent built from only the source tells listeners that all row data may have
		// changed.
		TableModelEvent tableModelEvent = new TableModelEvent (this);
		
		for (int idx = 0; idx < m_tableChangeListeners.size (); ++idx)
		{
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt (idx);
			listener.tableChanged (tableModelEvent);
		}
	}
	
	protected void resort ()
	{
		// Direction 1 rebuilds an ascending SortedVector from the current holders. Direction 2
		// does the same and then copies it back to front, so keys A, B, C end up as C, B, A (with
		// size 3, idx 0 takes element 3 - 0 - 1 = 2). Direction 0 leaves the order as it is. The
		// event fires in every case.
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector ();
			newSortedData.addSortedElements (m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector ();
			newSortedData.addSortedElements (m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector ();
			int size = m_sortedData.size ();
			for (int idx = 0; idx < size; ++idx)
				newSortedData.add (m_sortedData.elementAt (size - idx - 1));
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent ();
	}

	protected Vector getSelectedRows ()
	{
		int[]rows = m_table.getSelectedRows ();
		Vector selectedRows = new Vector (5, 3);
		
		// Table row indices are used directly as positions in m_sortedData.
		for (int idx = 0; rows != null && idx < rows.length; ++idx)
			selectedRows.addElement (m_sortedData.elementAt (rows[idx]));
		
		return selectedRows;
	}
	
	protected void reselectRows (Vector selectedRows)
	{
		int[] rows = new int[selectedRows.size ()];
		
		// Each saved holder's new position is found by reference (==), so this relies on the
		// resorted vector holding the same holder objects. The first row replaces the selection
		// and later rows are added to it; an empty list clears the selection.
		for (int idx = 0; idx < selectedRows.size (); ++idx)
			for (int idx1 = 0; idx1 < m_sortedData.size(); ++idx1)
				if (selectedRows.elementAt (idx) == m_sortedData.elementAt (idx1))
					rows[idx] = idx1;
	
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel ();
			for (int idx = 0; idx < rows.length; ++idx)
			{
				if (idx == 0)
					selectionModel.setSelectionInterval (rows[idx], rows[idx]);
				else
					selectionModel.addSelectionInterval (rows[idx], rows[idx]);
			}
		}
		else
			m_table.clearSelection ();
	}
	
	/**
	  *  Sorted vector sort class.
	  *  Wraps one table item for ordering in the sorted vector.
	  */	
	public class ItemTableHolder
	{
		
        /**
          *  Sort date sort member constant.
          *  Sets sort member to sort items by date.
          */
        public static final int SORT_DATE = 0;

        /**
          *  Sort feed type sort member constant.
          *  Sets sort member to sort items by feed type.
          */
		public static final int SORT_FEED_TYPE = 1;

        /**
         * The SORT_ values equal the column indices 0 to 5, and setSortingColumn and
         * getSortingColumn map between them.
         */
        public static final int SORT_QUANTITY = 2;

        public static final int SORT_UNITS = 3;

        public static final int SORT_COST = 4;

        public static final int SORT_LOCATION = 5;
		/**
		  *  The underlying history item.
		  */
		public FeedSummary value = null;
		
		/**
		  *  Constructor.
		  *
		  *  @param object  Object to be put in table.
		  */
		public ItemTableHolder (Object object)
		{
			// Anything other than a FeedSummary throws ClassCastException here.
			value = (FeedSummary) object;		
		}
		
		/**
		  *  Sort key of the item.
		  */
		public String toString ()
		{
            // Items are sorted by a string, built as follows:
		    //          concat((representation),NUL,(id))
		    // the \0 character is used to guarantee (as long as the
		    // localized strings don't contain it) that the
		    // secondary sort member (id) will not make it into
		    // the primary string, nor corrupt the primary string

			RanchManagerApplication.getApplicationFrame ().getCurrentYear ();
			
			// Reads the outer model's m_sortMember, so every holder switches to the new key when
			// the sort column changes.
			switch (m_sortMember)
			{
				case SORT_DATE:
					Date date = value.getDate ();
					return date.toString () + '\0' + value.getUniqueId ();

                case SORT_FEED_TYPE:
                    return value.getFeedType () + '\0' + value.getUniqueId ();

                case SORT_QUANTITY:
                    // Quantity and cost are padded to at least eight integer digits. Keys for 7
                    // and 12.5 then have integer parts of the same width, so comparing them as
                    // text gives numeric order.
                    NumberFormat numberFormat = DecimalFormat.getNumberInstance ();
		            numberFormat.setMaximumFractionDigits (3);
		            numberFormat.setMinimumIntegerDigits (8);
                    return numberFormat.format (value.getQuantity ()) + '\0' + value.getUniqueId ();

                case SORT_UNITS:
                    return value.getUnits () + '\0' + value.getUniqueId ();

                case SORT_COST:
                    numberFormat = DecimalFormat.getNumberInstance ();
		            numberFormat.setMaximumFractionDigits (3);
		            numberFormat.setMinimumIntegerDigits (8);
                    return numberFormat.format (value.getCost ()) + '\0' + value.getUniqueId ();

                case SORT_LOCATION:
                    return value.getLocation () + '\0' + value.getUniqueId ();
    			
				// Gives an empty key when m_sortMember is outside 0 to 5.
				default: // Should not happen
					return new String ();
			}
		}
	}

	public boolean hasTotalsSupport() {
		return false;
	}

	public Hashtable getTableTotals() {
		return null;
	}

	public Hashtable getSelectedTotals() {
		return null;
	}

	public String getHelpID(int column) {
		switch (column) {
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

	public int getColumnWidth(int column, int pageWidth) {
		// Date, quantity and cost are sized to their header names, while feed type, units and
		// location share the width left over. Any other index is sized to its name.
		switch (column) {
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
		}
		return SIZE_TO_COLUMN_NAME;
	}

    private Vector m_tableChangeListeners = null;
	private JTable m_table = null;			// The table to which this model is bound
	private SortedVector m_sortedData = null;  // Stores an ordered list of the data.
	/**
	 * Starts at 2, so the table opens in the reversed key order that resort builds for that
	 * direction.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = ItemTableHolder.SORT_DATE;
	private CanineAnimal m_entity = null;
	private double m_totalCost = 0.0; // Used to store the total cost of all items.
}
