/*
 * Renders individual FeedSummary records, one per row, in a six-column feed history table: 0 full
 * date via RanchCalculator.getDateString, 1 feed type, 2 quantity, 3 units, 4 cost, 5 location.
 * Its flow matches the summary renderer, with two differences. The value is cast to FeedSummary
 * rather than FeedSummaryRollup, and the date column uses getDateString instead of
 * getMonthDateString. Labels are obtained from RanchManagerRendererFactory.getCenterLabel and
 * colored by selection state.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummary;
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

public class FeedHistoryTableCellRenderer implements TableCellRenderer
{

   public FeedHistoryTableCellRenderer()
   {
      super();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column)
   {
      // An empty cell yields an empty centered JLabel.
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
                  // The same row object serves every column. Casting a value of another type
                  // throws, the outer catch handles it, and the cell returns null.
                  FeedSummary record = (FeedSummary) value;
                  component = RanchManagerRendererFactory.getCenterLabel(
                        RanchCalculator.getDateString(record.getDate()));
                  break;
               }
            case 1 :
               {
                  FeedSummary record = (FeedSummary) value;
                  component = RanchManagerRendererFactory.getCenterLabel(
                        record.getFeedType());
                  break;
               }
            case 2 :
               {
                  FeedSummary record = (FeedSummary) value;
                  // Quantity keeps at most three decimals in the default locale, so 0.12345
                  // becomes 0.123 and 4.0 becomes 4.
                  NumberFormat numberFormat = DecimalFormat.getNumberInstance();
                  numberFormat.setMaximumFractionDigits(3);
                  component = RanchManagerRendererFactory.getCenterLabel(numberFormat.format(record.getQuantity()));
                  break;
               }
            case 3 :
               {
                  FeedSummary record = (FeedSummary) value;
                  component = RanchManagerRendererFactory.getCenterLabel(
                        record.getUnits());
                  break;
               }
            case 4 :
               {
                  FeedSummary record = (FeedSummary) value;
                  try
                  {
                     // Cost always uses US dollar formatting, so 1500 becomes $1,500.00. If
                     // reading or formatting the cost throws, the cell shows an empty label.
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
                  FeedSummary record = (FeedSummary) value;
                  // Records without a location show the localized S_NA_LABEL text.
                  if (record.getLocation() != null)
                  {
                     component = RanchManagerRendererFactory.getCenterLabel(record.getLocation());
                  }
                  else
                  {
                     component = RanchManagerRendererFactory.getCenterLabel(
                           UIConstants.loadString("S_NA_LABEL"));
                  }
                  break;
               }
         }
         // Only a column above 5 or below 0 reaches here with no label, and the cell then renders
         // as null.
         if (component == null)
         {
            return null;
         }
         if (isSelected)
         {
            // The label must be opaque to paint the table's selection background. The foreground
            // is switched too, so the text uses the table's selection foreground color.
            component.setOpaque(true);
            component.setBackground(table.getSelectionBackground());
            component.setForeground(table.getSelectionForeground());
         }
         else
         {
            // Unselected rows always paint white, independent of the table background.
            component.setOpaque(true);
            component.setBackground(Color.white);
         }
         return component;
      }
      catch (Throwable exc)
      {
         // Any other exception is printed to standard error, and null is returned for this cell.
         exc.printStackTrace();
         return null;
      }
   }

   private Hashtable m_componentMap = new Hashtable();
}
