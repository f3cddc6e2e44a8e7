package com.renriRo.ranchManager.ui.equine.calfCrop;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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

/**
 * This class provides a table model to use with a calf crop performance report
 */
public class CalfCropPerformanceTableModel implements RanchManagerTableModel, PrintableTableModel {
/**
 * Construct the animal table model from all equine animals
 */
public CalfCropPerformanceTableModel(JTable aTable) {
	// Filter 2 applies no death or sale filter, owner "-1" matches any owner and an empty group
	// matches any group, so every raised calf of the year is listed.
	this(aTable, 2, "-1", "");
}
/**
 * Construct the table using the specified filter and owner (all by default)
 */
public CalfCropPerformanceTableModel(JTable aTable, int iFilter, String strOwner, String strGroup) {
	int iYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	
	m_table = aTable;

	m_tableChangeListeners = new Vector(5, 3);
	m_sortedData = new SortedVector();
	
	// The same category is queried again in filterAnimal, which loads each animal once there; an
	// animal that passes is then loaded a second time here.
	DataCategory dc = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");

	Vector vecAnimals = new Vector(50,25);
	Enumeration enumIds = dc.getEntityIds();
	String strId = null;
	EquineAnimal animal = null;

	// set up the progress bar
	JProgressBar progBar = RanchManagerApplication.getProgressBar();
	RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_CALF_CROP_PERFORMANCE"));

	progBar.setValue(0);
	progBar.setMinimum(0);
	// The maximum is the total id count, not the number kept, because the bar tracks ids scanned
	// whether or not they pass the filter.
	progBar.setMaximum(dc.getCount());
	
	// The index counts every id scanned, including filtered ones, so the bar advances evenly
	// across the whole category.
	int iIndex = 1;
	while(enumIds.hasMoreElements()){
		strId = (String)enumIds.nextElement();

		// apply the filter
		if(filterAnimal(strId, iFilter, strOwner, strGroup)) {
			// don't include the animal
		}
		else {
			animal = (EquineAnimal)dc.loadEntity(strId);
			vecAnimals.add(animal);
		}

		// update the progress bar (every 10 animals)
		if((iIndex % 10) == 0) {
			progBar.setValue(iIndex++);
		}
		else {
			iIndex++;
		}
	} // end while
		
	// Holders are built and inserted here; their per-column caches stay filled until this runs
	// again.
	populateInitialData(vecAnimals);

	// reset the progress bar
	progBar.setValue(0);
	RanchManagerApplication.setStatusText("");
}
/**
 * This returns true if the animal should be filtered
 */
public boolean filterAnimal(String strId, int iFilter, String strOwner, String strGroup) {
	int iYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	Date today = new Date();
	today.initializeToToday();
	
	DataCategory dc = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");
	EquineAnimal animal = (EquineAnimal)dc.loadEntity(strId);

	// if this is not the current year or not a new animal for the next year, don't include it
	if((iYear != animal.getBirthYear()) &&
	  (!((iYear == today.getYear()) && (animal.getBirthYear() - iYear == 1)))) {
		return true;
	}

	// remove animals that are not raised
	if(!animal.isRaised()) {
		return true;
	}

	// remove animals that have died (or were sold) in this or the previous year
	if((iFilter == 0) &&
	((animal.hasDiedInYear(iYear)) || (animal.isSoldInYear(iYear)) ||
	(animal.hasDiedInYear(iYear - 1)) || (animal.isSoldInYear(iYear - 1)))) {
		return true;
	}

	// include only animals that have died or were sold
	if((iFilter == 1) && 
	!((animal.hasDiedInYear(iYear)) || (animal.isSoldInYear(iYear)) ||
	(animal.hasDiedInYear(iYear - 1)) || (animal.isSoldInYear(iYear - 1)))) {
		return true;
	}

	// any other filter value than 0, 1 or 2 (no filter) removes the animal
	if((iFilter != 0) && (iFilter != 1) && (iFilter != 2)) {
		return true;
	}
	
	// check the owner if necessary
	if(!strOwner.equals("-1") && 
	((animal.getOwnerForYear(iYear) == null) ||
	!animal.getOwnerForYear(iYear).getUniqueId().equals(strOwner))) {
		return true;
	}

	// check the group if necessary
	if(!strGroup.trim().equals("") && 
	!animal.getGroup().trim().equals(strGroup)) {
		return true;
	}

	// it survived the check
	return false;
}
/**
 * Add a listener to be notified of table data changes
 */
public void addTableModelListener(TableModelListener aListener) {
	m_tableChangeListeners.addElement(aListener);
}
/**
 * Remove a listener from the list
 */
public void removeTableModelListener(TableModelListener aListener) {
	m_tableChangeListeners.removeElement(aListener);
}
/**
 * Get the number of columns
 */
public int 	getColumnCount() {
	return 8;
}
/**
 * Get number of rows in data model
 */
public int getRowCount() {
	return m_sortedData.size();
}
/**
 * Is this cell editable
 */
public boolean isCellEditable(int row, int col) {
	return false;  // not editable
}
/**
 * Get column class
 */
public Class getColumnClass(int col) {
	// Every column reports the holder class, so a renderer receives the whole row holder and picks
	// the column text itself.
	return EquineAnimalPerformanceTableHolder.class;		
}
/**
 * Get the object
 */
public Object getValueAt(int row, int col) {
 	EquineAnimalPerformanceTableHolder itemHolder = 
                 (EquineAnimalPerformanceTableHolder)m_sortedData.elementAt(row);
	return (Object)itemHolder;
}
/**
 * Get name of column at the specified index
 */
public String getColumnName(int column) {
	if(column == 0) {
		return UIConstants.loadString("S_OWNER_TITLE");
	}
	else if(column == 1) {
		return UIConstants.loadString("S_ID_LABEL");
	}
	else if(column == 2) {
		return UIConstants.loadString("S_SHORT_ADJ_WW_LABEL");
	}
	else if(column == 3) {
		return UIConstants.loadString("S_ADG_LABEL");
	}
	else if(column == 4) {
		return UIConstants.loadString("S_SHORT_SALE_WEIGHT_LABEL");
	}
	else if(column == 5) {
		return UIConstants.loadString("S_SHORT_SALE_PRICE_LABEL");
	}
	else if(column == 6) {
		return UIConstants.loadString("S_TOTAL_EXPENSES_LABEL");
	}
	else if(column == 7) {
		return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
	}
	// This is shown for any index outside 0..7.
	return "-?-";
}
/**
 * Populate the model with the initial set of data
 */
public void populateInitialData(Vector vecData) {
	int iYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
	EquineAnimalPerformanceTableHolder holder = null;
	
	// initialize the values if necessary
	if(m_sortedData != null) {
		m_sortedData.removeAllElements();
	}
	else {
		m_sortedData = new SortedVector();
	}

	// store the data
	EquineAnimal object = null;
	for(int i = 0; i < vecData.size(); i++) {
		object = (EquineAnimal)vecData.elementAt(i);

		holder = new EquineAnimalPerformanceTableHolder(object);
		m_sortedData.addSortedElement(holder);
	}
}
/**
 * Set the sort direction (0 = no sort, 1 = ascending, 2 = descending)
 */
public void setSortDirection(int iDirection) {
	// A repeated direction returns before resorting, so selecting it again does not fire a table
	// change.
	if(iDirection == m_sortDirection) {
		// no need to resort
		return;
	}

	m_sortDirection = iDirection;
	switch(m_sortDirection) {
		case 0 : // no sort
			break;
		case 1 : // ascending
			// need to keep the selections if any
			Vector selectedObjects = getSelectedRows();
			
			// resort the table
			resort();
			
			// restore the selection
			reselectRows(selectedObjects);
			break;
		case 2 : // descending
			// need to keep the selections if any
			selectedObjects = getSelectedRows();
			
			// resort the table
			resort();
			
			// restore the selection
			reselectRows(selectedObjects);
			break;
		default : break;
	}
}
/**
 * Get the current sort direction
 */
public int getSortDirection() {
	return m_sortDirection;
}
/**
 * Set the name of the member being sorted
 */
public void setSortingColumn(String strMember) {
	// The column is matched by its localized title. An unknown title leaves the current sort
	// member unchanged but still triggers a resort.
	if(getColumnName(0).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_OWNER;
	}
	else if(getColumnName(1).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_ID;
	}
	else if(getColumnName(2).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_ADJ_WW;
	}
	else if(getColumnName(3).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_ADG;
	}
	else if(getColumnName(4).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_SALE_WEIGHT;
	}
	else if(getColumnName(5).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_SALE_PRICE;
	}
	else if(getColumnName(6).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_TOTAL_EXPENSES;
	}
	else if(getColumnName(7).equals(strMember)) {
		m_sortMember = EquineAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
	}

	// need to keep the selections (if any)
	Vector selectedObjects = getSelectedRows();
	
	// resort the table
	resort();

	// restore the selection
	reselectRows(selectedObjects);
}
/**
 * Get the name of the member being sorted
 */
public String getSortingColumn() {
	if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_OWNER) {
		return getColumnName(0);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_ID) {
		return getColumnName(1);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_ADJ_WW) {
		return getColumnName(2);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_ADG) {
		return getColumnName(3);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_SALE_WEIGHT) {
		return getColumnName(4);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_SALE_PRICE) {
		return getColumnName(5);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_TOTAL_EXPENSES) {
		return getColumnName(6);
	}
	else if(m_sortMember == EquineAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT) {
		return getColumnName(7);
	}
	
