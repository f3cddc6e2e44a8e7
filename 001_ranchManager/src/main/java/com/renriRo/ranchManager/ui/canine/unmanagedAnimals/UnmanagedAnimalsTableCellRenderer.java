/*
 * Builds the on-screen cell for each column of the unmanaged-animals table, using the same
 * column-to-field mapping as the print renderer. Most cells come from RanchManagerRendererFactory,
 * and owner and gender are resolved against the frame's current year. A birth year of 0 shows a
 * not-available label instead of a year letter. After the selected or white background is set,
 * rows for animals that are not alive in the current year get an orange foreground.
 */
package com.renriRo.ranchManager.ui.canine.unmanagedAnimals;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UnmanagedAnimalsTableCellRenderer implements TableCellRenderer
{
   public UnmanagedAnimalsTableCellRenderer()
   {
   }

   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      //check if the value is null
      if (value == null)
      {
         return (new JLabel("", JLabel.CENTER));
      }

   	// Fetched before the switch because the owner, gender and alive checks below all depend on
   	// this year.
   	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		if(value == null)
		{
			return(new JLabel("", JLabel.CENTER));
		}

      JComponent component = null;
		// Column numbers are the SORT_* constants of CanineAnimalTableHolder. Any other column
		// leaves component null, skips the colouring and returns null.
		switch(column)
		{
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_OWNER:
			{
				Owner owner = ((CanineAnimal)value).getOwnerForYear(currentYear);
				component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_ID:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = RanchManagerRendererFactory.getCanineAnimalRenderer(animal);
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BIRTH_WEIGHT:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BIRTH_DATE:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animal.getBirthDate()));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_YEAR:
			{
				CanineAnimal animal = (CanineAnimal)value;
				// A birth year of 0 shows the S_NA_LABEL string. For example, a year of 0 gives
				// that label, and any other year is passed to getCanineLetterForYear.
				if(animal.getBirthDate().getYear() == 0)
				{
					component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
				}
				else
				{
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCanineLetterForYear(animal.getBirthDate().getYear()));
				}
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BREED:
			{
				CanineAnimal animal = (CanineAnimal)value;
				Breed breed = animal.getBreed();
				if (breed == null)
				{
					// With no breed, the cell comes from the factory's empty label instead of a
					// centred label with text.
					component = RanchManagerRendererFactory.getEmptyLabel();
				}
				else
				{
					component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
				}
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_GENDER:
			{
				CanineAnimal animal = (CanineAnimal)value;
				// The factory gets the current year along with the animal, so it can vary the
				// gender text by year.
				component = RanchManagerRendererFactory.getCanineGenderLabel(animal, currentYear);
				break;
			}
		}

   	if (component != null)
   	{
			if(isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}

			if(value != null)
			{
				// Runs after the background is set and applies to both selected and unselected
				// rows. A dead animal's text is orange (255, 78, 0) even when the row is selected,
				// since no selection foreground is set in this renderer.
				if(!((CanineAnimal)value).isAlive(currentYear))
				{
					component.setForeground(new Color(255, 78, 0));
				}
			}
   	}

   	return(component);
   }
}
