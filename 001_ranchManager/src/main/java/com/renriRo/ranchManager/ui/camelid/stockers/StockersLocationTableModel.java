package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Type-specific TableModel for stockers by location table. */
public class StockersLocationTableModel implements RanchManagerTableModel, PrintableTableModel
{

	/**
	 * Constructs a model with no area or location selected.
	 * @param table the JTable this model is associated with
	 */
	public StockersLocationTableModel (JTable table)
	{
	   // The "-1" area and location ids skip loading, and owner "0" is the same id the constructor
	   // counts as owned.
	   this(table,  "-1", "-1", "0", new Date(), new Date());
	}

	 /**
	  * Totals are not supported by this model.
	  */
	 public boolean hasTotalsSupport()
	 {
		 return false;
	 }

	 /**
	  * Totals are not supported by this model.
	  */
	 public Hashtable getTableTotals()
	 {
		 return null;
	 }

	 /**
	  * Totals are not supported by this model.
	  */
	 public Hashtable getSelectedTotals()
	 {
		 return null;
	 }
		/**
		 * Constructs a <code>StockersLocationTableModel</code> with the requested criteria.
		 * @param table the JTable this model is associated with
		 * @param areaId the id of the area to display stockers for
		 * @param locationId the id of the location to display stockers for
		 * @param ownerId the id of the owner to display stockers for
		 * @param startDate the start date for the list
		 * @param endDate the end date for the list
		 */
		public StockersLocationTableModel (JTable table, String areaId, String locationId, String ownerId,
										   Date startDate,  Date endDate)
		{
			m_areaId = areaId;
			m_locationId = locationId;
			// m_ownerId must be set before populateInitialData runs, because each holder's
			// constructor formats its values against this owner.
			m_ownerId = ownerId;

			final JProgressBar progressModel = RanchManagerApplication.getProgressBar();
			RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_STOCKERS"));

			// Kept so sorting can read and restore the table's selection.
			m_table = table;
			
			// Listeners are kept in the order they are added.
			m_tableChangeListeners = new Vector(5, 3);
			m_sortedData = new SortedVector();

			DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("CamelidAnimalCategory");
			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("LocationCategory");

			Vector camelids = new Vector(50, 25);
			camelidCategory.getEntityIds();
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			RanchCalculator.calendarToDate (new GregorianCalendar());
			
			// Configure the progress bar
			progressModel.setValue(0);
			progressModel.setMinimum(0);
			// The bar's range is the total number of camelids in the category, not the number of
			// locations looped over.
			progressModel.setMaximum(camelidCategory.getCount());
			
			// Starts at 1 so the first fenced location moves the bar off zero.
			int currentProgress = 1;

			// We'll make a list of the stockers in the selected location
			if (!m_areaId.equals ("-1") && !m_locationId.equals("-1"))
			{
				// The area id is loaded as a Location, and the location id must match one of its
				// fenced locations. If nothing matches, the table stays empty.
				Location theArea = (Location)locationCategory.loadEntity(m_areaId);
				FencedLocation[] locs = theArea.getFencedLocations();
				for (int i = 0 ; i < locs.length ; i++)
				{
					// This compares against the locationId parameter, which is the same value
					// stored in m_locationId.
					if (locs[i].getUniqueId().equals(locationId))
					{
						// Only residents present within the start and end dates are listed.
						Resident[] residents = locs[i].getResidentsForDates(startDate, endDate);

						// Only residents of the camelid type are taken into the list.
						for (int x = 0 ; x < residents.length ; x++)
						{
							// Residents are kept only when their animal type matches the camelid
							// category's type string. Other animal types are skipped and not
							// counted.
							if (residents[x].getAnimalType().equals(camelidCategory.getEntityTypeManager().getTypeString()))
							{
								// The cast relies on residents of the camelid type string always
								// holding a CamelidAnimal.
								CamelidAnimal camelid = (CamelidAnimal)residents[x].getAnimal();

								camelids.add(camelid);

								// Only a current-year owner whose id is "0" counts as owned. A
								// camelid with no owner for the year is counted as managed.
								if ((camelid.getOwnerForYear(currentYear) != null) &&
									(camelid.getOwnerForYear(currentYear).getUniqueId().equals("0")))
								{
									m_ownedCount++;
								}
								else
								{
									m_managedCount++;
								}
								// Every counted camelid adds to the total, so the total always
								// equals owned plus managed.
								m_totalCount++;
							}
						}
					}
					// Progress advances once per fenced location, while the bar's maximum is the
					// total camelid count.
					progressModel.setValue(currentProgress++);
				}
			}
			
			// Add the camelids to the table
			populateInitialData(camelids);
			
			// Reset the progress bar
			progressModel.setValue(0);

			// And set the status label to blank
			RanchManagerApplication.setStatusText("");

		}
		
