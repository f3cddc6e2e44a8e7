package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CalfCropPerformanceTableModel implements RanchManagerTableModel, PrintableTableModel
{
	// listeners for any changes within the table model
	private Vector m_tableChangeListeners = null;

	private javax.swing.JTable m_table = null;
	
	// keep Tables entries in this collection to keep them sorted, use the
	// BeefAnimalPerformanceTableHolder class to enable data to be sorted by display members
	private SortedVector m_sortedData = null;
	
	// current sort direction for sortedData
	private int m_sortDirection = 2;
	
	// current sorting column
	private int m_sortMember = 1;
	
	// the total number of calves owned
	private int m_ownedCount = 0;

	// the total number of calves managed
	private int m_managedCount = 0;

	// the total number calves beloning to this table
	private int m_totalCount = 0;

	/**
	 * Constructor for the CalfCropPerformanceTableModel that loads the calves for the
	 * current year
	 *
	 * @param table JTable - the table tied to the model
	 */
	public CalfCropPerformanceTableModel(JTable table)
	{
		this(table, 2, "-1", "");
	}
	
	public CalfCropPerformanceTableModel(JTable table, int animalType, 
										 String ownerFilter, String groupFilter)
	{
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();

		// get list of Beef animals from the data category
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
				
		// only put animals in the table that are raised
		Vector animals = new Vector(50, 25);	
		Enumeration beefIds = beefCategory.getEntityIds();
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_CALF_CROP_PERFORMANCE"));
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());		

		// to help optimization reduce the number of calls to the progress bar 
		// to be every 10 calves
		for (int idx = 1; beefIds.hasMoreElements(); )
		{
			String id = (String)beefIds.nextElement();
						
			// filter out any that aren't supposed to be shown
			if (!filterAnimal(id, animalType, ownerFilter, groupFilter))
			{
				BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
				animals.add(animal);
			}
				
			// update the status/progress bar
			if ((idx % 10) == 0)
			{
				progressModel.setValue(idx++);
			}
			else
			{
				idx++;
			}
		}

		populateInitialData(animals);		
		progressModel.setValue(0);	
		RanchManagerApplication.setStatusText("");
	}	

	/**
	 * Determines if a beef animal has to be filtered out of the list of animals
	 * presented
	 *
	 * @param id the beef animal unique id
	 * @return boolean - true if the animal should be filtered out
	 */
	public boolean filterAnimal(String id, int animalType,
								String ownerFilter, String groupFilter)
	{
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date today = new Date();
		today.initializeToToday();
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(id);
		
		boolean filterAnimal = true;
		
		// animal is either active today current or a calf
		if ((currentYear == animal.getBirthYear()) ||
		    (currentYear == today.getYear() && (animal.getBirthYear()-currentYear == 1)))
		{
			// animal is raised animal not bought stock
			if (animal.isRaised())
			{
				// if animal is active (is not dead or sold for current year or previous year)
				if ((animalType == 0 &&  !animal.hasDiedInYear(currentYear) &&
				     !animal.isSoldInYear(currentYear) && !animal.hasDiedInYear(currentYear-1) &&
				     !animal.isSoldInYear(currentYear-1)) || 
				     
				// if animal is a cull animal (is dead or sold for current year or previous year)
                 	((animalType == 1) && (animal.hasDiedInYear(currentYear) ||
                 	 animal.isSoldInYear(currentYear) || animal.hasDiedInYear(currentYear-1) ||
                 	 animal.isSoldInYear(currentYear-1))) ||
                 	 
                // otherwise all animals are being selected
                    animalType == 2)
                {
                	// filter out owner if it doesn't match
                	if (ownerFilter.equals("-1") || 
                		(animal.getOwnerForYear(currentYear) != null &&
                		 animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)))
                	{
                		// if a particular group is being filtered on then filter
                		// calves that are not in that group
                		if (groupFilter.trim().equals("") ||
                			animal.getGroup().trim().equals(groupFilter))
                		{
                			filterAnimal = false;
                		}
                	}
                }			
			}
		}		

		return filterAnimal;
	}
	
	/**
	 * Used to add a listener to the model for data modifications. This should
	 * be added before any events or data modifications occur on the table.
	 *
	 * @param listener TableModelListener - the listener to add
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Provided to remove a listener if it is no longer needed.
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Get the number of columns in the model
	 *
	 * @return int - the number of columns in the table
	 */
	public int getColumnCount()
	{		
		return 8;
	}

	/**
	 * Returns the number rows modeled
	 *
	 * @return int - the number of rows in the table
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * Indicates whether a particular cell is editable
	 *
	 * @param row int - the row of the cell to be changed
	 * @param col int - the column cell to be changed
	 * @return boolean - true if the cell is editable, otherwise false
	 */
	public boolean isCellEditable(int row, int col)
	{
        return false;
	}

	/**
	 * Provides the column class for a particular column
	 *
	 * @param col int - the column that is being requested
	 * @return Class - the Class object column
	 */
	public Class getColumnClass(int col)
	{
		return BeefAnimalPerformanceTableHolder.class;
	}

	/**
	 * Gets the value of the object modeled at a particular cell
	 *
	 * @param row int - the row number of the cell
	 * @param col int - the column number of the cell
	 * @return Object - the modeled object in the table
	 */
	public Object getValueAt(int row, int col)
	{
		BeefAnimalPerformanceTableHolder itemHolder = (BeefAnimalPerformanceTableHolder)
												  m_sortedData.elementAt(row);

		return itemHolder;
	}

	/**
	 * Provides the column name for a particular column in the table
	 *
	 * @param column int - the column that is being requested
	 * @return String - the column name
	 */
	public String getColumnName(int column)
	{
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
            return UIConstants.loadString("S_SHORT_ADJ_WW_LABEL");
		}
		else if (column == 3)
		{
            return UIConstants.loadString("S_ADG_LABEL");
		}
		else if (column == 4)
		{
            return UIConstants.loadString("S_SHORT_SALE_WEIGHT_LABEL");
		}
		else if (column == 5)
		{
            return UIConstants.loadString("S_SHORT_SALE_PRICE_LABEL");
		}
		else if (column == 6)
		{
            return UIConstants.loadString("S_TOTAL_EXPENSES_LABEL");
		}
		else if (column == 7)
		{
            return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
		}

		return "-?-";
	}	

	/**
	 * Sets the initial data into the model
	 *
	 * @param data Vector - the data the table is initialized with
	 */
	public void populateInitialData(Vector data)
	{
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			// Vector of BeefAnimalPerformanceTableHolders
			m_sortedData = new SortedVector();
		}

		for (int idx = 0; idx < data.size(); idx++)
		{
			BeefAnimal item = (BeefAnimal)data.elementAt(idx);
			BeefAnimalPerformanceTableHolder animalHolder = new BeefAnimalPerformanceTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}
	}

	/**
	 * Sets the direction that data will be sorted when added or removed from
	 * the table
	 *
	 * @param direction int - the direction by which data will be sorted (can
	 * 						  either be 1 for ascending or 2 for descending)
	 */
	public void setSortDirection(int direction)
	{
		if (direction != m_sortDirection)
		{			
			m_sortDirection = direction;
			switch (m_sortDirection)
			{
				case 0:
				break;

				case 1:
					//resort by value
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				break;
				case 2:
                    //resort by value
					Vector selectedRows1 = getSelectedRows();
					resort();
					reselectRows(selectedRows1);
				break;
			}
		}
	}

	/**
	 * Determines which direction data is being sorted when added or removed
	 *
	 * @return int - the direction the data is sorted (1 - for ascending,
	 * 				 2 - for descending)
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * Sets the column use to sort the data in the table
	 *
	 * @param columnName String - the column that data is sorted
	 */
	public void setSortingColumn(String columnName)
	{
		if (getColumnName(0).equals(columnName))
		{
			m_sortMember = 0;
		}
        else if (getColumnName(1).equals(columnName))
		{
			m_sortMember = 1;
		}
		else if (getColumnName(2).equals(columnName))
		{
			m_sortMember = 2;
		}
		else if (getColumnName(3).equals(columnName))
		{
			m_sortMember = 3;
		}
		else if (getColumnName(4).equals(columnName))
		{
			m_sortMember = 4;
		}
		else if (getColumnName(5).equals(columnName))
		{
			m_sortMember = 5;
		}
		else if (getColumnName(6).equals(columnName))
		{
			m_sortMember = 6;
		}
		else if (getColumnName(7).equals(columnName))
		{
			m_sortMember = 7;
		}
		
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
	}

	/**
	 * Gets which column of the table is used to sort data
	 *
	 * @return String - the column name
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == 0)
		{
			return getColumnName(0);
		}
		else if (m_sortMember == 1)
		{
			return getColumnName(1);
		}
		else if (m_sortMember == 2)
		{
			return getColumnName(2);
		}	
		else if (m_sortMember == 3)
		{
			return getColumnName(3);
		}
		else if (m_sortMember == 4)
		{
			return getColumnName(4);
		}
		else if (m_sortMember == 5)
		{
			return getColumnName(5);
		}
		else if (m_sortMember == 6)
		{
			return getColumnName(6);
		}
		else if (m_sortMember == 7)
		{
			return getColumnName(7);
		}

		return getColumnName(2);
	}

	/**
	 * Determines whether the column can be sorted based on it's name
	 *
	 * @param columnName String - the column that data will be added to
	 * @return boolean - true if the column is sortable, otherwise false
	 */
	public boolean isColumnSortable(String columnName)
	{        
		return true;
	}

	/**
	 * Used to determine if the table is currently sorted or not
	 *
	 * @return boolean - true if the model is sorted, otherwise false
	 */
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}

		return false;
	}

	/**
	 * Used to insert object into the table (this is not used due to this view
	 * being read only)
	 *
	 * @param data Object - the data being added
	 */
	public void insertObject(Object data)
	{
	}

	/**
	 * This method is used to modify data within the table (this is not used
	 * due to this view being read only)
	 *
	 * @param value Object - the new value of the table
	 * @param row int - the row to change in the table
	 * @param col int - the column to change in the table
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	 * This function is used to indicate to the model that an object being
	 * modeled in the table has been changed
	 *
	 * @param obj Object - the object being changed
	 */
	public void updateObject(Object obj)
	{
	}

	/**
	 * This method deletes or updates row in the table based on an input
	 * parameter (this is not used due to this view being read only)
	 *
	 * @param rows int[] - an array of rows to delete
	 */
	public void deleteRows(int[] rows)
	{
	}

	/**
	 * Returns a vector of all objects that were inserted and still should be
	 * committed to the datastore
	 *
	 * @return Vector - the objects that should be added to the datastore
	 */
	public Vector getNewItems()
	{
		return null;
	}

	/**
	 * Returns a vector of all objects that were deleted from the table,
	 * but not from the datastore
	 *
	 * @return Vector - the objects that need to be deleted from the datastore
	 */
	public Vector getDeletedItems()
	{

		return null;
	}

	/**
	 * Returns a vector of all objects that were updated from the table,
	 * but not from the datastore
	 *
	 * @return Vector - the objects that need to be updated in the datastore
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}

	/**
	 * This is a method that gets all active items being modeled in the table
	 * model
	 *
	 * @return Vector - the objects in the model
	 */
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((BeefAnimalPerformanceTableHolder)m_sortedData.get(idx)).value);
		}

		return results;
	}

	/**
	 * Gets the object at a particular row
	 *
	 * @param row int - the row number being queried
	 */
	public Object getObjectAt(int row)
	{
		return ((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(row)).value;
	}

	/**
	 * Provides a list of all animals in the table that are currently sorted
	 *
	 * @return Vector - the BeefAnimals in table order
	 */
	public Vector getOrderedAnimals()
	{
		Vector result = new Vector(m_sortedData.size());
		int sizeValue = m_sortedData.size();
		for (int idx = 0; idx < sizeValue; idx++)
		{
			result.add(((BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(idx)).value);
		}

		return result;
	}

	/**
	 * Retrieves the number of animals that are owner by the current organization
	 *
	 * @return int - the number of animals owned
	 */
	public int getOwnedCount()
	{
		return m_ownedCount;
	}

	/**
	 * Retrieves the number of animals that are managed by the current organization
	 *
	 * @return int - the number of animals managed
	 */
	public int getManagedCount()
	{
		return m_managedCount;
	}

	/**
	 * Retrieves the number of animals that are in the table
	 *
	 * @return int - the total number of animals
	 */
	public int getTotalCount()
	{
		return m_totalCount;
	}

	/**
	 * This class is used to provide more than one value per table cell.  This
	 * can be used to provide super class cells within the table or for more
	 * complicated rendering/sorting
	 */
	public class BeefAnimalPerformanceTableHolder
	{
		// OWNER/MANAGER column
		public static final int SORT_OWNER = 0;

		// animal id for each calf
		public static final int SORT_ID = 1;
		
		// adjusted weaning weight for each calf
		public static final int SORT_ADJ_WW = 2;

		// weaning average daily gain for each calf
		public static final int SORT_ADG = 3;

		// sale weight for each animal that was sold
		public static final int SORT_SALE_WEIGHT = 4;
		
		// sale price for each animal that was sold
		public static final int SORT_SALE_PRICE = 5;

        // total expenses for each animal
        public static final int SORT_TOTAL_EXPENSES = 6;

        // total profit for each animal
        public static final int SORT_TOTAL_PROFIT = 7;
		
		// values being held
		protected String values[] = new String[8];
		protected String displayValues[] = new String[8];

		// object value for holders
		public BeefAnimal value = null;

		/**
		 * The Constructor for a BeefAnimalPerformanceTableHolder
		 *
		 * @param item Object -- the obbject being held in the sortedData
		 */
		public BeefAnimalPerformanceTableHolder(Object item)
		{
			value = (BeefAnimal)item;
		}

		/**
		 * Provides the common value for the table cell (useful when there is
		 * nothing special to be rendered)
		 *
		 * @param column int - the index of the display value
		 * @return String - the value for the table cell
		 */
		public String getValue(int column)
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			BeefAnimal animal = value;
			// catch any exceptions, never should get this far
			try
			{
				switch (column)
				{
					case SORT_OWNER:
						if (displayValues[SORT_OWNER] == null)
						{
							Owner owner = animal.getOwner();
							displayValues[SORT_OWNER] = (owner == null) ? "" : owner.getDisplayName();
						}
						return displayValues[SORT_OWNER];

					case SORT_ID:
						if (displayValues[SORT_ID] == null)
						{
							displayValues[SORT_ID] = animal.getDisplayName();
						}
						return displayValues[SORT_ID];

					case SORT_ADJ_WW:
						if (displayValues[SORT_ADJ_WW] == null)
						{
							displayValues[SORT_ADJ_WW] = value.getAdjustedWeaningWeight();
                        }
                        return displayValues[SORT_ADJ_WW];
                        
                    case SORT_ADG:
						if (displayValues[SORT_ADG] == null)
						{
							displayValues[SORT_ADG] = value.getWeaningADG();
                        }
                        return displayValues[SORT_ADG];
										
					case SORT_SALE_WEIGHT:
						if (displayValues[SORT_SALE_WEIGHT] == null)
						{
							SellAnimalEvent event = animal.getFirstSellEvent();
							if (event != null && event.getEventDate().getYear() <= (currentYear+1))
							{
								double value = Double.parseDouble(event.getSaleWeight());
								DecimalFormat format = new DecimalFormat();
								format.setMaximumFractionDigits(2);
								format.setMinimumFractionDigits(2);
					
								displayValues[SORT_SALE_WEIGHT] = format.format(value);
							}
							else
							{
								displayValues[SORT_SALE_WEIGHT] = "N/A";
							}
						}
						return displayValues[SORT_SALE_WEIGHT];
						
					case SORT_SALE_PRICE:
						if (displayValues[SORT_SALE_PRICE] == null)
						{
							SellAnimalEvent event = animal.getFirstSellEvent();
							if (event != null && event.getEventDate().getYear() <= (currentYear+1))
							{
								double value = Double.parseDouble(event.getSalePrice());
			
								DecimalFormat format = new DecimalFormat();
								format.setMaximumFractionDigits(2);
								format.setMinimumFractionDigits(2);
							
								displayValues[SORT_SALE_PRICE] = format.format(value);
							}
							else
							{
								displayValues[SORT_SALE_PRICE] = "N/A";
							}
						}
						return displayValues[SORT_SALE_PRICE];
						
					case SORT_TOTAL_EXPENSES:	
						if (displayValues[SORT_TOTAL_EXPENSES] == null)
						{						
							double total = value.getExpensesRelativeToOwner(value.getManagedOwnerForYear(currentYear), 
									currentYear+1, true);
							DecimalFormat format = new DecimalFormat();
							format.setMaximumFractionDigits(2);
							format.setMinimumFractionDigits(2);
							displayValues[SORT_TOTAL_EXPENSES] = format.format(total);
						}
						
                        return displayValues[SORT_TOTAL_EXPENSES];
												
					case SORT_TOTAL_PROFIT:
						if (displayValues[SORT_TOTAL_PROFIT] == null)
						{
							double profit = value.getProfitRelativeToOwner(value.getManagedOwnerForYear(currentYear), 
									currentYear+1);
							DecimalFormat format = new DecimalFormat();
							format.setMaximumFractionDigits(2);
							format.setMinimumFractionDigits(2);
							displayValues[SORT_TOTAL_PROFIT] = format.format(profit);
						}
						
                        return displayValues[SORT_TOTAL_PROFIT];
				}

			}
			// catch all
			catch (Throwable exc)
			{
				return "N/A";
			}

			return "";
		}
		
		/**
		 * Provides a string representation of the object
		 *
		 * @return String - String representation of the object
		 */
		public String toString()
		{
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			BeefAnimal animal = value;
			try
			{
				switch (m_sortMember)
				{
					case SORT_OWNER:
						if (values[SORT_OWNER] == null)
						{
							Owner owner = animal.getOwnerForYear(currentYear);
							String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
							StringBuffer buffer = new StringBuffer(150);
							
							// sort by owner display name first
							buffer.append(ownerString);
							
							String ownerID = (owner == null) ? "Z" : "" + owner.getUniqueId();
							
							// then sort by NUMERIC value of display name
							buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) +								
											"\0" + animal.getDisplayName() + "\0" + ownerID +
									   		"\0" + animal.getUniqueId());
							values[SORT_OWNER] = buffer.toString();
							
							buffer = null;
							return values[SORT_OWNER];
						}
						
						return values[SORT_OWNER];
										
					case SORT_ID:
						if (values[SORT_ID] == null)
						{
							String stringVal = animal.getDisplayName();
							StringBuffer buffer = new StringBuffer(100);
							
							// First part
							buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
							
							// Second part is the display name
							buffer.append(stringVal);
							
							// Third part is the year and last part is the uniqueId
							buffer.append("\0").append(animal.getBirthDate().getYear()+"")
	                        			   .append("\0").append(animal.getUniqueId()+"");
							values[SORT_ID] = buffer.toString();
							buffer = null;
							return values[SORT_ID];
						}
	
						return values[SORT_ID];
	
					case SORT_ADJ_WW:
						if (values[SORT_ADJ_WW] == null)
						{
							String adjWW = value.getAdjustedWeaningWeight();
							StringBuffer buffer = new StringBuffer();
		
							for (int idx = 0; idx < 10 - adjWW.length(); idx++)
							{
								buffer.append("0");
							}
		
							buffer.append(adjWW);
							String string = buffer.toString() + "\0" + animal.getUniqueId();
							buffer = null;
		
							values[SORT_ADJ_WW] = string;
						}
	
						return values[SORT_ADJ_WW];
	                    
					case SORT_ADG:
						if (values[SORT_ADG] == null)
						{
							String adg = value.getWeaningADG();
							StringBuffer buffer = new StringBuffer();
		
							for (int idx = 0; idx < 10 - adg.length(); idx++)
							{
								buffer.append("0");
							}
		
							buffer.append(adg);
							String string = buffer.toString() + "\0" + animal.getUniqueId();
							buffer = null;
		
							values[SORT_ADG] = string;
						}
	
					return values[SORT_ADG];					
					
					case SORT_SALE_WEIGHT:
						if (values[SORT_SALE_WEIGHT] == null)
						{
							SellAnimalEvent event = animal.getFirstSellEvent();
							if (event != null && event.getEventDate().getYear() <= (currentYear+1))
							{
	                            double value = Double.parseDouble(event.getSaleWeight());
								DecimalFormat format = new DecimalFormat();
								format.setMaximumFractionDigits(2);
								format.setMinimumFractionDigits(2);
								format.setMaximumIntegerDigits(10);
								format.setMinimumIntegerDigits(10);
		
								values[SORT_SALE_WEIGHT] = (format.format(value)) + 
														   "\0" + animal.getUniqueId();
							}
							else
							{
								values[SORT_SALE_WEIGHT] = "\0" + animal.getUniqueId();
							}
						}
	
						return values[SORT_SALE_WEIGHT];
	
					case SORT_SALE_PRICE:
						if (values[SORT_SALE_PRICE] == null)
						{
							SellAnimalEvent event = animal.getFirstSellEvent();
		
							if (event != null && event.getEventDate().getYear() <= (currentYear+1))
							{
								double value = Double.parseDouble(event.getSalePrice());
	
								DecimalFormat format = new DecimalFormat();
								format.setMaximumFractionDigits(2);
								format.setMinimumFractionDigits(2);
								format.setMaximumIntegerDigits(10);
								format.setMinimumIntegerDigits(10);
		
								values[SORT_SALE_PRICE] = (format.format(value)) +
														  "\0" + animal.getUniqueId();
							}
							else
							{
								values[SORT_SALE_PRICE] = "\0" + animal.getUniqueId();
							}
						}
	
						return values[SORT_SALE_PRICE];
						
					case SORT_TOTAL_EXPENSES:	
						if (values[SORT_TOTAL_EXPENSES] == null)
						{						
							double total = value.getExpensesRelativeToOwner(value.getManagedOwnerForYear(currentYear), 
									currentYear+1, true);
							DecimalFormat format = new DecimalFormat();
							format.setMaximumFractionDigits(2);
							format.setMinimumFractionDigits(2);
							format.setMaximumIntegerDigits(10);
							format.setMinimumIntegerDigits(10);
							values[SORT_TOTAL_EXPENSES] = format.format(total) + "\0" + animal.getUniqueId();
						}
						
                        return values[SORT_TOTAL_EXPENSES];
												
					case SORT_TOTAL_PROFIT:
						if (values[SORT_TOTAL_PROFIT] == null)
						{
							double profit = value.getProfitRelativeToOwner(value.getManagedOwnerForYear(currentYear), 
									currentYear+1);
							DecimalFormat format = new DecimalFormat();
							format.setMaximumFractionDigits(2);
							format.setMinimumFractionDigits(2);
							format.setMaximumIntegerDigits(10);
							format.setMinimumIntegerDigits(10);
							// Negative profits are keyed with each digit complemented, so larger
							// losses sort before smaller ones.
							StringBuffer buffer = new StringBuffer(format.format(profit));
							for (int idx = 1; profit < 0 && idx < buffer.length(); idx++)
							{
								char c = buffer.charAt(idx);
								if (c >= '0' && c <= '9') buffer.setCharAt(idx, (char)('9' - c + '0'));
							}
							values[SORT_TOTAL_PROFIT] = buffer + "\0" +
														animal.getUniqueId();
						}
						
                        return values[SORT_TOTAL_PROFIT];
				}					
			}
			// catch all
			catch (Throwable exc)
			{
				return "\0" + animal.getUniqueId();
			}

			return "";
		}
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

	/**
	 * Notifies the listeners of a change in the model. The event is broadcasted
	 * to all of the TableModelListeners.
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);

		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener)
										  m_tableChangeListeners.elementAt(idx);

			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * This method is used to put the table values back into an ordered state
	 * based on the sort direction and sorting column
	 */
	protected void resort()
	{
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
			for (int idx = 0, size = m_sortedData.size(); idx < size; idx++)
			{
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newSortedData;
			newSortedData = null;
		}

		// notify listeners of the new ordering
		fireTableChangeEvent();
	}

	/**
	 * This method is used to get the rows that are selected in the table as a
	 * <code>Vector</code>
	 */
	protected Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
		{
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}

	/**
	 * This method is used to reset selections made by the user
	 */
	protected void reselectRows(Vector selectedRows)
	{
		// update the rows to be selected
		int rows[] = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// find the object at that row
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
				{
					rows[idx] = idx1;
				}
			}
		}

		// only reselect if it makes sense
		if (rows.length != 0)
		{
			// select the rows from before
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++)
			{
				if (idx == 0)
				{
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		}
		else
		{
			m_table.clearSelection();
		}
	}

	/**
	 * Provides the help id for a column of the table
	 *
	 * @return String the help id, or null if there is none
	 */
	public String getHelpID(int col)
	{
		switch (col)
		{
			case 0:
				return "beef.calfCrop.csh.perftable.ownerColumn";

			case 1:
			    return "beef.calfCrop.csh.perftable.idColumn";

			case 2:
			    return "beef.calfCrop.csh.perftable.adjWWColumn";
			
			case 3:
			    return "beef.calfCrop.csh.perftable.adgColumn";
			
			case 4:
			    return "beef.calfCrop.csh.perftable.saleWeightColumn";			    
		
			case 5:
				return "beef.calfCrop.csh.perftable.salePriceColumn";			
			
			case 6:
				return "beef.calfCrop.csh.perftable.totalExpensesColumn";
			
			case 7:
				return "beef.calfCrop.csh.perftable.totalProfitColumn";
		}
		
		return null;
	}

    public int getColumnWidth(int column, int pageWidth)
	{
		switch (column)
		{
			case BeefAnimalPerformanceTableHolder.SORT_OWNER:
				return -1;

			case BeefAnimalPerformanceTableHolder.SORT_ID:
				return -1;

			case BeefAnimalPerformanceTableHolder.SORT_ADJ_WW:
				return -2;
			
			case BeefAnimalPerformanceTableHolder.SORT_ADG:
				return -2;
			
			case BeefAnimalPerformanceTableHolder.SORT_SALE_WEIGHT:
				return -2;
			
			case BeefAnimalPerformanceTableHolder.SORT_SALE_PRICE:
				return -2;
			
			case BeefAnimalPerformanceTableHolder.SORT_TOTAL_EXPENSES:
                return -2;
			
			case BeefAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT:
				return -2;
		}

		return -2;
	}	
}
