package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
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

public class IDTrackingDataTableModel
  implements RanchManagerTableModel, PrintableTableModel
{
  private Vector            m_tableChangeListeners = null;
  private JTable            m_table = null;
  private SortedVector      m_sortedData = null;
  // 0 = no sorting, 1 = ascending, 2 = descending
  private int               m_sortDirection = 2;
  private int               m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;

  // the animal whose ID records seed the table
  private BeefAnimal        m_animal = null;

  public IDTrackingDataTableModel(JTable table, BeefAnimal animal)
  {
    m_animal = animal;
    m_table = table;
    m_tableChangeListeners = new Vector(5,3); // add a little more as needed
    m_sortedData = new SortedVector(); // defaults to straight FIFO order

    // populate the seed data
    Vector data = new Vector();
    // The seed vector holds just this animal, because populateInitialData reads element 0 as the
    // animal whose ID records fill the rows.
    data.add(animal);
    populateInitialData(data);
    resort();
  }

  /**
   * Adds a listener to the table model.
   *
   * @param listener the listener to be added
   */
  public void addTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.addElement(listener);
  }

  /** Removes a listener from the table model.
   *
   *  @param listener the listener to be removed (if it is present)
   */
  public void removeTableModelListener(TableModelListener listener)
  {
    m_tableChangeListeners.removeElement(listener);
  }

  /**
   * Returns the number of columns in the model.
   *
   * @return the number of columns in the model
   */
  public int getColumnCount()
  {
    return 8;
  }

  /**
   * Returns the number of rows in the model.
   *
   * @return the number of rows in the model
   */
  public int getRowCount()
  {
    return m_sortedData.size();
  }

  /**
   * Returns true if the cell at <code>row</code> and <code>col</code> is
   * editable.  No cell of this model is editable.
   *
   * @param row  the row whose value is to be looked up
   * @param col  the column whose value is to be looked up
   *
   * @return always false
   *
   */
  public boolean isCellEditable(int row, int col)
  {
    return false;
  }


  /**
   * Returns the type of the column appearing in the view at column
   * position <code>col</code>.  For this model, that correlates to
   * rows of type AnimalIDRecord.
   *
   * @return the Class of AnimalIDRecord.
   */
  public Class getColumnClass(int col)
  {
    return AnimalIDRecord.class;
  }

  /**
   * Returns the value for the cell at <code>row</code> and <code>col</code>.
   *
   * @param row the row whose value is to be looked up
   * @param col the column whose value is to be looked up
   *
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int row, int col)
  {
    IDTrackingDataTableHolder itemHolder = (IDTrackingDataTableHolder)m_sortedData.elementAt(row);

    return itemHolder.value;
  }

  /**
   * Returns the localized title of the column.  If <code>column</code>
   * is unknown, returns "-?-".
   *
   * @param  column  the column being queried
   * @return a string containing the name of <code>column</code>
   */
  public String getColumnName(int column)
  {
    if (column == 0)
    {
      return UIConstants.loadString("S_ID_LABEL");
    }
    else if (column == 1)
    {
      return UIConstants.loadString("S_OWNER_TITLE");
    }
    else if (column == 2)
    {
      return UIConstants.loadString("S_FEDERAL_TITLE");
    }
    else if (column == 3)
    {
      return UIConstants.loadString("S_LOCAL_TITLE");
    }
    else if (column == 4)
    {
      return UIConstants.loadString("S_COUNTRY_LABEL");
    }
    else if (column == 5)
    {
      return UIConstants.loadString("S_START_DATE_LABEL");
    }
    else if (column == 6)
    {
      return UIConstants.loadString("S_END_DATE_LABEL");
    }
    else if (column == 7)
    {
      return UIConstants.loadString("S_CHECK_LABEL");
    }

    // unknown column
    return("-?-");
  }

  public void populateInitialData(Vector data)
  {
    if (m_sortedData != null)
    {
      m_sortedData.removeAllElements();
    }
    else
    {
      // defaults to straight FIFO order
      m_sortedData = new SortedVector();
    }

    // Only the first element of data is read, and it must be a BeefAnimal; any further elements
    // are ignored. Each of its ID records becomes one row holder, so an animal with no records
    // gives an empty table.
    BeefAnimal animal = (BeefAnimal)data.get(0);

    for (int idx=0; idx<animal.getAnimalIDRecordData().length; idx++)
    {
      AnimalIDRecord item = animal.getAnimalIDRecordData()[idx];
      IDTrackingDataTableHolder idTrackingDataHolder = new IDTrackingDataTableHolder(item);
      m_sortedData.addSortedElement(idTrackingDataHolder);
    }
  }

  /** Utility to go find the previous AnimalIDRecord object for this one;
   *
   *  Note: It is assumed that the 'record' parameter is NOT yet in the
   *        list of AnimalIDRecords; Do NOT add it before calling this.
   *
   *  @param record The 'next' AnimalIDRecord object.
   *
   *  @return null if no one is found; else the AnimalIDRecord object this one
   *          follows.
   */
  public AnimalIDRecord getPreviousRecord(AnimalIDRecord record)
  {
    AnimalIDRecord resultRecord = null;
    int sizeValue = m_sortedData.size();

    for (int idx=0; idx<sizeValue; idx++)
    {
      AnimalIDRecord currentRecord = ((IDTrackingDataTableModel.IDTrackingDataTableHolder)m_sortedData.elementAt(idx)).value;

      // The search keeps the record with the latest start date that is on or before the given
      // record's start. For example, with starts of 1 March and 1 June and a given start of 15
      // June, the 1 June record is chosen. Among records with equal start dates, the first one
      // found is kept.
      if (currentRecord.getStartDate().isOnOrBefore(record.getStartDate()))
      {
        if (resultRecord!=null)
        {
          if (currentRecord.getStartDate().isAfter(resultRecord.getStartDate()))
          {
            resultRecord = currentRecord;
          }
        }
        else
        {
          resultRecord = currentRecord;
        }
      }
    }

    // presume no overlapping objects, so if there is an end date
    // for this object, the end date must be after the start date of
    // the Record we are trying to find the previous object for.
    if (resultRecord != null)
    {
      // An end date with year 0 is treated as open. The candidate is returned only if it is open
      // or ends on or after the given start. A candidate that ended earlier does not count, and
      // null is returned.
      if ((resultRecord.getEndDate().getYear() == 0) ||(resultRecord.getEndDate().isOnOrAfter(record.getStartDate())))
      {
        return resultRecord;
      }
    }

    return null;
  }

  public void setSortDirection(int direction)
  {
    if (direction == m_sortDirection)
    {
      // no change
      return;
    }

    m_sortDirection = direction;

    // Direction 0 stores the new value without reordering, so rows keep whatever order the last
    // sort left them in. Values other than 0, 1 or 2 are stored and likewise cause no resort.
    switch(m_sortDirection)
    {
    case 0:
      // do nothing, leave the FIFO order!
      break;

    case 1:
    {
      // The selected holders are captured before resort replaces m_sortedData, and they are
      // restored by identity afterward.
      Vector selectedRows = getSelectedRows();
      // resort; another piece of user code is setting
      // the sort sense; apply it and resort the vector
      resort();
      reselectRows(selectedRows);
    }
    // falls through

    case 2:
    {
      Vector selectedRows = getSelectedRows();
      // resort; another piece of user code is setting
      // the sort sense; apply it and resort the vector
      resort();
      reselectRows(selectedRows);
      break;
    }

    default:
      break;
    }
  }

  public int getSortDirection()
  {
    return m_sortDirection;
  }

  public void setSortingColumn(String columnName)
  {
    // Columns are matched by their localized title, and the column indices are the same numbers as
    // the SORT_ constants. A name that matches no title keeps the previous sorting column, but the
    // rows are still resorted.
    if (getColumnName(IDTrackingDataTableHolder.SORT_ID).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_ID;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_OWNER).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_OWNER;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_FEDERAL).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_FEDERAL;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_LOCAL).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_LOCAL;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_COUNTRY).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_COUNTRY;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_START_DATE).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_START_DATE;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_END_DATE).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_END_DATE;
    }
    else if (getColumnName(IDTrackingDataTableHolder.SORT_CHECK).equals(columnName))
    {
      m_sortMember = IDTrackingDataTableHolder.SORT_CHECK;
    }

    // resort by the new column, keeping the selection
    Vector selectedRows = getSelectedRows();
    resort();
    reselectRows(selectedRows);
  }

  public String getSortingColumn()
  {
    return getColumnName(m_sortMember);
  }

  /** Queries whether a user column can be sorted.
   *
   * @param columnName The user view of the column name.
   *
   * @return TRUE if it can be sorted; False otherwise
   */
  public boolean isColumnSortable(String columnName)
  {
    return true; // all are sortable
  }

  /** Sort status.
   *
   * @return TRUE if the table is sorting; false otherwise
   */
  public boolean isSorting()
  {
    // Any direction other than 0 counts as sorting, including values that resort does not act on.
    if (m_sortDirection != 0)
    {
      return true;
    }

    return false;
  }

  /**
   * This inserts an AnimalIDRecord into the table, resorts it and
   * notifies the listeners.
   *
   * @param object The AnimalIDRecord to insert
   */
  public void insertObject(Object object)
  {
    AnimalIDRecord item = (AnimalIDRecord)object;
    IDTrackingDataTableHolder idTrackingDataHolder = new IDTrackingDataTableHolder(item);
    // The new holder is inserted by its key and the whole vector is then resorted, so the row
    // lands in its place for the current direction as well.
    m_sortedData.addSortedElement(idTrackingDataHolder);

    resort();
    fireTableChangeEvent();
  }

  /**
   * Cells are not editable; this does nothing.
   *
   * @param value   value to assign to cell
   * @param row     row of cell
   * @param col     column of cell
   */
  public void setValueAt(Object value, int row, int col)
  {
    // do nothing here
  }

  /**
   * This updates an object in the collection
   *
   * @param value the object that was updated
   */
  public void updateObject(Object value)
  {
    // any data updated that was user visible will have to
    // cause an update at this level, so we will resort()
    // the data so that sortable elements can get put in order
    resort();
    fireTableChangeEvent();
  }

  /**
   * This deletes a range of rows from the table
   *
   * @param rows array of rows to delete
   */
  public void deleteRows(int[] rows)
  {
    Object[] holders = new Object[rows.length];
    for(int idx=0; idx<rows.length; idx++)
    {
      // Each entry is taken as an index into the current row order, and every holder is looked
      // up before any removal is made.
      holders[idx] = m_sortedData.elementAt(rows[idx]);
    }
    for(int idx=0; idx<holders.length; idx++)
    {
      m_sortedData.removeElement(holders[idx]);
    }

    resort();
    fireTableChangeEvent();
  }

  /**
   * This gets the list of items in the collection, which are new
   * and need to be added to the backing persistent store
   *
   * @return a Vector of objects, or null if not supported
   */
  public Vector getNewItems()
  {
    // not used in this implementation for the specified object
    return null;
  }

  /**
   * This gets the list of items in the collection, which are deleted
   * from and need to be removed from the backing persistent store
   *
   * @return a Vector of objects, or null if not supported
   */
  public Vector getDeletedItems()
  {
    // not used in this implementation for the specified object
    return null;
  }

  /**
   * This gets the list of items in the collection, which are updated
   * and need to be updated in the backing persistent store
   *
   * @return a Vector of objects, or null if not supported
   */
  public Vector getUpdatedItems()
  {
    // not used in this implementation for the specified object
    return null;
  }

  /**
   * This gets the list of items in the collection
   *
   * @return a Vector of all objects in the table model
   */
  public Vector getAllItems()
  {
    // The extra slot gives room for one more element before the vector has to grow.
    Vector results = new Vector(m_sortedData.size()+1);

    for(int idx=0; idx<m_sortedData.size(); idx++)
    {
      results.add(((IDTrackingDataTableHolder)(m_sortedData.get(idx))).value);
    }

    return results;
  }

  /**
   * This returns an object from the table;
   *
   * @return the object at the specified index
   */
  public Object getObjectAt(int row)
  {
    return ((IDTrackingDataTableHolder)m_sortedData.elementAt(row)).value;
  }

  /**
   * This notifies the listeners when we have reordered or
   * added an object.
   */
  protected void fireTableChangeEvent()
  {
    // An event carrying only the model tells listeners that any row may have changed, so views
    // re-read everything and do not try to track individual inserts or deletes.
    TableModelEvent tableModelEvent = new TableModelEvent(this);

    for(int idx=0; idx<m_tableChangeListeners.size(); idx++)
    {
      TableModelListener listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }
  }
  /**
   * This re-orders the sorted vector according to the sort direction,
   * reversing it for descending order, and notifies the listeners.
   */
  protected void resort()
  {
    if (m_sortDirection == 1)
    {
      // A fresh SortedVector is filled from the current one so every holder is re-inserted with
      // the key of the current sorting column. The holder objects themselves are reused, not
      // copied.
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    }
    else if (m_sortDirection == 2)
    {
      // Descending order is built by first sorting ascending, then copying the result back to
      // front. Plain add is used for the copy so the reversed order is kept as it is and not
      // sorted again.
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;

      newSortedData = new SortedVector(); // reverse insertion order
      int size = m_sortedData.size();

      for (int idx=0; idx<size; idx++)
      {
        newSortedData.add(m_sortedData.elementAt(size - idx - 1));
      }

      m_sortedData = newSortedData;
      newSortedData = null; // gc should get it
    }

    // after resorting, notify everyone interested
    // that the sort has been changed
    fireTableChangeEvent();
  }

  /**
   * This gets a Vector of the model holders for the rows selected
   * in the table.
   */
  protected Vector getSelectedRows()
  {
    // save the rows selected; we need to re-select them
    // after the sort again
    int[] rows = m_table.getSelectedRows();
    Vector selectedRows = new Vector(5,3);
    for (int idx=0; rows != null && idx<rows.length; idx++)
    {
      // view row could have been deleted, during update/delete
      // processing
      if (rows[idx] < m_sortedData.size())
      {
        // Holders are stored instead of indices, because indices lose their meaning once resort
        // reorders the rows.
        selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
      }
    }

    return selectedRows;
  }

  /**
   * This reselects rows in the table, after resorting our user data
   */
  protected void reselectRows(Vector selectedRows)
  {
    // get the selected elements indices
    int[] rows = new int[selectedRows.size()];
    // now that these are resorted, get the positions array
    // and select the one's previously selected;
    for (int idx=0; idx<selectedRows.size(); idx++)
    {
      for (int idx1=0; idx1<m_sortedData.size(); idx1++)
      {
        // This compares by identity, not equality. It relies on resort moving the same holder
        // objects into the new vector, and a holder that is no longer present leaves its slot at
        // 0.
        if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
        {
          rows[idx] = idx1;
        }
      }
    }

    if (rows.length != 0)
    {
      // setup selection model
      ListSelectionModel selectionModel = m_table.getSelectionModel();

      for(int idx=0; idx<rows.length; idx++)
      {
        if (idx==0)
        {
          // The first index replaces any existing selection and the rest are added to it, so the
          // table ends up selecting exactly the remembered rows.
          selectionModel.setSelectionInterval(rows[idx],
                                              rows[idx]);
        }
        else
        {
          selectionModel.addSelectionInterval(rows[idx],
                                              rows[idx]);
        }
      }
    }
    else
    {
      // No rows were remembered, so any selection left over from before the reorder is cleared
      // rather than left pointing at different records.
      m_table.clearSelection();
    }
  }

  /**
   * This returns the context sensitive help id associated with the
   * specified table model column.  This can be null if there is none.
   *
   * @return help id or null, if not supported or defined
   *
   * Note: columnIdx can be >= getColumnCount(), at which point this
   *       will return null; That is, the PrintableTableModel can have
   *       MORE Columns than the View table model; If so, return null.
   */
  public String getHelpID(int column)
  {
    // The printable model may ask for more columns than the 8 shown here. Any column past 7 gets
    // null, meaning it has no help id.
    switch(column)
    {
      case 0:
        return "beef.editor.csh.field.id";

      case 1:
        return "beef.editor.csh.field.owner1";

      case 2:
        return "beef.editor.csh.field.federalPremiseID";

      case 3:
        return "beef.editor.csh.field.localPremiseID";

      case 4:
        return "beef.editor.csh.field.country1";

      case 5:
        return "beef.editor.csh.field.startDate";

      case 6:
        return "beef.editor.csh.field.endDate";

      case 7:
        return "beef.editor.csh.field.check";
    }

    return null;
  }

  /**
   * This method returns the width in points of the specified column.
   *
   * @param column    the column for which we want the width
   * @param pageWidth the width being allotted for the entire table
   * @return width in points, or -1 if the entire page width is desired
   *         for the specified column
   */
  public int getColumnWidth(int column, int pageWidth)
  {
    // If the column size is not yet known, then -2 is returned, if
    // at render time, there is still some column width left over,
    // it will be equally balanced among all columns which are
    // returning -2.

    switch(column)
    {
      // A value of -1 asks for the whole page width for that column. A value of -2 shares whatever
      // width is left equally among all columns returning -2, and it is also the result for any
      // column not listed.
      case 0:
        return SHARE_REMAINING_WIDTH;
      case 1:
        return SHARE_REMAINING_WIDTH;
      case 2:
        return SIZE_TO_COLUMN_NAME;
      case 3:
        return SIZE_TO_COLUMN_NAME;
      case 4:
        return SHARE_REMAINING_WIDTH;
      case 5:
        return SIZE_TO_COLUMN_NAME;
      case 6:
        return SIZE_TO_COLUMN_NAME;
      case 7:
        return SIZE_TO_COLUMN_NAME;
    }

    return SIZE_TO_COLUMN_NAME;
  }

  /**
   * Row holder for an AnimalIDRecord; its toString() gives the sort
   * key for the current sorting column.
   */
  public class IDTrackingDataTableHolder
  {
    public static final int SORT_ID             = 0;
    public static final int SORT_OWNER          = 1;
    public static final int SORT_FEDERAL        = 2;
    public static final int SORT_LOCAL          = 3;
    public static final int SORT_COUNTRY        = 4;
    public static final int SORT_START_DATE     = 5;
    public static final int SORT_END_DATE       = 6;
    public static final int SORT_CHECK          = 7;

    public AnimalIDRecord value = null;

    public IDTrackingDataTableHolder(Object value)
    {
      this.value = (AnimalIDRecord)value;
    }

    /**
     * This string is the sort key, and it changes with the outer model's m_sortMember because this
     * is an inner class. A change of sorting column therefore needs a resort before the order
     * matches. Fields are joined with "\0", which sorts below every printable character. So a
     * shorter first field sorts ahead of a longer one sharing its prefix, for example "12" before
     * "123", and only equal first fields fall through to the later fields as tie breakers.
     */
    public String toString()
    {
      // A record with no owner gets the fixed key "Z" in place of a display name, so every
      // ownerless record compares equal on this field.
      String owner = (value.getOwner()==null) ? "Z" : value.getOwner().getDisplayName();

      switch(m_sortMember)
      {
        case SORT_ID:
          return value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate() + "\0" +
                 owner;
        case SORT_OWNER:
          return owner + "\0" +
                 value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate();
        case SORT_FEDERAL:
          return value.getFederalPremiseID() + "\0" +
                 value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate();
        case SORT_LOCAL:
          return value.getLocalPremiseID() + "\0" +
                 value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate();
        case SORT_COUNTRY:
          return value.getCountry() + "\0" +
                 value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate();
        case SORT_START_DATE:
          return value.getStartDate() + "\0" +
                 value.getEndDate() + "\0" +
                 value.getNormalizedID() + "\0" +
                 owner;

        case SORT_END_DATE:
          return value.getEndDate() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getNormalizedID() + "\0" +
                 owner;
        case SORT_CHECK:
          return value.isValidID() + "\0" +
                 value.getNormalizedID() + "\0" +
                 value.getStartDate() + "\0" +
                 value.getEndDate() + "\0" +
                 owner;
      }

      // unknown sort member
      return("");
    }
  }

  /**
   * This indicates if the table model supports totaling.
   *
   * @return true if the table model has totals support; here: false
   */
  public boolean hasTotalsSupport()
  {
    // does not support totals
    return false;
  }

  /**
   * This returns the totals for the current page.  These need to be
   * the report column totals.  That is, the order of this hashtable
   * corresponds to report column indexes, which is what the reporting
   * engine expects.
   *
   * @return a Hashtable of the report column totals, or null if
   *         totals are not supported
   */
  public Hashtable getTableTotals()
  {
    // does not support totals
    return null;
  }

  /**
   * This returns the totals for the selected rows, or null if
   * the totals are to be suppressed for this run.  These need
   * to be the report column totals.  That is, the order of this
   * hashtable corresponds to report column indexes, which is
   * what the reporting engine expects.
   *
   * @return null or a Hashtable of the report column totals
   */
  public Hashtable getSelectedTotals()
  {
    // does not support totals
    return null;
  }
}