	// This fallback is the adjusted weaning weight column, used when the member is outside 0..7.
	return getColumnName(2);
}
/**
 * Is this column sortable
 */
public boolean isColumnSortable(String strColumnName) {
	return true;
}
/**
 * True when currently sorting (not no sort)
 */
public boolean isSorting() {
	if(m_sortDirection != 0) {
		return true;
	}
	return false;
}
/**
 * Inserting is not supported; does nothing
 */
public void insertObject(Object objToInsert) {
}
/**
 * Cells are not editable; does nothing
 */
public void setValueAt(Object value, int row, int col) {
}
/**
 * Updating is not supported; does nothing
 */
public void updateObject(Object objToUpdate) {
}
/**
 * Removing rows is not supported; does nothing
 */
public void deleteRows(int[] iRows) {
}
/**
 * New objects are not tracked; always null
 */
public Vector getNewItems() {
	return null;
}
/**
 * Deleted objects are not tracked; always null
 */
public Vector getDeletedItems() {
	return null;
}
/**
 * Updated objects are not tracked; always null
 */
public Vector getUpdatedItems() {
	return null;
}
/**
 * Get all items
 */
public Vector getAllItems() {
	Vector vecResult = new Vector(m_sortedData.size() + 1);
	for(int i = 0; i < m_sortedData.size(); i++) {
		// Rows hold wrappers, so the animal itself is read from the holder's value field.
		vecResult.add(((EquineAnimalPerformanceTableHolder)m_sortedData.get(i)).value);
	}
	return vecResult;
}
/**
 * Get the specified object
 */
