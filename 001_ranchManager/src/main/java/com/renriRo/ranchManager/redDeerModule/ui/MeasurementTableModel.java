package com.renriRo.ranchManager.redDeerModule.ui;

import com.renriRo.ranchManager.redDeerModule.data.RedDeerMeasurementData;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model listing the measurements of one red deer, one row per measurement, with every
 * column returning the whole RedDeerMeasurementData so that MeasurementTableCellRenderer chooses what to show:
 * measurement date, harvest method, velvet, grand total and net total score.
 */
public class MeasurementTableModel implements RanchManagerTableModel
{
	public static final int COL_DATE = 0;
	public static final int COL_HARVEST_METHOD = 1;
	public static final int COL_VELVET = 2;
	public static final int COL_GRAND_TOTAL = 3;
	public static final int COL_NET_TOTAL_SCORE = 4;

	public MeasurementTableModel(JTable table, RedDeerMeasurementData[] data)
	{
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		// The extra 1 keeps the capacity above zero when the array is empty.
		Vector initialData = new Vector(data.length + 1);
		for (int idx = 0; idx < data.length; idx++)
		{
			initialData.add(data[idx]);
		}
		populateInitialData(initialData);
	}

	public boolean hasTotalsSupport()
	{
		return false;
	}

	public Hashtable getTableTotals()
	{
		return null;
	}

	public Hashtable getSelectedTotals()
	{
		return null;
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
		return 5;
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
		return RedDeerMeasurementData.class;
	}

