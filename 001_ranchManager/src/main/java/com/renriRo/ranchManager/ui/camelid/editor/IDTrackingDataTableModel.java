/*
 * Holds one camelid's ID records as holder objects in a SortedVector and serves each whole record
 * as the value of all eight columns. The holder's toString builds a key led by the field chosen
 * through m_sortMember. resort() rebuilds the vector in ascending order (direction 1) or reverses
 * it (direction 2), then notifies listeners with one whole-table event. Insert, update and delete
 * all run resort. Sort changes also capture the table's selected row objects first and reselect
 * them by identity afterwards.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model listing one camelid's ID records, one row per record, with every column returning the
 * whole AnimalIDRecord so the renderers choose what to show.
 */
public class IDTrackingDataTableModel implements RanchManagerTableModel,
		PrintableTableModel {

	/**
	 * The animal is wrapped in a one-element Vector because populateInitialData reads its animal
	 * from element 0. The listener list must exist before resort() runs, since resort always fires
	 * an event.
	 */
	public IDTrackingDataTableModel(JTable table, CamelidAnimal animal) {
		m_animal = animal;
		m_table = table;

		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		Vector data = new Vector();
		data.add(animal);
		populateInitialData(data);
		resort();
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

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * Eight columns match the renderer's cases 0 to 7, the names below and the holder's SORT_
	 * constants.
	 */
	public int getColumnCount() {
		return 8;
	}

	public int getRowCount() {
		return m_sortedData.size();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Every column reports AnimalIDRecord, so the JTable looks up the same class-based renderer
	 * for all of them.
	 */
	public Class getColumnClass(int col) {
		return AnimalIDRecord.class;
	}

	public Object getValueAt(int row, int col) {
		IDTrackingDataTableHolder itemHolder = (IDTrackingDataTableHolder) m_sortedData
				.elementAt(row);
		return itemHolder.value;
	}

	public String getColumnName(int column) {
		if (column == 0) {
			return UIConstants.loadString("S_ID_LABEL");
		} else if (column == 1) {
			return UIConstants.loadString("S_OWNER_TITLE");
		} else if (column == 2) {
			return UIConstants.loadString("S_FEDERAL_TITLE");
		} else if (column == 3) {
			return UIConstants.loadString("S_LOCAL_TITLE");
		} else if (column == 4) {
			return UIConstants.loadString("S_COUNTRY_LABEL");
		} else if (column == 5) {
			return UIConstants.loadString("S_START_DATE_LABEL");
		} else if (column == 6) {
			return UIConstants.loadString("S_END_DATE_LABEL");
		} else if (column == 7) {
			return UIConstants.loadString("S_CHECK_LABEL");
		}
		// Indexes outside 0 to 7 get a placeholder title instead of an exception.
		return "-?-";
	}

	/**
	 * Rebuilds the rows from the first element of data, which must be a CamelidAnimal; other elements
	 * are ignored. No change event is fired here.
	 */
	public void populateInitialData(Vector data) {

		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}

		AnimalIDRecord item = null;
		IDTrackingDataTableHolder idTrackingDataHolder = null;
		// An empty vector makes get(0) throw. An animal with no ID records leaves the table empty.
		CamelidAnimal animal = (CamelidAnimal) data.get(0);
		for (int idx = 0; idx < animal.getAnimalIDRecordData().length; idx++) {
			item = animal.getAnimalIDRecordData()[idx];
			idTrackingDataHolder = new IDTrackingDataTableHolder(item);
			m_sortedData.addSortedElement(idTrackingDataHolder);
		}
	}

	/**
	 * Finds the record with the latest start date on or before the given record's start date. The
	 * strict isAfter keeps the first one found when two start dates are equal. The given record
	 * itself qualifies if it is in the table. With starts A < B < C and a query start between B
	 * and C, the loop settles on B.
	 */
	public AnimalIDRecord getPreviousRecord(AnimalIDRecord record) {
		AnimalIDRecord resultRecord = null;
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			AnimalIDRecord currentRecord = ((IDTrackingDataTableHolder) m_sortedData.elementAt(idx)).value;
			if (currentRecord.getStartDate().isOnOrBefore(
					record.getStartDate())) {
				if (resultRecord != null) {
					if (currentRecord.getStartDate().isAfter(
							resultRecord.getStartDate())) {
						resultRecord = currentRecord;
					}
				} else {
					resultRecord = currentRecord;
				}
			}
		}
		// confirm the end date too
		if (resultRecord != null
				&& (resultRecord.getEndDate().getYear() == 0 || resultRecord
						.getEndDate().isOnOrAfter(record.getStartDate()))) {
			// The candidate is returned only if it is open-ended (end year 0) or ends on or after
			// the query's start, so it overlaps. Otherwise the result is null.
			return resultRecord;
		}
		return null;
	}

	/**
	 * Only a real change acts. Direction 0 just records the value and leaves the rows in their
	 * current order.
	 */
	public void setSortDirection(int direction) {
		if (direction != m_sortDirection) {
			m_sortDirection = direction;
			switch (m_sortDirection) {
			case 0:
				break;
			// Direction 1 has no break and continues into the direction-2 block. The selection is
			// captured and the rows resorted twice, but resort reads m_sortDirection, so both
			// passes sort ascending.
			case 1:
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			case 2: {
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
			}
			}
		}
	}

	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * Matching compares against the loaded column titles. A name that matches none leaves
	 * m_sortMember unchanged, yet the rows are still resorted and reselected.
	 */
	public void setSortingColumn(String columnName) {
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_ID;
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_OWNER;
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_FEDERAL;
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_LOCAL;
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_COUNTRY;
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;
		} else if (getColumnName(6).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_END_DATE;
		} else if (getColumnName(7).equals(columnName)) {
			m_sortMember = IDTrackingDataTableHolder.SORT_CHECK;
		}
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	public String getSortingColumn() {
		// Works because each SORT_ constant equals its column index.
		return getColumnName(m_sortMember);
	}

	public boolean isColumnSortable(String columnName) {
		return true;
	}

	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		}
		return false;
	}

	/**
	 * The new record is added through addSortedElement and then resorted and announced. Under
	 * direction 0, resort keeps whatever position the add gave it.
	 */
	public void insertObject(Object object) {
		AnimalIDRecord item = (AnimalIDRecord) object;
		IDTrackingDataTableHolder idTrackingDataHolder = new IDTrackingDataTableHolder(
				item);
		m_sortedData.addSortedElement(idTrackingDataHolder);
		resort();
		fireTableChangeEvent();
	}

	public void setValueAt(Object value, int row, int col) {
	}

	/**
	 * The argument is ignored. The call only resorts and notifies listeners, so the rows show any
	 * changes in the records they already hold.
	 */
	public void updateObject(Object value) {
		resort();
		fireTableChangeEvent();
	}

	public void deleteRows(int[] rows) {
		// remove from the highest index down so earlier removals don't shift later ones
		int[] sortedRows = rows.clone();
		Arrays.sort(sortedRows);
		for (int idx = sortedRows.length - 1; idx >= 0; idx--) {
			m_sortedData.removeElementAt(sortedRows[idx]);
		}
		resort();
		fireTableChangeEvent();
	}

	/**
	 * This model keeps no record of additions, deletions or updates, so these three return null.
	 */
	public Vector getNewItems() {
		return null;
	}

	public Vector getDeletedItems() {
		return null;
	}

	public Vector getUpdatedItems() {
		return null;
	}

	public Vector getAllItems() {
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			results.add(((IDTrackingDataTableHolder) m_sortedData.get(idx)).value);
		}
		return results;
	}

	public Object getObjectAt(int row) {
		return ((IDTrackingDataTableHolder) m_sortedData.elementAt(row)).value;
	}

	protected void fireTableChangeEvent() {
		TableModelListener listener = null;
		// A TableModelEvent built from the source alone signals that every row may have changed.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			listener = (TableModelListener) m_tableChangeListeners
					.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Direction 1 refills a fresh SortedVector through addSortedElements. Direction 2 does the
	 * same and then copies the result backwards with plain add, so that order is kept as is: with
	 * size 3, idx 0 takes element 2 and idx 2 takes element 0. Direction 0 leaves the vector
	 * untouched but still fires the event.
	 */
	protected void resort() {
		SortedVector newSortedData = null;
		if (m_sortDirection == 1) {
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++) {
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		fireTableChangeEvent();
	}

	/**
	 * Returns a Vector of objects for each selected row - it is used in
	 * particular to save the selected rows before a resort() so that the
	 * selected rows can be re-selected during reselectRows()
	 * 
	 * The vector holds the row objects themselves so that the row can be found
	 * even if the underlying vector has been changed.
	 */
	protected Vector getSelectedRows() {
		// The table's selected indexes are used directly as model indexes. Any index beyond the
		// current row count is skipped, which covers a selection left over after rows were
		// removed.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++) {
			if (rows[idx] < m_sortedData.size()) {
				selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
			}
		}
		return selectedRows;
	}

	/**
	 * Will try to re-select the rows identified by the objects in the selection
	 * vector. This is used after a resort() to re-select any rows that were
	 * selected BEFORE the sort.
	 * 
	 * The vector holds the row objects themselves so that the row can be found
	 * even if the underlying vector has been changed.
	 */
	protected void reselectRows(Vector selectedRows) {
		// first find the current index of each previously selected object
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				// Identity, not equals, is compared, because resort moves the same holder objects
				// into a new vector.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
					rows[idx] = idx1;
				}
			}
		}
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				// The first index replaces any old selection, and each later one is added to it.
				if (idx == 0) {
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				} else {
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		} else {
			// Nothing was selected before the resort, so the table's selection is cleared.
			m_table.clearSelection();
		}
	}

	/**
	 * Maps each column to a context-help key. Other columns have no help and return null.
	 */
	public String getHelpID(int column) {
		switch (column) {
		case 0:
			return "camelid.editor.csh.field.id";
		case 1:
			return "camelid.editor.csh.field.owner1";
		case 2:
			return "camelid.editor.csh.field.federalPremiseID";
		case 3:
			return "camelid.editor.csh.field.localPremiseID";
		case 4:
			return "camelid.editor.csh.field.country1";
		case 5:
			return "camelid.editor.csh.field.startDate";
		case 6:
			return "camelid.editor.csh.field.endDate";
		case 7:
			return "camelid.editor.csh.field.check";
		}
		return null;
	}

	/**
	 * pageWidth is not used. Each column returns one of the two width modes defined outside this
	 * class: ID, owner and country share the leftover width, and all other columns size to their
	 * titles.
	 */
	public int getColumnWidth(int column, int pageWidth) {

		switch (column) {
		case 0: // id
			return SHARE_REMAINING_WIDTH;
		case 1: // owner
			return SHARE_REMAINING_WIDTH;
		case 2: // fed premise id
			return SIZE_TO_COLUMN_NAME;
		case 3: // local premise id
			return SIZE_TO_COLUMN_NAME;
		case 4: // country
			return SHARE_REMAINING_WIDTH;
		case 5: // start date
			return SIZE_TO_COLUMN_NAME;
		case 6: // end date
			return SIZE_TO_COLUMN_NAME;
		case 7: // checks
			return SIZE_TO_COLUMN_NAME;
		default:
			return SIZE_TO_COLUMN_NAME;
		}
	}

	/**
	 * The holder is a non-static inner class, so toString reads the model's current m_sortMember.
	 * Changing the sort column therefore changes every holder's key at once. The chosen field
	 * leads the key, and the ID and dates follow as further NUL-separated parts.
	 */
	public class IDTrackingDataTableHolder {
		public static final int SORT_ID = 0;
		public static final int SORT_OWNER = 1;
		public static final int SORT_FEDERAL = 2;
		public static final int SORT_LOCAL = 3;
		public static final int SORT_COUNTRY = 4;
		public static final int SORT_START_DATE = 5;
		public static final int SORT_END_DATE = 6;
		public static final int SORT_CHECK = 7;

		public AnimalIDRecord value = null;

		public IDTrackingDataTableHolder(Object item) {
			value = (AnimalIDRecord) item;
		}

		public String toString() {
			// A null owner is replaced by "Z" in the key, so no null is needed for keys that
			// include the owner.
			String owner = value.getOwner() == null ? "Z"
					: value.getOwner().getDisplayName();
			switch (m_sortMember) {
			case SORT_ID:
				return value.getNormalizedID() + "\0" + value.getStartDate()
						+ "\0" + value.getEndDate() + "\0" + owner;
			case SORT_OWNER:
				return owner + "\0" + value.getNormalizedID() + "\0"
						+ value.getStartDate() + "\0" + value.getEndDate();
			case SORT_FEDERAL:
				return value.getFederalPremiseID() + "\0"
						+ value.getNormalizedID() + "\0"
						+ value.getStartDate() + "\0" + value.getEndDate();
			case SORT_LOCAL:
				return value.getLocalPremiseID() + "\0"
						+ value.getNormalizedID() + "\0"
						+ value.getStartDate() + "\0" + value.getEndDate();
			case SORT_COUNTRY:
				return value.getCountry() + "\0" + value.getNormalizedID()
						+ "\0" + value.getStartDate() + "\0"
						+ value.getEndDate();
			case SORT_START_DATE:
				return value.getStartDate() + "\0" + value.getEndDate() + "\0"
						+ value.getNormalizedID() + "\0" + owner;
			case SORT_END_DATE:
				return value.getEndDate() + "\0" + value.getStartDate() + "\0"
						+ value.getNormalizedID() + "\0" + owner;
			case SORT_CHECK:
				return value.isValidID() + "\0" + value.getNormalizedID()
						+ "\0" + value.getStartDate() + "\0"
						+ value.getEndDate() + "\0" + owner;
			// An unknown sort member gives every holder the same empty key.
			default:
				return "";
			}
		}
	}

	private Vector m_tableChangeListeners = null;
	/**
	 * The model starts with direction 2 on the start-date key, so the first view is the reversed
	 * start-date order.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;
	private SortedVector m_sortedData = null;
	private JTable m_table = null;
	private CamelidAnimal m_animal = null;
}
