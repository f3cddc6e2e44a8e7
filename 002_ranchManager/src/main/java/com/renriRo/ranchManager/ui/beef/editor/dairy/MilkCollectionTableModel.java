/*
 * Presents a lactation record's milk records as a read-only, seven-column Swing table model that
 * can be re-sorted on any column and reports weight totals. The constructor wraps each record in a
 * MilkDataTableHolder, and each holder's constructor also adds that record's milk and sample
 * weights into the shared m_tableTotals table. A sort change rebuilds m_sortedData from the
 * holders, ordered by the key string each holder builds for the current m_sortMember, and then
 * notifies the listeners. The attached JTable's selection is captured before each re-sort and
 * restored afterwards by object identity. Every cell's value is the whole MilkRecord of its row,
 * not a single field.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkRecord;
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

public class MilkCollectionTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Holds the registered listeners, which are notified only through fireTableChangeEvent after a
	 * re-sort.
	 */
	private Vector m_tableChangeListeners = null;
	/**
	 * Selection is read from and written back to this table around every re-sort, so it must be
	 * non-null before any sort call.
	 */
	private JTable m_table = null;

	/**
	 * Holds MilkDataTableHolder wrappers, not bare MilkRecords; a row index is a position in this
	 * vector.
	 */
	private SortedVector m_sortedData = null;
	/**
	 * 0 means no sort, 1 ascending and 2 descending, as handled in setSortDirection and resort; it
	 * starts at descending.
	 */
	private int m_sortDirection = 2;
	/**
	 * A column index from 0 to 6, matching the MilkDataTableHolder SORT_ constants, that picks
	 * which field leads each holder's key.
	 */
	private int m_sortMember = 0;

	/**
	 * Keyed by localized column name; each value is a double[2] holding {sum, count}. It is
	 * initialised at declaration because the holders created from the constructor write into it.
	 */
	private Hashtable m_tableTotals = new Hashtable();

	public MilkCollectionTableModel(JTable table, LactationRecord lactationRecord)
	{
		m_table = table;

		m_lactationRecord = lactationRecord;
		// A null record is replaced by an empty one, so getMilkRecords can still be called below.
		if(m_lactationRecord == null)
			m_lactationRecord = new LactationRecord();

		// This vector will hold our listeners
		m_tableChangeListeners = new Vector<>(5, 3);
		m_sortedData = new SortedVector();
		Vector milkRecords = m_lactationRecord.getMilkRecords();
		Vector data = new Vector<>(milkRecords.size()+1, 3);

		for(int i=0; i< milkRecords.size(); i++)
		{
			data.add(milkRecords.elementAt(i));
		}

		populateInitialData(data);
	}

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
		return 7;
	}

	public int getRowCount()
	{
		return m_sortedData.size();
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public Class getColumnClass(int col)
	{
	    return MilkRecord.class;
	}

	public Object getValueAt(int row, int col)
	{
		// The row indexes the current sorted order; col is ignored, so all seven columns yield the
		// same record.
		MilkDataTableHolder itemHolder = (MilkDataTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}

	public String getColumnName(int column)
	{
		// Return columns in desired order
		if(column == 0)
			return UIConstants.loadString("S_DATE_LABEL");
		if(column == 1)
			return UIConstants.loadString("S_START_TIME_LABEL");
		if(column == 2)
			return UIConstants.loadString("S_END_TIME_LABEL");
		if(column == 3)
			return UIConstants.loadString("S_MILK_WEIGHT_LABEL");
		if(column == 4)
			return UIConstants.loadString("S_FEED_USED_LABEL");
		if(column == 5)
			return UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL");
		if(column == 6)
			return UIConstants.loadString("S_NOTE_LABEL");

		// Any column outside 0 to 6 gets this placeholder header.
		return "-?-";
	}

	public void populateInitialData(Vector data)
	{
		if(m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();
		for(int i=0; i<data.size(); i++)
		{
			MilkRecord item = (MilkRecord)data.elementAt(i);
			MilkDataTableHolder milkDataHolder = new MilkDataTableHolder(item);
			// Creating the holder also adds this record's weights into m_tableTotals.
			m_sortedData.addSortedElement(milkDataHolder);
		}

	}

	public void setSortDirection(int direction)
	{
		// Repeating the current direction does nothing; direction 0 is stored without re-sorting,
		// so the rows keep their present order.
		if(direction != m_sortDirection)
		{
			m_sortDirection = direction;
			Vector selectedRows = null;

			switch(m_sortDirection)
			{
			case 0: // No sort
				break;

			case 1: // Sort Ascending
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);

			case 2: // Sort Descending
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
			}
		}
	}

	public int getSortDirection()
	{
		return m_sortDirection;
	}

	public void setSortingColumn(String columnName)
	{
		// Matches on the localized header text. A name that matches no header leaves m_sortMember
		// unchanged, but the rows are still re-sorted.
		if(getColumnName(0).equals(columnName))
			m_sortMember = 0; // Date

		else if(getColumnName(1).equals(columnName))
			m_sortMember = 1; // Start Time

		else if(getColumnName(2).equals(columnName))
			m_sortMember = 2; // End Time

		else if(getColumnName(3).equals(columnName))
			m_sortMember = 3; // Milk Weight

		else if(getColumnName(4).equals(columnName))
			m_sortMember = 4; // Feed Used

		else if(getColumnName(5).equals(columnName))
			m_sortMember = 5; // Sample Weight

		else if(getColumnName(6).equals(columnName))
			m_sortMember = 6; // Notes

		// Selected holders are captured before the order changes, because row indices are no
		// longer valid after it.
		Vector selectedRows = getSelectedRows();

		resort();
		reselectRows(selectedRows);
	}

	/** Returns false if the column cannot be sorted */
    public boolean isColumnSortable(String columnName)
    {
    	return true;
    }

	public boolean isSorting()
	{
		if(m_sortDirection != 0)
			return true;
		return false;
	}

	public void setValueAt(Object value, int row, int col){ }
	public void updateObject(Object value){}
	public void insertObject(Object object){}
	public void deleteRows(int rows[]){}
	public Vector getNewItems(){return null;}
	public Vector getDeletedItems(){return null;}
	public Vector getUpdatedItems(){return null;}

	/**
	 * Returns the records in their current display order.
	 */
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size()+1);
		for(int i=0; i<m_sortedData.size(); i++)
		{
			results.add(((MilkDataTableHolder)m_sortedData.get(i)).value);
		}
		return results;
	}

	public Object getObjectAt(int row)
	{
		return ((MilkDataTableHolder)m_sortedData.elementAt(row)).value;
	}

	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int i = 0; i < m_tableChangeListeners.size(); i++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(tableModelEvent);
		}
	}

	protected void resort()
	{
		// Sort ascending = 1  Descending = 2
		SortedVector newSortedData;
		// For direction 2 the rows are first ordered as for ascending and then copied in reverse,
		// so A, B, C is stored as C, B, A. Direction 0 changes nothing and only fires the event.
		if(m_sortDirection == 1)
		{
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if(m_sortDirection == 2)
		{
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			// Reverse the order of the vector
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for(int i=0; i<size; i++)
			{
				// A plain add keeps the reversed order instead of placing the element by its key.
				newSortedData.add(m_sortedData.elementAt(size - i - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;

		}
		fireTableChangeEvent();
	}

	protected Vector getSelectedRows()
	{
		// View row indices are used directly as positions in m_sortedData.
		int selectedRows[] = m_table.getSelectedRows();
		Vector elements = new Vector(5, 3);
		for(int i=0; (selectedRows != null) && (i<selectedRows.length); i++)
		{
			elements.addElement(m_sortedData.elementAt(selectedRows[i]));
		}
		return elements;
	}

	protected void reselectRows(Vector selectedEntries)
	{
		int selectedRows[] = new int[selectedEntries.size()];
		for(int i=0; i<selectedEntries.size(); i++)
		{
			for(int j=0; j<m_sortedData.size(); j++)
			{
				// Identity comparison works because resort moves the same holder objects into the
				// new vector.
				if(selectedEntries.elementAt(i) == m_sortedData.elementAt(j))
					selectedRows[i] = j;
			}
		}

		if(selectedRows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for(int i=0; i<selectedRows.length; i++)
			{
				// The first index replaces the existing selection and later ones are added to it,
				// so the new selection is exactly the former entries.
				if(i==0)
					selectionModel.setSelectionInterval(selectedRows[i], selectedRows[i]);
				else
					selectionModel.addSelectionInterval(selectedRows[i], selectedRows[i]);
			}
		}
		else
		{
			// If nothing was selected before the sort, the selection is cleared.
			m_table.clearSelection();
		}
	}

	/** Gives a local column identifier that represents the purpose of the column */
	public String getHelpID(int column)
	{
		return null;
	}

	/** Gives an absolute weight for the column so this model can measure amount of data. */
	public int getColumnWidth(int column, int pageWidth)
	{
		// Only Feed Used returns -1; every other column, and any unknown index, returns -2.
		switch(column)
		{
			case 0: // Date
				return -2;
			case 1: // Start Time
				return -2;
			case 2: // End Time
				return -2;
			case 3: // Weight
				return -2;
			case 4: // Feed Used
				return -1;
			case 5: // Sample Weight
				return -2;
			case 6: // Notes
				return -2;
		}// end switch

		return -2;
	}

	public class MilkDataTableHolder
	{
		public MilkRecord value = null;
		public static final int SORT_DATE = 0;
		public static final int SORT_START_TIME = 1;
		public static final int SORT_END_TIME = 2;
		public static final int SORT_WEIGHT = 3;
		public static final int SORT_FEED = 4;
		public static final int SORT_SAMPLE_WEIGHT = 5;
		public static final int SORT_NOTES = 6;

		public MilkDataTableHolder(Object item)
		{
			value = (MilkRecord)item;
			// Each holder constructed adds its values once to the shared table totals.
			updateTotals(m_tableTotals);
		}

		public void updateTotals(Hashtable valueTable)
		{
			// Update the table totals with this item
			// The key is the column names
        	int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DecimalFormat formatter = new DecimalFormat("#.#");
			// A blank weight is skipped. A non-numeric weight fails to parse, the exception is
			// caught, and the entry is left unchanged. For example, weights "12.5" and "10" give
			// {22.5, 2}.
			if(!value.getMilkWeight().trim().equals(""))
			{
				double[] values = (double[])valueTable.get(getColumnName(3));
				if(values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try
				{
					// The parse runs before the count is incremented, so a failed parse leaves the
					// sum and the count in step.
					values[0] += Double.parseDouble(value.getMilkWeight());
					values[1] += 1;
					valueTable.put(getColumnName(3), values);
				} catch(Throwable exc){}
			}

			if(!value.getSampleWeight().trim().equals(""))
			{
				double values[] = (double[])valueTable.get(getColumnName(5));
				if(values == null)
				{
					values = new double[2];
					values[0] = 0;
					values[1] = 0;
				}
				try
				{
					values[0] += Double.parseDouble(value.getSampleWeight());
					values[1] += 1;
					valueTable.put(getColumnName(5), values);
				} catch(Throwable exc){}
			}
		}

		public String toString()
		{
			String str = "";

			// Sort key: the sorted column's value, then further fields and the
			// timestamp, each terminated by \0. Numbers are zero-padded so they
			// compare correctly as strings.

			NumberFormat numFormat = new DecimalFormat("0000000000.#");
			// The ten-digit pattern pads the integer part, so 95 becomes "0000000095" and sorts
			// before "0000000120", whereas "95" sorts after "120" as a plain string.
			try
			{
			// Each key ends with the timestamp, so records whose leading fields are equal still
			// get distinct keys.
			switch(m_sortMember)
			{
			case SORT_DATE:
				// Sort by Date
				return value.getDate() + "\0" +
				value.getStartTime() + "\0" + value.getTimestamp() + "\0";

			case SORT_START_TIME:
				// Sort by Start Time
				return value.getStartTime() + "\0" + value.getTimestamp() + "\0";

			case SORT_END_TIME:
				// Sort by End Time
				return value.getEndTime() + "\0" + value.getTimestamp() + "\0";

			case SORT_WEIGHT:
				return numFormat.format(Double.parseDouble(value.getMilkWeight())) + "\0" +
				value.getDate() + "\0" + value.getTimestamp() + "\0";

			case SORT_FEED:
				// The feed key joins the type, quantity and units with a backslash before the date
				// and timestamp.
				return value.getFeedEvent().getFeedType() + "\\" +
				value.getFeedEvent().getQuantity() + "\\" +
				value.getFeedEvent().getFeedUnits() + "\0"  +
				value.getDate() + "\0" + value.getTimestamp() + "\0";

			case SORT_SAMPLE_WEIGHT:
				return numFormat.format(Double.parseDouble(value.getSampleWeight())) + "\0" +
				value.getDate() + "\0" + value.getTimestamp() + "\0";

			case SORT_NOTES:
				// The notes key only separates records with notes ("*") from blank ones (" ");
				// after that, records are ordered by date.
				String asterisk = "*";
				if(value.getNotes().trim().equals(""))
					asterisk = " ";
				str = asterisk + "\0" + value.getDate() + "\0" + value.getTimestamp() + "\0";
				return str;
			}
			}catch(Throwable exc){return value.getTimestamp()+"";}
			// This is reached only when m_sortMember is outside 0 to 6. An exception, such as a
			// non-numeric weight, instead yields the timestamp alone.
			return "";
		}

	}// end MilkDataTableHolder

	/**
	 ** TableTotals methods
	 **/

	public boolean hasTotalsSupport()
	{
		return true;
	}// end hasTotalsSupport

	public Hashtable getTableTotals()
	{
		// Returns the live table, not a copy, and it grows with every holder created.
		return m_tableTotals;
	}

	public Hashtable getSelectedTotals()
	{
		// These are the holder objects of the selected rows, totalled into a fresh table.
		Vector rows = getSelectedRows();
		if (rows != null && rows.size()>0)
		{
			Hashtable selectedItems = new Hashtable();
			for (int i=0; i<rows.size(); i++)
				((MilkDataTableHolder)rows.get(i)).updateTotals(selectedItems);
			return selectedItems;
		}
		else
		{
			// Returns null rather than an empty table when nothing is selected.
			return null;
		}
	}

	private LactationRecord m_lactationRecord = null;

}// end MilkCollectionTableModel
