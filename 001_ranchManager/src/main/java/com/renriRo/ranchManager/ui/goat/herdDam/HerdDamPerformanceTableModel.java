package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.AnimalPerformanceData;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
* This class represents the table model used to display the performance of herd dams.
**/
public class HerdDamPerformanceTableModel implements RanchManagerTableModel, PrintableTableModel 
{
  /**
   * Constructor for simple table
   */
  public HerdDamPerformanceTableModel(JTable table)
  {
    // Defaults to filter 2 (all managed dams in the herd for the year), with stockers left out and
    // kids kept.
    this(table, 2, false, true);
  }
  
  /**
  * Constructor for Animal Performance by HerdDam.
  * @param table the table which displays the data
  * @param filterEnum an <code>int</code> value
  * @param includeStockers a <code>boolean</code> value
  * @param includeKids a <code>boolean</code> value
  */
  public HerdDamPerformanceTableModel(JTable table, int filterEnum, boolean includeStockers, boolean includeKids)
  {
    // get the current year.
    RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // This must be set before the loading loop below, because filterAnimal reads it for every id.
    m_filterEnum = filterEnum;
    
    // set up table and model.
    m_table = table;
    m_tableChangeListeners = new Vector(5,3);

    // This is created here; populateInitialData clears and refills it rather than replacing it.
    m_sortedData = new SortedVector();
        
    // get the goat category from the data model.
    DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" );
    Vector data = new Vector(50,25);
   
    // add all of the goat animals in the category to the table.
    Enumeration ids = category.getEntityIds();
    JProgressBar progBar = RanchManagerApplication.getProgressBar();

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_LOADING_HERD_DAM_PERFORMANCE") );
    progBar.setValue(0);
    progBar.setMinimum(0);
    // The maximum counts every id in the category, including ids that filterAnimal later drops, so
    // the bar still reaches its end.
    progBar.setMaximum(category.getCount());
           
    int index = 1;
      
    // while there are animals
    while (ids.hasMoreElements())
    {
      String id = (String)ids.nextElement();
      // Filter stuff out here.
      if (!filterAnimal(id, includeStockers, includeKids))
      {
        GoatAnimal goat = (GoatAnimal)category.loadEntity( id );
        data.add(goat);
      }

      // The bar is only updated on every tenth id to keep repaints down. Because index starts at
      // 1, the values set are 10, 20, 30 and so on.
      if ((index % 10) == 0)
      {
        progBar.setValue(index++);
      }
      else
      {
        index++;
      }
    }
    
    // Rows are built only after every id has been filtered, so all holders are keyed under the
    // same sort member.
    populateInitialData(data);
    
    // clear the progress bar.
    progBar.setValue(0);
    RanchManagerApplication.setStatusText("");
  }

  /**
   * Returns true when the animal should be left out of the table, so restCond true means keep.
   * Filter 0 keeps active dams, 1 keeps dams that died or were sold in the year, and 2 keeps
   * managed dams in the herd. Any other filter value leaves restCond false, which drops every
   * animal. The entity is loaded here and loaded again by the constructor for the animals that
   * pass.
   */
  public boolean filterAnimal(String id, boolean includeStockers, boolean includeKids)
  {
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    Date today = new Date();
    today.initializeToToday();
    // The last day of the viewed year, used to ask who owned a sold dam at year end.
    Date endOfYear = new Date();
    endOfYear.setYear(currentYear);
    endOfYear.setMonth(12);
    endOfYear.setDay (31);

    DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory( "GoatAnimalCategory" );

    // The stocker test below reduces to "is a stocker and stockers are not included". The kid test
    // only drops non-adults when the viewed year is not after today's year.
    GoatAnimal goat = (GoatAnimal)category.loadEntity( id );
    boolean restCond = false;
    
    // if we are only displaying active herd dams.
    if (m_filterEnum == 0)
    {
      // if we are not active for the year...
      if (goat.getGender() != 1 ||

          !goat.isManagedForYear(currentYear) ||

          !goat.isInHeard(currentYear) || 

          ((goat.isStocker() || includeStockers) && !includeStockers) ||

          (goat.isSoldInYear(currentYear) && !goat.getOwnerForDate(endOfYear).isManaged()) ||

          goat.hasDiedInYear(currentYear) ||
        
          (!includeKids && !goat.isAdult(today) && currentYear <= today.getYear()))
      {
        // eliminate...
        restCond = false;
      }
      else
      {
        restCond = true;
      }
    }
    else if (m_filterEnum == 1)
    {
      // otherwise if we are only displaying dams which died or were sold this year.
      if (goat.getGender() != 1 ||

          (!goat.hasDiedInYear(currentYear) && !goat.isSoldInYear(currentYear)) ||

          ((goat.isStocker() || includeStockers) && !includeStockers) ||

          (!includeKids && !goat.isAdult(today) && currentYear <= today.getYear()))
      {
        // eliminate...
        restCond = false;
      }
      else
      {
        restCond = true;
      }
    }
    else if (m_filterEnum == 2)
    {
      // otherwise, display all managed dams in the herd for the year...
      // if we are not an active female for the year...
      if (goat.getGender() != 1 ||

          !goat.isManagedForYear(currentYear) ||

          !goat.isInHeard(currentYear) ||

          ((goat.isStocker() || includeStockers) && !includeStockers) ||

          (!includeKids && !goat.isAdult(today) && currentYear <= today.getYear()))
      {
        // eliminate...
        restCond = false;
      }
      else
      {
        restCond = true;
      }
    }
    
    // Inverts the keep flag into this method's "exclude" answer.
    if (restCond)
    {
      return false;
    }

    return true;
  }  
  
