package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
 * The table with the pasture information about a set of herd dams.
 *
 */
public class HerdDamPastureTableModel implements RanchManagerTableModel, PrintableTableModel
{
   /**
    * Construct the table.
    *
    * @param table The table where this model is being used.
    */
   public HerdDamPastureTableModel(JTable table)
   {
      // Defaults to filter mode 2, every owner ("-1" matches any owner), no group restriction, and
      // stockers and yearlings both left out of the extra checks.
      this(table,2,false,true,"-1","");
   }

   /**
    * Construct the table.
    *
    * @param table The table where this model is being used.
    */
   public HerdDamPastureTableModel(JTable table,int filterEnum,boolean includeStockers,boolean includeYearlings,String ownerFilter,String groupFilter)
   {
      // The filter mode must be stored before the loop below, because filterAnimal reads it for
      // every animal.
      m_filterEnum = filterEnum;
      // The current year is read once here for the owned and managed tally. filterAnimal reads it
      // again for each id.
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      JProgressBar progressModel = RanchManagerApplication.getProgressBar();
      // The progress bar and status text are shared through RanchManagerApplication, so this load
      // takes over whatever they were showing.
      RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_HERD_DAMS_PASTURE"));

      m_table = table;
      m_tableChangeListeners = new Vector(5,3);
      m_sortedData = new SortedVector();
      DataCategory sheepCategory =
         RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
      Vector animals = new Vector(50,25);
      Enumeration sheepIds = sheepCategory.getEntityIds();

      // Initialize the progress bar.
      progressModel.setValue(0);
      progressModel.setMinimum(0);
      // The maximum is the category's full count, since every id is visited, including ones the
      // filter rejects.
      progressModel.setMaximum(sheepCategory.getCount());

      // Gather the animals to put in the table.
      int count = 1;

      // Every sheep animal id is walked; filterAnimal decides which ones become rows.
      while (sheepIds.hasMoreElements())
      {
         String id = (String)sheepIds.nextElement();

         // filterAnimal returns true to exclude an animal, so a false result means the animal is
         // kept.
         if (!filterAnimal(id,includeStockers,includeYearlings,ownerFilter,groupFilter))
         {
            SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(id);

            animals.add(animal);
            // Only an owner whose unique id is "0" counts as owned. Any other owner, or no owner
            // at all, is counted as managed, so owned plus managed always equals the total.
            if(animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals("0"))
            {
               m_ownedCount++;
            }
            else
            {
               m_managedCount++;
            }
            m_totalCount++;
         }

         // The bar is only moved on every tenth id to limit repaints, for example at 10, 20 and
         // 30. The count still advances for each id either way.
         if (count % 10 == 0)
         {
            progressModel.setValue(count++);
         }
         else
         {
            count++;
         }
      }

      // Put the animals into this table model.
      populateInitialData(animals);

      // The bar and status text are reset so the next load starts from empty.
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");
   }

