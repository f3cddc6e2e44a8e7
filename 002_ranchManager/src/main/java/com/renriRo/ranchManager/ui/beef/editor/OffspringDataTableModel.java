package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class OffspringDataTableModel implements RanchManagerTableModel,
		PrintableTableModel {
	public OffspringDataTableModel(JTable table, BeefAnimal animal) {
		m_animal = animal;
		m_table = table;

		// Create a vector to hold change listeners.
		m_tableChangeListeners = new Vector(5, 3);

		// Create a vector to hold our data.
		m_sortedData = new SortedVector();

		// Create a vector to hold our initial data.
		Vector data = new Vector();

		// Load our data.
		DataCategory beefCategory = 
				RanchManagerDataModel.getInstance().retrieveDataCategory(
						"BeefAnimalCategory");
		BeefAnimalTypeManager animalTypeManager = (BeefAnimalTypeManager) 
				beefCategory.getEntityTypeManager();
		// The offspring index maps a parent's unique id to a vector of child id strings. A null
		// result means no offspring, which leaves the table empty.
		Vector childrenIds = (Vector) animalTypeManager.getOffspringIndex().get(
				animal.getUniqueId());
		if ( null != childrenIds ) {
			int sizeValue = childrenIds.size();
			for ( int idx = 0; idx < sizeValue; ++idx ) {
				String key = (String) childrenIds.get(idx);
				// Each child is loaded in full from the category so every column can read its
				// fields.
				BeefAnimal child = (BeefAnimal) beefCategory.loadEntity(key);
				data.add(child);
			}
		}
		// Rows are inserted through addSortedElement, so they start out ordered by the default
		// sort member (birth date).
		this.populateInitialData(data);
		this.resort();
	}

	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	public BeefAnimal getAnimal() {
		return m_animal;
	}
	
	/**
	 * Returns the count of the columns in this table.
	 */
	public int getColumnCount() {
		return 5;
	}

	/**
	 * Returns the count of rows in this table.
	 */
	public int getRowCount() {
		return m_sortedData.size();
	}

	/**
	 * Return true if indicated cell is editable, else false.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Return the class at the given index.
	 */
	public Class getColumnClass(int col) {
		// Every column reports BeefAnimal so a single default renderer, registered for that class,
		// draws all cells.
		return BeefAnimal.class;
	}

	/**
	 * Return the data from a particular cell.
	 */
	public Object getValueAt(int row, int col) {
		OffspringDataTableModel.OffspringDataTableHolder itemHolder = 
				(OffspringDataTableModel.OffspringDataTableHolder) 
				m_sortedData.elementAt(row);
		// The column index is ignored, and the whole animal is returned. The renderer picks the
		// field to show.
		return itemHolder.value;
	}

	/**
	 * Return the name of a column.
	 * @param column Column number to get name of.
	 */
	public String getColumnName(int column) {
		// Column indices match the OffspringDataTableHolder.SORT_ constants: 0 sex, 1 birth date,
		// 2 calf, 3 weight, 4 ease. setSortingColumn and getHelpID both depend on this alignment.
		if (column == 0) 
			return "";
		else if (column == 1) 
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		else if (column == 2) 
			return UIConstants.loadString("S_CALF");
		else if (column == 3) 
			return UIConstants.loadString("S_BIRTH_WEIGHT_ABRV_LABEL");
		else if (column == 4) 
			return UIConstants.loadString("S_BIRTH_EASE_LABEL");
		else 
			return "-?-";
	}

	/**
	 * Populates the initial data into the model.
	 */
	public void populateInitialData(Vector data) {
		// The existing vector is emptied rather than replaced when possible. Listeners are not
		// notified here.
		if (m_sortedData != null) 
			m_sortedData.removeAllElements();
		else 
			m_sortedData = new SortedVector();
		
		for (int idx = 0; idx < data.size(); idx++) {
			BeefAnimal item = (BeefAnimal)data.elementAt(idx);
			OffspringDataTableHolder offspringDataHolder = 
				new OffspringDataTableHolder(item);
			m_sortedData.addSortedElement(offspringDataHolder);
		}
	}

	/**
	 * Sets the sorting direction.
	 * @param direction 0 for none, 1 for ascending, 2 for descending.
	 */
	public void setSortDirection(int direction) {
		Vector selectedRows = null;
		
		if ( direction != m_sortDirection ) {
			m_sortDirection = direction;

			switch (m_sortDirection) {
			case 0:
				break;

			case 1:
			{
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}

			case 2:
				selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;

			default:
				return;
			}
		}
	}

	/**
	 * Gets the sorting direction.
	 */
	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * Sets the column to sort by
	 */
	public void setSortingColumn(String columnName) {
		/*
		 * Find the column that we need to sort with and set the sort member to that
		 * column.
		 */
		if ( getColumnName(OffspringDataTableHolder.SORT_SEX).equals(columnName) )
			m_sortMember = OffspringDataTableHolder.SORT_SEX;
		else if (getColumnName(OffspringDataTableHolder.SORT_BIRTH_DATE)
				.equals(columnName)) 
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_DATE;
		else if (getColumnName(OffspringDataTableHolder.SORT_CALF).equals(columnName))
			m_sortMember = OffspringDataTableHolder.SORT_CALF;
		else if (getColumnName(OffspringDataTableHolder.SORT_BIRTH_WEIGHT)
				.equals(columnName)) 
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_WEIGHT;
		else if (getColumnName(OffspringDataTableHolder.SORT_BIRTH_EASE)
				.equals(columnName)) 
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_EASE;

		/*
		 * Resort as we possibly changed our sort column.. Remember what is selected
		 * before we resort as the row numbers may remain the same but not point to
		 * the same item. Reselect based on the item not the row
		 * so that the items remain selected.
		 */
		Vector selectedRows = this.getSelectedRows();
		this.resort();
		reselectRows(selectedRows);
	}

	/**
	 * We need to explicitly state if we have sort support for individual columns.
	 */
	public boolean isColumnSortable(String columnName) {
		return true;
	}

	/**
	 * Returns true if process is sorting.
	 */
	public boolean isSorting() {
		if (m_sortDirection != 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Inserts a object.
	 * @param object Object to insert.
	 */
	public void insertObject(Object object) {
		// We are read only.
	}
	
	/**
	 * Sets the value at a given cell.
	 */
	public void setValueAt(Object value, int row, int col) {
		// Read only
	}

	/**
	 * Updates an object.
	 * @param value Object to update.
	 */
	public void updateObject(Object value) {
		// We are read only.
	}
	
	/**
	 * Deletes the indicated rows.
	 */
	public void deleteRows(int[] rows) {
		// We are read only.
	}

	/**
	 * Returns new items made to the model by user.
	 *
	 * @return Vector containing new items.
	 */
	public java.util.Vector getNewItems() {
		return null;
	}

	/**
	 * Returns deleted items from the model from user actions.
	 *
	 * @return Vector containing deleted items.
	 */
	public java.util.Vector getDeletedItems() {
		return null;
	}

	/**
	 * Returns updated items from the model.
	 *
	 * @return Vector containing updated items.
	 */
	public java.util.Vector getUpdatedItems() {
		return null;
	}

	/**
	 * Returns all items in the table model.
	 *
	 * @return Vector containing all items in model.
	 */
	public java.util.Vector getAllItems() {
		// The capacity is one more than the row count, so the vector is non-zero even when the
		// table is empty.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); ++idx) {
			OffspringDataTableHolder holder = 
					(OffspringDataTableHolder) m_sortedData.get(idx);
			results.add(holder.value);
		}
		return results;
	}

	/**
	 * Returns the object at the specified row.
	 */
	public Object getObjectAt(int row) {
		return ((OffspringDataTableModel.OffspringDataTableHolder) 
				m_sortedData.elementAt(row)).value;
	}

	/**
	 * Fires a table model change event to listeners.
	 */
	protected void fireTableChangeEvent() {
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			TableModelListener listener = 
				(TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Sorts the data.
	 */
	protected void resort() {
		// Direction 1 rebuilds the data in ascending key order. Direction 2 builds the ascending
		// order and then copies it back to front into a new vector. Any other direction leaves the
		// order unchanged but still notifies listeners.
		if ( m_sortDirection == 1 ) { 
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if ( m_sortDirection == 2 ) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			
			// Only add is used here, not addSortedElement, so the reversed order is kept as built.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for ( int idx = 0; idx < size; ++idx )
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		
		// Set the table dirty so that it is repainted.
		this.fireTableChangeEvent();
	}

	/**
	 * Returns a vector containing the currently selected rows.
	 */
	protected Vector getSelectedRows() {
		// Selected rows are captured as holder objects, not indices, because a resort moves items
		// to different rows.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for ( int idx = 0; rows != null && (idx < rows.length); idx++ )
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		return selectedRows;
	}

	/**
	 * Reselects rows from a previous selection.
	 */
	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];
		for ( int idx = 0; idx < selectedRows.size(); idx++ )
			for ( int sortedIndex = 0; sortedIndex < m_sortedData.size(); 
					sortedIndex++ ) 
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(sortedIndex)) 
					rows[idx] = sortedIndex;

		if (rows.length == 0) {
			m_table.clearSelection();
		}
		else {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				// The first interval replaces any existing selection, and the later ones add to
				// it.
				if (idx == 0) 
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				else 
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
			}
		}
	}
	
	public String getHelpID(int column) {
		String helpId = null;
		switch ( column ) {
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_DATE:
				helpId = "beef.editor.csh.table.birthDateColumn";
				break;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_WEIGHT:
				helpId = "beef.editor.csh.table.birthWeightColumn";
				break;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_EASE:
				helpId = "beef.editor.csh.table.birthEaseColumn";
				break;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF:
				helpId = "beef.editor.csh.table.calfColumn";
				break;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_SEX:
				helpId = "beef.editor.csh.table.genderColumn";
				break;
		}
		return helpId;
	}

	/**
	 * Return the preferred width in points for passed column.
	 * @param column Column to get width for.
	 * @param pageWidth Page width in points.
	 * @return Preferred width in points.
	 */
	public int getColumnWidth(int column, int pageWidth) {
		switch ( column ) {
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_DATE:
				// Negative values are returned for every column except sex, which gets 18 points.
				return -2;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_WEIGHT:
				return -2;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_BIRTH_EASE:
				return -1;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF:
				return -1;
			case OffspringDataTableModel.OffspringDataTableHolder.SORT_SEX:
				return 18;
		}
		return -2;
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
	
	/**
	 * Local helper class for the offspring table.
	 */
	public class OffspringDataTableHolder {
		// Sort members.
		public static final int SORT_SEX = 0;
		public static final int SORT_BIRTH_DATE = 1;
		public static final int SORT_CALF = 2;
		public static final int SORT_BIRTH_WEIGHT = 3;
		public static final int SORT_BIRTH_EASE = 4;

		public BeefAnimal value = null;

		/**
		 * Constructor.
		 * @param item 
		 */
		public OffspringDataTableHolder(Object item) {
			value = (BeefAnimal) item;
		}

		/**
		 * Returns a string describing this item. The string begins with the first field
		 * being sorted and continues until all fields have been used to create a
		 * string. The string is then used to sort multiple items.
		 */
		public String toString() {
			// Base case.
			String sort = "";

			// The returned string is the sort key for SortedVector. The "\0" separator sorts below
			// any printable character, so a shorter field sorts before a longer one that shares
			// its prefix. Every key ends with the unique id, so animals with equal visible fields
			// still get distinct keys and a stable order.
			switch (m_sortMember) {
			case OffspringDataTableHolder.SORT_SEX:
				sort = value.getGender() + "\0" + value.getBirthDate() + "\0" +
					value.getDisplayName() + "\0" + value.getUniqueId();
				break;

			case OffspringDataTableHolder.SORT_BIRTH_DATE:
				sort = value.getBirthDate() + "\0" + value.getDisplayName() + 
					"\0" + value.getUniqueId();
				break;

			case OffspringDataTableHolder.SORT_CALF:
				sort = value.getDisplayName() + "\0" + value.getUniqueId();
				break;
				
			case OffspringDataTableHolder.SORT_BIRTH_WEIGHT:
				/* 
				 * Pad the weight with leading zeros to 12 characters so that
				 * weights sort in numerical order.
				 */
				String weight = value.getBirthWeight();
				String rValue = weight;
				int sizeValue = weight.length();
				for ( int idx = 0; idx < (12 - sizeValue); ++idx )
					rValue = "0" + rValue;
				
				// Now create the real sort string.
				sort = rValue + "\0" + value.getUniqueId();
				break;

			case OffspringDataTableHolder.SORT_BIRTH_EASE:
				sort = value.getBirthEase() + "\0" + value.getUniqueId();
				break;
			}

			return sort;
		}
	}

	// Our data and table.
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * Starts descending by birth date. The panel sets the header sort mode to 2 on column 1 to
	 * match.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = 
			OffspringDataTableHolder.SORT_BIRTH_DATE;
	
	// The animal we are laying this model out for.
	private BeefAnimal m_animal = null;
}
