package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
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
 * Read-only model listing the animals marked for sale in the current year. Rows are kept in a
 * SortedVector of BeefAnimalTableHolder objects, which sort on their toString() value.
 */
public class AnimalSalesTableModel implements RanchManagerTableModel, PrintableTableModel
{
  /****************
  * Creates the table model for the animal sales table
  */
  public AnimalSalesTableModel(JTable table) {
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

    JProgressBar progressModel = RanchManagerApplication.getProgressBar();
    RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOADING_PENDING_SALES"));

    m_table = table;
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();

    DataCategory beefCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
    Vector loadList = new Vector(50, 25);
    Enumeration beefIds = beefCategory.getEntityIds();
    BeefAnimal animal = null;
    progressModel.setValue(0);
    progressModel.setMinimum(0);
    progressModel.setMaximum(beefCategory.getCount());
    int loadCounter = 1;
    m_ownedCount = 0;
    m_managedCount = 0;
    m_totalCount = 0;
    while (beefIds.hasMoreElements())
    {
      String id = (String)beefIds.nextElement();
      if (!filterAnimal(id))
      {
        animal = (BeefAnimal)beefCategory.loadEntity(id);
        loadList.add(animal);
        // An animal counts as owned only when it has an owner and its owner for the current year
        // has unique id "0". Everything else, including an animal with no owner, counts as
        // managed. An animal with no owner for the current year also counts as managed.
        if ((animal.getOwner() != null) && (animal.getOwnerForYear(currentYear) != null)
            && (animal.getOwnerForYear(currentYear).getUniqueId().equals("0")))
        {
          m_ownedCount++;
        }
        else
        {
          m_managedCount++;
        }
        m_totalCount++;
      }

      // The progress bar is only updated on every tenth id, for example at 10, 20 and 30. The
      // counter includes filtered-out ids, so progress tracks all entities in the category,
      // matching the maximum set above.
      if (loadCounter % 10 == 0)
      {
        progressModel.setValue(loadCounter++);
      }
      else
      {
        loadCounter++;
      }
    }

    // The counts above are computed once here and are not recalculated when the data is resorted.
    populateInitialData(loadList);
    progressModel.setValue(0);
    RanchManagerApplication.setStatusText("");
  }

  /**
   * Returns true when the animal should be left out of the table. Only animals marked for sale,
   * managed in the current year, not sold in or after that year and with no death event are kept.
   * This loads the entity again, so each kept animal is loaded twice during construction.
   */
  public static boolean filterAnimal(String id)
  {
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    DataCategory beefAnimalCategory =
          RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");

    BeefAnimal animal = (BeefAnimal)beefAnimalCategory.loadEntity(id);
    if (animal.getMarkForSale())
    {
      if (animal.isSoldOnOrAfterYear(currentYear))
      {
        return true;
      }

      if (!animal.isManagedForYear(currentYear))
      {
        return true;
      }

      if (animal.getDeathEvent() != null) {
        return true;
      }

      return false;
    }
    return true;
  }

