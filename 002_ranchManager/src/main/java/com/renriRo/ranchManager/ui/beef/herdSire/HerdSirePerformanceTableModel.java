package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class HerdSirePerformanceTableModel implements RanchManagerTableModel, PrintableTableModel {
	public HerdSirePerformanceTableModel(JTable table) {
		// Defaults to filter 2, no stockers, no yearling limit, every owner ("-1") and every group
		// (blank).
		this(table, 2, false, false, "-1", "");
	}

	/**
	 * Loads every beef animal in the category, keeps those that filterAnimal lets through, and
	 * fills the sorted rows. The progress bar runs from 0 to the category count and is reset to 0
	 * when loading is done.
	 */
	public HerdSirePerformanceTableModel(JTable table, int filterEnum, boolean stockers, boolean yearlings, String ownerFilter, String groupFilter) {
		m_filterEnum = filterEnum;
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		m_table = table;
		m_tableChangeListeners = new Vector<TableModelListener>(5,3);
		m_sortedData = new SortedVector();
		DataCategory beefCat = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		Vector<BeefAnimal> activeAnimals = new Vector<BeefAnimal>(50,25);
		Enumeration ids = beefCat.getEntityIds();
		JProgressBar pBar = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_SIRE_PERFORMANCE"));
		pBar.setValue(0);
		pBar.setMinimum(0);
		pBar.setMaximum(beefCat.getCount());
		int currentIndex = 1;
		while(ids.hasMoreElements()) {
			String id = (String)ids.nextElement();
			// filterAnimal returns false for an animal that should be shown, so the animal is only
			// loaded and kept when the filter does not reject it.
			if(!filterAnimal(id, stockers, yearlings, ownerFilter, groupFilter)) {
				BeefAnimal animal = (BeefAnimal)beefCat.loadEntity(id);
				activeAnimals.add(animal);
			}
			// The bar is moved only on every tenth id, to limit repaints. With 25 ids it is set to
			// 10 and 20, and then reset to 0 after loading.
			if(currentIndex % 10 == 0)
				pBar.setValue(currentIndex++);
			else
				currentIndex++;
		}
		populateInitialData(activeAnimals);
		pBar.setValue(0);
		RanchManagerApplication.setStatusText("");
	}
	
	/**
	 * Returns true to hide the animal and false to keep it. Every filter value needs gender 0.
	 * Yearlings are kept when the animal is an adult today or when the selected year is after
	 * today's year. An owner filter of "-1" matches every owner, and a blank group filter matches
	 * every group. A filter value other than 0, 1 or 2 hides every animal.
	 */
	public boolean filterAnimal(String id, boolean stockers, boolean yearlings, String ownerFilter, String groupFilter) {
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		Date currentDate = new Date();
		currentDate.initializeToToday();
		// dec31 is the last day of the selected year. It is used to find the owner at year end for
		// animals sold during that year.
		Date dec31 = new Date();
		dec31.setYear(currentYear);
		dec31.setMonth(12);
		dec31.setDay(31);
		DataCategory beefCat = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		BeefAnimal animal = (BeefAnimal)beefCat.loadEntity(id);
		// Filter 0 keeps animals that are in the herd and managed this year, have not died this
		// year, and are either unsold or still with a managed owner at year end.
		if(m_filterEnum == 0) {
			if(animal.getGender() == 0 &&
			   animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) &&
			   ((!animal.isSoldInYear(currentYear)) || (animal.getOwnerForDate(dec31).isManaged())) &&
			   ((!stockers && !animal.isStocker()) || (stockers)) &&
			   ((!animal.isSoldInYear(currentYear)) || (animal.getOwnerForDate(dec31).isManaged())) &&
			   !animal.hasDiedInYear(currentYear) && ((!yearlings) || (animal.isAdult(currentDate)) || (currentYear > currentDate.getYear())) && 
			   (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && 
			   (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter))) {
				return false;
		   }
		}
		else if(m_filterEnum == 1) {
			// Filter 1 keeps animals that died or were sold this year and were not born this year.
			if(animal.getGender() == 0 &&
			   (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) && !animal.isBornInYear(currentYear) &&
			   ((!stockers && !animal.isStocker()) || (stockers)) &&
			   ((!yearlings) || (animal.isAdult(currentDate)) || (currentYear > currentDate.getYear())) && 
			   (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && 
			   (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter))) {
				return false;
			}
		}
		else if(m_filterEnum == 2) {
			// Filter 2 keeps animals that are in the herd and managed this year and were not born
			// this year, whether or not they were sold.
			if(animal.getGender() == 0 &&
			   animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) &&
			   !animal.isBornInYear(currentYear) &&
			   ((!stockers && !animal.isStocker()) || (stockers)) &&
			   ((!yearlings) || (animal.isAdult(currentDate)) || (currentYear > currentDate.getYear())) && 
			   (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) && 
			   (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter))) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Method implementation for the TableModel interface.
	 */
	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}
	/**
	 * Method implementation for the TableModel interface.
	 */
	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}
	/**
	 * Method implementation for the TableModel interface.
	 */
	public int getColumnCount() {
		return 8;
	}
	/**
	 * Method implementation for the TableModel interface.
	 */
  	public int getRowCount() {
  		return m_sortedData.size();
  	}
  	/**
  	 * Method implementation for the TableModel interface.
  	 */
  	public boolean isCellEditable(int rowIndex, int columnIndex) {
  		return false;
  	}
  	/**
  	 * Method implementation for the TableModel interface.
  	 */
  	public Class getColumnClass(int columnIndex) {
  		// Every column holds the whole performance record. The renderer has to pick the field to
  		// show from the column index.
  		return AnimalPerformanceData.class;
  	}
 /**
  * Method implementation for the TableModel interface.
  */
  	public Object getValueAt(int rowIndex, int columnIndex) {
  		// Returns the whole record whatever the column, so the same value appears for every column
  		// of the row.
  		BeefAnimalPerformanceTableHolder result = (BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex);
  		return result.value;
  	}
  	/**
  	 * Method implementation for the TableModel interface.
  	 */
  	public String getColumnName(int columnIndex) {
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
  		// This is returned for an index outside 0 to 7.
  		return "-?-";
  	}
  	/**
  	 * Rebuilds the sorted rows from the given animals, holding the performance
  	 * data of each animal for the current year.
  	 */
  	public void populateInitialData(Vector data) {
  		// Each row holds the performance data for the owner that manages the animal in the
  		// selected year. Rows go in through addSortedElement, so they follow the current sort key.
  		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
  		if(m_sortedData != null)
  			m_sortedData.removeAllElements();
  		else
  			m_sortedData = new SortedVector();
  		for(int index = 0; index < data.size(); index++) {
  			BeefAnimal item = (BeefAnimal)data.elementAt(index);
  			BeefAnimalPerformanceTableHolder animalHolder = new BeefAnimalPerformanceTableHolder(item.getPerformanceData(item.getManagedOwnerForYear(currentYear), currentYear));
  			m_sortedData.addSortedElement(animalHolder);
  		}
  	}
  	/**
  	 * Changes the sort direction and resorts the rows, keeping the selection.
  	 */
  	public void setSortDirection(int direction) {
  		if(direction != m_sortDirection) {
	  		m_sortDirection = direction;
	  		switch(m_sortDirection) {
	  			case 0:
	  				break;
	  			case 1:
	  				// The selection is read as row holders before resorting, because the row
	  				// indices are stale once the order changes.
	  				Vector ids = getSelectedRows();
	  				resort();
	  				reselectRows(ids);
	  				break;
	  			case 2:
	  				ids = getSelectedRows();
	  				resort();
	  				reselectRows(ids);
	  				break;
	  		}
  		}
  	}
  	/**
  	 * Returns the current sort direction.
  	 */
  	public int getSortDirection() {
  		return m_sortDirection;
  	}
  	/**
  	 * Selects the column to sort by and resorts the rows, keeping the selection.
  	 */
  	public void setSortingColumn(String sortColumn) {
  		// The column is matched by its localized title, so sortColumn must be the text returned by
  		// getColumnName.
  		if(getColumnName(0).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_OWNER;
  		}
  		else if(getColumnName(1).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_ID;
  		}
  		else if(getColumnName(2).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
  		}
  		else if(getColumnName(3).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND;
  		}
  		else if(getColumnName(4).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE;
  		}
  		else if(getColumnName(5).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT;
  		}
  		else if(getColumnName(6).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_CALVING_EASE;
  		}
  		else if(getColumnName(7).equals(sortColumn)) {
  			m_sortMember = BeefAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD;
  		}
  		Vector ids = getSelectedRows();
  		resort();
  		reselectRows(ids);
  	}
  	/**
  	 * Returns the name of the column the rows are sorted by.
  	 */
  	public String getSortingColumn() {
  		if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_OWNER) {
  			return getColumnName(0);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_ID) {
  			return getColumnName(1);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT) {
  			return getColumnName(2);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND) {
  			return getColumnName(3);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE) {
  			return getColumnName(4);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT) {
  			return getColumnName(5);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_CALVING_EASE) {
  			return getColumnName(6);
  		}
  		else if(m_sortMember == BeefAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD) {
  			return getColumnName(7);
  		}
  		// Column 2 is returned when m_sortMember matches none of the sort constants.
  		return getColumnName(2);
  	}
  	/**
  	 * Returns true is the column can be sorted.
  	 */
  	public boolean isColumnSortable(String columnText) {
  		return true;
  	}
  	/**
  	 * Returns true is the table is actively being sorted by the user.
  	 */
  	public boolean isSorting() {
  		// Direction 0 means unsorted. Values 1 and 2 count as sorting.
  		if(m_sortDirection != 0)
  			return true;
  		return false;
  	}
  	/**
  	 * Not supported; this table is read only.
  	 */
  	public void insertObject(Object value) {
  	}
  	/**
  	 * Method implementation for the TableModel interface.
  	 */
  	public void setValueAt(Object value, int rowIndex, int columnIndex) {
  	}
  	/**
  	 * Not supported; this table is read only.
  	 */
  	public void updateObject(Object value) {
  	}
  	/**
  	 * Not supported; this table is read only.
  	 */
  	public void deleteRows(int[] rows) {
  	}
	/**
	 * This table keeps no new items, so null is returned.
	 */
	public Vector getNewItems() {
		return null;
	}
	/**
	 * This table keeps no deleted items, so null is returned.
	 */
	public Vector getDeletedItems() {
		return null;
	}
	/**
	 * This table keeps no updated items, so null is returned.
	 */
	public Vector getUpdatedItems() {
		return null;
	}
	/**
	 * Returns a vector with all of the items that are now represented
	 * by the view. An empty vector will be returned if there are no such items.
	 */
	public Vector getAllItems() {
		// The values are copied in the current row order.
		Vector result = new Vector(m_sortedData.size()+1);
		for(int index = 0; index < m_sortedData.size(); index++) {
			BeefAnimalPerformanceTableHolder src = (BeefAnimalPerformanceTableHolder)m_sortedData.get(index);
			result.add(src.value);
		}
		return result;
	}
	/**
	 * Returns the object at the specified row in the table.
	 */
	public Object getObjectAt(int rowIndex) {
		BeefAnimalPerformanceTableHolder result = (BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(rowIndex);
		return result.value;
	}
	/**
	 * Returns a vector with all of the items that are now represented by the 
	 * table, in their current order. An empty vector will be returned 
	 * if there are no such items.
	 */
	public Vector getOrderedAnimals() {
		Vector result = new Vector(m_sortedData.size());
		int sizeValue = m_sortedData.size();
		for(int index = 0; index < sizeValue; index++) {
			BeefAnimalPerformanceTableHolder holder = (BeefAnimalPerformanceTableHolder)m_sortedData.elementAt(index);
			result.add(holder.value);
		}
		return result;
	}
	/**
	 * Returns the count of the number of animals that have been marked as being owned by the
	 * farm.
	 */
	public int getOwnedCount() {
		return m_ownedCount;
	}
	/**
	 * Returns the count of the number of animals that have been marked as being managed by the
	 * farm.
	 */
	public int getManagedCount() {
		return m_managedCount;
	}
	/**
	 * Returns the total number of animals being displayed by the table.
	 */
	public int getTotalCount() {
		return m_totalCount;
	}
	/**
	 * Forces any listeners to be notified that the data represented by the table
	 * model has changed.
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent event = new TableModelEvent(this);
		for(int index = 0; index < m_tableChangeListeners.size(); index++) {
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(index);
			listener.tableChanged(event);
		}
	}
	/**
	 * Sorts the rows again for the current sort direction, reversing the order
	 * for a descending sort, and notifies the listeners.
	 */
	protected void resort() {
		// Direction 1 re-inserts every holder in key order. Direction 2 does the same and then
		// copies the rows in reverse to get a descending order. The keys come from toString, so
		// they follow the current m_sortMember.
		if(m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if(m_sortDirection == 2) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for(int index = 0; index < size; index++)
				newSortedData.add(m_sortedData.elementAt(size - index - 1));
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		// Listeners are told after every resort, even when the direction is 0 and the order is
		// unchanged.
		fireTableChangeEvent();
	}
	/**
	 * Returns the row holders currently selected in the table.
	 */
	protected Vector getSelectedRows() {
		// The holders are taken from the model by the view's row indices. This assumes the view
		// shows the model rows in the same order.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5,3);
		for(int index = 0; rows != null && index < rows.length; index++)
			selectedRows.addElement(m_sortedData.elementAt(rows[index]));
		return selectedRows;
	}
	/**
	 * Selects again the rows holding the given row holders, or clears the
	 * selection if there are none.
	 */
	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];
		for(int index = 0; index < selectedRows.size(); index++) {
			for(int rowIndex = 0; rowIndex < m_sortedData.size(); rowIndex++) {
				// Holders are matched by identity. This works because resort moves the same holder
				// objects into a new vector. A holder that is no longer present leaves its slot at
				// 0.
				if(selectedRows.elementAt(index) == m_sortedData.elementAt(rowIndex))
					rows[index] = rowIndex;
			}
		}
		// The first row replaces the selection and the others are added to it, so nothing from
		// before the call stays selected.
		if(rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for(int index = 0; index < rows.length; index++) {
				if(index == 0)
					selectionModel.setSelectionInterval(rows[index], rows[index]);
				else
					selectionModel.addSelectionInterval(rows[index], rows[index]);
			}
			return;
		}
		m_table.clearSelection();
	}
	/**
	 * Returns the help id for the given column.
	 */
	public String getHelpID(int column) {
		switch(column) {
			case 0:
				return "beef.herdSires.csh.perftable.ownerColumn";
			case 1:
				return "beef.herdSires.csh.perftable.idColumn";
			case 2:
				return "beef.herdSires.csh.perftable.profitColumn";
			case 3:
				return "beef.herdSires.csh.perftable.avgPricePerPoundColumn";
			case 4:
				return "beef.herdSires.csh.perftable.avgSalePriceColumn";
			case 5:
				return "beef.herdSires.csh.perftable.avgSaleWeightColumn";
			case 6:
				return "beef.herdSires.csh.perftable.calvingEaseColumn";
			case 7:
				return "beef.herdSires.csh.perftable.offspringInHerdColumn";
			default:
				return null;
		}
	}
	/**
	 * Returns the printing width code for the given column.
	 */
	public int getColumnWidth(int column, int pageWidth) {
		// Columns 0 and 1 get width code -1. Every other column, including an unknown one, gets
		// -2.
		switch(column) {
			case 0:
				return -1;
			case 1:
				return -1;
			case 2:
				return -2;
			case 3:
				return -2;
			case 4:
				return -2;
			case 5:
				return -2;
			case 6:
				return -2;
			case 7:
				return -2;
			default:
				return -2;
		}
	}
	/***************************************************************************
	 * Class for holding the objects to be stored in the table. This 
	 * because the objects that are stored in the table must support a 
	 * toString() method, yet the objects themselves might not be used 
	 * for identifing exactly the way the sorting will be done.
	 */
	public class BeefAnimalPerformanceTableHolder {
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_TOTAL_PROFIT = 2;
		public static final int SORT_AVG_PRICE_POUND = 3;
		public static final int SORT_AVG_SALE_PRICE = 4;
		public static final int SORT_AVG_SALE_WEIGHT = 5;
		public static final int SORT_CALVING_EASE = 6;
		public static final int SORT_OFFSPRING_IN_HERD = 7;
		
		public AnimalPerformanceData value = null;
		
		public BeefAnimalPerformanceTableHolder(Object item) {
			value = (AnimalPerformanceData)item;
		}
		public String toString() {
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			BeefAnimal animal = value.getAnimal();
			if(m_sortMember == SORT_OWNER) {
				Owner owner = animal.getOwnerForYear(currentYear);
				// An animal with no owner for the year gets "Z", so it sorts near the end of a
				// plain string order.
				String ownerString = (owner != null)?owner.getDisplayName():"Z";
				StringBuffer result = new StringBuffer(150);
				result.append(ownerString);
				String uniqueId = (owner == null)?"Z":(""+owner.getUniqueId());
				// After the owner come the numeric part of the display name and then the name
				// itself, so within an owner "9" sorts before "10" when the numeric values are
				// padded the same way.
				result.append(RanchCalculator.getNumericValue(animal.getDisplayName())+"\0"+animal.getDisplayName()+"\0"+uniqueId+"\0"+animal.getUniqueId());
				return result.toString();
			}
			else if(m_sortMember == SORT_ID) {
				String id = animal.getDisplayName();
				StringBuffer result = new StringBuffer(100);
				result.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
				result.append(id);
				result.append("\0").append(""+animal.getBirthDate().getYear()).append("\0").append(""+animal.getUniqueId());
				return result.toString();
			}
			else if(m_sortMember == SORT_TOTAL_PROFIT) {
				String profitValue = ""+value.getTotalProfit();
				StringBuffer result = new StringBuffer();
				// The leading letter puts profits above zero after zero and losses. A profit of
				// 125.5 gives "z000000125.5". Zero and losses are keyed by their magnitude with each
				// digit inverted, so larger losses sort first.
				if(value.getTotalProfit() > 0.0)
					result.append('z');
				else {
					result.append('a');
					if(profitValue.startsWith("-"))
						profitValue = profitValue.substring(1);
				}
				// The value is padded with zeros to 10 characters so that string order follows
				// numeric order. A longer value gets no padding.
				for(int index = 0; index < (10 - profitValue.length()); index++)
					result.append("0");
				result.append(profitValue);
				if(value.getTotalProfit() <= 0.0)
					for(int index = 1; index < result.length(); index++)
						if(Character.isDigit(result.charAt(index)))
							result.setCharAt(index, (char)('9' - result.charAt(index) + '0'));
				return result.toString()+"\0"+animal.getUniqueId();
			}
			else if(m_sortMember == SORT_AVG_PRICE_POUND) {
				String pricePerPound = ""+value.getAveragePricePerPound();
				StringBuffer result = new StringBuffer();
				// When there are no sale weights the average has no meaning. "\0" plus the N/A
				// label sorts before any padded number, because "\0" is the lowest character.
				if(value.totalSaleWeightCount != 0) {
					for(int index = 0; index < (10 - pricePerPound.length()); index++)
						result.append("0");
					result.append(pricePerPound);
				}
				else {
					result.append("\0"+UIConstants.loadString("S_NA_LABEL"));
				}
				return result.toString()+"\0"+animal.getUniqueId();
			}
			else if(m_sortMember == SORT_AVG_SALE_PRICE) {
  				String avgSalePrice = ""+value.getAverageSalePrice();
  				StringBuffer result = new StringBuffer();
  				// Without sales the average sale price is shown as N/A and sorts first, the same
  				// way.
  				if(value.totalSalesCount != 0) {
  					for(int index = 0; index < (10 - avgSalePrice.length()); index++)
  						result.append("0");
  					result.append(avgSalePrice);
  				}
  				else {
  					result.append("\0"+UIConstants.loadString("S_NA_LABEL"));
  				}
  				return result.toString()+"\0"+animal.getUniqueId();
			}
			else if(m_sortMember == SORT_AVG_SALE_WEIGHT) {
  				String saleWeight = ""+value.getAverageSaleWeight();
  				StringBuffer result = new StringBuffer();
  				// The weight average depends on the sale weight count, as the price per pound
  				// does.
  				if(value.totalSaleWeightCount != 0) {
  					for(int index = 0; index < (10 - saleWeight.length()); index++)
  						result.append("0");
  					result.append(saleWeight);
  				}
  				else {
  					result.append("\0"+UIConstants.loadString("S_NA_LABEL"));
  				}
  				return result.toString()+"\0"+animal.getUniqueId();
			}
			else if(m_sortMember == SORT_CALVING_EASE) {
  				String assistedBirths = ""+value.getPercentUnassisted();
  				StringBuffer result = new StringBuffer();
  				// The percentage is padded to 4 characters, so 85 becomes "0085". Animals with no
  				// offspring sort first as N/A.
  				if(value.totalOffspring != 0) {
  					for(int index = 0; index < (4 - assistedBirths.length()); index++)
  						result.append("0");
  					result.append(assistedBirths);
  				}
  				else {
  					result.append("\0"+UIConstants.loadString("S_NA_LABEL"));
  				}
  				return result.toString()+"\0"+animal.getUniqueId();
			}
			else if(m_sortMember == SORT_OFFSPRING_IN_HERD) {
  				String offspringInHerds = ""+value.getOffsrpingInHerd();
  				StringBuffer result = new StringBuffer();
  				// The offspring count is padded to 4 characters, so 7 becomes "0007". It uses the
  				// same rule as calving ease when there are no offspring.
  				if(value.totalOffspring != 0) {
  					for(int index = 0; index < (4 - offspringInHerds.length()); index++)
  						result.append("0");
  					result.append(offspringInHerds);
  				}
  				else {
  					result.append("\0"+UIConstants.loadString("S_NA_LABEL"));
  				}
  				return result.toString()+"\0"+animal.getUniqueId();
			}
			else {
				// With an unknown sort member every key is empty, so all rows compare as equal.
				return "";
			}
		}
	}
  	/**
  	 * If this table requires that totals be displayed, then this flag will be 
  	 * true, otherwise it will be false. This allows the object to be a generic
  	 * RanchManagerTable while allowing the view to display
  	 * total numbers optionally. 
  	 */
  	public boolean hasTotalsSupport() {
  		return false;
  	}
  	/**
  	 * If this table has total support and there are some totals that must be 
  	 * displayed, then the data for these totals is returned in a hashtable for
  	 * each entry that needs to be displayed. If hasTotalsSupport() is false then
  	 * this will return null.
  	 */
  	public Hashtable getTableTotals() {
  		return null;
  	}
  	/**
  	 * If this table has total support, this return will provide the same hashtable
  	 * as in the <code>getTableTotals()</code> method except that these totals will 
  	 * be based on the current selection set of the table.
  	 */
  	public Hashtable getSelectedTotals() {
  		return null;
  	}
	/***************************************************************************
	 * Private field storing the listeners that have been registered for receiving
	 * notifications of changes to the table data.
	 */
	private Vector m_tableChangeListeners = null;
	/**
	 * Private field storing the table that this model is being used for.
	 */
	private JTable m_table = null;
	/**
	 * Private field storing the sorted data maintained by this model.
	 */
	private SortedVector m_sortedData = null;
	/**
	 * Private field storing the current sort direction of the data being 
	 * displayed by the table.
	 */
	private int m_sortDirection = 1;
	/**
	 * Private field storing the member data that the sort is based upon.
	 */
	private int m_sortMember = BeefAnimalPerformanceTableHolder.SORT_ID;
	/**
	 * Private storage of the number of animals marked as being owned. 
	 */
	private int m_ownedCount = 0;
	/**
	 * Private storage of the number of animals marked as being managed.
	 */
	private int m_managedCount = 0;
	/**
	 * Private storage of the total number of animals in the table.
	 */
	private int m_totalCount = 0;
	/**
	 * Private field storing the filter to be used with the display of the 
	 * animals.
	 */
	private int m_filterEnum = 0;
}
