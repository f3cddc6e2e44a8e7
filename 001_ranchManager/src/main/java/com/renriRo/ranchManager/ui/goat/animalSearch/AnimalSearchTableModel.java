package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The animal search table model. Holds the search results in a sorted vector
 * and supports sorting by every column.
 */
public class AnimalSearchTableModel implements RanchManagerTableModel, PrintableTableModel {
	/**
	 * Construct the model and populat the initial row data.
	 */
	public AnimalSearchTableModel(JTable table, Vector searchData) {
		// The table is kept so that sorting can read the current selection and restore it
		// afterwards.
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();
		// Field initialisers have already run, so the first fill is keyed by SORT_ID with
		// direction 2.
		populateInitialData(searchData);
	}

	/** Filter hook for animals; currently every id is accepted. */
	public static boolean filterAnimal(String id) {
		return true;
	}

	/**
	 * Add a table model listener
	 */
	@Override
	public void addTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * Remove a table model listener
	 */
	@Override
	public void removeTableModelListener(TableModelListener listener) {
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * We can sort by: Owner, ID, Birth Weight, Birth Date, Year, Breed and
	 * Gender
	 * 
	 * @return Number of Columns.
	 */
	@Override
	public int getColumnCount() {
		return 7; // Owner, ID, Birth Weight, Birth Date, Year, Breed, Gender
	}

	/**
	 * @return Return the number of rows.
	 */
	@Override
	public int getRowCount() {
		return m_sortedData.size();
	}

	/**
	 * @return Weather the cell is editible or not
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * @return Return the class type for the given column.
	 */
	@Override
	public Class getColumnClass(int col) {
		// Every column reports GoatAnimal, so the renderer receives the whole animal and chooses
		// which field to show for each column.
		return GoatAnimal.class;
	}

	/**
	 * @return The animal shown in the given row.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// The col argument is ignored; every cell of a row yields the same animal.
		GoatAnimalTableHolder itemHolder = (GoatAnimalTableHolder) m_sortedData.elementAt(row);
		return itemHolder.value;
	}

	/**
	 * @return The column as the given index.
	 */
	@Override
	public String getColumnName(int column) {
		// These titles also serve as the keys that setSortingColumn matches against, so each
		// column's text must be distinct.
		if (column == 0) {
			return UIConstants.loadString("S_OWNER_TITLE");
		} else if (column == 1) {
			return UIConstants.loadString("S_ID_LABEL");
		} else if (column == 2) {
			return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
		} else if (column == 3) {
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		} else if (column == 4) {
			return UIConstants.loadString("S_YEAR_LABEL");
		} else if (column == 5) {
			return UIConstants.loadString("S_BREED_LABEL");
		} else if (column == 6) {
			return UIConstants.loadString("S_GENDER_LABEL");
		} else {
			return "-?-"; // 'should' never get here
		}
	}

	/**
	 * Populates the table with the given set of animals, replacing any
	 * existing entries.
	 */
	@Override
	public void populateInitialData(Vector data) {
		// If we have an existing sorted list, remove all entries
		if (m_sortedData != null) {
			m_sortedData.removeAllElements();
		} else {
			m_sortedData = new SortedVector();
		}

		// populate the table with the data, wrapping each animal in a holder
		GoatAnimal item = null;
		GoatAnimalTableHolder animalHolder;
		// The data must be non-null and hold only GoatAnimal instances, or the cast throws. No
		// change event is fired here.
		for (int idx = 0; idx < data.size(); idx++) {
			item = (GoatAnimal) data.elementAt(idx);
			animalHolder = new GoatAnimalTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}

		// match the stored descending direction; resort reverses the ascending order and
		// notifies any listeners
		if (m_sortDirection == 2) {
			resort();
		}
	}

	/**
	 * Sort the animal search table model.
	 */
	@Override
	public void setSortDirection(int direction) {
		// check we aren't resorting with a current sort, e.g. ASC but receive
		// another ASC (1 or 2 clicks on the column header)
		if (direction != m_sortDirection) {
			// store the new sort direction
			m_sortDirection = direction;

			// act depending on current sort direction: 0 = none, 1 = ascending,
			// 2 = descending
			switch (m_sortDirection) {
			// Direction 0 leaves the current row order as it stands.
			case 0:
				break;
			case 1: {
				// The selection is captured as holder objects rather than row indices, because the
				// indices change once the rows are reordered.
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}
			case 2: {
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}
				break;
			}
		}
	}

	/**
	 * @return The sort direction.
	 */
	@Override
	public int getSortDirection() {
		return m_sortDirection;
	}

	/**
	 * @param columnName
	 *            The column name.
	 */
	@Override
	public void setSortingColumn(String columnName) {
		// reset the sorting column member
		if (getColumnName(0).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_OWNER;
		} else if (getColumnName(1).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_ID;
		} else if (getColumnName(2).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_WEIGHT;
		} else if (getColumnName(3).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_BIRTH_DATE;
		} else if (getColumnName(4).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_YEAR;
		} else if (getColumnName(5).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_BREED;
		} else if (getColumnName(6).equals(columnName)) {
			m_sortMember = GoatAnimalTableHolder.SORT_GENDER;
		}

		// This always resorts, even when the same column is chosen again.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}

	/**
	 * @return The sorting column
	 */
	public String getSortingColumn() {
		if (m_sortMember == GoatAnimalTableHolder.SORT_OWNER) {
			return getColumnName(0);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_ID) {
			return getColumnName(1);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_WEIGHT) {
			return getColumnName(2);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_BIRTH_DATE) {
			return getColumnName(3);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_YEAR) {
			return getColumnName(4);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_BREED) {
			return getColumnName(5);
		} else if (m_sortMember == GoatAnimalTableHolder.SORT_GENDER) {
			return getColumnName(6);
		}
		// This is reached only when m_sortMember holds none of the seven constants. SORT_ID is 1,
		// so it returns the ID column title.
		return getColumnName(GoatAnimalTableHolder.SORT_ID);
	}

	/**
	 * @return whether we can sort by the given column.
	 */
	@Override
	public boolean isColumnSortable(String columnName) {
		return true;
	}

	/**
	 * @return the sort flag for forward or back
	 */
	@Override
	public boolean isSorting() {
		if (m_sortDirection != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Do nothing since this is a search.
	 * 
	 * @param object
	 *            The object to insert.
	 */
	@Override
	public void insertObject(Object object) {

	}

	/**
	 * Do nothing since this is a search.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {

	}

	/**
	 * Do nothing since this is a search.
	 * 
	 * @param value
	 *            The object to update.
	 */
	public void updateObject(Object value) {
		
	}


	/**
	 * Do nothing since this is a search.
	 * 
	 * @param rows
	 *            The rows to delete from the table.
	 */
	@Override
	public void deleteRows(int[] rows) {

	}

	/**
	 * @return always null since this is a search.
	 */
	@Override
	public Vector getNewItems() {
		return null;
	}

	/**
	 * @return always null since this is a search.
	 */
	@Override
	public Vector getDeletedItems() {
		return null;
	}

	/**
	 * @return always null since this is a search.
	 */
	@Override
	public Vector getUpdatedItems() {
		return null;
	}

	/**
	 * Return all animals in this table.
	 */
	@Override
	public Vector getAllItems() {
		// The capacity is one larger than the row count. The result follows the displayed order.
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			results.add(((GoatAnimalTableHolder) m_sortedData.get(idx)).value);
		}
		return results;
	}

	/**
	 * @return the object at the given row as it appears in the JTable.
	 */
	@Override
	public Object getObjectAt(int row) {
		return ((GoatAnimalTableHolder) m_sortedData.elementAt(row)).value;
	}

	/**
	 * Return a list of all animals managed by this model in the same order that
	 * they appear in the table.
	 */
	public Vector getOrderedAnimals() {
		Vector result = new Vector(m_sortedData.size());
		for (int idx = 0; idx < m_sortedData.size(); idx++) {
			result.add(((GoatAnimalTableHolder) m_sortedData.elementAt(idx)).value);
		}
		return result;
	}

	/**
	 * Fire a table change event.
	 */
	protected void fireTableChangeEvent() {
		// An event built from the source alone tells the JTable that every row may have changed,
		// so it redraws everything and re-reads the row count.
		TableModelEvent tableModelEvent = new TableModelEvent(this);
		TableModelListener listener;
		for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
			listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
			listener.tableChanged(tableModelEvent);
		}
	}

	/**
	 * Make the rows sort given the sorting parameter.
	 */
	protected void resort() {
		// A new SortedVector is built because the holders' toString keys depend on m_sortMember,
		// which may have just changed.
		if (m_sortDirection == 1) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		} else if (m_sortDirection == 2) {
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// Now reverse the order
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++) {
				// For example, with size 3, idx 0 takes element 2 and idx 2 takes element 0.
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}
			m_sortedData = newSortedData;
			newSortedData = null;
		}

		// now update any listeners
		fireTableChangeEvent();
	}