	 /**
	 * Adds a listener to the table model
	 * @param listener the <code>TableModelListener</code> to add to this model.
	 */
	public void addTableModelListener (TableModelListener listener)
	{
		// A listener added twice is kept twice and called twice per change.
		m_tableChangeListeners.addElement(listener);
	}


	/**
	 * Removes a listener from the table model
	 * @param listener the <code>TableModelListener</code> to remove from this model.
	 */
	public void removeTableModelListener (TableModelListener listener)
	{
		// Removes only the first matching entry.
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Gets the number of columns in this model
	 * @return an <code>int</code> containing the number of columns in the model.
	 */					
	public int getColumnCount()
	{
		// This must match the nine SORT_ constants and the nine slots in values and displayValues.
		return 9; 
	}

	/**
	 * Gets the number of rows (models representing </code>CamelidAnimal</code> objects) in this model
	 * @return an <code>int</code> containing the number of rows in this model.
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	
	/**
	 * Asks whether a given cell is editable or not.
	 * @param row the row location of the cell.
	 * @param col the column location of the cell.
	 * @return a <code>boolean</code> indicating whether the cell is editable by the user or not.
	 */		
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}		

	/**
	 * Gets the class type of a given column.
	 * @param col the column location to return the data type for.
	 * @return a <code>Class</code> object containing the type of data stored in the given column.
	 */	
	public Class getColumnClass(int col)
	{
		// Because every column reports the holder class, the JTable picks the renderer registered
		// for CamelidAnimalTableHolder in all columns.
		return CamelidAnimalTableHolder.class;
	}

	/**
	 * Gets the data stored at a given row and column location in the model.
	 * @param row the row location.
	 * @param col the column location.
	 * @return an <code>Object</code> containing the data at the specified row and column.
	 */
	public Object getValueAt(int row, int col)
	{

		// Every column returns the whole holder, which matches getColumnClass. The renderer picks
		// the text for each column from the holder.
		CamelidAnimalTableHolder itemHolder = (CamelidAnimalTableHolder)m_sortedData.elementAt(row);

		return itemHolder;

	}	

	/**
	 * Gets the name of a column at a specified column location. The names of all the columns will be written on the column headers.
	 * @param column the column location.
	 * @return a <code>String</code> containing the name of the column at the specified column location.
	 */
	
	public String getColumnName(int column)
	{
		// These localized headers are also the keys that setSortingColumn and getSortingColumn
		// compare against.
		if (column == 0)
		{
			return UIConstants.loadString("S_OWNER_TITLE");
		}	
		else if (column == 1)
		{
			return UIConstants.loadString("S_ID_LABEL");
		}	
		else if (column == 2)
		{
			return UIConstants.loadString("S_LAST_WEIGHT_LABEL");			
		}	
		else if (column == 3)
		{
			return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");			
		}	
		else if (column == 4)
		{
			return UIConstants.loadString("S_TOTAL_GAIN_LABEL");			
		}	
		else if (column == 5)
		{
			return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");			
		}
		else if (column == 6)
		{
			return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");			
		}
		else if (column == 7)
		{
			return UIConstants.loadString("S_COST_PER_POUND_LABEL");			
		}
		else if (column == 8)
		{
			return UIConstants.loadString("S_COST_PER_GAIN_LABEL");			
		}
		
		// A column outside 0 to 8 gets this placeholder header.
		return "-?-";
	}
	
