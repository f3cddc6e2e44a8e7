package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.GestationData;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 *   Model for the table that handles the gestation and calving data for a specific
 *   cow.
 */
public class GestationDataTableModel implements RanchManagerTableModel, PrintableTableModel
{
   /**
    *   Data Table model needs to know all of the gestation data up front.
    *    
    *   @param table        The table that displays this model.
    *   @param entries      All of the current data for this animal.
    *   @param cow          The animal to which this data belongs.
    */
   public GestationDataTableModel (JTable table, GestationData [] entries, BeefAnimal cow)
   {
      m_table = table;
      m_tableChangeListeners = new Vector (5,3);
      m_sortedData = new SortedVector ();
      // Capacity is one more than the entry count; an empty array still gives a usable empty
      // model.
      Vector data = new Vector (entries.length+1,3);
      for (int i=0;i<entries.length;i++)
      {
         data.add (entries[i]);
         // Values are computed before the holders are built, so each entry has its actual days
         // ready when the holder adds it to the running totals.
         entries[i].calculateValues (cow,cow.getBreed());
      }
      // Rows are inserted one at a time in sort position, and each holder built here adds itself
      // to m_tableTotals.
      populateInitialData (data);
      resort ();
   }

   /**
    *    Add a Table Model Listener to the list of all listeners.
    *    
    *    @param  listener   the listener to add to the list
    *    
    */
   public void addTableModelListener (TableModelListener listener)
   {
      m_tableChangeListeners.addElement (listener);
   }


   /**
    *    Removes an Table Model Listener from the list of all listeners.
    *    
    *    @param  listener   the listener to remove from the list
    *    
    */
   public void removeTableModelListener (TableModelListener listener)
   {
      m_tableChangeListeners.removeElement (listener);
   }

   /** ********************************************************************
    *   Return the number of columns in the table model.
    *   
    *   @return  int        the number of columns in the table model.
    */
   public int getColumnCount ()
   {
      return 5;
   }


   /** ********************************************************************
    *   Return the total number of data rows in the table model.
    *   
    *   @return  int        the number of rows in the table model.
    */
   public int getRowCount ()
   {
      return m_sortedData.size ();
   }


   /** ********************************************************************
    *   Return whether a particular cell in the table model is editable.
    *   
    *   @return  boolean     true  = the cell is editable
    *                        false = the cell is not editable.
    */
   public boolean isCellEditable (int row, int col)
   {
      return false;
   }


   /**
    *    Return the Class of a particular column.
    *    
    *    @param   col         the column for which to return the class.
    *    
    *    @return  Class       the Class object for the column in question.
    *    
    */
   public Class getColumnClass (int col)
   {
      return GestationData.class;
   }


   /**
    *    Return the value of a particular cell.
    *    
    *    @param  row         the row of the cell to retrieve.
    *    @param  col         the col of the cell to retrieve.
    *    
    *    @return  Object     the object in the specific cell.
    */
   public Object getValueAt (int row, int col)
   {
      GestationDataTableHolder itemHolder = (GestationDataTableHolder) m_sortedData.elementAt (row);
      return itemHolder.value;
   }

   /**
    *    Returns the name of a column.
    *    
    *    @param  column      the column to retrieve.
    *    
    *    @return String      the name of the column.
    */
   public String getColumnName (int column)
   {
      if (column == 0)
         return UIConstants.loadString ("S_BREED_DATE_LABEL");
      else if (column == 1)
         return UIConstants.loadString ("S_ESTIMATED_BIRTH_DATE");
      else if (column == 2)
         return UIConstants.loadString ("S_ACTUAL_BIRTH_DATE");
      else if (column == 3)
         return UIConstants.loadString ("S_ACTUAL_DAYS_LABEL");
      else if (column == 4)
         return UIConstants.loadString ("S_SIRE_LABEL");
      return "-?-";
   }