	public Object getValueAt(int row, int col)
	{
		// Every column of a row yields the same measurement; the renderer picks the field.
		return ((MeasurementTableHolder)m_sortedData.elementAt(row)).value;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case COL_DATE:
				return title("S_MEASURE_DATE_LABEL");
			case COL_HARVEST_METHOD:
				return title("S_HARVEST_METHOD_LABEL");
			case COL_VELVET:
				return title("S_VELVET_LABEL");
			case COL_GRAND_TOTAL:
				return title("S_GRAND_TOTAL_LABEL");
			case COL_NET_TOTAL_SCORE:
				return title("S_NET_TOTAL_SCORE_LABEL");
		}
		// Any column outside 0 to 4 gets this placeholder title.
		return "-?-";
	}

	/** A label text without its trailing colon, used as a column title. */
	protected static String title(String key)
	{
		// Trimming first means a trailing colon is dropped even with spaces after it, so "Velvet:
		// " becomes "Velvet".
		String text = UIConstants.loadString(key).trim();
		if (text.endsWith(":"))
		{
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/**
	 * Rebuilds the rows from the measurements in data. No change event is fired here.
	 */
	public void populateInitialData(Vector data)
	{
		m_sortedData.removeAllElements();
		for (int idx = 0; idx < data.size(); idx++)
		{
			m_sortedData.addSortedElement(new MeasurementTableHolder(data.get(idx)));
		}
		resort();
	}

	public void setSortDirection(int direction)
	{
		// Setting the same direction again does nothing, and no change event is fired.
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;
			// The selection is saved as row objects because resorting moves rows to new indexes.
			Vector selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
		}
	}

	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * Matches on the column title; an unknown name keeps the current sort column but still
	 * resorts.
	 */
	public void setSortingColumn(String columnName)
	{
		for (int idx = 0; idx < getColumnCount(); idx++)
		{
			// The name must be a title as returned by getColumnName. If two titles are equal, the
			// last matching column wins.
			if (getColumnName(idx).equals(columnName))
			{
				m_sortMember = idx;
			}
		}
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	public boolean isColumnSortable(String columnName)
	{
		return true;
	}

	public boolean isSorting()
	{
		return m_sortDirection != 0;
	}

	public void insertObject(Object object)
	{
		m_sortedData.addSortedElement(new MeasurementTableHolder(object));
		resort();
	}

	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * The edited measurement is already in the table, so only its position and the view are
	 * refreshed.
	 */
	public void updateObject(Object value)
	{
		resort();
	}

	/**
	 * The rows array is cloned so that sorting it does not reorder the caller's array.
	 */
	public void deleteRows(int[] rows)
	{
		// remove from the highest index down so earlier removals don't shift later ones
		int[] sortedRows = rows.clone();
		Arrays.sort(sortedRows);
		for (int idx = sortedRows.length - 1; idx >= 0; idx--)
		{
			m_sortedData.removeElementAt(sortedRows[idx]);
		}
		resort();
	}

	public Vector getNewItems()
	{
		return null;
	}

	public Vector getDeletedItems()
	{
		return null;
	}

	public Vector getUpdatedItems()
	{
		return null;
	}

	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((MeasurementTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}

	public Object getObjectAt(int row)
	{
		return ((MeasurementTableHolder)m_sortedData.elementAt(row)).value;
	}

	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			((TableModelListener)m_tableChangeListeners.elementAt(idx)).tableChanged(tableModelEvent);
		}
	}

	/**
	 * Sorts the rows by the current column, ascending for direction 1 and descending for
	 * direction 2; direction 0 leaves them as they are. Fires a change event in every case.
	 */
	public void resort()
	{
		// Any direction other than 1 or 2 keeps the current row order.
		if (m_sortDirection == 1 || m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector();
			// Copying into a new SortedVector orders the holders by their current toString keys.
			// Those keys change with m_sortMember, so a column change takes effect here.
			newSortedData.addSortedElements(m_sortedData);
			if (m_sortDirection == 2)
			{
				SortedVector reversed = new SortedVector();
				// Descending order is the ascending result read backwards.
				for (int idx = newSortedData.size() - 1; idx >= 0; idx--)
				{
					reversed.add(newSortedData.elementAt(idx));
				}
				newSortedData = reversed;
			}
			m_sortedData = newSortedData;
		}
		fireTableChangeEvent();
	}

	/**
	 * The row objects that are selected, so that they can be selected again after a resort.
	 */
	protected Vector getSelectedRows()
	{
		Vector selectedRows = new Vector(5, 3);
		if (m_table == null) return selectedRows;
		int[] rows = m_table.getSelectedRows();
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			// Selected indexes beyond the data, for example after a delete, are skipped.
			if (rows[idx] < m_sortedData.size())
			{
				selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
			}
		}
		return selectedRows;
	}

	/**
	 * Selects again the rows holding the given row objects.
	 */
	protected void reselectRows(Vector selectedRows)
	{
		if (m_table == null) return;
		ListSelectionModel selectionModel = m_table.getSelectionModel();
		boolean first = true;
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			// The holders do not override equals, so indexOf finds the same holder object carried
			// into the resorted vector.
			int row = m_sortedData.indexOf(selectedRows.elementAt(idx));
			if (row < 0) continue;
			if (first)
			{
				// The first match replaces the old selection, and later matches are added to it.
				selectionModel.setSelectionInterval(row, row);
				first = false;
			}
			else
			{
				selectionModel.addSelectionInterval(row, row);
			}
		}
		if (first)
		{
			// If none of the saved rows is still present, the selection is cleared.
			m_table.clearSelection();
		}
	}

	public String getHelpID(int column)
	{
		return null;
	}

	/**
	 * Wraps one measurement for the sorted list. toString returns a key led by the current sort
	 * column, followed by the measurement date to break ties.
	 */
	public class MeasurementTableHolder
	{
		public RedDeerMeasurementData value = null;

		public MeasurementTableHolder(Object item)
		{
			value = (RedDeerMeasurementData)item;
		}

		public String toString()
		{
			String date = value.getMeasurementDate().getYYYYMMDD();
			switch (m_sortMember)
			{
				case COL_HARVEST_METHOD:
					// The \0 sorts below every other character, so when one value is a prefix of
					// another, the shorter one comes first and the date then breaks the tie.
					return value.getHarvestType() + "\0" + date;
				case COL_VELVET:
					// isVelvet becomes "false" or "true", so in ascending order the rows without
					// velvet come first.
					return value.isVelvet() + "\0" + date;
				case COL_GRAND_TOTAL:
					return sortable(value.getGrandTotal()) + "\0" + date;
				case COL_NET_TOTAL_SCORE:
					return sortable(value.getNetTotalScore()) + "\0" + date;
				default:
					return date;
			}
		}

		/** Pads a score so that the text order is the numeric order. */
		protected String sortable(String score)
		{
			double number = 0.0;
			try
			{
				// A score that cannot be parsed sorts as 0.
				number = new DecimalFormat("0.0").parse(score).doubleValue();
			}
			catch (Exception exc)
			{
				number = 0.0;
			}
			// Zero-padding to a fixed width makes text order match numeric order for non-negative
			// scores below 10,000,000. For example, "123.5" becomes "0000123.500" and "9" becomes
			// "0000009.000".
			return new DecimalFormat("0000000.000").format(number);
		}
	}

	private Vector m_tableChangeListeners = null;
	/** New tables start sorted descending by date, with the latest measurement first. */
	private int m_sortDirection = 2;
	private int m_sortMember = COL_DATE;
	private SortedVector m_sortedData = null;
	private JTable m_table = null;
}