	/**
	 * Populates the table model with an initial list of <code>CamelidAnimal</code> objects.
	 * @param data a <code>Vector</code> containing the initial list of <code>CamelidAnimal</code> data to display in the table.
	 */
	public void populateInitialData(Vector data)
	{
		// The existing vector is cleared and reused, which keeps the current SortedVector.
		if (m_sortedData != null)
		{
			// Only the rows are replaced. The owned, managed and total counts keep the values the
			// constructor computed.
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		for (int idx = 0; idx < data.size(); idx++)
		{
			CamelidAnimal item = (CamelidAnimal)data.elementAt(idx);
			CamelidAnimalTableHolder animalHolder = new CamelidAnimalTableHolder(item);
			// The holder is placed by its toString key, which is built from the current sort
			// member.
			m_sortedData.addSortedElement(animalHolder);
		}
	}


	/**
	 * Sets the current sort direction.
	 * @param direction an <code>int</code> indicating the direction to sort in.
	 */
	public void setSortDirection(int direction)
	{
		// Setting the current direction again does nothing, so no resort and no change event
		// happen.
		if (direction == m_sortDirection)
		{
			return;
		}

		// The new direction is stored before the switch, so resort sees it.
		m_sortDirection = direction;

		switch (m_sortDirection)
		{
	
			// Direction 0 leaves the rows in their current order and fires no change event.
			case 0:
			{
			}
			break;
			case 1:
			{
				// Direction 1 carries on into the direction 2 block.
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
			break;
			default:
			{
				// this is an illegal direction.
				// do nothing, don't change it.
			}
			// Any direction other than 0, 1 or 2 is still stored in m_sortDirection before this
			// return.
			return;
		}		
	}

	/**
	 * Gets the current sort direction.
	 * @return an <code>int</code> containing the current sort direction; 0 means no sorting.
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	
	/**
	 * Sets the member to sort by, specified by the column name.
	 * @param columnName the name of the column to sort by.
	 */
	public void setSortingColumn(String columnName)
	{
		// Column names are compared against the localized headers, so the caller must pass text
		// from getColumnName. An unmatched name keeps the previous sort member but still resorts.
		if (getColumnName(0).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
		}
		else if (getColumnName(1).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		}
		else if (getColumnName(2).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_LAST_WEIGHT;
		}
		else if (getColumnName(3).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_SALE_WEIGHT;
		}
		else if (getColumnName(4).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_TOTAL_GAIN;
		}
		else if (getColumnName(5).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_SALE_PRICE;
		}
		else if (getColumnName(6).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_TOTAL_INPUTS;
		}
		else if (getColumnName(7).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_COST_PER_POUND;
		}
		else if (getColumnName(8).equals(columnName))
		{
			m_sortMember = CamelidAnimalTableHolder.SORT_COST_PER_GAIN;
		}

		// The selection is captured as holder objects before resorting, because resort replaces
		// m_sortedData and the row indexes change.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);		
	}	

	
	/**
	 * Returns the localized header of the current sort member, so the result can be passed
	 * straight back to setSortingColumn.
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == CamelidAnimalTableHolder.SORT_OWNER)
		{
			return getColumnName(0);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_ID)
		{
			return getColumnName(1);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_LAST_WEIGHT)
		{
			return getColumnName(2);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_SALE_WEIGHT)
		{
			return getColumnName(3);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_TOTAL_GAIN)
		{
			return getColumnName(4);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_SALE_PRICE)
		{
			return getColumnName(5);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_TOTAL_INPUTS)
		{
			return getColumnName(6);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_COST_PER_POUND)
		{
			return getColumnName(7);
		}
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_COST_PER_GAIN)
		{
			return getColumnName(8);
		}

		// With an unknown sort member, the id column is reported.
		return getColumnName(1);
	}	



	/**
	 *  Verifies to indicate whether the given column is sortable. 
	 */	
	public boolean isColumnSortable(String columnName)
	{
		// Every column, including owner and id, reports as sortable.
		return true;
	}

	/**
	 * Gets whether the content in a model is sorting or not.
	 * @return a <code>boolean</code> indicating whether the content sorting or not.
	 */
	public boolean isSorting()
	{
		// Any non-zero direction counts as sorting, including values other than 1 and 2 kept by
		// setSortDirection.
		if (m_sortDirection != 0)
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Adds a new row to the model.
	 * @param object an <code>Object</code> to add to the model. 
	 */	
	public void insertObject(Object object)
	{

	}


	/**
	 * Sets the Data for a specified row of the model.
	 * @param value the <code>Object</code> to set in the model.
	 * @param row the row to set the <code>Animal</code> data for.
	 * @param col The column to set the <code>Animal</code> data for.
	 */
	public void setValueAt(Object value, int row, int col)
	{

	}
	
	/**
	 * Updates the item in the table with the latest data for it.
	 * @param value the <code>Object</code> to set in the model.
	 */	
	public void updateObject(Object value)
	{
    	
	}	

	/**
	 * Deletes all the table rows representing model</code>Objects</code> located at the specified rows.
	 * @param rows an <code>int[]</code> containing the table row locations all the <code>Objects</code> that will be deleted.
	 */
	public void deleteRows(int[] rows)
	{
		
	}		

	/**
	 * Gets list of all new <code>Objects</code> of this model type inserted since the last update.
	 * @return a <code>Vector</code> containing all the new <code>Objects</code> of this model type inserted since the last update.
	 */
	public Vector getNewItems()
	{
		// Returns null rather than an empty vector, as do the deleted and updated lists. Callers
		// must check for null.
		return null;		
	}	
		
	/**
	 * Gets list of all <code>Objects</code> of this model type removed  since the last update.
	 * @return a <code>Vector</code> containing all the <code>Objects</code> of this model type removed  since the last update.
	 */
	public Vector getDeletedItems()
	{
		return null;
	}
	
	/**
	 * Gets list of all <code>Objects</code> of this model type that were changed since the last update because of a user update.
	 * @return a <code>Vector</code> containing all the <code>Objects</code> of this model type that were changed since the last update.
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}	

	/**
	 * Gets list of all <code>Objects</code> of this model type in a table.
	 * @return a <code>Vector</code> containing all the <code>Objects</code> in this model type.
	 */
	public Vector getAllItems()
	{
		// The capacity is one more than the row count, so an empty model still gets a non-zero
		// capacity.
		Vector results = new Vector(m_sortedData.size()+1);

		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			// The animals come back in the current sorted row order, not wrapped in holders.
			results.add(((CamelidAnimalTableHolder)m_sortedData.get(idx)).value);
		}

		return results;		
	}

	/**
	 * Gets a row of data.
	 * @param row an <code>int</code> containing the table row location.
	 * @return an <code>Object</code> containing the data at row <code>row</code>
	 */	
	public Object getObjectAt(int row)
	{
		// This returns the underlying CamelidAnimal and not the holder that getValueAt returns.
		return ((CamelidAnimalTableHolder)m_sortedData.elementAt(row)).value;		
	}

		/**
		 * Gets the number of owned camelids.
		 * @return an <code>int</code> containing the number of owned camelids.
		 */
		public int getOwnedCount()
		{
			return m_ownedCount;
		}
		
		/**
		 * Gets the number of managed camelids.
		 * @return an <code>int</code> containing the number of managed camelids.
		 */
		public int getManagedCount()
		{
			return m_managedCount;
		}
		
		/**
		 * Gets the number of total camelids.
		 * @return an <code>int</code> containing the total number of camelids.
		 */
		public int getTotalCount()
		{
			return m_totalCount;
		}
		
		/**
		 * Notifies the listeners that a change was made to the table model
		 */
		protected void fireTableChangeEvent()
		{
			// An event built from the model alone tells listeners that all rows may have changed.
			TableModelEvent tableModelEvent = new TableModelEvent(this);

			// Listeners are called in the order they were added, all with the same event for the
			// whole table.
			for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
			{
				TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
				listener.tableChanged(tableModelEvent);
			}			
		}

		/**
		 * Resorts the data that this table model holds.
		 */
		protected void resort()
		{

			if (m_sortDirection == 1)
			{
				// A new SortedVector is filled from the old one. Direction 1 builds it with 0, and
				// direction 2 builds it with 1.
				SortedVector newSortedData = new SortedVector(0);
				// addSortedElements reads each holder's toString, so the new order follows the
				// current sort member.
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
			}
			else if (m_sortDirection == 2)
			{
				SortedVector newSortedData = new SortedVector(1);
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
			}

			// Listeners are notified even when the direction is 0 and the order is left as it was.
			fireTableChangeEvent();
		}
	
		// Gets the currently selected row items.
		protected Vector getSelectedRows()
		{

			int[] rows = m_table.getSelectedRows();

			Vector selectedRows = new Vector(5, 3);

			// A null array from the table is treated as no selection.
			for (int idx = 0; rows != null && idx < rows.length; idx++)
			{

				// Row indexes from the table must match m_sortedData, so the view must not be
				// sorted separately from this model.
				selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
			}
	
			return selectedRows;

		}
	
		protected void reselectRows(Vector selectedRows)
		{
			
			// A holder that is no longer present leaves its entry at 0, which selects the first
			// row.
			int[] rows = new int[selectedRows.size()];

			for (int idx = 0; idx < selectedRows.size(); idx++)
			{			
				// The search does not stop at a match. Each holder is in the vector once, so at
				// most one index matches.
				for (int idx2 = 0; idx2 < m_sortedData.size(); idx2++)
				{
					// Identity comparison works because resort moves the same holder objects into
					// the new vector.
					if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx2))
					{
						rows[idx] = idx2;						
					}
				}
				
			}
	
			// now reselect the objects
			if (rows.length != 0)
			{
				ListSelectionModel model = m_table.getSelectionModel();
				for (int idx = 0; idx < rows.length; idx++)
				{
					// The first row replaces any existing selection, and the remaining rows are
					// added to it.
					if (idx == 0)
					{
						// A single-index interval selects just that row and drops the previous
						// selection.
						model.setSelectionInterval(rows[idx], rows[idx]);
					}
					else
					{
						model.addSelectionInterval(rows[idx], rows[idx]);
					}
				}
			}
			else
			{
				// No rows were selected before the resort, so the selection is cleared.
				m_table.clearSelection();
			}		
		}

