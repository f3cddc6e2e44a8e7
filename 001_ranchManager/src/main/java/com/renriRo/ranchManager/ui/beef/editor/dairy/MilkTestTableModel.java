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

/** Table model listing the milk test records of a lactation */
public class MilkTestTableModel
	implements RanchManagerTableModel, PrintableTableModel
{
	// --------------------------------------------------------------------------------------------
	// Private data
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	// Sort direction: 0 = none, 1 = ascending, 2 = descending
	private int m_sortDirection = 2;
	private int m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_DATE;
	private Hashtable m_tableTotals = new Hashtable();

	private LactationRecord m_lactationRecord = null;

	// --------------------------------------------------------------------------------------------
	// Constructors
	public MilkTestTableModel (JTable newTable, LactationRecord newRecord)
	{
		super();
		m_table = newTable;
		m_lactationRecord = newRecord;
		// A null lactation is replaced by an empty one, so the model always has a record to read
		// and starts with zero rows.
		if (m_lactationRecord == null)
		{
			m_lactationRecord = new LactationRecord ();
		}
		m_tableChangeListeners = new Vector (5, 3);
		m_sortedData = new SortedVector();

		// Update the holders
		Vector oldData = m_lactationRecord.getTestRecords();
		// The test records are copied into a new vector so that the model's holders never alias
		// the lactation's own list; one spare slot is reserved.
		Vector newData = new Vector (oldData.size()+1, 3);
		for (int i=0; i<oldData.size(); i++)
		{
			newData.add (oldData.elementAt(i));
		}
		this.populateInitialData (newData);
	}

	// --------------------------------------------------------------------------------------------
	// Implementation of RanchManagerTableModel interface
	/** Add a listener that is notified of table changes */
	public void addTableModelListener (TableModelListener listener)
	{
		m_tableChangeListeners.addElement (listener);
	}

	public void removeTableModelListener (TableModelListener listener)
	{
		m_tableChangeListeners.removeElement (listener);
	}

	/** @return the number of columns in my table */
	public int getColumnCount()
	{
		// This count must match the eight names in getColumnName and the SORT_ constants, since
		// those constants are used as column indexes.
		return 8;
	}

	/** Return the number of rows in the table */
	public int getRowCount ()
	{
		return m_sortedData.size();
	}

	/** Determine if the cell is editable or not */
	public boolean isCellEditable (int row, int col)
	{
		return false;
	}

	/** Get the class corresponding to a given column */
	public Class getColumnClass (int col)
	{
		// Every column reports the record class, and getValueAt returns the whole record, so the
		// renderer chooses which field to show for each column.
		return MilkTestRecord.class;
	}

	/** @param row is the row of interest
	  * @param col is the column of interest
	  * Get the value of a given cell.
	  */
	public Object getValueAt (int row, int col)
	{
		TestDataTableHolder holder =
			(TestDataTableHolder)m_sortedData.elementAt(row);
		return holder.value;
	}

	public String getColumnName (int col)
	{
		if (col == 0) return UIConstants.loadString("S_DATE_LABEL");
		else if (col == 1) return UIConstants.loadString("S_PROT_PERCENT_LABEL");
		else if (col == 2) return UIConstants.loadString("S_BF_PERCENT_LABEL");
		else if (col == 3) return UIConstants.loadString("S_SCC_ABR_LABEL");
		else if (col == 4) return UIConstants.loadString("S_MLM_ABR_LABEL");
		else if (col == 5) return UIConstants.loadString("S_LNSC_ABR_LABEL");
		else if (col == 6) return UIConstants.loadString("S_FREQ_LABEL");
		else if (col == 7) return UIConstants.loadString("S_NOTE_LABEL");
		return "-?-";
	}

	/** Set the data in the table model.
	  * @param newData is the vector of data objects for the table model.
	  * This will override any existing data in the model.
	  */
	public void populateInitialData (Vector newData)
	{
		if (m_sortedData != null)
		{
			// Remove existing data, but do so without listeners
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		for (int i=0; i<newData.size(); i++)
		{
			MilkTestRecord theRecord =
				(MilkTestRecord)newData.elementAt(i);
			TestDataTableHolder holder =
				new TestDataTableHolder (theRecord);
			m_sortedData.addSortedElement (holder);
		}
	}

	/** Set the direction of sorting for the model. */
	public void setSortDirection (int direction)
	{
		if (direction == m_sortDirection)
		{
			// Direction already there
			return;
		}
		m_sortDirection = direction;
		switch (m_sortDirection)
		{
			// Any unknown direction is handled the same as 0: it is stored, but the rows are not
			// re-sorted.
			default:
			case 0:
			{
				// Nothing to do
				return;
			}
			// This case falls through into case 2, so resort and reselect run twice. resort reads
			// m_sortDirection, so both passes sort in the same direction.
			case 1:
			{
				// Sort ascending - rebuild the sorted
				Vector selected = this.getSelectedRows();
				this.resort();
				this.reselectRows (selected);
			}
			case 2:
			{
				// Resort descending
				Vector selected = this.getSelectedRows();
				this.resort();
				this.reselectRows (selected);
				break;
			}
			
		}
	}

	/** Get the direction of sorting for the model at the moment. */
	public int getSortDirection ()
	{
		return m_sortDirection;
	}

	/** Set the sorting column */
	public void setSortingColumn (String columnHeader)
	{
		// The header text is matched against localized column names, and the SORT_ constants
		// double as column indexes. An unmatched header keeps the previous sort member but still
		// re-sorts.
		if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_DATE).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_DATE;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_PROT).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_PROT;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_BF).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_BF;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_SCC).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_SCC;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_MLM).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_MLM;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_LNSC).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_LNSC;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_FREQ).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_FREQ;
		}
		else if (this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_NOTE).equals(columnHeader))
		{
			m_sortMember = MilkTestTableModel.TestDataTableHolder.SORT_NOTE;
		}

		// Perform the resort
		Vector selected = this.getSelectedRows();
		this.resort();
		this.reselectRows (selected);
	}

	/** Determine if a given column is sortable */
	public boolean isColumnSortable (String columnHeader)
	{
		return true;
	}

	/** Returns true if the table sorting/filtering is active
	  * and the rows no longer match a direct correspondence to the
	  * data in the current beef animals.  Any editing which takes
	  * advantage of the row position should be disabled when this is active.
	  */
	public boolean isSorting ()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}
		return false;
	}

	/** Inserting is not supported by this model. */
	public void insertObject (Object newObject)
	{
		
	}

	/** Editing cells is not supported by this model. */
	public void setValueAt (Object newValue, int row, int col)
	{
	}

	/** Updating objects is not supported by this model. */
	public void updateObject (Object newObject)
	{
	}

	/** Delete the given array of rows */
	public void deleteRows (int [] rows)
	{
	}

	/** @return the set of new items */
	public Vector getNewItems()
	{
		return null;
	}

	/** @return the set of deleted items */
	public Vector getDeletedItems()
	{
		return null;
	}

	/** @return the array of updated items */
	public Vector getUpdatedItems()
	{
		return null;
	}

	/** @return a vector of all of the items */
	public Vector getAllItems()
	{
		Vector allObjects = new Vector (m_sortedData.size()+1);
		for (int i=0; i<m_sortedData.size(); i++)
		{
			TestDataTableHolder theHolder =
				(TestDataTableHolder)m_sortedData.get(i);
			allObjects.add (theHolder.value);
		}
		return allObjects;
	}

	/** Return a data object at a given row */
	public Object getObjectAt (int row)
	{
		TestDataTableHolder holder =
			(TestDataTableHolder)m_sortedData.elementAt(row);
		return holder.value;
	}

	// --------------------------------------------------------------------------------------------
	// Custom implementation

	/** Fire a table change event to all of the change listeners */
	protected void fireTableChangeEvent ()
	{
		TableModelEvent newEvent = new TableModelEvent (this);
		for (int i=0; i<m_tableChangeListeners.size(); i++)
		{
			TableModelListener listener =
				(TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged (newEvent);
		}
	}

	/** Resort the table */
	protected void resort ()
	{
		if (m_sortDirection == 1)
		{
			// Sort ascending
			SortedVector asc = new SortedVector();
			asc.addSortedElements (m_sortedData);
			m_sortedData = asc;
		}
		else if (m_sortDirection == 2)
		{
			// Sort descending: sort, then reverse the order
			SortedVector desc = new SortedVector();
			// Descending order is built by sorting ascending and then copying the result in
			// reverse. For three rows, index i takes element 3-i-1, which gives 2, 1, 0.
			desc.addSortedElements (m_sortedData);
			m_sortedData = desc;
			desc = new SortedVector();
			int theSize = m_sortedData.size();
			for (int i=0; i<theSize; i++)
			{
				desc.add(m_sortedData.elementAt(theSize-i-1));
			}
			m_sortedData = desc;
			desc = null;
		}
		// Listeners are notified even when the direction is 0 and the order is unchanged.
		this.fireTableChangeEvent();
	}

	/** Return a vector of the selected rows that are currently selected */
	protected Vector getSelectedRows ()
	{
		// Find the rows now selected
		int [] selectedRows = m_table.getSelectedRows();
		Vector selectedItems = new Vector (5,3);
		for (int i=0; selectedRows!=null&&i<selectedRows.length; i++)
		{
			// Row indexes come from the JTable. They map directly to m_sortedData only while the
			// table view itself is not sorting or filtering.
			selectedItems.addElement(m_sortedData.elementAt(selectedRows[i]));
		}
		return selectedItems;
	}

	/** Reselect the rows represented by selected rows */
	protected void reselectRows (Vector selectedItems)
	{
		int [] rowsToSelect = new int [selectedItems.size()];
		for (int i=0; i<selectedItems.size(); i++)
		{
			for (int j=0; j<m_sortedData.size(); j++)
			{
				// Holders are matched by identity, not equality, because the same holder objects
				// are carried across a re-sort.
				if (selectedItems.elementAt(i) == m_sortedData.elementAt(j))
				{
					rowsToSelect[i] = j;
				}
			}
		}
		if (rowsToSelect.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int i=0; i<rowsToSelect.length; i++)
			{
				if (i==0)
				{
					// The first interval replaces the old selection, and the later calls add to
					// it, so no stale rows stay selected.
					selectionModel.setSelectionInterval(rowsToSelect[i], rowsToSelect[i]);
				}
				else
				{
					selectionModel.addSelectionInterval(rowsToSelect[i], rowsToSelect[i]);
				}
			}
		}
		else
		{
			// Nothing selected
			m_table.clearSelection();
		}
	}

	// --------------------------------------------------------------------------------------------
	// Implementation of PrintableTableModel interface
	/** @return the help ID key that corresponds to the column index given */
	public String getHelpID (int theCol)
	{
		return null;
	}

	/** Get the column width for generating printable column width info */
	public int getColumnWidth (int theCol, int fullWidth)
	{
		switch (theCol)
		{
			// The date column returns -1 and every other column returns -2. These values are width
			// codes interpreted by the print code.
			case TestDataTableHolder.SORT_DATE:
			{
				return SHARE_REMAINING_WIDTH;
			}
			case TestDataTableHolder.SORT_PROT:
			case TestDataTableHolder.SORT_BF:
			case TestDataTableHolder.SORT_SCC:
			case TestDataTableHolder.SORT_MLM:
			case TestDataTableHolder.SORT_LNSC:
			case TestDataTableHolder.SORT_FREQ:
			case TestDataTableHolder.SORT_NOTE:
			{
				return SIZE_TO_COLUMN_NAME;
			}
		}
		return SIZE_TO_COLUMN_NAME;
	}

	// --------------------------------------------------------------------------------------------
	// Private utility classes
	// Row data holder
	public class TestDataTableHolder
	{
		// ---------------------------------------------------------------------------------------
		// Data

		/** The sort keys */
		public static final int SORT_DATE = 0;
		public static final int SORT_PROT = 1;
		public static final int SORT_BF = 2;
		public static final int SORT_SCC = 3;
		public static final int SORT_MLM = 4;
		public static final int SORT_LNSC = 5;
		public static final int SORT_FREQ = 6;
		public static final int SORT_NOTE = 7;

		/** The actual value object */
		public MilkTestRecord value = null;

		// ---------------------------------------------------------------------------------------
		// Constructors
		public TestDataTableHolder (Object data)
		{
			value = (MilkTestRecord)data;
			// Every holder adds its SCC to the shared totals as it is built, so rebuilding the
			// rows without clearing m_tableTotals counts each record again.
			this.updateTotals (m_tableTotals);
		}

		/** Update a table totals object with the values in me */
		public void updateTotals (Hashtable totalsTable)
		{
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DecimalFormat numberFormat = new DecimalFormat ("#.#");

			// SCC
			if (value.getSCC().trim().equals("") == false)
			{
				// Totals are keyed by the localized column name, and each entry holds the running
				// sum at index 0 and the count at index 1. For example, SCC values 200 and 300
				// give {500.0, 2.0}.
				double values [] = (double [])totalsTable.get (MilkTestTableModel.this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_SCC));
				if (values == null)
				{
					values = new double [2];
					values [0] = 0.0;
					values [1] = 0.0;
				}
				// A non-numeric SCC throws before either slot changes, so the sum and the count
				// stay in step and that record is left out of both.
				try
				{
					values [0] += Double.parseDouble(value.getSCC());
					values [1] += 1.0;
					totalsTable.put (MilkTestTableModel.this.getColumnName(MilkTestTableModel.TestDataTableHolder.SORT_SCC), values);
				}
				catch (Throwable exc)
				{
					// Skip it
				}
			}
		}

		/** Determine and return a usable toString() for the object */
		public String toString ()
		{
			NumberFormat bigFormat = new DecimalFormat("0000000000.#");
			try
			{
				// SortedVector orders holders by this string, so every key must compare correctly
				// as text. Numbers are zero-padded to ten integer digits so that 9 sorts before
				// 10, and the timestamp is appended to break ties between equal values.
				switch (m_sortMember)
				{
					case TestDataTableHolder.SORT_DATE:
						return value.getDate()+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_PROT:
						return bigFormat.format(DecimalFormat.getNumberInstance().parse(value.getProtienPercent()).doubleValue())+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_BF:
						return bigFormat.format(DecimalFormat.getNumberInstance().parse(value.getButterFatPercent()).doubleValue())+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_SCC:
						return bigFormat.format(Double.parseDouble(value.getSCC()))+"\0"+value.getDate()+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_MLM:
						return value.getMLM()+"\0"+value.getDate()+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_LNSC:
						return value.getLNSC()+"\0"+value.getDate()+"\0"+value.getTimestamp()+"\0";
					case TestDataTableHolder.SORT_FREQ:
					{
						NumberFormat numberFormat = new DecimalFormat ("000000.#");
						return numberFormat.format(value.getFrequency())+"\0"+value.getDate()+"\0"+value.getTimestamp()+"\0";
					}
					case TestDataTableHolder.SORT_NOTE:
					{
						String val = "*";
						// Notes sort only on whether any note exists: "*" when there is one, a
						// space when there is none.
						if (value.getNotes().trim().equals(""))
						{
							val = " ";
						}
						return val+"\0"+value.getDate()+"\0"+value.getTimestamp()+"\0";
					}
					default:
						return "";
				}
			}
			catch (Throwable exc)
			{
				// Unable to parse something, nothing we can do
			}
			// If parsing fails, for example on a protein or butter fat percent shown as "-", the key falls
			// back to the bare timestamp, so those rows sort among themselves by time only.
			return value.getTimestamp()+"";
		}
	}

	// --------------------------------------------------------------------------------------------
	// Automatic total support
	/** @return true if this model has totals support */
	public boolean hasTotalsSupport ()
	{
		return true;
	}

	/** @return a Hashtable containing the total values for all rows in the list */
	public Hashtable getTableTotals()
	{
		return m_tableTotals;
	}

	/** @return a Hashtable containing the total items for the selected rows */
	public Hashtable getSelectedTotals()
	{
		// Selected totals go into a new table, so the totals for all rows are left untouched. With
		// no selection this returns null rather than an empty table.
		Vector selected = this.getSelectedRows();
		if (selected == null || selected.size() == 0)
		{
			return null;
		}

		Hashtable allSelectedItems = new Hashtable();
		for (int i=0; i<selected.size(); i++)
		{
			((TestDataTableHolder)selected.get(i)).updateTotals (allSelectedItems);
		}
		return allSelectedItems;
	}
}
