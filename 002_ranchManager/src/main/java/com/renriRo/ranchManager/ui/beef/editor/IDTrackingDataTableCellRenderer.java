/*
 * Renders one AnimalIDRecord row of an animal's ID-tracking table as centred labels, with a new
 * component for each cell. The column index picks the field: normalized ID, owner, federal and
 * local premise IDs, country, start and end dates, and a validity mark. A null record returns an
 * empty label at once, with no selection colouring. Any other component is made opaque with the
 * selection colours or white.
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

public class IDTrackingDataTableCellRenderer implements TableCellRenderer {
    
    /** Returns the proper component for each table cell.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {
        // assumes that the value is an AnimalIDRecord
        AnimalIDRecord data = ( AnimalIDRecord )value;
        JComponent component = null;
        // A null record short-circuits before the switch, so the returned label keeps default
        // colours even on a selected row.
        if( data == null ) {
            component = new JLabel( "", JLabel.CENTER );
            return component;
        }
        
        String id = null;
        String owner = null;
        switch( column ) {
		case 0:
            
            component = new JLabel( "" + data.getNormalizedID(), JLabel.CENTER );
			break;
            
        case 1:
                
            // A missing owner shows as an empty string instead of a display name.
            owner = data.getOwner() == null ? "" : data.getOwner().getDisplayName();
            component = new JLabel( "" + owner, JLabel.CENTER );
			break;
            
        case 2:
            
    		id = data.getFederalPremiseID();
            component = new JLabel( "" + id, JLabel.CENTER );
			break;
            
        case 3:
            
    		id = data.getLocalPremiseID();
            component = new JLabel( "" + id, JLabel.CENTER );
			break;
            
        case 4:
            
            component = new JLabel( "" + data.getCountry(), JLabel.CENTER );
			break;
            
        case 5:
                
            component = new JLabel( RanchCalculator.getDateString( data.getStartDate() ), JLabel.CENTER );
			break;
                
        case 6:
                
            String dateField = "";
            // An end-date year of 0 means the ID is still current, so the cell stays blank.
            if( data.getEndDate().getYear() != 0 ) {
                dateField = RanchCalculator.getDateString( data.getEndDate() );
            }
            component = new JLabel( dateField, JLabel.CENTER );
			break;
                
        case 7:
                
            // Valid IDs show the blue check image, and invalid ones show an empty label.
            if( data.isValidID() ) {
                component = new JLabel( UIConstants.loadImage( "I_BLUE_CHECK_MARK" ) );
            } else {
                component = new JLabel( "" );
            }
			break;
		}
        // The switch covers columns 0 to 7; other indices leave component null, so colouring is
        // skipped and null is returned.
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