	/**
	 * Gets the topic id for the help topic for the given column.
	 * 
	 * @param column an <code>int</code> containing the column location. Values depend upon the particular
	 * model.
	 * @return a <code>String</code> containing the id of a help topic for the particular column.
	 */
	public String getHelpID (int column)
	{
		switch (column)
		{
			case 0:
				return "camelid.stockers.csh.table.ownerColumn";
			case 1:
				return "camelid.stockers.csh.table.idColumn";
			case 2:
				return "camelid.stockers.csh.table.lastWeightColumn";
			case 3:
				return "camelid.stockers.csh.table.saleWeightColumn";
			case 4:
				return "camelid.stockers.csh.table.totalGainColumn";
			case 5:
				return "camelid.stockers.csh.table.salePriceColumn";
			case 6:
				return "camelid.stockers.csh.table.totalInputsColumn";
			case 7:
				return "camelid.stockers.csh.table.costPerPoundColumn";
			case 8:
				return "camelid.stockers.csh.table.costPerGainColumn";
		 }
		 
		// Columns outside 0 to 8 have no help topic and return null.
		return null;
	 }
	
	/**
	 * Gets the column widths for the column of this table model.
	 * @param column an <code>int</code> containing the column to obtain the width for.
	 * @param pageWidth an <code>int</code> containing the width of the page printable area.
	 * @return an <code>int</code> containing the width of the column
	 */
	 public int getColumnWidth (int column, int pageWidth)
	 {
			 // pageWidth is not read. The width depends only on the column.
			 switch (column)
			 {
				 case 0:
					 return SHARE_REMAINING_WIDTH;
				 case 1:
					 return SHARE_REMAINING_WIDTH;
				 case 2:
					 return SIZE_TO_COLUMN_NAME;
				 case 3:
					 return SIZE_TO_COLUMN_NAME;
				 case 4:
					 return SIZE_TO_COLUMN_NAME;
				 case 5:
					 return SIZE_TO_COLUMN_NAME;
				 case 6:
					 return SIZE_TO_COLUMN_NAME;
				 case 7:
					 return SIZE_TO_COLUMN_NAME;
				 case 8:
					 return SIZE_TO_COLUMN_NAME;
			 }
	
			 // A column outside 0 to 8 gets the same width as the numeric columns.
			 return SIZE_TO_COLUMN_NAME;
	  }
		
