/*
 * Draws one cell of the pending sales table from the CamelidAnimal that the model passes for every
 * column, choosing the field by column index and building the component through the shared
 * renderer factory. Each call builds a new component, then gives it the table's selection colours
 * or a white background.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders every column of the pending sales table; the model hands the whole CamelidAnimal to each
 * cell, so the column index alone picks what is shown.
 */
public class AnimalSalesTableCellRenderer implements TableCellRenderer
{
	/**
	 * Get the render component for the cell
	 */
	public Component getTableCellRendererComponent(  JTable   table
										,			 Object   value
										,            boolean  isSelected
										,            boolean  hasFocus
										,            int      row
										,            int      column ) 
	{
		// Empty cells get a blank centred label rather than null, so the table still has something
		// to paint.
		if ( value == null )
		{
			return new JLabel( "", JLabel.CENTER );
		}
		
		// The application's current year, not the animal's own dates, decides which owner and
		// which gender label are shown in columns 0 and 6.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent returnObj = null;
		
		switch ( column )
		{
		case 0: // Owner
			Owner owner = ((CamelidAnimal)value).getOwnerForYear( currentYear );
			returnObj = RanchManagerRendererFactory.getOwnerRenderer( owner );
			break;
			
		case 1:
			CamelidAnimal animal = (CamelidAnimal)value;
			returnObj = RanchManagerRendererFactory.getCamelidAnimalRenderer( animal );
			break;
			
		case 2:
			animal = (CamelidAnimal)value;
			returnObj = RanchManagerRendererFactory.getCenterLabel( animal.getBirthWeight() );
			break;

		case 3:
			animal = (CamelidAnimal)value;
			returnObj = RanchManagerRendererFactory.getCenterLabel( RanchCalculator.getDateString( animal.getBirthDate()  ) );
			break;
		
		case 4:
			animal = (CamelidAnimal)value;
			// A birth year of 0 is taken to mean no known birth date, so the localized N/A text is
			// shown instead of the year letter.
			if ( animal.getBirthDate().getYear() == 0 )
			{
				returnObj = RanchManagerRendererFactory.getCenterLabel( UIConstants.loadString( "S_NA_LABEL" ) );
			}
			else
			{
				returnObj = RanchManagerRendererFactory.getCenterLabel( RanchCalculator.getCamelidLetterForYear( animal.getBirthDate().getYear() ) );
			}
			break;

		case 5:
			animal = (CamelidAnimal)value;
			Breed breed = animal.getBreed();
			// An animal with no breed shows an empty centred label, so getDisplayName is never
			// called on null.
			if ( breed == null )
			{
				returnObj = RanchManagerRendererFactory.getCenterLabel( "" );
			}
			else
			{
				returnObj = RanchManagerRendererFactory.getCenterLabel( breed.getDisplayName() );
			}
			break;

		case 6:
			animal = (CamelidAnimal)value;
			returnObj = RanchManagerRendererFactory.getCamelidGenderLabel( animal, currentYear );
			break;

		// Any column past 6 leaves returnObj null, so the colouring below is skipped and null is
		// returned.
		default:
			break;
		}

		if ( returnObj != null )
		{
			if ( isSelected )
			{
				returnObj.setOpaque(true);
				returnObj.setBackground( table.getSelectionBackground() );
				returnObj.setForeground( table.getSelectionForeground() );
			}
			else
			{
				// Unselected cells get a white background but keep whatever foreground the factory
				// gave them.
				returnObj.setOpaque( true );
				returnObj.setBackground( Color.white );
			}
		}

		return returnObj;
	
	}	

}
