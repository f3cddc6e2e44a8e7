/*
 * Builds a read-only model of the current year's stockers and keeps its rows as
 * CamelidAnimalTableHolder objects in a SortedVector. The constructor scans every camelid once
 * while driving the application progress bar, keeps those that pass the stocker filter, and
 * tallies owned, managed and total counts. Each holder caches its formatted cell text on creation
 * and builds sort keys from the model's current m_sortMember. Changing the sort column or
 * direction rebuilds the vector through resort, notifies the listeners and restores the earlier
 * selection by object identity.
 */
package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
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
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Read-only table of the current year's stockers. Every cell value is the row's
 * CamelidAnimalTableHolder, which formats each column itself and also supplies the row's sort key.
 */
public class StockersTableModel implements RanchManagerTableModel,
		PrintableTableModel {

	/**
	 * Needs the application frame and progress bar to exist, since it reads the current year and
	 * drives the bar; the table is kept so selection can be saved and restored around resorts.
	 */
	public StockersTableModel(JTable table) {
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_STOCKERS"));
        
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		
		
		DataCategory camelidCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory");
		RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
		Vector animals  = new Vector(50, 25);
		Enumeration camelidIds = camelidCategory.getEntityIds();
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		RanchCalculator.calendarToDate(new GregorianCalendar());
		int count = 1;
		
		// The maximum is the number of all camelids, not of matching stockers, because the bar
		// advances once per camelid inspected.
		progressModel.setValue(0);
		progressModel.setMinimum(0);
        progressModel.setMaximum(camelidCategory.getCount());

        while (camelidIds.hasMoreElements() == true)
		{
			String id = (String) camelidIds.nextElement();
			CamelidAnimal animal = (CamelidAnimal) camelidCategory.loadEntity(id);
			
			// Only camelids that are stockers, managed this year and in the herd this year become
			// rows.
			if (animal.isStocker() && animal.isManagedForYear(currentYear)
					&& animal.isInHeard(currentYear))
			{
				animals.add(new CamelidAnimalTableHolder(animal));
				// An owner whose unique id is "0" counts the animal as owned; any other owner, or
				// none, counts it as managed, so owned plus managed equals total after loading.
				if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
				{
					m_ownedCount++;
				}
				else
				{
					m_managedCount++;
				}
				m_totalCount++;
			}
			progressModel.setValue(count++);
		}
		populateInitialData(animals);
		progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
	}

	/**
	 * Totals are not supported, so both totals getters return null.
	 */
	public boolean hasTotalsSupport() {
		return false;
	}

	public Hashtable getTableTotals() {
		return null;
	}

	public Hashtable getSelectedTotals() {
		return null;
	}

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Nine columns, matching the holder's nine cache slots and the SORT_ constants 0 to 8.
	 */
	public int getColumnCount() {
		return 9;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Every column reports the holder class because getValueAt returns the whole holder, and the
	 * renderers take each column's text from it.
	 */
	public Class getColumnClass(int col) {
		return CamelidAnimalTableHolder.class;
	}

	public Object getValueAt(int row, int col) {
		// The same holder is returned for every column of a row; a row outside 0 to size - 1 makes
		// elementAt throw.
		CamelidAnimalTableHolder itemHolder = (CamelidAnimalTableHolder) m_sortedData.elementAt(row);
		return itemHolder;
	}

	/**
	 * Titles are localized strings; setSortingColumn and getSortingColumn translate between sort
	 * members and these titles, so the titles must stay distinct. An index outside 0 to 8 yields
	 * "-?-".
	 */
	public String getColumnName(int column) {
		if (column == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		if (column == 1)
			return UIConstants.loadString("S_ID_LABEL");
		if (column == 2)
			return UIConstants.loadString("S_LAST_WEIGHT_LABEL");
		if (column == 3)
			return UIConstants.loadString("S_STOCK_SALE_WEIGHT_LABEL");
		if (column == 4)
			return UIConstants.loadString("S_TOTAL_GAIN_LABEL");
		if (column == 5)
			return UIConstants.loadString("S_STOCK_SALE_PRICE_LABEL");
		if (column == 6)
			return UIConstants.loadString("S_TOTAL_INPUTS_LABEL");
		if (column == 7)
			return UIConstants.loadString("S_COST_PER_POUND_LABEL");
		if (column == 8)
			return UIConstants.loadString("S_COST_PER_GAIN_LABEL");

		return "-?-";
	}

	/**
	 * Replaces the rows with the given holders, inserting each in sorted position. The vector must
	 * contain only CamelidAnimalTableHolder objects, or the cast throws.
	 */
	public void populateInitialData(Vector data)
	{
		// Clears the current rows in place, or creates the vector if there is none. Listeners are
		// not notified here, and the owned, managed and total counts are left unchanged.
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();
		CamelidAnimalTableHolder animalHolder = null;
		for (int idx = 0; idx < data.size(); idx++)
		{
			animalHolder = (CamelidAnimalTableHolder) data.elementAt(idx);
			m_sortedData.addSortedElement(animalHolder);
		}	
	}

	/**
	 * A direction equal to the current one returns at once. Direction 0 only records the value and
	 * keeps the row order; 1 and 2 reorder through resort while keeping the selection.
	 */
	public void setSortDirection(int direction) 
	{
		if (direction == m_sortDirection)
			return;
		m_sortDirection = direction;
		switch(m_sortDirection)
		{
		case 0:
			break;
		case 1:
			Vector selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
			// falls through
		case 2:
			Vector selectedRows2 = getSelectedRows();
			resort();
			reselectRows(selectedRows2);
			break;
			// Any other value is stored without a resort, and isSorting will then report true.
			default:
				
		}
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * Compares the name with each column title in order; an unknown name keeps the previous sort
	 * member, yet the rows are still resorted and the selection restored.
	 */
	public void setSortingColumn(String columnName)
	{
		if (getColumnName(0).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_OWNER;
		else if (getColumnName(1).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_ID;
		else if (getColumnName(2).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_LAST_WEIGHT;
		else if (getColumnName(3).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_SALE_WEIGHT;
		else if (getColumnName(4).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_TOTAL_GAIN;
		else if (getColumnName(5).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_SALE_PRICE;
		else if (getColumnName(6).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_TOTAL_INPUTS;
		else if (getColumnName(7).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_COST_PER_POUND;
		else if (getColumnName(8).equals(columnName))
			m_sortMember = CamelidAnimalTableHolder.SORT_COST_PER_GAIN;
		// Selection is captured as holder objects before resorting, because row indices change
		// once the order does.
		Vector selectedRows = getSelectedRows();	
		resort();
		reselectRows(selectedRows);
	}

	/**
	 * Falls back to the ID column title when m_sortMember holds none of the SORT_ constants.
	 */
	public String getSortingColumn() {
		
		if (m_sortMember == CamelidAnimalTableHolder.SORT_OWNER)
			return getColumnName(0);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_ID)
			return getColumnName(1);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_LAST_WEIGHT)
			return getColumnName(2);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_SALE_WEIGHT)
			return getColumnName(3);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_TOTAL_GAIN)
			return getColumnName(4);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_SALE_PRICE)
			return getColumnName(5);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_TOTAL_INPUTS)
			return getColumnName(6);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_COST_PER_POUND)
			return getColumnName(7);
		else if (m_sortMember == CamelidAnimalTableHolder.SORT_COST_PER_GAIN)
			return getColumnName(8);

		return getColumnName(1);
	}

	public boolean isColumnSortable(String columnName) {
		return true;
	}

	/**
	 * Direction 0 means unsorted; every other value, including unknown ones, counts as sorting.
	 */
	public boolean isSorting() {
		if (m_sortDirection != 0)
			return true;
		return false;
	}

	/**
	 * The editing methods do nothing and the change lists are null, matching isCellEditable
	 * returning false for every cell.
	 */
	public void insertObject(Object object) {}

	public void setValueAt(Object value, int row, int col) {}

	public void updateObject(Object value) {}

	public void deleteRows(int[] rows) {}

	public Vector getNewItems() { return null; }

	public Vector getDeletedItems() { return null; }

	public Vector getUpdatedItems() { return null; }

	/**
	 * Unwraps each holder to its CamelidAnimal in the current display order; the size + 1 capacity
	 * only presizes the vector.
	 */
	public Vector getAllItems() {
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((CamelidAnimalTableHolder) m_sortedData.get(idx)).value);
		}
		return results;
	}

	/**
	 * Returns the animal, not the holder, at the given sorted row.
	 */
	public Object getObjectAt(int row)
	{
		return ((CamelidAnimalTableHolder) m_sortedData.elementAt(row)).value;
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

	/**
	 * One event built from the source alone is sent to each listener, which under the Swing API
	 * means every row may have changed and must be read again.
	 */
	protected void fireTableChangeEvent()
	{
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
		{
			TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}
	
	/**
	 * Resort the data.
	 */
	protected void resort()
	{
		// Direction 1 builds the new vector with argument 0 and direction 2 with argument 1; any
		// other direction keeps the current order but still fires the change event. The holders'
		// keys depend on m_sortMember, so it must be set before this runs.
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector(0);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector(1);
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		fireTableChangeEvent();
	}

	protected Vector getSelectedRows()
	{
		// The table's selected indices are used directly as positions in m_sortedData.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
	}

	protected void reselectRows(Vector selectedRows)
	{
		// Each saved holder's new position is found by identity (==), not by equals.
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
					rows[idx] = idx1;
			}
		}			
		// The first index replaces the old selection and the rest are added to it; with nothing
		// saved, the selection is cleared.
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++)
			{
				if (idx == 0)
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
		else
		{
			m_table.clearSelection();
		}		
	}

	/**
	 * Context-help ids per column; other columns return null.
	 */
	public String getHelpID(int column)
	{
		switch (column)
		{
			case 0 : return "camelid.stockers.csh.table.ownerColumn";
			case 1 : return "camelid.stockers.csh.table.idColumn";
			case 2 : return "camelid.stockers.csh.table.lastWeightColumn";
			case 3 : return "camelid.stockers.csh.table.saleWeightColumn";
			case 4 : return "camelid.stockers.csh.table.totalGainColumn";
			case 5 : return "camelid.stockers.csh.table.salePriceColumn";
			case 6 : return "camelid.stockers.csh.table.totalInputsColumn";
			case 7 : return "camelid.stockers.csh.table.costPerPoundColumn";
			case 8 : return "camelid.stockers.csh.table.costPerGainColumn";
			default : return null;
		}
	}

	/**
	 * The owner and id columns share the leftover width, and the numeric columns are sized to
	 * their titles.
	 */
	public int getColumnWidth(int column, int pageWidth)
	{
		switch (column)
		{
			case 0 : return SHARE_REMAINING_WIDTH;
			case 1 : return SHARE_REMAINING_WIDTH;
			case 2 : return SIZE_TO_COLUMN_NAME;
			case 3 : return SIZE_TO_COLUMN_NAME;
			case 4 : return SIZE_TO_COLUMN_NAME;
			case 5 : return SIZE_TO_COLUMN_NAME;
			case 6 : return SIZE_TO_COLUMN_NAME;
			case 7 : return SIZE_TO_COLUMN_NAME;
			case 8 : return SIZE_TO_COLUMN_NAME;
			default : return SIZE_TO_COLUMN_NAME;
		}
	}
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Starts at 2, so a new model counts as sorting, with rows ordered by the ID key.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = CamelidAnimalTableHolder.SORT_ID;
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	private String m_areaId = "-1";
	private String m_locationId = "-1";
	/**
	 * Id of the owner that each holder loads from OwnerCategory and passes to the weight, price
	 * and inputs getters.
	 */
	private String m_ownerId = "0";

	/**
	 * Non-static inner class, so each holder reads the enclosing model's m_ownerId and
	 * m_sortMember and can only be created through a model instance.
	 */
	public class CamelidAnimalTableHolder 
	{
		/** SortMember value */
		public static final int SORT_OWNER = 0;
		/** SortMember value */
		public static final int SORT_ID = 1;
		/** SortMember value */
		public static final int SORT_LAST_WEIGHT = 2;
		/** SortMember value */
		public static final int SORT_SALE_WEIGHT = 3;
		/** SortMember value */
		public static final int SORT_TOTAL_GAIN = 4;
		/** SortMember value */
		public static final int SORT_SALE_PRICE = 5;
		/** SortMember value */
		public static final int SORT_TOTAL_INPUTS = 6;
		/** SortMember value */
		public static final int SORT_COST_PER_POUND = 7;
		/** SortMember value */
		public static final int SORT_COST_PER_GAIN = 8;
		/**
		 * The wrapped animal; the constructor's cast throws for any other type.
		 */
		public CamelidAnimal value = null;

		/**
		 * values caches sort keys and displayValues caches cell text, each indexed by column, with
		 * null meaning not yet computed. Slots 0 and 1 of values are never filled, because the
		 * owner and ID keys are rebuilt on every call.
		 */
		protected String[] values = new String[9];
		protected String[] displayValues = new String[9];
		
		public CamelidAnimalTableHolder(Object item)
		{
			this.value = (CamelidAnimal) item;
			// Fills the display cache up front so later renders only read strings; nothing in this
			// class clears the caches, so data changed afterwards shows only in a newly built
			// holder.
			for (int idx = 0; idx < displayValues.length; idx++)
			{
				getValue(idx);	// init display values
			}
		}

		/**
		 * Columns 0 and 1 return null because both renderers draw the owner and the animal
		 * themselves; any column outside 0 to 8 returns an empty string.
		 */
		public String getValue(int column)
		{
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			Owner owner = (Owner) ownerCategory.loadEntity(m_ownerId);
			
			switch(column)
			{
				case 0 : return null;
				case 1 : return null;
				case 2 :
				{
					if (displayValues[2] == null)
					{
						double dataValue = value.getLastNonSaleWeight(owner);
						// A negative weight marks missing data and shows the N/A label; otherwise
						// at most two fraction digits are kept, so 123.456 shows as 123.46.
						if (dataValue < 0.0)
							displayValues[2] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            DecimalFormat formatter = new DecimalFormat();
				            formatter.setMaximumFractionDigits(2);
				            displayValues[2] = formatter.format(dataValue);
						}
					}
					return displayValues[2];				}
				case 3 :
				{
					if (displayValues[3] == null)
					{
						double dataValue = value.getSaleWeightRelativeToOwner(owner);
						if (dataValue < 0.0)
							displayValues[3] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            DecimalFormat formatter = new DecimalFormat();
				            formatter.setMaximumFractionDigits(2);
				            displayValues[3] = formatter.format(dataValue);
						}
					}
					return displayValues[3];
				}
				case 4 :
				{
					if (displayValues[4] == null)
					{
						// Gain is the sale weight minus the last weight before sale; for example
						// 80 - 50 = 30. A loss is negative and shows N/A, as does a missing weight,
						// which comes back negative.
						double saleWeight = value.getSaleWeightRelativeToOwner(owner);
						double lastWeight = value.getLastNonSaleWeight(owner);
						double dataValue = saleWeight - lastWeight;
						if (dataValue < 0.0 || saleWeight < 0 || lastWeight < 0)
							displayValues[4] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            DecimalFormat formatter = new DecimalFormat();
				            formatter.setMaximumFractionDigits(2);
				            displayValues[4] = formatter.format(dataValue);
						}
					}
					return displayValues[4];
				}
				case 5 :
				{
					if (displayValues[5] == null)
					{
						double dataValue = value.getSalePriceRelativeToOwner(owner);
						if (dataValue < 0.0)
							displayValues[5] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            // Currency is formatted in US style whatever the default locale, so
				            // 1234.5 becomes $1,234.50.
				            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				            displayValues[5] = formatter.format(dataValue);
						}
					}
					return displayValues[5];
				}
				case 6 :
				{
					if (displayValues[6] == null)
					{
						double dataValue = value.getTotalInputsRelativeToOwner(owner);
						if (dataValue < 0.0)
							displayValues[6] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				            displayValues[6] = formatter.format(dataValue);
						}
					}
					return displayValues[6];
				}
				case 7 :
				{
					if (displayValues[7] == null)
					{
						double dataValue = -1.0;
						
						double saleWeight = value.getSaleWeightRelativeToOwner(owner);
						// Divides total inputs by sale weight only when the sale weight is
						// positive, so $300 over 150 gives $2.00; otherwise dataValue stays -1 and
						// N/A shows.
						if (saleWeight != 0.0 && !(saleWeight < 0.0))
							dataValue = value.getTotalInputsRelativeToOwner(owner)/saleWeight;
						
						if (dataValue < 0.0)
							displayValues[7] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				            displayValues[7] = formatter.format(dataValue);
						}
					}
					return displayValues[7];
				}
				case 8 :
				{
					if (displayValues[8] == null)
					{
						double saleWeight = value.getSaleWeightRelativeToOwner(owner); 
						double lastWeight = value.getLastNonSaleWeight(owner);
						double dataValue = -1.0;
						
						// Divides the inputs between the last weighing date and the sale date by
						// the gain, so $90 over 80 - 50 = 30 gives $3.00. A zero gain or a
						// negative weight leaves -1, and a loss with positive inputs gives a
						// negative ratio; both show N/A.
						if (saleWeight - lastWeight != 0.0 && !(saleWeight < 0.0) && !(lastWeight < 0.0))
							dataValue = value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner))/(saleWeight - lastWeight);
						
						if (dataValue < 0.0)
							displayValues[8] = UIConstants.loadString("S_NA_LABEL");
						else
						{
				            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				            displayValues[8] = formatter.format(dataValue);
						}
					}
					return displayValues[8];
				}
			}
			return "";
		}

		/**
		 * Sort key for the current sort column.
		 */
		public String toString()
		{
			// The key follows the model's current m_sortMember, so switching the sort column
			// changes every row's key. Each key ends with the animal's unique id after a NUL
			// separator, which keeps equal values apart.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			DataCategory ownerCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory");
			Owner owner = (Owner) ownerCategory.loadEntity(m_ownerId);
			
			switch(m_sortMember)
			{
				
				case SORT_OWNER :
				{
					owner = value.getOwnerForYear(currentYear);
					// Animals without an owner use "Z" for both the owner name and the owner id;
					// after the name come RanchCalculator.getNumericValue of the display name, the
					// display name, the owner id and the unique id, separated by NUL.
					String ownerString = (owner != null ? owner.getDisplayName() : "Z");
					StringBuffer buffer = new StringBuffer(150);
					buffer.append(ownerString);

					String ownerID = "Z";
					if (value.getOwnerForYear(currentYear) != null)
					{
						ownerID = ""+value.getOwnerForYear(currentYear).getUniqueId();
					}
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) +
							"\0"+value.getDisplayName() +
							"\0" + ownerID + "\0"+value.getUniqueId());
					return buffer.toString();
				}
				case SORT_ID :
				{
					// ID keys order by RanchCalculator.getNumericValue of the display name, then
					// the name itself, then the birth date's getYear, then the unique id.
					String stringVal = value.getDisplayName();
					StringBuffer buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()));
					buffer.append("\0");
					buffer.append(stringVal);
					buffer.append("\0");
					buffer.append("" + (value.getBirthDate().getYear()));
					buffer.append("\0");
					buffer.append("" + value.getUniqueId());
					return buffer.toString();
				}
				case SORT_LAST_WEIGHT :
				{
					if (values[2] == null)		// need re-calc?
					{
						
						double dataValue = value.getLastNonSaleWeight(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						// A positive value gets the prefix z and zero or a negative one gets a, so
						// all non-positive keys sort before positive ones as strings. For example
						// 85.5 has its point at index 2, so 8 zeros are added, giving
						// z0000000085.5.
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						// Pads until the integer part fills 10 characters, so values with fractions
						// of different length still line up; a longer integer part gets no padding.
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[2] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[2];
				}
				case SORT_SALE_WEIGHT :
				{
					if (values[3] == null)		// need re-calc?
					{
						double dataValue = value.getSaleWeightRelativeToOwner(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[3] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[3];
				}
				case SORT_TOTAL_GAIN :
				{
					if (values[4] == null)		// need re-calc?
					{
						// Gain is sale weight minus last weight, taken without the negative checks
						// the displayed column applies.
						double dataValue = value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[4] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[4];
				}
				case SORT_SALE_PRICE :
				{
					if (values[5] == null)		// need re-calc?
					{
						double dataValue = value.getSalePriceRelativeToOwner(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[5] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[5];
				}
				case SORT_TOTAL_INPUTS :
				{
					if (values[6] == null)		// need re-calc?
					{
						double dataValue = value.getTotalInputsRelativeToOwner(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[6] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[6];
				}
				case SORT_COST_PER_POUND :
				{
					if (values[7] == null)		// need re-calc?
					{
						// Cost per pound is computed straight from total inputs over sale weight,
						// without the sale weight check the displayed column applies.
						double dataValue = value.getTotalInputsRelativeToOwner(owner)/value.getSaleWeightRelativeToOwner(owner);
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[7] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[7];
				}
				case SORT_COST_PER_GAIN :
				{
					if (values[8] == null)		// need re-calc?
					{
						// Cost per gain divides the inputs between the two dates by the weight
						// difference, with none of the checks the displayed column applies.
						double dataValue = value.getTotalInputsRelativeToOwner(owner, value.getLastNonSaleDate(owner), value.getSaleDateRelativeToOwner(owner))/(value.getSaleWeightRelativeToOwner(owner) - value.getLastNonSaleWeight(owner));
						String stringValue = "" + dataValue;
						StringBuffer buffer = new StringBuffer();
						if (dataValue > 0)
						{
							buffer.append('z');
						}
						else
							buffer.append('a');
						for (int idx = 0; idx < 10 - stringValue.indexOf('.'); idx++)
						{
							buffer.append("0");
						}
						buffer.append(stringValue);
						values[8] = buffer.toString() + "\0" + value.getUniqueId();
					}
					return values[8];
				}
			}
			
			return "";
		}
	}
}