   /**
    *    This is the initial population of new data into a table.  The data
    *    will be inserted such that the current sort order of the data
    *    will be maintained.
    *    
    *    @param  data        the data list to set into the table.
    *    
    */
   public void populateInitialData (Vector data)
   {
      // Clearing the rows does not reset m_tableTotals, so calling this again adds the same
      // entries to the totals a second time.
      if (m_sortedData != null)
         m_sortedData.removeAllElements ();
      else
         m_sortedData = new SortedVector ();

      for (int i=0;i<data.size ();i++)
      {
         GestationData item = (GestationData) data.elementAt (i);
         // The holder constructor reads m_tableTotals and m_sortMember from this model, so both
         // must be set before any rows are built.
         GestationDataTableHolder gestationDataHolder = new GestationDataTableHolder (item);
         // add it in the proper sort position
         m_sortedData.addSortedElement (gestationDataHolder);
      }
   }

   /**
    *    Set the sort direction that this table is to use for its data.  
    *    Valid values are:
    *    <pre>
    *       0 (no sorting)
    *       1 (forward)
    *       2 (reverse)
    *    </pre>
    *    
    *    @param direction    the new sort direction for this table.
    */
   public void setSortDirection (int direction)
   {
      // if it hasn't really changed, bale out
      if (direction != m_sortDirection)
      {
         // save the direction...
         m_sortDirection = direction;

         // ... and sort based on the current table.
         switch (m_sortDirection)
         {
            // Direction 0 keeps the current row order; nothing is re-sorted and no change event is
            // fired.
            case 0:
               break;
   
            // There is no break here, so direction 1 falls through into case 2 and the sort and
            // reselect run a second time. resort reads m_sortDirection and still orders forward.
            case 1: {
               Vector selectedRows = getSelectedRows ();
               resort ();
               reselectRows (selectedRows);
            }
            case 2: {
               Vector selectedRows = getSelectedRows ();
               resort ();
               reselectRows (selectedRows);
               break;
            }         
         }
      }
   }

   /**
    *    Returns the current sort direction for this table data.
    *    
    *    @return the sort direction for this table.
    */
   public int getSortDirection ()
   {
      return m_sortDirection;
   }

   /**
    *    The column passed in must match the column name 1:1 or the sort
    *    column will not change.
    */
   public void setSortingColumn (String columnName)
   {
      // Names are compared with the localized labels from getColumnName, so a name in another
      // language or with other wording leaves the sort member unchanged. The resort still runs.
      if (getColumnName(0).equals (columnName))
         m_sortMember = GestationDataTableHolder.SORT_BREED_DATE;
      else if (getColumnName(1).equals (columnName))
         m_sortMember = GestationDataTableHolder.SORT_ESTIMATED_BIRTH_DATE;
      else if (getColumnName(2).equals (columnName))
         m_sortMember = GestationDataTableHolder.SORT_ACTUAL_BIRTH_DATE;
      else if (getColumnName(3).equals (columnName))
         m_sortMember = GestationDataTableHolder.SORT_ACTUAL_DAYS;
      else if (getColumnName(4).equals (columnName))
         m_sortMember = GestationDataTableHolder.SORT_SIRE;
      
      // Selected holders are captured before the resort and found again by identity afterwards, so
      // the same records stay selected after they move.
      Vector selectedRows = getSelectedRows ();
      resort ();  
      reselectRows (selectedRows);
   }


   /**
    *    Returns a boolean indicating whether the passed in column can be
    *    sorted on.
    *    
    *    @param  columnName      the column name to check.
    *    
    *    @return boolean true = the column can be sorted
    *                    false = the column cannot be sorted
    */
   public boolean isColumnSortable (String columnName)
   {
      // make every column sortable
      return true;
   }

   /**
    *    This method indicates if the table is currently sorting or not
    *    
    *    @return boolean    true  = the table is sorted in FWD or REV order.
    *                       false = the table is not currently sorting.
    */
   public boolean isSorting ()
   {
      return (m_sortDirection != 0);
   }


   // ********************************************************************
   //
   //  Editing Methods
   //
   // ********************************************************************
   /** ********************************************************************
    *   Override method to do nothing if it is called.
    *    
    *   @param  anObject    the new data.
    */
   public void insertObject (Object anObject)
   {
      return;
   }


   /** ********************************************************************
    *   Override method to do nothing if it is called.
    *    
    *   @param  o           the new data.
    *   @param  row         the row that changed.
    *   @param  column      the column that changed.
    */
   public void setValueAt (Object o, int row, int column)
   {
      return;
   }


