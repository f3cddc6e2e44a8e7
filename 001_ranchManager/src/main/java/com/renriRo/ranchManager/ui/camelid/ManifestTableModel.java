package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalIDRecord;
import com.renriRo.ranchManager.data.camelid.AnimalPerformanceData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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

/**
 * Table model for the camelid manifest.
 */
public class ManifestTableModel implements RanchManagerTableModel, PrintableTableModel
{

	/**
	 * @param manifestTable
	 * @param animals
	 */
	@SuppressWarnings("rawtypes")
	public ManifestTableModel(JTable manifestTable, Vector animals)
	{
		// The listener list and sorted data must exist before populateInitialData fills them.
		super();
		int currentYear = RanchManagerApplication.getApplicationFrame().
		                    getCurrentYear();
		 m_table = manifestTable;

		 m_tableChangeListeners = new Vector(5,3);
		 m_sortedData = new SortedVector();
		 // m_sortMember already holds SORT_ID from its initializer, so the initial rows are
		 // ordered by the id key.
		 populateInitialData(animals);
		 RanchManagerApplication.setStatusText("");
	}

	/**
	 * No totals support for this view.
	 * @return
	 */
	 @Override
	public boolean hasTotalsSupport()
	{
		return false;
	}

	 /**
	  * Get the table total values
	  *
	  * @return Hashtable
	  */
	 @SuppressWarnings("rawtypes")
	@Override
	public Hashtable getTableTotals()
	 {
	   // Returns null, in line with hasTotalsSupport returning false.
	   return null;
	 }

	 /**
	  * Get the selected totals.
	  *
	  * @return Hashtable
	  */
	 @SuppressWarnings("rawtypes")
	@Override
	public Hashtable getSelectedTotals()
	 {
	   return null;
	 }


	 /**
	  * Add a table model listener.
	  * @param listener
	  */
	 @Override
	public void addTableModelListener(TableModelListener listener)
	 {
		 // Vector allows duplicates, so a listener added twice is told of each change twice, and
		 // one remove call drops only one copy.
		 m_tableChangeListeners.addElement(listener);
	 }

	 /**
	  * Remove the table model listener.
	  * @param listener
	  */
	 @Override
	public void removeTableModelListener(TableModelListener listener)
	 {
		 m_tableChangeListeners.removeElement(listener);
	 }

	 /**
	  * getColumn count.
	  * @return
	  */
	 @Override
	public int getColumnCount()
	 {
	    // Must match the cases in getColumnName, getHelpID, getColumnWidth and the cell renderer.
	    return 7;
	 }

	 /**
	  * Row count.
	  * @return
	  */
	 @Override
	public int getRowCount()
	 {
	    return m_sortedData.size();
	 }

	 /**
	  * The manifest columns is not editable.
	  * @param row
	  * @param col
	  * @return
	  */
	 @Override
	public boolean isCellEditable(int row, int col)
	 {
	    return false;
	 }

	 /**
	  * Set the value at ...not supported.
	  * @param value
	  * @param row
	  * @param col
	  */
	 @Override
	public void setValueAt(Object value, int row, int col)
	 {

	 }

	 /**
	  * not used.
	  * @param anItem
	  */
	public void updateObject(Object anItem)
	 {

	 }

	 /**
	  * Not used.
	  * @param anItem
	  */
	 @Override
	public void insertObject(Object anItem)
	 {

	 }

	 /**
	  * Not supported for this view.
	  * @param row
	  */
	 @Override
	 public void deleteRows(int[] row)
	 {

	 }

	 /**
	  * Get the new items...none in this view.
	  * @return
	  */
	 @Override
	public Vector getNewItems()
	 {
	    // This and the two methods below return null rather than an empty Vector, so callers must
	    // check before iterating.
	    return null;
	 }

	 /**
	  * Get the deleted items.
	  * @return
	  */
	 @Override
	public Vector getDeletedItems()
	 {
	    return null;
	 }

