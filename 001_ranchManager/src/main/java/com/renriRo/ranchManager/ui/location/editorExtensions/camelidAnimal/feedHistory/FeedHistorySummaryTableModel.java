/*
 * Builds a read-only, sortable table of feed rollups for one camelid over a date range. The
 * constructor gathers the category-wide feeding history and the animal's own feed summaries and
 * keeps those dated in range. It merges records that share a rollup key, and populateInitialData
 * wraps each rollup in an ItemTableHolder inside a SortedVector and totals the cost. Every cell of
 * a row returns the same rollup, so the renderer picks the field by column. Sorting reads the
 * shared m_sortMember through each holder's toString, and resort rebuilds the vector, reverses it
 * for descending and notifies listeners.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.feedHistory;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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

public class FeedHistorySummaryTableModel implements RanchManagerTableModel, PrintableTableModel {

	/**
	 * Construct a new feed record table model.
	 */
	public FeedHistorySummaryTableModel(JTable table, CamelidAnimal entity, Date startDate, Date endDate) {
		// Field initializers, including direction 2 and the date sort member, have already run
		// here, so the holders built below read a defined m_sortMember.
		m_entity = entity;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);

		// With no entity the model is left empty; both paths end in populateInitialData, so
		// m_sortedData is never null afterwards.
		if (m_entity != null) {
	    	FeedSummary[] feedHistory = LocationEntityTypeManager.getFeedingHistoryForAnimal(m_entity.getUniqueId(), "CamelidAnimalCategory");
	    	FeedSummary[] indFeedHistory = entity.getFeedSummary();
	    	Hashtable feedSummaryMap = new Hashtable();
			for (int i = 0; i < feedHistory.length; i++) {
				// A record is skipped unless its date passes both isOnOrAfter(startDate) and
				// isOnOrBefore(endDate).
				if (!feedHistory[i].getDate().isOnOrAfter(startDate) || !feedHistory[i].getDate().isOnOrBefore(endDate)) {
					continue;
				}
				// Records with the same getRollupKey merge into one FeedSummaryRollup: the first
				// record creates and stores it, and later ones are added to it.
				FeedSummaryRollup item = (FeedSummaryRollup) feedSummaryMap.get(feedHistory[i].getRollupKey());
				if (item == null) {
					item = new FeedSummaryRollup();
					item.addRecord(feedHistory[i]);
					feedSummaryMap.put(feedHistory[i].getRollupKey(), item);
				} else {
					item.addRecord(feedHistory[i]);
				}
			}
			// The animal's own summaries go through the same filter and map, so a key already seen
			// in the category history merges into the existing rollup.
			for (int i = 0; i < indFeedHistory.length; i++) {
				if (!indFeedHistory[i].getDate().isOnOrAfter(startDate) || !indFeedHistory[i].getDate().isOnOrBefore(endDate)) {
					continue;
				}
				FeedSummaryRollup item = (FeedSummaryRollup) feedSummaryMap.get(indFeedHistory[i].getRollupKey());
				if (item == null) {
					item = new FeedSummaryRollup();
					item.addRecord(indFeedHistory[i]);
					feedSummaryMap.put(indFeedHistory[i].getRollupKey(), item);
				} else {
					item.addRecord(indFeedHistory[i]);
				}
			}
			
			// Rows are the merged rollups, one per distinct key: three in-range records sharing
			// one key give a single row.
			Vector data = new Vector(feedSummaryMap.size());
			data.addAll(feedSummaryMap.values());
			populateInitialData(data);
			return;
		}

		// create an empty model
		populateInitialData(new Vector());
    }

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	public int getColumnCount() {
		return 6;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public Class getColumnClass(int columnIndex) {
		// Every column reports FeedSummaryRollup, so one renderer registered for that class serves
		// the whole table.
		return FeedSummaryRollup.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column index is ignored: the whole rollup goes to the renderer, which picks the
		// field by column.
		ItemTableHolder itemHolder = (ItemTableHolder) m_sortedData.elementAt(rowIndex);
		return itemHolder.value;
	}

	public void setValueAt(Object obj, int row, int columnIndex) {
	}

	public String getColumnName(int column) {
		// Names come from localized strings and setSortingColumn matches against them; any other
		// index returns the placeholder -?-.
		if (column == 0) {
			return (UIConstants.loadString("S_DATE_LABEL"));
		} else if (column == 1) {
			return(UIConstants.loadString("S_FEED_TYPE_LABEL"));
		} else if (column == 2) {
			return(UIConstants.loadString("S_QUANTITY_LABEL"));
		} else if (column == 3) {
			return(UIConstants.loadString("S_UNITS_LABEL"));
		} else if (column == 4) {
			return(UIConstants.loadString("S_COST_LABEL"));
		} else if (column == 5) {
			return(UIConstants.loadString("S_LOCATION_LABEL"));
		}
		return "-?-";
	}

	public String getTotalCost() {
		// Formats the sum kept by populateInitialData in US currency; rollups costing 12.5 and
		// 7.25 give $19.75.
		NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
		return numberFormat.format(m_totalCost);
	}

	// methods for populating the model data
	public void populateInitialData(Vector data) {
		// Clears the total and reuses any existing SortedVector, so calling this again replaces
		// the rows rather than appending to them.
		m_totalCost = 0.0;
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}
		for (int i = 0; i < data.size(); i++) {
			FeedSummaryRollup item = (FeedSummaryRollup) data.elementAt(i);
			// Cost is totaled over every row passed in, before any sorting.
			m_totalCost += item.getCost();
			ItemTableHolder itemHolder = new ItemTableHolder(item);
			// No listener is notified here; resort is what fires the change event.
			m_sortedData.addSortedElement(itemHolder);
		}
	}

	// control the sorting state (0 = none, 1 = ascending, 2 = descending)
	public void setSortDirection(int sortingDirection) {
		if (sortingDirection == m_sortDirection) {
			return;
		}
		m_sortDirection = sortingDirection;
		switch (m_sortDirection) {
			case 0: {
			}
			return;
			
			case 1: {
				// Selected holders are captured before resort because row indices change when the
				// vector is rebuilt.
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}
			case 2: {
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}
			default: {
			}
		}
		return;
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	public void setSortingColumn(String columnName) {
		// Matching is by localized column name; a name that matches none leaves m_sortMember
		// unchanged, but the rows are still resorted and the selection restored.
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_DATE;
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_FEED_TYPE;
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_QUANTITY;
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_UNITS;
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_COST;
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = ItemTableHolder.SORT_LOCATION;
		}
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	public String getSortingColumn() {
		// Maps m_sortMember back to its column name; an unknown value falls back to column 1,
		// because SORT_FEED_TYPE is 1.
		if (m_sortMember == ItemTableHolder.SORT_DATE) {
			return getColumnName(0);
		} else if (m_sortMember == ItemTableHolder.SORT_FEED_TYPE) {
			return getColumnName(1);
		} else if (m_sortMember == ItemTableHolder.SORT_QUANTITY) {
			return getColumnName(2);
		} else if (m_sortMember == ItemTableHolder.SORT_UNITS) {
			return getColumnName(3);
		} else if (m_sortMember == ItemTableHolder.SORT_COST) {
			return getColumnName(4);
		} else if (m_sortMember == ItemTableHolder.SORT_LOCATION) {
			return getColumnName(5);
		}
		return getColumnName(ItemTableHolder.SORT_FEED_TYPE);
	}

	public boolean isColumnSortable(String columnName) {
		return true;
	}

	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		}
		return false;
	}

	/**
	 * The model is read-only: insert, update and delete do nothing, and the new, deleted and
	 * updated item lists are null.
	 */
	public void insertObject(Object object) {
	}
	
	public void updateObject(Object object) {
	}
	
	public void deleteRows(int rows[]) {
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

	public Vector getAllItems() {
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int i = 0; i < m_sortedData.size(); i++) {
			results.add(((ItemTableHolder) m_sortedData.get(i)).value);
		}
		return results;
	}

	public Object getObjectAt(int row) {
		return ((ItemTableHolder) m_sortedData.elementAt(row)).value;
	}
	
	// helper methods
	protected void fireTableChangeEvent() {
		// build an event to bradcast to any attached listeners
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		// A TableModelEvent built from the source alone tells each listener that all rows may have
		// changed.
		for (int i = 0; i < m_tableChangeListeners.size(); i++) {
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(i);
			listener.tableChanged(tableModelEvent);
		}
	}

	protected void resort() {
		// Ascending rebuilds through addSortedElements; descending does the same and then copies
		// it back to front, so [a, b, c] becomes [c, b, a]. The event fires for every direction.
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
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
		fireTableChangeEvent();
	}
	
	protected Vector getSelectedRows() {
		// Returns the selected holder objects rather than indices, so they can be found again
		// after the order changes.
		int rows[] = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int i = 0; rows != null && i < rows.length; i++) {
			selectedRows.addElement(m_sortedData.elementAt(rows[i]));
		}
		return selectedRows;
	}
	
	protected void reselectRows(Vector selectedRows) {
		int rows[] = new int[selectedRows.size()];
		for (int counter = 0; counter < selectedRows.size(); counter++) {
			for (int index = 0; index < m_sortedData.size(); index++) {
				// Holders are matched by identity to get each one's new index.
				if (selectedRows.elementAt(counter) == m_sortedData.elementAt(index)) {
					rows[counter] = index;
				}
			}
		}
		
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int i = 0; i < rows.length; i++) {
				// The first index replaces the old selection and the rest are added, so holders
				// now at rows 4 and 1 end up as a two-row selection.
				if (i == 0) {
					selectionModel.setSelectionInterval(rows[i], rows[i]);
				} else {
					selectionModel.addSelectionInterval(rows[i], rows[i]);
				}
			}
		} else {
			m_table.clearSelection();
		}
	}

	// The following methods are for printing support
	public boolean hasTotalsSupport() {
		// Printing gets no column totals: support is off and both totals tables are null.
		return false;
	}
	
	public Hashtable getTableTotals() {
		return null;
	}
	
	public Hashtable getSelectedTotals() {
		return null;
	}
	
	public String getHelpID(int columnModelIndex) {
		switch (columnModelIndex) {
			case 0 : {
				return "location.feedHistory.csh.table.date";
			}
			case 1 : {
				return "location.feedHistory.csh.table.feedType";
			}
			case 2 : {
				return "location.feedHistory.csh.table.quality";
			}
			case 3 : {
				return "location.feedHistory.csh.table.units";
			}
			
			case 4 : {
				return "location.feedHistory.csh.table.cost";
			}
			
			case 5 : {
				return "location.feedHistory.csh.table.location";
			}
		}
		return null;
	}

	public int getColumnWidth(int columnModelIndex, int printableWidth) {
		// Print widths: date, quantity and cost size to their headers, while feed type, units and
		// location split what remains; printableWidth is not used.
		switch (columnModelIndex) {
			case 0 : {
				return SIZE_TO_COLUMN_NAME;
			}
			case 1 : {
				return SHARE_REMAINING_WIDTH;
			}
			case 2 : {
				return SIZE_TO_COLUMN_NAME;
			}
			case 3 : {
				return SHARE_REMAINING_WIDTH;
			}
			case 4 : {
				return SIZE_TO_COLUMN_NAME;
			}
			case 5 : {
				return SHARE_REMAINING_WIDTH;
			}
		}
		return SIZE_TO_COLUMN_NAME;
	}
	
	// private attributes
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * The default direction is 2, descending, so isSorting is true for a new model.
	 */
	private int m_sortDirection = 2;
	/**
	 * Shared by every holder's toString, so changing it changes the sort key of all rows at once.
	 */
	private int m_sortMember = ItemTableHolder.SORT_DATE;
	private CamelidAnimal m_entity = null;
	private double m_totalCost = 0.0;
	
	/** Internal sorting class
	 */
	public class ItemTableHolder {
		public static final int SORT_DATE		= 0;
		public static final int SORT_FEED_TYPE	= 1;
		public static final int SORT_QUANTITY	= 2;
		public static final int SORT_UNITS		= 3;
		public static final int SORT_COST		= 4;
		public static final int SORT_LOCATION	= 5;
		
		/** The actual data value
		 */
		public FeedSummaryRollup value;
		
		/**
		 * Keeps the given rollup itself; the cast fails for any other type.
		 */
		public ItemTableHolder(Object item) {
			//shallow copy
			value = (FeedSummaryRollup) item;
		}
		
		public String toString() {
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Each key is the chosen column's text, then a NUL character, then the unique id, so
			// rows with equal column text still get distinct keys.
			switch (m_sortMember) {
				case SORT_DATE: {
					Date date = value.getDate();
					return date.toString() + "\0" + value.getUniqueId();
				}
				case SORT_FEED_TYPE: {
					return value.getFeedType() + "\0" + value.getUniqueId();
				}
				case SORT_QUANTITY: {
					NumberFormat qualityFormat = DecimalFormat.getNumberInstance();
					qualityFormat.setMaximumFractionDigits(3);
					// Eight minimum integer digits zero-pad numbers so that text order follows
					// numeric order: in a US-style locale 5 gives 00,000,005 and 12 gives
					// 00,000,012, which compare correctly as text.
					qualityFormat.setMinimumIntegerDigits(8);
					return qualityFormat.format(value.getQuantity()) + "\0" + value.getUniqueId();
				}
				case SORT_UNITS: {
					return value.getUnits() + "\0" + value.getUniqueId();
				}
				case SORT_COST: {
					NumberFormat costFormat = DecimalFormat.getNumberInstance();
					costFormat.setMaximumFractionDigits(3);
					costFormat.setMinimumIntegerDigits(8);
					return costFormat.format(value.getCost()) + "\0" + value.getUniqueId();
				}
				case SORT_LOCATION: {
					return value.getLocation() + "\0" + value.getUniqueId();  
				}
			}
			return "";
		}
	}
}
