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

/*
 * OffspringDataTableModel is a read-only model which displays calf data.  The
 * data is immutable.  It is loaded from the data model, and incorporates the
 * sorting capabilities typical of a TableModel.
 */
public class OffspringDataTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/*
	 * Constructs the model.
	 * @param table:	The table showing this model.
	 * @param animal:	The animal whose calves we display.
	 */
	public OffspringDataTableModel(JTable table, BeefAnimal animal)
	{
		super();
		
		m_animal = animal;
		m_table = table;
		m_tableChangeListeners = new Vector(5, 3);
		
		// Initialize the data collection.
		m_sortedData = new SortedVector();
		
		// Retrieve the offspring data.
		Vector data = new Vector();
		
		// Get the list of offspring ids.
		DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
		// The offspring index maps a parent's unique id to a Vector of child id strings. An animal
		// with no entry gets an empty table.
		Vector childrenIds = (Vector)((BeefAnimalTypeManager)beefCategory.getEntityTypeManager()).getOffspringIndex().get(animal.getUniqueId());
		
		// Load the actual entities and populate the table model.
		if (childrenIds != null)
		{
			int sizeValue = childrenIds.size();
			for (int idx = 0; idx < sizeValue; idx++)
			{						
				// Load the data within the category.
				BeefAnimal child = (BeefAnimal)beefCategory.loadEntity((String)childrenIds.get(idx));
							
				data.add(child);
			}
		}
		
		// Rows are added in the SortedVector's own order here; resort() then applies the direction.
		populateInitialData(data);
		resort();
	}
	
	/*
	 * Adds a listener to changes in the table.
	 * @param listener:	The listener to add.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}
	
	/*
	 * Removes a listener to changes in the table.
	 * @param listener:	The listener to remove.
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}
	
	/*
	 * @return the animal whose offspring this represents.
	 */
	public BeefAnimal getAnimal()
	{
		return m_animal;
	}
	
	/*
	 * @return The number of columns in the table.
	 */
	public int getColumnCount()
	{
		return 5;
	}
	
	/*
	 * @return The number of rows in the table.
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	
	/*
	 * @return false, because this model is not editable.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	/*
	 * @return The class of the object in the given column.
	 */
	public Class getColumnClass(int col)
	{
		return BeefAnimal.class;
	}
	
	/*
	 * Returns the value for the cell in the given column and row.
	 * @param row:	The row, starting from 0 for the first row.
	 * @param col:	The column, starting from 0 for the first column.
	 * @return The value.  Can be null.
	 */
	public Object getValueAt(int row, int col)
	{
		// The same BeefAnimal is returned for every column; the cell renderer registered for
		// BeefAnimal.class picks which field to show.
		OffspringDataTableHolder itemHolder = (OffspringDataTableHolder)m_sortedData.elementAt(row);
		
		return itemHolder.value;
	}
	
	/*
	 * Returns the name of the column at the specified column.
	 * @param column: The column, starting from 0.
	 * @return The name of the column.
	 */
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
			return "-?-";
		}
	}
	
	/*
	 * Does nothing because we don't want to set values in the table.
	 * 
	 * @param value:	The value
	 * @param row:	The row, starting from 0.
	 * @param col:	The column, starting from 0.
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}
	
	/*
	 * Initializes the data vector elements from the source data and generates
	 * the SortedVector elements based on the sort criteria.
	 * 
	 * @param data		:  Vector of data from which to generate sorted vector
	 */
	public void populateInitialData(Vector data)
	{
		// Remove the old data before updating so we don't leave garbage behind
		if (m_sortedData != null)
		{
			// An existing vector is emptied in place rather than replaced.
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		
		for (int idx = 0; idx < data.size(); idx++)
		{
			BeefAnimal item = (BeefAnimal)data.elementAt(idx);
			
			OffspringDataTableHolder offspringDataHolder = new OffspringDataTableHolder(item);
			m_sortedData.addSortedElement( offspringDataHolder );
		}
	}
	
	/*
	 * Sets the order in which the offspring are to appear on the panel
	 * @param direction:	Values for direction are
	 * 						0 = UNSORTED
	 *						1 = Ascending
	 * 						2 = Descending
	 */
	public void setSortDirection(int direction)
	{
		if (direction != m_sortDirection)
		{
			m_sortDirection = direction;
			
			switch(m_sortDirection)
			{
				// Direction 1 has no break, so it falls through into case 2 and runs the resort
				// and reselect a second time. Direction 0 only records the new value and leaves
				// the current row order as it is.
				case 1:
				{
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
				}
				
				case 2:
				{
					Vector selectedRows = getSelectedRows();
					resort();
					reselectRows(selectedRows);
					break;
				}
			}
		}
	}
	
	/*
	 * @return The direction in which offspring is to be displayed.
	 * Values for direction are
	 * 0 = UNSORTED
	 * 1 = Ascending
	 * 2 = Descending
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}
	
	/*
	 * Sets the column to sort on and resorts the table.
	 * 
	 * @param columnName:	The column on which to sort.
	 */
	public void setSortingColumn( String columnName )
	{
		// A column name that matches no header leaves m_sortMember unchanged, but the table is
		// still resorted. Column 0 has an empty header, so an empty name selects the sex sort.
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
		
		// Selected rows are captured as holder objects before the resort and found again
		// afterwards by identity, so the selection follows the animals rather than their old row
		// positions.
		Vector selectedRows = getSelectedRows();
		resort();
		reselectRows(selectedRows);
	}
	
	/*
	 * @param column:	The column to check to see if it's sortable.
	 * @return true, because every column can be sorted.
	 */	
	public boolean isColumnSortable(String column)
	{
		return true;
	}
	
	/*
	 * Does nothing because this model is read-only.
	 */
	public void updateObject(Object dataObject)
	{
	}
	
	/*
	 * @return Whether the table is currently sorted.
	 */
	public boolean isSorting()
	{
		boolean isSorted = false;
		
		//If there is a sort
		if ( m_sortDirection != 0 )
		{
			isSorted = true;
		}
		
		return isSorted;
	}

	/*
	 * Does nothing because this model is read-only.
	 */
	public void insertObject(Object dataObject) 
	{
	}

	public void deleteRows( int[] rows )
	{
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getNewItems()
	 */
	public Vector getNewItems()
	{
		return null;
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getDeletedItems()
	 */
	public Vector getDeletedItems()
	{
		return null;
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getUpdatedItems()
	 */
	public Vector getUpdatedItems()
	{
		return null;
	}
	
	/*
	* @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getAllItems()
	*/
	public Vector getAllItems()
	{
		// Rows are returned in their current display order.
		Vector results = new Vector( m_sortedData.size() + 1 );
		
		for ( int idx=0; idx < m_sortedData.size(); idx++ )
		{
			results.add(((OffspringDataTableHolder)m_sortedData.get(idx)).value);
		}
		
		return results;
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getObjectAt(int)
	 */
	public Object getObjectAt( int row )
	{
		OffspringDataTableHolder itemHolder = (OffspringDataTableHolder)m_sortedData.elementAt(row);
		return itemHolder.value;
	}
	
	/*
     * Processes registered listeners regarding a table change event and passes 
     * the message on to them to respond to the change.
     */
	protected void fireTableChangeEvent()
	{
        TableModelEvent tableModelEvent = new TableModelEvent(this);
        
        for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
        {
            TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
            listener.tableChanged(tableModelEvent);
        }
	}
	
	/*
	 * Resorts the objects in the table immediately.
	 */
	protected void resort() 
	{
		// Both sorted branches rebuild a fresh SortedVector from the holders so that their
		// toString() keys are read again under the current m_sortMember. Descending then copies
		// that ascending result in reverse order.
		if (m_sortDirection == 1 )
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);		
			m_sortedData = newSortedData;
		}
		else if (m_sortDirection == 2)
		{
			SortedVector newSortedData = new SortedVector();
			newSortedData.addSortedElements(m_sortedData);
			m_sortedData = newSortedData;
			
			newSortedData = new SortedVector();
			int size = m_sortedData.size();
			for ( int idx=0; idx<size; idx++ )
			{
				newSortedData.add( m_sortedData.elementAt(size-idx-1) );	
			}
			
			m_sortedData = newSortedData;
			newSortedData = null;
		}
		
		// Listeners are told about the change even when the direction is 0 and the order is
		// unchanged.
		fireTableChangeEvent();
	}
	
	/*
	 * @return The selected rows as objects so that when the list is resorted, the table selection tracks objects selected.
	 */
	protected Vector getSelectedRows()
	{
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
        
        for (int idx = 0; rows != null && idx < rows.length; idx++)
        {            
            // This assumes the table's row indexes still match m_sortedData. That means it must
            // run before resort() replaces the vector.
            selectedRows.addElement( m_sortedData.elementAt(rows[idx]) );
        }
        
		return selectedRows;
	}
	
	/*
	 * Reselects the rows provided within the table model in the event that the the re-sort has shuffled rows.
	 * @param selectedRows:	The rows that need to be re-selected, represented as objects.
	 */
	protected void reselectRows(Vector selectedRows)
	{		
		//Get the rows that need to be reselected
		int[] rows = new int[selectedRows.size()];
		
		//Find the indexes corresponding to the rows previously selected
		for ( int idx=0; idx<selectedRows.size(); idx++ )
		{
			for ( int idx1=0; idx1<m_sortedData.size(); idx1++)
			{
				// The comparison uses == because holders are found by identity. A holder that is
				// no longer present leaves its slot at 0, which selects the first row.
				if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
				{
					rows[idx] = idx1;	
				}
			}
		}
		
		// If nothing was selected before, the selection is cleared rather than left wherever the
		// new order put it.
		if (rows.length != 0)
		{
			ListSelectionModel selectionModel = m_table.getSelectionModel();

	        for (int idx = 0; idx < rows.length; idx++)
	        {
	            if (idx == 0)
	            {
	                // The first row replaces any existing selection, and each later row is added
	                // to it.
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
			m_table.clearSelection();
		}
	}
	
	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getHelpID(int)
	 */
	public String getHelpID(int column)
	{
		switch (column)
		{
			case 0:
			{
				return "beef.editor.csh.table.genderColumn";
			}
			case 1:
			{
				return "beef.editor.csh.table.birthDateColumn";
			}
			case 2:
			{
				return "beef.editor.csh.table.calfColumn";
			}
			case 3:
			{
				return "beef.editor.csh.table.birthWeightColumn";
			}
			case 4:
			{
				return "beef.editor.csh.table.birthEaseColumn";
			}
			default:
			{
				return null;
			}
		}
	}
	
	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
	 */
	public int getColumnWidth(int column, int pageWidth)
	{
		switch (column)
		{
			case 0:
			{
				// 18 is a fixed width for column 0. The negative return values are passed through
				// as they are for the print layout to interpret.
				return 18;
			}
			case 1:
			{
				return SIZE_TO_COLUMN_NAME;
			}
			case 2:
			{
				return SHARE_REMAINING_WIDTH;
			}
			case 3:
			{
				return SIZE_TO_COLUMN_NAME;
			}
			case 4:
			{
				return SHARE_REMAINING_WIDTH;
			}
			default:
			{
				return SIZE_TO_COLUMN_NAME;
			}
		}
	}
	
	/*
	 * OffspringDataTableHolder wraps one offspring in the sorted data.  Its
	 * toString() builds the sort key for the current sort column.
	 */
	public class OffspringDataTableHolder
	{
		public static final int SORT_SEX			= 0;
		public static final int SORT_BIRTH_DATE		= 1;
		public static final int SORT_CALF			= 2;
		public static final int SORT_BIRTH_WEIGHT	= 3;
		public static final int SORT_BIRTH_EASE		= 4;
		
		public OffspringDataTableHolder(Object item)
		{
			value = (BeefAnimal)item;
		}

		public BeefAnimal value					= null;

		public String toString()
		{
			switch (m_sortMember)
			{
				case SORT_SEX:
				{
					// The "\0" separators keep one field from running into the next when the keys
					// are compared. The unique id comes last, so two calves with equal visible
					// fields still get distinct keys.
					return value.getGender() + "\0" + value.getBirthDate() + "\0" + value.getDisplayName() + "\0" + value.getUniqueId();
				}
				case SORT_BIRTH_DATE:
				{
					return value.getBirthDate() + "\0" + value.getDisplayName() + "\0" + value.getUniqueId();
				}
				case SORT_CALF:
				{
					return value.getDisplayName() + "\0" + value.getUniqueId();
				}
				case SORT_BIRTH_WEIGHT:
				{
					String weight = value.getBirthWeight();
					String rValue = weight;
					// Weights are padded to 12 characters so that string order matches numeric
					// order for whole numbers. For example, "85" becomes "000000000085", which
					// sorts before "000000000100". A weight that is already 12 characters or
					// longer gets no padding.
					int sizeValue = weight.length();
					
					// Left-pad with zeros to 12 characters so weights sort numerically
					for ( int idx=0; idx<12-sizeValue; idx++ )
					{
						rValue = "0" + rValue;
					}
					
					return rValue + "\0" + value.getUniqueId();
				}
				case SORT_BIRTH_EASE:
				{
					return value.getBirthEase() + "\0" + value.getUniqueId();
				}
				default:
				{
					// An unknown sort member gives every row the same empty key.
					return "";
				}
			}
		}
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#hasTotalsSupport()
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getTableTotals()
	 */
	public Hashtable getTableTotals()
	{
	    // We don't have totals.
	    return null;
	}

	/*
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getSelectedTotals()
	 */
	public Hashtable getSelectedTotals()
	{
	    // We don't have totals.
	    return null;
	}
	
	private Vector m_tableChangeListeners = null;
	private JTable m_table = null;
	private SortedVector m_sortedData = null;
	
	// Current sort direction and sort column
	private int m_sortDirection = 2;
	private int m_sortMember = OffspringDataTableHolder.SORT_BIRTH_DATE;

	// BeefAnimal to which this table model is to provide offspring information.
	private BeefAnimal m_animal = null;
}
