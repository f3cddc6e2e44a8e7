/*
 * Produces the on-screen component for a Resident table cell, delegating label creation to
 * RanchManagerRendererFactory and choosing content by column: type icon, animal name, location,
 * fenced location, start date, end date or blank, and gender. A null value returns an empty
 * centered label. After the switch, each built label is made opaque and colored: selected cells
 * use the table's own selection background and foreground, others a white background. Column
 * indexes must match the table's column order, since no column name is consulted.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ResidentSummaryTableCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(
	            JTable table, Object value, boolean isSelected,
	            boolean hasFocus, int row, int column) {

        if( value == null ) {

            return new JLabel( "", JLabel.CENTER );
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Get the correct item renderer
        JComponent renderer		= null;
        
        // Cast to the correct type
        Resident data			= (Resident)value;
        AnimalType animal		= data.getAnimal();
        
        // Determine the correct column to display
        switch( column ) {
        	
        	case 0 : {

                // Column 0 shows an icon rather than text; the factory is handed the icon object
                // from the animal's presentation details.
                renderer		= RanchManagerRendererFactory.getCenterLabel( animal.getEntityTypeManager().getPresentationDetails().getIcon() );
        		break;
        	}
        	
        	case 1 : {
        		
                renderer		= RanchManagerRendererFactory.getCenterLabel( animal.getUniqueDisplayName() );
        		break;
        	}
        	
        	case 2 : {
        		
                renderer		= RanchManagerRendererFactory.getCenterLabel( data.getCurrentLocation().getLocation().getUniqueDisplayName() );
        		break;
        	}
        	
        	case 3 : {
        		
                renderer		= RanchManagerRendererFactory.getCenterLabel( data.getCurrentLocation().getFencedLocation().getDisplayName() );
        		break;
        	}
        	
        	case 4 : {
        		
                renderer		= RanchManagerRendererFactory.getCenterLabel( RanchCalculator.getDateString( data.getStartDate() ) );
        		break;
        	}
        	
        	case 5 : {
        		
        		// A year of 0 means no end date is set
        		if( data.getEndDate().getYear() == 0 ) {
        			
        			// A blank label is still built so the cell gets the same opaque white or
        			// selection background as its neighbours.
        			renderer	= RanchManagerRendererFactory.getCenterLabel( "" );
        			
        		} else {
        		
                    renderer	= RanchManagerRendererFactory.getCenterLabel( RanchCalculator.getDateString( data.getEndDate() ) );
	        		break;
	        	}
        		
        		break;
        	}

        	case 6 : {
        		
                // The gender image is chosen by the factory from the animal itself rather than
                // from gender codes here.
                renderer = RanchManagerRendererFactory.getGenderLabel( animal );
        	}

        	default: break;
        }

        // Set up the background color, this must be set
        if( renderer != null ) {
        	
	        if( isSelected ) {

	            renderer.setOpaque( true );
	            // Taking the colors from the table keeps selected rows matching the table's
	            // current selection look.
	            renderer.setBackground( table.getSelectionBackground() );
	            renderer.setForeground( table.getSelectionForeground() );
	            
        	} else {

	            renderer.setOpaque( true );
	            renderer.setBackground( Color.white );
        	}
        }

        // Null is returned for any column outside 0 to 6.
        return renderer;
	}

	
	/**
	 * Member data
	 */
	private Hashtable m_componentMap	= new Hashtable();

} // End ResidentSummaryTableCellRenderer
