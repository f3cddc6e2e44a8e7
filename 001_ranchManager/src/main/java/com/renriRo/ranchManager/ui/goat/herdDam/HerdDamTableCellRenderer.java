/*
 * Renders each herd dam table cell by passing the GoatAnimal value to a
 * RanchManagerRendererFactory helper chosen by column. It then colours the result by selection
 * state and by the animal's age class in the current year. The seven columns match those of the
 * print renderer, but the factory creates the components. Any Throwable during rendering is
 * printed, and the cell gets null instead of a component.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdDamTableCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
		
		// The whole render is wrapped, so a failure such as a value that is not a GoatAnimal
		// prints a stack trace and yields null instead of propagating.
		try {
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			JComponent component = null;
			
			switch (column)
			{
				case 0 : {
					Owner itr = ((GoatAnimal)value).getOwnerForYear(currentYear);
					component = RanchManagerRendererFactory.getOwnerRenderer(itr);
					} break;
				case 1 : {
					GoatAnimal herdDam = (GoatAnimal)value;
					component = RanchManagerRendererFactory.getGoatAnimalRenderer(herdDam);
					} break;
				case 2 : {
					GoatAnimal herdDam = (GoatAnimal)value;
					component = RanchManagerRendererFactory.getCenterLabel(herdDam.getBirthWeight());
					} break;
				case 3 : {
					GoatAnimal herdDam = (GoatAnimal)value;
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(herdDam.getBirthDate()));
					} break;	
				case 4 : {
					GoatAnimal herdDam = (GoatAnimal)value;
					// A birth year of 0 is treated as unknown and shown with the N/A string
					// instead of a year letter.
					if (herdDam.getBirthDate().getYear() == 0)
						component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
					else
						component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getGoatLetterForYear(herdDam.getBirthDate().getYear()));
					} break;
				case 5 : {
					GoatAnimal herdDam = (GoatAnimal)value;
					Breed itr = herdDam.getBreed();
					if (itr == null)
						component = RanchManagerRendererFactory.getEmptyLabel();
					else
						component = RanchManagerRendererFactory.getCenterLabel(itr.getDisplayName());
					} break;
				case 6 : {
					// The notes label is built for the same current year that drives the colouring
					// below.
					component = RanchManagerRendererFactory.getGoatNotesLabel((GoatAnimal)value, currentYear, true, false);
					} break;
			}
			
			if (component != null)
			{
				// Selection colours are applied first, so the age-class colours below can override
				// the foreground.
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
					
				// Later checks overwrite earlier ones, so an animal born this year is blue even if
				// it is also a heifer or a yearling.
				if (((GoatAnimal)value).isHeiferForYear(currentYear))
					component.setForeground(new Color(56, 152, 56));
					
				if (((GoatAnimal)value).isYearlingForYear(currentYear))
					component.setForeground(new Color(56, 56, 196));

				if (((GoatAnimal)value).isBornInYear(currentYear))
					component.setForeground(new Color(56, 56, 196));
			}
	
			// A column outside 0 to 6 leaves the component null, and it is returned as is.
			return component;
		}
		catch (Throwable exc)
		{
			exc.printStackTrace();
			return null;
		}
	}

	private Hashtable m_componentMap = new Hashtable();
}