public Object getObjectAt(int iRowIx) {
	return ((EquineAnimalPerformanceTableHolder)m_sortedData.elementAt(iRowIx)).value;
}
/**
 * This fires a table model change record to all listeners
 */
protected void fireTableChangeEvent() {
	// The event has no row range, so listeners treat it as a change to the whole table.
	TableModelEvent aTableModelEvent = new TableModelEvent(this);
	for(int i = 0; i < m_tableChangeListeners.size(); i++) {
		TableModelListener aListener = (TableModelListener)m_tableChangeListeners.elementAt(i);
		aListener.tableChanged(aTableModelEvent);
	}
}
/**
 * This resorts the data based on the sort direction and last member sort by
 */
protected void resort() {
	// reinsert all to get the resort to happen
	if(m_sortDirection == 1) {
		// Reinserting every holder into a fresh vector rebuilds the ascending order from the
		// holders' current sort member.
		SortedVector sortedData = new SortedVector();
		sortedData.addSortedElements(m_sortedData);
		m_sortedData = sortedData;
	}
	else if(m_sortDirection == 2) {
		SortedVector sortedData = new SortedVector();
		sortedData.addSortedElements(m_sortedData);
		m_sortedData = sortedData;

		// now reverse the list
		sortedData = new SortedVector();
		int iSize = m_sortedData.size();
		for(int i = 0; i < iSize; i++) {
			sortedData.add(m_sortedData.elementAt(iSize - i - 1));
		}
		m_sortedData = sortedData;
		sortedData = null;
	}
	fireTableChangeEvent();
}
/**
 * Get the selected objects in the order returned
 */
