package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.goat.MilkRecord;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * Class MilkCollectionTableModel is a table model for displaying milk collection
 * events in the lactation editor.
 * The current implementation doesn't support editing, insertion or deletion.
 */
public class MilkCollectionTableModel implements RanchManagerTableModel, PrintableTableModel {
  /**
   * Constructor which takes the underlying table and the lactation record for the animal.
   * 
   * @param table The JTable that is using this model.
   * @param lactationRecord The lactation record for the selected animal.
   */
  public MilkCollectionTableModel(JTable table, LactationRecord lactationRecord) {
    super();

    m_table = table;
    m_lactationRecord = lactationRecord;
    if (m_lactationRecord == null) {
      m_lactationRecord = new LactationRecord();
    }
    // Listeners are held in registration order and each one is told of every change by
    // fireTableChangeEvent.
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();
    // The milk records are copied into a new Vector so the rows are built from a snapshot, not the
    // record's own list.
    Vector milkRecords = m_lactationRecord.getMilkRecords();

    Vector data = new Vector(milkRecords.size() + 1, 3);
    for (int idx = 0; idx < milkRecords.size(); idx++) {
      data.add(milkRecords.elementAt(idx));
    }

    // Each record becomes a MilkDataTableHolder, and building the holder adds its weights to
    // m_tableTotals, so the totals are filled in as the table is loaded.
    this.populateInitialData(data);
  }

  /**
   * Adds a listener that triggers a notification when the model content has changed
   * @param listener The listener for the event.
   */
  public void addTableModelListener(TableModelListener listener) {

    m_tableChangeListeners.addElement(listener);
  }

  /**
   * Removes a listener
   * @param listener The listener for the event.
  * @see addTableModelListener
   */
  public void removeTableModelListener(TableModelListener listener) {

    m_tableChangeListeners.removeElement(listener);
  }

  /**
   * Returns the number of columns in the table.
   * 
   * @return The number of columns in the tables.
   */
  public int getColumnCount() {

    // Must stay in step with getColumnName and getColumnWidth, which handle columns 0 to 6.
    return 7;
  }

  /**
   * Returns the number of rows in the table.
   * 
   * @return The number of rows in the table.
   */
  public int getRowCount() {

    return m_sortedData.size();
  }

  /**
   * Returns whether a cell is editable.  All cells are currently not editable. 
   * 
   * @param row The row for the requested cell.
   * @param col The column for the requested cell.
   * 
   * @return true if a cell is editable
   */
  public boolean isCellEditable(int row, int col) {

    return false;
  }

  /**
   * Returns the class of a column.  Every column holds the milk record.
   * 
   * @param col The column in question.
   * 
   * @return The class of the column values.
   */
  public Class getColumnClass(int col) {

    // Every column returns the whole MilkRecord, so a renderer chooses which field to show from
    // the column index.
    return MilkRecord.class;
  }

  /**
   * Returns the underlying value in the column requested.
   * 
   * @param row The row for the requested value.
   * @param col The column for the requested value.
   * 
   * @return The underlying value object.
   */
  public Object getValueAt(int row, int col) {

    MilkDataTableHolder itemHolder = (MilkDataTableHolder) m_sortedData.elementAt(row);

    return itemHolder.value;
  }

  /**
   * Returns the name of the column requested.
   * 
   * @param column The column number to investigate.
   * 
   * @return The name of the column.
   */
  public String getColumnName(int column) {

    //Returns the column header string
    if (column == 0) {
      return UIConstants.loadString("S_DATE_LABEL");
    }
    else if (column == 1) {
      return UIConstants.loadString("S_START_TIME_LABEL");
    }
    else if (column == 2) {
      return UIConstants.loadString("S_END_TIME_LABEL");
    }
    else if (column == 3) {
      return UIConstants.loadString("S_MILK_WEIGHT_LABEL");
    }
    else if (column == 4) {
      return UIConstants.loadString("S_FEED_USED_LABEL");
    }
    else if (column == 5) {
      return UIConstants.loadString("S_SAMPLE_WEIGHT_LABEL");
    }
    else if (column == 6) {
      return UIConstants.loadString("S_NOTE_LABEL");
    }

    // Shown for any column outside 0 to 6.
    return "-?-";
  }

  /**
   * Loads the table model with the data in the passed Vector.
   * 
   * @param data A vector with the data to be used for the table.
   */
  public void populateInitialData(Vector data) {

    if (m_sortedData != null) {
      // Clearing the rows leaves m_tableTotals untouched, so calling this again adds the new
      // records on top of the existing totals.
      m_sortedData.removeAllElements();
    }
    else {
      m_sortedData = new SortedVector();
    }

    for (int idx = 0; idx < data.size(); idx++) {
      MilkRecord item = (MilkRecord) data.elementAt(idx);
      MilkDataTableHolder milkDataHolder = new MilkDataTableHolder(item);
      // Rows are placed by the holder's sort key, which depends on m_sortMember at the time of
      // insertion.
      m_sortedData.addSortedElement(milkDataHolder);
    }
  }

