/*
 * Presents breeding planner results as a read-only three-column table of dams, incompatible sires
 * and actual sire. The constructor takes the dam nodes under a RootResultNode, and
 * populateInitialData wraps each one in a ResultTableHolder kept in a SortedVector. getValueAt,
 * getObjectAt and getAllItems read rows back from that vector. Sort changes rebuild it through
 * resort, which then notifies the registered listeners. Editing, insert, update and delete calls
 * are accepted but change nothing.
 */
package com.renriRo.ranchManager.ui.camelid.breedingPlanner;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class BreedingReportTableModel
	implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * The table argument is not stored, and every child of the root must be a DamResultNode
	 * because populateInitialData casts each one.
	 */
	public BreedingReportTableModel(RootResultNode data, JTable table)
	{
		RootResultNode root = data;
		Vector resultData = new Vector(root.getChildCount());

		for (int idx = 0; idx < root.getChildCount(); idx ++)
		{
			resultData.add(root.getChildAt(idx));
		}

		// Created before loading data, so the listener list is not null when resort fires an
		// event.
		m_tableChangeListeners = new Vector(5, 3);

		populateInitialData(resultData);
	}

	/**
	 * The table model doesn't have a total row.  So return false.
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/**
	 * The table model doesn't have a total row.  So return null.
	 *
	 * @return null.
	 */
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	 * The table model doesn't have a total row.  So return null.
	 *
	 * @return null.
	 */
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
		return 3;  //Dam Animal, Incompatible Sires, actual sire;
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
		return CamelidAnimal.class;
	}

	public Object getValueAt(int row, int col)
	{
		ResultTableHolder itemHolder = (ResultTableHolder)m_sortedData.elementAt(row);

		// Column 0 is the dam's name and column 1 lists its sires. Any other column, including the
		// actual sire column, returns an empty string.
		if (col == 0)
		{
			return itemHolder.value.getDisplayString();
		}
		else if (col == 1)
		{
			StringBuffer value = new StringBuffer();

			// Sire names are joined with a comma and space, so sires A and B give "A, B". A dam
			// with no sires gives an empty string.
			for (int idx = 0; idx < itemHolder.value.getChildCount(); idx ++)
			{
				if (idx != 0)
				{
					value.append(", ");
				}

				value.append(((SireResultNode)itemHolder.value.getChildAt(idx)).getDisplayString());
			}

			return value.toString();
		}
		else
		{
			return "";
		}
	}

	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return UIConstants.loadString("S_DAM_LABEL");
		}
		else if (column == 1)
		{
			return UIConstants.loadString("S_INCOMPATIBLE_SIRES_LABEL");
		}
		else if (column == 2)
		{
			return UIConstants.loadString("S_ACTUAL_SIRE_LABEL");
		}

		// Returned for any column outside 0 to 2.
		return "-?-";
	}

	public void insertObject(Object object)
	{
	}

	public void setValueAt(Object value, int row, int col)
	{
	}

	public void updateObject(Object value)
	{
	}

	public void deleteRows(int[] rows)
	{
	}

	public void populateInitialData(Vector data)
	{
		// Reloading clears the existing vector instead of replacing it, and the first call creates
		// it.
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}

		for (int idx = 0; idx < data.size(); idx ++)
		{
			DamResultNode item = (DamResultNode)data.elementAt(idx);
			ResultTableHolder resultHolder = new ResultTableHolder(item);

			m_sortedData.addSortedElement(resultHolder);
		}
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
		// Unwraps each holder, so callers get the DamResultNode objects in the current row order.
		Vector results = new Vector(m_sortedData.size()+1);

		for (int idx = 0; idx < m_sortedData.size(); idx ++)
		{
			results.add(((ResultTableHolder)m_sortedData.get(idx)).value);
		}

		return results;
	}

	public void setSortDirection(int direction)
	{
		// Setting the current direction again does nothing, and direction 0 stores the new value
		// without reordering.
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;

			switch (m_sortDirection)
			{
				case 0:
					break;

				case 1:
				{
					Vector selectedRows = getSelectedRows();

					resort();

					reselectRows(selectedRows);
				}

				case 2:
				{
					Vector selectedRows = getSelectedRows();

					resort();

					reselectRows(selectedRows);
				}

				default:
					return;
			}
		}
	}

	public int getSortDirection()
	{
		return (m_sortDirection);
	}

	public void setSortingColumn(String columnName)
	{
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
		if (m_sortDirection != 0)
		{
			return true;
		}

		return false;
	}

	public Object getObjectAt(int row)
	{
		return ((ResultTableHolder)m_sortedData.elementAt(row)).value;
	}

	protected Vector getSelectedRows()
	{
		// Returns an empty vector, so reselectRows receives no rows to restore.
		return new Vector(1, 1);
	}

	protected void reselectRows(Vector selectedRows)
	{
	}

	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent;
		TableModelListener listener;

		// One event with no row range tells listeners that the whole table may have changed.
		tableModelEvent = new TableModelEvent(this);

		// Loop through registered listeners and notify them that the
		// table has changed.
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx ++)
		{
			listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);

			listener.tableChanged(tableModelEvent);
		}
	}

	protected void resort()
	{
		// Direction 1 rebuilds the vector by re-adding every holder through SortedVector.
		// Direction 2 does the same and then copies the result back to front, so rows in order A,
		// B, C become C, B, A. Any other direction keeps the order, but listeners are still
		// notified.
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector();

			newSortedData.addSortedElements(m_sortedData);

			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector();

			newSortedData.addSortedElements(m_sortedData);

			m_sortedData = newSortedData;
			newSortedData = new SortedVector();

			int size = m_sortedData.size();

			for (int idx = 0; idx < size; idx ++)
			{
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newSortedData;

			newSortedData = null;
		}

		fireTableChangeEvent();
	}

	/**
	 * Columns 0 and 2 get a fixed width of 144, the sire list column shares the remaining width,
	 * and any other column gets SIZE_TO_COLUMN_NAME.
	 */
	public int	getColumnWidth(int column, int pageWidth)
	{
		switch (column)
		{
			case 0:
				return 144;
			case 1:
				return SHARE_REMAINING_WIDTH;
			case 2:
				return 144;
		}

		return SIZE_TO_COLUMN_NAME;
	}

    public String getHelpID(int column)
    {
        return null;
    }

	/**
	 * Wraps one dam node as a table row, and its value field is what getObjectAt and getAllItems
	 * return.
	 */
	public class ResultTableHolder
	{
		public DamResultNode value = null;

		public ResultTableHolder(Object item)
		{
			value = (DamResultNode)item;
		}

		/**
		 * Builds its text from the dam's display string through RanchCalculator.getNumericValue.
		 */
		public String toString()
		{
			return (RanchCalculator.getNumericValue(value.getDisplayString()));
		}
	}

	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Direction starts at 1 (ascending), the order the rows are loaded in.
	 */
	private int m_sortDirection = 1;
	private int m_sortMember = 0;
}
