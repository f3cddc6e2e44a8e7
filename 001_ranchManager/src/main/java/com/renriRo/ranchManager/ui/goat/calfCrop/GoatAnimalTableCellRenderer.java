/*
 * Renders one cell of a table whose cell values are goat animals, picking the component by the
 * column index: owner for the current year, birth date, the animal, gender, sire, dam, dam age,
 * and notes. The current year is read once from the application frame and passed to the
 * year-dependent lookups. A null value yields an empty centered label. A column index outside 0 to
 * 7 leaves the component null, and that null is returned unstyled.
 */
package com.renriRo.ranchManager.ui.goat.calfCrop;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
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
import javax.swing.table.TableCellRenderer;

public class GoatAnimalTableCellRenderer implements TableCellRenderer
{
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
	                                               JTable table,
	                                               Object value,
	                                               boolean isSelected,
	                                               boolean hasFocus,
	                                               int row,
	                                               int column)
	{
		// If we have no data, don't bother doing anything.
		if (value == null)
		{
			// Empty cell
			return new JLabel("", JLabel.CENTER);
		}

		// Get the current year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// Create the label based on the contents of the table.
		JComponent component = null;

		// Cases are matched on the column index JTable passes to the renderer, so column order in
		// the table must follow these numbers.
		switch (column)
		{
			case 0:
			{
				// Owner name
				Owner owner = ((GoatAnimal)value).getOwnerForYear(currentYear);

				// The owner is looked up for the frame's current year, not for today's date.
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}
			case 1:
			{
				// BirthDate
				GoatAnimal animal = (GoatAnimal)value;

				component =
					RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));
				break;
			}
			case 2:
			{
				// Animal
				GoatAnimal animal = (GoatAnimal)value;

				component = RanchManagerRendererFactory.getGoatAnimalRenderer(animal);
				break;
			}
			case 3:
			{
				// Gender
				GoatAnimal animal = (GoatAnimal)value;

				component = RanchManagerRendererFactory.getGoatGenderLabel(animal, currentYear);
				break;
			}
			case 4:
			{
				// Sire
				GoatAnimal animal = (GoatAnimal)value;
				// The sire is handed to the factory without a null check, unlike the dam-age
				// column below.
				GoatAnimal sire = animal.getSire();
				component = RanchManagerRendererFactory.getGoatAnimalRenderer(sire);
				break;
			}
			case 5:
			{
				// Dam
				GoatAnimal animal = (GoatAnimal)value;
				GoatAnimal dam = animal.getDam();
				component = RanchManagerRendererFactory.getGoatAnimalRenderer(dam);
				break;
			}
			case 6:
			{
				// Dam Age
				GoatAnimal animal = (GoatAnimal)value;
				GoatAnimal dam = animal.getDam();

				if (dam == null)
				{
					// Without a dam there is no birth date or age to read, so an empty label is
					// shown.
					component = RanchManagerRendererFactory.getEmptyLabel();
				}
				else
				{
					// A birth year of 0 marks an unknown birth date; computing an age from it
					// would give a meaningless number, so a not-available label is shown instead.
					if (dam.getBirthDate().getYear() == 0)
					{
						// Birthdate unknown.
						component =
							RanchManagerRendererFactory
								.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
					}
					else
					{
						// For example, with a current year of 2020, the dam's age for that year is
						// displayed as the text "5" when getAgeForYear returns 5.
						int age = dam.getAgeForYear(currentYear);
						component = RanchManagerRendererFactory.getCenterLabel(age + "");
					}
				}

				break;
			}
			case 7:
			{
				// Notes
				component =
					RanchManagerRendererFactory.getGoatNotesLabel((GoatAnimal)value, currentYear, true,
					                                              true);
				break;
			}
		}

		// Set the background based on the selected flag.
		if (component != null)
		{
			if (isSelected)
			{
				// Opacity is set because a non-opaque Swing component does not paint its
				// background, so setBackground alone would have no visible effect.
				component.setOpaque(true);

				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				// Makes the regular color be white.
				component.setOpaque(true);
				// Only the background is reset here; the foreground stays as the factory created
				// it.
				component.setBackground(Color.white);
			}

		}

		return component;
	}
}
