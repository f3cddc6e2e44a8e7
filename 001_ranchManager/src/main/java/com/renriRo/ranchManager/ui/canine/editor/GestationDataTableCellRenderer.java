/*
 * Produces the on-screen cell component for a gestation table row holding a GestationData value,
 * making a new component on each call. Columns 0 to 3 are centred labels for the breed date, the
 * estimated and actual birth dates and the actual days, with year-0 dates left blank. Column 4
 * asks RanchManagerRendererFactory for the sire's renderer. Selection colours come from the table,
 * and unselected cells are painted white.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.GestationData;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class GestationDataTableCellRenderer implements TableCellRenderer {
    
    /** Returns the proper component for each table cell.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {
        // assumes that the value is a GestationData entry
        GestationData data = ( GestationData )value;
        JComponent component = null;
        // Column indexes outside 0 to 4 leave component null; colouring is skipped and null is
        // returned.
        switch( column ) {
		case 0:
            
            component = new JLabel( RanchCalculator.getDateString( data.getBreedDate() ), JLabel.CENTER );
			break;
            
        case 1:
            
            String dateString = "";
            if( data.getEstimatedCalveDate().getYear() != 0 ) {
			    dateString = RanchCalculator.getDateString( data.getEstimatedCalveDate() );
            }
            component = new JLabel( dateString, JLabel.CENTER );
			break;
            
        case 2:
            
            dateString = "";
            // A year of 0 means no actual birth date is recorded, so the label stays empty.
            if( data.getActualCalveDate().getYear() != 0 ) {
			    dateString = RanchCalculator.getDateString( data.getActualCalveDate() );
            }
            component = new JLabel( dateString, JLabel.CENTER );
			break;
            
        case 3:
                
            // Actual days show only once an actual birth date exists; an actual date with year 0
            // gives an empty label.
            if( data.getActualCalveDate().getYear() == 0 ) {
                component = new JLabel();
            } else {
                component = new JLabel( "" + data.getActualDays(), JLabel.CENTER );
            }
			break;
            
        case 4:
            
            if( data.getSire() != null ) {
			    // The factory supplies the sire component, and the opacity and colour changes
			    // below are applied to whatever it returns.
			    component = RanchManagerRendererFactory.getCanineAnimalRenderer( data.getSire() );
            } else {
                component = new JLabel( "Unknown", JLabel.CENTER );
            }
			break;
		}
        if( component != null ) {
            if( isSelected ) {
			    component.setOpaque( true );
			    component.setBackground( table.getSelectionBackground() );
                component.setForeground( table.getSelectionForeground() );
    		} else {
                component.setOpaque( true );
			    component.setBackground( Color.white );
            }
        }
        return component;
    }
}
