package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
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
 * This class provides a table model for the lacatation summary table.<br>
 */
public class ProductionSummaryTableModel implements RanchManagerTableModel, PrintableTableModel{
  
    
  //########################################
  //#      Contructors, Destructors        #
  //########################################
  /**
   * Constructs the ProductionSummaryTableModel
   * @param table The table that displays this model and whose selection is tracked
   * @param entity The SheepAnimal entity that the table's data will be selected from
   */
  public ProductionSummaryTableModel(JTable table, SheepAnimal entity){
    // The table must be set before any sort or selection call, since getSelectedRows and
    // reselectRows read it directly.
    m_table            = table;
    // The entity may be null. It is also read by the on-screen renderer through getEntity and by
    // the age sort key in toString.
    m_entity           = entity;
    m_tableChangeListeners = new Vector(5, 3);
    m_sortedData = new SortedVector();
    Vector       lactationRecords = null;
    
    // A null entity gives an empty table rather than an exception; the model then holds no rows.
    if(m_entity != null)
       lactationRecords = m_entity.getLacationRecords();
    else
        lactationRecords = new Vector(3, 2);

    // Records are copied into a fresh Vector so populateInitialData works on its own list and not
    // on the one the entity returns.
    Vector       data = new Vector(lactationRecords.size()+1, 3);
    
        
    // Elements are added in the entity's order, and populateInitialData then reorders them.
    for(int idx = 0; idx < lactationRecords.size(); idx++)
        data.add(lactationRecords.elementAt(idx));

    // Each record is wrapped in a holder here, and every holder adds its values to m_tableTotals
    // as it is built, so the totals start out covering all initial rows.
    populateInitialData(data);                          
  }

  /**
   * Adds a TableModelListeneer that will be notified when the contents of the table change.
   * @param listener The listener to be notified of table changes.
   */
  public void addTableModelListener(TableModelListener listener){
      // A listener added twice is notified twice, and removeTableModelListener removes only one of
      // those entries.
      m_tableChangeListeners.addElement(listener);    
  }
  
  /**
   * Removes a previously added TableModelListener.
   * @param listener The listener to be removed from notification.
   */
  public void removeTableModelListener(TableModelListener listener){
      m_tableChangeListeners.removeElement(listener);
  }
  
  /**
   * Gets the number of columns in this table model.
   * @return The number of columns in this table model.
   */
  public int getColumnCount(){    
    // This must match the column cases 0–7 handled by both renderers, getColumnName and
    // getColumnWidth.
    return 8;
  }
  
  /**
   * Gets the current row count of this table model.
   * @return The number of rows in this table model.
   */
  public int getRowCount(){    
      return m_sortedData.size();
  }      
  
  /**
   * Determines if the cell at the specified row and col may
   * be edited in the table.
   * @param row The row 
   * @param col The column
   * @return false
   */
  public boolean isCellEditable(int row, int col){
      return false;
  }
  
  /**
   * Gets the class of the objects in the specified column.
   * @param col The column to check.
   * @return The class of the object that belonds in this column.
   */
  public Class getColumnClass(int col){    
      // Every column reports LactationRecord, so a single renderer receives the full record and
      // picks the field by column index.
      return LactationRecord.class;
  }      

  /**
   * Gets the pobject located in the cell at the specified row and column.
   * @param row the row location of the cell to retrieve data from.
   * @param col the column location of the cell to retrieve data from.
   * @return The object in the specified cell.
   */
  public Object getValueAt(int row, int col){    
      // The column is ignored. The row index is in the model's current sorted order.
      LactationDataTableHolder    itemHolder = (LactationDataTableHolder)m_sortedData.elementAt(row);    
      return itemHolder.value;
  }  

  /**
   * Sets the value of this cell in the table.
   * @param value The new value for the cell.
   * @param row The row that the cell to set exists in.
   * @param col The column that the cell to set exists in.
   */
  public void setValueAt(Object value, int row, int col){              
    //We presently do not support this.
  }  
  
  /**
   * Gets the column name at the specified column.
   * @param column The column to get the name for.
   * @return The name of the column.
   */
  public String getColumnName(int column) {
    // Columns 3 and 5 use different literal strings, "%" and " % ". This lets setSortingColumn,
    // which matches by name, tell them apart.
    if(column == 0)
      return UIConstants.loadString("S_AGE_LABEL");
    else if(column == 1)
      return UIConstants.loadString("S_DIM_LABEL");
    else if(column == 2)
      return UIConstants.loadString("S_MILK_LABEL");
    else if(column == 3)    
      return "%";
    else if(column == 4)    
         return UIConstants.loadString("S_FAT_LABEL");
    else if(column == 5)    
         return " % ";
    else if(column == 6)    
      return UIConstants.loadString("S_PROTIEN_ABR_LABEL");
    else if(column == 7)    
      return UIConstants.loadString("S_DCR_ABR_LABEL");
    
    // Columns outside 0–7 get a placeholder name that no sort mapping matches.
    return "-?-";      
  }  
  
