package com.renriRo.ranchManager.ui.camelid.herdSteers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalTableCell;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**  renderer for the print table
 * 
 */
public class HerdSteerTableCellPrintRenderer implements TableCellRenderer
{

	/**
	 * Columns 0 to 6 expect value to be a CamelidAnimal; any other column leaves component null and
	 * returns null.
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
			// A null cell gets a blank centered label before the current year is read.
			return new JLabel("", SwingConstants.CENTER);
		}
		// set up the components that we will use
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		switch (column)
		{
			// owner
			case 0:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				// The owner is looked up for the application's current year, not today's date. An
				// animal with no owner in that year prints a blank cell.
				Owner owner = animal.getOwnerForYear(currentYear);
				component = new JLabel((owner == null) ? "" : owner.getDisplayName(),
						SwingConstants.CENTER);
				break;
			}  // end case

			// ranchTag #
			case 1:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				// The ranch tag cell is built by CamelidAnimalTableCell rather than a plain label,
				// so its look comes from that class, not from this renderer.
				component = new CamelidAnimalTableCell(animal);
				break;
			}	

			// birth weight
			case 2:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				// Unlike the screen renderer, this version has no check for a zero birth year and
				// no yearling coloring.
				component = new JLabel(animal.getBirthWeight(), SwingConstants.CENTER);
				break;
			}
			
			// birth date
			case 3:
			{
				CamelidAnimal animal = (CamelidAnimal)value;            	                	
				component = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()),
						   SwingConstants.CENTER);
				break;
			}
			
			// cattle letter
			case 4:
			{
				CamelidAnimal animal = (CamelidAnimal)value;
				// There is no check for a zero birth year here, so whatever the letter lookup
				// gives for year 0 is printed.
				component = new JLabel(
						RanchCalculator.getCamelidLetterForYear(animal.getBirthDate().getYear()),
						SwingConstants.CENTER);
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
					// Left aligned, unlike the other centered labels in this renderer.
					component = new JLabel("");
				}
				// get the breed name if breed exists
				else
				{
					component = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
				}
				break;
			}
			
			// notes (and other indicators)
			case 6:
			{
				// create a panel to hold the indicators
				FlowLayout layout = new FlowLayout();
				// With no horizontal gap the icons sit edge to edge, so more of them fit in the
				// notes column, which the table model sizes to 110.
				layout.setHgap(0);
				// A negative vertical gap packs the icons tighter so that they fit within a
				// printed row.
				layout.setVgap(-2);
				// The panel starts empty and gains one icon for each indicator that is true, in
				// this order: death, inbred, treated, purchased, sold, marked, twin. An animal
				// with none of these prints an empty panel. Moving a check changes the icon order
				// on the page.
				component = new JPanel(layout);
				


				// get a flag indicating whether the animal is alive or not in the
				// function year.  In the death year, the record shows the animal as
				// alive, so add one to the current year to see this.
				// if the animal is not alive in the function year, then add the flag
				CamelidAnimal animal = (CamelidAnimal)value;
				// The record still shows the animal as alive in its death year, so the check uses
				// the next year: an animal that died in the current year gets the death icon.
				if (!animal.isAlive(currentYear + 1))
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
					component.add(label);
				}
				// see if the animal is inbred, if so, add the flag icon
				if (animal.isInbred())
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_INBRED"));
					component.add(label);
				}
				// see if the animal has a "treat" flag in the year
				if (animal.wasTreatedInYear(currentYear))
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
					component.add(label);
				}				
				// see if the animal has a "purchase" flag in the year
				if (animal.isPurchasedInYear(currentYear))
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
					component.add(label);
				}				
				// see if the animal has a "sold" flag in the year
				if (animal.isSoldInYear(currentYear))
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
					component.add(label);
				}				
				// see if the animal has a "mark" flag
				if (animal.getMarkAnimal())
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
					component.add(label);	
				}		
				// see if the animal is a twin
				if (animal.isTwin())
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_TWIN"));
					component.add(label);	
				}		
				break;
			}  // end case
			

		}  // end switch on the column
	
		// if the component is not NULL then format the component
		if (component != null)
		{

			// Both branches make the component opaque; otherwise the set background would not be
			// painted.
			if (isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				// A new component is built on every call, so no colour from an earlier selected
				// cell carries over. Only the background is set here; the foreground stays at the
				// component's default.
				component.setBackground(Color.white);
			}
		}
		// return the formatted component
		return component;
	}  // end getTableCellRendererComponent

}   // end HerdSteerTableCellPrintRenderer class definition
