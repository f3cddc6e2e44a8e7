package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
 * This is the model for Location History table for a Camelid Animal. 
 */
public class LocationHistoryTableModel implements RanchManagerTableModel, PrintableTableModel
{

	/**
	 * A wrapper class that is stored for each {@link Resident}
	 * in the table. This is necessary so that the model can
	 * keep the data sorted, since sorting requires methods on
	 * the inserted objects.
	 */
	public class ResidentTableHolder
	{
		/**
		 * These values equal the column indexes used by getColumnName, setSortingColumn and
		 * getSortingColumn, so all of them must change together.
		 */
		public static final int SORT_START_DATE      = 0;
		public static final int SORT_END_DATE        = 1;
		public static final int SORT_AREA            = 2;
		public static final int SORT_LOCATION        = 3;
		public static final int SORT_BULL_EXPOSURE   = 4;
		
		// The wrapped resident.
		public Resident value = null;

		/**
		 * Constructor
		 * @param item The Resident data.
		 */
		public ResidentTableHolder(Object item)
		{
			// Only Resident values can be wrapped; any other item throws ClassCastException here.
			value = (Resident)item;
		}

		/**
		 * Sort key of the Resident for the current sort column.
		 * @return Resident sort key.
		 */
		public String toString()
		{
			// The returned year is not used here.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
						
			// The sort key depends on the model's current sort column, so changing m_sortMember
			// changes how every holder compares.
			switch (m_sortMember)
			{
				case SORT_START_DATE :
					// The date's toString text is the key, so rows order by that text, not by
					// comparing Date values.
					Date startDate = value.getStartDate();
		
					// The "\0" separator and the animal id keep keys distinct for equal dates, and
					// the low separator makes a shorter prefix sort first.
					return startDate.toString() + "\0" + value.getAnimalId();
				
				case SORT_END_DATE :
					Date endDate = value.getEndDate();
		
					return endDate.toString() + "\0" + value.getAnimalId();
				
				case SORT_AREA :
					Location area = value.getCurrentLocation().getLocation();
					if (area != null)
					{
						return area.getDisplayName() + "\0" + value.getAnimalId();
					}
					else
					{
						// Residents without an area sort under the literal "unknown" rather than
						// an empty key.
						return "unknown" + "\0" + value.getAnimalId();
					}
					
				case SORT_LOCATION :
					FencedLocation location = value.getCurrentLocation().getFencedLocation();
					if (location != null)
					{
						return location.getDisplayName() + "\0" + value.getAnimalId();
					}
					else
					{
						return "unknown" + "\0" + value.getAnimalId();
					}
					
				case SORT_BULL_EXPOSURE :
					Resident bullExposure[] = value.getSireExposure();
					StringBuffer buffer = new StringBuffer();
					for (int idx = 0; idx < bullExposure.length; idx++)
					{
						AnimalType animal = bullExposure[idx].getAnimal();
						if (animal != null)
						{
							// Unlike the renderers, exposure names here are joined by spaces and
							// followed by the animal id as a tie-breaker.
							buffer.append(animal.getDisplayName()).append(" ");
						}
					}
					// The animal id is always appended, so a resident with no named exposure sorts
					// by its id alone; names A and B with id 7 give "A B 7".
					buffer.append(value.getAnimalId());
					return buffer.toString();
			}
			
			// Reached only for an unrecognised sort member; all such holders then compare equal.
			return "";
		}
	}

	/**
	 * constructor
	 * 
	 * @param table The {@link JTable} that it controlls.
	 * @param entity The animal it display the location history.
	 */
	public LocationHistoryTableModel(JTable table, CamelidAnimal entity)
	{
		m_entity				= entity;
		m_table					= table;
		// The listener vector starts with room for 5 and grows by 3.
		m_tableChangeListeners	= new Vector(5,3);
		
		// m_tableChangeListeners must be assigned before this point, because populateInitialData
		// calls resort, which fires a change event over that vector.
		if (m_entity != null)
		{
			// History is looked up by the animal's unique id under the "CamelidAnimalCategory"
			// category.
			Resident residentHistory[] = LocationEntityTypeManager.getResidentHistoryForAnimal(
				m_entity.getUniqueId(), "CamelidAnimalCategory");
	
			// getResidentHistoryForAnimal must return a non-null array; an empty one gives an
			// empty table.
			Vector data = new Vector(residentHistory.length);
			for (int idx = 0; idx < residentHistory.length; idx++)
			{
				data.add(residentHistory[idx]);
			}
			// The fields start with direction 2 and sort member SORT_START_DATE, so the loaded
			// history is shown in descending order of the start-date key.
			populateInitialData(data);
		}
		else
		{
			// Without an animal the table starts empty, but m_sortedData is still created so row
			// counts work.
			populateInitialData(new Vector());
		}
	}


