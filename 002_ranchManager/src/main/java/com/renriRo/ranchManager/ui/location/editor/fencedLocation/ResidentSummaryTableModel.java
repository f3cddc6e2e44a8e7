package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class is the model for a table that shows a summary of the residents
 * of a fenced location.
 */
	public class ResidentSummaryTableModel implements RanchManagerTableModel, PrintableTableModel
	{
		/**
		 * This constructor is used to create a table model for the residents
		 * of the given fenced location.
		 *
		 * @param table The table being used to display the residents.
		 * @param areaId The id of the area containing the location we want to
		 * create summary data for.
		 * @param locationId The id of the location we want to create summary
		 * data for.
		 * @param startDate The first date of the period to summarize.
		 * @param endDate The last date of the period to summarize.
		 */
		public ResidentSummaryTableModel(JTable table, String areaId, String locationId, Date startDate, Date endDate)
		{
			// m_endDate must be set before populateInitialData runs, because resident ages are
			// measured up to this date.
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			m_endDate = endDate;
			m_table = table;
			m_tableChangeListeners = new Vector<>(5, 3);
			m_sortedData = new SortedVector();

			// This scans every location entity for the one whose id equals areaId. A resident is
			// collected only when both the area id and the fenced location's unique id match, so
			// ids that match nothing give an empty table.
			DataCategory locationCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
			Vector data = new Vector<>(50, 25);
			Enumeration locationIds = locationCategory.getEntityIds();
			while(locationIds.hasMoreElements())
			{
				String id = (String)locationIds.nextElement();
				if(id.equals(areaId))
				{
					Location location = (Location)locationCategory.loadEntity(id);
					FencedLocation[] fencedLocations = location.getFencedLocations();
					for(int idx=0; idx<fencedLocations.length; ++idx)
					{
						if(fencedLocations[idx].getUniqueId().equals(locationId))
						{
							// Only residents that getResidentsForDates returns for the start to
							// end period are shown and counted.
							Resident[] residents = fencedLocations[idx].getResidentsForDates(startDate, endDate);
							for(int idx1=0; idx1<residents.length; ++idx1)
							{
								data.add(residents[idx1]);
							}
						}
					}
				}
			}
			populateInitialData(data);
		}

		/**
		 * This constructor creates a model for today's date with no area or
		 * location selected.
		 */
		public ResidentSummaryTableModel(JTable table)
		{
			// The "-1" ids select an area and location only if some entity really carries that id.
			// The start and end dates are both today.
			this(table, "-1", "-1", RanchCalculator.calendarToDate(new GregorianCalendar()),
					RanchCalculator.calendarToDate(new GregorianCalendar()));
		}

		public Hashtable getTableTotals()
		{
			return null;
		}

		public Hashtable getSelectedTotals()
		{
			return null;
		}

		/**
		 * This method tells the caller if this table model has support for the
		 *  display of table totals.
		 *
		 * @return Returns true if the table is able to calculate and display table total
		 *  information.
		 */
		public boolean hasTotalsSupport()
		{
			return false;
		}

		public void setValueAt(Object value, int row, int col)
		{
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#addTableModelListener(TableModelListener)
		 */
		public void addTableModelListener(TableModelListener listener)
		{
			m_tableChangeListeners.addElement(listener);
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#removeTableModelListener(TableModelListener)
		 */
		public void removeTableModelListener(TableModelListener listener)
		{
			m_tableChangeListeners.removeElement(listener);
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return 5;
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return m_sortedData.size();
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int col)
		{
			return Resident.class;
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col)
		{
			// Every column returns the same Resident object, which matches getColumnClass. The
			// renderer has to pick the field to show for each column.
			ResidentSummaryTableHolder itemHolder = (ResidentSummaryTableHolder)m_sortedData.elementAt(row);
			return itemHolder.value;
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getColumnName(int)
		 */
		public String getColumnName(int column)
		{
			if(column == 0)
				return UIConstants.loadString("S_ANIMAL_TYPE_LABEL");
			else if(column == 1)
				return UIConstants.loadString("S_ID_LABEL");
			else if(column == 2)
				return UIConstants.loadString("S_START_DATE_LABEL");
			else if(column == 3)
				return UIConstants.loadString("S_END_DATE_LABEL");
			else if(column == 4)
				return UIConstants.loadString("S_GENDER_LABEL");
			// An out-of-range column gets this placeholder rather than an exception.
			return "-?-";
		}

		/**
		 * This method is called when we display residents for the first time.
		 *
		 * @param data A vector of residents belonging to the fenced location.
		 */
		public void populateInitialData(Vector data)
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// The row list is emptied or created here, but the dam, sire and young totals are
			// added to, not reset.
			if(m_sortedData != null)
				m_sortedData.removeAllElements();
			else
				m_sortedData = new SortedVector();
			for(int idx=0; idx<data.size(); idx++)
			{
				Resident item = (Resident)data.elementAt(idx);
				try
				{
					// A birth year of 0 is treated as an unknown birth date. Such an animal counts
					// as 365 days old, so it is an adult whenever getDaysToAdult is 365 or less.
					int ageInDays = 365;
					if(item.getAnimal().getBirthDate().getYear() != 0)
					{
						// Age is measured to the end of the period, not to today. For example, an
						// animal born 300 days before m_endDate with getDaysToAdult of 365 is
						// counted as young.
						ageInDays = RanchCalculator.getDaysBetween(item.getAnimal().getBirthDate(), m_endDate);
					}
					// Adults are split by gender: 1 counts as a dam and 0 as a sire. Any other
					// gender value is counted as young, like animals that are not yet adult.
					if(ageInDays >= item.getAnimal().getDaysToAdult())
					{
						if(item.getAnimal().getGender() == 1)// female
							m_totalDams = m_totalDams + 1;
						else if(item.getAnimal().getGender() == 0)// male
							m_totalSires = m_totalSires + 1;
						else 
							m_totalYoung = m_totalYoung + 1;
					}
					else
					{
						m_totalYoung = m_totalYoung + 1;
					}
					// The holder is added only after counting succeeds. A resident whose
					// processing throws never appears as a row.
					ResidentSummaryTableHolder animalHolder = new ResidentSummaryTableHolder(item);
					m_sortedData.addSortedElement(animalHolder);
				}
				catch(RanchManagerSystemException exc)
				{
					// Only reason code 1007 is handled here. Any other code is rethrown, which
					// stops the loop and leaves later residents unprocessed.
					if(exc.getReasonCode() == 1007)
					{					
						// Walk to the last location in the chain, then remove residents back to the start.
						ResidentID last = item.getCurrentLocation();
						ResidentID next = item.getNextLocation();
						while(next.getResident() != null)
						{
							last = next;
							next = next.getResident().getNextLocation();
						}
						
						try
						{						
							// Removal runs from the end of the chain back to its start through
							// getPreviousLocation, one resident per step. The loop stops at the
							// first ResidentID with no resident.
							ResidentID previous = last.getResident().getPreviousLocation();
							LocationEntityTypeManager.removeResident(last.getResident());
							while(previous.getResident() != null)
							{
								last = previous;
								previous = last.getResident().getPreviousLocation();
								LocationEntityTypeManager.removeResident(last.getResident());
							}
						}
						catch(Throwable exc1)
						{
							// Any failure while removing is shown to the user and logged. The
							// outer loop then goes on with the next resident.
							RanchManagerErrorDialog.displayError(LogService.error(this, exc1, exc1.getMessage()));
						}
					}
					else
						throw(exc);
				}
			}
		}
		
		/**
		 * This method returns the total number of young animals.
		 *
		 * @return The total number of young animals.
		 */
		public int getTotalYoung()
		{
			return m_totalYoung;
		}
		
		/**
		 * This method returns the total number of sires.
		 *
		 * @return The total number of sires.
		 */
		public int getTotalSires()
		{
			return m_totalSires;
		}
		
		/**
		 * This method returns the total number of dams.
		 *
		 * @return The total number of dams.
		 */
		public int getTotalDams()
		{
			return m_totalDams;
		}
		
		/**
		 * This method returns the total number of animals.
		 *
		 * @return The total number of animals.
		 */
		public int getTotalAnimals()
		{
			// The total is the sum of the three counters, so every counted resident lands in
			// exactly one of them.
			return m_totalDams + m_totalSires + m_totalYoung;
		}

		/**
		 * This method sets the sorting direction for the data.
		 *
		 * @param direction The direction that the values should be sorted.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#setSortDirection(int)
		 */
		public void setSortDirection(int direction)
		{
			// Setting the current direction again does nothing, so no re-sort and no table event
			// happen.
			if(direction == m_sortDirection)
				return;
			m_sortDirection = direction;
			Vector selectedRows;
			switch(m_sortDirection)
			{
				case 0:// No Sorting
					break;

				case 1:// Ascending Sorting
					// Selected holders are captured before resort, because the table's row indices
					// refer to the old order.
					selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				case 2:// Descending Sorting
					selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				break;
			}
		}

		/**
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getSortDirection()
		 */
		public int getSortDirection()
		{
			return m_sortDirection;
		}

		/**
		 * This method sets the name of the column that should be sorted by.
		 *
		 * @param columnName The name of the column to sort by.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#setSortingColumn(String)
		 */
		public void setSortingColumn(String columnName)
		{
			// A name that matches no column leaves m_sortMember unchanged, but the data is still
			// re-sorted.
			if(getColumnName(0).equals(columnName))
				m_sortMember = ResidentSummaryTableHolder.SORT_ANIMAL_TYPE;
			else if(getColumnName(1).equals(columnName))
				m_sortMember = ResidentSummaryTableHolder.SORT_ID;
			else if(getColumnName(2).equals(columnName))
				m_sortMember = ResidentSummaryTableHolder.SORT_START_DATE;
			else if(getColumnName(3).equals(columnName))
				m_sortMember = ResidentSummaryTableHolder.SORT_END_DATE;
			else if(getColumnName(4).equals(columnName))
				m_sortMember = ResidentSummaryTableHolder.SORT_GENDER;
			Vector selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
		}

		public String getSortingColumn()
		{
			if(m_sortMember == ResidentSummaryTableHolder.SORT_ANIMAL_TYPE)
				return getColumnName(0);
			else if(m_sortMember == ResidentSummaryTableHolder.SORT_ID)
				return getColumnName(1);
			else if(m_sortMember == ResidentSummaryTableHolder.SORT_START_DATE)
				return getColumnName(2);
			else if(m_sortMember == ResidentSummaryTableHolder.SORT_END_DATE)
				return getColumnName(3);
			else if(m_sortMember == ResidentSummaryTableHolder.SORT_GENDER)
				return getColumnName(4);
			// Any unknown m_sortMember reports the start date column.
			return getColumnName(2);
		}

		/**
		 * This method tells the caller if a column can be sorted.
		 *
		 * @param columnName The name of the column to sort by.
		 *
		 * @return Returns true if the column can be sorted, false if not.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isColumnSortable(String)
		 */
		public boolean isColumnSortable(String columnName)
		{
			return true;
		}

		/**
		 * This method tells the caller if we are sorting the contents of the
		 * table.
		 *
		 * @return Returns true if we are sorting the table, false if not.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#isSorting()
		 */
		public boolean isSorting()
		{
			if(m_sortDirection != 0)
				return true;
			return false;
		}

		/**
		 * This method is called to insert objects into the model.
		 *
		 * @param object The object to add to the model.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#insertObject(Object)
		 */
		public void insertObject(Object object)
		{
		}

		/**
		 * This method is called to mark the given object as one that should
		 * be updated on the next save operation.
		 *
		 * @param object An object in the table to mark for update.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#updateObject(Object)
		 */
		public void updateObject(Object object)
		{
		}

		/**
		 * This method is called to mark the given objects as ones that should
		 * be deleted on the next save operation.
		 *
		 * @param rows The rows to mark for deletion.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#deleteRows(int[])
		 */
		public void deleteRows(int[] rows)
		{
		}

		/**
		 * This method is called to return objects that have been inserted
		 * into the model but not yet saved to the database.
		 *
		 * @return Returns objects inserted into the model but not yet saved
		 * to the database.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getNewItems()
		 */
		public Vector getNewItems()
		{
			return null;
		}

		/**
		 * This method is called to return objects that have been deleted from
		 * the model but their delete has not yet been reflected in the database.
		 *
		 * @return Returns objects deleted from the model but not yet saved in
		 * the database as deleted.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getDeletedItems()
		 */
		public Vector getDeletedItems()
		{
			return null;
		}

		/**
		 * This method is called to return objects that have been changed in
		 * the model but have not yet been stored in the database.
		 *
		 * @return Returns object changed in the model but not yet stored in
		 * the database.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getUpdatedItems()
		 */
		public Vector getUpdatedItems()
		{
			return null;
		}

		/**
		 * This method returns all items in the model.
		 *
		 * @return Returns a vector containing all items in the model.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getAllItems()
		 */
		public Vector getAllItems()
		{
			// The Resident objects are returned in current display order, not the holders.
			Vector results = new Vector<>(m_sortedData.size() + 1);
			for(int idx=0; idx<m_sortedData.size(); idx++)
			{
				results.add(((ResidentSummaryTableHolder)m_sortedData.get(idx)).value);
			}
			return(results);
		}

		/**
		 * This method returns the object at the given row number.
		 *
		 * @param row The row number the object we want to return resides.
		 *
		 * @return Returns the object at the given row number.
		 *
		 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel#getObjectAt(int)
		 */
		public Object getObjectAt(int row)
		{
			return (((ResidentSummaryTableHolder)m_sortedData.elementAt(row)).value);
		}

		/**
		 * @return ordered list of animals displayed.
		 */
		public Vector getOrderedAnimals()
		{
			Vector result = new Vector<>(m_sortedData.size());
			for(int idx = 0; idx < m_sortedData.size(); idx++)
			{
				result.add(((ResidentSummaryTableHolder)m_sortedData.elementAt(idx)).value);
			}
			return result;
		}

		/**
		 * This method fires a table changed event.
		 */
		protected void fireTableChangeEvent()
		{
			TableModelEvent tableModelEvent = new TableModelEvent(this);
			for(int x=0;x<m_tableChangeListeners.size();x++)
			{
				TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(x);
				listener.tableChanged(tableModelEvent);
			}
		}

		/**
		 * This method forces a re-sort of the data.
		 */
		protected void resort()
		{
			// With direction 0 the order is left as it is, but listeners are still notified.
			if(m_sortDirection == 1)
			{
				SortedVector newSortedData = new SortedVector();
				// Sorting uses SortedVector ordering on the holders, whose keys come from toString
				// and depend on m_sortMember. Changing m_sortMember therefore takes effect only at
				// the next resort.
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
			}
			else if(m_sortDirection == 2)
			{
				SortedVector newSortedData = new SortedVector();
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
				newSortedData = new SortedVector();
				// Descending order is built by sorting ascending and then copying in reverse with
				// plain add, so no re-sort happens on insertion.
				int size = m_sortedData.size();
				for(int idx=0; idx<size; idx++)
				{
					newSortedData.add(m_sortedData.elementAt(size - idx - 1));
				}
				m_sortedData = newSortedData;
				newSortedData = null;
			}
			fireTableChangeEvent();
		}

		/**
		 * This method returns a list of the selected rows in the
		 * table.
		 *
		 */
		protected Vector getSelectedRows()
		{
			// The selected row indices are mapped to holder objects, so the selection can survive
			// a reorder.
			int[] rows = m_table.getSelectedRows();
			Vector selectedRows = new Vector<>(5, 3);
			for(int idx=0;rows!=null&&idx<rows.length;idx++)
			{
				selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
			}
			return selectedRows;
		}

		/**
		 * This method selects the rows in the table that are passed in to
		 * the method.
		 *
		 */
		protected void reselectRows(Vector selectedRows)
		{
			int[] rows = new int[selectedRows.size()];
			for(int idx=0;idx<selectedRows.size();idx++)
			{
				for(int idx1=0;idx1<m_sortedData.size();idx1++)
				{
					// Rows are matched by object identity. resort moves the same holder instances
					// into the new vector, so identity still holds.
					if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
						rows[idx] = idx1;
				}
			}
			// An empty selection clears the table selection instead of leaving a stale one.
			if(rows.length != 0)
			{
				ListSelectionModel selectionModel = m_table.getSelectionModel();
				for(int idx=0;idx<rows.length;idx++)
				{
					// The first row replaces the selection and the rest are added, so nothing that
					// was selected before survives.
					if(idx == 0)
						selectionModel.setSelectionInterval(rows[idx], rows[idx]);
					else
						selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
			else
				m_table.clearSelection();
		}

		/**
		 * This method returns the help id associated with the given column number.
		 *
		 * @param column The column we want the help id for.
		 */
		public String getHelpID(int column)
		{
			switch(column)
			{
				case 0:
					return "location.residentSummary.csh.perftable.animalTypeColumn";
				case 1:
					return "location.residentSummary.csh.perftable.idColumn";
				case 2:
					return "location.residentSummary.csh.perftable.startDateColumn";
				case 3:
					return "location.residentSummary.csh.perftable.endDateColumn";
				case 4:
					return "location.residentSummary.csh.perftable.genderColumn";
				default:
					return null;
			}
		}

		/**
		 * This method returns the preferred print width of the given column.
		 *
		 * @param column The column we want to get the print width of.
		 * @param pageWidth The width of printable page.
		 *
		 * @return Returns the preferred print width.
		 */
		public int getColumnWidth(int column, int pageWidth)
		{
			switch(column)
			{
				case 0:
					return SIZE_TO_COLUMN_NAME;
				case 1:
					return SHARE_REMAINING_WIDTH;
				case 2:
					return SIZE_TO_COLUMN_NAME;
				case 3:
					return SIZE_TO_COLUMN_NAME;
				case 4:
					return SIZE_TO_COLUMN_NAME;
				default:
					return SIZE_TO_COLUMN_NAME;
			}
		}

		/** Holds data for JTable in sortable format */
		public class ResidentSummaryTableHolder
		{
			public static final int SORT_ANIMAL_TYPE = 0;
			public static final int SORT_ID = 1;
			public static final int SORT_START_DATE = 2;
			public static final int SORT_END_DATE = 3;
			public static final int SORT_GENDER = 4;

			/**
			 * Constructor.
			 * @param item The resident to hold.
			 */
			public ResidentSummaryTableHolder(Object item)
			{
				// The cast means a non-Resident item fails here, not later while sorting.
				value = (Resident)item;
			}
			public Resident value = null;

			public String toString()
			{
				AnimalType animal = value.getAnimal();
				// Each key is the sorted field, then a NUL character, then a unique id that breaks
				// ties. NUL sorts below every other character, so a shorter field value sorts
				// before a longer one that starts with it.
				switch(m_sortMember)
				{
					case SORT_ANIMAL_TYPE:
						return value.getAnimalType() + "" + (char)(0) + "" + animal.getUniqueId();
							   
					case SORT_ID:
						// The id column sorts by the numeric value of the display name rather than
						// by its text.
						return "" + RanchCalculator.getNumericValue(animal.getDisplayName()) + "" + (char)(0) + "" + value.getUniqueId();

					case SORT_START_DATE:
						return value.getStartDate().toString() + "" + (char)(0) + "" + value.getUniqueId();

					case SORT_END_DATE:
						// An end date with year 0 is open-ended. Using year 9999 makes such
						// residents sort after every dated one.
						if(value.getEndDate().getYear() == 0)
						{
							Date endDate = new Date();
							endDate.setYear(9999);
							return endDate.toString() + "" + (char)(0) + "" + value.getUniqueId();
						}
						else
							return value.getEndDate().toString() + "" + (char)(0) + "" + value.getUniqueId();
							   
					case SORT_GENDER:
						return animal.getGender() + "" + (char)(0) + "" + value.getUniqueId();
				}
				// An unknown sort member gives an empty key, so all holders compare equal.
				return "";
			}
		}

		private Vector m_tableChangeListeners = null;
		private JTable m_table = null;
		private SortedVector m_sortedData = null;
		/**
		 * The model starts in descending order (2) on the id column (1).
		 */
		private int m_sortDirection = 2;
		private int m_sortMember = ResidentSummaryTableHolder.SORT_ID;
		private int m_totalDams = 0;
		private int m_totalSires = 0;
		private int m_totalYoung = 0;
		private Date m_endDate = null;
	}