	/**
	 * @return the current selection.
	 */
	protected Vector getSelectedRows() {
		// This must run before resort, since the JTable indices refer to the current order of
		// m_sortedData.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++) {
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}
		return selectedRows;
	}

	/**
	 * Reselect any rows that where selected prior to resorting.
	 */
	protected void reselectRows(Vector selectedRows) {
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++) {
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
				// compare by identity, the same holder objects are kept across a resort
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
					rows[idx] = idx1;
				}
			}
		}

		// Reselect the rows only if there are some
		if (rows.length != 0) {
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++) {
				if (idx == 0) {
					// The first row replaces any old selection; the remaining rows are added to it
					// one at a time.
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				} else {
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		} else { // cancel any current selection
			// When nothing was selected before the resort, any selection is cleared.
			m_table.clearSelection();
		}
	}

	/**
	 * @return the help id for the given column.
	 */
	@Override
	public String getHelpID(int column) {
		switch (column) {
		case 0:
			return "goat.search.csh.table.ownerColumn";
		case 1:
			return "goat.search.csh.table.idColumn";
		case 2:
			return "goat.search.csh.table.birthWeightColumn";
		case 3:
			return "goat.search.csh.table.birthDateColumn";
		case 4:
			return "goat.search.csh.table.yearColumn";
		case 5:
			return "goat.search.csh.table.breedColumn";
		case 6:
			return "goat.search.csh.table.genderColumn";
		default:
			return null;
		}
	}

	/**
	 * Simple class used to hold the goat data within a sorted JTable. The
	 * SortedVector orders its elements by their string value, so this holder
	 * builds a string for the current sorting column, prefixing and
	 * postfixing the display value with other values where necessary. e.g. to
	 * sort by ID, we prefix by the leading numeric value, followed by the
	 * whole ID.
	 */
	public class GoatAnimalTableHolder {
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_BIRTH_WEIGHT = 2;
		public static final int SORT_BIRTH_DATE = 3;
		public static final int SORT_YEAR = 4;
		public static final int SORT_BREED = 5;
		public static final int SORT_GENDER = 6;

		public GoatAnimal value = null;

		/**
		 * Construct the holder with the appropriate object.
		 */
		public GoatAnimalTableHolder(Object item) {
			value = (GoatAnimal) item;
		}

		/**
		 * We must override tostring since the SortedVector class has been
		 * designed to handle a specific string sort order.
		 */
		@Override
		public String toString() {
			// based upon the current sorting column member, switch statement
			// and construct the string appropriately
			switch (m_sortMember) {
			// Each key joins its fields with "\0", which sorts before any printable character, so
			// a shorter leading field orders first. The unique id at the end breaks ties. An
			// animal with no owner uses "Z" in place of the owner id.
			case SORT_BIRTH_DATE: {
				String owner = value.getOwner() == null ? "Z" : value.getOwner().getUniqueId() + "";
				return value.getBirthDate() + "" + "\0" + owner + "\0" + value.getUniqueId();
			}
			case SORT_ID: {
				String stringVal = value.getDisplayName();
				StringBuffer buffer = new StringBuffer(100);
				// The key is the numeric value of the display name, then the full name, then the
				// birth year, then the unique id.
				buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
				buffer.append(stringVal);
				buffer.append("\0").append(value.getBirthDate().getYear() + "").append("\0")
						.append(value.getUniqueId() + "");
				return buffer.toString();
			}
			case SORT_YEAR: {
				// The year letter leads the key, so rows group by birth year before the name-based
				// ordering.
				return RanchCalculator.getGoatLetterForYear(value.getBirthDate().getYear())
						+ RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName()
						+ "\0" + value.getUniqueId();
			}
			case SORT_BREED: {
				Breed breed = value.getBreed();
				if (breed == null) {
					// Animals with no breed get a key that starts with "z".
					return "z" + value.getUniqueId();
				}
				return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0"
						+ value.getDisplayName() + "\0" + value.getUniqueId();
			}
			case SORT_GENDER: {
				return value.getGender() + "\0" + value.getUniqueId();
			}
			case SORT_BIRTH_WEIGHT: {
				String stringVal = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
				StringBuffer buffer = new StringBuffer(11);
				// The value is left-padded to 10 characters so that string order matches numeric
				// order; for example, "125" becomes "0000000125". Values of 10 or more characters
				// are not padded.
				for (int idx = 0; idx < (10 - stringVal.length()); idx++) {
					buffer.append("0");
				}
				buffer.append(stringVal);
				return buffer.toString() + value + "\0" + value.getUniqueId();
			}
			case SORT_OWNER: {
				Owner owner = value.getOwner();
				// Animals with no owner sort under "Z".
				String ownerString = owner != null ? owner.getDisplayName() : "Z";
				StringBuffer buffer = new StringBuffer(150);
				buffer.append(ownerString);
				String ownerID = value.getOwner() == null ? "Z" : value.getOwner().getUniqueId() + "";
				buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName()
						+ "\0" + ownerID + "\0" + value.getUniqueId());
				return buffer.toString();
			}
			default: {
				// Any other sort member gives every row an empty key.
				return "";
			}
			}
		}
	}

	/**
	 * @return The print width code for the given column.
	 */
	@Override
	public int getColumnWidth(int column, int pageWidth) {
		// These are negative width codes read by the print code, not pixel widths; pageWidth is
		// not used.
		switch (column) {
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
			return SHARE_REMAINING_WIDTH;
		case 6:
			return SIZE_TO_COLUMN_NAME;
		default:
			return SIZE_TO_COLUMN_NAME;
		}
	}

	@Override
	public boolean hasTotalsSupport() {
		return false;
	}

	@Override
	public Hashtable getTableTotals() {
		return null;
	}

	@Override
	public Hashtable getSelectedTotals() {
		return null;
	}

	/**
	 * The Vector list of registered model listeners.
	 */
	private Vector m_tableChangeListeners = null;

	/**
	 * The JTable that uses this as the model
	 */
	private JTable m_table = null;

	/**
	 * The vector that stores the sorted animal search data.
	 */
	private SortedVector m_sortedData = null;

	/**
	 * The default sorting parameters: descending, by ID
	 */
	private int m_sortDirection = 2;
	/**
	 * Together with m_sortDirection, this sets the order used for the first fill in the
	 * constructor.
	 */
	private int m_sortMember = GoatAnimalTableHolder.SORT_ID;

}
