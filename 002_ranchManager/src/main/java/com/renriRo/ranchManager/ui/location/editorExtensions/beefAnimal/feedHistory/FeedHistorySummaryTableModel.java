package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.data.location.LocationEntityTypeManager;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.PrintableTableModel;
import com.renriRo.ranchManager.ui.widgets.RanchManagerTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FeedHistorySummaryTableModel implements RanchManagerTableModel, PrintableTableModel
{

   public class ItemTableHolder
   {
      public ItemTableHolder(Object item)
      {
         value = (FeedSummaryRollup) item;
      }

      public static final int SORT_DATE = 0;
      public static final int SORT_FEED_TYPE = 1;
      public static final int SORT_QUANTITY = 2;
      public static final int SORT_UNITS = 3;
      public static final int SORT_COST = 4;
      public static final int SORT_LOCATION = 5;

      public FeedSummaryRollup value = null;

      @Override
      public String toString()
      {

         RanchManagerApplication.
               getApplicationFrame().getCurrentYear();

         switch (m_sortMember)
         {
            case SORT_DATE :
               {
                  Date date = value.getDate();
                  return new StringBuilder(String.valueOf(date.toString())).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }

            case SORT_FEED_TYPE :
               {
                  return new StringBuilder(String.valueOf(value.getFeedType())).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }
            case SORT_QUANTITY :
               {
                  NumberFormat numberFormat = DecimalFormat.getNumberInstance();
                  numberFormat.setMaximumFractionDigits(3);
                  numberFormat.setMinimumIntegerDigits(8);
                  return new StringBuilder(String.valueOf(numberFormat.format(value.getQuantity()))).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }
            case SORT_UNITS :
               {
                  return new StringBuilder(String.valueOf(value.getUnits())).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }
            case SORT_COST :
               {
                  NumberFormat numberFormat = DecimalFormat.getNumberInstance();
                  numberFormat.setMaximumFractionDigits(3);
                  numberFormat.setMinimumIntegerDigits(8);
                  return new StringBuilder(String.valueOf(numberFormat.format(value.getCost()))).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }
            case SORT_LOCATION :
               {
                  return new StringBuilder(String.valueOf(value.getLocation())).append(
                        "\u0000").append(
                              value.getUniqueId()).toString();
               }
            default :
               {
                  return "";
               }

         }
      }
   }

   public FeedHistorySummaryTableModel(JTable table, BeefAnimal entity,
         Date startDate, Date endDate)
   {
      super();
      m_entity = entity;

      m_table = table;
      m_tableChangeListeners = new Vector(5, 3);

      if (m_entity != null)
      {
         FeedSummary feedHistory[] = LocationEntityTypeManager.
               getFeedingHistoryForAnimal(m_entity.getUniqueId(),
                     "BeefAnimalCategory");
         FeedSummary indFeedHistory[] = entity.getFeedSummary();
         Hashtable feedSummaryMap = new Hashtable();

         for (int idx = 0; idx < feedHistory.length; idx++)
         {
            if (feedHistory[idx].getDate().isOnOrAfter(startDate) &&
                  feedHistory[idx].getDate().isOnOrBefore(endDate))
            {
               FeedSummaryRollup rollup = (FeedSummaryRollup) feedSummaryMap.get(
                     feedHistory[idx].getRollupKey());
               if (rollup == null)
               {
                  rollup = new FeedSummaryRollup();
                  rollup.addRecord(feedHistory[idx]);
                  feedSummaryMap.put(feedHistory[idx].getRollupKey(),
                        rollup);
               }
               else
               {
                  rollup.addRecord(feedHistory[idx]);
               }
            }
         } // for

         for (int idx = 0; idx < indFeedHistory.length; idx++)
         {
            if (indFeedHistory[idx].getDate().isOnOrAfter(startDate) &&
                  indFeedHistory[idx].getDate().isOnOrBefore(endDate))
            {
               FeedSummaryRollup rollup = (FeedSummaryRollup) feedSummaryMap.get(
                     indFeedHistory[idx].getRollupKey());
               if (rollup == null)
               {
                  rollup = new FeedSummaryRollup();
                  rollup.addRecord(indFeedHistory[idx]);
                  feedSummaryMap.put(indFeedHistory[idx].getRollupKey(),
                        rollup);
               }
               else
               {
                  rollup.addRecord(indFeedHistory[idx]);
               }
            }
         } // for

         Vector data = new Vector(feedSummaryMap.size());

         data.addAll(feedSummaryMap.values());
         populateInitialData(data);
      }
      else
      {
         populateInitialData(new Vector());
      }
   }

   @Override
   public void addTableModelListener(TableModelListener l)
   {
      m_tableChangeListeners.addElement(l);

   }

   @Override
   public Class getColumnClass(int col)
   {

      return FeedSummaryRollup.class;
   }

   @Override
   public int getColumnCount()
   {
      return 6;
   }

   @Override
   public String getColumnName(int column)
   {
      if (column == 0)
      {
         return UIConstants.loadString("S_DATE_LABEL");
      }
      else if (column == 1)
      {
         return UIConstants.loadString("S_FEED_TYPE_LABEL");
      }
      else if (column == 2)
      {
         return UIConstants.loadString("S_QUANTITY_LABEL");
      }
      else if (column == 3)
      {
         return UIConstants.loadString("S_UNITS_LABEL");
      }
      else if (column == 4)
      {
         return UIConstants.loadString("S_COST_LABEL");
      }
      else if (column == 5)
      {
         return UIConstants.loadString("S_LOCATION_LABEL");
      }
      else
      {
         return "-?-";
      }
   }

   @Override
   public int getRowCount()
   {
      return m_sortedData.size();
   }

   @Override
   public Object getObjectAt(int row)
   {
      return ((ItemTableHolder) m_sortedData.elementAt(row)).value;
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      ItemTableHolder itemHolder = (ItemTableHolder) m_sortedData.elementAt(row);
      return itemHolder.value;
   }

   public String getTotalCost()
   {
      NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
      return numberFormat.format(m_totalCost);
   }

   @Override
   public void insertObject(Object object)
   {
   }

   @Override
   public boolean isCellEditable(int row, int col)
   {

      return false;
   }

   @Override
   public void removeTableModelListener(TableModelListener l)
   {
      m_tableChangeListeners.removeElement(l);
   }

   @Override
   public void setValueAt(Object value, int row, int col)
   {
   }

   public void populateInitialData(Vector data)
   {
      m_totalCost = 0;
      if (m_sortedData != null)
      {
         m_sortedData.removeAllElements();
      }
      else
      {
         m_sortedData = new SortedVector();
      }
      for (int idx = 0; idx < data.size(); idx++)
      {
         FeedSummaryRollup item = (FeedSummaryRollup) data.elementAt(idx);
         m_totalCost += item.getCost();
         ItemTableHolder itemHolder = new ItemTableHolder(item);
         m_sortedData.addSortedElement(itemHolder);
      }
   }

   @Override
   public void setSortDirection(int direction)
   {

      if (direction == m_sortDirection)
      {
         return;
      }
      m_sortDirection = direction;
      // 0 = not sorting, 1 = ascending, 2 = descending
      switch (m_sortDirection)
      {
         case 0 :
            {
               break;
            }
         case 1 :
            {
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
         default :
            {
            }
      }

   }

   @Override
   public int getSortDirection()
   {

      return m_sortDirection;
   }

   @Override
   public void setSortingColumn(String columnName)
   {
      if (getColumnName(ItemTableHolder.SORT_DATE).equals(columnName))
      {

         m_sortMember = ItemTableHolder.SORT_DATE;
      }
      else if (getColumnName(ItemTableHolder.SORT_FEED_TYPE).equals(columnName))
      {
         m_sortMember = ItemTableHolder.SORT_FEED_TYPE;
      }
      else if (getColumnName(ItemTableHolder.SORT_QUANTITY).equals(columnName))
      {
         m_sortMember = ItemTableHolder.SORT_QUANTITY;
      }
      else if (getColumnName(ItemTableHolder.SORT_UNITS).equals(columnName))
      {
         m_sortMember = ItemTableHolder.SORT_UNITS;
      }
      else if (getColumnName(ItemTableHolder.SORT_COST).equals(columnName))
      {
         m_sortMember = ItemTableHolder.SORT_COST;
      }
      else if (getColumnName(ItemTableHolder.SORT_LOCATION).equals(columnName))
      {
         m_sortMember = ItemTableHolder.SORT_LOCATION;
      }
      Vector selectedRows = getSelectedRows();
      resort();
      reselectRows(selectedRows);
   }

   @Override
   public String getSortingColumn()
   {
      if (m_sortMember == ItemTableHolder.SORT_DATE)
      {
         return getColumnName(ItemTableHolder.SORT_DATE);
      }
      else if (m_sortMember == ItemTableHolder.SORT_FEED_TYPE)
      {
         return getColumnName(ItemTableHolder.SORT_FEED_TYPE);
      }
      else if (m_sortMember == ItemTableHolder.SORT_QUANTITY)
      {
         return getColumnName(ItemTableHolder.SORT_QUANTITY);
      }
      else if (m_sortMember == ItemTableHolder.SORT_UNITS)
      {
         return getColumnName(ItemTableHolder.SORT_UNITS);
      }
      else if (m_sortMember == ItemTableHolder.SORT_COST)
      {
         return getColumnName(ItemTableHolder.SORT_COST);
      }
      else if (m_sortMember == ItemTableHolder.SORT_LOCATION)
      {
         return getColumnName(ItemTableHolder.SORT_LOCATION);
      }
      return getColumnName(ItemTableHolder.SORT_FEED_TYPE);
   }

   @Override
   public boolean isColumnSortable(String columnName)
   {
      return true;
   }

   @Override
   public boolean isSorting()
   {
      return (m_sortDirection != 0);
   }

   @Override
   public void updateObject(Object object)
   {
   }

   @Override
   public void deleteRows(int[] rows)
   {
   }

   @Override
   public Vector getNewItems()
   {
      return null;
   }

   @Override
   public Vector getDeletedItems()
   {
      return null;
   }

   @Override
   public Vector getUpdatedItems()
   {
      return null;
   }

   @Override
   public Vector getAllItems()
   {
      Vector results = new Vector(m_sortedData.size() + 1);
      for (int idx = 0; idx < m_sortedData.size(); idx++)
      {
         results.add(((ItemTableHolder) m_sortedData.get(idx)).value);
      }
      return results;
   }

   @Override
   public boolean hasTotalsSupport()
   {
      return false;
   }

   public Vector getOrderedAnimals()
   {
      Vector result = new
            Vector(m_sortedData.size());

      for (int idx = 0; idx < m_sortedData.size(); idx++)
      {
         result.add(((ItemTableHolder) m_sortedData.elementAt(idx)).value);
      }
      return result;
   }

   protected void fireTableChangeEvent()
   {
      TableModelEvent tableModelEvent = new TableModelEvent(this);

      for (int idx = 0; idx < m_tableChangeListeners.size(); idx++)
      {
         TableModelListener listener = (TableModelListener) m_tableChangeListeners.elementAt(idx);
         listener.tableChanged(tableModelEvent);
      }
   }

   protected void resort()
   {
      SortedVector newSortedData;
      if (m_sortDirection == 1)
      {
         newSortedData = new SortedVector();
         newSortedData.addSortedElements(m_sortedData);
         m_sortedData = newSortedData;
      }
      else if (m_sortDirection == 2)
      {
         newSortedData = new SortedVector();
         newSortedData.addSortedElements(m_sortedData);
         m_sortedData = newSortedData;
         newSortedData = new SortedVector();
         int size = m_sortedData.size();
         for (int idx = 0; idx < size; idx++)
         {
            newSortedData.add(m_sortedData.elementAt(size - idx - 1));
         }
         m_sortedData = newSortedData;
         newSortedData = null;
      }

      fireTableChangeEvent();
   }

   protected Vector getSelectedRows()
   {
      int rows[] = m_table.getSelectedRows();
      Vector selectedRows = new Vector(5, 3);
      for (int idx = 0; (rows != null) && (idx < rows.length); idx++)
      {
         selectedRows.addElement(m_sortedData.elementAt(rows[idx]));
      }
      return selectedRows;
   }

   protected void reselectRows(Vector selectedRows)
   {
      int rows[] = new int[selectedRows.size()];

      for (int idx = 0; idx < selectedRows.size(); idx++)
      {
         for (int idx1 = 0; idx1 < m_sortedData.size(); idx1++)
         {
            if (selectedRows.elementAt(idx) == m_sortedData.elementAt(idx1))
            {
               rows[idx] = idx1;
            }
         } // for
      } // for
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
         } // for
      }
      else // no rows to select clean selection
      {
         m_table.clearSelection();
      }
   } // end of ------- reselectRows

   @Override
   public String getHelpID(int column)
   {
      switch (column)
      {
         case 0 :
            {
               return "location.feedHistory.csh.table.date";
            }
         case 1 :
            {
               return "location.feedHistory.csh.table.feedType";

            }
         case 2 :
            {
               return "location.feedHistory.csh.table.quality";
            }
         case 3 :
            {
               return "location.feedHistory.csh.table.units";

            }
         case 4 :
            {
               return "location.feedHistory.csh.table.cost";
            }
         case 5 :
            {
               return "location.feedHistory.csh.table.location";

            }
         default :
            {
               return null;
            }
      }
   }

   @Override
   public int getColumnWidth(int column, int pageWidth)
   {
      switch (column)
      {
         case 0 :
            {
               return -2;
            }
         case 1 :
            {
               return -1;

            }
         case 2 :
            {
               return -2;
            }
         case 3 :
            {
               return -1;

            }
         case 4 :
            {
               return -2;
            }
         case 5 :
            {
               return -1;

            }
         default :
            {
               return -2;
            }
      }
   }

   @Override
   public Hashtable getTableTotals()
   {
      return null;
   }

   @Override
   public Hashtable getSelectedTotals()
   {
      return null;
   }

   private Vector m_tableChangeListeners = null;
   private JTable m_table = null;
   private SortedVector m_sortedData = null;
   private int m_sortDirection = 2;
   private int m_sortMember = ItemTableHolder.SORT_DATE;
   private BeefAnimal m_entity = null;
   private double m_totalCost = 0;

}