   /****************
   * Adds a listener for table changing events
   * @param listener the listener to add
   */
  public void addTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.addElement(listener);
  }


  /****************
   * removes a listener for table changing events
   * @param listener the listener to remove
   */
  public void removeTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.removeElement(listener);
  }


  /***********************
   * Get number of columns
   * @return 7 - number of columns
   */
  /////implement the base table model interface
  public int getColumnCount()
  {
    return 7;
  }


  /*************
   * Gets the row count
   * @return the row count
   */
  public int getRowCount()
  {
    return m_sortedData.size();
  }


  /*******************************
   * Calculates whether a cell is editable: Here we return false for all cells
   * @param row the row of the cell
   * @param col the col of the cell
   * @return true if the cell is editable, else false
   */
  public boolean isCellEditable(int row, int col)
  {
    return false;
  }


  /********************
   * Gets the column class
   * @return the column class
   */
  public Class getColumnClass(int col)
  {
    return BeefAnimal.class;
  }


  /************************
   * Gets the value at the passed cell
   * @param row the row of the cell
   * @param col the column of the cell
   * @return the value at the given cell
   */
  public Object getValueAt(int row, int col)
  {
    // Every column returns the same BeefAnimal, and the renderer picks the field to show by column
    // index.
    BeefAnimalTableHolder itemHolder = (BeefAnimalTableHolder)m_sortedData.elementAt(row);
    return itemHolder.value;
  }


  /****************
   * Gets the column name
   * @param column the column
   * @return the name of the given column
   */
  public String getColumnName(int column)
  {
    if (column  == 0)
    {
      return UIConstants.loadString("S_OWNER_TITLE");
    }
    else if (column  == 1)
    {
      return UIConstants.loadString("S_ID_LABEL");
    }
    else if (column  == 2)
    {
      return UIConstants.loadString("S_BIRTH_WEIGHT_LABEL");
    }
    else if (column  == 3)
    {
      return UIConstants.loadString("S_BIRTH_DATE_LABEL");
    }
    else if (column  == 4)
    {
      return UIConstants.loadString("S_YEAR_LABEL");
    }
    else if (column  == 5)
    {
      return UIConstants.loadString("S_BREED_LABEL");
    }
    else if (column  == 6)
    {
      return UIConstants.loadString("S_GENDER_LABEL");
    }
    // Any index outside 0 to 6 gets this placeholder title.
    return "-?-";
  }


  /***************************
   * Assigns a value to a cell. This normally be one for use in allowing editing functionality
   * but here serves no purpose as editing is not supported in this screen.
   */
  public void setValueAt(Object value, int row, int col)
  {
    //ignore - not supported
  }


  /**************************
   * Populates the data when first read in. Should NOT be repeatedly called
   * @param data the initial data
   */
  public void populateInitialData(Vector data)
  {
    // Clears the existing data in place rather than replacing the vector, so the table keeps the
    // same data object.
    if (m_sortedData != null)  //remove all old data
    {
      m_sortedData.removeAllElements();
    }
    else
    {
      m_sortedData = new SortedVector();
    }

    //Map items into sorted data vector
    for (int idx = 0; idx < data.size(); idx++)
    {
      BeefAnimal item = (BeefAnimal)data.elementAt(idx);
      BeefAnimalTableHolder animalHolder = new BeefAnimalTableHolder(item);
      m_sortedData.addSortedElement(animalHolder);
    }

  }


  /**********************
   * sets the sorting direction of the data as 0 (none), 1 (up) or 2 (down)
   * @param direction the direction to sort in
   */
  public void setSortDirection(int direction)
  {
    // Choosing the current direction again does nothing, so no resort or event happens.
    if (direction==m_sortDirection) return;
    m_sortDirection = direction;
    switch (m_sortDirection)
    {
      // Direction 0 stores the new value but keeps the current row order, and fires no change
      // event.
      case 0:
        break;

      // There is no break after this case, so direction 1 falls through into case 2. That runs the
      // selection capture, resort and reselect a second time, which gives the same result.
      case 1:
        Vector selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);


      case 2:
        selectedRows = getSelectedRows();
        resort();
        reselectRows(selectedRows);
        break;

      default:
        break;
    }
  }

  /**********************
   * Returns the sorting direction
   * @return the sorting direction
   */
  public int getSortDirection()
  {
    return m_sortDirection;
  }



  /*********************************
   * Sets the sorting column
   * @param columnName the column to sort on
   */
  public void setSortingColumn(String columnName)
  {
    // The column is matched by its localized title. A name that matches no column leaves
    // m_sortMember unchanged, but the data is still resorted.
    if (getColumnName(0).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_OWNER;
    }
    else if (getColumnName(1).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_ID;
    }
    else if (getColumnName(2).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_WEIGHT;
    }
    else if (getColumnName(3).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_BIRTH_DATE;
    }
    else if (getColumnName(4).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_YEAR;
    }
    else if (getColumnName(5).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_BREED;
    }
    else if (getColumnName(6).equals(columnName))
    {
      m_sortMember = BeefAnimalTableHolder.SORT_GENDER;
    }

    //get original selected obj, resort, and then reselect items
    Vector selectedRows = getSelectedRows();
    resort();
    reselectRows(selectedRows);
  }


  /**************************
   * Returns true if the column can be sorted
   * @param columnName the column
   * @return true if the column can be sorted, otherwise false
   */
  public boolean isColumnSortable(String columnName)
  {
    return true;
  }


  /************************
   * Returns true is the table data is sorted or sorting must occur
   * @return true if the table is sorted, sorting must occur, otherwise false
   */
  public boolean isSorting()
  {
    if (m_sortDirection != 0) return true;
    return false;
  }


  /*****************************
   * Inserts an object into the table - as table is read only, nothing happens here
   * @param object the object to insert
   */
  public void insertObject(Object object)
  {
  }


  /******************************
   * Deletes the rows at the passed indexes. Ignored as this table is readonly
   * @param rows the rows of the indexes
   */
  public void deleteRows(int[] rows)
  {
  }


  /***************************
   * Updates an object in the table - as table is read only, nothing happens here
   * @param value the object to update
   */
  public void updateObject(Object value)
  {
  }


  /**************************
   * Gets all new model items added since the last save. Returns null as no new items in this table
   * @return null
   */
  public Vector getNewItems()
  {
    return null;
  }

  /**************************
   * Gets all model items deleted since the last save. Returns null as no new items in this table
   * @return null
   */
  public Vector getDeletedItems()
  {
    return null;
  }


  /***************************
   * Returns all the items that have been updated
   * @return null
   */
  public Vector getUpdatedItems()
  {
    return null;
  }


  /**************************
   * Gets all items - returns a new vector with all the animals.
   * @return the items
   */
  public Vector getAllItems()
  {
    Vector results = new Vector(m_sortedData.size() + 1);
    int sizeValue = m_sortedData.size();
    for (int idx = 0; idx < sizeValue; idx++)
    {
      results.add(((BeefAnimalTableHolder)m_sortedData.get(idx)).value);
    }
    return results;
  }


  /**************************
   * Returns the object at the passed row
   * @param row the row of the object to retrieve
   * @return the object at the given row
   */
  public Object getObjectAt(int row)
  {
    return ((BeefAnimalTableHolder)m_sortedData.elementAt(row)).value;
  }


  /***********************
   * Gets the items ordered as the table ordered them.
   * @return the ordered items
   */
  public Vector getOrderedAnimals()
  {
    Vector result = new Vector(m_sortedData.size());
    int sizeValue = m_sortedData.size();
    for (int idx =0; idx < sizeValue; idx++)
    {
      result.add(((BeefAnimalTableHolder)m_sortedData.elementAt(idx)).value);
    }
    return result;
  }


  /**********************
   * Gets the owned count
   * @return the count
   */
  public int getOwnedCount()
  {
    return m_ownedCount;
  }


  /*************************
   * Gets the managed count
   * @return the count
   */
  public int getManagedCount()
  {
    return m_managedCount;
  }


  /************************
   * Gets the total count
   * @return the count
   */
  public int getTotalCount()
  {
    return m_totalCount;
  }


  /************************
   * Updates the listeners on table changes
   */
  protected void fireTableChangeEvent()
  {
    TableModelEvent tableModelEvent = new TableModelEvent(this);
    int sizeValue = m_tableChangeListeners.size();
    for (int idx = 0; idx < sizeValue; idx++)
    {
      TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }
  }


  /*********************
   * Resorts the data
   */
  protected void resort()
  {
    // Direction 0 leaves the order as it is, but listeners are still notified below.
    if (m_sortDirection == 1)
    {
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    }
    else if (m_sortDirection == 2)
    {
      //reverse ordering
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;

      // Descending order is built by sorting ascending and then copying back to front with plain
      // add. The reversed vector is therefore not kept in sorted order by later addSortedElement
      // calls.
      newSortedData = new SortedVector();
      int size = m_sortedData.size();
      for (int idx =0; idx < size; idx++)
      {
        newSortedData.add(m_sortedData.elementAt(size - idx - 1));
      }
      m_sortedData = newSortedData;
      newSortedData = null;
    }

    fireTableChangeEvent();
  }


  /*****************
   * Retreives selected rows as a vector
   * @return selected rows
   */
  protected Vector getSelectedRows()
  {
    int[] rows = m_table.getSelectedRows();
    Vector selectedRows = new Vector(5,3);
    // A null array from the table is treated as no selection.
    for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
    {
      selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
    }
    return selectedRows;
  }


  /*******************
   * Reselects the passed rows based on their position in the vector
   * @param selectedRows the selected row
   */
  protected void reselectRows(Vector selectedRows)
  {
    // The same holder object is matched by reference. A holder that is no longer present leaves
    // its slot at 0, which would select row 0.
    int[] rows = new int[selectedRows.size()];
    for (int idx = 0; idx < selectedRows.size(); idx++)
    {
      for (int idx1 =0; idx1 < m_sortedData.size(); idx1++)
      {
        if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
        {
          rows[idx] = idx1;
        }
      }
    }

    // An empty selection clears the table's selection. Otherwise the first row replaces the
    // selection and the rest are added to it.
    if (rows.length != 0)
    {
      ListSelectionModel selectionModel = m_table.getSelectionModel();
      for (int idx = 0; idx < rows.length; idx++)
      {
        if (idx == 0)
        {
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


  /********************
   * This is the class which holds the animals as stored in the application.
   * However, the item must provide a toString() method for sorting. The holder class
   * returns the String value for the particular sorted column based on the sort that
   * must be done. By using a sorted vector storing these holder classes, the holders will
   * always be in sorted order based on the sort value returned from the toString() method.
   * This preserves the original actual value. So all sorting can be handled in the actual holder
   * class ordering.
   */
  public class BeefAnimalTableHolder
  {
    /**
     * The holder's ordering depends on the outer model's m_sortMember at the moment it is
     * compared. After m_sortMember changes, the data must be resorted before the order is valid
     * again.
     */
    public BeefAnimal value = null;

    public static final int SORT_OWNER = 0;
    public static final int SORT_ID = 1;
    public static final int SORT_BIRTH_WEIGHT = 2;
    public static final int SORT_BIRTH_DATE = 3;
    public static final int SORT_YEAR = 4;
    public static final int SORT_BREED = 5;
    public static final int SORT_GENDER = 6;

    /**************
     * Creates the item holder
     * @param item the particular animal
     */
    public BeefAnimalTableHolder(Object item)
    {
      value = (BeefAnimal)item;
    }


    /**************************
     * Returns the appropriate value based on the sorting scheme. Insures if the scheme chanages
     * that the sorting order will change as well.
     */
    public String toString()
    {
      switch (m_sortMember)
      {
        case SORT_OWNER:
          int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
          Owner owner = value.getOwnerForYear(currentYear);
          // An animal with no owner for the current year uses "Z" so it sorts after most owner
          // names.
          String ownerString = (owner != null) ? owner.getDisplayName() : "Z";
          StringBuffer buffer = new StringBuffer(150);
          buffer.append(ownerString);
          // This checks the base owner but reads the current-year owner. A missing current-year
          // owner also gives "Z".
          String ownerID = (value.getOwner() == null || owner == null) ? "Z" : owner.getUniqueId() + "";
          // The '\0' separators sort lower than any printable character, so a shorter key prefix
          // sorts first. The unique id at the end makes each key distinct.
          buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + '\0'
                        + value.getDisplayName() + '\0' + ownerID + '\0' + value.getUniqueId());
          return buffer.toString();

        case SORT_ID:
          String stringVal = value.getDisplayName();
          buffer = new StringBuffer(100);
          buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append('\0');
          buffer.append(stringVal);
          buffer.append('\0').append(value.getBirthDate().getYear() + "").append('\0').append(value.getUniqueId() + "");
          return buffer.toString();

        case SORT_BIRTH_WEIGHT:
          stringVal = RanchCalculator.getNumericValue(value.getBirthWeight() + "");
          buffer = new StringBuffer(11);
          // Left-pads the numeric weight with zeros to 10 characters so text order matches numeric
          // order. For example, "85" becomes "0000000085". A longer value gets no padding.
          for (int idx = 0; idx < 10 - stringVal.length();idx++)
          {
            buffer.append("0");
          }
          buffer.append(stringVal);
          return buffer.toString() + value + '\0' + value.getUniqueId() + "" ;

        case SORT_BIRTH_DATE:
          String ownerIDString = value.getOwner() == null ? "Z" : value.getOwner().getUniqueId()+"";
          return value.getBirthDate() + "\0" + ownerIDString + '\0' + value.getUniqueId();

        case SORT_YEAR:
          return RanchCalculator.getCattleLetterForYear(value.getBirthDate().getYear())
            + RanchCalculator.getNumericValue(value.getDisplayName())
            + '\0' + value.getDisplayName() + '\0' + value.getUniqueId();

        case SORT_BREED:
          Breed breed = value.getBreed();
          // An animal with no breed sorts under "z", after capitalised breed names.
          if (breed == null) return "z" + value.getUniqueId();
          return breed.getDisplayName()
            + RanchCalculator.getNumericValue(value.getDisplayName())
            + '\0' + value.getDisplayName() + '\0' + value.getUniqueId();

        case SORT_GENDER:
          return value.getGender() + "" + '\0' + value.getUniqueId();


        default:
          return "";
      }
    }
  }


  /***********************
   * Gets the column width
   * @return the column width
   */
  public int getColumnWidth(int column, int pageWidth)
  {
    // Only negative codes are returned: -1 for owner, id and breed, and -2 for the others. The
    // meaning of these codes is left to the printing caller, and pageWidth is not used.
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
        return SIZE_TO_COLUMN_NAME;

      default:
        return SIZE_TO_COLUMN_NAME;
    }
  }


  /********************
   * Gets the help id for the passed column
   * @param column the column
   * @return the help id
   */
  public String getHelpID(int column)
  {
    switch (column)
    {
      case 0:
        return "beef.sales.pending.main.csh.table.ownerColumn";

      case 1:
        return "beef.sales.pending.main.csh.table.idColumn";

      case 2:
        return "beef.sales.pending.main.csh.table.birthWeightColumn";

      case 3:
        return "beef.sales.pending.main.csh.table.birthDateColumn";

      case 4:
        return "beef.sales.pending.main.csh.table.yearColumn";

      case 5:
        return "beef.sales.pending.main.csh.table.breedColumn";

      case 6:
        return "beef.sales.pending.main.csh.table.genderColumn";

      default:
        return null;
    }
  }


  /*****************
   * Returns false - no totals
   * @return false
   */
  public boolean hasTotalsSupport()
  {
    return false;
  }


  /*******************
   * Get table totals - null since this table does not support them
   * @return null
   */
  public Hashtable getTableTotals()
  {
    return null;
  }


  /********************
   * Gets selected table totals - null since this table does not provide them
   * @return null
   */
  public Hashtable getSelectedTotals()
  {
    return null;
  }

  private Vector m_tableChangeListeners = null;
  private JTable m_table = null;
  private SortedVector m_sortedData = null;

  /**
   * The default view is descending by id, and the constructor's initial load uses this ordering.
   */
  private int m_sortDirection = 2;
  private int m_sortMember = BeefAnimalTableHolder.SORT_ID;
  private int m_ownedCount = 0;
  private int m_managedCount = 0;
  private int m_totalCount = 0;
}