  /**
  * Method to add a table model listener to the internal listener list.
  * @param listener the new listener to add.
  **/
  public void addTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.addElement(listener);
  }
  
  /**
  * Method to remove a table model listener from the internal listener list.
  * @param listener the listener to remove.
  **/
  public void removeTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.removeElement(listener);
  }
  
  /**
  * Method to return the number of columns in the table.
  * @return the number of columns in the table.
  **/
  public int getColumnCount()
  {
    // Must stay in step with getColumnName, getHelpID, getColumnWidth and the holder's SORT_
    // constants, which all use indexes 0 to 7.
    return 8;
  }
  
  /**
  * Method to return the number of rows in the table.
  * @return the number of rows in the table.
  **/
  public int getRowCount()
  {
    return m_sortedData.size();
  }
  
  /**
  * Method to determine if the specified cell is editable.
  * @param rowIndex the row value to test for editability.
  * @param columnIndex the column value to test for editability.
  * @return false, this table is uneditable.
  **/
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return false;
  }
  
  /**
  * Method to get the column class at the specified column index.
  * @param columnIndex the index of the column to get the class for.
  * @return AnimalPerformanceData.
  **/
  public Class getColumnClass(int columnIndex)
  {
    return AnimalPerformanceData.class;
  }
  
  /**
  * Method to return the value at the specified cell position.
  * @param rowIndex - the row position.
  * @param columnIndex - the column position.
  **/
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Every column returns the same AnimalPerformanceData for the row, which matches
    // getColumnClass; the renderer has to choose the field by column.
    GoatAnimalPerformanceTableHolder holder = (GoatAnimalPerformanceTableHolder)(m_sortedData.elementAt(rowIndex));
    return holder.value;
  }

  /**
  * Method to return the name of the specified column.
  * @param columnIndex the index of the column to return.
  **/
  public String getColumnName(int columnIndex)
  {
    if (columnIndex == 0)
    {
      return UIConstants.loadString("S_OWNER_TITLE");
    }
    else if (columnIndex == 1)
    {
      return UIConstants.loadString("S_ID_LABEL");
    }
    else if (columnIndex == 2)
    {
      return UIConstants.loadString("S_TOTAL_PROFIT_LABEL");
    }
    else if (columnIndex == 3)
    {
      return UIConstants.loadString("S_AVG_PRICE_POUND_LABEL");
    }
    else if (columnIndex == 4)
    {
      return UIConstants.loadString("S_AVG_SALE_PRICEP_LABEL");
    }
    else if (columnIndex == 5)
    {
      return UIConstants.loadString("S_AVG_SALE_WEIGHT_LABEL");
    }
    else if (columnIndex == 6)
    {
      return UIConstants.loadString("S_CALVE_EASE_LABEL");
    }
    else if (columnIndex == 7)
    {
      return UIConstants.loadString("S_OFFSPRING_IN_HERD_LABEL");
    }

    // Returned for any index outside 0 to 7.
    return "-?-";
  }
  
  /**
  * Method to do all state and internal class set-up work which takes place when the table is initially constructed.
  * @param data the data to be displayed in the table.
  **/
  public void populateInitialData(Vector data)
  {
    // load the data...
    // get the current year.
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    
    if (m_sortedData != null)
    {
      m_sortedData.removeAllElements();
    }
    else
    {
      m_sortedData = new SortedVector(); 
    }
    
    // for each animal...
    for (int index = 0; index < data.size(); index++)
    {
      GoatAnimal goat = (GoatAnimal)(data.elementAt(index));
      // Performance is taken for the owner who managed the goat in the current year.
      GoatAnimalPerformanceTableHolder holder = new GoatAnimalPerformanceTableHolder(goat.getPerformanceData(goat.getManagedOwnerForYear(currentYear), currentYear));
      // Insertion position comes from the holder's toString under the current m_sortMember.
      m_sortedData.addSortedElement(holder);
    }
  }
  
  /**
  * Method to set the sort direction and resort if necessary.
  * @param direction the new sort direction (0 none, 1 ascending, 2 descending).
  **/
  public void setSortDirection(int direction)
  {
    Vector selectedRows;
    
    // Only a change of direction resorts and restores the selection.
    if (direction != m_sortDirection)
    {
      m_sortDirection = direction;
      
      switch (m_sortDirection)
      {
        case 0:
        {
          // do nothing.
          break;
        }
        case 1:
        {
          // save the selected rows, then resort and reset.
          selectedRows = getSelectedRows();
          resort();
          reselectRows(selectedRows);
          break;
        }
        case 2:
        {
          // save the selected rows, then resort, reverse the list and reset.
          selectedRows = getSelectedRows();
          resort();
          reselectRows(selectedRows);
          break;
        }
        default:
        {
          break;
        }
      }
    }
  }
  
  /**
  * Method to return the current sort direction.
  * @return the current sort direction.
  **/
  public int getSortDirection()
  {
    return m_sortDirection;
  }

  /**
  * Method used to set the column that the table will sort on when a sort operation is performed.
  * @param column String representation of the column the sort data should be set to.
  **/
  public void setSortingColumn(String column)
  {
    Vector selectedRows;
    
    // set the sort member to the appropriate field, based on column name, and resort.
    if ( getColumnName(0).equals(column) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_OWNER;
    }
    else if ( getColumnName(1).equals(column) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_ID;
    }
    else if ( getColumnName(2).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT;
    }
    else if ( getColumnName(3).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND;
    }
    else if ( getColumnName(4).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE;
    }
    else if ( getColumnName(5).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT;
    }
    else if ( getColumnName(6).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE;
    }
    else if ( getColumnName(7).equals( column ) )
    {
      m_sortMember = GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD;
    }

    // get the selected rows.
    selectedRows = getSelectedRows();
    
    // resort the table, then reset the selected rows.
    resort();
    reselectRows(selectedRows);
  }
  
  /**
  * Method used to get the string representation of the column the table will sort on when a sort operation is performed.
  * @return the current column that the table will sort on when a sort operation is performed.
  **/
  public String getSortingColumn()
  {
    if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_OWNER)
    {
      return getColumnName(0);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_ID)
    {
      return getColumnName(1);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_TOTAL_PROFIT)
    {
      return getColumnName(2);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_PRICE_POUND)
    {
      return getColumnName(3);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_PRICE)
    {
      return getColumnName(4);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_AVG_SALE_WEIGHT)
    {
      return getColumnName(5);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_CALVING_EASE)
    {
      return getColumnName(6);
    }
    else if (m_sortMember == GoatAnimalPerformanceTableHolder.SORT_OFFSPRING_IN_HERD)
    {
      return getColumnName(7);
    }
      
    // Falls back to the total profit column header for an unknown sort member.
    return getColumnName(2);
  }
  
  /**
  * Method to determine if the requested column is sortable.
  * @param column the column to query.
  * @return true if the column is sortable, otherwise false.
  **/
  public boolean isColumnSortable(String column)
  {
    return true;
  }
  
  /**
  * Method to determine if the table model is currently sorting.
  * @return true - if the model is currently sorting, otherwise, false.
  **/
  public boolean isSorting()
  {
    // Both 1 and 2 count as sorting; 0 means unsorted.
    if (m_sortDirection != 0)
    {
      return true;
    }
    
    return false;
  }
  
  /**
  * Method used to insert new objects into the table model.
  * @param newObject the new object to insert into the table.
  **/
  public void insertObject(Object newObject)
  {
    /* do nothing */
  }
  
  /**
  * Method used to index new values into the table model.
  * @param newValue the new value to be entered.
  * @param row the row in which to place the new value.
  * @param column the column in which to place the new value.
  **/
  public void setValueAt(Object newValue, int row, int column)
  {
    // do nothing...
  }

  /**
  * Method used to update objects in the table model.
  * @param updatedObject the new object to set into the table.
  **/
  public void updateObject(Object updatedObject)
  {
    /* do nothing */
  }
  
  /**
  * Method used to delete rows from the table model.
  * @param rows the rows to delete from the table.
  **/
  public void deleteRows(int[] rows)
  {
    /* do nothing */
  }
  
  /**
  * Method to return all items which have been added to the data set since the last data set change.
  * @return a vector of all items which have been added since the last RMTable model data set change.
  **/
  public Vector getNewItems()
  {
    return null;
  }
    
  /**
  * Method to return all items which have been deleted from the data set since the last data set change.
  * @return a vector of all items which have been deleted since the last RMTable model data set change.
  **/
  public Vector getDeletedItems()
  {
    return null;
  }
    
  /**
  * Method to return all items which have been updated from the data set since the last data set change.
  * @return a vector of all items which have been updated since the last RMTable model data set change.
  **/
  public Vector getUpdatedItems()
  {
    return null;
  }
  
  /**
  * Method to return all the items stored in the table.
  * @return a vector of all items stored in the table  model.
  **/
  public Vector getAllItems()
  {
    // The model is read-only, so this always reflects the rows built at construction.
    Vector toReturn = new Vector(m_sortedData.size() + 1);
    
    // fill the items in.
    for (int index = 0; index < m_sortedData.size(); index++)
    {
      toReturn.add(((GoatAnimalPerformanceTableHolder)m_sortedData.get(index)).value);
    }
    
    // return...
    return toReturn;
  }
  
  /**
  * Method used to retrieve the object at the specified row.
  * @param row the row of the object to get.
  * @return the object, for the given row position, in the table.
  **/
  public Object getObjectAt(int row)
  {
    return (((GoatAnimalPerformanceTableHolder)(m_sortedData.elementAt(row))).value);
  }
  
  /**
  * This method is used to get the table displayed in the correct order.
  * @return a vector of animals in the order they appear on the table.
  **/
  public Vector getOrderedAnimals()
  {
    Vector toReturn = new Vector(m_sortedData.size());

    for (int index = 0; index < m_sortedData.size(); index++)
    {
      toReturn.add(((GoatAnimalPerformanceTableHolder)(m_sortedData.elementAt(index))).value);
    }
    
    return toReturn;
  }
  
  /**
  * Accessor for m_ownedCount.
  * @return m_ownedCount.
  **/
  public int getOwnedCount()
  {
    return m_ownedCount;
  }

  /**
  * Accessor for m_managedCount.
  * @return m_managedCount.
  **/
  public int getManagedCount()
  {
    return m_managedCount;
  }

  /**
  * Accessor for m_totalCount.
  * @return m_totalCount.
  **/
  public int getTotalCount()
  {
    return m_totalCount;
  }
  
  /**
  * Method to notify registered listeners that a table event has occurred.
  **/
  protected void fireTableChangeEvent()
  {
    // call each listener...
    TableModelEvent tableModelEvent = new TableModelEvent(this);
    TableModelListener listener;
    
    for (int index = 0; index < m_tableChangeListeners.size(); index++)
    {
      listener = (TableModelListener)(m_tableChangeListeners.elementAt(index));
      listener.tableChanged(tableModelEvent);
    }
  }
      
  /**
  * Method used to resort the internal vector when the sort direction or member is changed.
  **/
  protected void resort()
  {
    // With direction 0 the order is kept, but listeners are still notified.
    if (m_sortDirection == 1)
    {
      // save the current sorted data, reinitialize the sorted data store and then call it's add
      // sorted method
      SortedVector tempVector = new SortedVector();
      tempVector.addSortedElements(m_sortedData);
      m_sortedData = tempVector;
    }
    else if (m_sortDirection == 2)
    {
      // save the current sorted data, reinitialize the sorted data store and then call it's add
      // sorted method
      SortedVector tempVector = new SortedVector();
      // Descending order is built by sorting ascending first and then copying in reverse.
      tempVector.addSortedElements(m_sortedData);
      m_sortedData = tempVector;
      
      // because we are sorted in an ascending order, we want to reverse it.
      int size = m_sortedData.size();
      tempVector = new SortedVector();
      for (int index = 0; index < size; index++)
      {
        // Plain add is used, not addSortedElement, so the reversed order is kept as it is.
        tempVector.add(m_sortedData.elementAt(size - index - 1));
      }
      m_sortedData = tempVector;
      tempVector = null;
    }
    
    // Fired after m_sortedData is swapped, so listeners read the new order.
    fireTableChangeEvent();
  }
  
  /**
  * Method used to get the selected rows after a table change event and store them away.
  * @return a vector containing references to the data objects of the data selected in the table.
  **/
  protected Vector getSelectedRows()
  {
    // this vector's size doesn't matter (this is just an estimation).
    Vector toReturn = new Vector(5, 3);
    int[] selectedRows;
    
    // get the selected rows from the table selection model.
    selectedRows = m_table.getSelectedRows();
    
    // now set all of the selected objects.
    for (int index = 0; selectedRows != null && index < selectedRows.length; index++)
    {
      // Stores the holders themselves, not row indexes, so they can be found after reordering.
      toReturn.addElement(m_sortedData.elementAt(selectedRows[index]));
    }
    
    // return the vector.
    return toReturn;
  }
  
  /**
  * Method to set the selected rows after a table sort has completed.
  * @param selectedRows the rows to set the selection in the table after the sort completes.
  **/
  protected void reselectRows(Vector selectedRows)
  {
    int[] rows = new int[selectedRows.size()];
    ListSelectionModel selModel;
    
    for (int index = 0; index < selectedRows.size(); index++)
    {
      for (int index2 = 0; index2 < m_sortedData.size(); index2++)
      {
        // Identity comparison works because resort moves the same holder objects into the new
        // vector. A holder that is not found leaves its slot at 0.
        if (selectedRows.elementAt(index) == m_sortedData.elementAt(index2))
        {
          rows[index] = index2;
        }
      }
    }
    
    // get the selection model and add the rows to be selected.
    if (rows.length != 0)
    {
      selModel = m_table.getSelectionModel();
    
      for (int index = 0; index < rows.length; index++)
      {         
        // The first call replaces any previous selection; later calls add to it.
        if (index == 0)
        {
          // set the initial selection interval.
          selModel.setSelectionInterval(rows[index], rows[index]);
        }
        else
        {
          // add the other selections.
          selModel.addSelectionInterval(rows[index], rows[index]);
        }
      }
    }
    else
    {
      // An empty saved selection clears the table selection.
      m_table.clearSelection();
    }
  }
  
  /**
  * +++++++++ Start class GoatAnimalPerformanceTableHolder
  **/
  public class GoatAnimalPerformanceTableHolder 
  {
    /**
    * Method to create a new performance table holder.
    **/
    public GoatAnimalPerformanceTableHolder(Object item)
    {
      value = (AnimalPerformanceData)item;
    }
    
    /**
    * Accessor used to get the object data as a sortable string for the current sort member.
    * @return a <code>String</code> value
    **/
    public String toString()
    {
      // get the current year.
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      String stringVal, yearString, ownerString;
      GoatAnimal animal = value.getAnimal();
      StringBuffer buf;
      int index;

      // The returned string is the sort key. Each key ends with the animal's unique id, so equal
      // values still give distinct keys.
      switch (m_sortMember)
      {
        case SORT_OWNER :
        {
          Owner owner = animal.getOwnerForYear(currentYear);
          
          if (owner != null)
          {
            ownerString = owner.getDisplayName();
          }
          else
          {
            // this puts animals without an owner at the end.
            ownerString = "Z";
          }

          buf = new StringBuffer(150);
          buf.append(ownerString);
          
          String ownerID = "Z";
          
          if (owner != null)
          {
            ownerID = owner.getUniqueId() + "";
          }
          
          stringVal = animal.getDisplayName();
          // Fields are joined with "\0", which sorts below printable characters, so a shorter
          // field sorts before a longer field with the same start.
          buf.append(RanchCalculator.getNumericValue(stringVal) + "\0" + stringVal + "\0" + ownerID + "\0" + animal.getUniqueId());
          stringVal = buf.toString();
          break;
        }
        
        case SORT_ID :
        {
          stringVal = animal.getDisplayName();
          
          buf = new StringBuffer(100);
          // This is so that IT will not throw off alphabetic sorting.
          buf.append(RanchCalculator.getNumericValue(animal.getDisplayName())).append("\0");
          buf.append(stringVal);
          buf.append("\0").append(animal.getBirthDate().getYear() + "").append("\0").append(animal.getUniqueId() + "" );
          stringVal = buf.toString();
          break;
        }
        
        case SORT_TOTAL_PROFIT :          
        {
          yearString = value.getTotalProfit() + "";
          buf = new StringBuffer();
          boolean negative = value.getTotalProfit() < 0;
          
          if (negative)
          {
            yearString = yearString.substring(1);
          }
          
          // Positive totals get 'z', zero totals get 'm' and negative totals get 'a', so
          // profitable dams sort after the rest.
          if (value.getTotalProfit() > 0)
          {
            buf.append('z');
          }
          else if (negative)
          {
            buf.append('a');
          }
          else
          {
            buf.append('m');
          }
          
          // Left-pads to 10 characters so that text order matches numeric order, for example 250
          // becomes "0000000250".
          for (index = 0; index < (10 - integerPartLength(yearString)); index++)
          {
            buf.append("0");
          }
          
          buf.append(yearString);
          
          // Negative totals store the digits of the magnitude as 9 minus each digit, so larger
          // losses sort first.
          if (negative)
          {
            for (index = 1; index < buf.length(); index++)
            {
              char c = buf.charAt(index);
              if (Character.isDigit(c))
              {
                buf.setCharAt(index, (char)('9' - c + '0'));
              }
            }
          }
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
              
        case SORT_AVG_PRICE_POUND :
        {
          yearString = (value.getAveragePricePerPound()) + "";
          buf = new StringBuffer();
    
          if (value.totalSaleWeightCount != 0)
          {
            for (index = 0; index < (10 - integerPartLength(yearString)); index++)
            {
              buf.append("0");
            }
    
            buf.append(yearString);
          }
          else
          {
            // A leading "\0" makes the no-data marker sort before every padded number.
            buf.append("\0" + UIConstants.loadString("S_NA_LABEL"));
          }
          
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
        
        case SORT_AVG_SALE_PRICE :
        {
          yearString = (value.getAverageSalePrice()) + "";
          buf = new StringBuffer();
    
          if (value.totalSalesCount != 0)
          {
            for (index = 0; index < (10 - integerPartLength(yearString)); index++)
            {
              buf.append("0");
            }
    
            buf.append(yearString);
          }
          else
          {
            buf.append("\0" + UIConstants.loadString("S_NA_LABEL"));
          }
          
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
        
        case SORT_AVG_SALE_WEIGHT :
        {
          yearString = (value.getAverageSaleWeight()) + "";
          buf = new StringBuffer();
    
          if (value.totalSaleWeightCount != 0)
          {
            for (index = 0; index < (10 - integerPartLength(yearString)); index++)
            {
              buf.append("0");
            }
    
            buf.append(yearString);
          }
          else
          {
            buf.append("\0" + UIConstants.loadString("S_NA_LABEL"));
          }
          
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
                        
        case SORT_CALVING_EASE :            
        {
          yearString = value.getPercentUnassisted() + "";
          buf = new StringBuffer();
          
          if (value.totalOffspring != 0)
          {
            // Pads to 4 characters, for example 75 becomes "0075".
            for (index = 0; index < (4 - integerPartLength(yearString)); index++)
            {
              buf.append("0");
            }
            
            buf.append(yearString);
          }
          else
          {
            buf.append("\0" + UIConstants.loadString("S_NA_LABEL"));
          }
          
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
              
        case SORT_OFFSPRING_IN_HERD :            
        {
          yearString = value.getOffsrpingInHerd() + "";
          buf = new StringBuffer();
          
          if (value.totalOffspring != 0)
          {
            for (index = 0; index < (4 - integerPartLength(yearString)); index++)
            {
              buf.append("0");
            }
            
            buf.append(yearString);
          }
          else
          {
            buf.append("\0" + UIConstants.loadString("S_NA_LABEL"));
          }
          
          stringVal = buf.toString() + "\0" + animal.getUniqueId();
          break;
        }
        
        default  :  
        {
          // An unknown sort member gives every row the same key.
          stringVal = "";
        }
      }

      return (stringVal);
    }
    
    /* 
    * Instance variables for a given row in the table.
    */
    public AnimalPerformanceData value = null;
    
    /**
    * Sort constant used to indicate that the table should sort on owner.
    */
    public static final int SORT_OWNER = 0;
    
    /**
    * Sort constant used to indicate that the table should sort on ID.
    */
    public static final int SORT_ID = 1;
    
    /**
    * Sort constant used to indicate that the table should sort on total profit.
    */
    public static final int SORT_TOTAL_PROFIT = 2;
        
    /**
    * Sort constant used to indicate that the table should sort on average price per pound.
    */
    public static final int SORT_AVG_PRICE_POUND = 3;
    
    /**
    * Sort constant used to indicate that the table should sort on average sale price.
    */
    public static final int SORT_AVG_SALE_PRICE = 4;
    
    /**
    * Sort constant used to indicate that the table should sort on average sale weight.
    */
    public static final int SORT_AVG_SALE_WEIGHT = 5;
        
    /**
    * Sort constant used to indicate that the table should sort on calving ease.
    */
    public static final int SORT_CALVING_EASE = 6;
      
    /**
    * Sort constant used to indicate that the table should sort on offspring in herd.
    */
    public static final int SORT_OFFSPRING_IN_HERD = 7;
  }
  
  /**
  * ++++++++++ End class GoatAnimalPerformanceTableHolder
  **/

  /** the registered table model listeners. */
  private Vector m_tableChangeListeners = null;
  
  /** the store of "sorted" data. */
  private SortedVector m_sortedData = null;

  /** the table which displays the data. */
  private JTable m_table = null;
  
  /** the current sort direction. */
  private int m_sortDirection = 1;
  
  /** the current sorting column. */
  private int m_sortMember = GoatAnimalPerformanceTableHolder.SORT_ID;
  
  /** the number of owned animals. */
  private int m_ownedCount = 0;
  
  /** the number of managed animals. */
  private int m_managedCount = 0;
  
  /** the number of total animals. */
  private int m_totalCount = 0;
  
  /**
   * Read by filterAnimal; the constructor overwrites it.
   */
  private int m_filterEnum = 2;

  /**
   * Totals are not supported by this table model.
   */
  public Hashtable getTableTotals()
  {
    return null;
  }

  public Hashtable getSelectedTotals()
  {
    return null;
  }

  public boolean hasTotalsSupport()
  {
    return false;
  }

  public String getHelpID(int col)
  {
    switch(col)
    {
      case(0):
        return "goat.herdDams.csh.perftable.ownerColumn";
      case(1):
        return "goat.herdDams.csh.perftable.idColumn";
      case(2):
        return "goat.herdDams.csh.perftable.profitColumn";
      case(3):
        return "goat.herdDams.csh.perftable.avgPricePerPoundColumn";
      case(4):
        return "goat.herdDams.csh.perftable.avgSalePriceColumn";
      case(5):
        return "goat.herdDams.csh.perftable.avgSaleWeightColumn";
      case(6):
        return "goat.herdDams.csh.perftable.calvingEaseColumn";
      case(7):
        return "goat.herdDams.csh.perftable.offspringInHerdColumn";
      default:
        return null;
    }
  }
  
  public int getColumnWidth(int col, int pageWidth)
  {
    switch (col)
    {
      case(0):
        return SHARE_REMAINING_WIDTH;
      case(1):
        return SHARE_REMAINING_WIDTH;
      case(2):
        return SIZE_TO_COLUMN_NAME;
      case(3):
        return SIZE_TO_COLUMN_NAME;
      case(4):
        return SIZE_TO_COLUMN_NAME;
      case(5):
        return SIZE_TO_COLUMN_NAME;
      case(6):
        return SIZE_TO_COLUMN_NAME;
      case(7):
        return SIZE_TO_COLUMN_NAME;
      default:
        return SIZE_TO_COLUMN_NAME;
    }
  }

  /** The number of characters before the decimal point, or the whole length without one. */
  private static int integerPartLength(String value)
  {
    return (value.indexOf('.') < 0 ? value.length() : value.indexOf('.'));
  }
}
