package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only table of the stockers for the application's current year. Every column holds the same
 * BeefAnimalTableHolder, which supplies both the display strings and the sort keys. The row order
 * comes entirely from m_sortedData.
 */
public class StockersTableModel implements RanchManagerTableModel, PrintableTableModel
{
	// JTable data model to hold RanchManager Objects
	// ------------------------ Constructors -----------------------------
	public StockersTableModel(JTable table)
	{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_STOCKERS"));
		// Store the JTable reference so I can get to it from here
		m_table = table;

		// Start listener vector off with big enough initial size for 5 listeners
		m_tableChangeListeners = new Vector(5,3);

		// Create Sorting vector for current view
		m_sortedData = new SortedVector();

		DataCategory beefCategory  = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");

		// Next use the Category to produce a filtered Vector of animals to display
		Vector animalsToView = new Vector(50, 25);
		Object animalObj;
		Enumeration idEnum = beefCategory.getEntityIds();

		int calendarYear = 0;
		calendarYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		RanchCalculator.calendarToDate(new GregorianCalendar());
		progressModel.setValue(0);
		progressModel.setMinimum(0);
		progressModel.setMaximum(beefCategory.getCount());
		// Counting starts at 1 so that after the last id the bar reaches exactly getCount(), the
		// maximum set above.
		int count = 1;
		while(idEnum.hasMoreElements())
		{
			// An animal is listed only if it is a stocker, managed for the year and in the herd
			// for the year. Rows are built once here, so changing the current year later does not
			// refresh this model.
			animalObj = (BeefAnimal)beefCategory.loadEntity((String)idEnum.nextElement());
			// Only stockers managed and in the herd for the current year are shown
			if (((BeefAnimal)animalObj).isStocker() && 
					((BeefAnimal)animalObj).isManagedForYear(calendarYear) &&
					((BeefAnimal)animalObj).isInHeard(calendarYear))
			{
				animalsToView.add(new BeefAnimalTableHolder((BeefAnimal)animalObj));
				// Update the counters used for the labels
				if (((BeefAnimal)animalObj).getOwnerForYear(calendarYear)!=null && ((BeefAnimal)animalObj).getOwnerForYear(calendarYear).getUniqueId().equals("0"))
				{
					// An owner whose unique id is "0" counts as owned, the same id held in
					// m_ownerId. Any other owner, or no owner at all, counts as managed. So owned
					// plus managed always equals total.
					m_ownedCount += 1;
				} 
				else
				{
					m_managedCount += 1;
				}
				m_totalCount += 1;
			}
			progressModel.setValue(count++);
		}

		populateInitialData(animalsToView);
		// The bar is reset once loading ends so the next loader starts from empty.
		progressModel.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	// ----------------------- Listeners Handling -----------------------
	public void addTableModelListener(TableModelListener listener)
	{
		// Add the listener to the Vector
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener)
	{
		// Remove the listener from the Vector
		m_tableChangeListeners.removeElement(listener);
	}

	// ----------------------- JTable Data Model Methods ----------------------

	public int getColumnCount()
	{
		return 9;
	}

	public int getRowCount()
	{
		return m_sortedData.size();
	}

	public boolean isCellEditable(int row, int col)
	{
		// No cell is editable
		return false;
	}

	public Class getColumnClass(int col)
	{
		// Every column reports the holder class, so a renderer gets the whole holder and picks its
		// text by column, for example through getValue(col).
		return BeefAnimalTableHolder.class;
	}

	public Object getValueAt(int row, int col)
	{
		// The row index is a position in m_sortedData. It must match the view order, because
		// getSelectedRows and reselectRows rely on the same indexing.
		BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
		return itemHolder;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
	}

	/**
	 * Column names double as sort identifiers in setSortingColumn and getSortingColumn. The index
	 * order here must stay aligned with the SORT_* constants and getHelpID.
	 */
	public String getColumnName(int column)
	{
		if(column==0)
		{
			return UIConstants.loadString("S_OWNER_TITLE");
		}
		else if (column==1)
		{
				return UIConstants.loadString("S_ID_LABEL");
		}
		else if (column==2)
		{
				return UIConstants.loadString("S_LAST_WEIGHT_LABEL");
		}
		else if (column==3)
		{
				return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");
		}
		else if (column==4)
		{
				return UIConstants.loadString("S_TOTAL_GAIN_LABEL");
		}
		else if (column==5)
		{
				return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");
		}
		else if (column==6)
		{
				return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");
		}
		else if (column==7)
		{
				return UIConstants.loadString("S_COST_PER_POUND_LABEL");
		}
		else if (column==8)
		{
				return UIConstants.loadString("S_COST_PER_GAIN_LABEL");
		}
		else
		{
				return "-?-";
		}
	}

	// ---------------------- Data Object Maintenance -----------------
	public void insertObject(Object object)
	{
	}

	public void updateObject(Object object)
	{
	}

	public void deleteRows(int[] rowIndices)
	{
	}

	public void populateInitialData(Vector entities)
	{
		// The contents are cleared rather than the vector replaced, so a SortedVector built by
		// resort keeps its direction.
		if(m_sortedData != null)
		{
			// Start this off by clearing it first
			m_sortedData.removeAllElements();
		}
		else{
			m_sortedData = new SortedVector();
		}

		// Add each one of the entities in this Vector to the data vector
		for(int i=0; i<entities.size(); i++)
		{
			BeefAnimalTableHolder animalHolder = (BeefAnimalTableHolder)entities.elementAt(i);
			m_sortedData.addSortedElement(animalHolder);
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

	/**
	 * This returns the BeefAnimal objects in the current view order, not the holders. The extra
	 * capacity slot is never filled.
	 */
	public Vector getAllItems()
	{
		// For this method, you are supposed to return all the items in the Vector
		Vector final_animals = new Vector(m_sortedData.size() + 1);
		for (int i = 0; i < m_sortedData.size(); i++)
		{
			final_animals.add(((BeefAnimalTableHolder)m_sortedData.get(i)).value);
		}
		
		return final_animals;
	}


	public int getSortDirection()
	{
		return m_sortDirection;
	}

	public void setSortDirection(int direction)
	{
		if(direction != m_sortDirection)
		{
			m_sortDirection = direction;

			// Do the re-sort here
			switch(m_sortDirection)
			{
				case 0:		// no sorting
					break;
				case 1:
				{
					// Get Table selected rows so we can go back to those after sorting
					Vector selectedItems = getSelectedRows();

					// Resort() method builds on m_sortedData SortedVector
					resort();

					// Selection is captured before resort and restored after it, because the
					// table's row indices refer to the order before the sort.
					reselectRows(selectedItems);
					// falls through to case 2
				}
				case 2:
				{
					// Get Table selected rows so we can go back to those after sorting
					Vector selectedItems = getSelectedRows();

					// Resort() method builds on m_sortedData SortedVector
					resort();

					reselectRows(selectedItems);
					break;
				}
				default:
					break;
			}
		}
	}

	public String getSortingColumn()
	{
		// Return the name of the column that is being sorted by
		if(m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
		{
			return getColumnName(0);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_ID)
		{
			return getColumnName(1);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_LAST_WEIGHT)
		{
			return getColumnName(2);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_SALE_WEIGHT)
		{
			return getColumnName(3);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_GAIN)
		{
			return getColumnName(4);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_SALE_PRICE)
		{
			return getColumnName(5);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_TOTAL_INPUTS)
		{
			return getColumnName(6);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_POUND)
		{
			return getColumnName(7);
		}
		else if(m_sortMember == BeefAnimalTableHolder.SORT_COST_PER_GAIN)
		{
			return getColumnName(8);
		}
		else
		{
			// If somehow I skiped a column, just return ID instead
			return getColumnName(1);
		}
	}

	/**
	 * A name that matches no column leaves m_sortMember unchanged, but the table is still
	 * re-sorted and the selection restored.
	 */
	public void setSortingColumn(String columnName)
	{
		// Map the column name to a sort member, then resort
		if(getColumnName(0).equals(columnName))
		{
			// Sort by owner
			m_sortMember =  BeefAnimalTableHolder.SORT_OWNER;
		}
		else if(getColumnName(1).equals(columnName))
		{
			// Sort by animal ID or description
			m_sortMember =  BeefAnimalTableHolder.SORT_ID;
		}
		else if(getColumnName(2).equals(columnName))
		{
			// Sort by last non-sale weight
			m_sortMember =  BeefAnimalTableHolder.SORT_LAST_WEIGHT;
		}
		else if(getColumnName(3).equals(columnName))
		{
			// Sort by sale weight
			m_sortMember =  BeefAnimalTableHolder.SORT_SALE_WEIGHT;
		}
		else if(getColumnName(4).equals(columnName))
		{
			// Sort by total gain
			m_sortMember =  BeefAnimalTableHolder.SORT_TOTAL_GAIN;
		}
		else if(getColumnName(5).equals(columnName))
		{
			// Sort by sale price
			m_sortMember =  BeefAnimalTableHolder.SORT_SALE_PRICE;
		}
		else if(getColumnName(6).equals(columnName))
		{
			// Sort by total inputs
			m_sortMember =  BeefAnimalTableHolder.SORT_TOTAL_INPUTS;
		}
		else if(getColumnName(7).equals(columnName))
		{
			// Sort by Cost per pound
			m_sortMember =  BeefAnimalTableHolder.SORT_COST_PER_POUND;
		}
		else if(getColumnName(8).equals(columnName))
		{
			// Sort by Cost per gain
			m_sortMember =  BeefAnimalTableHolder.SORT_COST_PER_GAIN;
		}

		// Resort since this sorting column just got changed
		// Get Table selected rows so we can go back to those after sorting
		Vector selectedItems = getSelectedRows();

		// Resort() method builds on m_sortedData SortedVector
		resort();

		reselectRows(selectedItems);
	}

	public boolean isColumnSortable(String colName)
	{
		return true;
	}

	public boolean isSorting()
	{
		if(m_sortDirection != 0)
		{
			// If we are using any sorting, return true
			return true;
		}
		else
		{
			return false;
		}
	}

	public Object getObjectAt(int rowIndex)
	{
		// This unwraps the holder so callers receive the BeefAnimal itself.
		return ((BeefAnimalTableHolder)m_sortedData.elementAt(rowIndex)).value;
	}

	public int getOwnedCount()
	{
		return m_ownedCount;
	}

	public int getManagedCount()
	{
		return m_managedCount;
	}

	public int getTotalCount()
	{
		return m_totalCount;
	}
	// Method to tell the table to update, used by various other methods
	protected void fireTableChangeEvent()
	{
		// Use the same event for every notification
		TableModelEvent evt = new TableModelEvent(this);

		// Iterate through the listeners and send each of them the event
		for(int i=0; i<m_tableChangeListeners.size(); i++)
		{
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(evt);
		}
	}

	// Method to resort according to current direction
	protected void resort()
	{
		// Resort according to direction
		if(m_sortDirection == 1)
		{
			// A fresh SortedVector is built with the direction flag and refilled, rather than
			// sorted in place. Sort keys come from toString, which reads m_sortMember, so a new
			// sort column takes effect here. The holder objects themselves carry over, which
			// reselectRows relies on.
			SortedVector newSortedData = new SortedVector(0);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if(m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector(1);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}

		// This fires even for direction 0, so listeners repaint after any call.
		fireTableChangeEvent();
	}

	// Method to go get the rows currently selected in the table
	protected Vector getSelectedRows()
	{
		// This Vector will hold the table holders currently selected
		Vector currentlySelectedBeefAnimals = new Vector(5, 3);

		// Get Table selected rows so we can go back to those after sorting
		int[] listboxRows = m_table.getSelectedRows();

		// Get the holders from those rows and put them into the Vector
		for(int n=0; listboxRows != null && n < listboxRows.length; n++)
		{
			currentlySelectedBeefAnimals.addElement(
				m_sortedData.elementAt(listboxRows[n]));
		}

		// Return the Vector of selected holders
		return currentlySelectedBeefAnimals;
	}

	// Method to select rows in the table from a collection of table holder objects
	protected void reselectRows(Vector objects)
	{
		// Go through each object and grab the index it is at in the sortedData Vector
		int[] indices = new int[objects.size()];
		for(int n=0; n < objects.size(); n++)
		{
			for(int i=0; i<m_sortedData.size(); i++)
			{
				// Rows are matched by object identity, which works because resort moves the same
				// holder instances into the new vector. If a holder is not found, its slot keeps
				// the default 0.
				if(objects.elementAt(n) == m_sortedData.elementAt(i))
				{
					// Put this index value into the indices spot to be used in the selection
					indices[n] = i;
				}
			}
		}

		// Now use this indices array to reselect the rows
		if(indices.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for(int idx=0; idx < indices.length; idx++)
			{
				if(idx == 0)
				{
					// The first index replaces any old selection and the rest are added to it. An
					// empty list clears the selection instead.
					selectionModel.setSelectionInterval(indices[idx], indices[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(indices[idx], indices[idx]);
				}
			}
		}
		else
		{
			// This means nothing got selected object wise
			m_table.clearSelection();
		}
	}

	/**
	 * Returns null for any column outside 0 to 8.
	 */
	public String getHelpID(int column)
	{
		// Context sensitive help id for each column
		switch(column)
		{
			case 0:
				return "beef.stockers.csh.table.ownerColumn";
			case 1:
				return "beef.stockers.csh.table.idColumn";
			case 2:
				return "beef.stockers.csh.table.lastWeightColumn";
			case 3:
				return "beef.stockers.csh.table.saleWeightColumn";
			case 4:
				return "beef.stockers.csh.table.totalGainColumn";
			case 5:
				return "beef.stockers.csh.table.salePriceColumn";
			case 6:
				return "beef.stockers.csh.table.totalInputsColumn";
			case 7:
				return "beef.stockers.csh.table.costPerPoundColumn";
			case 8:
				return "beef.stockers.csh.table.costPerGainColumn";
			default:
				return null;
		}
	}

	public int getColumnWidth(int column, int pageWidth)
	{
		// Owner and ID columns get -1, all other columns -2
		switch(column)
		{
			case 0:
			case 1:
				return SHARE_REMAINING_WIDTH;
			default:
				return SIZE_TO_COLUMN_NAME;
		}
	}

	// -----------------------------------------------------------
	// BeefAnimalTableHolder - inner class that holds a BeefAnimal and builds
	// its sort keys and display values
	public class BeefAnimalTableHolder
	{
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_LAST_WEIGHT = 2;
		public static final int SORT_SALE_WEIGHT = 3;
		public static final int SORT_TOTAL_GAIN = 4;
		public static final int SORT_SALE_PRICE = 5;
		public static final int SORT_TOTAL_INPUTS = 6;
		public static final int SORT_COST_PER_POUND = 7;
		public static final int SORT_COST_PER_GAIN = 8;
		public BeefAnimal value = null;
		protected String[] values = new String[9];
		protected String[] displayValues = new String[9];

		/**
		 * Calling getValue for every index fills displayValues once. Indexes 0 and 1 return null
		 * and cache nothing.
		 */
		public BeefAnimalTableHolder(Object bovine)
		{
			value = (BeefAnimal)bovine;

			// Fill the display value cache
			for (int i = 0; i < displayValues.length; i++)
			{
				getValue(i);
			}
		}

		/**
		 * This returns display text for a column and caches it in displayValues, so later changes
		 * to the animal are not shown. Values come relative to the owner with id m_ownerId, not
		 * the animal's yearly owner.
		 */
		public String getValue(int sortId)
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Get information about owner
			Owner owner = null;
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			owner = (Owner)ownerCategory.loadEntity(m_ownerId);

			if(sortId == SORT_OWNER)
			{
				return null;
			}
			else if(sortId == SORT_ID)
			{
				return null;
			}
			else if(sortId == SORT_LAST_WEIGHT)
			{
				if(displayValues[2] == null)
				{
					double lastWeight = value.getLastNonSaleWeight(owner);
					if (lastWeight < 0)
					{
						displayValues[2] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						DecimalFormat decFormat = new DecimalFormat();
						decFormat.setMaximumFractionDigits(2);
						// Output has at most two decimals and uses locale grouping. For example,
						// 1234.567 becomes "1,234.57".
						displayValues[2] = decFormat.format(lastWeight);
					}
				}
				return displayValues[2];
			}
			else if(sortId == SORT_SALE_WEIGHT)
			{
				if(displayValues[3] == null)
				{
					double saleWeight = value.getSaleWeightRelativeToOwner(owner);
					if (saleWeight < 0)
					{
						displayValues[3] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						DecimalFormat decFormat = new DecimalFormat();
						decFormat.setMaximumFractionDigits(2);
						displayValues[3] = decFormat.format(saleWeight);
					}
				}
				return displayValues[3];
			}
			else if(sortId == SORT_TOTAL_GAIN)
			{
				if (displayValues[4] == null)
				{
					// A missing weight comes back negative and gives N/A, as does a negative
					// difference.
					double saleWeight = value.getSaleWeightRelativeToOwner(owner);
					double lastWeight = value.getLastNonSaleWeight(owner);
					double totalWeightGain = saleWeight - lastWeight;
					if (totalWeightGain < 0 || saleWeight < 0 || lastWeight < 0)
					{
						displayValues[4] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						DecimalFormat decFormat = new DecimalFormat();
						decFormat.setMaximumFractionDigits(2);
						displayValues[4] = decFormat.format(totalWeightGain);
					}

				}
				return displayValues[4];
			}
			else if(sortId == SORT_SALE_PRICE)
			{
				if(displayValues[5] == null)
				{
					double salePrice = value.getSalePriceRelativeToOwner(owner);
					if (salePrice < 0)
					{
						displayValues[5] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						NumberFormat decFormat = DecimalFormat.getCurrencyInstance(java.util.Locale.US);
						displayValues[5] = (decFormat.format(salePrice));
					}
				}
				return displayValues[5];
			}
			else if(sortId == SORT_TOTAL_INPUTS)
			{
				if(displayValues[6] == null)
				{
					double totalInputs = value.getTotalInputsRelativeToOwner(owner);
					if (totalInputs < 0)
					{
						displayValues[6] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						NumberFormat decFormat = DecimalFormat.getCurrencyInstance(java.util.Locale.US);
						displayValues[6] = (decFormat.format(totalInputs));
					}
				}
				return displayValues[6];
			}
			else if(sortId == SORT_COST_PER_POUND)
			{
				if(displayValues[7] == null)
				{
					double costPerPound = -1.0;
					double saleWeight = value.getSaleWeightRelativeToOwner(owner);
					// A sale weight of zero or less gives N/A instead of dividing. For example,
					// inputs of 500 over a sale weight of 650 give 0.769, shown as "$0.77".
					if (!(saleWeight == 0 || saleWeight < 0))
					{
						// Total inputs divided by the sale weight
						costPerPound = value.getTotalInputsRelativeToOwner(owner)/saleWeight;
					} 
					if (costPerPound < 0)
					{
						displayValues[7] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						NumberFormat decFormat = DecimalFormat.getCurrencyInstance(java.util.Locale.US);
						displayValues[7] = (decFormat.format(costPerPound));
					}
				}
				return displayValues[7];
			}
			else if(sortId == SORT_COST_PER_GAIN)
			{
				if(displayValues[8] == null)
				{
					double saleWeight = value.getSaleWeightRelativeToOwner(owner);
					double lastWeight = value.getLastNonSaleWeight(owner);
					double costPerGain = -1.0;
					// This requires both weights to be non-negative and a non-zero gain. For
					// example, sale 650, last 450 and inputs of 300 in that window give 300/200 =
					// "$1.50". A negative gain makes the result negative, which shows as N/A.
					if (!(saleWeight-lastWeight == 0 || saleWeight<0 || lastWeight < 0))
					{
						// Inputs between the last non-sale date and the sale date, divided by the weight gained
						costPerGain = value.getTotalInputsRelativeToOwner(owner,value.getLastNonSaleDate(owner),value.getSaleDateRelativeToOwner(owner))/(saleWeight - lastWeight);
					}
					if (costPerGain < 0)
					{
						displayValues[8] = UIConstants.loadString("S_NA_LABEL");
					}
					else
					{
						NumberFormat decFormat = DecimalFormat.getCurrencyInstance(java.util.Locale.US);
						displayValues[8] = (decFormat.format(costPerGain));
					}
				}
				return displayValues[8];
			}

			return "";

		}

		/**
		 * This builds the sort key string for the current m_sortMember. Fields are joined with
		 * '\0', which orders below any printable character, so a shorter field sorts before a
		 * longer field that starts with it. The animal's unique id comes last so equal values
		 * still give distinct keys.
		 */
		public String toString()
		{
			BeefAnimal animal = value;

			int calendarYear = 0;
			calendarYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// Get information about owner
			Owner owner = null;
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			owner = (Owner)ownerCategory.loadEntity(m_ownerId);

			// Return the sort key for the current sort member
			if(m_sortMember == SORT_OWNER)
			{
				String ownerName;
				if ((animal.getOwnerForYear(calendarYear)) != null)
				{
					ownerName = ((animal.getOwnerForYear(calendarYear)).getDisplayName());
				}
				else
				{
					// "Z" is used as both the name and the id for animals without an owner.
					ownerName = "Z"; // Animals without an owner sort last
				}
				StringBuffer buffer = new StringBuffer(150);
				buffer.append(ownerName);
				String ownerIdValue;
				if (animal.getOwnerForYear(calendarYear) != null)
				{
					ownerIdValue = animal.getOwnerForYear(calendarYear).getUniqueId() + "";
				} 
				else
				{
					ownerIdValue = "Z";
				}
				// After the owner name, animals are ordered by the numeric value of their name,
				// then by the name, the owner id and the unique id.
				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName()) + "\0"  + animal.getDisplayName() + '\0' + ownerIdValue + '\0' + animal.getUniqueId());
				return buffer.toString();
			}
			else if(m_sortMember == SORT_ID)
			{
				String displayName = animal.getDisplayName();
				StringBuffer buffer = new StringBuffer(100);
				// The numeric part comes first so numbered names group by their number. The name,
				// birth year and unique id break ties.
				buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append('\0');
				buffer.append(displayName);
				buffer.append('\0').append(animal.getBirthDate().getYear() + "").append('\0').append(animal.getUniqueId() + "");
				return buffer.toString();
			}
			else if(m_sortMember == SORT_LAST_WEIGHT)
			{
				// Keys are cached per column in values. After the first call, a change to the
				// animal or the owner keeps the old key.
				if(values[2] == null)
				{
					double dataValue = value.getLastNonSaleWeight(owner);
					String stringValue = ((Double)dataValue).toString();
					// Prefix and zero-pad so the key sorts as a string
					StringBuffer newString = new StringBuffer();
					// Values above zero get a 'z' prefix and all others an 'a' prefix, so zero and
					// negative values sort apart from positive ones. The value is then zero-padded
					// on the left until its integer part fills 10 characters so shorter numbers
					// compare correctly as strings. For example, 452.5 becomes "z0000000452.5".
					// An integer part of 10 or more characters gets no padding.
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[2] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[2];
			}
			else if(m_sortMember == SORT_SALE_WEIGHT)
			{
				if(values[3] == null)
				{
					double dataValue = value.getSaleWeightRelativeToOwner(owner);
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[3] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[3];
			}
			else if(m_sortMember == SORT_TOTAL_GAIN)
			{
				if(values[4] == null)
				{
					double dataValue = value.getSaleWeightRelativeToOwner(owner)-value.getLastNonSaleWeight(owner);
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}

					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[4] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[4];
			}
			else if(m_sortMember == SORT_SALE_PRICE)
			{
				if(values[5] == null)
				{
					double dataValue = value.getSalePriceRelativeToOwner(owner);
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[5] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[5];
			}
			else if(m_sortMember == SORT_TOTAL_INPUTS)
			{
				if(values[6] == null)
				{
					double dataValue = value.getTotalInputsRelativeToOwner(owner);
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[6] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[6];
			}
			else if(m_sortMember == SORT_COST_PER_POUND)
			{
				if(values[7] == null)
				{
					// Unlike the display value, this divides with no guard. A zero sale weight
					// yields Infinity or NaN, and its text becomes the key. NaN fails "> 0", so it
					// takes the 'a' prefix.
					double dataValue = value.getTotalInputsRelativeToOwner(owner)/value.getSaleWeightRelativeToOwner(owner);
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[7] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[7];
			}
			else if(m_sortMember == SORT_COST_PER_GAIN)
			{
				if(values[8] == null)
				{
					// Inputs between the last non-sale date and the sale date, divided by the weight gained
					double dataValue = value.getTotalInputsRelativeToOwner(owner,value.getLastNonSaleDate(owner),value.getSaleDateRelativeToOwner(owner))/(value.getSaleWeightRelativeToOwner(owner)-value.getLastNonSaleWeight(owner));
					String stringValue = ((Double)dataValue).toString();
					StringBuffer newString = new StringBuffer();
					if (dataValue > 0)
					{
						newString.append('z');
					} 
					else
					{
						newString.append('a');
					}
					for(int i=0; i<(10 - stringValue.indexOf('.')); i++)
					{
						newString.append("0");
					}
					newString.append(stringValue);
					values[8] = newString.toString() + '\0' +  animal.getUniqueId();
				}
				return values[8];
			}
			else
			{
				return "";
			}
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

	// ------------------------ Instance Variables ------------------------
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;	// This is for the Sorting
	/**
	 * Defaults are a sort direction of 2 and sorting by ID.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;

	private String m_areaId = "-1";
	private String m_locationId = "-1";
	/**
	 * This owner id is what getValue and toString load to price and weigh each animal. The same
	 * "0" marks owned animals in the constructor's counts.
	 */
	private String m_ownerId = "0";
}