	 /** Get the updated items.
	  * @return
	  */
	 @Override
	public Vector getUpdatedItems()
	 {
	    return null;
	 }

	 /**
	  * Return all the items.
	  * @return
	  */
	 @Override
	public Vector getAllItems()
	 {
		// Returns the performance data held by each row in the current sorted order, not the
		// CamelidAnimal objects passed in.
		Vector results = new Vector(m_sortedData.size()+1);
		for (int idx=0;idx<m_sortedData.size();idx++)
		{
			results.add(((CamelidAnimalPerformanceTableHolder) m_sortedData.get(idx)).
					    value);
		}
		return results;
	 }

	 /**
	  * Get the object at.
	  * @param row
	  * @return Object
	  */
	 @Override
	public Object getObjectAt(int row)
	 {
	    // Rows index the sorted holders, so the row number follows the current sort, not the input
	    // order.
	    return ((CamelidAnimalPerformanceTableHolder) m_sortedData.elementAt(
		 row)).value;
	 }

	 /**
	  * Get the value at the given row.
	  * @param rowIndex
	  * @param colIndex
	  * @return Object
	  */
	 @Override
	public Object getValueAt(int rowIndex, int colIndex)
	 {
	    // elementAt throws ArrayIndexOutOfBoundsException for a row outside 0 to getRowCount()
	    // minus one.
	    CamelidAnimalPerformanceTableHolder itemHolder = (
	        CamelidAnimalPerformanceTableHolder) m_sortedData.elementAt(rowIndex);
	    // Every column returns the whole performance data; the cell renderer picks the field by
	    // column.
	    return itemHolder.value;
	 }

	  /**
	   * Get the column class.
	   * @param columnIndex
	   * @return Class
	   */
	 @SuppressWarnings("rawtypes")
	 @Override
	public Class getColumnClass(int columnIndex)
	 {
	   // Every column reports the same class, so JTable picks the renderer registered for
	   // AnimalPerformanceData for all seven columns.
	   return AnimalPerformanceData.class;
	 }

	 /**
	  * Get column names.
	  * @param columnArg 0 based
	  * @return
	  */
	 @Override
	public String getColumnName(int columnArg)
	 {
	   // setSortingColumn compares against these loaded names, so each column's text must be
	   // distinct for sorting to pick the right field.
	   if (columnArg == 0)
	   {
	     return UIConstants.loadString("S_ID_LABEL");
	   }
	   else if (columnArg == 1)
	   {
	     return UIConstants.loadString("S_BIRTH_DATE_LABEL");
	   }
	   else if (columnArg == 2)
	   {
	     return UIConstants.loadString("S_TRACKING_ID_LABEL");
	   }
	   else if (columnArg == 3)
	   {
		 return UIConstants.loadString("S_ALTERNATE_ID_LABEL");
	   }
	   else if (columnArg == 4)
	   {
		   return UIConstants.loadString("S_FEDERAL_TITLE");
	   }
	   else if (columnArg == 5)
	   {
		   return UIConstants.loadString("S_LOCAL_TITLE");
	   }
	   else if (columnArg == 6)
	   {
	     return UIConstants.loadString("S_TATTOO_LABEL");
	   }
	   // Any index outside 0 to 6 gets this placeholder name.
	   return "-?-";
	 }
	 /**
	  * Populate the initial data from the given animals.
	  * @param objects
	  */
	@SuppressWarnings("rawtypes")
	@Override
	public void populateInitialData(Vector objects)
	 {
		 // The year is read once, so every animal's owner and performance data use the same year.
		 int currentYear = RanchManagerApplication.getApplicationFrame().
		                      getCurrentYear();

		 // setup the holders.
		 if (m_sortedData != null)
		 {
		   // The existing vector is emptied and reused, so old rows are dropped before the new
		   // animals are added.
		   m_sortedData.removeAllElements();
		 }
		 else m_sortedData = new SortedVector();
		 // Each element must be a CamelidAnimal; its performance data is taken for the current year's
		 // owner.
		 for (int idx=0;idx<objects.size();idx++)
		 {
		    CamelidAnimal item = (CamelidAnimal) objects.elementAt(idx);

		    CamelidAnimalPerformanceTableHolder animalHolder = new
		    	CamelidAnimalPerformanceTableHolder(item.getPerformanceData
		    		    (item.getOwnerForYear(currentYear),
		           currentYear));
		    // Insertion order follows the holder's toString key, so m_sortMember must be set
		    // before populating.
		    m_sortedData.addSortedElement(animalHolder);
		 }
	 }

