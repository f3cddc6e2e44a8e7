package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for the search pane.
 *
 */
 
public class SearchTableCellPrintRenderer implements TableCellRenderer
{
	/**
     * Returns the component to display for the specified cell.
     * @param  table the table being rendered.
	 * @param  value the object to use for rendering.
	 * @param  isSelected true if the cell is selected.
	 * @param  row the row of the cell being rendered.
	 * @param  column the column of the cell being rendered.
	 * @return a Label with text for the object to display.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JComponent component = null;

		// A null cell gets an empty centred label before any cast or year lookup is done.
		if (value == null)
		{
			return new JLabel("", JLabel.CENTER);
		}
		// The application frame's current year is read once and used for both the owner column and
		// the heifer column.
		final int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		switch (column)
		{
		case 0:
			// This assumes the animal has an owner for the current year; a null owner fails on
			// getDisplayName.
			Owner	owner = ((GoatAnimal)value).getOwnerForYear(currentYear);
			component = new JLabel(owner.getDisplayName(), JLabel.CENTER);
			break;

		case 1:
			GoatAnimal animal = (GoatAnimal)value;
			component = new JLabel(animal.getDisplayName(), JLabel.CENTER);
			break;
		case 2:
			GoatAnimal animal1 = (GoatAnimal)value;
			component = new JLabel(animal1.getBirthWeight(), JLabel.CENTER);
			break;

		case 3:
			GoatAnimal animal2 = (GoatAnimal)value;
			component = new JLabel(RanchCalculator.getDateString(animal2.getBirthDate()), JLabel.CENTER);
			break;

		case 4:
			GoatAnimal animal3 = (GoatAnimal)value;
			// A birth year of 0 shows the not-applicable label instead of a year letter.
			if (animal3.getBirthDate().getYear() == 0)
			{
				component = new JLabel(UIConstants.loadString("S_NA_LABEL"), JLabel.CENTER);
			}
			else
			{
				component = new JLabel(RanchCalculator.getGoatLetterForYear(animal3.getBirthDate().getYear()), JLabel.CENTER);
			}
			break;

		case 5:
			GoatAnimal animal4 = (GoatAnimal)value;
			Breed breed = animal4.getBreed();
			if (breed == null)
			{
				component = new JLabel("", JLabel.CENTER);
			}
			else
			{
				component = new JLabel(breed.getDisplayName(), JLabel.CENTER);
			}
			break;

		case 6:
			GoatAnimal animal5 = (GoatAnimal)value;
			// Gender 0 and any value other than 1 use the stored gender strings; gender 1 shows
			// the heifer label when isHeiferForYear holds for the current year.
			if (animal5.getGender() == 0)
			{
				component = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
			}
			else if (animal5.getGender() == 1)
			{
				if (animal5.isHeiferForYear(currentYear))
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

		// A column outside 0 to 6 leaves component null, so null is returned.
		if (component != null)
		{
			// Both branches make the label opaque, but only unselected cells get a white
			// background; selected cells keep the label's default background.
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
