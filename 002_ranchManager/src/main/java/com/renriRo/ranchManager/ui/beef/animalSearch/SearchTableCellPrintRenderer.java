/*
 * Turns the BeefAnimal in each cell into a centered JLabel for a printed table, choosing the text
 * by column index. Columns 0 to 6 show the current-year owner, display name, birth weight, birth
 * date, year letter, breed and gender. The current year is read from the application frame on
 * every call and is used by the owner and heifer lookups. A null value yields an empty label.
 * Every produced label is opaque, and a white background is set only when the row is not selected.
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
import javax.swing.table.TableCellRenderer;

public class SearchTableCellPrintRenderer implements TableCellRenderer
{
    
/**
 * Creates labels for printing.
 */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        
        if(value == null)
        {
            return new JLabel("", JLabel.CENTER);
        }
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent			component = null;
		Owner				owner = null;
		
        // Every case casts value to BeefAnimal, so a cell holding another type throws
        // ClassCastException.
        switch(column)
        {
            case 0:
                owner = ((BeefAnimal)value).getOwnerForYear(currentYear);
                // An animal with no owner for the current year gets a blank cell.
                component = new JLabel(owner == null ? "" : owner.getDisplayName(),JLabel.CENTER);
                break;
       
			case 1:
                BeefAnimal entity = (BeefAnimal)value;
                component = new JLabel(entity.getDisplayName(), JLabel.CENTER);
				break;
            case 2:
                BeefAnimal animal = (BeefAnimal)value;
                component = new JLabel(animal.getBirthWeight(), JLabel.CENTER);
                break;
         
            case 3:
                animal = (BeefAnimal)value;
                component = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), JLabel.CENTER);
                break;
            case 4:
                animal = (BeefAnimal)value;
                // A birth year of 0 prints the N/A string. The break inside this branch skips
                // getCattleLetterForYear.
                if(animal.getBirthDate().getYear() == 0)
                {
                    component = new JLabel(UIConstants.loadString("S_NA_LABEL"), JLabel.CENTER);
                    break;
                }
                component = new JLabel(RanchCalculator.getCattleLetterForYear(animal.getBirthDate().getYear()), JLabel.CENTER);
                break;
            case 5:
            	animal = (BeefAnimal)value;
				Breed breed = animal.getBreed();
				// An animal with no breed prints a blank cell instead of calling getDisplayName on
				// null.
				if(breed == null)
				{
					component = new JLabel("", JLabel.CENTER);
				}
				else
				{
					component = new JLabel(breed.getDisplayName(), JLabel.CENTER);
				}
                break;
			case 6:
				animal = (BeefAnimal)value;
				// Gender 0 prints gender string 0, and any value other than 0 or 1 prints gender
				// string 2. Gender 1 prints the heifer string when isHeiferForYear holds for the
				// current year, otherwise gender string 1.
				if(animal.getGender() == 0)
				{
					component = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
				}
				else if(animal.getGender() == 1)
				{
					if(animal.isHeiferForYear(currentYear))
					{
						component = new JLabel(UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					}
					else
					{
						component = new JLabel(UIConstants.loadGenderString(1), JLabel.CENTER);
                    }
                }
                else
                {
                    component = new JLabel(UIConstants.loadGenderString(2), JLabel.CENTER);
                }
                break;
        }
    
        
        // A column outside 0 to 6 leaves component null, so styling is skipped and null is
        // returned.
        if(component != null)
        {
            // Selected cells become opaque but keep the label's default background. Unselected
            // cells are also forced to a white background.
            if(isSelected)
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