	 /**
	  * Set sort direction.
	  * @param direction 0 none, 1 ascending, 2 descending
	  */
	 @Override
	public void setSortDirection(int direction)
	 {
	   // Nothing happens when the direction is unchanged, so no resort or change event fires.
	   if (direction != m_sortDirection)
	   {
	     m_sortDirection = direction;
	     // Direction 0 only records the value, with no resort and no change event, so rows keep
	     // the order of the last sort.
	     switch (m_sortDirection)
	     {
	       case 0:
	         break;
	       // Case 1 has no break and falls into case 2, so the resort runs twice for ascending.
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

	 /**
	  * Get the sort direction.
	  *
	  * @return int
	  */
	 @Override
	public int getSortDirection()
	 {
	   return m_sortDirection;
	 }

	 /**
	  * Set the sorting column.
	  *
	  * @param columnName String
	  */
	 @Override
	public void setSortingColumn(String columnName)
	 {
	   // This test is a separate if, not part of the else-if chain below, so column 0 is checked
	   // and then the remaining columns are checked too.
	   if (getColumnName(0).equals(columnName))
	   {
	     m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_ID;
	   }

	   if (getColumnName(1).equals(columnName))
	   {
	     m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_BIRTH_DATE;
	   }
	   else if (getColumnName(2).equals(columnName))
	   {
	     m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_TRACKING;
	   }
	   else if (getColumnName(3).equals(columnName))
	   {
		   m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_PLASTIC;
	   }
	   else if (getColumnName(4).equals(columnName))
	   {
		   m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_BRISKET;
	   }
	   else if (getColumnName(5).equals(columnName))
	   {
		   m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_METAL;
	   }
	   else if (getColumnName(6).equals(columnName))
	   {
	     m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_TATTOO;
	   }

	   // The data is resorted even if the name matched no column, keeping the previous sort
	   // member.
	   Vector selectedRows = getSelectedRows();
	   resort();
	   reselectRows(selectedRows);
	 }

	 /**
	  * The table is completely sortable.
	  * @param columnName String
	  * @return boolean
	  */
	 @Override
	public boolean isColumnSortable(String columnName)
	 {
	    return true;
	 }

	 /**
	  * is Sorting.
	  * @return boolean
	  */
	 @Override
	public boolean isSorting()
	 {
	   // Any non-zero direction counts as sorting, not only 1 and 2.
	   if (m_sortDirection != 0)
	   {
	     return true;
	   }
	   return false;
	 }

	 /**
	  * Fire a table change event.
	  */
	 protected void fireTableChangeEvent()
	 {
	   // The event covers the whole table, so listeners refresh every row.
	   TableModelEvent tableModelEvent = new TableModelEvent(this);
	   // Listeners are called synchronously in the order they were added.
	   for (int idx=0;idx<m_tableChangeListeners.size();idx++)
	   {
	     TableModelListener listener = (TableModelListener)
	     	m_tableChangeListeners.elementAt(idx);
	     listener.tableChanged(tableModelEvent);
	   }
	 }

	 /**
	  * ReSort.
	  */
	 @SuppressWarnings("rawtypes")
	protected void resort()
	 {
	   // A fresh SortedVector is filled so entries are reordered by the current toString key.
	   if (m_sortDirection == 1)
	   {
	     // Copying into a new SortedVector re-sorts by each holder's current toString key, and the
	     // listeners are then told the whole table changed.
	     SortedVector newSortedData = new SortedVector();
	     newSortedData.addSortedElements(m_sortedData);
	     m_sortedData = newSortedData;
	   }
	   /*
	    * Need to reverse the order.
	    */
	   else if (m_sortDirection == 2)
	   {
	     // Descending sorts ascending first, then copies the elements in reverse; for 3 rows the
	     // indexes 2, 1, 0 are taken.
	     SortedVector newSortedData = new SortedVector();
	     newSortedData.addSortedElements(m_sortedData);
	     m_sortedData = newSortedData;
	     newSortedData = new SortedVector();
	     int size = m_sortedData.size();

	     for (int idx=0;idx<size;idx++)
	     {
	        // A plain add keeps the reversed order, where addSortedElement would put the rows back
	        // in ascending order.
	        newSortedData.add(m_sortedData.elementAt(size-idx-1));
	     }
	     m_sortedData = newSortedData;
	     newSortedData = null;
	   }
	   // Fires even for direction 0, where the order is left as it is.
	   fireTableChangeEvent();
	 }

	 /**
	  * Get the selected rows...not used.
	  * @return Vector
	  */
	 @SuppressWarnings("rawtypes")
	protected Vector getSelectedRows()
	 {
	    // Always returns an empty vector, so reselectRows receives nothing to restore.
	    return new Vector(1,3);
	 }

	 /**
	  * Re select rows.
	  * @param selectedRows
	  */
	@SuppressWarnings("rawtypes")
	protected void reselectRows(Vector selectedRows)
	 {

	 }

	 /* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getHelpID(int)
	 */
	 @Override
	public String getHelpID(int column)
	 {
		switch(column)
		{
			case 0:
				return "camelid.manifest.csh.manifesttable.idColumn";
			case 1:
				return "camelid.manifest.csh.manifesttable.birthDateColumn";
			case 2:
				return "camelid.manifest.csh.manifesttable.trackingColumn";
			case 3:
				return "camelid.manifest.csh.manifesttable.plasticColumn";
			case 4:
				return "camelid.manifest.csh.manifesttable.brisketColumn";
			case 5:
				return "camelid.manifest.csh.manifesttable.metalColumn";
			case 6:
				return "camelid.manifest.csh.manifesttable.tattooColumn";
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel#getColumnWidth(int, int)
	 */
	@Override
	public int getColumnWidth(int column, int pageWidth)
	{
		switch(column)
		{
			case 0:
				// Columns 0 and 1 return -1 and the rest -2; pageWidth is not used.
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
				return SIZE_TO_COLUMN_NAME;
			case 6:
				return SIZE_TO_COLUMN_NAME;
		}
		return SIZE_TO_COLUMN_NAME;
	}

	/**
	  * A sorted vector entry. Values are sorted by the current sort member.
	  */
	 public class CamelidAnimalPerformanceTableHolder
	 {
	     /**
	      * The item must be an AnimalPerformanceData, or the cast throws ClassCastException.
	      */
	     public CamelidAnimalPerformanceTableHolder(Object item)
	     {
	       value = (AnimalPerformanceData) item;
	     }

	     /**
	      * These values line up with the column indexes used by getColumnName, getHelpID and the
	      * cell renderer.
	      */
	     public static final int SORT_ID = 0;
	     public static final int SORT_BIRTH_DATE = 1;
	     public static final int SORT_TRACKING = 2;
	     public static final int SORT_PLASTIC =  3;
	     public static final int SORT_BRISKET = 4;
	     public static final int SORT_METAL = 5;
	     public static final int SORT_TATTOO = 6;


	     /**
	      * toString for sorting.
	      * @return String
	      */
	     @Override
	    public String toString()
	     {
	    	 // Builds the sort key for the current m_sortMember, which is read from the enclosing
	    	 // model, so one change resorts every row.
	    	 int currentYear = RanchManagerApplication.getApplicationFrame().
		            getCurrentYear();
	        CamelidAnimal animal = value.getAnimal();
	        // The inner class reads m_sortMember from the enclosing model each time a key is
	        // built. Existing rows change order only when resort rebuilds the vector.
	        switch (m_sortMember)
	      	  {
		        case SORT_ID:
		        {
		     		   String stringVal = animal.getDisplayName();
		     		   StringBuffer buffer = new StringBuffer(100);
		     		   // The "\0" separators sort below printable characters, so a shorter field
		     		   // sorts before a longer one that starts with it; the trailing unique id
		     		   // keeps equal keys distinct.
		     		   buffer.append(RanchCalculator.getNumericValue
		     				   (animal.getDisplayName())).append("\0");
		     		   buffer.append(stringVal);
		     		   buffer.append("\0").append(animal.getBirthDate().getYear() + "").
						append("\0").append(animal.getUniqueId() + "");
		     		   return buffer.toString();
		        }
	
	
		        case SORT_BIRTH_DATE:
		        {
		        	// Animals with no owner for the current year use "Z" in the key, placing them
		        	// after ids that sort lower.
		        	String owner = animal.getOwnerForYear(currentYear) == null ?
		        			"Z" : animal.getOwnerForYear(currentYear).getUniqueId() + "";
		        	// The birth date enters the key through its toString, so rows order by that
		        	// text. The owner id and unique id break ties.
		        	return animal.getBirthDate() + "\0" + owner + "\0" + animal.getUniqueId();
		        }
		        case SORT_TRACKING:
				{
					AnimalIDRecord trackingRecord = animal.getLatestAnimalIDRecord();					
					String idValue = trackingRecord == null ? "" :
						trackingRecord.getID() + "";		
					StringBuffer buffer = new StringBuffer();
					buffer.append(idValue);
					// The unique id keeps keys distinct when two animals share a tracking value,
					// including the empty value from a missing record.
					return buffer.toString() + "\0" + animal.getUniqueId();
				}
		        
				case SORT_PLASTIC:
				{
					// This key reads getPlasticEarTag while the cell shows the ID record's
					// alternate id; the brisket, metal and tattoo cases likewise read the animal
					// fields.
					String idValue = animal.getPlasticEarTag() + "";					
					StringBuffer buffer = new StringBuffer();
					buffer.append(idValue);
					return buffer.toString() + "\0" + animal.getUniqueId();
				}
				
				case SORT_BRISKET:
				{
					String idValue = animal.getBrisketTag() + "";					
					StringBuffer buffer = new StringBuffer();
					buffer.append(idValue);
					return buffer.toString() + "\0" + animal.getUniqueId();
				}
				
				case SORT_METAL:
				{
					String idValue = animal.getMetalEarTag() + "";					
					StringBuffer buffer = new StringBuffer();
					buffer.append(idValue);
					return buffer.toString() + "\0" + animal.getUniqueId();
				}
				
				case SORT_TATTOO:
				{
					String idValue = animal.getTattoo() + "";					
					StringBuffer buffer = new StringBuffer();
					buffer.append(idValue);
					return buffer.toString() + "\0" + animal.getUniqueId();
				}
				
		        default:
		            // Reached only if m_sortMember holds a value outside 0 to 6, and every row
		            // then gets the same key.
		            return "";
	      	  }
	    }

	    public AnimalPerformanceData value = null;
	 }

	 private Vector m_tableChangeListeners = null;
	 private JTable m_table = null;
	 private SortedVector m_sortedData = null;
	 /**
	  * Starts at 1, matching the ascending order the initial data is loaded in.
	  */
	 private int m_sortDirection = 1;
	 /**
	  * Sorting starts on the id key until setSortingColumn picks another column.
	  */
	 private int m_sortMember = CamelidAnimalPerformanceTableHolder.SORT_ID;
	 private int m_ownedCount = 0;
	 private int m_managedCount = 0;
	 private int m_totalCount = 0;
	 

}