  /**
   * Populates the table model with the initial data that should be contained in it.
   * @param data The initial data for the table.
   */
  public void populateInitialData(Vector data){

    // The sorted data is emptied but m_tableTotals is not, so calling this again adds the same
    // records' values to the totals a second time.
    if(m_sortedData != null)
       m_sortedData.removeAllElements();
    else
       m_sortedData = new SortedVector();
    
    for(int idx = 0; idx < data.size(); idx++){
      // Every element must be a LactationRecord, or the cast throws.
      LactationRecord                   item = (LactationRecord)data.elementAt(idx);
      LactationDataTableHolder milkDataHolder = new LactationDataTableHolder(item);

      // The holder's sort key comes from toString, which reads m_sortMember, so the initial order
      // follows the current sort column (age by default).
      m_sortedData.addSortedElement(milkDataHolder);
    }      
    // Resorting here also fires the table change event, so listeners see the populated rows.
    resort();
  }

  /**
   * Sets the sort direction to use.
   * @param direction 0 for no sorting, 1 for ascending or 2 for descending
   */
  public void setSortDirection(int direction){
  
     // Setting the same direction again does nothing, so no resort and no change event are fired.
     if(direction == m_sortDirection)
        return;
  
     // The field is stored before resorting because resort reads m_sortDirection to choose the
     // order.
     m_sortDirection = direction;
     switch(m_sortDirection){
        // Direction 0 leaves the rows in their current order and fires no event.
        case 0: break;
        // Direction 1 has no break and runs on into case 2, so the rows are resorted and
        // reselected twice.
        case 1: {             
                  // Selected rows are captured as holder objects before resorting, because row
                  // indices change once the order changes.
                  Vector selectedRows = getSelectedRows();
                  resort();
                  reselectRows(selectedRows);
                }
        case 2: {
                  Vector selectedRows = getSelectedRows();
                  resort();
                  reselectRows(selectedRows);
                  break;
                }        
     }
  }

  /**
   * Gets the sort direction in use.
   * @return 0 for no sorting, 1 for ascending or 2 for descending
   */
  public int getSortDirection(){    
    return m_sortDirection;
  }

  /**
   * Sets the name of the column to sort by.
   * @param columnName The name of the coulumn to sort by.
  
   */
  public void setSortingColumn(String columnName){
    
      // The column is found by comparing against the display names, so a name that matches no
      // column leaves the previous sort member unchanged, yet the rows are still resorted.
      if(getColumnName(0).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_AGE;

      } else if(getColumnName(1).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_DIM;

      } else if(getColumnName(2).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_MILK;

      } else if(getColumnName(3).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_PRCT_FAT;

      } else if(getColumnName(4).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_FAT;

      } else if(getColumnName(5).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_PRCT_PROT;

      } else if(getColumnName(6).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_PROT;

      } else if(getColumnName(7).equals(columnName)){
         m_sortMember = LactationDataTableHolder.SORT_DCR;

      }      

      // Selection is kept across the resort by saving the holders first and finding them again
      // afterwards.
      Vector selectedRows = getSelectedRows();
      resort();
      reselectRows(selectedRows);                  
  }  

  /**
   * Returns true if the specified column supports sorting.
   * @param columnName The name of the column to check
   * @return true if the column supports sorting.
   */
  public boolean isColumnSortable(String columnName) {    
    // Every column, including DCR, can be sorted, because each has its own sort member.
    return true;
  }

  /**
   * Returns true if the control supports sorting, false otherwise
   * @return true if the control supports sorting, false otherwise
   */
  public boolean isSorting() {
      if(m_sortDirection != 0)
         return true;
      
      return false;
  }

  /**
   * Inserts the object specified.
   * @param object The object to insert.
   */
  public void insertObject(Object object){
    //We presently do not support this.
  }

  /**
   * Updates the object specified.
   * @param object The object to update
   */
  public void updateObject(Object object){
    //We presently do not support this.
  }

  /**
   * Deletes the objects found at the specified rows in this table model.
   * @param rows An array of row locations to delete.
   */
  public void deleteRows(int[] rows){
    //We presently do not support this.
  }

