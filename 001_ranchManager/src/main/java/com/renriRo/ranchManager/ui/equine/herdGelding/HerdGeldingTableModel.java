package com.renriRo.ranchManager.ui.equine.herdGelding;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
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

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class provides a table model for the heard geldings report.
 * @see com.renriRo.ranchManager.ui.reports.PrintableTableModel
 * @see com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel
 * @see EquineAnimal
 */
public class HerdGeldingTableModel implements RanchManagerTableModel, PrintableTableModel
{
	/**
	 * This constructor loads up the objects requiring processing with default values.
	 * @param table The JTable that the model is controlling.
	 */
	public HerdGeldingTableModel(JTable table)
	{
	  // Filter 0 shows the herd geldings still on hand.
	  this(table, 0);
	}
	
	/**
	 * This constructor allows processing of all herd geldings, geldings sold or died, or all
	 * managed geldings in the herd.
	 * @param table The JTable that the model controls
     * @param filterEnum This can be one of the following values:
     *          <P>
     *          0 - Herd geldings still on hand
     *          <P>
     *          1 - Geldings sold or died
     *          <P>
     *          2 - All managed geldings in the herd
	 */
	public HerdGeldingTableModel(JTable table, int filterEnum)
	{
		super();
		m_filterEnum = filterEnum;
		
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		// The status text uses the herd sires key, not a geldings key.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_SIRES"));
				
		m_table = table;
		m_tableChangeListeners = new Vector(5,3);

		// Build the sorted vector.
		m_sortedData = new SortedVector();

		// Collect the geldings for the report
		DataCategory equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");

		// The whole category is scanned once, and the owned, managed and total counts are built in
		// the same pass, so the counts match the rows for the filter chosen.
		Vector animals = new Vector(50,25);
		Enumeration equineIds = equineCategory.getEntityIds();

		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		EquineAnimal animal = null;
		// The year-end date is used to look up the owner of an animal sold this year, so it can
		// stay in the report if that owner is managed.
		Date endOfYear = new Date();
		endOfYear.setYear(currentYear);
		endOfYear.setMonth(12);
		endOfYear.setDay(31);
		
		String id = null;
		progressModel.setValue(0);
	    progressModel.setMinimum(0);

		progressModel.setMaximum(equineCategory.getCount());
		// The progress bar is only moved on every tenth animal, which keeps the number of UI
		// updates down on large herds.
		int count = 1;
		while (equineIds.hasMoreElements())
		{
			id = (String)equineIds.nextElement();
				animal = (EquineAnimal)equineCategory.loadEntity(id);
				
				
				// When the filter enum is 0, we show the herd geldings still on hand:
				// animals currently owned or managed and assigned to the herd that did
				// not die, and were not sold unless the year-end owner is managed.
				if (m_filterEnum == 0)
				{
				 	
					// Gender code 2 is the only gender this model accepts, under every filter.
					if ((animal.getGender() == 2) && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) &&
						(!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(endOfYear).isManaged()) &&
						!animal.hasDiedInYear(currentYear))
					{
						animals.add(animal);
						// Owner id "0" is counted as owned; any other owner, or no owner for the
						// year, is counted as managed. The total always equals owned plus managed.
						if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						    m_ownedCount ++;
						else
						    m_managedCount++;
							
					    m_totalCount++;
					}
					
				}
				else if (m_filterEnum == 1)
				{
					// This filter does not check whether the animal is managed or in the herd, so
					// any gelding that died or was sold this year is listed.
					if ((animal.getGender() == 2) && (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)))
					{
						animals.add(animal);
						if (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						    m_ownedCount ++;
						else
						    m_managedCount++;
							
					    m_totalCount++;
					}
					
				}
				else if (m_filterEnum == 2)
				{
					if ((animal.getGender() == 2) && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear)) 
					{
						animals.add(animal);
						if (animal.getOwnerForYear(currentYear) != null  && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
						    m_ownedCount ++;
						else
						    m_managedCount++;
							
					    m_totalCount++;

					}    
					
				}
				
			// Example: with 25 animals the bar shows 10 and then 20, and is reset to 0 once the
			// loop ends.
			if ((count % 10) == 0)
			{
				progressModel.setValue(count++);
			}
			else 
			    count++;
		}

		// Any value of filterEnum other than 0, 1 or 2 gives an empty table with all counts at
		// zero.
		populateInitialData(animals);

		progressModel.setValue(0);
		