protected Vector getSelectedRows() {
	int[] iSelectedIx = m_table.getSelectedRows();

	Vector vecSelections = new Vector(5, 3);
	for(int i = 0; (iSelectedIx != null) && (i < iSelectedIx.length); i++) {
		// The holders are kept rather than the indices, so they can be found again after the order
		// changes.
		vecSelections.addElement(m_sortedData.elementAt(iSelectedIx[i]));
	}
	return vecSelections;
}
/**
 * Reselect the provided objects after the resort
 */
protected void reselectRows(Vector vecSelections) {
	int[] iSelectedIx = new int[vecSelections.size()];

	for(int i = 0; i < vecSelections.size(); i++) {
		for(int j = 0; j < m_sortedData.size(); j++) {
			// Holders are matched by identity. This works because resorting reinserts the same
			// holder objects rather than copies.
			if(vecSelections.elementAt(i) == m_sortedData.elementAt(j)) {
				iSelectedIx[i] = j;
			}
		}
	}

	if(iSelectedIx.length != 0) {
		// need to select the rows that contain these objects
		ListSelectionModel selModel = m_table.getSelectionModel();
		// this seems backwards... but this will add intervals (only one int per interval)
		for(int j = 0; j < iSelectedIx.length; j++) {
			if(j == 0) {
				// The first index replaces any old selection; later ones are added as one-row
				// intervals, so gaps between rows stay unselected.
				selModel.setSelectionInterval(iSelectedIx[j], iSelectedIx[j]);
			}
			else {
				selModel.addSelectionInterval(iSelectedIx[j], iSelectedIx[j]);
			}
		}
	}
	else {
		// no selections
		m_table.clearSelection();
	}
}
/**
 * Get the Help ID of the column given the column index
 */
public String getHelpID(int iColumn) {
	switch(iColumn) {
			case 0 :
				return "equine.calfCrop.csh.perftable.ownerColumn";
			case 1 :
				return "equine.calfCrop.csh.perftable.idColumn";
			case 2 :
				return "equine.calfCrop.csh.perftable.adjWWColumn";
			case 3 :
				return "equine.calfCrop.csh.perftable.adgColumn";
			case 4 :
				return "equine.calfCrop.csh.perftable.saleWeightColumn";
			case 5 :
				return "equine.calfCrop.csh.perftable.salePriceColumn";
			case 6 :
				return "equine.calfCrop.csh.perftable.totalExpensesColumn";
			case 7 :
				return "equine.calfCrop.csh.perftable.totalProfitColumn";
	}
	return null;
}
/**
 * Get the width of the column
 */
public int getColumnWidth(int iColumn, int iWidth) {
	switch(iColumn) {
			case 0 :
				return SHARE_REMAINING_WIDTH; // owner
			case 1 :
				return SHARE_REMAINING_WIDTH; // id
			case 2 :
				return SIZE_TO_COLUMN_NAME;
			case 3 :
				return SIZE_TO_COLUMN_NAME;
			case 4 :
				return SIZE_TO_COLUMN_NAME;
			case 5 :
				return SIZE_TO_COLUMN_NAME;
			case 6 :
				return SIZE_TO_COLUMN_NAME;
			case 7 :
				return SIZE_TO_COLUMN_NAME;
	}
	return SIZE_TO_COLUMN_NAME;
}
public boolean hasTotalsSupport() {
	return false;
}
public Hashtable getTableTotals() {
	return null;
}
public Hashtable getSelectedTotals() {
	return null;
}
// this is a helper wrapper class to allow sorting
public class EquineAnimalPerformanceTableHolder {
	// constants for the sort by
	public static final int SORT_OWNER = 0;
	public static final int SORT_ID = 1;
	public static final int SORT_ADJ_WW = 2;
	public static final int SORT_ADG = 3;
	public static final int SORT_SALE_WEIGHT = 4;
	public static final int SORT_SALE_PRICE = 5;
	public static final int SORT_TOTAL_EXPENSES = 6;
	public static final int SORT_TOTAL_PROFIT = 7;

