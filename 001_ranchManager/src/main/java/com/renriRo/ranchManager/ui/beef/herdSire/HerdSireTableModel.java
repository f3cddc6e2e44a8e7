package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
 * A TableModel containing a list of all herd sires.
 * 
 */
public class HerdSireTableModel implements RanchManagerTableModel, PrintableTableModel 
{

  /**
   * Creates a table model listing the current herd sires, excluding stockers.
   * 
   * @param table The table associated with this model.
   */
  public HerdSireTableModel(final JTable table)
  {
    this(table,0,false);
  }
  
  /**
   * Creates a table model listing the herd sires that match the given filter.
   * 
   * @param table The table associated with this model.
   * @param filterEnum The filter: 0 for sires in the herd, 1 for sires that died or were sold,
   * 2 for all sires in the herd.
   * @param showStockers Whether stockers are included.
   */
  public HerdSireTableModel(final JTable table, final int filterEnum, boolean showStockers)
  {
    m_filterEnum = filterEnum;
    
    JProgressBar model = RanchManagerApplication.getProgressBar();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_HERD_SIRES"));
    
    // The table is kept so that selected rows can be found before a resort and selected again
    // after it.
    m_table = table; // We need this to keep selections while re-sorting.
    m_tableChangeListeners = new Vector(5,3);
    m_sortedData = new SortedVector();
    DataCategory cat = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    Vector vector = new Vector(50,25);
    Enumeration e = cat.getEntityIds();
    // The year is read once here, so the filter and counts reflect the year current when the model
    // was built.
    int year = RanchManagerApplication.getApplicationFrame().getCurrentYear(); // Need this for most of the selector criteria
    // 31 December of the current year is the date whose owner decides whether a sire sold this
    // year still belongs in filter 0.
    Date selectedYear = new Date();
    selectedYear.setYear(year);
    selectedYear.setMonth(12);
    selectedYear.setDay(31);
    String id;
    BeefAnimal bullOrCow;
    int run = 1;
    
    model.setValue(0);
    model.setMinimum(0);
    // The bar's range is the whole category count, not just the matching animals, because every
    // entity is loaded and tested.
    model.setMaximum(cat.getCount());
    
    while(e.hasMoreElements())
    {
      id = (String)e.nextElement();
      bullOrCow = (BeefAnimal)cat.loadEntity(id);
      
      if(m_filterEnum == 0)
      {  
        // A sire here is gender 0, managed and in the herd this year, neither born nor dead this
        // year; a sire sold this year stays only if its owner at 31 December is managed.
        if(bullOrCow.getGender() == 0 &&
           bullOrCow.isManagedForYear(year) &&
           bullOrCow.isInHeard(year) &&
           ((!showStockers && !bullOrCow.isStocker()) || showStockers) &&
           ( !bullOrCow.isSoldInYear(year) || (bullOrCow.isSoldInYear(year) && bullOrCow.getOwnerForDate(selectedYear).isManaged())) &&
           !bullOrCow.isBornInYear(year) &&
           !bullOrCow.hasDiedInYear(year))
        {
          vector.add(bullOrCow);
          // An owner whose unique id is "0" counts as owned; a missing owner or any other id
          // counts as managed, so owned plus managed always equals the total.
          if(bullOrCow.getOwnerForYear(year) != null &&
             bullOrCow.getOwnerForYear(year).getUniqueId().equals("0"))
            m_ownedCount++;
          else
            m_managedCount++;
          m_totalCount++;
        }
      }
      else if(m_filterEnum == 1)
      {
        // Sires that died or were sold during the year.
        if(bullOrCow.getGender() == 0 &&
           bullOrCow.isManagedForYear(year) &&
          (bullOrCow.hasDiedInYear(year) || bullOrCow.isSoldInYear(year)) &&
           !bullOrCow.isBornInYear(year) &&
           ((!showStockers && !bullOrCow.isStocker()) || showStockers))
        {
          vector.add(bullOrCow);
          if(bullOrCow.getOwnerForYear(year) != null &&
             bullOrCow.getOwnerForYear(year).getUniqueId().equals("0"))
            m_ownedCount++;
          else
            m_managedCount++;
          m_totalCount++;
        }
      }
      else if(m_filterEnum == 2)
      {
        if(bullOrCow.getGender() == 0 &&
           bullOrCow.isManagedForYear(year) &&
           bullOrCow.isInHeard(year) &&
           !bullOrCow.isBornInYear(year) &&
           ((!showStockers && !bullOrCow.isStocker()) || showStockers))
        {
          vector.add(bullOrCow);
          if(bullOrCow.getOwnerForYear(year) != null &&
             bullOrCow.getOwnerForYear(year).getUniqueId().equals("0"))
            m_ownedCount++;
          else
            m_managedCount++;
          m_totalCount++;
        }
      }
      
      // The bar is moved only every tenth animal to limit repainting; run still counts each
      // animal.
      if(run % 10 == 0)
        model.setValue(run++);
      else
        run++;
    }
    // The counts above are final here; populateInitialData builds rows but does not change them.
    populateInitialData(vector);
    // The bar is reset to zero and the status text cleared once loading ends.
    model.setValue(0);
    RanchManagerApplication.setStatusText("");
  }
  
  
  /////////////////////////////////////////////////////////
  //                 TableModel methods                  //
  /////////////////////////////////////////////////////////

