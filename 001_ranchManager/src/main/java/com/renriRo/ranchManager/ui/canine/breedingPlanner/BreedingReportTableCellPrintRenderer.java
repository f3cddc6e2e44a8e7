/*
 * Renders breeding report cells for printing, building a new JLabel on each call. The column sets
 * alignment, unselected cells are painted white, and an AnimalLeafNode value is coloured by its
 * animal's age class for the application's current year.
 */
package com.renriRo.ranchManager.ui.canine.breedingPlanner;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BreedingReportTableCellPrintRenderer
     implements TableCellRenderer                                        
{
    public Component getTableCellRendererComponent(JTable table, 
                                                              Object value, 
                                                              boolean isSelected, 
                                                              boolean hasFocus, 
                                                              int row, 
                                                              int column)
    {
        // A null value yields an empty centred label, skipping the year lookup and the colouring.
        if( value == null)
        {
            return new JLabel("", JLabel.CENTER); //$NON-NLS-1$
        }

        // Read from the application frame on every call, so a changed current year shows on the
        // next render.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        JComponent component = null;
        switch( column)
        {
            // Only column 0 is centred; columns 1 and 2 keep the label's default alignment.
            case 0:
            {
                component = new JLabel( value.toString(), JLabel.CENTER);
                break;
            }
            case 1:
            {
                component = new JLabel( value.toString());
                break;
            }
            case 2:
            {
                component = new JLabel( value.toString());
                break;
            }
        }

        if( component != null)
        {
            // Selected cells are opaque but keep the label's default background; only unselected
            // cells get white.
            if( isSelected)
            {
                component.setOpaque( true);
            }               
            else
            {
                component.setOpaque( true);
                component.setBackground( Color.white);
            }

            if( value instanceof AnimalLeafNode)
            {
                // The user object is cast to CanineAnimal, so leaf nodes here must carry a
                // CanineAnimal.
                CanineAnimal canine = ( CanineAnimal)((AnimalLeafNode)value).getUserObject();

                // Checks run in order and each may overwrite the colour, so an animal that is both
                // heifer and yearling ends up blue, not green.
                if( canine.isHeiferForYear( currentYear ) )
                    component.setForeground(new Color( 56, 152, 56));

                if( canine.isYearlingForYear( currentYear ) )
                    component.setForeground(new Color( 56, 56, 196));

                if( canine.isBornInYear( currentYear ) )
                    component.setForeground(new Color( 56, 56, 196));
            }
        }

        return component;
   }
}