	/**
	 * values holds cached sort keys and displayValues holds cached cell text, one slot per column.
	 * Neither is refreshed after the first computation.
	 */
	protected String[] values = new String[8];
	protected String[] displayValues = new String[8];

	public EquineAnimal value = null;
	/**
	 * Construct a new holder
	 */
	public EquineAnimalPerformanceTableHolder(Object objValue) {
		value = (EquineAnimal)objValue;
	}
	/**
	 * Get the value of the string columns in this row
	 */
	public String getValue(int iMember) {
		// Any failure inside the switch, such as a sale weight that cannot be parsed as a number,
		// is caught below and shown as "N/A".
		int iYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		EquineAnimal animal = value;
		try {
			switch(iMember) {
				case 0 :
					if(displayValues[0] == null) {
						Owner owner = animal.getOwner();
						displayValues[0] = (owner == null) ? "" : owner.getDisplayName();
					}
					return displayValues[0];
				case 1 :
					if(displayValues[1] == null) {
						displayValues[1] = animal.getDisplayName();
					}
					return displayValues[1];
				case 2 : 
					if(displayValues[2] == null) {
						displayValues[2] = value.getAdjustedWeaningWeight();
					}
					return displayValues[2];
				case 3 :
					if(displayValues[3] == null) {
						displayValues[3] = value.getWeaningADG();
					}
					return displayValues[3];
				case 4 :
					if(displayValues[4] == null) {
						SellAnimalEvent event = animal.getFirstSellEvent();
						// A sale counts only if the first sell event falls no later than the year
						// after the selected year; later or missing sales show "N/A".
						if((event != null) && (event.getEventDate().getYear() <= iYear + 1)) {
							// animal was sold during this year or the next
							double dWeight = Double.parseDouble(event.getSaleWeight());
							DecimalFormat numberFormat = new DecimalFormat();
							numberFormat.setMaximumFractionDigits(2);
							numberFormat.setMinimumFractionDigits(2);
							
							displayValues[4] = numberFormat.format(dWeight);
						}
						else {
							// not sold or not sold this year or next
							displayValues[4] = "N/A";
						}
					}
					return displayValues[4];
				case 5 : 
					if(displayValues[5] == null) {
						SellAnimalEvent event = animal.getFirstSellEvent();
						if((event != null) && (event.getEventDate().getYear() <= iYear + 1)) {
							// animal was sold during this year or the next
							double dPrice = Double.parseDouble(event.getSalePrice());
							DecimalFormat numberFormat = new DecimalFormat();
							numberFormat.setMaximumFractionDigits(2);
							numberFormat.setMinimumFractionDigits(2);
							
							displayValues[5] = numberFormat.format(dPrice);
						}
						else {
							// not sold or not sold this year or next
							displayValues[5] = "N/A";
						}
					}
					return displayValues[5];
				case 6 :
					if(displayValues[6] == null) {
						// include next year in calculations
						double dTotal = value.getExpensesRelativeToOwner(
							value.getManagedOwnerForYear(iYear),
							iYear + 1, true);
						DecimalFormat numberFormat = new DecimalFormat();
						numberFormat.setMaximumFractionDigits(2);
						numberFormat.setMinimumFractionDigits(2);
						
						displayValues[6] = numberFormat.format(dTotal);
					}
					return displayValues[6];
				case 7 :
					if(displayValues[7] == null) {
						// include next year in calculations
						double dTotal = value.getProfitRelativeToOwner(value.getManagedOwnerForYear(iYear), iYear + 1);

						DecimalFormat numberFormat = new DecimalFormat();
						numberFormat.setMaximumFractionDigits(2);
						numberFormat.setMinimumFractionDigits(2);
						
						displayValues[7] = numberFormat.format(dTotal);
					}
					return displayValues[7];
			}
			// This is returned for an index outside 0..7.
			return "";
		}
		catch(Throwable thrw) {
			return "N/A";
		}		
	}
	/**
	 * Print the string value
	 */
	public String toString() {
		int iYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		EquineAnimal animal = value;
		try {
			// The key depends on the enclosing model's current sort member, so every holder must
			// be reinserted after that member changes.
			switch(m_sortMember) {
				case SORT_OWNER :
					if(values[SORT_OWNER] == null) {
						Owner owner = animal.getOwnerForYear(iYear);
						// A missing owner sorts under "Z", after owner names that start with the
						// uppercase letters A through Y.
						String strValue = (owner != null) ? owner.getDisplayName() : "Z";
						StringBuffer buff = new StringBuffer(150);
						buff.append(strValue);
						String strId = (owner == null) ? "Z" : 
						   owner.getUniqueId() + "";
						// Every key ends with the animal's unique id after NUL separators. This
						// makes keys of animals with equal values still distinct, and the shorter
						// prefix ties sort first because NUL is the lowest character.
						buff.append(RanchCalculator.getNumericValue(animal.getDisplayName()) +
							"\0" + animal.getDisplayName() +"\0" + strId +
							"\0" + animal.getUniqueId());
						values[SORT_OWNER] = buff.toString();
						return buff.toString();
					}
					return values[SORT_OWNER];
				case SORT_ID : 
					if(values[SORT_ID] == null) {
						String strValue = animal.getDisplayName();
						StringBuffer buff = new StringBuffer(100);
						// The numeric part of the display name comes first, so tags group by
						// number before the full name breaks ties.
						buff.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
						buff.append(strValue);
						buff.append("\0").append(animal.getBirthDate().getYear() + "").append("\0").append(animal.getUniqueId() + "");
						values[SORT_ID] = buff.toString();
						return buff.toString();
					}
					return values[SORT_ID];
				case SORT_ADJ_WW : 
					if(values[SORT_ADJ_WW] == null) {
						String strValue = value.getAdjustedWeaningWeight();
						
						StringBuffer buff = new StringBuffer();
						// pad on the left with zeros to a width of 10 so the strings sort numerically
						for(int i = 0; i < 10 - (strValue.indexOf('.') < 0 ? strValue.length() : strValue.indexOf('.')); i++) {
							buff.append("0");
						}
						buff.append(strValue);
						strValue = buff.toString();
						values[SORT_ADJ_WW] = strValue + "\0" + animal.getUniqueId();
					}
					return values[SORT_ADJ_WW];
				case SORT_ADG :
					if(values[SORT_ADG] == null) {
						String strValue = value.getWeaningADG();
						
						StringBuffer buff = new StringBuffer();
						// pad on the left with zeros to a width of 10 so the strings sort numerically
						for(int i = 0; i < 10 - (strValue.indexOf('.') < 0 ? strValue.length() : strValue.indexOf('.')); i++) {
							buff.append("0");
						}
						buff.append(strValue);
						strValue = buff.toString();
						values[SORT_ADG] = strValue + "\0" + animal.getUniqueId();
					}
					return values[SORT_ADG];
				case SORT_SALE_WEIGHT :
					if(values[SORT_SALE_WEIGHT] == null) {
						SellAnimalEvent event = animal.getFirstSellEvent();
						if((event != null) && (event.getEventDate().getYear() <= iYear + 1)) {
							// animal was sold during this year or the next
							double dWeight = Double.parseDouble(event.getSaleWeight());
							DecimalFormat numberFormat = new DecimalFormat();
							numberFormat.setMaximumFractionDigits(2);
							numberFormat.setMinimumFractionDigits(2);
							// Fixing the integer digits at 10 gives every formatted amount the
							// same width, so string order follows numeric order for non-negative
							// values.
							numberFormat.setMaximumIntegerDigits(10);
							numberFormat.setMinimumIntegerDigits(10);
						
							values[SORT_SALE_WEIGHT] = numberFormat.format(dWeight) + "\0" + animal.getUniqueId();
						}
						else {
							// not sold or not sold this year or next
							values[SORT_SALE_WEIGHT] = "\0" + animal.getUniqueId();
						}
					}
					return values[SORT_SALE_WEIGHT];
				case SORT_SALE_PRICE :
					if(values[SORT_SALE_PRICE] == null) {
						SellAnimalEvent event = animal.getFirstSellEvent();
						if((event != null) && (event.getEventDate().getYear() <= iYear + 1)) {
							// animal was sold during this year or the next
							double dPrice = Double.parseDouble(event.getSalePrice());
							DecimalFormat numberFormat = new DecimalFormat();
							numberFormat.setMaximumFractionDigits(2);
							numberFormat.setMinimumFractionDigits(2);
							numberFormat.setMaximumIntegerDigits(10);
							numberFormat.setMinimumIntegerDigits(10);
						
							values[SORT_SALE_PRICE] = numberFormat.format(dPrice) + "\0" + animal.getUniqueId();
						}
						else {
							// not sold or not sold this year or next
							values[SORT_SALE_PRICE] = "\0" + animal.getUniqueId();
						}
					}
					return values[SORT_SALE_PRICE];
				case SORT_TOTAL_EXPENSES :
					if(values[SORT_TOTAL_EXPENSES] == null) {
						// include expenses within the year after
						double dTotal = value.getExpensesRelativeToOwner(
							value.getManagedOwnerForYear(iYear),
							iYear + 1, true);
					
						DecimalFormat numberFormat = new DecimalFormat();
						numberFormat.setMaximumFractionDigits(2);
						numberFormat.setMinimumFractionDigits(2);
						numberFormat.setMaximumIntegerDigits(10);
						numberFormat.setMinimumIntegerDigits(10);

						values[SORT_TOTAL_EXPENSES] = numberFormat.format(dTotal) + "\0" + animal.getUniqueId();
					}
					return values[SORT_TOTAL_EXPENSES];
				case SORT_TOTAL_PROFIT :
					if(values[SORT_TOTAL_PROFIT] == null) {
						// include the year after
						double dTotal = value.getProfitRelativeToOwner(
							value.getManagedOwnerForYear(iYear),
							iYear + 1);

						DecimalFormat numberFormat = new DecimalFormat();
						numberFormat.setMaximumFractionDigits(2);
						numberFormat.setMinimumFractionDigits(2);
						numberFormat.setMaximumIntegerDigits(10);
						numberFormat.setMinimumIntegerDigits(10);

						values[SORT_TOTAL_PROFIT] = amountSortKey(numberFormat, dTotal) + "\0" + animal.getUniqueId();
					}
					return values[SORT_TOTAL_PROFIT];
			}
			return "";
		}
		catch(Throwable thrw) {
			// On any failure the key is just the id, which puts that row with the unsold rows
			// rather than breaking the sort.
			return "\0" + animal.getUniqueId();
		}
	}
}
/**
 * Builds a sort key for an amount so that negative amounts order by value
 */
private static String amountSortKey(DecimalFormat format, double amount) {
	if(amount >= 0) {
		return format.format(amount);
	}
	String digits = format.format(-amount);
	StringBuffer buffer = new StringBuffer(digits.length() + 1);
	buffer.append("-");
	for(int idx = 0; idx < digits.length(); idx++) {
		char ch = digits.charAt(idx);
		buffer.append((ch >= '0' && ch <= '9') ? (char)('9' - ch + '0') : ch);
	}
	return buffer.toString();
}
private Vector m_tableChangeListeners = null;
private JTable m_table = null;
private SortedVector m_sortedData = null;
/**
 * The model starts in ascending order, sorted by the ID column, as the rows are first added.
 */
private int m_sortDirection = 1;
private int m_sortMember = EquineAnimalPerformanceTableHolder.SORT_ID;
}