   /** ********************************************************************
    *   Override method to do nothing if it is called.
    *    
    *   @param  object      the new data.
    */
   public void updateObject (Object object)
   {
      return;
   }


   /** ********************************************************************
    *   Delete the indicated rows from the table.  This method is to be
    *   a no-op.
    *   
    *   @param rows         the rows to delete
    */
   public void deleteRows (int [] rows)
   {
      return;
            
   }


   // ***********************************************************
   //   All items will return null because none can change
   // ***********************************************************
   public Vector getNewItems ()
   {
      return null;
   }
   
   
   public Vector getDeletedItems ()
   {
      return null;
   }
   
   
   public Vector getUpdatedItems ()
   {
      return null;
   }
   
   
   /** ********************************************************************
    *    @return        a list of all of the items that are in this table.
    */
   public Vector getAllItems ()
   {
      Vector results = new Vector (m_sortedData.size ()+1);
      for (int i=0;i<m_sortedData.size ();i++)
      {
         results.add (((GestationDataTableHolder) m_sortedData.get (i)).value);
      }
      return results;
   }
   
   
   /** ********************************************************************
    *   Return the object that is a particular row.
    *   
    *   @param row      the row to return.
    *   @return         the object that was requested.
    */
   public Object getObjectAt (int row)
   {
      return ((GestationDataTableHolder) m_sortedData.elementAt (row)).value;
   }


   // **************************************************
   //   Fire a table change event to any listeners.
   // **************************************************
   protected void fireTableChangeEvent ()
   {
      TableModelEvent tableModelEvent = new TableModelEvent (this);

      // fire the event here
      for (int i=0;i<m_tableChangeListeners.size ();i++)
      {
         TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt (i);
         listener.tableChanged (tableModelEvent);
      }
   }

   
   // **************************************************
   //   Resort the data.
   // **************************************************
   protected void resort ()
   {
      // Both directions rebuild the list from the holders' current toString keys, which depend on
      // m_sortMember. A change of sort column therefore takes effect here.
      if (m_sortDirection == 1)
      {
         SortedVector newSortedData = new SortedVector ();
         newSortedData.addSortedElements (m_sortedData);
         m_sortedData = newSortedData;
      }
      else if (m_sortDirection == 2)
      {
         SortedVector newSortedData = new SortedVector ();
         newSortedData.addSortedElements (m_sortedData);
         m_sortedData = newSortedData;
         // Reverse order is the forward sort copied back to front. With 3 rows, new row 0 is old
         // row 2 and new row 2 is old row 0.
         newSortedData = new SortedVector();
         int size = m_sortedData.size ();
         for (int i=0;i<size;i++)
            newSortedData.add (m_sortedData.elementAt (size-i-1));
         m_sortedData = newSortedData;
         newSortedData = null;
      }
      // The event fires for every direction, including 0, so listeners repaint even when the order
      // is unchanged.
      fireTableChangeEvent ();
   }
   
   
   // ******************************************************
   //   Get the rows that are currently selected and return
   //   references to the underlying data.  This method is
   //   to be called before a resort occurs.
   // ******************************************************
   protected Vector getSelectedRows ()
   {
      // Row indices belong to the table's view and are used directly as model indices; this
      // assumes the view does not reorder rows itself.
      int [] rows = m_table.getSelectedRows ();
      Vector selectedRows = new Vector (5,3);
      for (int i=0;(rows != null) && i<rows.length;i++)
      {
         selectedRows.addElement (m_sortedData.elementAt (rows[i]));
      }

      return selectedRows;      
   }
   
   
   // ******************************************************
   //   Reselect the each of the data items in teh passed in
   //   vector.  This method is to be called directly after
   //   the resort occurs so that the data can be reselected.
   // ******************************************************
   protected void reselectRows (Vector selectedRows)
   {
      int [] rows = new int [selectedRows.size ()];
      // now find these same elements in the sorted Data.
      for (int i=0;i<selectedRows.size ();i++)
      {
         // find this value in the new array.
         for (int j=0;j<m_sortedData.size ();j++)
         {
            // Holders are matched by reference, not by equality, so two entries with the same key
            // are never confused. A holder that is no longer present keeps the default index 0.
            if (selectedRows.elementAt (i) == m_sortedData.elementAt (j))
               rows [i] = j;
         }
      }
      // With no previous selection the table selection is cleared. The first row replaces the
      // selection and later rows are added to it.
      if (rows.length != 0)
      {
         // now select these items.
         ListSelectionModel selectionModel = m_table.getSelectionModel ();
         for (int i=0;i<rows.length;i++)
         {
            if (i == 0)
               selectionModel.setSelectionInterval (rows[i], rows[i]);               
            else
               selectionModel.addSelectionInterval (rows[i], rows[i]);               
         }
      }
      else
         m_table.clearSelection ();
   }