	/**
	 * Add table change listener.
	 * @param listener The listener.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Remove the table change listener.
	 * @param listener The listener.
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Return the maximal column count.
	 * @return The column count.
	 */
	public int getColumnCount()
	{
		// Five columns are shown without an animal or for gender 1; otherwise the bull exposure
		// column is dropped.
		if ( (m_entity == null) || (m_entity.getGender() == 1) )
		{
			return 5; // the bull exposure column is only shown for gender 1 or without an animal.
		}
		
		return 4;
	}


	public int getRowCount()
	{
		// m_sortedData is created in both constructor branches, so it is never null here.
		return m_sortedData.size();
	}

	/**
	 * Return the table cell editable state.
	 * This will always return false, since the table editing is controlled
	 * by the table cell editors.
	 * @return false.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Return the class of the column.
	 * @return The column class.
	 */
	public Class getColumnClass(int col)
	{
		// Every column reports Resident.class because each cell receives the whole Resident and
		// the renderers pick the field by column index.
		return Resident.class;
	}

	/**
	 * Return the attribute value.
	 * @param row The row number of the table.
	 * @param col The column number of the table.
	 * @return The attribute value.
	 */
	public Object getValueAt(int row, int col)
	{
		// Rows index the sorted holders, so row numbers follow the current sort order, not load
		// order.
		ResidentTableHolder itemHolder = (ResidentTableHolder)m_sortedData.elementAt(row);

		// The column is ignored; every cell of a row gets the same Resident.
		return itemHolder.value;
	}

	/**
	 * Return the column name.
	 * 
	 * @param column The column index.
	 * 
	 * @return The column name.
	 */
	public String getColumnName(int column)
	{
		// Labels are loaded on each call, and setSortingColumn and getSortingColumn compare
		// against these same strings.
		if (column == 0)
		{
			return UIConstants.loadString("S_START_DATE_LABEL");
		}
		else
		if (column == 1)
		{
			return UIConstants.loadString("S_END_DATE_LABEL");
		}
		else
		if (column == 2)
		{
			return UIConstants.loadString("S_AREA_LABEL");
		}
		else
		if (column == 3)
		{
			return UIConstants.loadString("S_LOCATION_LABEL");
		}
		else
		if (column == 4)
		{
			return UIConstants.loadString("S_BULL_EXPOSURE_LABEL");
		}
		
		// Columns outside 0 to 4 get the placeholder name "-?-".
		return "-?-";
	}


	/**
	 * The method pouplates the vecotr of data into its own internal sorted
	 * lists. After this method returns, the data can be retrieved using the
	 * getObjectAt() method.<p>
	 *
	 * @param items A Vector of domain specific domain objects.
	 */
	public void populateInitialData(Vector items)
	{
		// The existing vector is cleared and reused when present, so the same list instance is
		// kept across reloads.
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}

		// Every item must be a Resident; the cast below fails for anything else.
		for(int idx = 0; idx < items.size(); idx++)
		{
			Resident item = (Resident)items.elementAt(idx);
			
			// wrap the holder.
			ResidentTableHolder residentHolder = new ResidentTableHolder(item);
			
			// and add it to the sorted data.
			m_sortedData.addSortedElement(residentHolder );
		}

