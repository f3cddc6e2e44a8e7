/*
 * Builds the printable cell for each column of the unmanaged-animals table. Every column receives
 * the whole CanineAnimal, and the column index decides which field becomes the text of a new
 * JLabel. The owner column and the heifer check use the year currently chosen in the application
 * frame. Selected rows take the table's selection colours, and all other rows are painted opaque
 * white.
 */
package com.renriRo.ranchManager.ui.canine.unmanagedAnimals;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class UnmanagedAnimalsTableCellPrintRenderer implements TableCellRenderer
{
	public UnmanagedAnimalsTableCellPrintRenderer()
	{
	}
	
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      //check if the value is null
      if (value == null)
      {
         // A null value still yields a blank centred label, so the table always has a component to
         // paint.
         return (new JLabel("", JLabel.CENTER));
      }

   	// Read on every call, so the owner and heifer columns follow whatever year the frame shows
   	// now.
   	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
   	
      JComponent component = null;
		// Column indexes match the SORT_* constants of CanineAnimalTableHolder; a column outside 0
		// to 6 leaves component null and null is returned.
		switch(column)
		{
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_OWNER:
			{
				CanineAnimal animal = (CanineAnimal)value;
				Owner owner = animal.getOwnerForYear(currentYear);
				// An animal with no owner in the current year prints as an empty cell.
				component = (new JLabel(owner == null ? "" : owner.getDisplayName(), JLabel.CENTER));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_ID:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = (new JLabel(animal.getDisplayName(), JLabel.CENTER));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BIRTH_WEIGHT:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = (new JLabel(animal.getBirthWeight(), JLabel.CENTER));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BIRTH_DATE:
			{
				CanineAnimal animal = (CanineAnimal)value;
				component = (new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), JLabel.CENTER));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_YEAR:
			{
				CanineAnimal animal = (CanineAnimal)value;
				// The raw birth-date year goes straight to getCanineLetterForYear, so a year of 0
				// is converted like any other year.
				component = (new JLabel(RanchCalculator.getCanineLetterForYear(animal.getBirthDate().getYear()), JLabel.CENTER));
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_BREED:
			{
				CanineAnimal animal = (CanineAnimal)value;
				Breed breed = animal.getBreed();
				if (breed == null)
				{
					// Left uncentred, which makes no visible difference because the text is empty.
					component = (new JLabel(""));
				}
				else
				{
					component = (new JLabel(breed.getDisplayName(), JLabel.CENTER));
				}
				break;
			}
			case UnmanagedAnimalsTableModel.CanineAnimalTableHolder.SORT_GENDER:
			{
				CanineAnimal animal = (CanineAnimal)value;
				// Gender codes 0 and 1 are tested explicitly, and any other code prints gender
				// string 2. Code 1 prints the S_HEIFER string instead when isHeiferForYear is true
				// for the current year.
				if (animal.getGender() == 0)
				{
					component = (new JLabel(UIConstants.loadGenderString(0)));
				}
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
					{
						component = (new JLabel(UIConstants.loadString("S_HEIFER")));
					}
					else
					{
						component = (new JLabel(UIConstants.loadGenderString(1)));
					}
				}
				else
				{
					component = (new JLabel(UIConstants.loadGenderString(2)));
				}
				break;
			}
		}

   	// Null only for a column outside the switch, and then it is returned as is.
   	if (component != null)
   	{
			if(isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				
				// The foreground is changed only for selected rows. Because each call makes a new
				// label, unselected rows keep the JLabel default colour and no colour is carried
				// over from an earlier row.
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
   	}

   	return(component);
   }
}