		/**
		 * This class holds an individual <code>CamelidAnimal</code> and formats it for the JTable view.
		 */
		public class CamelidAnimalTableHolder 
		{

			/**
			 * Constructs a new <code>CamelidAnimalTableHolder</code> object
			 */
			public CamelidAnimalTableHolder(Object item)
			{
				// Every display value is computed and cached here, so later getValue calls for the
				// numeric columns return the cached text without touching the camelid again.
				this.value = (CamelidAnimal)item;
				
				// Columns 0 and 1 return null without caching, so only slots 2 to 8 are filled.
				for (int idx = 0; idx < displayValues.length; idx++)
				{
					getValue(idx);
				}

			}

			/**
			 * Gets the display value for the given column, formatting and caching it.
			 * @param column an <code>int</code> containing the column location to get the value for.
			 * @return a <code>String</code> containing the value for the requested column.
			 */
			public String getValue (int column)
			{
		
				RanchManagerApplication.getApplicationFrame().getCurrentYear();

				// The owner is loaded on every call, even when the column's text is already
				// cached.
				DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("OwnerCategory");

				// Weights, prices and inputs are all taken relative to the owner with id
				// m_ownerId, which is "0" unless the constructor was given another id.
				Owner owner = (Owner)ownerCategory.loadEntity(m_ownerId);

				switch(column)
				{
					// The owner and id columns have no cached display text here and return null.
					case SORT_OWNER:
						return null;
					case SORT_ID:
						return null;
					case SORT_LAST_WEIGHT:
						// Once filled, the text is not recomputed, so later changes to the
						// camelid's figures are not shown by this holder.
						if (displayValues[2] == null)
						{
							double dataValue = value.getLastNonSaleWeight(owner);
							
							// A negative weight from the camelid is treated as having no value and is
							// shown with the N/A label.
							if (dataValue < 0)
							{
								displayValues[2] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								// Formats with the default locale and at most two decimals. For
								// example, 1234.567 becomes "1,234.57" in a US locale.
								DecimalFormat formatter = new DecimalFormat();
								formatter.setMaximumFractionDigits(2);
								displayValues[2] = formatter.format(dataValue);
							}
						}
						return displayValues[2];
					case SORT_SALE_WEIGHT:
						if (displayValues[3] == null)
						{
							double dataValue = value.getSaleWeightRelativeToOwner(owner);

							if (dataValue < 0)
							{
								displayValues[3] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								DecimalFormat formatter = new DecimalFormat();
								formatter.setMaximumFractionDigits(2);
								displayValues[3] = formatter.format(dataValue);
							}
						}
						return displayValues[3];
					case SORT_TOTAL_GAIN:
						if (displayValues[4] == null)
						{
							// The gain is the sale weight minus the last non-sale weight. A
							// negative gain or a missing last weight shows as N/A. For example,
							// 150 - 100 gives 50.
							double lastWeight = value.getLastNonSaleWeight(owner);
							double dataValue = value.getSaleWeightRelativeToOwner(owner) - lastWeight;
							// The last-weight test matters. With a sale weight of 150 and a
							// missing last weight of -1, the difference 151 would otherwise be
							// shown.
							if (dataValue < 0 || lastWeight < 0.0)
							{
								displayValues[4] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								DecimalFormat formatter = new DecimalFormat();
								formatter.setMaximumFractionDigits(2);
								displayValues[4] = formatter.format(dataValue);
							}
						}
								
						return displayValues[4];
					case SORT_SALE_PRICE:
						if (displayValues[5] == null)
						{
							double dataValue = value.getSalePriceRelativeToOwner(owner);

							if (dataValue < 0)
							{
								displayValues[5] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								// Always use the USA format.
								NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
								// Currency columns are formatted for the US locale whatever the
								// default locale is.
								displayValues[5] = formatter.format(dataValue);
							}
						}
						return displayValues[5];
					case SORT_TOTAL_INPUTS:
						if (displayValues[6] == null)
						{
							double dataValue = value.getTotalInputsRelativeToOwner(owner);

							if (dataValue < 0)
							{
								displayValues[6] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								// Always use the USA format.
								NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
								// For example, 1234.5 formats as $1,234.50.
								displayValues[6] = formatter.format(dataValue);
							}
						}
						return displayValues[6];
					case SORT_COST_PER_POUND:
						if (displayValues[7] == null)
						{
							double dataValue = -1.0;
							double saleWeight = value.getSaleWeightRelativeToOwner(owner);

							// The ratio is only computed for a sale weight above zero. Otherwise
							// dataValue stays at -1 and shows as N/A. For example, inputs of 300
							// over a sale weight of 150 give $2.00.
							if ( (saleWeight != 0) && !(saleWeight < 0))
							{
								dataValue = (value.getTotalInputsRelativeToOwner(owner)/saleWeight); 
							}
							if (dataValue < 0)
							{
								displayValues[7] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								// Always use the USA format.
								NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
								displayValues[7] = formatter.format(dataValue);
							}
						}
						return displayValues[7];
					case SORT_COST_PER_GAIN:
						if (displayValues[8] == null)
						{
							double saleWeight = value.getSaleWeightRelativeToOwner(owner);
							double lastWeight = value.getLastNonSaleWeight(owner);
							double dataValue = -1.0;

							// The gain must be non-zero and both weights non-negative. The inputs
							// counted are only those between the last non-sale date and the sale
							// date. For example, 200 in inputs with weights of 150 and 100 gives
							// 200 / 50 = $4.00.
							if ( (!((saleWeight-lastWeight) == 0)) && !(saleWeight < 0) && !(lastWeight < 0))
							{
								dataValue = (value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner))/(saleWeight-lastWeight)); 
							}
							// A non-zero gain may still be negative. With positive inputs the
							// ratio is then negative and shows N/A.
							if (dataValue < 0)
							{
								displayValues[8] =	UIConstants.loadString("S_NA_LABEL");								
							}
							else
							{
								// Always use the USA format.
								NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
								displayValues[8] = formatter.format(dataValue);
							}
						}
						return displayValues[8];
				}
		
