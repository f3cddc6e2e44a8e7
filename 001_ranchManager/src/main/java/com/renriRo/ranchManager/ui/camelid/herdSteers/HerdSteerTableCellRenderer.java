package com.renriRo.ranchManager.ui.camelid.herdSteers;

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
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** renderer for the herd steer table
 * 
 */
public class HerdSteerTableCellRenderer implements TableCellRenderer
{

	/**
	 * Columns 0 to 6 expect value to be a CamelidAnimal; any other column returns null.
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
				// Owner, notes indicators and the yearling highlight all use the application's
				// current year, read on this call. Changing that year changes these cells on the
				// next repaint.
				CamelidAnimal animal = (CamelidAnimal)value;
				Owner owner = animal.getOwnerForYear(currentYear);
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}  // end case

			// ranchTag #
			case 1:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				component = RanchManagerRendererFactory.getCamelidAnimalRenderer(animal);
				break;
			}	

			// birth weight
			case 2:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
				break;
			}
			
			// birth date
			case 3:
			{
				CamelidAnimal animal = (CamelidAnimal)value;            	                	
				component = RanchManagerRendererFactory.getCenterLabel(
						RanchCalculator.getDateString(animal.getBirthDate()));
				break;
			}
			
			// cattle letter
			case 4:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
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
							RanchCalculator.getCamelidLetterForYear(animal.getBirthDate().getYear()));
				}
				break;
			}
			
			// breed
			case 5:
			{
				// get the breed - if null then create empty label
				CamelidAnimal animal = (CamelidAnimal)value;
				Breed breed = animal.getBreed();
				if (breed == null)
				{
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
				component = RanchManagerRendererFactory.getCamelidNotesLabel(
						(CamelidAnimal)value,
						currentYear,
						true,
						false);
				// The notes cell comes entirely from the factory. The table model's mark-column
				// sort key uses the same indicators and also counts a lambing in the year.
				break;
			}
			

		}  // end switch on the column

		// Only columns beyond 6 leave component null. Those cells skip all formatting, including
		// the cast of value for the yearling check below.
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
				// Unselected cells get a fixed white background instead of the table's background.
				// The foreground is left as the factory produced it.
				component.setBackground(Color.white);
			}
			// highlight a yearling's text
			if (((CamelidAnimal)value).isYearlingForYear(currentYear))
			{
				// This runs after the selection colours, so a yearling's text stays this blue even
				// in a selected row, replacing the table's selection foreground.
				component.setForeground(new Color(56, 56, 196));
			}
		}
		// return the constructed component
		return component;
	}  // end getTableCellRendererComponent

}   // end HerdSteerTableCellRenderer class definition
