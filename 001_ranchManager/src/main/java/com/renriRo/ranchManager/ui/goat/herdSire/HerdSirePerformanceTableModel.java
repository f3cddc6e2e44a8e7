/*
 * Supplies the read-only, sortable rows of the herd sire performance table. The constructor walks
 * every goat animal id in the data model, keeps those that filterAnimal passes for the current
 * year and chosen mode, and stores each animal's AnimalPerformanceData in a holder inside a
 * SortedVector. Each holder's toString builds a text sort key from the column named by the model's
 * shared m_sortMember, so changing the sort column or direction rebuilds the vector, re-notifies
 * listeners and restores the selection by object identity. Every column of a row returns the same
 * data object; the cell renderer picks the field to display.
 */
package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

	public HerdSirePerformanceTableModel(JTable table)
	{
		// Defaults to filter mode 2, excluding stockers and including kids.
		this(table, 2, false, true);
	}

	/**
	 * filterEnum chooses the rule set applied in filterAnimal; the shared progress bar and status
	 * text report loading progress and are reset once the rows are built.
	 */
	public HerdSirePerformanceTableModel(JTable table, int filterEnum, boolean includeStockers, boolean includeKids)
	{
		super();

		m_filterEnum = filterEnum;
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		m_table = table;

		// Create the vector for holding change listeners
		m_tableChangeListeners = new Vector(5,3);

		// Load the goat animals into a SortedVector
		m_sortedData = new SortedVector();
		
		DataCategory goatAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
    	Vector loadedItems = new Vector(50, 25);
    	Enumeration items = goatAnimalCategory.getEntityIds();
    	
		// Now setup the progress bars
		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_SIRE_PERFORMANCE"));
		progressBar.setValue(0);
		progressBar.setMinimum(0);
		// The bar's maximum is the category count, while the loop below reports progress only when
		// the counter reaches a multiple of ten.
		progressBar.setMaximum(goatAnimalCategory.getCount());
		int counter = 1;

		while(items.hasMoreElements())
		{
			String id = (String)items.nextElement();
			// filterAnimal returns true to drop an id, so only ids it answers false for are loaded
			// into the list.
			if(!filterAnimal(id, includeStockers, includeKids))
    		{
    			GoatAnimal animalHolder = (GoatAnimal)goatAnimalCategory.loadEntity(id);
    			loadedItems.add(animalHolder);
    		}
			// counter advances once per id either way; for example after the 10th and 20th ids the
			// bar is set to 10 and 20.
			if(counter % 10 == 0)
				progressBar.setValue(counter++);
			else
				counter++;
		}

		// Building the rows also applies the current sort direction, which defaults to descending.
		populateInitialData(loadedItems);
		
		progressBar.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	/**
	 * Returns false to keep the animal and true to drop it, starting from true so any filterEnum
	 * other than 0, 1 or 2 drops every animal. All three modes require gender 0 and apply the same
	 * stocker rule; the kid rule passes when kids are included, the animal is adult today, or the
	 * viewed year is later than today's year. The December 31 date of the viewed year is used only
	 * by mode 0.
	 */
	public boolean filterAnimal(String id, boolean includeStockers, boolean includeKids)
	{
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date today = new Date();
		today.initializeToToday();
		Date yearEnd = new Date();
		yearEnd.setYear(year);
		yearEnd.setMonth(12);
		yearEnd.setDay(31);
		
		boolean result = true;
		
		DataCategory goatAnimalCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		GoatAnimal animal = (GoatAnimal)goatAnimalCategory.loadEntity(id);
		
		// Mode 0 keeps sires managed and in the herd for the year that did not die that year, and
		// if sold that year still belong to a managed owner on December 31.
		if(m_filterEnum == 0)
		{
			if((animal.getGender() == 0) &&
	    		    			(animal.isManagedForYear(year) && animal.isInHeard(year)) &&
	    		    			((!includeStockers && !animal.isStocker()) || (includeStockers)) &&
	    		    			(!animal.isSoldInYear(year) || (animal.isSoldInYear(year) && animal.getOwnerForDate(yearEnd).isManaged())) &&
	    		    			(!animal.hasDiedInYear(year)) &&
	    		    			(includeKids || animal.isAdult(today) || year > today.getYear())  )
    		{
	    		result = false;
    		}
	}
		else if(m_filterEnum == 1)
		{
			// Mode 1 keeps only sires that died or were sold in the viewed year, with no managed
			// or in-herd check.
			if(animal.getGender() == 0)
			{
				if(animal.hasDiedInYear(year) || animal.isSoldInYear(year))
				{
					if(((!includeStockers && !animal.isStocker()) || (includeStockers)) &&
		    			(includeKids || animal.isAdult(today) || year > today.getYear()))
					{
			    		result = false;
					}
				}
			}
		}
		else if(m_filterEnum == 2)
		{
			// Mode 2 uses the managed and in-herd checks of mode 0 but ignores sales and deaths.
			if((animal.getGender() == 0) &&
    		    			(animal.isManagedForYear(year) && animal.isInHeard(year)) &&
    		    			((!includeStockers && !animal.isStocker()) || (includeStockers)) &&
    		    			(includeKids || animal.isAdult(today) || year > today.getYear()))
    		{
	    		result = false;
    		}
		}
		
		return result;
	}
	
	/**
	  * Add a listener to be notified when the model's data changes
	*/
	public void addTableModelListener(TableModelListener listener)
	{
		// Listeners are kept in registration order and each is notified by fireTableChangeEvent.
		m_tableChangeListeners.addElement(listener);
	}

	/**
	  * Remove a listener from being notified when the model's data changes
	*/
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Editing is not supported; does nothing.
	**/
	public void setValueAt(Object value, int row, int col)
	{
	}

	/**
	  * Cells are never editable.
	*/
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	  * Returns the number of columns managed by the data source object.
	  *
	  * @return int - The number of columns in the model
	*/
	public int getColumnCount()
	{
		return 8;
	}

	/**
	  * Returns the number of rows managed by the data source object.
	  *
	  * @return int - The number of rows in the model
	*/
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * Return the column class.  This allows of different renderers and
	 * editors for varying data types.
	 */
	public Class getColumnClass(int col)
	{
		return AnimalPerformanceData.class;
	}

	
	/**
	  * Returns the performance data of the row; the same for every column.
	  *
	  * @param rowIndex the row whose value is to be queried
	  * @param columnIndex the column whose value is to be queried
	  * @return the performance data for the row
	*/
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every column of a row returns the same AnimalPerformanceData; the renderer chooses which
		// figure to show from the column index.
		GoatAnimalPerformanceTableHolder wrapperItem = (GoatAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex);
		return wrapperItem.value;
	}

	/**
	  * Get the title for the indicated column index.
	  *
	  * @param columnIndex index of the column in the model
	  * @return the localized column title
	*/
	public String getColumnName(int columnIndex)
	{
		if(columnIndex == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		else if(columnIndex == 1)
			return UIConstants.loadString("S_ID_LABEL");
		else if(columnIndex == 2)
			return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
		else if(columnIndex == 3)
			return UIConstants.loadString("S_AVG_PRICE_POUND_LABEL");
		else if(columnIndex == 4)
			return UIConstants.loadString("S_AVG_SALE_PRICEP_LABEL");
		else if(columnIndex == 5)
			return UIConstants.loadString("S_AVG_SALE_WEIGHT_LABEL");
		else if(columnIndex == 6)
			return UIConstants.loadString("S_CALVE_EASE_LABEL");
		else if(columnIndex == 7)
			return UIConstants.loadString("S_OFFSPRING_IN_HERD_LABEL");
		else
			return "-?-";
	}

	/**
	 * Clears any existing rows, then wraps each animal's performance data for the current year
	 * under its managed owner for that year and inserts it with addSortedElement. Direction 2
	 * needs a resort afterwards because that resort produces the reversed order.
	 */
	public void populateInitialData(Vector initialData)
	{
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		if(m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();

		for(int i=0; i<initialData.size(); i++)
		{
			GoatAnimal animal = (GoatAnimal)initialData.elementAt(i);
			GoatAnimalPerformanceTableHolder wrapper = new GoatAnimalPerformanceTableHolder(animal.getPerformanceData(animal.getManagedOwnerForYear(year), year));

			m_sortedData.addSortedElement(wrapper);
		}

		if(m_sortDirection == 2)
			resort();
	}

	public void insertObject(Object value)
	{
	}

	/**
	 * Setting the current direction again does nothing. Direction 0 only records the value,
	 * without reordering rows or firing an event; directions 1 and 2 capture the selected holders,
	 * rebuild the order and restore the selection.
	 */
	public void setSortDirection(int direction)
	{
		if(direction == m_sortDirection)
			return;

		m_sortDirection = direction;

		Vector currentSelections = null;

		switch(m_sortDirection)
		{
			case 0:
				break;
			case 1:
				currentSelections = getSelectedRows();
				resort();
				reselectRows(currentSelections);
				break;
			case 2:
				currentSelections = getSelectedRows();
				resort();
				reselectRows(currentSelections);
				break;
		}
	}

	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * Matches the given name against the localized column titles, so it must equal a title
	 * exactly; an unmatched name keeps the previous sort member but still resorts and restores the
	 * selection.
	 */
	public void setSortingColumn(String columnName)
	{
		if(getColumnName(0).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_OWNER;
		else if(getColumnName(1).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_ID;
		else if(getColumnName(2).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
		else if(getColumnName(3).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND;
		else if(getColumnName(4).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE;
		else if(getColumnName(5).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT;
		else if(getColumnName(6).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE;
		else if(getColumnName(7).equals(columnName))
			m_sortMember = GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD;

		Vector currentSelections = getSelectedRows();
		resort();
		reselectRows(currentSelections);
	}

	/**
	 * Any sort member outside the eight constants reports the title of column 2.
	 */
	public String getSortingColumn()
	{
		if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_OWNER)
			return getColumnName(0);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_ID)
			return getColumnName(1);
		else if(m_sortMember ==GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT)
			return getColumnName(2);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND)
			return getColumnName(3);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE)
			return getColumnName(4);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT)
			return getColumnName(5);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE)
			return getColumnName(6);
		else if(m_sortMember == GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD)
			return getColumnName(7);
		else
			return getColumnName(2);
	}

	public boolean isColumnSortable(String columnName)
	{
		return true;
	}

	public boolean isSorting()
	{
		if(m_sortDirection != 0)
			return true;

		return false;
	}

	public void updateObject(Object value)
	{
	}

	public void deleteRows(int[] rows)
	{
	}

	/**
	  * New items are not tracked by this table model.
	  * @return null.
	*/
	public Vector getNewItems()
	{
		return null;
	}

	/**
	  * Since deleting goat animals from this table model is not allowed,
	  * it always returns null.
	*/
	public Vector getDeletedItems()
	{
		return null;
	}

	/**
	  * Since updating a goat animal from this table model is not allowed,
	  * it always returns null.
	*/
	public Vector getUpdatedItems()
	{
		return null;
	}

	/**
	  * @return a vector of the performance data in display order.
	*/
	public Vector getAllItems()
	{
		// Copies each holder's value into a new vector, so the result follows the current row
		// order.
		Vector wrappedData = new Vector(m_sortedData.size() + 1);

		for(int i=0; i<m_sortedData.size(); i++)
		{
			GoatAnimalPerformanceTableHolder wrapperItem = (GoatAnimalPerformanceTableHolder)m_sortedData.get(i);
			wrappedData.add(wrapperItem.value);
		}

		return wrappedData;
	}

	public Object getObjectAt(int row)
	{
		GoatAnimalPerformanceTableHolder wrapperItem = (GoatAnimalPerformanceTableHolder)m_sortedData.elementAt(row);
		return wrapperItem.value;
	}

	/**
	 * Returns the same values as getAllItems, in current row order.
	 */
	public Vector getOrderedAnimals()
	{
		Vector orderedAnimals = new Vector(m_sortedData.size());
		for(int i=0; i<m_sortedData.size(); i++)
		{
			GoatAnimalPerformanceTableHolder wrapper = (GoatAnimalPerformanceTableHolder)m_sortedData.elementAt(i);
			orderedAnimals.add(wrapper.value);
		}
		return orderedAnimals;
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
	 * Wraps one row's performance data. The SORT_ constants double as column indices 0 to 7. As an
	 * inner class, toString reads the enclosing model's m_sortMember, so one change of sort member
	 * changes the key of every holder.
	 */
	public class GoatAnimalPerformanceTableHolder
	{
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_TOTAL_PROFIT = 2;
		public static final int SORT_AVG_PRICE_POUND = 3;
		public static final int SORT_AVG_SALE_PRICE = 4;
		public static final int SORT_AVG_SALE_WEIGHT = 5;
		public static final int SORT_CALVING_EASE = 6;
		public static final int SORT_OFFSPRING_IN_HERD = 7;

		public AnimalPerformanceData value = null;

		public GoatAnimalPerformanceTableHolder(Object value)
		{
			this.value = (AnimalPerformanceData)value;
		}

		/**
		 * Builds the sort key for the current sort member from the current year's data; fields are
		 * joined with "\0", which is lower than any other character, and the animal's unique id
		 * comes last so otherwise equal rows still get distinct keys.
		 */
		public String toString()
		{
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			GoatAnimal animal = value.getAnimal();
			switch(m_sortMember)
			{
				case SORT_OWNER:
					Owner ownerHolder = animal.getOwnerForYear(year);

					// When there is no owner for the year, "Z" stands in for both the owner name
					// and the owner id.
					String ownerString = ownerHolder != null ? ownerHolder.getDisplayName() : "Z";
					StringBuffer buffer = new StringBuffer(150);
					buffer.append(ownerString);
					String ownerId = ownerHolder == null ? "Z" : ownerHolder.getUniqueId()+"";
					buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())+"\0"+
								  animal.getDisplayName()+"\0"+
								  ownerId+"\0"+
								  animal.getUniqueId());

					return buffer.toString();
				case SORT_ID:
					String stringVal = animal.getDisplayName();

					buffer = new StringBuffer(100);
					buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
					buffer.append(stringVal);
					// Birth year and unique id follow the name as tie breakers between animals
					// with the same display name.
					buffer.append("\0").append(animal.getBirthDate().getYear()+"").append("\0").append(animal.getUniqueId()+"");

					return buffer.toString();
				case SORT_TOTAL_PROFIT:
					stringVal = value.getTotalProfit()+"";
					boolean negative = value.getTotalProfit() < 0;
					// The minus sign is dropped here; the 'a' prefix and digit inversion below
					// encode the sign instead.
					if(negative)
						stringVal = stringVal.substring(1);
					buffer = new StringBuffer();
					if(value.getTotalProfit() > 0)
						buffer.append('z');
					else if(negative)
						buffer.append('a');
					else
						buffer.append('m');
					// Pads the profit to 10 characters. For example, 125 becomes "z0000000125".
					// The leading 'z' puts positive profits after zero ('m') and negative ones
					// ('a'). Negative totals store the digits of the magnitude as 9 minus each
					// digit, so larger losses sort first.
					for(int i=0; i<10-integerPartLength(stringVal); i++)
						buffer.append("0");
					buffer.append(stringVal);
					// Worked example: a total printing as -42 becomes "a0000000042", then
					// "a9999999957"; -100 becomes "a9999999899", which compares lower.
					if(negative)
					{
						// Starts at index 1 so the sign prefix letter is left unchanged.
						for(int i=1; i<buffer.length(); i++)
						{
							char c = buffer.charAt(i);
							if(Character.isDigit(c))
								buffer.setCharAt(i, (char)('9' - c + '0'));
						}
					}

					return buffer.toString()+"\0"+animal.getUniqueId();
				case SORT_AVG_PRICE_POUND:
					// Pads the integer part to 10 characters, so a value printing as "7.5" becomes
					// "0000000007.5" and compares correctly against longer numbers.
					stringVal = value.getAveragePricePerPound()+"";
					buffer = new StringBuffer();
					if(value.totalSaleWeightCount != 0)
					{
						for(int i=0; i<10-integerPartLength(stringVal); i++)
							buffer.append("0");
						buffer.append(stringVal);
					}
					else
						buffer.append("\0"+UIConstants.loadString("S_NA_LABEL"));
					return buffer.toString()+"\0"+animal.getUniqueId();

				case SORT_AVG_SALE_PRICE:
					stringVal = value.getAverageSalePrice()+"";
					buffer = new StringBuffer();
					if(value.totalSalesCount != 0)
					{
						for(int i=0; i<10-integerPartLength(stringVal); i++)
							buffer.append("0");
						buffer.append(stringVal);
					}
					else
						buffer.append("\0"+UIConstants.loadString("S_NA_LABEL"));
					return buffer.toString()+"\0"+animal.getUniqueId();
				case SORT_AVG_SALE_WEIGHT:
					stringVal = value.getAverageSaleWeight()+"";
					buffer = new StringBuffer();
					if(value.totalSaleWeightCount != 0)
					{
						for(int i=0; i<10-integerPartLength(stringVal); i++)
							buffer.append("0");
						buffer.append(stringVal);
					}
					else
						buffer.append("\0"+UIConstants.loadString("S_NA_LABEL"));

					return buffer.toString()+"\0"+animal.getUniqueId();
				case SORT_CALVING_EASE:
					stringVal = value.getPercentUnassisted()+"";
					buffer = new StringBuffer();
					if(value.totalOffspring != 0)
					{
						// Calving ease uses a width of 4, so a value printing as "85" becomes
						// "0085".
						for(int i=0; i<4-integerPartLength(stringVal); i++)
							buffer.append("0");
						buffer.append(stringVal);
					}
					else
						buffer.append("\0"+UIConstants.loadString("S_NA_LABEL"));

					return buffer.toString()+"\0"+animal.getUniqueId();
				case SORT_OFFSPRING_IN_HERD:
					// Offspring in herd is also padded to 4, keyed on the in-herd count alone
					// rather than the displayed ratio.
					stringVal = value.getOffsrpingInHerd()+"";
					buffer = new StringBuffer();
					if(value.totalOffspring != 0)
					{
						for(int i=0; i<4-integerPartLength(stringVal); i++)
							buffer.append("0");
						buffer.append(stringVal);
					}
					else
						buffer.append("\0"+UIConstants.loadString("S_NA_LABEL"));

					return buffer.toString()+"\0"+animal.getUniqueId();
				// An unknown sort member gives every row an empty key.
				default:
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

	protected void fireTableChangeEvent()
	{
		// The event is built with only the model as source, which signals that all rows may have
		// changed.
		TableModelEvent tableChangeEvent = new TableModelEvent(this);
		for(int i=0; i < m_tableChangeListeners.size(); i++)
		{
			// Grab the listener, store locally and notify of the update to the model
			TableModelListener changeListener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			changeListener.tableChanged(tableChangeEvent);
		}
	}

	/**
	 * Direction 1 rebuilds the vector through addSortedElements; direction 2 builds that order and
	 * then copies it back to front. Direction 0 leaves the order alone but still fires the change
	 * event. The holder objects are reused, which is what lets reselectRows find them by identity.
	 */
	protected void resort()
	{
		if(m_sortDirection == 1)
		{
			SortedVector newVector = new SortedVector();
			newVector.addSortedElements(m_sortedData);
			m_sortedData = newVector;
		}
		else if(m_sortDirection == 2)
		{
			SortedVector newVector = new SortedVector();
			newVector.addSortedElements(m_sortedData);
			m_sortedData = newVector;

			newVector = new SortedVector();
			int size = m_sortedData.size();
			for(int i=0; i<size; i++)
				newVector.add(m_sortedData.elementAt(size-i-1));

			m_sortedData = newVector;
			newVector = null;
		}

		fireTableChangeEvent();
	}

	protected Vector getSelectedRows()
	{
		// Selected view indexes are turned into holder objects before the rows move, so they can
		// be located again after resorting.
		int[] currentSelections = m_table.getSelectedRows();
		Vector selectedItems = new Vector(5, 3);

		for(int i=0; currentSelections != null && i<currentSelections.length; i++)
			selectedItems.addElement(m_sortedData.elementAt(currentSelections[i]));

		return selectedItems;
	}

	/**
	 * Finds each saved holder's new index by reference equality. The first index replaces the
	 * selection and the rest are added, so several selected rows survive a resort; an empty list
	 * clears the selection.
	 */
	protected void reselectRows(Vector currentSelections)
	{
		int[] selectedRows = new int[currentSelections.size()];
		for(int i=0; i<currentSelections.size(); i++)
		{
			for(int j=0; j<m_sortedData.size(); j++)
			{
				if(currentSelections.elementAt(i) == m_sortedData.elementAt(j))
					selectedRows[i] = j;
			}
		}

		if(selectedRows.length == 0)
			m_table.clearSelection();
		else
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for(int i=0; i<selectedRows.length; i++)
			{
				if(i == 0)
					selectionModel.setSelectionInterval(selectedRows[i], selectedRows[i]);
				else
					selectionModel.addSelectionInterval(selectedRows[i], selectedRows[i]);
			}
		}
	}

	public String getHelpID(int columnIndex)
	{
		// The SORT_ constants are used here as plain column indices, since they run 0 to 7 in
		// column order.
		switch(columnIndex)
		{
			case GoatAnimalPerformanceTableHolder.SORT_OWNER:
			 	return "goat.herdSires.csh.perftable.ownerColumn";
			case GoatAnimalPerformanceTableHolder.SORT_ID:
				return "goat.herdSires.csh.perftable.idColumn";
			case GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT:
				return "goat.herdSires.csh.perftable.profitColumn";
			case GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND:
				return "goat.herdSires.csh.perftable.avgPricePerPoundColumn";
			case GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE:
				return "goat.herdSires.csh.perftable.avgSalePriceColumn";
			case GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT:
				return "goat.herdSires.csh.perftable.avgSaleWeightColumn";
			case GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE:
				return "goat.herdSires.csh.perftable.calvingEaseColumn";
			case GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD:
				return "goat.herdSires.csh.perftable.offspringInHerdColumn";
			default:
				return null;
		}
	}
	
	public int getColumnWidth(int columnIndex, int preferredWidth)
	{
		// Owner and ID columns share the leftover width; every other column, including unknown
		// indices, is sized to its title.
		switch(columnIndex)
		{
			case GoatAnimalPerformanceTableHolder.SORT_OWNER:
			 	return SHARE_REMAINING_WIDTH;
			case GoatAnimalPerformanceTableHolder.SORT_ID:
				return SHARE_REMAINING_WIDTH;
			case GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT:
				return SIZE_TO_COLUMN_NAME;
			case GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND:
				return SIZE_TO_COLUMN_NAME;
			case GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE:
				return SIZE_TO_COLUMN_NAME;
			case GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT:
				return SIZE_TO_COLUMN_NAME;
			case GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE:
				return SIZE_TO_COLUMN_NAME;
			case GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD:
				return SIZE_TO_COLUMN_NAME;
				default:
					return SIZE_TO_COLUMN_NAME;
		}
	}
	
	// Table data
	private Vector m_tableChangeListeners = null;
	// The table object
	private JTable m_table = null;
	// The data
	private SortedVector m_sortedData = null;

	// 0 = Not sorting
	// 1 = Sort up
	// 2 = Sort down
	private int m_sortDirection = 2;
	// 0 = Owner
	// 1 = Name
	private int m_sortMember = GoatAnimalPerformanceTableHolder.SORT_ID;

	// Counters for the rows
	private int m_ownedCount = 0;
	private int m_managedCount = 0;
	private int m_totalCount = 0;
	
	/**
	 * Overwritten by the constructor before any filtering happens.
	 */
	private int m_filterEnum = 2;

	/** The number of characters before the decimal point, or the whole length without one. */
	private static int integerPartLength(String value)
	{
		// For example "125.75" gives 3 and "125" gives 3; callers pass strings without a leading
		// minus sign for negative profits.
		return (value.indexOf('.') < 0 ? value.length() : value.indexOf('.'));
	}
}
