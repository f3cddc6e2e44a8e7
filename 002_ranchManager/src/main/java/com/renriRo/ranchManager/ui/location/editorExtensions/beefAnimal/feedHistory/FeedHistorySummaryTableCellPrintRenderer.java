/*
 * Turns one FeedSummaryRollup row of the feed history summary table into a centered JLabel for
 * printing, choosing the field by column index: 0 month date, 1 feed type, 2 quantity, 3 units, 4
 * cost, 5 location. FeedHistorySummaryTableModel.getValueAt hands back the same rollup for every
 * column of a row, so the column number alone decides what is shown. A fresh label is built on
 * every call, and unselected cells get an opaque white background.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

public class FeedHistorySummaryTableCellPrintRenderer implements TableCellRenderer
{

   public FeedHistorySummaryTableCellPrintRenderer()
   {
      super();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column)
   {
      // A null cell still gets an empty centered label rather than null.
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
                  // Each case casts the value. A value that is not a FeedSummaryRollup throws
                  // ClassCastException, which the outer catch turns into a null result.
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = new
                        JLabel(RanchCalculator.getMonthDateString(record.getDate()), SwingConstants.CENTER);
                  break;
               }
            case 1 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = new JLabel(record.getFeedType(), SwingConstants.CENTER);
                  break;
               }
            case 2 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  // Quantity shows at most three decimals, uses the default locale's grouping and
                  // adds no trailing zeros. In a US locale, 1234.56789 prints as 1,234.568 and 3.0
                  // as 3.
                  NumberFormat numberFormat = DecimalFormat.getNumberInstance();
                  numberFormat.setMaximumFractionDigits(3);
                  component = new JLabel(numberFormat.format(record.getQuantity()), SwingConstants.CENTER);
                  break;
               }
            case 3 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  component = new JLabel(record.getUnits(), SwingConstants.CENTER);
                  break;
               }
            case 4 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  try
                  {
                     // Cost is always formatted for Locale.US, so 12.5 prints as $12.50 whatever
                     // the user's locale. Any failure reading or formatting the cost leaves a
                     // blank label, and that label is not centered.
                     NumberFormat numberFormat = DecimalFormat.getCurrencyInstance(Locale.US);
                     component = new JLabel(numberFormat.format(record.getCost()), SwingConstants.CENTER);
                  }
                  catch (Throwable exc)
                  {
                     component = new JLabel("");
                  }
                  break;
               }
            case 5 :
               {
                  FeedSummaryRollup record = (FeedSummaryRollup) value;
                  if (record.getLocation() != null)
                  {
                     component = new JLabel(record.getLocation(), SwingConstants.CENTER);
                  }
                  else
                  {
                     component = new JLabel(UIConstants.loadString("S_NA_LABEL"), 
                           SwingConstants.CENTER);
                  }
                  break;
               }
         }
         // Every case assigns a label, so component is null here only for a column outside 0 to 5.
         if (component == null)
         {
            return null;
         }
         // Selected cells are made opaque but keep the label's default background; only unselected
         // cells are painted white.
         if (isSelected)
         {
            component.setOpaque(true);
         }
         else
         {
            component.setOpaque(true);
            component.setBackground(Color.white);
         }
         return component;
      }
      catch (Throwable exc)
      {
         // Any other failure is printed to standard error, and the cell renders as null.
         exc.printStackTrace();
         return null;
      }
   }

   private Hashtable m_componentMap = new Hashtable();
}