   /**
    * Returns false to keep the animal and true to leave it out. Any mode other than 0, 1 or 2
    * leaves every animal out. This method loads the entity itself, so each kept animal is loaded
    * twice during construction.
    */
   public boolean filterAnimal(String id,boolean includeStockers,boolean includeYearlings,String ownerFilter,String groupFilter)
   {
      int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      // The year-end date is used in mode 0 to check who owns a sold animal at the close of the
      // year being viewed.
      Date today = new Date();
      // today is used only for the adult check. When includeYearlings is false, animals that are
      // not yet adult today are dropped, unless the year being viewed is later than today's year.
      today.initializeToToday();
      Date endOfYear = new Date();
      endOfYear.setYear(currentYear);
      endOfYear.setMonth(12);
      endOfYear.setDay(31);
      DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
      SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(id);

      // In every mode the stocker test reduces to this: stockers are kept only when
      // includeStockers is true. The group filter is compared untrimmed against the trimmed group,
      // so spaces around the filter text prevent a match.
      if(m_filterEnum == 0)
      {
         // Mode 0 keeps females that are managed and in the herd this year and were not born this
         // year. A sale is allowed only if the year-end owner is managed, and animals that died
         // this year are left out.
         if(animal.getGender() == 1 && animal.isManagedForYear(currentYear) &&
           animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) &&
           ((!includeStockers && !animal.isStocker()) || includeStockers) &&
           (!animal.isSoldInYear(currentYear) || animal.getOwnerForDate(endOfYear).isManaged()) &&
           !animal.hasDiedInYear(currentYear) &&
           (includeYearlings || (animal.isAdult(today) || (currentYear > today.getYear()))) &&
           (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) &&
           (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
         {
            return false;
         }
      }
      else if(m_filterEnum == 1)
      {
         // Mode 1 keeps females that died or were sold during the year being viewed.
         if(animal.getGender() == 1 &&
           (animal.hasDiedInYear(currentYear) || animal.isSoldInYear(currentYear)) &&
           !animal.isBornInYear(currentYear) &&
           ((!includeStockers && !animal.isStocker()) || includeStockers) &&
           (includeYearlings || (animal.isAdult(today) || (currentYear > today.getYear()))) &&
           (ownerFilter.equals("-1") || (animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter))) &&
           (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
         {
            return false;
         }
      }
      else if(m_filterEnum == 2)
      {
         // Mode 2 is mode 0 without the sale and death checks.
         if(animal.getGender() == 1 && animal.isManagedForYear(currentYear) &&
           animal.isInHeard(currentYear) && !animal.isBornInYear(currentYear) &&
           ((!includeStockers && !animal.isStocker()) || includeStockers) &&
           (includeYearlings || (animal.isAdult(today) || (currentYear > today.getYear()))) &&
           (ownerFilter.equals("-1") || animal.getOwnerForYear(currentYear).getUniqueId().equals(ownerFilter)) &&
           (groupFilter.trim().equals("") || animal.getGroup().trim().equals(groupFilter)))
         {
            return false;
         }
      }


      return true;
   }

   // Methods inherited from TableModel.
   /**
    * Add the specified listener.
    *
    * @param listener the listener used to recieve updates about this model changing
    */
   public void addTableModelListener(TableModelListener listener)
   {
     m_tableChangeListeners.addElement(listener);
   }

   /**
    * Remove the specified listener.
    *
    * @param listener the listener used to recieve updates about this model changing
    */
   public void removeTableModelListener(TableModelListener listener)
   {
     // Vector.removeElement drops only the first equal entry, so a listener that was added twice
     // stays registered once.
     m_tableChangeListeners.removeElement(listener);
   }

   /**
    * <P>Get the number of columns in the table model.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The number of columns in the model is returned.
    * </PRE>
    * @return The number of columns.
    */
   public int getColumnCount()
   {
      // Seven columns, indexes 0 to 6. This count must stay in step with getColumnName, getHelpID,
      // getColumnWidth, the holder's getValue and sort constants, and the column switch in both
      // renderers.
      return(7);
   }

   /**
    * <P>Get the number of rows in the table model.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The number of rows in the model is returned.
    * </PRE>
    * @return The number of rows.
    */
   public int getRowCount()
   {
      return(m_sortedData.size());
   }

   /**
    * <P>Determine if a cell is editable.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists with the given cell.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * If the cell can be edited, true is returned, otherwise false is returned.
    * </PRE>
    * @param row The row with the cell.
    * @param col The column with the cell.
    * @return True if the cell is editable, false otherwise.
    */
   public boolean isCellEditable(int row, int col)
   {
      // Every cell is read-only, which matches setValueAt doing nothing.
      return(false);
   }

   /**
    * <P>Get the column class for a specific column.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists with the given column.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The column class is returned for the column.
    * </PRE>
    * @param col The column.
    * @return The column class.
    */
   public Class getColumnClass(int col)
   {
      // Every column reports the holder class, so a renderer registered by class for
      // SheepAnimalTableHolder covers all seven columns.
      return(SheepAnimalTableHolder.class);
   }

   /**
    * <P>Get the object of data in the table model.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The data for the row and column is returned.
    * </PRE>
    * @param row The row of the data.
    * @param col The column of the data.
    * @return The data.
    */
   public Object getValueAt(int row,int col)
   {
      // The whole holder is returned for every column, and the renderer picks the text through
      // getValue or toString.
      SheepAnimalTableHolder itemHolder = (SheepAnimalTableHolder)m_sortedData.elementAt(row);

     return itemHolder;
   }

   /**
    * <P>Get the column name.
    * <P><B>PRECONDITION:</B><PRE>
    * A model exists.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The column name is returned.
    * </PRE>
    * @param column The column.
    * @return The column name.
    */
   public String getColumnName(int column)
   {
      if (column == 0)
      {
         // Column names come from localized strings, and setSortingColumn and getSortingColumn map
         // columns through them. If two columns had the same text, the lower index would always
         // win.
         return(UIConstants.loadString("S_OWNER_TITLE"));
      }
      else if (column == 1)
      {
         return(UIConstants.loadString("S_ID_LABEL"));
      }
      else if (column==2)
      {
         return(UIConstants.loadString("S_AGE_LABEL"));
      }
      else if (column == 3)
      {
         return(UIConstants.loadString("S_SIRE_LABEL"));
      }
      else if (column==4)
      {
         return(UIConstants.loadString("S_DAM_LABEL"));
      }
      else if (column==5)
      {
         return(UIConstants.loadString("S_CURRENT_LOCATION_LABEL"));
      }
      else if (column==6)
      {
         // The mark column's header is a single space, so setSortingColumn selects SORT_MARK only
         // when passed " ".
         return(" ");
      }
      else
      {
         // Any index outside 0 to 6 gets a placeholder instead of an exception.
         return("-?-");
      }
   }

   /**
    * <P>Populate the initial data.
    * <P><B>PRECONDITION:</B><PRE>
    * None.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The table model will contain the vector of objects.
    * </PRE>
    * @param data The set of data to popualte the table with.
    */
   public void populateInitialData(Vector data)
   {
      // Initialize the sorted data.
      if (m_sortedData != null)
      {
         // The existing vector is cleared rather than replaced, so references to it held by this
         // model stay valid.
         m_sortedData.removeAllElements();
      }
      else
      {
         m_sortedData = new SortedVector();
      }

      // Pull out all the "real" objects.
      for (int idx = 0; idx < data.size(); idx++)
      {
         // Each element must be a SheepAnimal. Holders are inserted in SortedVector order whatever
         // m_sortDirection is, and the reversal for direction 2 happens only in resort.
         SheepAnimal item = (SheepAnimal)data.elementAt(idx);
         // The order each holder lands in depends on its toString, which is built from the sort
         // member that is current at the time of insertion.
         SheepAnimalTableHolder animalHolder = new SheepAnimalTableHolder(item);

         // Add the item to the sorted vector.
         m_sortedData.addSortedElement(animalHolder);
      }
   }

   /**
    * <P>Set the sort direction.
    * <P><B>PRECONDITION:</B><PRE>
    * The direction is one of the following:
    * NO_SORT_DIRECTION, ASCENDING_DIRECTION, DESCENDING_DIRECTION.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The table model will be sorted in the specified direction.
    * </PRE>
    * @param direction The direction to use when sorting.
    */
   public void setSortDirection(int direction)
   {
      // The data is only resorted when the direction actually changes. Direction 0 keeps the
      // current order.
      if (direction != m_sortDirection)
      {
         m_sortDirection = direction;

         // A direction other than 0, 1 or 2 is still stored but triggers no resort, and isSorting
         // then reports it as an active sort.
         switch (m_sortDirection)
         {
            // Direction 0 leaves the rows where they are and fires no change event.
            case (0):
            {
               // Don't do anything.
               break;
            }
            case (1):
            {
               // The selected holders are captured before resorting, because row indexes change
               // once the order changes.
               Vector selectedRows = getSelectedRows();
               resort();
               reselectRows(selectedRows);
            }
            case (2):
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
   }

   /**
    * <P>Get the sort direction for the table model.
    * <P><B>PRECONDITION:</B><PRE>
    * None.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The sort direction is returned.
    * </PRE>
    * @return The sorting direction.
    */
   public int getSortDirection()
   {
      return(m_sortDirection);
   }

   /**
    * <P>Set the sorting column name.
    * <P><B>PRECONDITION:</B><PRE>
    * The column name is a valid column name.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The column will be used when sorting.
    * </PRE>
    * @param columnName The name of the table column to use when sorting.
    */
   public void setSortingColumn(String columnName)
   {
      // Matching is done on the displayed, localized column names. A name that matches no column
      // leaves the sort member unchanged, but the data is still resorted.
      if (getColumnName(0).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_OWNER;
      }
      else if (getColumnName(1).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_ID;
      }
      else if (getColumnName(2).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_AGE;
      }
      else if (getColumnName(3).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_SIRE;
      }
      else if (getColumnName(4).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_DAM;
      }
      else if(getColumnName(5).equals(columnName))
      {
         m_sortMember = SheepAnimalTableHolder.SORT_LOCATION;
      }
      else if(getColumnName(6).equals(columnName))
      {
        m_sortMember = SheepAnimalTableHolder.SORT_MARK;
      }

      // Resort the table model.
      Vector selectedRows = getSelectedRows();
      // resort rebuilds the order from each holder's toString under the new sort member. Keys
      // cached from an earlier use of that member are reused, not rebuilt. With direction 0 the
      // order is unchanged and only the change event fires.
      resort();
      reselectRows(selectedRows);
   }

   /**
    * <P>Get the sorting column name.
    * <P><B>PRECONDITION:</B><PRE>
    * None.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * The name of the sorting column is returned.
    * </PRE>
    * @return THe name of the sorting column.
    */
   public String getSortingColumn()
   {
      if (m_sortMember == SheepAnimalTableHolder.SORT_OWNER)
      {
         return(getColumnName(0));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_ID)
      {
         return(getColumnName(1));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_AGE)
      {
         return(getColumnName(2));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_SIRE)
      {
         return(getColumnName(3));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_DAM)
      {
         return(getColumnName(4));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_LOCATION)
      {
         return(getColumnName(5));
      }
      else if (m_sortMember == SheepAnimalTableHolder.SORT_MARK)
      {
         return(getColumnName(6));
      }
      else
      {
         // This fallback reports the ID column, which is also the sort member that new models
         // start with.
         return(getColumnName(1));
      }

   }

   /**
    * <P>Determine if the column is sortable.
    * <P><B>PRECONDITION:</B><PRE>
    * The column name is a valid column name.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * If the column is sortable, true is returned, otherwise false is returned.
    * </PRE>
    * @param columnName The name of the column.
    * @return True if the column is sortable, false otherwise.
    */
   public boolean isColumnSortable(String columnName)
   {
      // All columns on this table model are sortable.
      return(true);
   }

   /**
    * <P>Determine if there is an active sort.
    * <P><B>PRECONDITION:</B><PRE>
    * None.
    * </PRE>
    * <P><B>POSTCONDITION:</B><PRE>
    * If there is an active sort, true is returned, otherwise false is returned.
    * </PRE>
    * @return True if there is a sort that is currently being performed.
    */
   public boolean isSorting()
   {
      // Any direction other than 0, including an unknown value, counts as an active sort.
      if (m_sortDirection == 0)
      {
         return(false);
      }
      else
      {
         return(true);
      }
   }

   // <-- Methods inherited from RanchManagerTableModel.

   /**
    * Insert the specified item. Not supported by this model.
    *
    * @param item The item to insert.
    */
   public void insertObject(Object item)
   {
      // Not supported.
   }

   /**
    * Set the value of the item at a particular location. Not supported by this model.
    *
    * @param item The item to set.
    * @param row The row where the value is to be set.
    * @param col The col where the value is to be set.
    */
   public void setValueAt(Object item,int row,int col)
   {
      // Not supported.
   }

   /**
    * Update the specified item. Not supported by this model.
    *
    * @param item The item to insert or update.
    */
   public void updateObject(Object item)
   {
      // Not supported.
   }

   /**
    * Delete the specified rows. Not supported by this model.
    *
    * @param rows The rows that should be deleted.
    */
   public void deleteRows(int[] rows)
   {
   }

   /**
    * Get the new items contained in the table. Not tracked by this model.
    *
    * @return Null.
    */
   public Vector getNewItems()
   {
      return(null);
   }

   /**
    * Get the deleted items. Not tracked by this model.
    *
    * @return Null.
    */
   public Vector getDeletedItems()
   {
      return(null);
   }

   /**
    * Get the updated items contained in the table. Not tracked by this model.
    *
    * @return Null.
    */
   public Vector getUpdatedItems()
   {
      return(null);
   }

   /**
    * Get all of the items.
    *
    * @return The items currently in the table.
    */
   public Vector getAllItems()
   {
      // The capacity is one more than the row count; only the actual rows are added.
      Vector results = new Vector(m_sortedData.size()+1);

      // The animals come out in the current display order, unwrapped from their holders.
      for (int idx = 0; idx < m_sortedData.size(); idx++)
      {
         results.add(((SheepAnimalTableHolder)m_sortedData.get(idx)).value);
      }

      return(results);
   }

   /**
    * Get an object at a particular row.
    *
    * @param row The row to get the object at.
    *
    * @return The object.
    */
   public Object getObjectAt(int row)
   {
      // This returns the animal itself, while getValueAt returns its holder for the same row.
      return(((SheepAnimalTableHolder)m_sortedData.elementAt(row)).value);
   }

   // <-- Custom methods. -->

   /**
    * Notify listeners about a table change.
    *
    */
   protected void fireTableChangeEvent()
   {
     // An event built from the model alone tells Swing listeners that every row may have changed.
     TableModelEvent tableModelEvent = new TableModelEvent(this);
     TableModelListener listener;

     // Listeners are called in the order they were added, and all of them get the same event
     // object.
     for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
     {
        listener = (TableModelListener)m_tableChangeListeners.elementAt(idx);
        listener.tableChanged(tableModelEvent);
     }
   }

   /**
    * Resort the table.
    *
    */
   protected void resort()
   {
      // Direction 0 and unknown values skip both branches, so only the change event is fired.
      if (m_sortDirection == 1)
      {
         // A fresh SortedVector is built so that every holder is reinserted using its current
         // toString key.
         SortedVector newSortedData = new SortedVector();

         // The old vector is only read from. Its holders are reinserted into the new one by their
         // current keys.
         newSortedData.addSortedElements(m_sortedData);
         m_sortedData = newSortedData;
      }
      else if (m_sortDirection == 2)
      {
         SortedVector newSortedData = new SortedVector();

         newSortedData.addSortedElements(m_sortedData);
         m_sortedData = newSortedData;
         // Descending order is the ascending result copied back to front. For example, with three
         // rows, the new index 0 takes the old index 2.
         newSortedData = new SortedVector();

         int size = m_sortedData.size();

         for (int idx = 0; idx < size; idx++)
         {
            newSortedData.add(m_sortedData.elementAt(size-idx-1));
         }

         m_sortedData = newSortedData;
         newSortedData = null;
      }

      // Notify listeners of the new order.
      fireTableChangeEvent();
   }

   /**
    * Get the selected rows.
    *
    * @return The selected rows.
    */
   protected Vector getSelectedRows()
   {
      // Holder objects are stored rather than indexes, so the same animals can be found again
      // after the order changes.
      int rows[] = m_table.getSelectedRows();
      Vector selectedRows = new Vector(5,3);

      for (int idx = 0; ((rows != null) && (idx < rows.length)); idx++)
      {
         // The table's selected indexes are used directly as positions in m_sortedData, so this
         // relies on view rows matching model rows.
         selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
      }

      return(selectedRows);
   }

   /**
    * Reselect a set of rows.
    *
    * @param selectedRows The row items to reselect.
    *
    */
   protected void reselectRows(Vector selectedRows)
   {
      int[] rows = new int[selectedRows.size()];

      for (int idx = 0; idx < selectedRows.size(); idx++)
      {
         for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
         {
            // Matching uses object identity, which works because resorting moves the same holder
            // instances.
            if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
            {
               rows[idx] = idx1;
            }
         }
      }

      // With no prior selection, the selection is cleared. Otherwise, the first row replaces the
      // selection and the rest are added to it.
      if (rows.length != 0)
      {
         ListSelectionModel selectionModel = m_table.getSelectionModel();

         for (int idx = 0; idx < rows.length; idx++)
         {
            if (idx == 0)
            {
               selectionModel.setSelectionInterval(rows[idx],rows[idx]);
            }
            else
            {
               selectionModel.addSelectionInterval(rows[idx],rows[idx]);
            }
         }
      }
      else
      {
         m_table.clearSelection();
      }
   }

   /**
    * Get the help ID for a specific column.
    *
    * @param column The column to get the help ID for.
    */
   public String getHelpID(int column)
   {
      switch(column)
      {
         case(0):
            return("sheep.herdDams.csh.pastureTable.ownerColumn");
         case(1):
            return("sheep.herdDams.csh.pastureTable.idColumn");
         case(2):
            return("sheep.herdDams.csh.pastureTable.ageColumn");
         case(3):
            return("sheep.herdDams.csh.pastureTable.sireColumn");
         case(4):
            return("sheep.herdDams.csh.pastureTable.damColumn");
         case(5):
            return("sheep.herdDams.csh.pastureTable.locationColumn");
         case(6):
            return("sheep.herdDams.csh.pastureTable.notesColumn");
      }

      // Columns outside 0 to 6 get no help id.
      return(null);
   }

   /**
    * Get the width of the column, used for printing.
    *
    * @param column The column to get the width for.
    * @param pageWidth The width of the page the column is on.
    *
    * @return The column width.
    */
   public int getColumnWidth(int column, int pageWidth)
   {
      switch(column)
      {
         case(0):
            return(-1);
         case(1):
            return(-1);
         case(2):
            return(-2);
         case(3):
            return(-1);
         case(4):
            return(-1);
         case(5):
            return(-1);
         case(6):
            // Only the notes column has a fixed width, 110. The other columns return the negative
            // codes -1 or -2.
            return(110);
      }

      // Any other column gets the same -2 code as the age column.
      return(-2);
   }

	/**
	 * Encapsulate a single sheep animal for the table.
	 */
	public class SheepAnimalTableHolder
	{
		/**
		 * Construct the table holder.
		 *
		 */
		public SheepAnimalTableHolder(Object item)
		{
			// Any item that is not a SheepAnimal throws ClassCastException here.
			value = (SheepAnimal)item;
		}

		/**
		 * Get a value based on a particular column index.
		 *
		 * @param column The column to get the value at.
		 *
		 * @return The value.
		 */
		public String getValue(int column)
		{
         int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			switch (column)
			{
				case(0):
               {
                  // Owner, ID and the mark column return null here, so their text comes from
                  // outside this method.
                  return(null);
               }
				case(1):
               {
                  return(null);
               }
				case(2):
				{
               // Display text is worked out once per holder and cached, so later changes to the
               // data or the current year are not reflected until the model is rebuilt.
               if (displayValues[2] == null)
               {
                  String owner = (value.getOwnerForYear(currentYear) == null)?"Z":String.valueOf(value.getOwnerForYear(currentYear).getUniqueId());
                  int ageValue = value.getAgeForYear(currentYear);

                  // A birth year of 0 means the age cannot be computed, so "N/A" is shown.
                  if(value.getBirthDate().getYear() == 0) // If birth year = 0 we can't fill in the age
                  {
                     displayValues[2] = "N/A";
                  }
                  else
                  {
                     displayValues[2] = (new Integer(ageValue)).toString();
                  }

               }
					return(displayValues[2]);
				}
				case(3):
				{
               if (displayValues[3] == null)
               {
                  SheepAnimal sire = value.getSire();
                  StringBuffer buffer = new StringBuffer(100);

                  if (sire != null)
                  {
                     String stringVal = sire.getDisplayName();

                     buffer.append(stringVal);
                  }
                  else
                  {
                     buffer.append("N/A");
                  }

                  displayValues[3] = buffer.toString();
               }
					return(displayValues[3]);
				}
				case(4):
				{
               if (displayValues[4] == null)
               {
                  SheepAnimal dam = value.getDam();
                  StringBuffer buffer = new StringBuffer(100);

                  if (dam != null)
                  {
                     String stringVal = dam.getDisplayName();

                     buffer.append(stringVal);
                  }
                  else
                  {
                     buffer.append("N/A");
                  }

                  displayValues[4] = buffer.toString();
               }
					return(displayValues[4]);
				}
				case(5):
				{
					if(displayValues[5] == null)
					{
						Date today = new Date();
						today.initializeToToday();
						// The location is taken as of the moment it is first shown, and that
						// result is cached with the other display values.
						ResidentID location = value.getCurrentLocation(today);
						StringBuffer buffer = new StringBuffer(100);

						if (location != null)
						{
							// The text is the location name, a slash, then the fenced location.
							// For example, a location named North with fence 3 shows as North/3.
							buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
						}
						else
						{
							buffer.append("N/A");
						}

						displayValues[5] = buffer.toString();
					}
					return(displayValues[5]);
				}
				case(6):
				{
					return(null);
				}
			}

			// Columns outside 0 to 6 give an empty string, while columns 0, 1 and 6 give null.
			return("");
		}

		/**
		 * Override the to string, based on our current set sort mode.
		 *
		 */
		public String toString()
		{
         // Sort keys join their fields with "\0", the lowest character, so each earlier field
         // decides the order before the later ones are looked at. The unique id placed last breaks
         // ties between animals with the same name.
         int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

			// The key depends on the model's current sort member, so changing the column alters
			// every holder's key. The SortedVector order follows this string.
			switch (m_sortMember)
			{
				case(SORT_OWNER):
				{
					if (values[SORT_OWNER] == null)
					{
						Owner owner = value.getOwnerForYear(currentYear);
						String ownerString = (owner != null)?owner.getDisplayName():"Z";
						StringBuffer buffer = new StringBuffer(150);

                  buffer.append(ownerString);
                  String ownerID = (value.getOwnerForYear(currentYear) == null)?"Z":String.valueOf(value.getOwnerForYear(currentYear).getUniqueId());

						// The owner name leads the key, so rows group by owner. Within an owner,
						// rows then order by the numeric part of the name, then by the name
						// itself. A missing owner sorts under "Z".
						buffer.append(RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + "\0" + ownerID + "\0" + value.getUniqueId());

						values[SORT_OWNER] = buffer.toString();
					}

					return(values[SORT_OWNER]);
				}
				case(SORT_ID):
				{
					if(values[SORT_ID] == null)
					{
						String stringVal = value.getDisplayName();
						StringBuffer buffer = new StringBuffer(100);

						// The numeric value comes first, so names order by their number before
						// their text, with birth year and unique id breaking ties.
						buffer.append(RanchCalculator.getNumericValue(value.getDisplayName())).append("\0");
						buffer.append(stringVal);
						buffer.append("\0").append(((Integer)(value.getBirthDate().getYear())).toString());
						buffer.append("\0").append(String.valueOf(value.getUniqueId()));

						values[SORT_ID] = buffer.toString();
					}

					return(values[SORT_ID]);
				}
				case(SORT_AGE):
				{
					if (values[SORT_AGE] == null)
					{
						String owner = (value.getOwnerForYear(currentYear) == null)?"Z":String.valueOf(value.getOwnerForYear(currentYear).getUniqueId());
                  int ageValue = value.getAgeForYear(currentYear);
                  String age = (new Integer(value.getAgeForYear(currentYear))).toString(); // Add a 0 to the front of single digit ages for proper sorting

                  // Only ages under 10 are padded. For example, 7 becomes "07" so that it sorts
                  // before "12" as a string.
                  if(ageValue < 10)
                  {
                     age = "0" + age;
                  }

                  values[SORT_AGE] = age + "\0" + owner + "\0" + String.valueOf(value.getUniqueId());
					}

					return(values[SORT_AGE]);
				}
				case(SORT_SIRE):
				{
					if (values[SORT_SIRE] == null)
					{
						SheepAnimal sire = value.getSire();
						StringBuffer buffer = new StringBuffer(100);

						if (sire != null)
						{
							String stringVal = sire.getDisplayName();
							buffer.append(RanchCalculator.getNumericValue(sire.getDisplayName())).append("\0");
							buffer.append(stringVal);
							buffer.append("\0").append(((Integer)(value.getBirthDate().getYear())).toString());
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}
						else
						{
							// With no sire, the key starts with "\0", so those animals sort ahead
							// of every animal that has a named sire.
							buffer.append("\0").append(((Integer)(value.getBirthDate().getYear())).toString());
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}

						values[SORT_SIRE] = buffer.toString();
					}

					return(values[SORT_SIRE]);
				}
				case(SORT_DAM):
				{
					if (values[SORT_DAM] == null)
					{
						SheepAnimal dam = value.getDam();
						StringBuffer buffer = new StringBuffer(100);

						if (dam != null)
						{
							String stringVal = dam.getDisplayName();
							buffer.append(RanchCalculator.getNumericValue(dam.getDisplayName())).append("\0");
							buffer.append(stringVal);
							buffer.append("\0").append(((Integer)(value.getBirthDate().getYear())).toString());
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}
						else
						{
							// With no dam, the key starts with "\0", so those animals sort ahead
							// of every animal that has a named dam.
							buffer.append("\0").append(((Integer)(value.getBirthDate().getYear())).toString());
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}

						values[SORT_DAM] = buffer.toString();
					}

					return(values[SORT_DAM]);
				}
				case(SORT_LOCATION):
				{
					if(values[SORT_LOCATION] == null)
					{
						Date today = new Date();
						today.initializeToToday();
						ResidentID location = value.getCurrentLocation(today);
						StringBuffer buffer = new StringBuffer(100);

						if (location != null)
						{
							buffer.append(location.getLocation().getDisplayName()).append("/").append(location.getFencedLocation());
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}
						else
						{
							// Animals with no location get a key that starts with "\0", so they
							// sort first.
							buffer.append("\0").append(String.valueOf(value.getUniqueId()));
						}
						values[SORT_LOCATION] = buffer.toString();
					}
					return(values[SORT_LOCATION]);
				}
				case(SORT_MARK):
				{
					// This key is not cached and is rebuilt on each call. "false" sorts before
					// "true", so animals that have not calved come first in ascending order.
					boolean calved = false;
					SheepAnimal animal = value;

					if (animal.hasLambedInYear(currentYear))
					{
						calved = true;
					}
					return(calved + "\0" + RanchCalculator.getNumericValue(value.getDisplayName()) + "\0" + value.getDisplayName() + value.getUniqueId());
				}
			}

			// An unknown sort member gives every holder the same empty key, so no column decides
			// the order.
			return("");
		}

		/**
		 * Each constant equals the index of the column it sorts. Constants 0 to 5 also index the
		 * cached key array.
		 */
		public static final int SORT_OWNER = 0;
		public static final int SORT_ID = 1;
		public static final int SORT_AGE = 2;
		public static final int SORT_SIRE = 3;
		public static final int SORT_DAM = 4;
		public static final int SORT_LOCATION = 5;
		public static final int SORT_MARK = 6;

		public SheepAnimal value = null;
		/**
		 * There are six cached slots, indexed by the sort constants 0 to 5. The mark key is never
		 * stored.
		 */
		protected String[] values = new String[6];
		protected String[] displayValues = new String[6]; // Separate set for display values, as some sort values are never displayed.
	}

   // Values.
   private Vector m_tableChangeListeners = null;
   /**
    * The table must be set before any sort call, since getSelectedRows and reselectRows read and
    * change its selection.
    */
   private JTable m_table = null;
   private SortedVector m_sortedData = null;
   /**
    * New models start in direction 2, with ID as the sort member.
    */
   private int m_sortDirection = 2;
   private int m_sortMember = SheepAnimalTableHolder.SORT_ID;
   private int m_ownedCount = 0;
   private int m_managedCount = 0;
   private int m_totalCount = 0;
   private int m_filterEnum = 0; /* used to determine what kind of animals are filtered in/out of the table*/


  /**
    * This method is provided to allow for support for totals.
    *
    * @return True if the table provides totals, false otherwise.
    */
   public boolean hasTotalsSupport()
   {
      return(false);
   }

   /**
    * This method gets the table totals from the data itself.  The return value is a hash table where the
    * keys are the column names and the values are the total.
    *
    * @return Null if there is no totals support, otherwise the hash table of totals.
    */
   public Hashtable getTableTotals()
   {
      return(null);
   }

   /**
    * This method gets the selected totals from the data itself.  The return value is a hash table where the
    * keys are the column names and the values are the total.
    *
    * @return Null if there is no totals support, otherwise the hash table of totals.
    */
   public Hashtable getSelectedTotals()
   {
      return(null);
   }
}