  /**
   * Adds a TableModelListener
   * 
   * @param tl The listener to add.
   */
  public void addTableModelListener(final TableModelListener tl)
  {
    m_tableChangeListeners.addElement(tl);
  }
      
  /**
   * Removes a TableModelListener
   * 
   * @param tl The listener to remove.
   */
  public void removeTableModelListener(final TableModelListener tl)
  {
    m_tableChangeListeners.removeElement(tl);
  }
  
  /**
   * Gets the number of data columns in the table.
   * 
   * @return The number of columns.
   */
  public int getColumnCount()
  {
    return 7;
  }
  
  /**
   * Gets the number of rows in the table.
   * 
   * @return The number of data rows (does not include header)
   */
  public int getRowCount()
  {
    return m_sortedData.size();
  }
  
  /**
   * Returns whether the cell at the row/column is editable.  All cells in this
   * table are NOT editable.
   * 
   * @param row The row to examine.
   * @param column The column to examine.
   * @return False.
   */
  public boolean isCellEditable(int row, int column)
  {
    return false;
  }
  
  /**
   * Gets the class of the data object in a column.
   * 
   * @param column The column to examine.
   * 
   * @return The class of objects in that column (always BeefAnimal).
   */
  public Class getColumnClass(int column)
  {
    return BeefAnimal.class;
  }
  
  /**
   * Gets the value of the cell specified by <i>row</i> and <i>column</i>.
   * 
   * @param row The desired row.
   * @param column The desired column.
   * 
   * @return The object specified by the given <i>row</i> and <i>column</i>, expressed
   * as a BeefAnimal.
   */
  public Object getValueAt(int row, int column)
  {
    BeefAnimalTableHolder holder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
    
    return holder.value;
  }
    
  /**
   * This method is an unsupported method as the table is non-editable.
   * 
   * @param object What to replace the old value with.
   * @param row The desired row.
   * @param column The desired column.
   */
  public void setValueAt(Object object, int row, int column)
  {
    return; // Table not editable with setValueAt().
  }
  
  
  /////////////////////////////////////////////////////////
  //           RanchManagerTableModel methods            //
  /////////////////////////////////////////////////////////
  

