package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.location.FencedLocationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The data model for the feed history table
 * 
 */
public class FeedHistoryTableModel implements RanchManagerTableModel, PrintableTableModel {
	
	/**
	 * Creates a new model based on the passed list of location events.
	 * 
	 * @param table The JTable that will be used to display the model.
	 * @param events The events in this model
	 */
	public FeedHistoryTableModel(JTable table, FencedLocationEvent[] events) {
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		
		//	Create a Vector of only the events we care about
		Vector data = new Vector(events.length);
		// Only feed application events are kept. Other location event types are skipped here.
		for (int idx = 0; idx < events.length; idx += 1) {
			if (events[idx] instanceof FeedApplicationEvent) {
				data.add(events[idx]);
			}
		}
		
		populateInitialData(data);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return 6;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return m_sortedData.size();
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int col) {
		// Every column reports the event class, so one renderer handles all six columns and
		// switches on the column index.
		return FeedApplicationEvent.class;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		EventTableHolder itemHolder = (EventTableHolder) m_sortedData.elementAt(row);
	    return itemHolder.value;
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object value, int row, int col) {
		//	Not used
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		if (column == 0) {
			return UIConstants.loadString("S_DATE_LABEL");				//$NON-NLS-1$
			
		} else if (column == 1) {
			return UIConstants.loadString("S_FEED_TYPE_LABEL");			//$NON-NLS-1$
			
		} else if (column == 2) {
			return UIConstants.loadString("S_QUANTITY_LABEL");			//$NON-NLS-1$
			
		} else if (column == 3) {
			return UIConstants.loadString("S_UNITS_LABEL");				//$NON-NLS-1$
			
		} else if (column == 4) {
			return UIConstants.loadString("S_COST_PER_UNIT_LABEL");		//$NON-NLS-1$
			
		} else if (column == 5) {
			return UIConstants.loadString("S_COST_LABEL");				//$NON-NLS-1$
		}
		
		return "-?-";
	}
	
	/**
	 * Loads initial data into the data model.
	 *
	 * @param data a vector of objects to place in this model.
	 */
	public void populateInitialData(Vector data) {

		// The existing vector is emptied, not replaced, whenever populateInitialData is called
		// again.
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		} 
		