   /** ********************************************************************
    *   Get the help ID for a particular column.
    *    
    *   @param column    the column to get help for, could be -1 for the table.     
    *   
    *   @return          the help ID for the column, null if not found.
    */
   public String getHelpID (int column)
   {
      switch (column)
      {
         case 0:
            return "beef.editor.csh.table.breedDateColumn";
         case 1:
            return "beef.editor.csh.table.estBirthDateColumn";
         case 2:
            return "beef.editor.csh.table.actBirthDateColumn";
         case 3:
            return "beef.editor.csh.table.actDaysColumn";
         case 4:
            return "beef.editor.csh.table.sireColumn";
      }
      return null;
   }


   /** ********************************************************************
    *   Return the width of a column.  The columns will be implemented
    *   in the following way:
    *   
    *      <ul>
    *         <li> Any column with a positive width will be given that
    *              width in pixels.
    *         <li> Any column with zero width will be given a width of
    *              1/2 the pageWidth (i.e. half a page).
    *         <li> Any column with a negative width will be given the
    *              negative number of units in a width.  In this
    *              example a width of -1.5 would be 1.5 times the
    *              size of the other columns.
    *      </ul>
    *      
    *   The  page width will ALWAYS be one page wide.  This means if
    *   it tries to print the preview on 8 pages it will be reduced 
    *   to one page.  If the preview takes up four pages but only
    *   two are needed then the width of each page will be twice as 
    *   wide as it would be when it fills a page.
    * 
    *   If the sum of the widths from the columns is less than the units
    *   of the printable page then the width of the page will be left as such.
    *   If it goes over the printable page width, it will be scaled down
    *   so that it fits exactly on the printable page.
    *    
    *   @param column    the column to check, could be -1 for the table.
    *   @param pageWidth the width of a page in pixels.      
    *   
    *   @return          the unit width of the column, -2 if it is not
    *                    found.  This will be a whole number not a fractional
    *                    number.
    */                        
   public int getColumnWidth (int column, int pageWidth)
   {
      // Negative widths are relative units. Each date or day column gets -2 and the sire column
      // -1, so the sire column is half as wide as each of the others.
      switch (column)
      {
         case 0:  // breed date
            return SIZE_TO_COLUMN_NAME;
         case 1:  // Est Birth Date
            return SIZE_TO_COLUMN_NAME;
         case 2:  // Actual Birth date
            return SIZE_TO_COLUMN_NAME;
         case 3:  // Actual Days
            return SIZE_TO_COLUMN_NAME;
         case 4:  // Sire
            return SHARE_REMAINING_WIDTH;
      }
      // Unknown columns, including -1 for the table, get the same relative width as the date
      // columns.
      return SIZE_TO_COLUMN_NAME;
   }


   // **************************************************
   //   Internal class to actually hold the values of
   //   the GestationData class
   // **************************************************    
   public class GestationDataTableHolder
   {
      public static final int SORT_BREED_DATE         = 0;
      public static final int SORT_ESTIMATED_BIRTH_DATE = 1;
      public static final int SORT_ACTUAL_BIRTH_DATE  = 2;
      public static final int SORT_ACTUAL_DAYS        = 3;
      public static final int SORT_SIRE               = 4;

      public GestationData value = null;
      
      /**
       * Building a holder is not side-effect free, because the constructor adds the entry's actual
       * days to the shared table totals.
       */
      public GestationDataTableHolder (Object v)
      {
         value = (GestationData) v;
         updateTotals (m_tableTotals);
      }


