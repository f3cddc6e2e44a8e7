package com.renriRo.ranchManager.ui.equine.herdGelding;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** renderer for the herd gelding table
 * 
 */
public class HerdGeldingTableCellRenderer implements TableCellRenderer
{

	/**
	 * Columns 0 to 6 expect value to be a EquineAnimal; any other column returns null.
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		// return a blank label for null values
		if (value == null)
		{
			// Every null cell returns here, so every later line can cast value to EquineAnimal.
			return new JLabel("", SwingConstants.CENTER);
		}
		
		// This check and the one below can never pass, because a null value has already returned a
		// label above.
		if (value == null)
		{
			return new JPanel();
		}

		// save the component we'll use for rendering
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// Stays null for columns outside 0 to 6. That skips the colouring block, and null is
		// returned.
		JComponent component = null;
		
		if (value == null)
		{
			return new JPanel();
		}
		
		// generate the cell display for the cell
		switch (column)
		{
			// owner
			case 0:
			{
				EquineAnimal animal = (EquineAnimal)value;
				Owner owner = animal.getOwnerForYear(currentYear);
				// The owner may be null when the animal has none for the year. It is passed to the
				// factory as is.
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}  // end case

			// ranchTag #
			case 1:
			{
				EquineAnimal animal = (EquineAnimal)value;
				component = RanchManagerRendererFactory.getEquineAnimalRenderer(animal);
				break;
			}	

			// birth weight
			case 2:
			{
				EquineAnimal animal = (EquineAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
				break;
			}
			
			// birth date
			case 3:
			{
				EquineAnimal animal = (EquineAnimal)value;            	                	
				component = RanchManagerRendererFactory.getCenterLabel(
						RanchCalculator.getDateString(animal.getBirthDate()));
				break;
			}
			
			// cattle letter
			case 4:
			{
				EquineAnimal animal = (EquineAnimal)value;
				// A birth year of 0 means the year is unknown, so the cell shows the not-available
				// text instead of a letter.
				if (animal.getBirthDate().getYear() == 0)
				{
					component = RanchManagerRendererFactory.getCenterLabel(
							UIConstants.loadString("S_NA_LABEL"));
				}
				else
				{
					component = RanchManagerRendererFactory.getCenterLabel(
							RanchCalculator.getEquineLetterForYear(animal.getBirthDate().getYear()));
				}
				break;
			}
			
			// breed
			case 5:
			{
				// get the breed - if null then create empty label
				EquineAnimal animal = (EquineAnimal)value;
				Breed breed = animal.getBreed();
				if (breed == null)
				{
					// No breed gives the factory's empty label, so the cell still gets a component
					// and is coloured below.
					component = RanchManagerRendererFactory.getEmptyLabel();
				}
				// get the breed name if breed exists
				else
				{
					component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
				}
				break;
			}
			
			// notes (and other indicators)
			case 6:
			{
				// get the "notes" label on the animal
				component = RanchManagerRendererFactory.getEquineNotesLabel(
						(EquineAnimal)value,
						currentYear,
						true,
						false);
				break;
			}
			

		}  // end switch on the column

		if (component != null)
		{
			// if the item is selected, make background/foreground contrast with
			// selected
			if (isSelected)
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
			// highlight a yearling's text
			if (((EquineAnimal)value).isYearlingForYear(currentYear))
			{
				// This runs after the selection colours, so a selected yearling row shows blue
				// text, RGB 56,56,196, on the selection background instead of the selection
				// foreground.
				component.setForeground(new Color(56, 56, 196));
			}
		}
		// return the constructed component
		return component;
	}  // end getTableCellRendererComponent

}   // end HerdGeldingTableCellRenderer class definition
