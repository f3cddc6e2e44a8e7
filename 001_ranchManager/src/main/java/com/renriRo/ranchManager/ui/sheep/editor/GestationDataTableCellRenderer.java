/*
 * Renders each cell of a gestation row as a newly built Swing component chosen by column index.
 * Dates and day counts become centered labels, and the sire comes from the renderer factory. Each
 * component is made opaque and colored by selection state. The value passed in is the row's whole
 * GestationData record, so the column alone decides which field is shown.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.GestationData;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class GestationDataTableCellRenderer 
	implements TableCellRenderer
{

	//*************************************************************
	//* Overriden Methods for TableCellRenderer					   
	//*************************************************************
	// This method is used to retrieve the rendered components for specific columns in rows in the table.
	//
	// This method has the same interface as for implementing a default CellRenderer
 	//  
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
	{
		// Declare local variables.
		GestationData data = (GestationData) value;  
		// Stays null for any column outside 0 to 4; then no styling is applied and null is
		// returned.
		JComponent component = null;

		
		// Create the component based on the current column.
		switch( column )
		{
			case 0:
				component = new JLabel( RanchCalculator.getDateString(data.getBreedDate()), SwingConstants.CENTER ); 
				break;
			case 1:
				String dateString = ""; 
				// A year of 0 marks an unset date, so the cell shows an empty label instead of a
				// formatted date.
				if( data.getEstimatedLambDate().getYear() != 0 )
					dateString = RanchCalculator.getDateString(data.getEstimatedLambDate()); 
				component = new JLabel( dateString, SwingConstants.CENTER ); 
				break;
			case 2:
				dateString = ""; 
				if( data.getActualLambDate().getYear() != 0 )
					dateString = RanchCalculator.getDateString(data.getActualLambDate()); 
				component = new JLabel( dateString, SwingConstants.CENTER ); 
				break;
			case 3:
				// The day count appears only once an actual lamb date exists; with year 0 the cell
				// is an empty label.
				if( data.getActualLambDate().getYear() == 0 )
				{
					component = new JLabel(); 
				}
				else
				{
					component = new JLabel( data.getActualDays() + "", SwingConstants.CENTER ); 
				}
				break;
			case 4:
				if( data.getSire() != null )
					component = RanchManagerRendererFactory.getSheepAnimalRenderer( data.getSire() ); 
				else
					component = new JLabel( "Unknown", SwingConstants.CENTER );  
				break;
		}
		

		// Update our label.
		if( component != null )
		{
			// Selected rows take the table's selection colors. Unselected rows get a white
			// background but keep the component's own foreground.
			if( isSelected )
			{
				component.setOpaque( true ); 
				component.setBackground( table.getSelectionBackground() );
				component.setForeground( table.getSelectionForeground() ); 
			}
			else
			{
				component.setOpaque( true ); 
				component.setBackground( Color.white );
			}
		}
		return( component );
	}

}