  /**
   * Gets the new items added to this model
   * @return The list of new items in the model
   */
  public Vector getNewItems(){
      // null is returned, not an empty Vector, so callers must check before iterating.
      return null;
  }

  /**
   * Gets the deleted items from this model
   * @return The list of deleted items in the model
   */
  public Vector getDeletedItems(){
      return null;
  }

  /**
   * Gets the updated items from this model
   * @return The list of updated items in the model
   */
  public Vector getUpdatedItems(){
      return null;
  }

  /**
   * Gets all items from this model
   * @return The list of all items in the model
   */
  public Vector getAllItems(){
      // A new Vector is built on each call and holds the records in the current sorted order.
      Vector results = new Vector(m_sortedData.size()+1);
      
      for(int idx = 0; idx < m_sortedData.size(); idx++)
          results.add(((LactationDataTableHolder)m_sortedData.get(idx)).value);
      
      return results;
  }

   /**
    * Gets the object in the specified row of this model.
    * @return The object at the specifed row.
    */
   public Object getObjectAt(int row){
       return ((LactationDataTableHolder)m_sortedData.elementAt(row)).value;
   }
    
  //########################################
  //#        Protected Interface           #
  //########################################
  /**
   * Notifies TableModelListeners that this table model's contents have changed.
   */
  protected void fireTableChangeEvent(){
      // A single event with no row range is sent, which tells listeners that all table data may
      // have changed.
      TableModelEvent tableModelEvent = new TableModelEvent(this);      

      // Listeners are called in the order they were added, on the calling thread.
      for(int idx = 0; idx < m_tableChangeListeners.size(); idx++){
          TableModelListener                       listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
          listener.tableChanged(tableModelEvent);
      }
  }  

  /**
   * Resorts the results given the current sort direction
   */
  public void resort(){    
    // Direction 1 rebuilds a new SortedVector from the current holders so that they are sorted
    // again by their current toString keys.
    if(m_sortDirection == 1){ 
       // Only the order changes here. The holder objects themselves are reused, not rebuilt.
       SortedVector newSortedData = new SortedVector();
       newSortedData.addSortedElements(m_sortedData);
       m_sortedData = newSortedData;
                      
    } else if(m_sortDirection == 2){
       // Direction 2 first sorts ascending, then copies the list back to front. With 3 rows at
       // sorted positions 0,1,2, the new list takes them from positions 2,1,0.
       SortedVector newSortedData = new SortedVector();      
       newSortedData.addSortedElements(m_sortedData);
       m_sortedData = newSortedData;
       newSortedData = new SortedVector();
       
       int size = m_sortedData.size();       
       for(int idx = 0; idx < size; idx++)
           newSortedData.add(m_sortedData.elementAt(size-idx-1));

       m_sortedData = newSortedData;
       newSortedData = null;
    }

    // A change event is fired even when the direction is 0 and the order stays as it was.
    fireTableChangeEvent();
  } 

  /**
   * Gets the currently selected rows.
   * @return A Vector of currently selected LactationDataTableHolders.
   */
  protected Vector getSelectedRows(){
    // Selected indices are view rows and are used directly as model indices, so they match only
    // while the table view is not sorted or filtered apart from this model.
    int       [] rows            = m_table.getSelectedRows();
    Vector        selectedRows   = new Vector(5, 3);      

    for(int idx = 0; rows != null && idx < rows.length; idx++)
        selectedRows.addElement(m_sortedData.elementAt(rows[idx]));

     return selectedRows;
  }

