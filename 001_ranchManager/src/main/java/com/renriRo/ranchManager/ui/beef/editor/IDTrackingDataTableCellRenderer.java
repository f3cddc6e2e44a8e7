/*
 * Renders each AnimalIDRecord cell of the ID tracking table by building a new centered JLabel on
 * every call, with its text chosen by column index: normalized ID, owner name, federal and local
 * premise IDs, country, start date, end date, and a check-mark image in column 7. No state is kept
 * between calls; the label's colors come only from the table and the row's selection flag.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalIDRecord;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *   Cell renderer for the ID tracking table.  Paints each column of
 *   the ID record into a centered label.
 */
public class IDTrackingDataTableCellRenderer implements TableCellRenderer
{
   public IDTrackingDataTableCellRenderer ()
   {
   }
   
   public Component getTableCellRendererComponent (JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, 
                                                   int row, int column)
   {
      AnimalIDRecord data = (AnimalIDRecord) value;
      // A null cell value gets a bare empty label and returns before the color handling below, so
      // that cell keeps the label's default, non-opaque look.
      if (data == null)
         return new JLabel ("", JLabel.CENTER);
      String text = null;
      JComponent component = null;
      
      switch (column)
      {
         case 0:    // ID
            text = data.getNormalizedID () + "";
            component = new JLabel (text,JLabel.CENTER);
            break;
            
         case 1:    // Owner
            // A record with no owner shows a blank cell instead of calling getDisplayName on null.
            text = data.getOwner () == null ? "" : data.getOwner ().getDisplayName ();
            component = new JLabel (text + "",JLabel.CENTER);
            break;
            
         case 2:  // Federal Premise ID
            text = data.getFederalPremiseID ();
            component = new JLabel (text + "",JLabel.CENTER);
            break;
        
         case 3:  // Local Premise ID
            text = data.getLocalPremiseID ();
            component = new JLabel (text + "",JLabel.CENTER);
            break;
            
         case 4:  // Country
            text = data.getCountry () + "";
            component = new JLabel (text,JLabel.CENTER);
            break;
            
         case 5:  // Start Date
            text = RanchCalculator.getDateString (data.getStartDate ());
            component = new JLabel (text,JLabel.CENTER);
            break;
            
         case 6:  // End Date
            text = "";
            // An end date whose year is 0 is shown as a blank cell rather than as a formatted
            // date.
            if (data.getEndDate ().getYear () != 0)
               text = RanchCalculator.getDateString (data.getEndDate ());
            component = new JLabel (text,JLabel.CENTER);
            break;
            
         case 7:  // Valid
            // Only valid IDs get the blue check-mark image; any other record gets an empty label.
            if (data.isValidID ())
               component = new JLabel (UIConstants.loadImage ("I_BLUE_CHECK_MARK"));
            else
               component = new JLabel ("");
            break;
            
      }

      // set the background and color of the table
      if (component != null)
      {
         // A JLabel is not opaque by default, so setOpaque(true) is needed in both branches for
         // the background color to be painted. Unselected rows get a white background but keep the
         // label's default foreground.
         if (isSelected)
         {
            component.setOpaque (true);
            component.setBackground (table.getSelectionBackground ());
            component.setForeground (table.getSelectionForeground ());
         }
         else
         {
            component.setOpaque (true);
            component.setBackground (Color.white);
         }
      }
      return component;
   }
     
}