		RanchManagerApplication.setStatusText("");
	
	}

	/**
	 * This method adds a table change listener to the collection of listeners.
	 * @param listener The new listener to be added.
	 */
	public void addTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.addElement(listener);
	}

	/**
	 * This method removes a table change listener from the collection of listeners.
	 * @param listener The listener to be removed.
	 */
	public void removeTableModelListener(TableModelListener listener)
	{
		m_tableChangeListeners.removeElement(listener);
	}

	/**
	 * This method retrieves the number of columns that this table model supports. 
	 * The model supports 7 columns.
	 * @return int The number of columns managed.
	 */
	public int getColumnCount()
	{
		return 7;
	}

	/**
	 * This method retrieves the number of rows in the model.
	 * @return int The number of indicating the number of rows in the model.
	 */
	public int getRowCount()
	{
		return m_sortedData.size();
	}

	/**
	 * This method determines whether or not a a cell is editable. This method 
	 * always returns false because a desired behavior for this table is to not be
	 * directly editable - the user is instructed to double click a row to invoke
	 * an edit window.
	 * @return boolean Indicates whether or not the cell is editable or not.  Always false.
	 */
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * This method indicates the class type of a cell.
	 * @param col The column index.
	 * @return Class The class type of the cell.
	 */
	public Class getColumnClass(int col)
	{
		return EquineAnimal.class;
	}

	/**
	 * This method retrieves an object contained in the data model.
	 * @param row The 0 based index of the object to be retrieved.
	 * @param col The 0 based index of the column to be retrieved.
	 * @return Object The object to be retrieved.
	 */
	public Object getValueAt(int row, int col)
	{
	    // Every column returns the whole animal; the renderer picks the field to show.
	    EquineAnimalTableHolder itemHolder = (EquineAnimalTableHolder)m_sortedData.elementAt(row);
	    return itemHolder.value;
	}

	/**
	 * This method retrieves the name of the column at the specified index.
	 * @param column The 0 based index of the column to retrieve.
	 * @return String The name of the column.
	 */
	public String getColumnName(int column)
	{
		if (column == 0)
			return UIConstants.loadString("S_OWNER_TITLE");
		else if (column == 1)
			return UIConstants.loadString("S_ID_LABEL");
		else if (column == 2)
			return UIConstants.loadString("S_HEIGHT_LABEL");
		else if (column == 3)
			return UIConstants.loadString("S_BIRTH_DATE_LABEL");
		else if (column == 4)
			return UIConstants.loadString("S_YEAR_LABEL");
		else if (column == 5)
			return UIConstants.loadString("S_BREED_LABEL");
		else if (column == 6)
			return UIConstants.loadString("S_MARK_LABEL");
		else
			return "-?-";
	}

	/**
	 * This method allows a collection of data to be populated into the model.
	 * @param data A Vector of values to be populated.
	 */
	public void populateInitialData(java.util.Vector data)
	{
		// Rows are inserted one at a time into the sorted vector, so the order depends on
		// m_sortMember and on the holder keys at insertion time.
		if (m_sortedData != null)
			m_sortedData.removeAllElements();
		else
			m_sortedData = new SortedVector();
			
		for (int idx = 0; idx < data.size(); idx ++)
		{
		    EquineAnimal item = (EquineAnimal)data.elementAt(idx);
		    EquineAnimalTableHolder animalHolder = new EquineAnimalTableHolder(item);
			m_sortedData.addSortedElement(animalHolder);
		}
	
	}

	/**
	 * This method sets the direction to sort th column.  The valid values are 1 (ascending) and
	 * 2 (descending), as well as 0 (do not sort).
	 * @param direction The direction (ASCENDING, DESCENDING, DO NOT SORT).
	 */
	public void setSortDirection(int direction)
	{
		// Setting the direction it already has does nothing, so no resort takes place and no event
		// is fired.
		if (direction == m_sortDirection)
		 return;
		else 
		 m_sortDirection = direction;

		switch (m_sortDirection)
		{
		 	case 0:
		 		return;

		 	// Case 1 has no break, so it falls into case 2 and the resort and reselect run a
		 	// second time.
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
		 	}
		}
	}

	/**
	 * This method indicates the direction of the current sortm ASCENDING or DESCENDING
	 * @return int The direction of the sort.
	 */
	public int getSortDirection()
	{
		return m_sortDirection;
	}

	/**
	 * This method sets the colulmn to sort the table on.
	 * @param The new column to sort on.
	 */
	public void setSortingColumn(String columnName)
	{
			// Figure out what column this is...
		 	if (getColumnName(0).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_OWNER;
		 	else if (getColumnName(1).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_ID;
			else if (getColumnName(2).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_HEIGHT;
			else if (getColumnName(3).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_BIRTH_DATE;
			else if (getColumnName(4).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_YEAR;
			else if (getColumnName(5).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_BREED;
			else if (getColumnName(6).equals(columnName))
				m_sortMember = EquineAnimalTableHolder.SORT_MARK;
				
			// The selection is saved as holder objects before the resort so it can be found again
			// afterwards by identity.
			Vector selectedRows = getSelectedRows();
			resort();
			reselectRows(selectedRows);
	}

	/**
	 * This method indicates the current sorting column.
	 * @return String The column currently being sorted.
	 */
	public String getSortingColumn()
	{
		if (m_sortMember == EquineAnimalTableHolder.SORT_OWNER)
			return getColumnName(0);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_ID)
			return getColumnName(1);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_HEIGHT)
			return getColumnName(2);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_BIRTH_DATE)
			return getColumnName(3);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_YEAR)
			return getColumnName(4);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_BREED)
			return getColumnName(5);
		else if (m_sortMember == EquineAnimalTableHolder.SORT_MARK)
			return getColumnName(6);
		else 
			return getColumnName(1);
	}

	/**
	 * This method indicates whether or not a particular column is sortable.
	 * @param columnName The column to check to see if it is sortable.
	 * @return boolean <code>true</code> if the column is sortable, <code>false</code> otherwise.
	 */
	public boolean isColumnSortable(String columnName)
	{	
		// Every column can be sorted, because each one has a key built in EquineAnimalTableHolder.
		return true;
	}

	/**
	 * This method indicates whether or not the model is currently sorting.
	 * @return boolean <code>true</code> if the model is sorting <code>false</code> otherwise.
	 */
	public boolean isSorting()
	{
	 	// Direction 0 means no sort; the direction starts at 1, so the model counts as sorting
	 	// from the start.
	 	if (m_sortDirection != 0)
	 		 return true;
	 	else
		 	return false;	
	}

	/**
	 * This method inserts a new record into the table.  This method is not used.
	 * @param object The object to be inserted into the model.
	 */
	public void insertObject(Object object)
	{
	}

	/**
	 * This method sets an existing object in the model.  This method is not used.
	 * @param object The object value to be set.
	 * @param row The 0 based row index.
	 * @prarm col The 0 based column index.
	 */
	 public void setValueAt(Object object, int row, int col)
	 {
	 	// Not used
	 }

	 /**
	  * This method updates an object in the model.  This method is not used.
	  * @param object The object to be updated.
	  */
	 public void updateObject(Object object)
	 {
	 	// Not used
	 }
	 
	 /**
	  * This method deletes the rows specified.  This method is not used.
	  * @param rows An int[] of row indeces to be deleted.
	  */
	 public void deleteRows(int [] rows)
	 {
	 	// Not used
	 }

	 /**
	  * This method indicates which objects have been added to the model.  This
	  * method is not used.
	  * @return Vector The collection of new objects (always null.)
	  */
	 public Vector getNewItems()
	 {
	 	return null;
	 }
	
	 /**
	  * This method indicates which objects have been deleted from the model.  This
	  * method is not used.
	  * @return Vector The collection of deleted objects (always null.)
	  */
	 public Vector getDeletedItems()
	 {
	 	return null;
	 }
	 
	/**
	 * This method retrieves the objects updated.  This method is not used.
	 * @return Vector The collection of updated objects (always null.)
	 */
	public Vector getUpdatedItems()
	{
	 	return null;
	}
	
	/**
	 * This method retrieves a vector of objects that are managed by the model.
	 * @return Vector The collection of all objects.
	 */
	public Vector getAllItems()
	{
	 	Vector results = new Vector(m_sortedData.size()+1);
	 	
	 	for (int idx = 0; idx < m_sortedData.size(); idx ++)
	 		results.add(((EquineAnimalTableHolder)m_sortedData.get(idx)).value);
	 		
	 	return results;
	}

	/**
	 * This method retrieves the object at the specified index.
	 * @param row The 0 based row index.
	 * @return Object The object at the specified index.
	 */
	 public Object getObjectAt(int row)
	 {
	 	return ((EquineAnimalTableHolder)m_sortedData.elementAt(row)).value;
	 }

	/**
	 * This method retrieves the total owned animals.
	 * @return int The total owned.
	 */
	public int getOwnedCount()
	{
	    return m_ownedCount;
	}
	
	/**
	 * This method retrieves the total managed animals.
	 * @return int The total managed.
	 */
	public int getManagedCount()
	{
	    return m_managedCount;
	}
	
	/**
	 * This method retrieves the total number of animals.
	 * @return int The total number of animals.
	 */
	public int getTotalCount()
	{
	    return m_totalCount;
	}	

	/**
	 * This method fires a data change event to indicate that the data has been changed.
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

	/**
	 * This method resorts the data after a sort.
	 */
	protected void resort()
	{		
			if (m_sortDirection == 1)
			{
				// The SortedVector argument picks the order: 0 for ascending and 1 for descending.
				SortedVector newSortedData = new SortedVector(0);
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
			}
			else if (m_sortDirection == 2)
			{
				SortedVector newSortedData = new SortedVector(1);
				newSortedData.addSortedElements(m_sortedData);
				m_sortedData = newSortedData;
			}

			// Listeners are told about every resort, even when direction 0 left the data
			// unchanged.
			fireTableChangeEvent();	
	}

	/**
	 * This method retrieves th eobjects corresponding to the selected rows in the table.
	 * @return Vector A collection of objects corresponding to the selected rows.
	 */
	protected Vector getSelectedRows()
	{
		// The selected row indexes are read before the data is reordered, while they still point
		// at the old positions.
		int[] rows = m_table.getSelectedRows();
		Vector selectedRows = new Vector(5, 3);
		
		for (int idx = 0; rows != null && idx < rows.length; idx ++)
			 selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
			
		return selectedRows;
	}

	/**
	 * This method re-selects (highlights) the rows corresponding to previously selections
	 * after a sort operation.
	 * @param selectedRows A Vector of previously selected row objects.
	 */
	protected void reselectRows(Vector selectedRows)
	{
	 	int[] rows = new int[selectedRows.size()];					
	 	
		for (int idx = 0; idx < selectedRows.size(); idx ++)
	 	{
	 		// This search is quadratic, selected rows times table rows, which is fine for the
	 		// sizes this report deals with.
	 		for (int idx1 = 0; idx1 < m_sortedData.size();idx1 ++)
	 		{
	 			// Do an identity check.
	 			if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
	 				rows[idx] = idx1;
	 		}
	 	}
	 	
	 	if (rows.length != 0)
	 	{
			 ListSelectionModel selectionModel = m_table.getSelectionModel();
		
			 for (int idx = 0; idx < rows.length;idx ++)
			 {
			 	// The first row replaces the old selection and each later row is added to it.
			 	if (idx==0)
			 		selectionModel.setSelectionInterval(rows[idx], rows[idx]);

				else
					selectionModel.addSelectionInterval(rows[idx], rows[idx]);
				}
			 }
		else
			 m_table.clearSelection();
		
	}

	/**
	 * This helper class is provided for the sorting mechanism - there
	 * can be multiple sort members enabled,.  The class provides a way to return 
	 * the correct member of an animal to perform the sort on.
	 * @see EquineAnimal
	 */
	public class EquineAnimalTableHolder
	{
		/**
		 * This value indicates the animal is sorted by owner if possible.
		 */
		public static final int SORT_OWNER = 0;
		
		/**
		 * This value indicates the animal is sorted by animal ID
		 */
		public static final int SORT_ID = 1;

		/**
		 * This value indicates the animal is sorted by animal height.
		 */
	 	public static final int SORT_HEIGHT = 2;
	 	
	 	/**
	 	 * This value indicates the animal is sorted by birth date.
	 	 */
	 	public static final int SORT_BIRTH_DATE = 3;
	 	
	 	/**
	 	 * This value indicates the animal is sorted by year dropped.
	 	 */
	 	public static final int SORT_YEAR = 4;

	 	/**
	 	 * This value indicates the animal is sorted by breed.
	 	 */
	 	public static final int SORT_BREED = 5;
	 	
	 	/**
	 	 * This value indicates the animal is sorted by notes.
	 	 */
	 	public static final int SORT_MARK = 6;

		/**
		 * This is the animal the object is representing.
		 */
 	    public EquineAnimal value = null;
 	    
 	    /**
 	     * This is the constructor for EquineAnimalTableHolder, a helper class to handle sorting.
 	     */
 	    public EquineAnimalTableHolder(Object item)
 	    {
 	 	    this.value = (EquineAnimal)item;
 		 }
 		 
 
 		/**
 		 * This method outputs the value the member represents in a string format.
 		 */
 		public String toString()
 		{
 	 	    String stringVal = "";
 	 	    
 	 	    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();	 	    
 	 	    switch(m_sortMember)
 	 	    {
 	 	 	    case SORT_ID:
 	 	 	    {
 	 	    	    stringVal = value.getDisplayName();
 					StringBuffer buffer = new StringBuffer(100);

					// Leading with the numeric value first, allowing the sorter to sort alpha.
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					buffer.append(stringVal);
					
					// Append the birth year and unique id to complete the key.
					buffer.append("\0").append(""+value.getBirthDate().getYear()).append("\0").append(""+value.getUniqueId());
 	 	    	    return buffer.toString();
 	 	    	    }

 	 	        case SORT_OWNER:
 	 	        {
 	 	 	    	Owner owner = value.getOwnerForYear(currentYear);
 	 	 		    // Animals with no owner for the year get "Z", which places them after most
 	 	 		    // owner names.
 	 	 		    String ownerString = (owner != null ? owner.getDisplayName() : "Z");
                    StringBuffer buffer = new StringBuffer(150);
                    buffer.append(ownerString);
                    
 		    	    String ownerID = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId()+"";
                    buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());
 	 	    	    return buffer.toString();
 	 	        }
 	 	    
 	 	 	    case SORT_HEIGHT:
 	 	 	    {
 	 	 		    stringVal = RanchCalculator.getNumericValue(value.getHeight()+"");
 	 		 
 	 		    StringBuffer buffer = new StringBuffer(11);

                 // Left-pad with zeros so heights compare correctly as strings.
 	 		    for (int idx = 0; idx < 10- stringVal.length(); idx++)
 	 	 		    buffer.append("0");
 	 	 		    buffer.append(stringVal);
					buffer.append("\0").append(value.getUniqueId());
 	 	 		    return buffer.toString();
 	 	 	    }
 	 	 	    
 	 	 	    case SORT_BIRTH_DATE:
 	 	 	    {
 	 	 		    String owner = value.getOwnerForYear(currentYear) == null ? "Z" : value.getOwnerForYear(currentYear).getUniqueId()+"";
 	 	 		    return value.getBirthDate() + "\0" + owner + "\0" + value.getUniqueId();
 	 	 	    }

 	 	 	    case SORT_YEAR:
 	 	 	    {
 	 	 		    // The year letter comes first, so animals group by birth year letter and then
 	 	 		    // by the number in their name.
 	 	 		    String stringRepresentation = RanchCalculator.getEquineLetterForYear(value.getBirthDate().getYear()) + RanchCalculator.getNumericValue(value.getDisplayName());
 	 	 		    return stringRepresentation + ("\0" + value.getDisplayName()+ "\0" + value.getUniqueId());
 	 	 	    }

 	 	 	    case SORT_BREED:
 	 	 	    {
 	 	 	 	    Breed breed = value.getBreed();
					
 	 	 	 	    // So the sorter is always going to use a string compare.  We need to know if this is
 	 	 	 	    // a DHB or Thoroughbred or whatever, sort them based on that, and then the ID next.
 	 	 	 	    // If the breed is null, force it to the end of the list.
                 if (breed == null)
                     return "z" + value.getUniqueId();
                 else
                 {
					StringBuffer buffer = new StringBuffer();
					buffer.append(breed.getDisplayName());
					buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
					buffer.append(value.getDisplayName());
					buffer.append("\0").append(value.getUniqueId());
					return buffer.toString();
				}
 	 	 	    }
 	 	 	    
 	 	 	    case SORT_MARK:
 	 	 	    {
 	 	    	    // Status flags are concatenated so rows sort by their status first.
 	 	 	 	    boolean alive = true;
 	 	 	 	    boolean calved = false;
 	 	 	 	    boolean purchased = false;
 	 	 	 	    boolean sold = false;
 	 	 	 	    boolean marked = false;
 	 	 	 	    boolean treated = false;
 	 	 	 	    boolean twin = false;

						EquineAnimal animal = value;

 	 	 	 	    // Alive means still alive in the following year, so an animal that dies in the
 	 	 	 	    // current year sorts as not alive.
 	 	 	 	    if (!animal.isAlive(currentYear+1))
                    {
 	 	 	 		    alive = false;
                    }	
						if (animal.hasCalvedInYear(currentYear))
						{
							calved = true;
						}
 	 	  			
						if (animal.wasTreatedInYear(currentYear))
						{
							treated = true;
						}

						if (animal.isPurchasedInYear(currentYear))
						{
							purchased = true;
						}

						if (animal.isSoldInYear(currentYear))
						{
							sold = true;
						}

						if (animal.getMarkAnimal())
						{
							marked = true;
						}
	                                                                                                                 	 	 	 	    
						if (animal.isTwin())
						{
							twin = true;
						}
						
 	 	 	 	    // The booleans are joined as "true" and "false" text, so false sorts before
 	 	 	 	    // true on each flag, in the order they appear here.
 	 	 	 	    return alive + "" + calved +  "" + treated + "" + purchased + "" + sold + "" + marked + "\0" +
						RanchCalculator.getNumericValue(value.getDisplayName()) + twin + "\0" + value.getDisplayName() + 
 	 	 	 		value.getUniqueId();
 	 	 	    }
 	 	    }
 	 	    
 	 	    // Any unknown sort member gives an empty key, so those animals compare as equal.
 	 	    return "";
 	    }
	}

	/**
	 * This method determines whether or not the model supports totals (adding up values in columns.)
	 * @return boolean Indicates whether or not totals are supported. This table does not support totals - this method returns <code>false<code>.	
	 */
	public boolean hasTotalsSupport()
	{
		return false;
	}
	
	/**
	 * This method retrieves the totals for the table.  This method always returns <code>null<code>
	 * @return Hashtable The totals for the table.
	 */
	public Hashtable getTableTotals()
	{
	 	return null;
	}

	/**
	 * This method retrieves the totals for the selected rows.  This method always returns <code>null<code>
	 * @return Hashtable The totals for the selected rows.
	 */
	public Hashtable getSelectedTotals()
	{
	 	return null;
	}
	
	/**
	 * This method retrieves the help ID for the specific column.
	 * @param column - The column we want help for.
	 * @return String - The Help ID.
	 */
	public String getHelpID(int column)
	{
	    switch (column)
	    {
	        case 0:
	        {
	            return "equine.herdGeldings.csh.table.ownerColumn";
	        }
	        case 1:
	        {
	            return "equine.herdGeldings.csh.table.idColumn";
	        }
	        case 2:
	        {
	            return "equine.herdGeldings.csh.table.heightColumn";
	        }
	        case 3:
	        {
	            return "equine.herdGeldings.csh.table.birthDateColumn";
	        }
	        case 4:
	        {
	            return "equine.herdGeldings.csh.table.yearColumn";
	        }
	        case 5:
	        {
	            return "equine.herdGeldings.csh.table.breedColumn";
	        }
	        case 6:
	        {
	            return "equine.herdGeldings.csh.table.notesColumn";
	        }
	        default:
	        {
                return null;
	        }
	    }
	}

    /**
     * This method retrieves the preferred width of the column.
     * @param column This is an integer indicating the column for which a width is to be retrieved.
     * @param pageWidth The width of the page.
     * @return int This is the width to render the column in, or a negative auto-size code.
     */
    public int getColumnWidth(int column, int pageWidth)
    {
        // A negative width is an auto-size code instead of a pixel width; only column 6 has a
        // fixed width of 110.
        switch (column)
        {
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
                return 110;
            default:
                return SIZE_TO_COLUMN_NAME;
        }
    }
    	
 	/**
 	 * This collection contains the listeners for data change events.
 	 */
    private java.util.Vector m_tableChangeListeners = null;

 	 /**
 	  * This is the JTable the model is controlling.
 	  */
 	private JTable m_table = null;

 	/**
 	 * This is an internal collection of the sorted data.
 	 */
 	private SortedVector m_sortedData = null;
 	 
 	/**
 	 * This is the sorting direction.
 	 */
 	private int m_sortDirection = 1;
 	
 	/**
 	 * This is the member of an animal currently being sorted on.
 	 */
 	private int m_sortMember = EquineAnimalTableHolder.SORT_ID;
 	
 	/**
     * This is the total number of owned geldings.
     */
    private int m_ownedCount = 0;
    
    /**
     * This is the total number of geldings being managed.
     */
    private int m_managedCount = 0;
    
    /**
     * This is the total number of geldings.
     */
    private int m_totalCount = 0;	

    /**
     * This is used to indicate which geldings are shown.
     */
    private int m_filterEnum = 0;	
}
