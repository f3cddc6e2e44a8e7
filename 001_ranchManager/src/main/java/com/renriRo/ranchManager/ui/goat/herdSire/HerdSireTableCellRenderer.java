/*
 * Renders the same seven herd sire columns as the print renderer above, but obtains each cell
 * component from RanchManagerRendererFactory instead of building plain labels. The current year is
 * read from the application frame on every call and drives the owner, the notes cell and the blue
 * highlight; every handled column casts value to GoatAnimal.
 */
package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdSireTableCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) 
	{
		JComponent component = null;

		if ( value == null )
			return new JLabel("",SwingConstants.CENTER);
			
		
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		switch ( column )
		{
			case 0:
			{
				GoatAnimal goat = (GoatAnimal)value;
				Owner owner = goat.getOwnerForYear(year);
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}
			
			case 1:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = RanchManagerRendererFactory.getGoatAnimalRenderer(goat);
				break;
			}

			case 2:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(goat.getBirthWeight());
				break;
			}
			
			case 3:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(goat.getBirthDate()));		
				break;
			}
			
			case 4:
			{
				GoatAnimal goat = (GoatAnimal)value;
				// A birth year of 0 shows the localized S_NA_LABEL text instead of a year letter,
				// so getGoatLetterForYear is never asked for year 0.
				if ( goat.getBirthDate().getYear() == 0 )
					component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
				else
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getGoatLetterForYear(goat.getBirthDate().getYear()));
				
				break;
			}
			
			case 5:
			{
				GoatAnimal goat = (GoatAnimal)value;
				Breed breed = goat.getBreed();
				if ( breed == null )
				{
					component = RanchManagerRendererFactory.getEmptyLabel();
					break;
				}
				
				String displayName =  breed.getDisplayName();
				component = RanchManagerRendererFactory.getCenterLabel(displayName);
				break;
			}
			
			case 6:
			{
				// The notes cell comes from the factory with the goat, the current year and two
				// fixed flags, in place of the icon strip the print renderer builds by hand.
				component = RanchManagerRendererFactory.getGoatNotesLabel((GoatAnimal)value, year, true , false);
				break;
			}
			
			default:
				break;
		}
		
		if ( component != null )
		{
			if ( isSelected )
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}

			// yearlings and animals born this year are shown in blue
			if ( ((GoatAnimal)value).isYearlingForYear(year))
			{
				component.setForeground(new Color(56,56,196));
			}

			if (((GoatAnimal)value).isBornInYear(year))
			{
				component.setForeground(new Color(56,56,196));
			}
		}
	
	return component;
	}
}
