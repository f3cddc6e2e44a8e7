package com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.locationHistory;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only table model for one equine animal's residency history, kept in a SortedVector of
 * ResidentTableHolder whose toString gives the sort key.
 */
public class LocationHistoryTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Builds the model for one animal. The table is kept for reading and restoring the selection
	 * when resorting. A null entity gives an empty model that still reports five columns.
	 */
	public LocationHistoryTableModel(JTable table, EquineAnimal entity)
	{
		m_entity = entity;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		if(m_entity != null)
		{
			// The history is looked up by the animal's unique id within "EquineAnimalCategory".
			Resident[] residentHistory = LocationEntityTypeManager.getResidentHistoryForAnimal(m_entity.getUniqueId(),
																							   "EquineAnimalCategory");
			Vector data = new Vector(residentHistory.length);
			for(int idx=0;idx<residentHistory.length;idx++)
			{
				data.add(residentHistory[idx]);
			}
			populateInitialData(data);
			// No listener is registered yet, so the change event fired by resort reaches no one.
			// This call only turns the ascending insert order into the default descending start
			// date order.
			resort();
		}
		else
		{
			populateInitialData(new Vector());
		}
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
		// Need to handle case where we don't have an entity.
		if(m_entity == null || m_entity.getGender() == 1)
			return 5;
		else
			return 4; // The bull exposure column is only shown for gender code 1.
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
		return Resident.class;
	}

	/**
	 * row is used directly as an index into the sorted list, so it must lie in 0 to getRowCount()
	 * - 1.
	 */
	public Object getValueAt(int row, int col)
	{
		// m_sortedData is an ordered list of ResidentTableHolder.
		ResidentTableHolder itemHolder = (ResidentTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}

	public String getColumnName(int column)
	{
		if(column == 0)
			return UIConstants.loadString("S_START_DATE_LABEL");
		else if(column == 1)
			return UIConstants.loadString("S_END_DATE_LABEL");
		else if(column == 2)
			return UIConstants.loadString("S_AREA_LABEL");
		else if(column == 3)
			return UIConstants.loadString("S_LOCATION_LABEL");
		else if(column == 4)
			return UIConstants.loadString("S_BULL_EXPOSURE_LABEL");

		// Unknown column.
		return "-?-";
	}

	/**
	 * Each holder is placed by its toString key under the current sort member, giving ascending
	 * order. No change event is fired here.
	 */
	public void populateInitialData(Vector data)
	{
		// The existing vector is cleared and reused, so data from any earlier call is replaced,
		// not added to.
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		for (int idx = 0; idx < data.size(); idx++)
		{
			Resident item = (Resident)data.elementAt(idx);
			ResidentTableHolder residentHolder = new ResidentTableHolder(item);

			// Add to the vector in sorted order
			m_sortedData.addSortedElement(residentHolder);
		}
	}

	/**
	 * Direction 1 is ascending and 2 descending. Any other value is stored but leaves the order
	 * and selection untouched.
	 */
	public void setSortDirection(int direction)
	{
		// Bail if no change.
		if (direction == m_sortDirection)
			return;

		m_sortDirection = direction;
		switch (m_sortDirection)
		{
			// Direction 0 only records the value; rows keep their current order and no event is
			// fired.
			case 0:
				break;
			case 1:
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			// Direction 1 has no break and falls into this case, so it resorts and reselects
			// twice.
			case 2:
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
		}
	}

	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * A name matching no column leaves the sort member unchanged, yet the rows are still resorted.
	 * Column 4 is matched even when only four columns are shown.
	 */
	public void setSortingColumn(String columnName)
	{
		if (getColumnName(0).equals(columnName))
			m_sortMember = ResidentTableHolder.SORT_START_DATE;
		else if (getColumnName(1).equals(columnName))
			m_sortMember = ResidentTableHolder.SORT_END_DATE;
		else if (getColumnName(2).equals(columnName))
			m_sortMember = ResidentTableHolder.SORT_AREA;
		else if (getColumnName(3).equals(columnName))
			m_sortMember = ResidentTableHolder.SORT_LOCATION;
		else if (getColumnName(4).equals(columnName))
			m_sortMember = ResidentTableHolder.SORT_BULL_EXPOSURE;

		// Selected holders are captured before resorting and matched by identity afterwards, so
		// the selection follows its rows to their new indexes.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	public String getSortingColumn()
	{
		if (m_sortMember == ResidentTableHolder.SORT_START_DATE)
			return getColumnName(0);
		else if (m_sortMember == ResidentTableHolder.SORT_END_DATE)
			return getColumnName(1);
		else if (m_sortMember == ResidentTableHolder.SORT_AREA)
			return getColumnName(2);
		else if (m_sortMember == ResidentTableHolder.SORT_LOCATION)
			return getColumnName(3);
		else if (m_sortMember == ResidentTableHolder.SORT_BULL_EXPOSURE)
			return getColumnName(4);

		// Unknown sort members report the end date column.
		return getColumnName(1);
	}

	public boolean isColumnSortable(String columnName)
	{
		// All columns are sortable.
		return true;
	}

	public boolean isSorting()
	{
		if (m_sortDirection != 0)
			return true;
		return false;
	}

	/**
	 * Inserting an object does nothing.
	 */
	public void insertObject(Object object)
	{
	}

	/**
	 * setValueAt does nothing since table cell is not editable
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * Updating an object does nothing.
	 */
	public void updateObject(Object value)
	{
	}

	/**
	 * Deleting selected rows does nothing.
	 */
	public void deleteRows(int[] rows)
	{
	}

	/**
	 * getNewItems returns null since nothing can be added.
	 */
	public java.util.Vector getNewItems()
	{
		return null;
	}

	/**
	 * getDeletedItems returns null since nothing can be removed.
	 */
	public Vector getDeletedItems()
	{
		return null;
	}

	/**
	 * getUpdatedItems returns null since nothing can be changed.
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}

	public Vector getAllItems()
	{
		// Values are returned in the table's current display order.
		Vector results = new Vector(m_sortedData.size() + 1);
		for(int idx=0;idx<m_sortedData.size();idx++)
		{
			results.add(((ResidentTableHolder)m_sortedData.get(idx)).value);
		}
		return results;
	}

	public Object getObjectAt(int row)
	{
		return ((ResidentTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * The event carries no row range, so listeners treat the whole table as changed.
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Builds a new SortedVector rather than reordering in place, so a reference to the old list
	 * keeps the old order.
	 */
	protected void resort()
	{
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector();
			// Ascending order comes from reinserting every holder, keyed on the current sort
			// member.
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			// Sort in ascending order first.
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// Then build another list for the table
			// in reverse order.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			// Plain add keeps the reversed order instead of re-sorting. For keys A, B, C the
			// result is C, B, A, and ties broken by animal id come out with ids descending too.
			for (int idx = 0; idx < size; idx++)
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		// Listeners are told of the change even when direction 0 left the order as it was.
		fireTableChangeEvent();
	}

	/**
	 * Creates a new vector and iterates through the current
	 * selected table rows and adds these values to the 
	 * new vector and returns it.
	 */
	protected Vector getSelectedRows()
	{
		// Row indexes must be read before resorting, because they point into the old order.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		// Requires a non-null table. The selected indexes are used as model indexes, so the table
		// must not reorder rows itself.
		for (int idx = 0; rows != null && idx < rows.length; idx++)
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		return selectedRows;
	}

	/**
	 * Goes through the rows and re-selects those in the input vector.
	 */
	protected void reselectRows(Vector selectedRows)
	{
		int[] rows = new int[selectedRows.size()];

		// Iterate through the selected rows and for each of the selected
		// rows, find its new index and put that in the array.
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			// The scan uses identity, not equals; a holder that is no longer present leaves its
			// slot at row 0.
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// If the row matches the selected row, record its new index.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
					rows[idx] = idx1;
			}
		}
		// Nothing was selected before, so the selection is cleared.
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++)
			{
				// First one.
				if (idx == 0)
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				// Subsequent.
				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
		else	
			m_table.clearSelection();
	}

	/**
	 * Columns outside 0 to 4 have no help id and return null.
	 */
	public String getHelpID(int column)
	{
		switch(column)
		{
			case 0 :
				return "location.locationHistory.csh.table.startDate";
			case 1 :
				return "location.locationHistory.csh.table.endDate";
			case 2 :
				return "location.locationHistory.csh.table.area";
			case 3 :
				return "location.locationHistory.csh.table.location";
			case 4 :
				return "location.locationHistory.csh.table.bullExposure";
		};

		return null;
	}

	/**
	 * Wraps a Resident so the SortedVector can order it by the string from toString.
	 */
	public class ResidentTableHolder
	{
		/**
		 * The item must be a Resident, or the cast throws ClassCastException.
		 */
		public ResidentTableHolder(Object item)
		{
			value = (Resident)item;
		}

		/**
		 * The key is rebuilt on each call from the enclosing model's current sort member, so
		 * changing the member changes how later inserts are ordered.
		 */
		public String toString()
		{
			// Append the animal id at the end so the sort is stable
			// when more than one resident has the same value.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();

			switch (m_sortMember)
			{
				case SORT_START_DATE:
				{
					Date startDate = value.getStartDate();
					// A char 0 separator sorts below any printable character, so "A" plus the id
					// comes before "AB" plus the id, and equal values are then ordered by animal
					// id.
					return startDate.toString() + (char)0 + value.getAnimalId();
				}
				case SORT_END_DATE:
				{
					Date endDate = value.getEndDate();
					return endDate.toString() + (char)0 + value.getAnimalId();
				}
				case SORT_AREA:
				{
					// A missing area sorts as the literal text "unknown" among the real display
					// names.
					Location area = value.getCurrentLocation().getLocation();
					if(area != null)
						return area.getDisplayName() + (char)0 + value.getAnimalId();
					else
						return "unknown" + (char) 0 + value.getAnimalId();
				}
				case SORT_LOCATION:
				{
					FencedLocation location = value.getCurrentLocation().getFencedLocation();
					if(location != null)
						return location.getDisplayName() + (char)0 + value.getAnimalId();
					else
						return "unknown" + (char) 0 + value.getAnimalId();
				}
				case SORT_BULL_EXPOSURE:
				{
					Resident[] bullExposure = value.getSireExposure();
					StringBuffer buffer = new StringBuffer();
					// Exposed animal names are joined with spaces and the resident's own animal id
					// is appended last, so an empty exposure list sorts by id alone.
					for(int idx=0;idx<bullExposure.length;idx++)
					{
						// Ensure we're not in a weird state where we have a resident
						// with no animal.
						AnimalType animal = bullExposure[idx].getAnimal();
						if(animal != null)
							buffer.append(animal.getDisplayName()).append(" ");
					}
					buffer.append(value.getAnimalId());
					return buffer.toString();
				}
			}

			// An unrecognised sort member gives an empty key for every row.
			return "";
		}	

		public Resident value = null;

		/**
		 * Sort members selecting which value builds the sort key.
		 */
		public static final int SORT_START_DATE = 0;
		/**
		 * These values match the column indexes 0 to 4 used by setSortingColumn and
		 * getSortingColumn.
		 */
		public static final int SORT_END_DATE = 1;
		public static final int SORT_AREA = 2;
		public static final int SORT_LOCATION = 3;
		public static final int SORT_BULL_EXPOSURE = 4;
	}

	/**
	 * Implementation of PrintableTableModel methods.
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	// No totals are provided.
	public Hashtable getTableTotals()
	{
		return null;
	}

	// No selected totals are provided.
	public Hashtable getSelectedTotals()
	{
		return null;
	}

	public int getColumnWidth(int column, int pageWidth)
	{
		switch(column)
		{
			case 0 :
				// The date columns return -2 and the text columns -1; the values are passed to the
				// print layout as returned.
				return SIZE_TO_COLUMN_NAME;
			case 1 :
				return SIZE_TO_COLUMN_NAME;
			case 2 :
				return SHARE_REMAINING_WIDTH;
			case 3 :
				return SHARE_REMAINING_WIDTH;
			case 4 :
				return SHARE_REMAINING_WIDTH;
		};

		// Any other column index is sized to its column name.
		return SIZE_TO_COLUMN_NAME;
	}

	/**
	 * Fields
	 */
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	/**
	 * Replaced by a new list on every resort, so no reference to it should be held across a sort.
	 */
	private SortedVector m_sortedData = null;
	/**
	 * Starts at direction 2, sorted on start date.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = ResidentTableHolder.SORT_START_DATE;
	private EquineAnimal m_entity = null;
}
