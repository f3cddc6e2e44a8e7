package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

public class MilkTestTableModel implements RanchManagerTableModel, PrintableTableModel
{
	// constructor
	public MilkTestTableModel(JTable table, LactationRecord lactationRecord)
	{
		m_table = table;
		m_lactationRecord = lactationRecord;
		// A null lactation record is replaced by an empty one so the table starts with zero rows
		// rather than failing on getTestRecords().
		if (m_lactationRecord == null)
			m_lactationRecord = new LactationRecord();

		m_tableChangeListeners = new Vector(5,3);
		m_sortedData = new SortedVector();

		// populate the database
		Vector testRecords = m_lactationRecord.getTestRecords();
		// The model works on its own copy of the vector, so clearing and refilling the sorted data
		// never touches the lactation record's list.
		Vector data = new Vector(testRecords.size() + 1, 3);
		for (int idx = 0; idx < testRecords.size(); idx++)
			data.add(testRecords.elementAt(idx));
			
		populateInitialData(data);
	}
	// add a listener that will be notified when data changes in the model
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}
	// remove a listener
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}
	// how many columns in this table
	public int getColumnCount()
	{
		return 8;
	}
	// how many records in this table
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	// no cells are editable
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}
	// every column holds the milk test record itself
	public Class getColumnClass( int col )
	{
		return MilkTestRecord.class;
	}
	// return the value of an attribute record for the given row and column
	public Object getValueAt(int row, int col)
	{
		TestDataTableHolder itemHolder = (TestDataTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	// return the name of the column
	public String getColumnName(int column)
	{		
		if (column == 0) return UIConstants.loadString("S_DATE_LABEL");                             
		if (column == 1) return UIConstants.loadString("S_PROT_PERCENT_LABEL");	
		if (column == 2) return UIConstants.loadString("S_BF_PERCENT_LABEL");
		if (column == 3) return UIConstants.loadString("S_SCC_ABR_LABEL");	
		if (column == 4) return UIConstants.loadString("S_MLM_ABR_LABEL");	                   
		if (column == 5) return UIConstants.loadString("S_LNSC_ABR_LABEL");	                  
		if (column == 6) return UIConstants.loadString("S_FREQ_LABEL");	 
		if (column == 7) return UIConstants.loadString("S_NOTE_LABEL");	                

		// this should never be reached
		else return "-?-";
	}
	// populate the initial data
	public void populateInitialData(Vector data)
	{
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();
		
		for (int idx = 0; idx < data.size(); idx++)
		{
			MilkTestRecord item = (MilkTestRecord)data.elementAt(idx);
			TestDataTableHolder milkDataHolder = new TestDataTableHolder(item);
			// Each holder's toString() uses the current m_sortMember, so insertion order follows
			// whichever column is selected at the time of the call.
			m_sortedData.addSortedElement(milkDataHolder);
		}	
		
	}
	// not editable
	public void insertObject(Object object)
	{

	}
	// not editable
	public void setValueAt(Object value, int row, int col)
	{
	}
	// not editable
	public void updateObject(Object value)
	{

	}
	// not editable
	public void deleteRows(int[] rows)
	{

	}
	// there are no new items possible
	public Vector getNewItems()
	{
		return null;
	}	
	// there are no deletes possible
	public Vector getDeletedItems()
	{
		return null;
	}	
	// no updates are possible
	public Vector getUpdatedItems()
	{
		return null;
	}
	// returns all of the items in this table model
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((TestDataTableHolder)m_sortedData.get(idx)).value);
		}
		
		return results;
	}
	// get the object at the specified row
	public Object getObjectAt(int row)
	{
		TestDataTableHolder itemHolder = (TestDataTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	// fire off a table change event
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		// send the change tracker to every listener
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}

	}
	// re-sort the data according to the sort column and sort direction
	protected void resort()
	{				
		// Direction 0 leaves the rows in their current order but still fires a change event.
		if (m_sortDirection == 1) // ascending
		{
			// create a new sorted collection of items in ascending order
			SortedVector newSortedData = new SortedVector();
			// A fresh SortedVector is built because the keys change when the sort column changes;
			// re-inserting recomputes every key.
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2) // descending
		{
			// create a new sorted collection of items in ascending order
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			// reverse this order to get descending
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			// Descending is produced by reversing the ascending result, so ties also come out in
			// reversed order.
			for (int idx = 0; idx < size; idx++)
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		fireTableChangeEvent();
	}
	// set the direction of the sort - sort the unsorted objects to this
	// direction
	public void setSortDirection(int direction)
	{
		// if there was a change
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;
			// Cases 1 and 2 have no break, so choosing ascending resorts and reselects twice; the
			// second pass yields the same order.
			switch(m_sortDirection)
			{
			case 0: // no sort
			{
				// do nothing
			}
			break;
			case 1: // ascending
			{
				// first store the selected items
				Vector selectedRows = getSelectedRows();
				resort();
				// re-establish the selected items
				reselectRows(selectedRows);
			}                                          
			case 2: // descending
			{
				// first store the selected items
				Vector selectedRows = getSelectedRows();
				// sort
				resort();
				// re-establish the selected items
				reselectRows(selectedRows);
			}
			default:
					; // do nothing
			}
		}
	}
	// find out the direction of the current sort
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	// set the column that the sort will be conducted on
	public void setSortingColumn(String columnName)
	{
		// Matching is done against the localized labels; an unknown name keeps the previous sort
		// column but still resorts.
		if (getColumnName(0).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_DATE;                    
		}
		else if (getColumnName(1).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_PROT;	                   
		}
		else if (getColumnName(2).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_BF;	 
		}
		else if (getColumnName(3).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_SCC;	                   
		}
		else if (getColumnName(4).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_MLM;	                
		}
		else if (getColumnName(5).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_LNSC;	                
		}
		else if (getColumnName(6).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_FREQ;	                          
		}
		else if (getColumnName(7).equals(columnName))
		{
			m_sortMember = TestDataTableHolder.SORT_NOTE;  
		}
		// first store the selected items
		Vector selectedRows = getSelectedRows();
		// sort
		resort();
		// re-establish the selected items
		reselectRows(selectedRows);
	}
	// determine whether a column is able to be sorted - all columns are sortable
	public boolean isColumnSortable(String columnName)
	{
		return true;
	}
	// is the model currently sorting
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
			return true;
		else
			return false;
	}
	// A class for holding the real information. This will allow us to
	// sort by any column
	public class TestDataTableHolder
	{
		// constants for sorting columns
        public static final int SORT_DATE = 0;
		public static final int SORT_PROT = 1;
		public static final int SORT_BF = 2;
		public static final int SORT_SCC = 3;
		public static final int SORT_MLM = 4;
		public static final int SORT_LNSC = 5;
		public static final int SORT_FREQ = 6;
		public static final int SORT_NOTE = 7;

		// actual test data
		public MilkTestRecord value = null;

		public TestDataTableHolder(Object item)
		{
			value = (MilkTestRecord)item;
			// Totals accumulate as each holder is built, so a second call to populateInitialData
			// adds the same records to the table totals again; they are never reset.
			updateTotals(m_tableTotals);
		}
		// update the total information
		public void updateTotals(Hashtable valueTable)
		{			
            RanchManagerApplication.getApplicationFrame().getCurrentYear();	  
            
            new DecimalFormat("#.#");

			// SCC
			if (!value.getSCC().trim().equals(""))
			{
				double[] values = (double[])valueTable.get(getColumnName(SORT_SCC));
				if (values == null) {
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				// A non-numeric SCC is skipped entirely, since the count is only bumped after the
				// parse succeeds.
				try
				{
					values[0] += (Double.parseDouble(value.getSCC()));
					values[1] += 1;
					// The array is stored under the localized SCC column name, so readers of the
					// totals must look it up by that same label.
					valueTable.put(getColumnName(SORT_SCC), values);
				}
				catch (Throwable e)
				{

				}
			}	
		}
		// return the string representation of this - will return a piece of this
		// value depending upon the column being sorted on
		public String toString()
		{
			// The NUL delimiter sorts below any printable character, so a shorter key compares
			// before a longer one that shares its prefix.
			String delim = "\0";
            // Zero padding makes numbers sort as text in numeric order: 12.5 becomes
            // "0000000012.5", which sorts after "0000000009.8".
            NumberFormat nfQTY = new DecimalFormat("0000000000.#");
            NumberFormat nfInteger = new DecimalFormat("000000.#");
			try
			{
				switch(m_sortMember)
				{
                    case (SORT_DATE):
                        return value.getDate() + delim + value.getTimestamp() + delim;
					case (SORT_PROT):
						// Ties on the sorted column fall back to the timestamp, and for most
						// columns to the date first, so the order stays stable.
						return nfQTY.format(Double.parseDouble(value.getProteinWeight())) + delim + value.getTimestamp() + delim;
					case (SORT_BF):
						return nfQTY.format(Double.parseDouble(value.getButterFatWeight())) + delim + value.getTimestamp() + delim;
					case (SORT_SCC):
						return nfQTY.format(Double.parseDouble(value.getSCC())) + delim + value.getDate() + delim + value.getTimestamp() + delim;
					case (SORT_MLM):
						return value.getMLM() + delim + value.getDate() + delim + value.getTimestamp() + delim;
					case (SORT_LNSC):
						return value.getLNSC() + delim + value.getDate() + delim + value.getTimestamp() + delim;
					case (SORT_FREQ):
						return nfInteger.format(value.getFrequency()) + delim + value.getDate() + delim + value.getTimestamp() + delim;
					case (SORT_NOTE):
						String str = "*";
						if (value.getNotes().trim().equals(""))
							str = " ";
						return str + delim + value.getDate() + delim + value.getTimestamp() + delim;
					default:
						return "";
				}
			}
			catch (Throwable exc)
			{
				// If a value cannot be parsed as a number, the key is the bare timestamp, which
				// sorts among the padded keys by its text alone.
				return value.getTimestamp() +"";
			}
			
		}
	}
	// this table model HAS totals
	public boolean hasTotalsSupport()
	{
		return true;
	}
	// get the table totals
	public Hashtable getTableTotals()
	{
		return m_tableTotals;
	}
	
	// get total information for the selected rows
	public Hashtable getSelectedTotals()
	{
		// Selected totals are built in a new table, so the running table totals are not changed.
		Vector selectedRows = getSelectedRows();
		if ((selectedRows != null) && (selectedRows.size() > 0))
		{
			Hashtable totals = new Hashtable();
			for (int idx = 0; idx < selectedRows.size(); idx++)
			{
				((TestDataTableHolder)selectedRows.get(idx)).updateTotals(totals);
			}
			return totals;
		}

		return null;
	}
	// return a vector of the holders of all of the selected rows
	protected Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5,3);
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			// Indexes come from the JTable, so they assume the view row order matches the model
			// order with no sorter or filter in between.
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}
	// reselect the rows in the selectedRows vector - this will perform the
	// opposite function of getSelectedRows()
	protected void reselectRows(Vector selectedRows)
	{
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++)
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
					rows[idx] = idx1;
		if (rows.length == 0)
			m_table.clearSelection();
		else
		{
			// reset the selection
			ListSelectionModel selectionModel = m_table.getSelectionModel();

			for (int idx = 0; idx < rows.length; idx++)
			{
				// The first row replaces any old selection; the rest are added one at a time
				// because the rows need not be adjacent.
				if (idx == 0)
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
	}
	// return the help id associated with the columns of this table
	public String getHelpID(int column)
	{
		return null;
	}
	// return the relative width of the column
	public int getColumnWidth(int column, int pageWidth)
	{
        switch (column)
        {
            case 0:
                // The first column gets -1 and all others -2, as relative widths for printing.
                return -1;
            default:
                return -2;
        }
	}

	// instance variables
	private Vector m_tableChangeListeners = null;
	// the table on which the data is being displayed
	private JTable m_table = null;
	// the sorted holders of the milk test records shown in this table
	private SortedVector m_sortedData = null;
	// the current sorting information
	private int m_sortDirection = 2;
	/**
	 * By default the table sorts descending by date.
	 */
	private int m_sortMember = TestDataTableHolder.SORT_DATE;
	// cumulative totals for the table
	private Hashtable m_tableTotals = new Hashtable();          
	
	private LactationRecord m_lactationRecord = null;
		
}