  /**
   * Reselects the rows given.
   */
  protected void reselectRows(Vector selectedRows){
    int       [] rows  = new int[selectedRows.size()];

    // Holders are matched with ==. This works because resort moves the same holder objects rather
    // than creating new ones.
    for(int idx = 0; idx < selectedRows.size(); idx++)
        for(int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
            if(selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
               rows[idx] = idx1;
    
    // The first row replaces any old selection, and later rows are added to it; with no saved rows
    // the selection is cleared.
    if(rows.length != 0){
       ListSelectionModel selectionModel = m_table.getSelectionModel();
       for(int idx = 0; idx < rows.length; idx++){
       
         if(idx == 0)
            selectionModel.setSelectionInterval(rows[idx], rows[idx]);
         else
            selectionModel.addSelectionInterval(rows[idx], rows[idx]);
       }
       
       return;
    }
    
    m_table.clearSelection();
  }  

  /**
   * Gets the appropriate help ID for the <code>column</code>
   */
  public String getHelpID(int column){
    return null;
  }

  
  /**
   * Gets the column width for a column index and a page
   * width.
   * @param column The column to get the width for.
   * @param pageWidth The width of the page.
   * @return The column width.
   */
  public int getColumnWidth(int column, int pageWidth){
    // pageWidth is not used, so widths depend only on the column.
    switch(column){
      // -2 and -1 are size codes read by the printing code; only the milk column uses -1.
      case 0:  return SIZE_TO_COLUMN_NAME;
      case 1:  return SIZE_TO_COLUMN_NAME;
      case 2:  return SHARE_REMAINING_WIDTH;
      case 3:  return SIZE_TO_COLUMN_NAME;
      case 4:  return SIZE_TO_COLUMN_NAME;
      case 5:  return SIZE_TO_COLUMN_NAME;
      case 6:  return SIZE_TO_COLUMN_NAME;
      case 7:  return SIZE_TO_COLUMN_NAME;
      default: return SIZE_TO_COLUMN_NAME;
    }
  }
  
    
  //########################################
  //#           Helper Classes             #
  //########################################               
  public class LactationDataTableHolder{
    /**
     * Each sort constant equals its column index, so column i sorts by member i.
     */
    public final  static int SORT_AGE = 0, SORT_DIM = 1, SORT_MILK = 2, SORT_PRCT_FAT = 3, SORT_FAT = 4, SORT_PRCT_PROT = 5,
                             SORT_PROT = 6, SORT_DCR = 7;
    public        LactationRecord             value = null;

    //########################################
    //#      Contructors, Destructors        #
    //########################################    
    public LactationDataTableHolder(Object item){
      // The item must be a LactationRecord. Any other type makes the cast throw before totals are
      // updated.
      value  = (LactationRecord)item;
      // Building a holder changes the outer model's running totals, so each new holder counts once
      // in the table totals.
      updateTotals(m_tableTotals);
    }

    //########################################
    //#          Public Interface            #
    //########################################           
    public void updateTotals(Hashtable valueTable){
        // year and numFormat are computed but not used in the totals below.
        int    year     = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        DecimalFormat numFormat = new DecimalFormat("#.#");

        // DIM, milk, fat and protein are totaled. The percentage columns 3 and 5 and DCR never get
        // entries.
        int    dim      = value.getDaysInMilk();
        double milk     = value.getTotalMilk();
        double fat      = value.getTotalButterFat();
        double prot     = value.getTotalProtein();
        
        // Only positive values count. Each column entry holds {sum, count}; for example, DIM
        // values 300 and 250 give {550.0, 2}, and a record with 0 DIM adds nothing.
        if(dim > 0){
            // Totals are keyed by the localized column name, so the same names must be used when
            // reading them back.
            double  [] values = ((double[])valueTable.get(getColumnName(1)));
            // The first positive value for a column creates its {sum, count} pair, and later rows
            // add to the same array.
            if(values == null){
                values    = new double[2];
                values[0] = 0.0;
                values[1] = 0.0;
            }
            
            try{
               values[0] += dim;
               ++values[1];
               // put stores the same array again, which matters only for the first value of the
               // column.
               valueTable.put(getColumnName(1), values);
            }catch(Throwable exc){
                
            }
        }

        // Milk totals are keyed by column 2's name, fat by column 4's and protein by column 6's.
        if(milk > 0.0){
            double  [] values = ((double[])valueTable.get(getColumnName(2)));
            if(values == null){
                values    = new double[2];
                values[0] = 0.0;
                values[1] = 0.0;
            }
            
            try{
               values[0] += milk;
               ++values[1];
               valueTable.put(getColumnName(2), values);
            }catch(Throwable exc){
                
            }
        }

        if(fat > 0.0){
            double  [] values = ((double[])valueTable.get(getColumnName(4)));
            if(values == null){
                values    = new double[2];
                values[0] = 0.0;
                values[1] = 0.0;
            }
            
            try{
               values[0] += fat;
               ++values[1];
               valueTable.put(getColumnName(4), values);
            }catch(Throwable exc){
                
            }
        }

        if(prot > 0.0){
            double  [] values = ((double[])valueTable.get(getColumnName(6)));
            if(values == null){
                values    = new double[2];
                values[0] = 0.0;
                values[1] = 0.0;
            }
            
            try{
               values[0] += prot;
               ++values[1];
               valueTable.put(getColumnName(6), values);
            }catch(Throwable exc){
                
            }
        }
    }
    
    
    /**
     * Returns the string that should be used to display this object in the
     * table.
     * @return the string to display in the table
     */
    public String toString(){
      
      // Numbers are zero-padded to ten integer digits so that the string sort order matches the
      // numeric order; for example, 95.5 becomes "0000000095.5". Values with more than ten integer
      // digits would no longer sort correctly.
      NumberFormat                  numFormat = new DecimalFormat("0000000000.#");
      
      try{
        // m_sortMember belongs to the outer model, so changing the sort column changes every
        // holder's key at once.
        switch(m_sortMember){
          // The lactation number is added after a \0 separator to break ties between rows with the
          // same sort value.
          case SORT_AGE : return numFormat.format(m_entity.getAgeInMonths(value.getFirstMilkingDate()))                      +"\0"+  value.getLactationNumber()       +"\0";
          
          case SORT_DIM  : return numFormat.format(value.getDaysInMilk())               +"\0"+  value.getLactationNumber() +"\0";
            
          // The pattern keeps one fraction digit. So 95.54 and 95.5 both give "0000000095.5", and
          // the tie is broken by lactation number.
          case SORT_MILK : return numFormat.format(value.getTotalMilk())          +"\0"+  value.getLactationNumber()       +"\0";

          case SORT_PRCT_FAT : return numFormat.format(value.getTotalButterFatPercent())          +"\0"+  value.getLactationNumber()       +"\0";
            
          case SORT_FAT : return numFormat.format(value.getTotalButterFat())          +"\0"+  value.getLactationNumber()       +"\0";
            
          case SORT_PRCT_PROT : return numFormat.format(value.getTotalProteinPercent())          +"\0"+  value.getLactationNumber()       +"\0";
            
          case SORT_PROT : return numFormat.format(value.getTotalProtein())          +"\0"+  value.getLactationNumber()       +"\0";
          
          // DCR is stored as text and is parsed to a number here only for sorting.
          case SORT_DCR : return numFormat.format(RanchCalculator.getDoubleFromString(value.getDCR()))           +"\0"+  value.getLactationNumber()       +"\0";
        }
      }catch(Throwable exc){
        // If reading a value fails, the key falls back to the lactation number alone.
        return value.getLactationNumber()+"";
      }
      // This is reached only when m_sortMember is not one of the eight constants, and every row
      // then gets the same empty key.
      return "";
    }  
  }
  
  /**
   * Returns true if this tablemodel supports totals
   * @return true if this tablemodel supports totals.
   */
  public boolean hasTotalsSupport(){
      return true;
  }

  /**
   * Gets table totals.  The table totals are a hash, organized by column name, of double arrays holding
   * the sum of the column's positive values and the number of rows that contributed to it.
   * @return The table totals.
   */
  public Hashtable getTableTotals(){
      // The live Hashtable is returned, so a caller that changes it changes the model's totals.
      return m_tableTotals;
  }

  /**
   * Gets the current selected totals.  The selected totals are the same as the table totals, but only contain data from the rows
   * that are presently selected.
   * @return The selected totals.
   */
  public Hashtable getSelectedTotals(){
    // The selection is read from m_table, so the same view-to-model index rule as in
    // getSelectedRows applies.
    Vector     selectedRows = getSelectedRows();
    
    if(selectedRows != null && selectedRows.size() > 0){
      // Selected totals are built from scratch in a new Hashtable on each call, so they never
      // change m_tableTotals; null is returned when nothing is selected.
      Hashtable       totals = new Hashtable();       
      
      for(int idx = 0; idx < selectedRows.size(); idx++){
          LactationDataTableHolder     value = (LactationDataTableHolder)selectedRows.get(idx);
          value.updateTotals(totals);
      }    
                
      return totals;
    }
    
    return null;
  }
 
  public SheepAnimal getEntity(){
        return m_entity;
  }
  
  //########################################
  //#                Data                  #
  //########################################  
  private SortedVector             m_sortedData       = null;
  /**
   * Rows start in descending order (direction 2) by age.
   */
  private int                      m_sortDirection    = 2;
  /**
   * This matches the age column, so rows start sorted by age until setSortingColumn is called.
   */
  private int                      m_sortMember       = LactationDataTableHolder.SORT_AGE;
  /**
   * This is filled once while the constructor builds the holders. Resorting and selection do not
   * change it.
   */
  private Hashtable                m_tableTotals      = new Hashtable();
  private SheepAnimal               m_entity           = null;
  private Vector                   m_tableChangeListeners = null;
  /**
   * Set in the constructor and read when saving and restoring the selection. Sorting calls use it
   * without a null check.
   */
  private JTable                   m_table                = null;    
}
// End class ProductionSummaryTableModel
