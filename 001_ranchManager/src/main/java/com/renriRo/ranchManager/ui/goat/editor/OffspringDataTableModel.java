package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Model for table holding information linking offspring to their parents.
 *
 */
public class OffspringDataTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Creates an OffspringDataTableModel with the provided GoatAnimal as the parent.
	 *
	 * @param table the table this model is providing data for.
	 * @param animal the parents item.
	 */
	public OffspringDataTableModel(JTable table, GoatAnimal animal)
	{
		m_animal = animal;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		m_sortedData = new SortedVector();

		// load the children for this animal.
		Vector data = new Vector();
		DataCategory c = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
		GoatAnimalTypeManager manager = (GoatAnimalTypeManager) c.getEntityTypeManager();
		// The offspring index maps a parent's unique id to a Vector of child id strings; a parent
		// with no recorded offspring yields null, which leaves the table empty.
		Vector childrenIds = (Vector) manager.getOffspringIndex().get(animal.getUniqueId());
		if (childrenIds != null)
		{
			for (int idx = 0; idx < childrenIds.size(); idx++)
			{
				String key = (String) childrenIds.get(idx);
				// Each id is loaded through the category, so the row holds the entity as loaded
				// here rather than an id.
				GoatAnimal child = (GoatAnimal) c.loadEntity(key);
				data.add(child);
			}
		}
		
		// Rows are inserted through addSortedElement, so they start ordered by the holder's string
		// key for the default sort member, birth date; resort then applies the current direction.
		populateInitialData(data);
		resort();
	}
	
	/**
	 * Indicated if the table supports totals.
	 */
	@Override
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/**
	 * Gets the totals for all items in the table.
	 *
	 * @return a Hashtable of the totals, with keys indicating the column name that the totals are for and a value indicating the totals.
	 *         Names begin with upper case.  null if totals are not kept.
	 */
	@Override
	public Hashtable getTableTotals()
	{
		return null;
	}

	/**
	 * Gets the totals for the selected items in the table.
	 *
	 * @return a Hashtable of the totals, with keys indicating the column name that the totals are for and a value indicating the totals.
	 *         Names begin with upper case.  null if totals dont support selection of rows.
	 */
	@Override
	public Hashtable getSelectedTotals()
	{
		return null;
	}
	
	/**
	 * Allows a listener to be informed of table model changed events.
	 *
	 * @param listener the listener to report changes to.
	 */
	@Override
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}
	
	/**
	 * Informs the model to stop notifying the previously registered listener of change events.
	 *
	 * @param listener the listener to report changes to.
	 */
	@Override
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}
	
	/**
	 * Gets the number of columns in the model.
	 *
	 * @return the number of columns in the model.
	 */
	@Override
	public int getColumnCount()
	{
		return 5;
	}
	
	/**
	 * Gets the number of rows in the model.
	 *
	 * @return the number of rows in the model.
	 */
	@Override
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	
	/**
	 * Indicates whether the cell specified is editable or not.
	 *
	 * @param row the row the cell is located on.
	 * @param col the column the cell is located on.
	 *
	 * @return true if the cell is editable.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	/**
	 * Gets the class that is used to display the specified column's contents.
	 *
	 * @param col the column whose contents will be shown.
	 *
	 * @return the class that will be used to display the columns contents.
	 */
	@Override
	public Class getColumnClass(int col)
	{
		return GoatAnimal.class;
	}
	
	/**
	 * Gets the value at the specified cell.
	 *
	 * @param row the row the cell is located on.
	 * @param col the column the cell is located on.
	 *
	 * @return the value displayed in the cell.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		OffspringDataTableHolder itemHolder = (OffspringDataTableHolder) m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	
	/**
	 * Gets the name of the column.
	 *
	 * @param column the column to retrieve the name for.
	 *
	 * @return the name of the column.
	 */
	@Override
	public String getColumnName(int column)
	{
		if (column == 0)
		{
			return "";
		}
		else if (column == 1)
		{
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		}
		else if (column == 2)
		{
			return UIConstants.loadString("S_CALF");
		}
		else if (column == 3)
		{
			return UIConstants.loadString("S_BIRTH_WEIGHT_ABRV_LABEL");
		}
		else if (column == 4)
		{
			return UIConstants.loadString("S_BIRTH_EASE_LABEL");
		}
		else
		{
			return ("-?-");
		}
	}
	
	/**
	 * Populates the model with the provided objects.
	 *
	 * @param data a list of the data items to display.
	 */
	@Override
	public void populateInitialData(Vector data)
	{
		if (m_sortedData != null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		for (int idx = 0; idx < data.size(); idx++)
		{
			GoatAnimal item = (GoatAnimal) data.elementAt(idx);
			OffspringDataTableHolder offspringDataHolder = new OffspringDataTableHolder(item);
			m_sortedData.addSortedElement(offspringDataHolder);
		}
	}
	
	/**
	 * Sets the method of sorting to use.
	 *
	 * @param direction
	 *        0 = Dont sort the data;
	 *        1 = Sort the data in increasing order, with increasing numerical ranges and alphabetical ordering (1-9;A-Z) ;
	 *        2 = Sort the data in decreasing order, with decreasing numerical ranges and alphabetical ordering (9-1;Z-A)
	 */
	@Override
	public void setSortDirection(int direction)
	{
		// Setting the same direction again returns early, so no resort, selection change or table
		// event happens.
		if (direction == m_sortDirection)
		{
			return;
		}
		
		m_sortDirection = direction;
		switch (m_sortDirection)
		{
			case 0 :
			{
				break;
			}
			case 1 :
			{
				// There is no break after this case, so direction 1 falls into case 2 and runs
				// getSelectedRows, resort and reselectRows a second time.
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
			}
			case 2 :
			{
				Vector selectedRows = getSelectedRows();
				resort();
				reselectRows(selectedRows);
				break;
			}
		}
	}
	
	/**
	 * Gets the current method of sorting the data.
	 *
	 * @return the sort direction
	 *        0 = Dont sort the data;
	 *        1 = Sort the data in increasing order, with increasing numerical ranges and alphabetical ordering (1-9;A-Z) ;
	 *        2 = Sort the data in decreasing order, with decreasing numerical ranges and alphabetical ordering (9-1;Z-A)
	 */
	@Override
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	
	/**
	 * Sets the column to sort on.
	 *
	 * @param columnName the name of the column to sort on if the data is being sorted.
	 */
	@Override
	public void setSortingColumn(String columnName)
	{
		// Column 0 has an empty name, so an empty columnName selects the sex sort. A name that
		// matches no column leaves m_sortMember unchanged but still resorts.
		if (getColumnName(0).equals(columnName))
		{
			m_sortMember = OffspringDataTableHolder.SORT_SEX;
		}
		else if (getColumnName(1).equals(columnName))
		{
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_DATE;
		}
		else if (getColumnName(2).equals(columnName))
		{
			m_sortMember = OffspringDataTableHolder.SORT_CALF;
		}
		else if (getColumnName(3).equals(columnName))
		{
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_WEIGHT;
		}
		else if (getColumnName(4).equals(columnName))
		{
			m_sortMember = OffspringDataTableHolder.SORT_BIRTH_EASE;
		}
		
		// Selected rows are captured as holder objects before the reorder, so they can be found
		// again by identity afterwards.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	/**
	 * Indicates if a column is sortable.
	 *
	 * @param columnName the name of the column to check.
	 *
	 * @return true if the column can be sorted.
	 */
	@Override
	public boolean isColumnSortable(String columnName)
	{
		return true;
	}
	
	/**
	 * Indicates if the table is sorting.
	 *
	 * @return true if the table is currently sorted (in either direction).
	 */
	@Override
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts an object into the table's model.
	 *
	 * @param object of data to insert into the table.
	 */
	@Override
	public void insertObject(Object object)
	{
		// ignored - no inserting allowed
	}
	
	/**
	 * Sets the value displayed in the specified cell.
	 *
	 * @param value the value to place in the table.
	 * @param row the row that the cell data is located.
	 * @param col the column that the cell data is located.
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		// ignored - no changes.
	}
	
	
	/**
	 * Updates an object into the table's model.
	 *
	 * @param object of data to update into the table.
	 */
	public void updateObject(Object object)
	{
		// ignored - cannot be updating items.
	}
	
	/**
	 * Deletes one or more objects.
	 *
	 * @param rows the rows being deleted.
	 */
	@Override
	public void deleteRows(int[] rows)
	{
		// ignored - cannot remove rows
	}
	
	//------------------------------------------------------------------------
	//  Retrieval
	//------------------------------------------------------------------------
	
	/**
	 * Retrieves all Items being displayed that were never saved.
	 *
	 * @return always null, as this model does not track new items.
	 */
	@Override
	public Vector getNewItems()
	{
		return null;
	}
	
	/**
	 * Retrieves all Items that are marked as deleted in the displayed table.
	 *
	 * @return always null, as this model does not track deleted items.
	 */
	@Override
	public Vector getDeletedItems()
	{
		return null;
	}
	
	/**
	 * Retrieves all Items updated since the last save.
	 *
	 * @return always null, as this model does not track updated items.
	 */
	@Override
	public Vector getUpdatedItems()
	{
		return null;
	}
	
	/**
	 * Gets all objects currently displayed, including any that haven't yet been saved.
	 *
	 * @return a vector of all objects represented by the table data.
	 */
	@Override
	public Vector getAllItems()
	{
		Vector results = new Vector(m_sortedData.size() + 1);
		for (int idx = 0; idx < m_sortedData.size(); idx++)
		{
			results.add(((OffspringDataTableHolder) m_sortedData.get(idx)).value);
		}
		return results;
	}
	
	public GoatAnimal getAnimal()
	{
		return m_animal;
	}
	
	/**
	 * Gets the object the specified row represents.
	 *
	 * @param row the row to retrieve the object for.
	 *
	 * @return the object that represents the specified row.
	 */
	@Override
	public Object getObjectAt(int row)
	{
		return ((OffspringDataTableHolder) m_sortedData.elementAt(row)).value;
	}
	
	//------------------------------------------------------------------------
	//  Utility Methods
	//------------------------------------------------------------------------
	
	/**
	 * This function informs all registered table change listeners that the table has been modified.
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
	 * This function will re-order the data objects depending on which direction is currently set for sorting.
	 */
	protected void resort()
	{
		// Direction 0 leaves the current order as it is but still fires a change event.
		if (m_sortDirection == 1)
		{
			SortedVector newSortedData = new SortedVector();
			// A fresh SortedVector rebuilds the order from each holder's toString key, which
			// depends on m_sortMember at the time of the call.
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;

			// Descending order is the ascending result copied back to front with plain add, so the
			// reversed vector is not re-sorted.
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for (int idx = 0; idx < size; idx++)
			{
				newSortedData.add(m_sortedData.elementAt(size - idx - 1));
			}

			m_sortedData = newSortedData;
			newSortedData = null;
		}

		// Listeners are notified even when nothing moved; the table must repaint after
		// m_sortedData is swapped.
		fireTableChangeEvent();
	}
	
	/**
	 * This function should be called just before re-sorting happens.  The returned Vector of items will contain
	 * the rows that were previously selected.
	 * @return Vector  Top element in the Vector is the first selected row.
	 */
	protected Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		for (int idx = 0; rows != null && idx < rows.length; idx++)
		{
			// Row indices come from the view and are used directly as model indices, so they
			// assume the table shows rows in model order.
			selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
		}

		return selectedRows;
	}
	
	/**
	 * This function will take the Vector parameter passed and reselect the rows in the Vector.
	 * This function should be called just after re-sorting happens.  The Vector returned from getSelectedRows()
	 * should be passed back to this function.
	 * @param selectedRows Top element in the Vector is the first selected row.
	 */
	protected void reselectRows(Vector selectedRows)
	{
		int[] rows = new int[selectedRows.size()];
		for (int idx = 0; idx < selectedRows.size(); idx++)
		{
			for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
			{
				// Holders are matched by reference; they survive resort because only the vector is
				// rebuilt, not the holders.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
				{
					// If a holder is not found, its slot keeps the default 0, so the first row
					// becomes selected in its place.
					rows[idx] = idx1;
				}
			}
		}
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();
			for (int idx = 0; idx < rows.length; idx++)
			{
				if (idx == 0)
				{
					// The first index replaces any old selection and later ones are added, so the
					// result is exactly the saved rows.
					selectionModel.setSelectionInterval(rows[idx], rows[idx]);
				}
				else
				{
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			}
		}
		else
		{
			// An empty saved selection clears the table selection rather than keeping whatever the
			// view had.
			m_table.clearSelection();
		}
	}

	@Override
	public String getHelpID(int column)
	{
		String retVal = null;

		switch (column)
		{
			case 0 :
			{
				retVal = "goat.editor.csh.table.genderColumn";
				break;
			}
			case 1 :
			{
				retVal = "goat.editor.csh.table.birthDateColumn";
				break;
			}
			case 2 :
			{
				retVal = "goat.editor.csh.table.calfColumn";
				break;
			}
			case 3 :
			{
				retVal = "goat.editor.csh.table.birthWeightColumn";
				break;
			}
			case 4 :
			{
				retVal = "goat.editor.csh.table.birthEaseColumn";
				break;
			}
		}

		return retVal;
	}

	@Override
	public int getColumnWidth(int column, int pageWidth)
	{
		// Columns outside 0 to 4 fall back to -2, the same value given to the birth date and
		// weight columns.
		int retVal = -2;

		switch (column)
		{
			case 0 :
			{
				retVal = 18;
				break;
			}
			case 1 :
			{
				retVal = -2;
				break;
			}
			case 2 :
			{
				retVal = -1;
				break;
			}
			case 3 :
			{
				retVal = -2;
				break;
			}
			case 4 :
			{
				retVal = -1;
				break;
			}
		}

		return retVal;
	}

	//------------------------------------------------------------------------
	//  Member variables
	//------------------------------------------------------------------------
	
	/** List of class that need to be notified of changing cell values. */
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	/**
	 * The default direction is 2, so a new model starts with descending birth date, matching the
	 * header sort mode of 2 set by the panel.
	 */
	private int m_sortDirection = 2;
	private int m_sortMember = OffspringDataTableHolder.SORT_BIRTH_DATE;

	private GoatAnimal m_animal = null;
	
	/** A class used to keep rows being sorted. */
	public class OffspringDataTableHolder
	{
        public static final int SORT_SEX = 0;
        public static final int SORT_BIRTH_DATE = 1;
        public static final int SORT_CALF = 2;
        public static final int SORT_BIRTH_WEIGHT = 3;
        public static final int SORT_BIRTH_EASE = 4;

		public GoatAnimal value = null;
		
		public OffspringDataTableHolder(Object item)
		{
			value = (GoatAnimal) item;
		}
		
		/**
		 * Sorting is done by string comparison so the object must have a strong String representation (i.e. "00002" or "Some Name").
		 * Part 1: is the data to sort on.
		 * Part 2: is the database Id of the entity 
		 *
		 *  \0 will separate the object values.
		 */
		@Override
		public String toString()
		{
            // m_sortMember belongs to the outer model, so changing the sort column changes every
            // holder's key at once.
            switch (m_sortMember)
            {
                case SORT_SEX :
                {
                    // Each key ends with "\0" and the unique id, so two animals with equal sort
                    // fields still get distinct keys and a fixed order.
                    return (value.getGender() + "\0" + value.getBirthDate() + "\0" + value.getDisplayName() + "\0" + value.getUniqueId());
                }
                case SORT_BIRTH_DATE :
                {
                    return (value.getBirthDate() + "\0" + value.getDisplayName() + "\0" + value.getUniqueId());
                }
                case SORT_CALF :
                {
                    return (value.getDisplayName() + "\0" + value.getUniqueId());
                }
                case SORT_BIRTH_WEIGHT :
                {
                    String weight = value.getBirthWeight();
                    String rValue = weight;
                    // Weights are left-padded with zeros until the whole-number part fills 12
                    // characters so string order follows numeric order, for example "7.5" becomes
                    // "000000000007.5", which sorts before "000000000012". A longer whole-number
                    // part gets no padding.
                    for (int idx = 0; idx < 12 - (weight.indexOf('.') < 0 ? weight.length() : weight.indexOf('.')); idx++)
                    {
                        rValue = "0" + rValue;
                    }
                    return (rValue + "\0" + value.getUniqueId());
                }
                case SORT_BIRTH_EASE :
                {
                    return (value.getBirthEase() + "\0" + value.getUniqueId());
                }
            }

			// Reached only when m_sortMember holds none of the five constants; every such holder
			// then gets the same empty key.
			return "";
		}
	}
}