      /**
       *    This method will update the passed in table totals.
       *    
       *    @param valueTable        a hashtable with an entry for each 
       *                             total column that is filled in with
       *                             a value.
       */
      public void updateTotals (Hashtable valueTable)
      {
         // year and formatter are created on each call but are not used in the totals.
         int year = RanchManagerApplication.getApplicationFrame ().getCurrentYear ();
         DecimalFormat formatter = new DecimalFormat ("#.#");
         
         // the only thing we do here is actual days.
         if (value.getActualDays () > 0)
         {
            // Totals are keyed by the localized column label. Index 0 holds the sum of days and
            // index 1 the number of counted entries.
            double [] values = (double []) valueTable.get (getColumnName (GestationDataTableHolder.SORT_ACTUAL_DAYS));
            if (values == null)
            {
               values = new double[2];
               values[0] = 0.0;
               values[1] = 0.0;
            }
            try
            {
               values[0] += value.getActualDays ();
               values[1] += 1.0;      // A count of entries.
               valueTable.put (getColumnName (GestationDataTableHolder.SORT_ACTUAL_DAYS),values);
            } catch (Throwable t) { }
         }
      }
      

      // **************************************************
      //   String representation of this table entry
      //   used for sorting.
      // **************************************************    
      public String toString ()
      {
         // NOTE:  the trailing \0 string is VERY important here.  
         // Without it this data will not sort correctly when searching
         // because there will not be a "break" between this item
         // and the trailing item.
         switch (m_sortMember)
         {
            case SORT_BREED_DATE:
               // The breed date is the main key and the estimated calve date breaks ties. The \0
               // ends each part so that a shorter value sorts before a longer one that starts the
               // same way.
               return  value.getBreedDate () + "\0" + 
                       value.getEstimatedCalveDate () + "\0";               
            case SORT_ESTIMATED_BIRTH_DATE:
               return  value.getEstimatedCalveDate () + "\0";               
            case SORT_ACTUAL_BIRTH_DATE:
               // Entries without a calf return an empty key, so they sort before every calved
               // entry in forward order.
               if (value.getCalf () != null)
                  return  value.getActualCalveDate () + "";        
               return "";               
            case SORT_ACTUAL_DAYS:
               if (value.getCalf () != null)
                  return RanchCalculator.getNumericValue (value.getActualDays () + "") + ""; 
               return "";
            case SORT_SIRE:
               if (value.getCalf () != null)
                  return value.getSire ().getDisplayName () + ""; 
               return "";
         }
         return "";
      }
   }


   // ***************************************************** 
   //   The following methods, and members are methods needed to implement
   //   a table model for a particular data table.  This table model will
   //   hold all of the data and implement all of the columns for 
   //   that table.
   // ****************************************************** 

   // **************************************************
   //   This table supports totals.
   // **************************************************
   public boolean hasTotalsSupport ()
   {
      return true;
   }


   // **************************************************
   //   Return the table totals for this table.
   // **************************************************
   public Hashtable getTableTotals ()
   {
      return m_tableTotals;
   }


   // **************************************************
   //   Return the totals of the selected rows, or null
   //   if no rows are selected.
   // **************************************************
   public Hashtable getSelectedTotals ()
   {
      // These totals are computed fresh on each call from the current selection and are never
      // added to m_tableTotals. With no selection this returns null, not an empty table.
      Vector selectedRows = getSelectedRows ();
      if (selectedRows != null && selectedRows.size () > 0)
      {
         Hashtable totals = new Hashtable ();
         for (int i=0;i<selectedRows.size ();i++)
         {
            ((GestationDataTableHolder) selectedRows.get (i)).updateTotals (totals);
         }
         return totals;
      }
      return null;
   }

   private Vector         m_tableChangeListeners = null;
   private JTable         m_table = null;
   private SortedVector   m_sortedData = null;
   /**
    * Sorting defaults to direction 2, so rows first appear in reverse key order, which with breed
    * dates puts the newest first.
    */
   private int            m_sortDirection = 2;  // default to reverse sorting
   private int            m_sortMember    = GestationDataTableHolder.SORT_BREED_DATE;
   private Hashtable      m_tableTotals   = new Hashtable ();   
}