  /**
   * Sets the direction of the sort.
   * 
   * @param direction The new sort direction.
   */
  public void setSortDirection(int direction) {

    // Nothing happens when the direction is unchanged, so resetting the same value does not
    // trigger a re-sort.
    if (direction != m_sortDirection) {
      m_sortDirection = direction;
      switch (m_sortDirection) {
        case 0 :
          {
            // Direction 0 turns sorting off and keeps the rows in their current order with no
            // change event.
            return;
          }
        case 1 :
          {
            // Case 1 has no break, so it falls into case 2 and the selection is saved, resorted
            // and reselected a second time; the rows end up as resort orders them for direction 1.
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
      } //switch - item selected;

    }

  }

  /**
   * Returns the direction of the sort.
   * 
   * @return The direction of the sort.
   */
  public int getSortDirection() {

    return m_sortDirection;
  }

  /**
   * Sets the column that is used in sorting and re-sorts the table.
   * 
   * @param columnName The name of the column to sort by.
   */
  public void setSortingColumn(String columnName) {

    //Sets the column that the table uses to sort
    if (getColumnName(0).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_DATE;
    }
    else if (getColumnName(1).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_START_TIME;
    }
    else if (getColumnName(2).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_END_TIME;
    }
    else if (getColumnName(3).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_WEIGHT;
    }
    else if (getColumnName(4).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_FEED;
    }
    else if (getColumnName(5).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_SAMPLE_WEIGHT;
    }
    else if (getColumnName(6).equals(columnName)) {
      m_sortMember = MilkDataTableHolder.SORT_NOTES;
    }

    // The selection is captured before resorting because it is held as holder objects, which can
    // still be found after their row indices change.
    Vector selectedRows = getSelectedRows();
    resort();
    reselectRows(selectedRows);
  }

  /**
   * Returns whether the requested column string is sortable.
   * 
   * @param columnName The requested column.
   * 
   * @return true if the column is sortable.
   */
  public boolean isColumnSortable(String columnName) {

    return true;
  }

  /**
   * Returns whether the table is currently being sorted.
   * 
   * @return  true if the table is being sorted.
   */
  public boolean isSorting() {

    // Direction 1 is ascending, 2 is descending and 0 is off; the field starts at 2.
    if (m_sortDirection != 0) {
      return true;
    }

    return false;
  }

  /**
   * Method insertObject.  Not used in this class
   * 
   * @param object
   */
  public void insertObject(Object object) {

  }

  /**
   * Method setValueAt.  Not used in this class
   * 
   * @param value
   * @param row
   * @param col
   */
  public void setValueAt(Object value, int row, int col) {

  }

  /**
   * Method updateObject.  Not used in this class
   * @param value
   */
  public void updateObject(Object value) {
  }

  /**
   * Method deleteRows.  Not used in this class
   * @param rows
   */
  public void deleteRows(int[] rows) {

  }

  /**
   * Gets the vector of new items in the table model.
   * @return The new items in the table.
   */
  public Vector getNewItems() {
    // Editing is not supported, so there are never new, deleted or updated items to report.
    return null;
  }

  /**
   * Gets the vector of delete items in the table model.
   * @return The deleted items in the table.
   */
  public Vector getDeletedItems() {
    return null;
  }

  /**
   * Gets the vector of updated items in the table model.
   * @return The updated items in the table.
   */
  public Vector getUpdatedItems() {
    return null;
  }

  /**
   * Returns the complete vector of the items currently in the table.
   * @return  The complete vector of the item.
   */
  public Vector getAllItems() {

    Vector results = new Vector(m_sortedData.size() + 1);
    for (int idx = 0; idx < m_sortedData.size(); idx++) {
      results.add(((MilkDataTableHolder) m_sortedData.get(idx)).value);
    }

    return results;
  }

  /**
   * @return the object represented by the requested row.
   */
  public Object getObjectAt(int row) {

    return ((MilkDataTableHolder) m_sortedData.elementAt(row)).value;
  }

  /**
   * Fire a notification event when the table model changes.
   */
  protected void fireTableChangeEvent() {
    // One event with no row range tells listeners the whole table may have changed.
    TableModelEvent tableModelEvent = new TableModelEvent(this);

    for (int idx = 0; idx < m_tableChangeListeners.size(); idx++) {
      TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
      listener.tableChanged(tableModelEvent);
    }
  }

  /**
   * Sort the table dependent on the sort criteria.
   */
  protected void resort() {
    //Sort data
    if (m_sortDirection == 1) {
      // The rows are re-added to a new SortedVector so that each holder's key is read again with
      // the current m_sortMember.
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
    }
    else if (m_sortDirection == 2) {
      SortedVector newSortedData = new SortedVector();
      newSortedData.addSortedElements(m_sortedData);
      m_sortedData = newSortedData;
      //
      // Reverse the sort
      //
      newSortedData = new SortedVector();
      // Descending order is the ascending order reversed; for example, keys A, B, C become C, B,
      // A.
      int size = m_sortedData.size();
      for (int idx = 0; idx < size; idx++) {
        // Plain add is used here because addSortedElement would put the rows back in ascending
        // order.
        newSortedData.add((m_sortedData.elementAt(size - idx - 1)));
      }
      m_sortedData = newSortedData;
      newSortedData = null;
    }

    fireTableChangeEvent();
  }

  /**
   * Returns the row holders for the rows currently selected in the table.
   */
  protected Vector getSelectedRows() {
    int[] rows = m_table.getSelectedRows();
    Vector selectedRows = new Vector(5, 3);
    for (int idx = 0; rows != null && idx < rows.length; idx++) {
      // This must run before m_sortedData is replaced, because the table's indices refer to the
      // current order.
      selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
    }

    return selectedRows;
  }

  /**
   * Re-select the rows in a selected list.  This is made necessary because of the re-sorts 
   * that change the underlying ordering of the row.
   * 
   * @param selectedRows
   */
  protected void reselectRows(Vector selectedRows) {
    //
    // Re-select rows
    //
    int[] rows = new int[selectedRows.size()];
    for (int idx = 0; idx < selectedRows.size(); idx++) {
      for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++) {
        // Holders are matched by identity, so each one is found again at its new index.
        if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1)) {
          rows[idx] = idx1;
        }

      }
    }

    if (rows.length != 0) {
      ListSelectionModel selectionModel = m_table.getSelectionModel();
      for (int idx = 0; idx < rows.length; idx++) {
        if (idx == 0) {
          // The first index replaces the old selection and each later index is added to it.
          selectionModel.setSelectionInterval(rows[idx], rows[idx]);
        }
        else {
          selectionModel.addSelectionInterval(rows[idx], rows[idx]);
        }
      }
    }
    else {
      // With nothing selected before the sort, nothing stays selected after it.
      m_table.clearSelection();
    }
  }

  /**
   * @return The help ID for the column requested.  Currently not implemented.
   */
  public String getHelpID(int column) {
    return null;
  }

  /**
   * Returns the width of the requested column.
   * 
   * @param intColumn Which column are we interested in.
   * @param pageWidth Width of the usable area.
   * @return The width setting for the column.
   */
  public int getColumnWidth(int intColumn, int pageWidth) {

    switch (intColumn) {
      case 0 : { //date
          return SIZE_TO_COLUMN_NAME;
        }
      case 1 : { //start time
          return SIZE_TO_COLUMN_NAME;
        }
      case 2 : { //end time
          return SIZE_TO_COLUMN_NAME;
        }
      case 3 : { //weight
          return SIZE_TO_COLUMN_NAME;
        }
      case 4 : { //feed
          // The feed column returns -1 and every other column returns -2; these values are passed
          // on to the printing code.
          return SHARE_REMAINING_WIDTH;
        }
      case 5 : { //sample weight
          return SIZE_TO_COLUMN_NAME;
        }
      case 6 : { //note
          return SIZE_TO_COLUMN_NAME;
        }
      default : {
          return SIZE_TO_COLUMN_NAME;
        }
    } //switch
  }

  public class MilkDataTableHolder {

    public static final int       SORT_DATE           = 0;

    public static final int       SORT_START_TIME     = 1;

    public static final int       SORT_END_TIME       = 2;

    public static final int       SORT_WEIGHT         = 3;

    public static final int       SORT_FEED           = 4;

    public static final int       SORT_SAMPLE_WEIGHT  = 5;

    public static final int       SORT_NOTES          = 6;

    public               MilkRecord value               = null;

    /**
     * Wraps the record and adds its values to the table totals.
     */
    public MilkDataTableHolder(Object object) {
      super();

      this.value = (MilkRecord) object;
      // The holder adds itself to the model-wide totals as it is built, so every row wrapped at
      // load time is counted once.
      this.updateTotals(m_tableTotals);
    }

    /**
     * Adds the milk weight and sample weight of this record to the given totals table.
     */
    public void updateTotals(Hashtable valueTable) {
      RanchManagerApplication.getApplicationFrame().getCurrentYear();

      // check the weight column
      if (!this.value.getMilkWeight().trim().equals("")) {
        // Totals are stored under the localized column header, so the keys follow the loaded
        // strings.
        double[] values = (double[]) valueTable.get(getColumnName(SORT_WEIGHT));
        if (values == null) {
          // Slot 0 holds the running sum and slot 1 the count of values in it; for example,
          // weights 2.5 and 3 give {5.5, 2}.
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }
        try {
          // If parsing fails, the exception is caught before put, so a value that is not a number
          // changes neither the sum nor the count.
          values[0] += Double.parseDouble(this.value.getMilkWeight());
          values[1]++;
          valueTable.put(getColumnName(SORT_WEIGHT), values);
        }
        catch (Throwable thr) {
          // not a number; left out of the totals
        }
      }
      if (!this.value.getSampleWeight().trim().equals("")) {
        double[] values = (double[]) valueTable.get(getColumnName(SORT_SAMPLE_WEIGHT));
        if (values == null) {
          values = new double[2];
          values[0] = 0;
          values[1] = 0;
        }
        try {
          values[0] += Double.parseDouble(this.value.getSampleWeight());
          values[1]++;
          valueTable.put(getColumnName(SORT_SAMPLE_WEIGHT), values);
        }
        catch (Throwable thr) {
          // not a number; left out of the totals
        }
      }
    }

    /**
     * Outputs the sort item.
     */
    public String toString() {
      // The integer part is zero-padded to ten digits so that comparing the strings gives numeric
      // order; for example, 12.5 becomes 0000000012.5.
      NumberFormat numFormat = new DecimalFormat("0000000000.#");
      String curSB = "";

      try {
        switch (m_sortMember) {
          case SORT_DATE : {
              // Fields are separated by NUL so a shorter earlier field sorts first; the timestamp
              // comes last to break ties.
              curSB = this.value.getDate() + "\0" + this.value.getStartTime() + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_START_TIME : {
              curSB = this.value.getStartTime() + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_END_TIME : {
              curSB = this.value.getEndTime() + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_NOTES : {
              // A row with a note sorts under "*" and a row without one sorts under a space, so
              // rows group by whether they have notes, not by note text.
              curSB = "*";
              if (this.value.getNotes().trim().equals("")) {
                curSB = " ";
              }
              curSB += "\0" + this.value.getDate() + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_WEIGHT : {
              curSB = numFormat.format(Double.parseDouble(this.value.getMilkWeight())) + "\0" + this.value.getDate()
                      + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_SAMPLE_WEIGHT : {
              curSB = numFormat.format(Double.parseDouble(this.value.getSampleWeight())) + "\0" + this.value.getDate()
                      + "\0" + this.value.getTimestamp() + "\0";
              break;
            }
          case SORT_FEED : {
              // Feed type, quantity and units are joined with a backslash into a single key ahead
              // of the date and timestamp.
              curSB = this.value.getFeedEvent().getFeedType() + "\\" + this.value.getFeedEvent().getQuantity() + "\\"
                      + this.value.getFeedEvent().getFeedUnits() + "\0" + this.value.getDate() + "\0"
                      + this.value.getTimestamp() + "\0";
              break;
            }
        }
        return curSB;
      }
      catch (Throwable thr) {
        // fall back to the timestamp below
      }

      // This is reached when a field is missing or a weight cannot be parsed, so such rows sort by
      // timestamp alone.
      return this.value.getTimestamp() + "";
    }
  }

  /**
   * The listeners notified when the table model changes
   */
  private          Vector m_tableChangeListeners = null;

  /**
   * The underlying table we are using
   */
  private          JTable m_table                = null;

  /**
   * The vector used to store the data.  This is a full fetch column table.
   */
  private SortedVector m_sortedData             = null;

  private          int  m_sortDirection         = 2;

  private          int  m_sortMember            = MilkDataTableHolder.SORT_DATE;

  /**
   * A hash table to store the totals of the particular values.  The key to the
   * hashtable is the column name.  The data item of the hashtable is a double[2] array with the
   * values corresponding to the 0 (sum of the data for that column), and the 1 (the number of
   * values added to the sum).
   */
  private          Hashtable m_tableTotals       = new Hashtable();

  /**
   * The current lactation record that we are working with.
   */
  private LactationRecord m_lactationRecord     = null;


  public boolean hasTotalsSupport() {

    return true;
  }

  public Hashtable getTableTotals() {

    return m_tableTotals;
  }

  public Hashtable getSelectedTotals() {
    Vector selectedRows = getSelectedRows();
    // Returns null, not an empty table, when no rows are selected.
    if (selectedRows == null || selectedRows.size() <= 0) {
      return null;
    }
    Hashtable totals = new Hashtable();
    for (int x = 0; x < selectedRows.size(); x++) {
      MilkDataTableHolder row = (MilkDataTableHolder) selectedRows.get(x);
      // The totals are worked out again from only the selected rows, into a fresh table.
      row.updateTotals(totals);
    }
    return totals;
  }
}
