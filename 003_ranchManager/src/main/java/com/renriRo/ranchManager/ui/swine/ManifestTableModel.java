package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.AnimalIDRecord;
import com.renriRo.ranchManager.data.swine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

///////////////////////////////////////////////////////////////////////////////////////////////
//
//  Adapter for a table of swine manifest data.
//
//
///////////////////////////////////////////////////////////////////////////////////////////////
public class ManifestTableModel implements RanchManagerTableModel, PrintableTableModel {

/**
 *  Constructor.
 */
public ManifestTableModel( JTable pTable, Vector pInitialData) {

	// The year is read here but its value is discarded; populateInitialData reads it again itself.
	super();

	RanchManagerApplication.getApplicationFrame().getCurrentYear();

	// save reference to displayed table object
	m_table = pTable;

	// sustain listeners for table data change events
	m_tableChangeListeners = new Vector(5,3);

	// Created before populateInitialData, which clears this vector instead of replacing it when it
	// already exists.
	m_sortedData = new SortedVector();

	populateInitialData(pInitialData);

	RanchManagerApplication.setStatusText("");
}

public void addTableModelListener(TableModelListener pListener) {
	m_tableChangeListeners.addElement(pListener);
}

public void removeTableModelListener(TableModelListener pListener) {
	m_tableChangeListeners.removeElement(pListener);
}

public int getColumnCount() {
	// one column per manifest field; every column shows the same performance data object
	return 7;
}

public int getRowCount() {
	return m_sortedData.size();
}

public boolean isCellEditable(int pRow, int pColumn) {
	return false;
}

public Class getColumnClass(int pColumn) {
	return AnimalPerformanceData.class;
}

/**
 *  Get the performance data for the given row (same object for every column).
 */
public Object getValueAt(int pRow, int pColumn) {
	// get animal performance table holder
	SwineAnimalPerformanceTableHolder itemHolder = (SwineAnimalPerformanceTableHolder) m_sortedData.elementAt(pRow);

	return itemHolder.value;
}


public String getColumnName(int pColumn) {
	if (pColumn==0) return UIConstants.loadString("S_ID_LABEL");
	else if (pColumn==1) return UIConstants.loadString("S_BIRTH_DATE_LABEL");
	else if (pColumn==2) return UIConstants.loadString("S_TRACKING_ID_LABEL");
	else if (pColumn==3) return UIConstants.loadString("S_MARKINGS_LABEL");
	else if (pColumn==4) return UIConstants.loadString("S_BRISKET_TAG_LABEL");
	else if (pColumn==5) return UIConstants.loadString("S_MICROCHIP_LABEL");
	else if (pColumn==6) return UIConstants.loadString("S_TATTOO_LABEL");
	else return "-?-";
}

/**
 *  Support for RanchManagerTable:populateInitialData
 */
public void populateInitialData(Vector pData) {
	// Every row uses the frame's current year both to pick the owner and to pick the performance
	// data, so rows built in different years can differ.
	int selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	if (m_sortedData!=null) m_sortedData.removeAllElements();
	else m_sortedData = new SortedVector();

	// go through animals to build out initial data vectors
	for (int i=0;i<pData.size();i++) {
		SwineAnimal item = (SwineAnimal) pData.elementAt(i);

		// Each row wraps the AnimalPerformanceData, not the SwineAnimal; getObjectAt and
		// getAllItems return that data object.
		SwineAnimalPerformanceTableHolder animalHolder = new SwineAnimalPerformanceTableHolder(item.getPerformanceData(item.getOwnerForYear(selectedYear), selectedYear));

		// addSortedElement orders rows by the holder's toString key, which depends on m_sortMember
		// at insertion time.
		m_sortedData.addSortedElement(animalHolder);
	}

	// rows are built ascending, so apply a descending direction now
	if (m_sortDirection==2) resort();
}

/**
 *  Set the direction to sort the table data.
 */
public void setSortDirection(int pSortDir) {

	// don't do anything if the sort direction doesn't change
	if (pSortDir==m_sortDirection) return;

	// save sort direction for future events
	m_sortDirection = pSortDir;

	// m_sortDirection starts at 2, so a first call with 2 returns early and the rows stay in the
	// order populateInitialData produced.
	switch (m_sortDirection) {
	case 0 :
		// nothing needs to be done here since data is already populated in asc order
		break;

	// Case 1 has no break, so an ascending request runs resort twice, once here and once in case
	// 2; both passes use direction 1.
	case 1:	// insure the sort is correct
		Vector selectedRows = getSelectedRows();

		resort();

		reselectRows(selectedRows);
		// drop through to sort logic below

	case 2:
		Vector selectedRows2 = getSelectedRows();

		resort();

		reselectRows(selectedRows2);
		break;
	}
}

/**
 *  Get the direction to sort the table data.
 */
public int getSortDirection() {
	return m_sortDirection;
}

/**
 *  Set the column which is used for sorting data in the table.
 */
public void setSortingColumn(String pColumnName) {

	// test string and set sort member accordingly (there MUST be a better way!)
	if (getColumnName(0).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_ID;
	// This chain starts a new if, so a match on column 0 is followed by checks of columns 1 to 6;
	// an unmatched name leaves m_sortMember unchanged.
	if (getColumnName(1).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_BIRTH_DATE;
	else if (getColumnName(2).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_TRACKING;
	else if (getColumnName(3).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_MARKINGS;
	else if (getColumnName(4).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_BRISKET;
	else if (getColumnName(5).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_METAL;
	else if (getColumnName(6).equals(pColumnName)) m_sortMember=SwineAnimalPerformanceTableHolder.SORT_TATTOO;

	// resort the data for the current column
	Vector selectedRows = getSelectedRows();

	// Resorts even when the column did not change, and fires a table change event every time.
	resort();

	reselectRows(selectedRows);
}

/**
 *  Determine if specified column is sortable.
 */
public boolean isColumnSortable(String pColumnName) {

	// all columns are sortable
	return true;
}

/**
 *  Indicates if that table is currently showing sorted data.
 */
public boolean isSorting() {
	if (m_sortDirection!=0) return true;
	else return false;
}

/**
 *  This model does not support editing data so these other methods are not implemented.
 */
public void insertObject(Object pItem) {
	// no implementation necessary
	return;
}

public void setValueAt(Object pItem, int pRow, int pColumn) {
	// no implementation necessary
	return;
}

public void updateObject(Object pItem) {
	// no implementation necessary
	return;
}

public void deleteRows(int[] pRows) {
	// no implementation necessary
	return;
}

public Vector getNewItems() {
	// no implementation necessary
	return null;
}

public Vector getDeletedItems() {
	// no implementation necessary
	return null;
}

public Vector getUpdatedItems() {
	// no implementation necessary
	return null;
}

public Vector getAllItems() {
	// Sized one above the row count; an empty table still gives a capacity of 1.
	Vector results = new Vector(m_sortedData.size()+1);
	for (int i=0;i<m_sortedData.size();i++)
		results.add( ((SwineAnimalPerformanceTableHolder) m_sortedData.get(i)).value );
	return results;
}

public Object getObjectAt(int pRow) {
	return ((SwineAnimalPerformanceTableHolder) m_sortedData.elementAt(pRow)).value;
}

/**
 *  Get an ordered vector of animals in the table, in the order they appear in the table.
 */
public Vector getOrderedAnimals() {

	Vector result = new Vector(m_sortedData.size());

	for (int i=0;i<m_sortedData.size();i++)
		result.add( ((SwineAnimalPerformanceTableHolder)m_sortedData.elementAt(i)).value);

	return result;
}

/**
 *  Notify all listeners that the table data changed.
 */
protected void fireTableChangeEvent() {
	TableModelEvent tableModelEvent = new TableModelEvent(this);

	for (int i=0;i<m_tableChangeListeners.size();i++) {
		TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(i);
		listener.tableChanged(tableModelEvent);
	}
}

/**
 *  Rebuild the sorted data for the current sort member; direction 2 reverses the ascending order.
 */
protected void resort() {
	// Direction 0 rebuilds nothing but still fires the change event below.
	if (m_sortDirection==1) {
		SortedVector newSortedData = new SortedVector();
		// Rebuilding through addSortedElements reorders the rows by each holder's key for the
		// current m_sortMember.
		newSortedData.addSortedElements(m_sortedData);
		m_sortedData = newSortedData;
	}
	else if (m_sortDirection==2) {
		SortedVector newSortedData = new SortedVector();
		newSortedData.addSortedElements(m_sortedData);
		m_sortedData = newSortedData;

		// copy the ascending data in reverse order
		newSortedData = new SortedVector();
		// Descending is the ascending order read backwards: for 3 rows, new index 0 takes old
		// index 2, 1 takes 1, and 2 takes 0.
		int size = m_sortedData.size();
		for (int i=0;i<size;i++)
			newSortedData.add(m_sortedData.elementAt(size-i-1));
		m_sortedData = newSortedData;
		newSortedData = null;
	}

	// Listeners receive a whole-table event, so every row and the row count are re-read after any
	// resort.
	fireTableChangeEvent();
}

/**
 *  Selection is not preserved across a resort, so this returns an empty vector.
 */
protected Vector getSelectedRows() {
	// Together with the empty reselectRows, this means the selection is not restored after a sort.
	return new Vector(1,3);
}

protected void reselectRows(Vector pSelectedRows) {
	// no implementation necessary
}

public String getHelpID(int pColumn) {
	switch (pColumn) {
	case 0: return "swine.manifest.csh.manifesttable.idColumn";
	case 1: return "swine.manifest.csh.manifesttable.birthDateColumn";
	case 2: return "swine.manifest.csh.manifesttable.trackingColumn";
	case 3: return "swine.manifest.csh.manifesttable.plasticColumn";
	case 4: return "swine.manifest.csh.manifesttable.brisketColumn";
	case 5: return "swine.manifest.csh.manifesttable.metalColumn";
	case 6: return "swine.manifest.csh.manifesttable.tattooColumn";
	default: return null;
	}
}

public int getColumnWidth(int pColumn, int pPageWidth) {
	switch (pColumn) {
	// Column 0 returns -1 and every other column returns -2; the printing code decides what these
	// widths mean.
	case 0: return SHARE_REMAINING_WIDTH;
	case 1: return SIZE_TO_COLUMN_NAME;
	case 2: return SIZE_TO_COLUMN_NAME;
	case 3: return SIZE_TO_COLUMN_NAME;
	case 4: return SIZE_TO_COLUMN_NAME;
	case 5: return SIZE_TO_COLUMN_NAME;
	case 6: return SIZE_TO_COLUMN_NAME;
	default: return SIZE_TO_COLUMN_NAME;
	}
}

/**
 *  Manage sortable data storage. Wraps the performance data so the table can sort it.
 */
public class SwineAnimalPerformanceTableHolder {
	public static final int SORT_ID = 0;
	public static final int SORT_BIRTH_DATE = 1;
	public static final int SORT_TRACKING = 2;
	public static final int SORT_MARKINGS = 3;
	public static final int SORT_BRISKET = 4;
	public static final int SORT_METAL = 5;
	public static final int SORT_TATTOO = 6;

	// objects with most of the table data
	public AnimalPerformanceData value = null;

	/**
	 * Key parts are joined with the NUL character, which sorts below every printable character, so
	 * a shorter first part sorts before a longer one that starts with it.
	 */
	private static final String SORT_DELIM = "\0";	// delimiter used for separating sort key parts, this is a UNICODE nullstring


	/**
	 *  Constructor.
	 */
	public SwineAnimalPerformanceTableHolder(Object pValue) {
		value = (AnimalPerformanceData) pValue;
	}

	/**
	 *   Builds the sort key for the current sort column.
	 * @return sort key string
	 */
	public String toString() {

		// Keys read the year on every call, so changing the current year can change the keys and
		// leave the stored order stale until the next resort.
		int selectedYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		SwineAnimal animal = value.getAnimal();

		switch(m_sortMember) {
		case SORT_ID: {
			String stringVal = animal.getDisplayName();

			StringBuffer buffer = new StringBuffer(100);
			// The numeric part of the display name goes first so names sort by that number before
			// the text; the unique ID at the end keeps keys distinct for animals with equal names.
			buffer.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append(SORT_DELIM);	// place huge prefix on name
			buffer.append(stringVal).append(SORT_DELIM);	// add string value behind the large numeric value
			buffer.append( animal.getBirthDate().getYear()+"").append(SORT_DELIM);
			buffer.append( animal.getUniqueId()+"");	// make sure we get identical entries for same name
			return buffer.toString();
		}

		case SORT_BIRTH_DATE: {
			// An animal with no owner for the year gets the owner part "Z".
			String owner = (animal.getOwnerForYear(selectedYear)==null)?"Z":animal.getOwnerForYear(selectedYear).getUniqueId()+"";
			return animal.getBirthDate()+SORT_DELIM+owner+SORT_DELIM+animal.getUniqueId();
		}

		case SORT_TRACKING: {
			AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();
			// An animal with no tracking record gets an empty ID, so it sorts ahead of animals
			// that have one.
			String idValue = trackingRecord==null?"":trackingRecord.getID()+"";
			StringBuffer buffer = new StringBuffer();
			buffer.append(idValue);
			return buffer.toString()+SORT_DELIM+animal.getUniqueId();
		}

		case SORT_MARKINGS: {
			// The +"" makes a null value appear as the text "null" in the key.
			String idValue = animal.getMarkings()+"";
			StringBuffer buffer = new StringBuffer();
			buffer.append(idValue);
			return buffer.toString()+SORT_DELIM+animal.getUniqueId();
		}

		case SORT_BRISKET: {
			String idValue = animal.getBrisketTag()+"";
			StringBuffer buffer = new StringBuffer();
			buffer.append(idValue);
			return buffer.toString()+SORT_DELIM+animal.getUniqueId();
		}

		case SORT_METAL: {
			String idValue = animal.getMicrochip()+"";
			StringBuffer buffer = new StringBuffer();
			buffer.append(idValue);
			return buffer.toString()+SORT_DELIM+animal.getUniqueId();
		}

		case SORT_TATTOO: {
			String idValue = animal.getTattoo()+"";
			StringBuffer buffer = new StringBuffer();
			buffer.append(idValue);
			return buffer.toString()+SORT_DELIM+animal.getUniqueId();
		}

		// For an unknown m_sortMember every key is empty, so the rows have no defined order.
		default:
			// error condition
			return "";
		}
	}

}	// end class SwineAnimalPerformanceTableHolder

/**
	hasTotalsSupport

	Purpose: not supported
	Parms:	NONE
	Return:  false
	Throws:  NONE
*/
public boolean hasTotalsSupport()
{
	return false;
}

/**
	getTableTotals

	Purpose: not implemented
	Parms:	NONE
	Return:  NULL
	Throws:  NONE
*/
public Hashtable getTableTotals()
{
	return null;
}

/**
	getSelectedTotals

	Purpose: not implemented
	Parms:	NONE
	Return:  NULL
	Throws:  NONE
*/
public Hashtable getSelectedTotals()
{
	return null;
}

/**
 *  Listeners for table data change events.
 */
private Vector m_tableChangeListeners = null;

/**
 *  Table displaying sorted data.
 */
private JTable m_table = null;

/**
 *  Vector of data organized for sorting.
 */
private SortedVector m_sortedData = null;

/**
 *  Define sorting direction for this table: 0 = none, 1 = ascending, 2 = descending.
 */
private int m_sortDirection = 2;

/**
 *  Define which member (or column) is to be used as a sort key.
 */
private int m_sortMember = SwineAnimalPerformanceTableHolder.SORT_ID;

/**
 * These counters are only ever zero in this class.
 */
private int m_ownedCount = 0;
private int m_managedCount = 0;
private int m_totalCount = 0;

}	// end class ManifestTableModel