  /**
   * Sets the sort direction of the table.
   * 
   * @param sortType 0 for no sorting, 1 or 2 for the two sort directions.
   */
  public void setSortDirection(int sortType)
  {
    // Asking for the current direction again skips the resort and keeps the present order and
    // selection.
    if(sortType == m_sortDirection)
      return; // Sorting in same direction, do nothing.
    m_sortDirection = sortType;
    switch(m_sortDirection)
    {
      case 0:
      {
        break;
      }
      
      case 1:
      {
        // Selected holders are captured before resort because row indexes change once the order
        // changes.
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
      
      default:
      {
        break;
      }
    }
  }
  
  /**
   * Gets the sort direction of the table.
   * 
   * @return 0 for no sorting, 1 or 2 for the two sort directions.
   */
  public int getSortDirection()
  {
    return m_sortDirection;
  }
  
  /**
   * Sets which column is the sorting column.
   * 
   * @param column The name of the column to sort on.
   */
  public void setSortingColumn(String column)
  {
    // The column name is matched against the localized header, so the caller must pass the same
    // text getColumnName returns; an unmatched name leaves the sort member as it was but still
    // resorts.
    if(getColumnName(0).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
    
    else if(getColumnName(1).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_ID;
    
    else if(getColumnName(2).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
    
    else if(getColumnName(3).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
    
    else if(getColumnName(4).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
    
    else if(getColumnName(5).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_BREED;
    
    else if(getColumnName(6).equals(column))
      m_sortMember = BeefAnimalTableHolder.SORT_MARK;
    
    Vector selectedRows = getSelectedRows();
    
    resort();
    reselectRows(selectedRows);
  }
  
  /**
   * Gets the name of the column the table is sorted on.
   * 
   * @return The name of the sorting column.
   */
  public String getSortingColumn()
  {
    if(m_sortMember == BeefAnimalTableHolder.SORT_OWNER)
      return getColumnName(0);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_ID)
      return getColumnName(1);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_WEIGHT)
      return getColumnName(2);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BIRTH_DATE)
      return getColumnName(3);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_YEAR)
      return getColumnName(4);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_BREED)
      return getColumnName(5);
    else if(m_sortMember == BeefAnimalTableHolder.SORT_MARK)
      return getColumnName(6);
    else
      return getColumnName(1);
  }
  
  /**
   * Determines if a column can be sorted on.  All columns are sortable.
   * 
   * @param column The name of the column.
   * @return True.
   */
  public boolean isColumnSortable(String column)
  {
    return true;
  }
  
  /**
   * Determines if the table is currently being sorted.
   */
  public boolean isSorting()
  {
    if(m_sortDirection != 0)
      return true;
    return false;
  }
  
  
  /**
   * Gets the name of the column at the specified <i>column</i> index.
   * 
   * @return The localized column name at the given index.
   */
  public String getColumnName(int column)
  {
    if(column == 0)
      return UIConstants.loadString("S_OWNER_TITLE");
    else if(column == 1)
      return UIConstants.loadString("S_ID_LABEL");
    else if(column == 2)
      return UIConstants.loadString("S_BIRTH_WEIGHT_HEADER");
    else if(column == 3)
      return UIConstants.loadString("S_BIRTH_DATE_LABEL");
    else if(column == 4)
      return UIConstants.loadString("S_YEAR_LABEL");
    else if(column == 5)
      return UIConstants.loadString("S_BREED_LABEL");
    else if(column == 6)
      return UIConstants.loadString("S_MARK_LABEL");
    else
      return "-?-";
  }
  
  /**
   * Gets the column width for a specific column.
   * 
   * A positive number indicates the exact column width in points.
   * A zero indicates default width.
   * A negative number indicates the column width should be computed as: pageWidth / | columnWidth | 
   * 
   *  @param pageWidth The number of points across the page the table can span.
   * 
   *  @return The column width for the specified <i>column</i>.  See description for
   *  computing values.
   */
  public int getColumnWidth(int column, int pageWidth)
  {
    switch(column)
    {
      case 0:
      {
        // Negative widths divide the page width, e.g. with a 600 point page -1 gives 600 and -2
        // gives 300.
        return SHARE_REMAINING_WIDTH;
      }
      
      case 1:
      {
        return SHARE_REMAINING_WIDTH;
      }
      
      case 2:
      {
        return SIZE_TO_COLUMN_NAME;
      }
      
      case 3:
      {
        return SIZE_TO_COLUMN_NAME;
      }
      
      case 4:
      {
        return SIZE_TO_COLUMN_NAME;
      }
      
      case 5:
      {
        return SHARE_REMAINING_WIDTH;
      }
      
      case 6:
      {
        // The mark column uses a fixed width of 110 points regardless of page width.
        return 110;
      }
      
      default:
      {
        return SIZE_TO_COLUMN_NAME;
      }
    }
  }
  

  /**
   * Populates the entire table with the given <i>data</i>.  Generally only
   * used by the constructor if existing data exists.
   * 
   * @param data The data to populate the table with.
   */
  public void populateInitialData(Vector data)
  {
    // Reusing the existing vector keeps its sort order; a new one is made only if none exists yet.
    if(m_sortedData != null)
      m_sortedData.removeAllElements();
    else
      m_sortedData = new SortedVector();
    for(int i = 0; i < data.size(); i++)
    {
      BeefAnimal animal = (BeefAnimal)data.elementAt(i);
      BeefAnimalTableHolder holder = new BeefAnimalTableHolder(animal);
      // Each animal is wrapped so the vector can order it by the holder's key.
      m_sortedData.addSortedElement(holder);
    }
  }
  
  /**
   * Inserting objects is not supported by this table; does nothing.
   * 
   * @param object The object to insert into the table.
   */
  public void insertObject(Object object)
  {
    // We cannot insert into this list.
  }
  
  /**
   * Updating objects is not supported by this table; does nothing.
   * 
   * @param object The object to update.
   */
  public void updateObject(Object object)
  {
    // We cannot update this list.
    return;
  }
  
  /**
   * Deleting rows is not supported by this table; does nothing.
   * 
   * @param rows The rows to delete.
   */
  public void deleteRows(int[] rows)
  {
    return;  // Cannot delete herdsires.
  }
  
  /**
   * Gets a list of new items.
   * 
   * @return Always null, as this table has no new items.
   */
  public Vector getNewItems()
  {
    return null; // No new items
  }

  /**
   * Gets a list of deleted items.
   * 
   * @return Always null, as this table has no deleted items.
   */
  public Vector getDeletedItems()
  {
    return null; // No deleted items
  }

  /**
   * Gets a list of updated items.
   * 
   * @return Always null, as this table has no updated items.
   */
  public Vector getUpdatedItems()
  {
    return null; // No updated items
  }
 

  /**
   * REQUIREMENT FOR PrintableTableModel
   */
  public Vector getAllItems()
  {
    // The returned list holds the animals in current display order for printing.
    Vector animals = new Vector(m_sortedData.size()+1);
    for(int i = 0; i< m_sortedData.size();i++)
      animals.add(((BeefAnimalTableHolder)m_sortedData.get(i)).value);
    return animals;
  }
  
  /**
   * Gets the object at the desired row.
   * 
   * @param row The row to retrieve the object from.
   * 
   * @return The object at the desired row.
   */
  public Object getObjectAt(int row)
  {
    BeefAnimalTableHolder holder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
 
    return holder.value;
  }
  
  
  // Misc
  
  /**
   * Gets the number of owned cattle being represented by the table.
   * 
   * @return The number of owned animals represented by the table.
   */
  public int getOwnedCount()
  {
    return m_ownedCount;
  }
  
  /**
   * Gets the number of managed (non-owned) cattle represented by the table.
   * 
   * @return The number of managed animals represented by the table.
   */
  public int getManagedCount()
  {
    return m_managedCount;
  }
  
  /**
   * Gets the total number of cattle (managed and owned) represented by the table.
   * 
   * @return The total number of animals represented by the table.
   */
  public int getTotalCount()
  {
    return m_totalCount;
  }
  
  
  /////////////////////////////////////////////////////////
  //              Helper/Support Methods                 //
  /////////////////////////////////////////////////////////
  
  /**
   * Fires the event to everyone that needs to know 
   * the table has changed.
   */
  protected void fireTableChangeEvent()
  {
    TableModelEvent tme = new TableModelEvent(this);
    
    // Listeners are called in the order they were added, with one event covering the whole table.
    for(int i = 0; i < m_tableChangeListeners.size(); i++)
    {
      TableModelListener tl = (TableModelListener)m_tableChangeListeners.elementAt(i);
      
      tl.tableChanged(tme);
    }
  }
  
  
  /**
   * Re-sorts the table.
   */
  protected void resort()
  {
    if(m_sortDirection == 1)
    {
      // SortedVector(0) and SortedVector(1) are the two orderings used for directions 1 and 2;
      // each holder's toString() gives its key, so re-adding every element into a fresh vector
      // rebuilds the order for the current m_sortMember.
      SortedVector vect = new SortedVector(0);
      vect.addSortedElements(m_sortedData);
      m_sortedData = vect;
    }
    else if(m_sortDirection == 2)
    {
      SortedVector vect = new SortedVector(1);
      vect.addSortedElements(m_sortedData);
      m_sortedData = vect;
    }
    // Listeners are told after m_sortedData has been swapped, so a table repainting in response
    // reads rows in the new order.
    fireTableChangeEvent();
  }
  
  /**
   * Gets a vector of the user-selected rows.
   * 
   * @return A vector of the selected rows as BeefAnimalTableHolder objects.
   */
  protected Vector getSelectedRows()
  {
    int[] selected = m_table.getSelectedRows();
    Vector selectedRows = new Vector(5,3);
    
    for(int i = 0; selected != null && i < selected.length; i++)
    {
      // Selected view indexes are used directly as indexes into m_sortedData.
      selectedRows.addElement(m_sortedData.elementAt(selected[i]));
    }
    return selectedRows;
  }
  
  /**
   * Re-selects the rows corresponding to the items in the passed vector.
   * 
   * @param selectedItems A vector of BeefAnimalTableHolder items to re-select.
   */
  protected void reselectRows(Vector selectedItems)
  {
    int[] rows = new int[selectedItems.size()];
    
    for(int i = 0; i < selectedItems.size(); i++)
    {
      for(int j = 0; j < m_sortedData.size(); j++)
      {
        // Holders are matched by identity, which works because resort moves the same holder
        // objects into the new vector.
        if(selectedItems.elementAt(i) == m_sortedData.elementAt(j))
          rows[i] = j;
      }
    }
    
    // An empty capture clears the selection instead of leaving stale rows selected.
    if(rows.length != 0)
    {
      // The first row replaces the selection, the rest are added to it.
      ListSelectionModel model = m_table.getSelectionModel();
      
      for(int i = 0; i < rows.length; i++)
      {
        if(i == 0)
          model.setSelectionInterval(rows[i],rows[i]);
        else
          model.addSelectionInterval(rows[i],rows[i]);
      }
    }
    else
      m_table.clearSelection();
  }

  
  ///////////////////////////////////////////////////
  //                Data Members                   //
  ///////////////////////////////////////////////////

  /** The list of TableModelListeners listening to this table */
  private Vector m_tableChangeListeners = null;
 
  /** The table that this table model represents */
  private JTable m_table = null;
  
  /** The main vector of data */
  private SortedVector m_sortedData = null;

  /** The sorting direction of the table */
  private int m_sortDirection = 2;
  
  /** Which item the table is sorted on */
  private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
  
  /** The number of owned animals represented by the table */
  private int m_ownedCount = 0;
  
  /** The number of managed animals represented by the table */
  private int m_managedCount = 0;
  
  /** The total number of animals represented by the table */
  private int m_totalCount = 0;

  /**
   * 0 selects sires in the herd, 1 sires that died or were sold, 2 all sires in the herd; any
   * other value lists nothing.
   */
  private int m_filterEnum = 0;
  
  /**
   *  A class to hold a BeefAnimal for reference by the
   *  SortedVector.  The sort key is built based
   *  on what member of the BeefAnimal we are sorting on...
   */
  public class BeefAnimalTableHolder
  {
    public static final int SORT_OWNER        = 0;
    public static final int SORT_ID           = 1;
    public static final int SORT_BIRTH_WEIGHT = 2;
    public static final int SORT_BIRTH_DATE   = 3;
    public static final int SORT_YEAR         = 4;
    public static final int SORT_BREED        = 5;
    public static final int SORT_MARK         = 6;
    
    public BeefAnimalTableHolder(Object obj)
    {
      // The cast fails at once with a ClassCastException if anything other than a BeefAnimal is
      // passed.
      value = (BeefAnimal)obj;
    }
    
    /**
     * Overriden to provide the sort key for the current sorting member.
     */
    public String toString()
    {
      // The key depends on the application's current year at the time it is built, so changing
      // that year changes owner, mark and other keys on the next resort.
      int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      
      // m_sortMember is the outer model's field, which is why this is an inner class: one change
      // of sort column changes the key of every holder at once.
      switch(m_sortMember)
      {
        case SORT_OWNER:
        {
          Owner owner = value.getOwnerForYear(year);
          // "Z" stands in for a missing owner so that these rows sort after named owners, as long
          // as names sort before "Z".
          String val = (owner != null)?owner.getDisplayName():"Z"; // Sorts the NULL owners to the bottom
          StringBuffer buff = new StringBuffer(150);
          
          buff.append(val);
          
          String tag = (value.getOwnerForYear(year) == null)
                  ?"Z" // Sorts the NULL owners to the bottom
                  :value.getOwnerForYear(year).getUniqueId() + "";
                  
          // Animals with the same owner are further ordered by id, owner id and unique id.
          buff.append(RanchCalculator.getNumericValue(value.getDisplayName()) + (char)0x00 +
                      value.getDisplayName() + (char)0x00 +
                      tag + (char)0x00 +
                      value.getUniqueId()); // Unique tag to total isolation
          return buff.toString();
        }
        
        case SORT_ID:
        {
          // Identification numbers - alphanumerics but look like numerics
          // Need to be sorted just like numbers
          String val = value.getDisplayName();
          StringBuffer buff = new StringBuffer(100);

          // The numeric part of the display name leads the key so that ids which look like numbers
          // group by that value before the full name breaks ties.
          buff.append(RanchCalculator.getNumericValue(value.getDisplayName())).append((char)0x00);
          buff.append(val);
          // Birth year and unique id follow, so equal display names still give distinct keys.
          buff.append((char)0x00).append(value.getBirthDate().getYear()+"").append((char)0x00).append(value.getUniqueId() +"");
          
          return buff.toString();  
        }
          
        case SORT_BIRTH_WEIGHT:
        {
          String val = RanchCalculator.getNumericValue(value.getBirthWeight() + "");

          StringBuffer buff = new StringBuffer(11);

          // Left-padding with zeros to ten characters makes string order match numeric order, e.g.
          // "450" becomes "0000000450" and sorts before "0000001200"; a value already ten or more
          // characters long gets no padding.
          for(int i = 0; i < (10 - val.length()); i++)
          {
            buff.append("0");
          }
          buff.append(val);
          
          return buff.toString() + (char)0x00 + value.getUniqueId();
        }
        
        case SORT_BIRTH_DATE:
        {
          String tag = (value.getOwnerForYear(year) == null)
                  ?"Z" : value.getOwnerForYear(year).getUniqueId() + "";
          
          // The birth date's string form leads the key; the owner tag and unique id only separate
          // animals born on the same date.
          return value.getBirthDate() + "\0" + tag + (char)0x00 + value.getUniqueId();
        }
          
        case SORT_YEAR:
        {
         // The cattle letter for the birth year leads, so animals group by year letter, then by
         // the numeric part of the id.
         return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear()) +
                    RanchCalculator.getNumericValue(value.getDisplayName()) + (char)0x00 +
                    value.getDisplayName()  + (char)0x00 +
                    value.getUniqueId();

        }
          
        case SORT_BREED:
        {
          Breed breed = value.getBreed();
          if(breed == null)
            return "z" + value.getUniqueId(); // Animals without a breed sort last
          else
            return breed.getDisplayName() + RanchCalculator.getNumericValue(value.getDisplayName()) + (char)0x00 +
                   value.getDisplayName()  + (char)0x00 +
                   value.getUniqueId();

        }
          
        case SORT_MARK: {
          // Sort selector for mark animals... the status flags come first.
          // The last bit is just for uniqueness and to keep the table "sticky".
          boolean isAlive = true;
          boolean calved = false;
          boolean purchased = false;
          boolean sold = false;
          boolean mark = false;
          boolean treated = false;
          boolean twin = false;
          
          BeefAnimal animal = value;

          // Alive into next year
          if(!animal.isAlive(year+1))
            isAlive = false;

          // Calved
          if(animal.hasCalvedInYear(year))
            calved = true;

          // Treated
          if(animal.wasTreatedInYear(year))
            treated = true;
          
          // Purchased
          if(animal.isPurchasedInYear(year))
            purchased = true;

          // Sold
          if(animal.isSoldInYear(year))
            sold = true;

          // Marked
          if(animal.getMarkAnimal())
            mark = true;

          if(animal.isTwin())
            twin = true;

          // Status flags are written as "true"/"false" text and "false" sorts before "true", so in
          // ascending order, e.g., animals not alive next year come first; the flag order fixes
          // which status outranks the others.
          return isAlive + "" + calved + "" + treated + "" + purchased + "" + sold + "" + mark + "" + (char)0x00 +  // All statii
                 RanchCalculator.getNumericValue(value.getDisplayName()) + twin + (char)0x00 +  // Animal name and twin yes/no
                 value.getDisplayName() + "" +   // No sorting necessary
                 value.getUniqueId();   // Unique ID
        }

        // Unknown sorting member
        default:
        {
          // An unknown sort member gives every row the same empty key, leaving their order to the
          // vector.
          return "";
        }
        
      }
    }
    
    /**
     * The wrapped animal; getValueAt, getObjectAt and getAllItems return it directly.
     */
    public BeefAnimal value = null;
  }


  /**
   * REQUIRED METHOD FOR PrintableTableModel
   */
  public boolean hasTotalsSupport()
  {
    return false;
  }
  
  
  /**
   * REQUIRED METHOD FOR PrintableTableModel
   */
  public Hashtable getTableTotals()
  {
    return null;
    
  }
  
  
  /**
   * REQUIRED METHOD FOR PrintableTableModel
   */
  public Hashtable getSelectedTotals()
  {
    return null;
  }


  /**
   * Gets the help id for the given column.
   * 
   * @param column The column index.
   * @return The help id, or null for an unknown column.
   */
  public String getHelpID(int column)
  {
    switch(column)
    {
      case 0:
      {
        return "beef.herdDams.csh.table.ownerColumn";
      }
      
      case 1:
      {
        return "beef.herdDams.csh.table.idColumn";
      }
      
      case 2:
      {
        return "beef.herdDams.csh.table.birthWeightColumn";
      }
      
      case 3:
      {
        return "beef.herdDams.csh.table.birthDateColumn";
      }
      
      case 4:
      {
        return "beef.herdDams.csh.table.yearColumn";
      }
      
      case 5:
      {
        return "beef.herdDams.csh.table.breedColumn";
      }
      
      case 6:
      {
        return "beef.herdDams.csh.table.notesColumn";
      }
    }
    
    return null;
  }
}