				// A column outside 0 to 8 gets an empty string.
				return "";
			}

			/**
			 * We need our own toString implementation for work with the sorting mechanisms.
			 * For the numeric columns a lowercase 'z' is put in front of positive values and
			 * a lowercase 'a' in front of the rest, followed by the zero-padded value, so that
			 * positive values sort after the others.
			 * 
			 * @return a <code>String</code> containing the string representation of this object
			 * for the purposes of the sorting algorithms.
			 * 
			 * @see java.lang.Object#toString()
			 */
			public String toString() 
			{
				// The key depends on the outer model's current sort member, so the same holder
				// yields a different string after setSortingColumn; SortedVector orders rows by
				// comparing these strings.
				int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
				DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory ("OwnerCategory");
				// The owner is loaded on every call, including calls that return a cached key.
				Owner owner = (Owner)ownerCategory.loadEntity(m_ownerId);

				switch (m_sortMember)
				{
					// The owner and id keys are not cached, so they follow the camelid's current
					// data on every call.
					case SORT_OWNER:
						{
							// The owner used for this column is the camelid's owner for the current
							// year, not the owner loaded from m_ownerId above.
							owner = value.getOwnerForYear(currentYear);
							// A camelid with no owner for the current year uses "Z" as its owner
							// name, which places it among the names starting with 'Z'.
							String ownerName = (owner != null) ? owner.getDisplayName() : "Z";
							StringBuffer stringBuffer = new StringBuffer (150);
							stringBuffer.append(ownerName);
							// Sort by owner name, then by camelid name, with ties broken by
							// the owner id and finally by the camelid id.
							String ownerId = value.getOwnerForYear(currentYear) == null ? "Z":(value.getOwnerForYear(currentYear).getUniqueId()+"");
							// The key is the owner name, then the numeric part of the camelid's
							// display name, the display name itself, the owner id and the camelid id,
							// separated by NULs. NUL sorts below any printable character, so a
							// shorter field sorts ahead of a longer one that starts the same way.
							stringBuffer.append(RanchCalculator.getNumericValue (value.getDisplayName()) + "\0" + value.getDisplayName() + '\0' + ownerId + '\0' + value.getUniqueId());
							return stringBuffer.toString();
						}
					
					case SORT_ID:
						{
							String stringVal = value.getDisplayName();
							StringBuffer stringBuffer = new StringBuffer (100);
							
							stringBuffer.append (RanchCalculator.getNumericValue (value.getDisplayName())).append ('\0');
							stringBuffer.append (stringVal);
							// Ties on the display name are broken by birth year and then by unique
							// id.
							stringBuffer.append ('\0').append(value.getBirthDate().getYear()+"").append('\0').append(value.getUniqueId()+"");
							return stringBuffer.toString();
						}
					case SORT_LAST_WEIGHT:
						// Keys are cached per column, so switching back to a column reuses the key
						// built the first time.
						if (values[2] == null)
						{
							double dataValue = value.getLastNonSaleWeight(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							// Values above zero get a 'z' prefix and zero or negative values an
							// 'a' prefix, so every positive value sorts after every non-positive
							// one.
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							// Left-pads the value's integer part to 10 characters so that string
							// order follows numeric order for values with the same sign. For
							// example, 12.5 gets eight zeros and the key starts "z0000000012.5".
							// An integer part of 10 or more characters gets no padding.
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							// The camelid's unique id is appended after a NUL so that equal values
							// still give distinct keys. The result is cached in values[2] and
							// reused for the life of this holder.
							values[2] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[2];
					case SORT_SALE_WEIGHT:
						if (values[3] == null)
						{
							double dataValue = value.getSaleWeightRelativeToOwner(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							// Same prefix and padding as the last-weight key.
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[3] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[3];
				case SORT_TOTAL_GAIN:
						if (values[4] == null)
						{
							// Unlike the display text, the key keeps negative gains, which take
							// the 'a' prefix.
							double dataValue = value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[4] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[4];
				case SORT_SALE_PRICE:
						if (values[5] == null)
						{
							double dataValue = value.getSalePriceRelativeToOwner(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[5] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[5];
				case SORT_TOTAL_INPUTS:
						if (values[6] == null)
						{
							double dataValue = value.getTotalInputsRelativeToOwner(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[6] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[6];
				case SORT_COST_PER_POUND:
						if (values[7] == null)
						{
							// Unlike the display value, this key is built from the raw ratio with
							// no guard on the sale weight.
							double dataValue = value.getTotalInputsRelativeToOwner(owner)/value.getSaleWeightRelativeToOwner(owner);
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[7] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[7];
				case SORT_COST_PER_GAIN:
						if (values[8] == null)
						{
							// This is double division, so a zero gain gives an infinite or NaN
							// value instead of an exception.
							double dataValue = value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner))/(value.getSaleWeightRelativeToOwner(owner)-value.getLastNonSaleWeight(owner));
							String stringValue = dataValue+"";
							StringBuffer buffer = new StringBuffer ();
							if (dataValue > 0)
							{
								buffer.append('z');
							}
							else
							{
								buffer.append('a');
							}
							
							for (int i = 0 ; i < (10 - stringValue.indexOf('.')); i++)
							{
								buffer.append("0");
							}
							buffer.append(stringValue);

							values[8] = buffer.toString() + '\0' + value.getUniqueId();
						}
						return values[8];
				}
				// An unknown sort member gives every row the same empty key.
				return "";
			}

			// Sort members: the value of the selected member is turned into a string whose
			// string comparison gives the wanted sort order.
			public static final int SORT_OWNER = 0;
			/**
			 * Each constant equals its column index, because getValue switches on the column
			 * number with these labels and both arrays are indexed by it.
			 */
			public static final int SORT_ID = 1;
			public static final int SORT_LAST_WEIGHT = 2;
			public static final int SORT_SALE_WEIGHT = 3;
			public static final int SORT_TOTAL_GAIN = 4;
			public static final int SORT_SALE_PRICE = 5;
			public static final int SORT_TOTAL_INPUTS = 6;
			public static final int SORT_COST_PER_POUND = 7;
			public static final int SORT_COST_PER_GAIN = 8;

			/**
			 * Set once in the constructor. Every key and display text of the holder is derived
			 * from this animal.
			 */
			public CamelidAnimal value = null;

			/**
			 * The values slots are sort keys and the displayValues slots are shown text. Both are
			 * indexed by column and filled lazily.
			 */
			protected String values[] = new String[9];
			protected String displayValues[] = new String[9];

		}

		private Vector m_tableChangeListeners = null;
		private JTable m_table = null;
		/**
		 * Holds CamelidAnimalTableHolder objects, not bare animals. getObjectAt and getAllItems
		 * unwrap them.
		 */
		private SortedVector m_sortedData = null;
		
		/**
		 * The default order is direction 2 on the id column.
		 */
		private int m_sortDirection = 2;
		private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		
		/**
		 * The three counts are set only by the constructor.
		 */
		private int m_ownedCount = 0;
		private int m_managedCount = 0;
		private int m_totalCount = 0;
		
		/**
		 * "-1" marks an area or location as unselected. This is the same sentinel the constructor
		 * checks.
		 */
		private String m_areaId = "-1";
		private String m_locationId = "-1";
		/**
		 * Holders format weights and prices against this owner. The constructor's owned count
		 * always tests "0", whatever this holds.
		 */
		private String m_ownerId = "0";
}
