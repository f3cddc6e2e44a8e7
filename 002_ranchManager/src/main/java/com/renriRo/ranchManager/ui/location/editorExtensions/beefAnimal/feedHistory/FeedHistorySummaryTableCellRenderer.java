/*
 * Renders FeedSummaryRollup rows of the on-screen feed history summary table, picking one field
 * per column: 0 month date, 1 feed type, 2 quantity, 3 units, 4 cost, 5 location. Labels come from
 * RanchManagerRendererFactory.getCenterLabel rather than being built here. The same rollup arrives
 * for every column because FeedHistorySummaryTableModel.getValueAt ignores the column. Selected
 * cells take the table's selection colors, and the rest are painted white.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class FeedHistorySummaryTableCellRenderer implements TableCellRenderer
{

   public FeedHistorySummaryTableCellRenderer()
   {
      super();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column)
   {
      // Null values give an empty centered label, not null.
      if (value == null)
      {
         return new JLabel("", SwingConstants.CENTER);
      }
      try
      {
         JComponent component = null;
         switch (column)
         {
            case 0 :
               {
                  // A value that is not a rollup makes this cast throw; the outer catch then
                  // returns null for the cell.
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = RanchManagerRendererFactory.getCenterLabel(
                        RanchCalculator.getMonthDateString(record.getDate()));
                  break;
               }
            case 1 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = RanchManagerRendererFactory.getCenterLabel(record.getFeedType());
                  break;
               }
            case 2 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  // Quantity keeps up to three decimals with default-locale grouping. In a US
                  // locale, 1234.56789 shows as 1,234.568 and 2.50 as 2.5.
                  NumberFormat numberFormat = DecimalFormat.getNumberInstance();
                  numberFormat.setMaximumFractionDigits(3);
                  component = RanchManagerRendererFactory.getCenterLabel(
                        numberFormat.format(record.getQuantity()));
                  break;
               }
            case 3 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = RanchManagerRendererFactory.getCenterLabel(
                        record.getUnits());
                  break;
               }
            case 4 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  try
                  {
                     // Cost is fixed to US currency, so 7 shows as $7.00. Any error from the cost
                     // or its formatting gives an empty centered label, and the cell still
                     // renders.
                     NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
                     component = RanchManagerRendererFactory.getCenterLabel(
                           numberFormat.format(record.getCost()));
                  }
                  catch (Throwable exc)
                  {
                     component = RanchManagerRendererFactory.getCenterLabel("");
                  }
                  break;
               }
            case 5 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  // A null location shows the localized S_NA_LABEL text instead.
                  if (record.getLocation() != null)
                  {
                     component = RanchManagerRendererFactory.getCenterLabel(record.getLocation());
                  }
                  else
                  {
                     component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
                  }
                  break;
               }
         }
         // Only a column index outside 0 to 5 leaves component unset, and the cell then renders as
         // null.
         if (component == null)
         {
            return null;
         }
         if (isSelected)
         {
            // JLabel is not opaque by default, so without this call the selection background would
            // not be painted.
            component.setOpaque(true);
            component.setBackground(table.getSelectionBackground());
            component.setForeground(table.getSelectionForeground());
         }
         else
         {
            // Unselected cells get a fixed white background rather than the table's own background
            // color.
            component.setOpaque(true);
            component.setBackground(Color.white);
         }
         return component;
      }
      catch (Throwable exc)
      {
         // Any unexpected failure is printed to standard error, and the cell returns null.
         exc.printStackTrace();
         return null;
      }
   }

   private Hashtable m_componentMap = new Hashtable();
}
