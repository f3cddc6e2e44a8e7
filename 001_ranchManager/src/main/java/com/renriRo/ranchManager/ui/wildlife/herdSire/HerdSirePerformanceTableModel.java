/*
 * Builds a read-only, sortable table of herd sire performance for the year selected in the
 * application frame. The constructor walks the wildlife animal ids, keeps the animals filterAnimal
 * does not reject, and populateInitialData wraps each kept animal's performance data in a holder
 * stored in m_sortedData. Sorting is driven by m_sortMember and m_sortDirection: the holder's
 * toString builds a string key for the chosen column, and resort rebuilds the list and notifies
 * listeners. The selection is captured before each resort and restored after it. Every cell hands
 * renderers the whole AnimalPerformanceData, and the print methods supply help ids and column
 * widths.
 */
package com.renriRo.ranchManager.ui.wildlife.herdSire;

import com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class HerdSirePerformanceTableModel implements RanchManagerTableModel, PrintableTableModel
{
   /**
    * Defaults to filter mode 2 with stockers and yearlings left out, any owner, no group and any
    * breed.
    */
   public HerdSirePerformanceTableModel(JTable table)
   {
   	this(table, 2, false, false, "-1", "", "-1");
   }

	/**
	 * Wildlife form: filter, owner filter ("-1" for any owner), breed filter ("-1" for any
	 * breed) and whether stockers are included; no group restriction.
	 */
	public HerdSirePerformanceTableModel(JTable table, int filter, String ownerFilter, String breedFilter, boolean includeStockers) {
		this(table, filter, includeStockers, false, ownerFilter, "", breedFilter);
	}

	/**
	 * searchType picks the rule set in filterAnimal (0, 1 or 2); owner "-1" means any owner and a
	 * blank group means any group. m_breedFilter and m_filterEnum are set before the loop because
	 * filterAnimal reads them for every id.
	 */
	public HerdSirePerformanceTableModel(JTable table, int searchType, boolean showStockers, boolean includeYearlings, String owner, String group, String breedFilter) {
		super();
		m_breedFilter = breedFilter == null ? "-1" : breedFilter;

		m_filterEnum = searchType;

		RanchManagerApplication.getApplicationFrame().getCurrentYear();

		m_table = table;
		
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		
		// go get the data from the data model
		DataCategory
			animalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
		
		Vector
			animalsToAdd = new Vector(50,25);
		
		Enumeration
			listEntities = animalCategory.getEntityIds();
			
		JProgressBar
			progressIndicator = RanchManagerApplication.getProgressBar();
		
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_SIRE_PERFORMANCE"));
			
		progressIndicator.setValue(0);
		progressIndicator.setMinimum(0);
		// The bar's range is the category count. Its value is advanced only on every tenth id and
		// is reset to zero once loading ends.
		progressIndicator.setMaximum(animalCategory.getCount());
			
		String
			animalId;
		
		WildlifeAnimal
			wildlifeAnimal;
			
		// counter starts at 1 and rises once per id, whether or not the animal is kept, so it
		// tracks progress through the category.
		for(int counter = 1; listEntities.hasMoreElements(); )
		{				
			// Some filtering
			animalId = (String)listEntities.nextElement();

			// filterAnimal returns true to leave an animal out, so only accepted animals are
			// loaded here and passed on.
			if (!filterAnimal(animalId, showStockers, includeYearlings, owner, group))
			{
				wildlifeAnimal = (WildlifeAnimal) animalCategory.loadEntity(animalId);
				animalsToAdd.add(wildlifeAnimal);
			}

			if (counter % 10 == 0)
			{
				progressIndicator.setValue(counter++);
			}
			else
			{
				counter++;
			}
		}
			
		// This replaces any existing rows, since populateInitialData clears m_sortedData first.
		populateInitialData(animalsToAdd);

		progressIndicator.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	/**
	 * Returns true when the animal should be left out of the table. It loads the animal by id
	 * itself and tests it against the current year, today's date and 31 December of the current
	 * year. The breed filter applies to every mode; then m_filterEnum selects one of three rule
	 * sets, each requiring gender 0 and then checking stockers, yearlings, owner and group.
	 */
	public boolean filterAnimal(String animalId, boolean showStockers, boolean includeYearlings, String owner, String group)
	{
		int
			year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		Date
			today = new Date();
		today.initializeToToday();
		
		// date set to the last day of the current year for the report
		Date
			reportEndDate = new Date();
		reportEndDate.setYear(year);
		reportEndDate.setMonth(12);
		reportEndDate.setDay(31);
	
	
		DataCategory
			category = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");

		WildlifeAnimal
			animal = (WildlifeAnimal) category.loadEntity(animalId);
		// Breed filter: an animal of another breed is left out.
		if (!m_breedFilter.equals("-1") && (animal.getBreed() == null || !animal.getBreed().getUniqueId().equals(m_breedFilter))) {
			return true;
		}

		if (m_filterEnum == 0)
		{
			// Mode 0 keeps gender 0 animals that are managed and in the herd for the year, did not
			// die in it, and, if sold in it, belong to a managed owner on 31 December.
			if (animal.getGender() != 0)
			{
				return true;
			}
				
			if (!animal.isManagedForYear(year))
			{
				return true;
			}

			// Heard sires only
			if (!animal.isInHeard(year))
			{
				return true;
			}

			if (animal.isSoldInYear(year))
			{
				// do not show if sold and client is unmanaged
				if (!animal.getOwnerForDate(reportEndDate).isManaged())
				{
					return true;
				}				
			}

			// do not show stockers if stockers are not displayed
			if (animal.isStocker() && !showStockers)
			{
				return true;
			}

			// do not show if sold and client is unmanaged
			if (animal.isSoldInYear(year))
			{
				if (!animal.getOwnerForDate(reportEndDate).isManaged())
				{
					return true;
				}
				
			}
			
			// do not show if died
			if (animal.hasDiedInYear(year))
			{
				return true;					
			}

			// filter yearlings ?
			if (!includeYearlings && !animal.isAdult(today) && !(year > today.getYear()))
			{
				// Reached only when yearlings are excluded, the animal is not adult today, and the
				// selected year is not later than today's year; viewing a future year keeps young
				// animals.
				return true;				
			}

			// Owner "-1" accepts any owner; otherwise the animal's owner for the year must exist
			// and have that unique id.
			if ( !owner.equals("-1") &&
				  (animal.getOwnerForYear(year) == null || !(animal.getOwnerForYear(year).getUniqueId().equals(owner))) )
			{
				return true;
			}

			// A blank group accepts any group; otherwise the animal's trimmed group must equal
			// group exactly.
			if ( !group.trim().equals("") &&
				  !(animal.getGroup().trim().equals(group)) )
			{
				return true;
			}

			return false;
		}
		else if (m_filterEnum == 1)
		{
			// Mode 1 keeps gender 0 animals that died or were sold in the year and were not born
			// in it; unlike modes 0 and 2 it does not require managed or in-herd status.
			if (animal.getGender() != 0)
			{
				return true;
			}

			if (! (animal.hasDiedInYear(year) || animal.isSoldInYear(year)) )
			{
				return true;
			}

			// do not show animals born this year
			if (animal.isBornInYear(year))
			{
				return true;					
			}

			// do not show stockers if stockers are not displayed
			if (animal.isStocker() && !showStockers)
			{
				return true;
			}

			// filter yearlings ?
			if (!includeYearlings && !animal.isAdult(today) && !(year > today.getYear()))
			{
				return true;				
			}

			if ( !owner.equals("-1") &&
				  (animal.getOwnerForYear(year) == null || !(animal.getOwnerForYear(year).getUniqueId().equals(owner))) )
			{
				return true;
			}

			if ( !group.trim().equals("") &&
				  !(animal.getGroup().trim().equals(group)) )
			{
				return true;
			}

			return false;			
		}
		else if (m_filterEnum == 2)
		{
			// Mode 2 keeps gender 0 animals managed and in the herd for the year and not born in
			// it; unlike mode 0 it does not drop animals that died or were sold.
			if (animal.getGender() != 0)
			{
				return true;
			}

			if (!animal.isManagedForYear(year))
			{
				return true;
			}

			// Heard sires only
			if (!animal.isInHeard(year))
			{
				return true;
			}

			// do not show animals born this year
			if (animal.isBornInYear(year))
			{
				return true;					
			}

			// do not show stockers if stockers are not displayed
			if (animal.isStocker() && !showStockers)
			{
				return true;
			}

			// filter yearlings ?
			if (!includeYearlings && !animal.isAdult(today) && !(year > today.getYear()))
			{
				return true;				
			}

			if ( !owner.equals("-1") &&
				  (animal.getOwnerForYear(year) == null || !(animal.getOwnerForYear(year).getUniqueId().equals(owner))) )
			{
				return true;
			}

			if ( !group.trim().equals("") &&
				  !(animal.getGroup().trim().equals(group)) )
			{
				return true;
			}

			return false;						
		}

		// Any other filter mode rejects every animal, which leaves the table empty.
		return true;

	}
	public void addTableModelListener(TableModelListener newListener)
	{
		m_tableChangeListeners.addElement(newListener);
	}
	public void removeTableModelListener(TableModelListener delListener)
	{
		m_tableChangeListeners.removeElement(delListener);
	}
	/**
	 * Eight columns, matching getColumnName, the renderers' switches and the holder's sort
	 * constants 0 to 7.
	 */
	public int getColumnCount()
	{		
		return 8;
	}
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	/**
	 * Every column reports AnimalPerformanceData because getValueAt returns the whole record and
	 * the renderer picks the figure by column.
	 */
	public Class getColumnClass(int col)
	{
		return AnimalPerformanceData.class;
	}
	/**
	 * The table is read-only: insertObject, setValueAt, updateObject and deleteRows do nothing,
	 * and the new, deleted and updated item lists are null.
	 */
	public void insertObject(Object newPerfData)
	{
	}
	public Object getValueAt(int row, int col)
	{
		// col is ignored; the row's holder supplies the same record for every column.
		WildlifeAnimalPerformanceTableHolder
			itemHolder = (WildlifeAnimalPerformanceTableHolder) m_sortedData.elementAt(row);

		return itemHolder.value;
	}
	public void setValueAt(Object value, int row, int col)
	{
	}
	public String getColumnName(int col)
	{
		if ( col == 0 )
		{
			return UIConstants.loadString("S_OWNER_TITLE");
		}
		else if ( col == 1 )
		{
			return UIConstants.loadString("S_ID_LABEL");
		}
		else if ( col == 2 )
		{
			return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
		}
		else if ( col == 3 )
		{
			return UIConstants.loadString("S_AVG_PRICE_POUND_LABEL");
		}
		else if ( col == 4 )
		{
			return UIConstants.loadString("S_AVG_SALE_PRICEP_LABEL");
		}
		else if ( col == 5 )
		{
			return UIConstants.loadString("S_AVG_SALE_WEIGHT_LABEL");
		}
		else if ( col == 6 )
		{
			return UIConstants.loadString("S_CALVE_EASE_LABEL");
		}
		else if ( col == 7 )
		{
			return UIConstants.loadString("S_OFFSPRING_IN_HERD_LABEL");
		}
		// Column indexes outside 0 to 7 get this placeholder header.
		return "-?-";
	}
	public void updateObject(Object updatedObj)
	{
	}
	public void deleteRows(int rowsToDelete[])
	{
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
		// Collects the records in current display order, so after a descending sort they come out
		// reversed.
		Vector
			allData = new Vector(m_sortedData.size() + 1);

		for (int counter = 0; counter < m_sortedData.size(); counter++)
		{
			allData.add(((WildlifeAnimalPerformanceTableHolder)m_sortedData.get(counter)).value);
		}

		return allData;
	}
	public Object getObjectAt(int row)
	{
		return ((WildlifeAnimalPerformanceTableHolder)m_sortedData.elementAt(row)).value;
	}
	public void populateInitialData(Vector initialObjects)
	{
		// The selected year picks both the managed owner and the year whose performance data is
		// built for each row.
		int
			selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// An existing list is emptied in place rather than replaced.
		if ( m_sortedData != null )
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}

		WildlifeAnimal
			wildlifeAnimal;

		WildlifeAnimalPerformanceTableHolder
			animalPerformance;

		for (int counter = 0; counter < initialObjects.size(); counter++)
		{
			wildlifeAnimal = (WildlifeAnimal) initialObjects.elementAt(counter);

			// Each row holds the performance data computed for the animal's managed owner in the
			// selected year.
			animalPerformance = new WildlifeAnimalPerformanceTableHolder
			   (wildlifeAnimal.getPerformanceData
					(wildlifeAnimal.getManagedOwnerForYear(selectedYear), selectedYear));

			// Rows are inserted in sorted position as they are built, so no resort is needed after
			// loading.
			m_sortedData.addSortedElement(animalPerformance);
		}
	}
	/**
	 * Setting the current direction again does nothing. Directions 1 (ascending) and 2
	 * (descending) resort while keeping the selected records selected.
	 */
	public void setSortDirection(int newDirection)
	{
		if ( newDirection == m_sortDirection )
		{
			return;
		}
		else
		{
			m_sortDirection = newDirection;
		}

		// 0 = not sorted, 1 = ascending, 2 = descending
		switch(m_sortDirection)
		{
				// Direction 0 is only recorded; rows keep their present order.
				case 0:
				break;

			   case 1:
			{
				Vector
					currentSelection = getSelectedRows();

				resort();
				
				reselectRows(currentSelection);
				break;
			}
			
			case 2:
			{
				Vector
					currentSelection = getSelectedRows();

				resort();
				
				reselectRows(currentSelection);
				break;
			}
			// Any other value is still stored in m_sortDirection, but no resort happens.
			default:
				return;
		}
	}
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	/**
	 * The column is found by its localized header text. An unknown name leaves m_sortMember
	 * unchanged, yet the rows are still resorted and the selection restored.
	 */
	public void setSortingColumn(String columnName)
	{
		if ( getColumnName(0).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_OWNER;
		}
		else if ( getColumnName(1).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_ID;
		}
		else if ( getColumnName(2).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
		}
		else if ( getColumnName(3).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND;
		}
		else if ( getColumnName(4).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE;
		}
		else if ( getColumnName(5).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT;
		}
		else if ( getColumnName(6).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_CALVING_EASE;
		}
		else if ( getColumnName(7).equals(columnName) )
		{
			m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD;
		}

		Vector
			currentSelection = getSelectedRows();	

		resort();

		reselectRows(currentSelection);
	}
	public String getSortingColumn()
	{
		if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_OWNER )
		{
			return getColumnName(0);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_ID )
		{
			return getColumnName(1);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT )
		{
			return getColumnName(2);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND )
		{
			return getColumnName(3);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE )
		{
			return getColumnName(4);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT )
		{
			return getColumnName(5);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_CALVING_EASE )
		{
			return getColumnName(6);
		}
		else if ( m_sortMember == WildlifeAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD )
		{
			return getColumnName(7);
		}

		// If m_sortMember matches no constant, the header of column 2, total profit, is reported.
		return getColumnName(WildlifeAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT);
	}
	public boolean isColumnSortable(String columnName)
	{
		// Every column can be sorted, since each has a key in the holder's toString.
		return true;
	}
	public boolean isSorting()
	{
		// Only direction 0 counts as not sorting.
		if ( m_sortDirection != 0 )
		{
			return true;
		}
		return false;
	}

	protected void fireTableChangeEvent()
	{
		TableModelEvent
			newEvent = new TableModelEvent(this);

		TableModelListener
			listener;

		// Listeners are told in the order they were added; an event made from the source alone
		// tells them the whole table may have changed.
		for (int counter = 0; counter < m_tableChangeListeners.size(); counter++)
		{
			listener = (TableModelListener) m_tableChangeListeners.elementAt(counter);
			listener.tableChanged(newEvent);
		}
	}
	protected void resort()
	{
		// Ascending: a fresh SortedVector is filled from the current rows and replaces them.
		if ( m_sortDirection == 1 )
		{
			SortedVector
				newSortedData = new SortedVector();

			newSortedData.addSortedElements(m_sortedData);

			m_sortedData = newSortedData;
		}
		else if ( m_sortDirection == 2 )
		{
			// Descending sorts ascending first and then copies the rows back in reverse order, so
			// a 3-row list A, B, C becomes C, B, A.
			SortedVector
				newSortedData = new SortedVector();

			// first get a sorted vector
			newSortedData.addSortedElements(m_sortedData);

			m_sortedData = newSortedData;

			// now reverse the sorted order
			newSortedData = new SortedVector();
			int
				size = m_sortedData.size();

			for (int counter = 0; counter < size; counter++)
			{
				newSortedData.add(m_sortedData.elementAt(size - counter - 1));
			}

			m_sortedData = newSortedData;
			// Direction 0 reaches here with the order unchanged, but listeners are still notified
			// below.
			newSortedData = null;
		}

		fireTableChangeEvent();
	}
	protected Vector getSelectedRows()
	{
		// View row indexes are used directly as indexes into m_sortedData, and the holder objects,
		// not the indexes, are kept.
		int
			tableRows[] = m_table.getSelectedRows();

		Vector
			selectedItems = new Vector(5, 3);

		for (int counter = 0; tableRows != null && counter < tableRows.length; counter++)
		{
			selectedItems.addElement(m_sortedData.elementAt(tableRows[counter]));
		}

		return selectedItems;
	}
	protected void reselectRows(Vector table)
	{
		int
			rows[] = new int[table.size()];

		for (int counter = 0; counter < table.size(); counter++)
		{
			for (int innerCounter = 0; innerCounter < m_sortedData.size(); innerCounter++)
			{
				// Holders are matched by identity, not by equality or key.
				if (table.elementAt(counter) == m_sortedData.elementAt(innerCounter))
				{
					rows[counter] = innerCounter;
				}
			}
		}

		// With nothing selected before the resort, the table's selection is cleared.
		if ( rows.length != 0 )
		{
			ListSelectionModel
				selectionModel = m_table.getSelectionModel();

			for (int counter = 0; counter < rows.length; counter++)
			{
				// The first row replaces any current selection; each later row is added to it.
				if ( counter == 0 )
				{
					selectionModel.setSelectionInterval(rows[counter], rows[counter]);
				}
				else
				{
					selectionModel.addSelectionInterval(rows[counter], rows[counter]);
				}
			}
		}
		else
		{
			m_table.clearSelection();
		}
	}


   // totals are not supported by this table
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
    * Wraps one row's AnimalPerformanceData. toString returns a string key for the outer model's
    * m_sortMember, so changing the sort column changes every row's key. Each key ends with the
    * animal's unique id so rows with equal figures still get distinct keys.
    */
   public class WildlifeAnimalPerformanceTableHolder
	{
		/**
		 * These values equal the column indexes 0 to 7, which getSortingColumn relies on in its
		 * fallback.
		 */
		public final static int
			SORT_OWNER = 0,
			SORT_ID = 1,
			SORT_TOTAL_PROFIT = 2,
			SORT_AVG_PRICE_POUND = 3,
			SORT_AVG_SALE_PRICE = 4,
			SORT_AVG_SALE_WEIGHT = 5,
			SORT_CALVING_EASE = 6,
			SORT_OFFSPRING_IN_HERD = 7;

		public AnimalPerformanceData
			value = null;

		public WildlifeAnimalPerformanceTableHolder(Object newObj)
		{
			value = (AnimalPerformanceData)newObj;
		}

		public String toString()
		{
			int
				selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			WildlifeAnimal
				wildlifeAnimal =value.getAnimal();

			// Owner key: owner display name, numeric value of the animal name, the name, owner id
			// and animal id, joined by "\0". An animal without an owner uses "Z" for both the name
			// and the id.
			if ( m_sortMember == SORT_OWNER )
			{
				Owner
					owner = wildlifeAnimal.getOwnerForYear(selectedYear);

				String
					ownerDisplayName = (owner != null) ? owner.getDisplayName() : "Z";

				StringBuffer
					buffer = new StringBuffer(150);

				buffer.append(ownerDisplayName);

				String
					ownerId = (owner == null) ? "Z" : owner.getUniqueId() + "";

				// set the owner, then the animal
				buffer.append(RanchCalculator.getNumericValue(wildlifeAnimal.getDisplayName()) + "\0" +
							   wildlifeAnimal.getDisplayName() + "\0" + ownerId + "\0" + wildlifeAnimal.getUniqueId());

				return buffer.toString();
			}
			else if ( m_sortMember == SORT_ID )
			{
				String
					animalId = wildlifeAnimal.getDisplayName();

				StringBuffer
					buffer = new StringBuffer(100);

				// ID key: the numeric value of the display name first, then the name itself, the
				// birth year and the unique id.
				buffer.append(RanchCalculator.getNumericValue(wildlifeAnimal.getDisplayName())).append("\0");

				buffer.append(animalId);

				buffer.append("\0").append(wildlifeAnimal.getBirthDate().getYear()+"").append("\0").
					 append(wildlifeAnimal.getUniqueId() + "");

				return buffer.toString();
			}
			else if ( m_sortMember == SORT_TOTAL_PROFIT )
			{
				// Only the magnitude is padded; the sign is carried by the leading letter. When
				// the profit prints as 250, a profit gives "z0000000250". A loss of 250 gives "a"
				// then the inverted digits "9999999749", and a loss of 300 gives "a9999999699". So
				// bigger losses come first, then zero, then profits by size.
				String
					profit = Math.abs(value.getTotalProfit()) + "";

				StringBuffer
					buffer = new StringBuffer();

				/*
				 * First char of total profit signifies whether loss/pos profit.  Note 'z' > 'a'
				 */
				if ( value.getTotalProfit() > 0.0 )
				{
					buffer.append('z');
				}
				else
				{
					buffer.append('a');
				}

				// pad with leading zeros to ten characters
				for (int counter = 0; counter < (10 - profit.length()); counter++)
				{
					buffer.append("0");
				}

				buffer.append(profit);

				// Zero and negative profits are keyed by their size with each digit inverted, so
				// larger losses sort first.
				if ( value.getTotalProfit() <= 0 )
				{
					for (int counter = 1; counter < buffer.length(); counter++)
					{
						buffer.setCharAt(counter, (char)('9' - buffer.charAt(counter) + '0'));
					}
				}

				return buffer.toString()  + "\0" + wildlifeAnimal.getUniqueId();
			}
			else if ( m_sortMember == SORT_AVG_PRICE_POUND )
			{
				StringBuffer
					buffer = new StringBuffer();

				String
					priceStr = value.getAveragePricePerPound() + "";

				// Rows with no weighed sales start with "\0", which is below '0', so they come
				// before every padded value in ascending order.
				if ( value.totalSaleWeightCount != 0 )
				{
					for (int counter = 0; counter < (10-priceStr.length()); counter++)
					{
						buffer.append("0");
					}

					buffer.append(priceStr);
				}
				else
				{
					buffer.append("\0").append(UIConstants.loadString("S_NA_LABEL"));
				}

				return buffer.toString()  + "\0" + wildlifeAnimal.getUniqueId();
			}
			else if ( m_sortMember == SORT_AVG_SALE_PRICE )
			{
				StringBuffer
					buffer = new StringBuffer();

				String
					priceStr = value.getAverageSalePrice() + "";

				// As with price per pound, rows with no sales get a "\0" key that comes before any
				// real average.
				if ( value.totalSalesCount != 0 )
				{
					for (int counter = 0; counter < (10-priceStr.length()); counter++)
					{
						buffer.append("0");
					}

					buffer.append(priceStr);
				}
				else
				{
					buffer.append("\0").append(UIConstants.loadString("S_NA_LABEL"));
				}

				return buffer.toString() + "\0" + wildlifeAnimal.getUniqueId();
			}
			else if ( m_sortMember == SORT_AVG_SALE_WEIGHT )
			{
				StringBuffer
					buffer = new StringBuffer();

				String
					priceStr = value.getAverageSaleWeight() + "";

				// Values that print longer than ten characters get no padding at all.
				if ( value.totalSaleWeightCount != 0 )
				{
					for (int counter = 0; counter < (10-priceStr.length()); counter++)
					{
						buffer.append("0");
					}

					buffer.append(priceStr+"");
				}
				else
				{
					buffer.append("\0").append(UIConstants.loadString("S_NA_LABEL"));
				}

				return buffer.toString() + "\0" + wildlifeAnimal.getUniqueId();
			}
			else if ( m_sortMember == SORT_CALVING_EASE )
			{
				StringBuffer
					buffer = new StringBuffer();

				String
					priceStr = value.getPercentUnassisted() + "";

				if ( value.totalOffspring != 0 )
				{
					// Calving ease is padded to ten characters, so 100.0 and 85.0 both get leading
					// zeros and compare correctly. Offspring counts are padded only to four
					// characters, so 7 becomes "0007".
					for (int counter = 0; counter < (10-priceStr.length()); counter++)
					{
						buffer.append("0");
					}

					buffer.append(priceStr);
				}
				else
				{
					buffer.append("\0").append(UIConstants.loadString("S_NA_LABEL"));
				}

				return buffer.toString() + "\0" + wildlifeAnimal.getUniqueId();
			}
			else if ( m_sortMember == SORT_OFFSPRING_IN_HERD )
			{
				StringBuffer
					buffer = new StringBuffer();

				String
					priceStr = value.getOffsrpingInHerd() + "";

				if ( value.totalOffspring != 0 )
				{
					for (int counter = 0; counter < (4-priceStr.length()); counter++)
					{
						buffer.append("0");
					}

					buffer.append(priceStr);
				}
				else
				{
					buffer.append("\0").append(UIConstants.loadString("S_NA_LABEL"));
				}

				return buffer.toString() + "\0" + wildlifeAnimal.getUniqueId();
			}

			// An unknown sort member gives every row the same empty key.
			return "";
		}
	}

	//===========================================================================
   //	HELP FOR TABLE HEADINGS
   //===========================================================================
	public String getHelpID( int col )
	{
		// Context help ids for each column header; any other column has none and gets null.
		switch ( col )
		{
			case 0:
				return "wildlife.herdSires.csh.perftable.ownerColumn";
			case 1:
				return "wildlife.herdSires.csh.perftable.idColumn";
			case 2:
				return "wildlife.herdSires.csh.perftable.profitColumn";
			case 3:
				return "wildlife.herdSires.csh.perftable.avgPricePerPoundColumn";
			case 4:
				return "wildlife.herdSires.csh.perftable.avgSalePriceColumn";
			case 5:
				return "wildlife.herdSires.csh.perftable.avgSaleWeightColumn";
			case 6:
				return "wildlife.herdSires.csh.perftable.calvingEaseColumn";
			case 7:
				return "wildlife.herdSires.csh.perftable.offspringInHerdColumn";

		}

		return null;

	}

   //===========================================================================
   //	MISC. COLUMN INFO
   //===========================================================================
   /**
    * Returns the width that the column should be used when printing
    *
	* @param int col - the column to find the width for
	* @param int pageWidth - the page width
	*
	* @return int - the desired width of this column
	*/
	public int getColumnWidth( int col, int pageWidth )
	{
		// In print, the owner and ID columns split the remaining page width; the six figure
		// columns are sized to their header text. pageWidth is not used.
		switch ( col )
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

		}
		return SIZE_TO_COLUMN_NAME;
	}


	/**
	 * Listeners added through addTableModelListener, each notified by fireTableChangeEvent after a
	 * resort.
	 */
	private Vector
		m_tableChangeListeners = null;
	
	/**
	 * The table whose selection is captured and restored around each resort.
	 */
	private JTable
		m_table = null;

	/**
	 * Row holders in display order; row indexes from the table index into this list directly.
	 */
	private SortedVector
		m_sortedData = null;

	/**
	 * The table starts sorted ascending by ID, and resort uses that direction.
	 */
	private int
		m_sortDirection = 1,
		m_sortMember = WildlifeAnimalPerformanceTableHolder.SORT_ID,
		m_ownedCount = 0,
		m_managedCount = 0,
		m_totalCount = 0,
		m_filterEnum;

	/** Breed unique id that rows must have, "-1" for any breed. */
	private String m_breedFilter = "-1";
}