		// apply the current sort direction to the loaded data.
		resort();
	}

	/**
	 * Sets the sort direction.
	 * Sort direction must be one of 0 (none), 1 (ascending) or 2 (descending).
	 * This version is a little different in that it also resorts the data.
	 */
	public void setSortDirection(int direction)
	{
		// Setting the same direction again does nothing, so no resort or event happens.
		if (direction != m_sortDirection)
		{
			// The new direction is stored first because resort reads m_sortDirection to choose the
			// order.
			m_sortDirection = direction;

			switch(m_sortDirection)
			{
				// Direction 0 stores the new value but leaves the current order as it is.
				case 0:
					return;

				// There is no break here, so direction 1 falls into case 2 and resorts and
				// reselects twice.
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
				}	break;

				default: //get all other directions
					return;
			}
		}
		else
		{
			//no change in direction. Dont need resort
			return;
		}
	}

	/**
	 * Return the sort direction.
	 *
	 * @return The sort direction.
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * Sets the sort direction column.
	 * @param columnName The sort direction column.
	 */
	public void setSortingColumn(String columnName)
	{
		// The column is matched by its localised display name, so the caller must pass the same
		// string getColumnName returns.
		if (getColumnName(0).equals(columnName)) //START DATE
		{
			m_sortMember = ResidentTableHolder.SORT_START_DATE;
		}
		else
		if (getColumnName(1).equals(columnName)) //END DATE
		{
			m_sortMember = ResidentTableHolder.SORT_END_DATE;
		}	
		else
		if (getColumnName(2).equals(columnName)) //AREA
		{
			m_sortMember = ResidentTableHolder.SORT_AREA;
		}
		else
		if (getColumnName(3).equals(columnName)) //LOCATION
		{
			m_sortMember = ResidentTableHolder.SORT_LOCATION;
		}
		else
		if (getColumnName(4).equals(columnName)) //BULL EXPOSURE
		{
			m_sortMember = ResidentTableHolder.SORT_BULL_EXPOSURE;
		}
		
		// The selection is saved as holder objects before resorting so it can follow rows to their
		// new positions.
		Vector selectedRows = getSelectedRows();
		// This runs even when no name matched, so an unknown name keeps the old sort member but
		// still resorts and fires a change event.
		resort();
		reselectRows(selectedRows);		
	}

	/**
	 * Return the sort direction column name.
	 * @return The sort direction column name.
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == ResidentTableHolder.SORT_START_DATE)
		{
			return getColumnName(0);
		}
		else 
		if (m_sortMember == ResidentTableHolder.SORT_END_DATE)
		{
			return getColumnName(1);
		}
		else 
		if (m_sortMember == ResidentTableHolder.SORT_AREA)
		{
			return getColumnName(2);
		}
		else
		if (m_sortMember == ResidentTableHolder.SORT_LOCATION)
		{
			return getColumnName(3);
		}
		else
		if (m_sortMember == ResidentTableHolder.SORT_BULL_EXPOSURE)
		{
			return getColumnName(4);
		}
		// Unknown sort members report the end date column.
		return getColumnName(1);
	}


	/**
	 * The user can always sort on all columns.
	 */
	public boolean isColumnSortable(String columnName)
	{
		return true;
	}

	/**
	 * Return if sorting is on or not.
	 * @return true if it is on.
	 */
	public boolean isSorting()
	{
		// The field starts at 2, so a new model reports that it is sorting until direction 0 is
		// set.
		if (m_sortDirection == 0)
		{
			return false; //never sorted
		}

		return true;
	}

	public void insertObject(Object value)
	{
		//not editable.
	}

	/**
	 * Sets the attribute value.
	 * @param value The attribute value.
	 * @param row The row number of the table.
	 * @param col The column number of the table.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		//not editable.
	}

	/**
	 * Not supported; the location history is read-only.
	 * @param value The object to update
	 */
	public void updateObject(Object value)
	{
	}

	/**
	 * Not supported; the location history is read-only.
	 * @param rows The rows to delete.
	 */
	public void deleteRows(int[] rows)
	{
		//not done
	}

	/**
	 * Return the new inserted item.
	 * @return The new item vector.
	 */
	public Vector getNewItems()
	{
		//derived data is empty
		return null;
	}

	/**
	 * Return the deleted item.
	 * @return The deleted item vector.
	 */
	public Vector getDeletedItems()
	{
		//derived data is empty
		return null;
	}

	/**
	 * Return the updated items.
	 * @return The updated items.
	 */
	public Vector getUpdatedItems()
	{
		//derived data is empty
		return null;
	}

	/**
	 * Return the all items for the model.
	 * @return All items or model.
	 */
	public Vector getAllItems()
	{
		// The initial capacity is one more than the row count.
		Vector results = new Vector(m_sortedData.size() + 1);

		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			// Holders are unwrapped, so callers get Residents in the current display order.
			results.add(((ResidentTableHolder)m_sortedData.get(idx)).value);
		}

		return results;
	}

	/**
	 * Return the data for the row number.
	 * @param row The row index for the model.
	 * @return The data for the row number.
	 */
	public Object getObjectAt(int row)
	{
		return ((ResidentTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * A new event us created with the TableModelListeners are notified.
	 */
	protected void fireTableChangeEvent()
	{
		// An event carrying only the source tells listeners that all rows may have changed, so
		// they requery the row count and every value.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for(int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Resort the date with or without reversal depending on the sort order.
	 */
	protected void resort()
	{
		// For direction 0 or any other value the order is left as it is, but listeners are still
		// notified below.
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector();
			// Rebuilding into a new sorted vector applies the current toString keys from scratch.
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if(m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// Descending order is the ascending result copied back to front; for 3 rows, indexes
			// 2, 1, 0.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for(int idx = 0; idx < size; idx++)
			{
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		// the table model changed, so notify listeners.
		fireTableChangeEvent();
	}

	/**
	 * Return the selected rows.
	 * @return The holders of the selected rows.
	 */
	protected Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5,3);

		// Selected view rows are used directly as indexes into the sorted data, so holders are
		// captured before the order changes.
		for(int idx = 0; ((rows != null) && (idx < rows.length)); idx++)
		{
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}

	/**
	 * Reset the selected rows.
	 * @param selectedRows The selected rows.
	 */
	protected void reselectRows(Vector selectedRows)
	{
		// One slot per saved holder; the selection is rebuilt from these indexes.
		int[] rows = new int[selectedRows.size()];
		for(int idx = 0; idx < selectedRows.size(); idx++)
		{
			for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// Holders are matched by identity, which works because resort moves the same
				// holder objects into the new vector.
				if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
				{
					// A holder not found keeps index 0, so a missing row ends up selecting the
					// first row.
					rows[idx] = idx1;
				}
			}
		}

		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for(int idx = 0; idx < rows.length; idx++)
			{
				// The first row replaces the whole selection and the rest are added one by one.
				if(idx == 0)
				{
					selectionModel.setSelectionInterval(rows[idx],rows[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(rows[idx],rows[idx]);
				}
			}
		}
		else //clear
		{
			// With nothing previously selected, the selection is cleared after the resort.
			m_table.clearSelection();
		}
	}

	
	/**
	 * Returns the context help id for a column, or null for columns outside 0 to 4.
	 */
	public String getHelpID(int column)
	{
		switch (column)
		{														
			// Help ids follow the same column order as getColumnName.
			case 0:
				return "location.locationHistory.csh.table.startDate";
			case 1:
				return "location.locationHistory.csh.table.endDate";
			case 2:
				return "location.locationHistory.csh.table.area";
			case 3:
				return "location.locationHistory.csh.table.location";
			case 4:
				return "location.locationHistory.csh.table.bullExposure";
			default:
				break;
		}

		return null; 
	}	



	// The attribute change listener.
    private Vector m_tableChangeListeners = null;
    // The table this model controls.
    private JTable m_table          = null;
	// All data maintained in a sorted lists/vectors and thus stored in these objects.
	private SortedVector  m_sortedData      = null;
    // Define the column sort order
    private int           m_sortDirection   = 2;
    // Define the column that we sort on.
    private int           m_sortMember      = ResidentTableHolder.SORT_START_DATE;
    // The animal
    private CamelidAnimal m_entity  = null;

	/**
	 * Dates use -2 and text columns -1, and unknown columns also fall back to -2; the meaning of
	 * these values is left to the print code.
	 */
	public int getColumnWidth(int column, int pageWidth)
	{
		switch(column)
		{
			//start date
			case 0:
				return SIZE_TO_COLUMN_NAME;	
			//end date
			case 1:
				return SIZE_TO_COLUMN_NAME;
			//area
			case 2:
				return SHARE_REMAINING_WIDTH;
			//location
			case 3:
				return SHARE_REMAINING_WIDTH;
			//bull exposure
			case 4:
				return SHARE_REMAINING_WIDTH;																									
			default:
				break;
		}
	
		return SIZE_TO_COLUMN_NAME;
	}

	
	/**
	 * Totals are not supported.
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}


	/**
	 * Totals are not supported.
	 */
	public Hashtable getTableTotals()
	{
		return null;
	}


	/**
	 * Totals are not supported.
	 */
	public Hashtable getSelectedTotals()
	{
		return null;
	}
}