		for (int idx = 0; idx < data.size(); idx += 1) {
			FeedApplicationEvent item = (FeedApplicationEvent) data.elementAt(idx);
			EventTableHolder eventHolder = new EventTableHolder(item);
			// The order comes from EventTableHolder.toString, so m_sortMember must be set before
			// rows are added.
			m_sortedData.addSortedElement(eventHolder);
	    } 
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#setSortDirection(int)
	 */
	public void setSortDirection(int direction) {
		//	Check for no actual change
		if (direction == m_sortDirection) return;
		m_sortDirection = direction;
		
		switch (m_sortDirection) {
			case 0:					//	Unsorted
				return;
							
			case 1:					//	Up
				// With no break after this case, direction 1 sorts once here and then again in the
				// direction 2 code below.
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				//	falls through
				
			case 2:					//	Down
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
				
			default:
		}
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getSortDirection()
	 */
	public int getSortDirection() {
		return m_sortDirection;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#setSortingColumn(java.lang.String)
	 */
	public void setSortingColumn(String columnName) {
		// The column is matched by its localized header text. A name that matches no header leaves
		// the sort column unchanged but still resorts.
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_DATE;
			
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_FEED_TYPE;
			
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_QUANTITY;
			
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_UNITS;
			
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_COST_PER_UNIT;
			
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = EventTableHolder.SORT_COST;
		}
		
		// Selection is kept by holder identity: the selected holders are captured before the
		// resort and looked up again after it.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getSortingColumn()
	 */
	public String getSortingColumn() {
		if (m_sortMember == EventTableHolder.SORT_DATE) {
			return getColumnName(0);
		} else if (m_sortMember == EventTableHolder.SORT_FEED_TYPE) {
			return getColumnName(1);
		} else if (m_sortMember == EventTableHolder.SORT_QUANTITY) {
			return getColumnName(2);
		} else if (m_sortMember == EventTableHolder.SORT_UNITS) {
			return getColumnName(3);
		} else if (m_sortMember == EventTableHolder.SORT_COST_PER_UNIT) {
			return getColumnName(4);
		} else if (m_sortMember == EventTableHolder.SORT_COST) {
			return getColumnName(5);
		}
		
		//	Fall back on the feed type column
		return getColumnName(EventTableHolder.SORT_FEED_TYPE);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isColumnSortable(java.lang.String)
	 */
	public boolean isColumnSortable(String columnName) {
		//	We allow sorting on all columns
		return true;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isSorting()
	 */
	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		}
		
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#insertObject(java.lang.Object)
	 */
	public void insertObject(Object object) {
		//	UNUSED - inserts are not allowed
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#updateObject(java.lang.Object)
	 */
	public void updateObject(Object value) {
		//	UNUSED - updates are not allowed
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#deleteRows(int[])
	 */
	public void deleteRows(int[] rows) {
		 //	UNUSED - deletes are not allowed
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getNewItems()
	 */
	public Vector getNewItems() {
		//	UNUSED - inserts are not allowed
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getDeletedItems()
	 */
	public Vector getDeletedItems() {
		//	UNUSED - deletes are not allowed
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getUpdatedItems()
	 */
	public Vector getUpdatedItems() {
		//	UNUSED - updates are not allowed
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getAllItems()
	 */
	public Vector getAllItems() {
		// The data events are returned in the current display order.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx += 1) {
			results.add(((EventTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getObjectAt(int)
	 */
	public Object getObjectAt(int row) {
		return ((EventTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	/**
	 * Fires the table change event to registered listeners
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);
	    TableModelListener listener;
	    
	    for (int idx = 0; idx < m_tableChangeListeners.size(); idx += 1) {
	        listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
	        listener.tableChanged(tableModelEvent);
	    } 
	}
	
	/**
	 * Resorts the table data (if needed)
	 */
	protected void resort() {
	    // Direction 0 leaves the order as it is but still fires a change event.
	    if (m_sortDirection == 1) {
	        SortedVector newSortedData = new SortedVector();
	        newSortedData.addSortedElements(m_sortedData);
	        m_sortedData = newSortedData;
	        
	    } else if (m_sortDirection == 2) {
	    	
	        //  Sort ascending first, then copy the items in reverse order
	        SortedVector newSortedData = new SortedVector();
	        newSortedData.addSortedElements(m_sortedData);
	        m_sortedData = newSortedData;
	        newSortedData = new SortedVector();
	        int size = m_sortedData.size();
	        int idx;
	        
	        for (idx = 0; idx < size; idx++) {
	            // Reverse copy: for size 3, indices 2, 1, 0 go into positions 0, 1, 2.
	            newSortedData.add(m_sortedData.elementAt(size - idx - 1));
	        } 
	        
	        m_sortedData = newSortedData;
	        newSortedData = null;
	    } 
	    
	    fireTableChangeEvent();
	}
	
	/**
	 * Gets the rows currently selected in the table.
	 *
	 * @return a Vector of EventTableHolder objects that represent the selected
	 *  rows.
	 */
	protected Vector getSelectedRows() {
	    // Row indices are read before the resort, while they still point into the old order.
	    int[] rows = m_table.getSelectedRows();
	    Vector selectedRows = new Vector(5, 3);
	    
	    for (int idx = 0; rows != null && idx < rows.length; idx += 1) {
	        selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
	    } 
	    
	    return selectedRows;
	}
	
	/**
	 * Reselects the given list of rows.
	 *
	 * @param selectedRows a Vector of EventTableHolder objects that represent the
	 *  rows to select
	 */
	protected void reselectRows(Vector selectedRows) {
	    int[] rows = new int[selectedRows.size()];
	    int idx;
	    int idx1;
	    
	    for (idx = 0; idx < selectedRows.size(); idx++) {
	        // The scan compares identity and does not stop at a match. A holder that is not found
	        // leaves row 0 in its slot.
	        for (idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
	            if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
	                rows[idx] = idx1;
	            } 
	        } 
	    } 
	    
	    if (rows.length != 0) {
	        ListSelectionModel selectionModel = m_table.getSelectionModel();
	        
	        for (idx = 0; idx < rows.length; idx++) {
	            
	            if (idx == 0) {
	                // The first row replaces any existing selection, and each later row is added
	                // to it.
	                selectionModel.setSelectionInterval(rows[idx], rows[idx]);
	            } else {
	                selectionModel.addSelectionInterval(rows[idx], rows[idx]);
	            } 
	        } 
	        
	    } else {
	        m_table.clearSelection();
	    } 
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getHelpID(int)
	 */
	public String getHelpID(int column) {
		switch (column) {
			case 0:		//	Date
				return "location.editor.feedHistory.csh.table.date";			//$NON-NLS-1$
				
			case 1:		//	Feed Type
				return "location.editor.feedHistory.csh.table.feedType";		//$NON-NLS-1$
				
			case 2:		//	Quantity
				return "location.editor.feedHistory.csh.table.quantity";		//$NON-NLS-1$
				
			case 3:		//	Units
				return "location.editor.feedHistory.csh.table.units";			//$NON-NLS-1$
			
			case 4:		//	Cost Per Unit
				return "location.editor.feedHistory.csh.table.costPerUnit";		//$NON-NLS-1$
			
			case 5:		//	Cost
				return "location.editor.feedHistory.csh.table.cost";			//$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * EventTableHolder is the holder class that implements the data model used by the feed history table.
	 * 
	 */
	public class EventTableHolder {

		/**
		* Constructor for the EventTableHolder object.
		*
		* @param item the feed application event to hold
		*/
		public EventTableHolder(Object item) {
			value = (FeedApplicationEvent) item;
		}
		
		/**
		* Converts a named EventTableHolder object into string form.
		*
		* @return String the string value
		*/
		public String toString() {
			// The returned value is not used.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			//	Set the initial sorting string based on the argument column
			switch (m_sortMember) {
				case SORT_DATE:				//	Date
					Date eventDate = value.getEventDate();
		        	// Each sort key ends with a NUL character and the unique id. Rows with equal
		        	// values then get different keys and keep a stable relative order.
		        	String sortString = (eventDate.toString()) + "\0" + value.getUniqueId();			//$NON-NLS-1$
		        	return sortString;
		        	
				case SORT_FEED_TYPE:		//	Feed Type
		        	sortString = value.getFeedType() + "\0" + value.getUniqueId();						//$NON-NLS-1$
		        	return sortString;
		        	
				case SORT_QUANTITY:			//	Quantity
					NumberFormat formatter = DecimalFormat.getNumberInstance();
					formatter.setMaximumFractionDigits(3);
					// The key is padded to at least 8 integer digits so that comparing keys as
					// strings matches numeric order. For example 5 becomes 00,000,005 and sorts
					// before 00,000,012. The default-locale number instance may insert grouping
					// separators.
					formatter.setMinimumIntegerDigits(8);
		        	sortString = formatter.format(value.getQuantity()) + "\0" + value.getUniqueId();	//$NON-NLS-1$
		        	return sortString;
		        	
				case SORT_UNITS:			//	Units
		        	sortString = value.getFeedUnits() + "\0"  + value.getUniqueId();					//$NON-NLS-1$
		        	return sortString;
		        	
				case SORT_COST_PER_UNIT:	//	Cost Per Unit
					try {
			        	double cost = Double.parseDouble(value.getCost());
			        	// This column sorts on cost divided by quantity, not on the stored cost
			        	// per unit. A parse failure falls back to the unique id alone.
			        	double unitCost = cost / value.getQuantity();
			        	
						formatter = DecimalFormat.getNumberInstance();
						formatter.setMaximumFractionDigits(3);
						formatter.setMinimumIntegerDigits(8);
						sortString = formatter.format(unitCost) + "\0"  + value.getUniqueId();			//$NON-NLS-1$
			        	return sortString;
					} catch (Throwable exc) {
			        	sortString = String.valueOf(value.getUniqueId());
			        	return sortString;
					}
		        	
				case SORT_COST:				//	Cost
					try {
			        	double cost = Double.parseDouble(value.getCost());
			        	
						formatter = DecimalFormat.getNumberInstance();
						formatter.setMaximumFractionDigits(3);
						formatter.setMinimumIntegerDigits(8);
						sortString = formatter.format(cost) + "\0"  + value.getUniqueId();				//$NON-NLS-1$
			        	return sortString;
					} catch (Throwable exc) {
			        	sortString = String.valueOf(value.getUniqueId());
			        	return sortString;
					}
			}
			
			//	Fall back on returning an empty string
			return "";
			
		}
		public static final int SORT_DATE = 0;
		public static final int SORT_FEED_TYPE = 1;
		public static final int SORT_QUANTITY = 2;
		public static final int SORT_UNITS = 3;
		public static final int SORT_COST_PER_UNIT = 4;
		public static final int SORT_COST = 5;
		public FeedApplicationEvent value = null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#hasTotalsSupport()
	 */
	public boolean hasTotalsSupport() {
		//  No totals for this table
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getTableTotals()
	 */
	public Hashtable getTableTotals() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getSelectedTotals()
	 */
	public Hashtable getSelectedTotals() {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
	 */
	public int getColumnWidth(int column, int pageWidth) {
		switch (column) {
			case 0:		//	Date
				// These are sizing codes for the printable table: -2 for the date and number
				// columns and -1 for the text columns.
				return SIZE_TO_COLUMN_NAME;
				
			case 1:		//	Feed Type
				return SHARE_REMAINING_WIDTH; 
				
			case 2:		//	Quantity
				return SIZE_TO_COLUMN_NAME;
				
			case 3:		//	Units
				return SHARE_REMAINING_WIDTH; 
			
			case 4:		//	Cost Per Unit
				return SIZE_TO_COLUMN_NAME;
				
			case 5:		//	Cost
				return SIZE_TO_COLUMN_NAME;
		}
				
		return SIZE_TO_COLUMN_NAME;
	}
	
	private Vector m_tableChangeListeners = null;		// A Vector containing the registered table model listeners.
	private JTable m_table = null;						// The table in which this model is shown.
	private SortedVector m_sortedData = null;			// A SortedVector containing the model elements
	/**
	 * Direction 2 is the default, so the initial load shows a descending order only after a resort
	 * is triggered.
	 */
	private int m_sortDirection = 2;					// the sorting direction 
	private int m_sortMember = EventTableHolder.SORT_DATE;			// The member name on which the sorting is occurring
}
