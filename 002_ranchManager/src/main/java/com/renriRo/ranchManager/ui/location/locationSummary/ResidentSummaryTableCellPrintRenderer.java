/*
 * Turns a Resident table cell into a newly built, centered JLabel chosen by column: the animal's
 * type icon, the animal's display name, the location and fenced location names, the start date,
 * the end date or a blank, and a gender image. A null value yields an empty centered label before
 * any getter is called. Each label built for a known column is made opaque; unselected cells get a
 * white background, while selected cells are given no colors here, unlike the on-screen renderer
 * in the same package, which applies the table's selection colors.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ResidentSummaryTableCellPrintRenderer implements TableCellRenderer {


	public Component getTableCellRendererComponent(
	            JTable table, Object value, boolean isSelected,
	            boolean hasFocus, int row, int column) {

        // Checked first so that data.getAnimal() below is never called on a null reference.
        if( value == null ) {

            return new JLabel( "", JLabel.CENTER );
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Get the correct item renderer
        JComponent renderer		= null;
        
        // Cast to the correct type
        Resident data			= (Resident)value;
        // Read once here since columns 0, 1 and 6 all draw from the animal.
        AnimalType animal		= data.getAnimal();
        
        // Determine the correct column to display
        switch( column ) {
        	
        	case 0 : {

                renderer		= new JLabel( animal.getEntityTypeManager().getPresentationDetails().getIcon(),
                		JLabel.CENTER );
        		break;
        	}
        	
        	case 1 : {
        		
                renderer		= new JLabel( animal.getUniqueDisplayName(),
                		JLabel.CENTER );
        		break;
        	}
        	
        	case 2 : {
        		
                // Column 2 shows the parent location's unique name and column 3 the fenced
                // location within it, both reached through the resident's current location.
                renderer		= new JLabel( data.getCurrentLocation().getLocation().getUniqueDisplayName(),
                		JLabel.CENTER );
        		break;
        	}
        	
        	case 3 : {
        		
                renderer		= new JLabel( data.getCurrentLocation().getFencedLocation().getDisplayName(),
                		JLabel.CENTER );
        		break;
        	}
        	
        	case 4 : {
        		
                renderer		= new JLabel( RanchCalculator.getDateString( data.getStartDate() ),
                		JLabel.CENTER );
        		break;
        	}
        	
        	case 5 : {
        		
        		// A year of 0 means no end date is set
        		if( data.getEndDate().getYear() == 0 ) {
        			
        			renderer	= new JLabel( "" );
        			
        		} else {
        		
	                renderer	= new JLabel( RanchCalculator.getDateString( data.getEndDate() ),
	                		JLabel.CENTER );
	        		break;
	        	}
        		
        		break;
        	}

        	case 6 : {
        		
	        	// Gender 0 picks the male image, 1 the female image, and any other value, for
	        	// example 2, falls to the steer image.
	        	if( animal.getGender() == 0 ) {
	        		
	                renderer		= new JLabel( UIConstants.loadImage( "I_MALE" ), JLabel.CENTER );
	                
	        	} else if( animal.getGender() == 1 ) {
	        		
	                renderer		= new JLabel( UIConstants.loadImage( "I_FEMALE" ), JLabel.CENTER );
	
	        	} else {
	        		
	                renderer		= new JLabel( UIConstants.loadImage( "I_STEER" ), JLabel.CENTER );
	        	}
        		

        	}

        	// Columns outside 0 to 6 leave renderer null, and that null is what gets returned as
        	// the component.
        	default: break;
        }

        // Set up the background color, this must be set
        if( renderer != null ) {
        	
	        if( isSelected ) {

	            renderer.setOpaque( true );
	            
        	} else {

	            // Opacity is needed for the white background to be painted at all.
	            renderer.setOpaque( true );
	            renderer.setBackground( Color.white );
        	}
        }

        return renderer;
	}

	
	/**
	 * Member data
	 */
	private Hashtable m_componentMap	= new Hashtable();

} // End ResidentSummaryTableCellPrintRenderer
