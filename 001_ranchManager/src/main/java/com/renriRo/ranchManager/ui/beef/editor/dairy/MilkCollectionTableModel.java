package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class acts as the table model for the milk collection table
 */
public class MilkCollectionTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * Constructor
	 * @param table the JTable to keep synchronized with this model
	 * @param record the lactation record holding the milk records
	 */
	public MilkCollectionTableModel(JTable table, LactationRecord record)
	{
		// set our table
		m_table = table;
		
		// set our lactation record
		m_lactationRecord = record;
		
		// A null record is replaced by an empty lactation record so every later call on
		// m_lactationRecord, starting with getMilkRecords below, has an object to work on.
		if (record==null)
		{
			m_lactationRecord = new LactationRecord();
		}
		
		// create our table change listeners vector
		m_tableChangeListeners = new Vector(5,3);

		// create our sorted data vector
		m_sortedData = new SortedVector();
		
		// get the initial milk data from our lactation record
		Vector milkData = m_lactationRecord.getMilkRecords();
		
		// create our combined vector
		Vector combinedData = new Vector(milkData.size() + 1, 3);
		// The milk records are copied into a separate vector, so populateInitialData works on its
		// own list rather than on the one the lactation record returned.
		for (int i=0;i<milkData.size();i++)
		{
			combinedData.add(milkData.elementAt(i));
		}
		
		// populate with the initial data
		populateInitialData(combinedData);
	}

	/**
	 * Add a listener to the table model.
	 * @param tcl the listener to add
	 */
	public void addTableModelListener(TableModelListener tcl)
	{
		m_tableChangeListeners.addElement(tcl);
	}
	
	/**
	 * Remove a listener from the table model.
	 * @param tcl the listener to remove
	 */
	public void removeTableModelListener(TableModelListener tcl)
	{
		m_tableChangeListeners.removeElement(tcl);
	}
	
	/**
	 * This method returns the number of columns in the table.
	 * @return int the number of columns in the table
	 */
	public int getColumnCount()
	{
		return 7;
	}
	
	/**
	 * This method returns the number of rows in the table.
	 * @return int the number of rows in the table
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}
	
	/**
	 * This method returns true if the cell is editable.
	 * @param row the row for the cell that we are interested in
	 * @param column the column for the cell that we are interested in
	 * @return boolean true if the cell is editable
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
	
	/**
	 * This method returns the class for a given column.
	 * @param col the column in question
	 * @return Class the class for the given column
	 */
	public Class getColumnClass(int col)
	{
		return MilkRecord.class;
	}
	    
	/**
	 * This method gets the stored value from our table data.
	 * @param row the row for the cell
	 * @param col the column for the cell
	 * @return Object the object in the given position
	 */
	public Object getValueAt(int row, int col)
	{
		// get our cell holder
		MilkDataTableHolder cellHolder = (MilkDataTableHolder)m_sortedData.elementAt(row);
		
		return cellHolder.value;
	}
	
	/**
	 * This table is read-only, so setting a value does nothing.
	 * @param value the new value for the given location
	 * @param row the row for the cell
	 * @param col the column for the cell
	 */
	public void setValueAt(Object value, int row, int col)
	{
	}
	
	/**
	 * This method gets the name of the given column.
	 * @param col the column to get the name for
	 * @return String the name of the given column
	 */
	public String getColumnName(int col)
	{
		if (col == 0)
		{
			return UIConstants.loadString("S_DATE_LABEL");
		}
		
		if (col==1)
		{
			return UIConstants.loadString("S_START_TIME_LABEL");
		}
		
		if (col==2)
		{
			return UIConstants.loadString("S_END_TIME_LABEL");
		}
		
		if (col==3)
		{
			return UIConstants.loadString("S_MILK_WEIGHT_LABEL");
		}
		
		if (col==4)
		{
			return UIConstants.loadString("S_FEED_USED_LABEL");
		}
		
		if (col==5 )
		{
			return UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL");
		}
		
		if (col==6)
		{
			return UIConstants.loadString("S_NOTE_LABEL");
		}
		
		return "-?-";
	}
	
	/**
	 * This method populates the table model with the given initial data.
	 * @param data the Vector of Objects that stand as the initial data
	 */
	public void populateInitialData(Vector data)
	{
		// clear our sorted data
		if (m_sortedData!=null)
		{
			m_sortedData.removeAllElements();
		}
		else
		{
			m_sortedData = new SortedVector();
		}
		
		// add each element to our sorted data
		for (int i=0;i<data.size();i++)
		{

			// populate with the given object
			MilkRecord milkRecord = (MilkRecord)data.elementAt(i);

			// create our table object
			MilkCollectionTableModel.MilkDataTableHolder newData = new MilkCollectionTableModel.MilkDataTableHolder(milkRecord);
			
			// add it to our sorted data
			m_sortedData.addSortedElement(newData);
		}
	}

	/**
	 * This table is read-only, so inserting an object does nothing.
	 * @param obj the Object to insert
	 */
	public void insertObject(Object obj)
	{
	}

	/**
	 * This table is read-only, so updating an object does nothing.
	 * @param obj the Object to update
	 */
	public void updateObject(Object obj)
	{
	}

	/**
	 * This table is read-only, so deleting rows does nothing.
	 * @param rows the array of integers referring to the rows that are to be
	 *             deleted.
	 */
	public void deleteRows(int[] rows)
	{
	}
	
	/**
	 * This model does not track new items.
	 * @return Vector always null
	 */
	public Vector getNewItems()
	{
		return null;	
	}
	
	/**
	 * This model does not track deleted items.
	 * @return Vector always null
	 */
	public Vector getDeletedItems()
	{
		return null;	
	}
	
	/**
	 * This model does not track updated items.
	 * @return Vector always null
	 */
	public Vector getUpdatedItems()
	{
		return null;	
	}
	
	/**
	 * This method returns a Vector containing all of the items in this table.
	 * @return Vector the Vector continaing all of the items in this table
	 */
	public Vector getAllItems()
	{
		// create a vector to store our values in
		Vector items = new Vector(m_sortedData.size() + 1);
		
		// add each element
		for (int i=0;i<m_sortedData.size();i++)
		{
			// add the object
			items.add(((MilkCollectionTableModel.MilkDataTableHolder)m_sortedData.get(i)).value);
		}
		
		return items;
	}
	
	/**
	 * This method gets the object in the table associated with the given
	 * row.
	 * @param row the row to get the object for
	 * @return Object the object associated with the given row.
	 */
	public Object getObjectAt(int row)
	{
		// The row index is in sorted order, so it must come from this model and not from the
		// lactation record's own list.
		return ((MilkCollectionTableModel.MilkDataTableHolder)m_sortedData.elementAt(row)).value;
	}
	
	/**
	 * This method fires a table change event to all of the listeners registered
	 * to the model.
	 */
	protected void fireTableChangeEvent()
	{
		// create the event
		TableModelEvent evt = new TableModelEvent(this);
		
		// issue the event to each registered listener
		for (int i=0;i<m_tableChangeListeners.size();i++)
		{
			// get the listener
			TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(i);
			listener.tableChanged(evt);
		}
	}
	
	/**
	 * This method is used by the table model internally to ensure that the
	 * values are sorted properly before any interested reads are attempted.
	 * This method should be called after a resort of the table has been 
	 * performed. 
	 */
	protected void resort()
	{
		// 1 is ascending
		if (m_sortDirection == 1)
		{
			// The rows are rebuilt through addSortedElements so each row's toString key is worked
			// out again for the current sort member.
			SortedVector newList = new SortedVector();
			newList.addSortedElements(m_sortedData);
			
			// set the new data as our current data
			m_sortedData = newList;
		}
		// 2 is descending
		else if (m_sortDirection == 2)
		{
			SortedVector newList = new SortedVector();
			newList.addSortedElements(m_sortedData);
			
			// set the new data as our current data
			m_sortedData = newList;
			
			// create the new vector one more time
			newList = new SortedVector();
			
			// get the size
			int size = m_sortedData.size();
			
			// loop through the old vector and add the elements starting at the end
			// and building backwards
			int idx = 0;
			// Descending order is the ascending order read backwards, with plain add so the
			// reversed order is kept as it is. For three rows, idx runs 2, 1, 0.
			for (int i=0;i<size;i++)
			{
				idx = size - i - 1;
				newList.add(m_sortedData.elementAt(idx));
			}
			
			// set the new data as our current data
			m_sortedData = newList;
			
			newList = null;
		}

		// send the table change event
		fireTableChangeEvent();
	}
	
	/**
	 * This method gets the currently selected rows from the table
	 * as an array of Objects.
	 * @return Vector the Vector that contains the Objects associated
	 *                with the currently selected rows.
	 */
	protected Vector getSelectedRows()
	{
		// The selection is saved as holder objects, not indexes, because resort moves rows and
		// replaces m_sortedData.
		int[] rows = m_table.getSelectedRows();
		
		Vector objs = new Vector(5,3);
		
		for (int i=0;rows!=null && i<rows.length;i++)
		{
			objs.addElement(m_sortedData.elementAt(rows[i]));
		}
		
		return objs;
	}
	
	/**
	 * This method re-selects the rows specified in the given Vector
	 * whos elements are table holders.
	 * @param objs the Vector that contains the rows that are to be selected
	 */
	protected void reselectRows(Vector objs)
	{
		// create our int array
		int[] intArray = new int[objs.size()];
		
		// create our temp object
		Object selectedItem = null;
		
		// loop through putting the appropriate the elements into the array
		for (int i=0;i<objs.size();i++)
		{
			// get the current object
			selectedItem = objs.elementAt(i);
			
			// loop looking for the object within our sorted data
			for (int j=0;j<m_sortedData.size();j++)
			{
				// Holders are matched by identity, and resort only reorders the existing holders,
				// so every saved holder is found again.
				if (selectedItem == m_sortedData.elementAt(j))
				{
					// this is our object, now get the index
					intArray[i] = j;
				}
			}
		}
		
		// An empty saved selection clears the table selection rather than leaving stale rows
		// highlighted.
		if (intArray.length!=0)
		{
			// get our selection model
			ListSelectionModel model = m_table.getSelectionModel();
			
			// highlight each object based off of the values in our array
			for (int i=0;i<intArray.length;i++)
			{
				// The first index replaces any existing selection, and the rest are added to it.
				if (i==0)
				{
					// use set value
					model.setSelectionInterval(intArray[i],intArray[i]);
				}
				else
				{
					// use add value
					model.addSelectionInterval(intArray[i],intArray[i]);
				}
			}
		}
		else
		{
			// clear the selection model
			m_table.clearSelection();
		}
	}
	
	/**
	 * This method sets the sort direction to use for this table's data.
	 * @param dir the new direction to sort in (0 none, 1 ascending, 2 descending)
	 */
	public void setSortDirection(int dir)
	{
		// if the sort direction didn't change then ignore this event
		if (dir==m_sortDirection)
		{
			return;
		}
		
		// set our direction
		m_sortDirection = dir;
		
		// lets work through this request
		switch(m_sortDirection)
		{
			// Switching to 0 stops further resorting but leaves the rows in the order they were
			// last sorted.
			case 0:
				break;
			// With no break here, case 1 runs on into case 2, so choosing ascending sorts twice
			// and fires two change events. Both passes use the ascending branch, so the result is
			// the same.
			case 1:
			{
				// resort our collection, then fall through and resort again
				Vector selectedObjs = getSelectedRows();
				resort();
				reselectRows(selectedObjs);
			}
			case 2:
			{
				// resort our collection
				Vector selectedObjs = getSelectedRows();
				resort();
				reselectRows(selectedObjs);
				break;
			}
			default: break;
		}
	}
	
	/**
	 * This method gets the current sort direction for the data within
	 * this table.
	 * @return int the current direction (0 none, 1 ascending, 2 descending).
	 */
	public int getSortDirection()
	{
		return m_sortDirection;	
	}
	
	/**
	 * This method sets the sorting column to use while sorting this table
	 * @param column the name of the column to use while sorting
	 */
	public void setSortingColumn(String column)
	{
		// figure out which column the name refers to
		if (getColumnName(0).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_DATE;
		}
		else if (getColumnName(1).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_START_TIME;
		}
		else if (getColumnName(2).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_END_TIME;
		}
		else if (getColumnName(3).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_WEIGHT;
		}
		else if (getColumnName(4).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_FEED;
		}
		else if (getColumnName(5).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_SAMPLE_WEIGHT;
		}
		else if (getColumnName(6).equals(column))
		{
			m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_NOTES;
		}
		
		// resort our collection
		Vector selectedObjs = getSelectedRows();
		// The sort runs even when the name matches no column, and the previous sort member is
		// kept.
		resort();
		reselectRows(selectedObjs);
	}

	/**
	 * This method tests a given column in the table to ensure that the
	 * column provides enough information to perform a sort.  It is possible
	 * for the display method to contain more information than the sorting
	 * method.
	 * @param colName the name of the column to test
	 * @return boolean true if the column is sortable and false otherwise
	 */
	public boolean isColumnSortable(String colName)
	{
		return true;
	}
	
	/**
	 * This method returns an indication as to if the table is currently sorted
	 * or if it is not sorted at all.
	 * @return boolean true if the table is currently sorting and false otherwise
	 */
	public boolean isSorting()
	{
		if (m_sortDirection != 0)
		{
			return true;
		}
		
		return false;
	}
	
	public String getHelpID(int col)
	{
		return null;
	}

	/**
	 * This method returns the width of the given column.
	 * @return int the width of the column, -1 for the feed column and -2 otherwise
	 */
	public int getColumnWidth(int column, int totalPageWidth)
	{
		int returnWidth = -2;
		
		// figure the size of the column based on the column number
		switch (column)
		{
			case 0:	
						
						returnWidth = -2;
						
						break;			
										
			case 1:			
			
						returnWidth = -2;
						
						break;		
			
			case 2:
			
						returnWidth = -2;
						
						break;
			case 3:
			
						returnWidth = -2;
						
						break;
			case 4:
			
						// The feed column is the only one given -1; every other column gets -2.
						returnWidth = -1;
						
						break;
			case 5:
			
						returnWidth = -2;
						
						break;
			case 6:
			
						returnWidth = -2;
						
						break;
						
			default:
			
					returnWidth = -2;
						
					break;								
		}
		
		// return the preferred width of our column
		return returnWidth;
	}

	/**
	 * This class acts as a table holder of data.  It knows the proper way
	 * of computing it's own values given the sorting technique specified.
	 */
	public class MilkDataTableHolder
	{
		/**
	    * Possible value for when sorting by date, start time, and then timestamp
	    */
		public static final int SORT_DATE = 0;
		
		/**
	    * Possible value for when sorting by start time and then timestamp
	    */
		public static final int SORT_START_TIME = 1;
		
		/**
	    * Possible value for when sorting by end time and then timestamp
	    */
		public static final int SORT_END_TIME = 2;
		
		/**
	    * Possible value for when sorting by weight, date and then timestamp
	    */
		public static final int SORT_WEIGHT = 3;
		
		/**
	    * Possible value for when sorting by feed, date and then timestamp
	    */
		public static final int SORT_FEED = 4;
		
		/**
	    * Possible value for when sorting by sample weight, date and then timestamp
	    */
		public static final int SORT_SAMPLE_WEIGHT = 5;
		
		/**
	    * Possible value for when sorting by notes, date and then timestamp
	    */
		public static final int SORT_NOTES = 6;
	
		/**
		 * The data for this row in the table.
		 */
		public MilkRecord value = null;
		
		/**
		 * Constructor
		 * @param data the initial data to use for the table
		 */
		public MilkDataTableHolder(Object data)
		{
			// The field is set before updateTotals runs, because updateTotals reads this row's
			// weights through it.
			value = (MilkRecord)data;
			
			// update our totals
			updateTotals(m_tableTotals);
		}
		
		/**
	     * This method adds this row's values to the given totals.
	     * @param valueTable the Hashtable containing the totals to be used.
	     */
		public void updateTotals(Hashtable valueTable)
		{
    		// get our value for the currently selected year
    		RanchManagerApplication.getApplicationFrame().getCurrentYear();
    		
    		// create our formatter
    		new DecimalFormat("#.#");
    		
    		// update our milk totals
    		if (!value.getMilkWeight().trim().equals(""))
    		{
    		  // Totals are keyed by the localized column name, so anything reading this table must
    		  // look entries up with getColumnName(3), not a fixed string.
    		  double[] wtArray = (double[])valueTable.get(getColumnName(3));
    		  
    		  if (wtArray==null)
    		  {
    			  wtArray = new double[2];
    			  
    			  wtArray[0] = 0;
    			  wtArray[1] = 0;
    		  }
    		
    		  try
    		  {
    			  // A weight that does not parse throws before the sum or the count changes, so
    			  // that row adds nothing to the totals. Each array holds [sum, count], so a table
    			  // that parsed "3.5" and "4.5" holds {8.0, 2} under the milk weight column name.
    			  wtArray[0] = wtArray[0] + Double.parseDouble(value.getMilkWeight());
    			  wtArray[1] = wtArray[1] + 1;
    			
    			  valueTable.put(getColumnName(3),wtArray);
    		  }
    		  catch(Throwable exc)
    		  {
    		  }
    		}
    		
			// update our sample totals
    		if (!value.getSampleWeight().trim().equals(""))
    		{
    		  // Sample weights are kept under column 5's name with the same [sum, count] layout as
    		  // the milk weights.
    		  double[] wtArray = (double[])valueTable.get(getColumnName(5));
    		  
    		  if (wtArray==null)
    		  {
    			  wtArray = new double[2];
    			  
    			  wtArray[0] = 0;
    			  wtArray[1] = 0;
    		  }
    		
    		  try
    		  {
    			  wtArray[0] = wtArray[0] + Double.parseDouble(value.getSampleWeight());
    			  wtArray[1] = wtArray[1] + 1;
    			
    			  valueTable.put(getColumnName(5),wtArray);
    		  }
    		  catch(Throwable exc)
    		  {
    		  }
    		}
		}
		
		/**
		 * This method represents the computed string value of this row in
		 * our table.
		 */
		public String toString()
		{
			// The sort order comes from this string, so it depends on m_sortMember at the moment
			// of sorting and changes when the sorting column changes.
			String rval = new String();
			
			// The zero padding makes the string sort agree with the number sort for values up to
			// ten integer digits: 5 becomes "0000000005" and 12 becomes "0000000012", so 5 sorts
			// before 12.
			NumberFormat formatter = new DecimalFormat("0000000000.#");
			
			try
			{
				switch(m_sortMember)
				{
					case MilkCollectionTableModel.MilkDataTableHolder.SORT_DATE:
						// The "\0" separator sorts below any printable character, so a shorter
						// field sorts before a longer one that starts with it, and the next field
						// only breaks ties.
						rval = value.getDate() + "\0";
						rval = rval + value.getStartTime() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;						
						
					case MilkCollectionTableModel.MilkDataTableHolder.SORT_START_TIME:
						rval = value.getStartTime() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;

					case MilkCollectionTableModel.MilkDataTableHolder.SORT_END_TIME:
						rval = value.getEndTime() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;

					case MilkCollectionTableModel.MilkDataTableHolder.SORT_WEIGHT:
						// A blank or non-numeric weight throws here, and the catch below falls
						// back to the timestamp alone as the sort key.
						rval = formatter.format(Double.parseDouble(value.getMilkWeight())) + "\0";
						rval = rval + value.getDate() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;

					case MilkCollectionTableModel.MilkDataTableHolder.SORT_FEED:
						rval = value.getFeedEvent().getFeedType() + "\\";
						rval = rval + value.getFeedEvent().getQuantity() + "\\";
						rval = rval + value.getFeedEvent().getFeedUnits() + "\0";
						rval = rval + value.getDate() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;

					case MilkCollectionTableModel.MilkDataTableHolder.SORT_SAMPLE_WEIGHT:
						rval = formatter.format(Double.parseDouble(value.getSampleWeight())) + "\0";
						rval = rval + value.getDate() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;
						
					case MilkCollectionTableModel.MilkDataTableHolder.SORT_NOTES:
					
						// Notes sort only on whether they are present: " " sorts before "*", so
						// rows without notes come first in ascending order, and the date and
						// timestamp break ties.
						if (value.getNotes().trim().equals(""))
						{
							rval = " " + "\0";
						}
						else
						{
							rval = "*" + "\0";
						}
						
						rval = rval + value.getDate() + "\0";
						rval = rval + value.getTimestamp() + "\0";
						break;
						
					// An unknown sort member leaves the key empty, so all rows compare equal.
					default:
						break;
				}
			}
			catch (Throwable exc)
			{
				// just sort by timestamp
				rval = value.getTimestamp() + "";
			}
			
			return rval;
		}
	}
	
	/**
	 * This method returns an indication as to if the table model knows
	 * how to compute totals for the values.
	 * @return boolean true if the table model supports computing totals and false otherwise
	 */
	public boolean hasTotalsSupport()
	{
		return true;
	}

	/**
	 * This method returns the values in this table for all entries.
	 * @return Hashtable containing totals.
	 */
	public Hashtable getTableTotals()
	{
		return m_tableTotals;
	}
	
	/**
	 * This method returns the values that match the currently selected rows.
	 * @return Hashtable containing totals.
	 */
	public Hashtable getSelectedTotals()
	{
		// get selected rows
		Vector selectedRows = getSelectedRows();
		
		// Null, not an empty table, is returned when nothing is selected, so callers must check
		// for it.
		if (selectedRows != null && selectedRows.size() > 0)
		{
			// create our table to return
			Hashtable selectedTotals = new Hashtable();
			
			// compile totals for each row
			for (int i=0;i<selectedRows.size();i++)
			{
				((MilkCollectionTableModel.MilkDataTableHolder)selectedRows.get(i)).updateTotals(selectedTotals);
			}
			
			return selectedTotals;
		}
		else
		{
			// we don't want to display totals for zero rows, return null
			return null;
		}
	}
	
	/**
	 * This member variable represents the totals information for this
	 * table.  It needs to place included as it stores the values in the table
	 * and computes the totals which are sent to the table itself.
	 */
	private Hashtable m_tableTotals = new Hashtable();
		
	/**
	 * This list is used to iterate over the various listeners registered to this
	 * model.
	 */
	private Vector m_tableChangeListeners = null;
	
	/**
	 * This member variable represents our table which controls the display of the
	 * list.
	 */
	private JTable m_table = null;
	
	/**
	 * This member variable represents our model data in its sorted state.
	 */
	private com.renriRo.ranchManager.utils.SortedVector m_sortedData = null;
	
	/**
	 * This member variable holds the sorting mode to be used by this model
	 * (0 none, 1 ascending, 2 descending).
	 */
	private int m_sortDirection = 1;
	
	/**
	 * This member variable represents the member of the table we use to sort on
	 * when performing a sort upon the collection of data.
	 */
	private int m_sortMember = MilkCollectionTableModel.MilkDataTableHolder.SORT_DATE;
	
	/**
	 * This member variable represents our lactation record that we keep our
	 * collection data in.
	 */
	private LactationRecord m_lactationRecord = null;
}
