/*
 * Renders a BeefAnimal as a centered JLabel for one of seven printable table columns: owner, name,
 * birth weight, birth date, year letter, breed and gender. Owner and gender depend on the current
 * year, which is read from the application frame on each call. Unselected cells get an opaque
 * white background.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SearchTableCellPrintRenderer implements TableCellRenderer 
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{		
		// A null value yields a blank label before any cast to BeefAnimal is attempted.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
		
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		switch (column)
		{
			case 0:
			{
				// An animal with no owner for the current year gets a blank cell.
				Owner owner = ((BeefAnimal)value).getOwnerForYear(year);
				component = new JLabel(owner == null ? "" : owner.getDisplayName(), SwingConstants.CENTER);
			}
			break;
			case 1:
			{
				component = new JLabel(((BeefAnimal)value).getDisplayName(), SwingConstants.CENTER);
			}
			break;
			case 2:
			{
				component = new JLabel(((BeefAnimal)value).getBirthWeight(), SwingConstants.CENTER);
			}
			break;
			case 3:
			{
				component = new JLabel(RanchCalculator.getDateString(((BeefAnimal)value).getBirthDate()), SwingConstants.CENTER);
			}
			break;
			case 4:
			{
				BeefAnimal ba = (BeefAnimal)value;
				// A birth year of 0 shows the N/A string instead of a year letter.
				if (ba.getBirthDate().getYear() == 0)
					component = new JLabel(UIConstants.loadString("S_NA_LABEL"), SwingConstants.CENTER);
				else
					component = new JLabel(RanchCalculator.getCattleLetterForYear(ba.getBirthDate().getYear()), SwingConstants.CENTER);
			}
			break;
			case 5:
			{
				BeefAnimal ba = (BeefAnimal)value;
				Breed breed = ba.getBreed();
				if (breed == null)
					component = new JLabel("", SwingConstants.CENTER);
				else
					component = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
			}
			break;
			case 6:
			{
				BeefAnimal ba = (BeefAnimal)value;
				if (ba.getGender() == 0)
					component = new JLabel(UIConstants.loadGenderString(0), SwingConstants.CENTER);
				else if (ba.getGender() == 1)
				{
					// A female (gender 1) is tested as a heifer only for the current year, so her
					// label can change with the selected year.
					if (ba.isHeiferForYear(year))
						component = new JLabel(UIConstants.loadString("S_HEIFER"), SwingConstants.CENTER);
					else
						component = new JLabel(UIConstants.loadGenderString(1), SwingConstants.CENTER);
				}
				else
					component = new JLabel(UIConstants.loadGenderString(2), SwingConstants.CENTER);
			}
			// Column 6 runs on into this branch without a break, and the branch adds nothing. Any
			// column above 6 leaves component null, and that null is then returned.
			default:
				// do nothing
		}
		
		if (component != null)
		{			
			// Selected cells are made opaque but keep the background the label already has; only
			// unselected cells are forced to white.
			if (isSelected)
			{
				component.setOpaque(true);
			}	
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}			
		
		return component;
	}	
}
