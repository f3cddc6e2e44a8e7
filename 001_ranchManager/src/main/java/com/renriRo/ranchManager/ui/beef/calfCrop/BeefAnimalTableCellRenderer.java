/*
 * Picks the component that draws one cell of a table whose cell values are BeefAnimal objects,
 * choosing by column: owner for the current year, birth date, the animal itself, gender, sire,
 * dam, dam's age and notes. Most components come from RanchManagerRendererFactory, with the
 * application's current year passed in wherever a column depends on it. The chosen component is
 * then coloured for the selection state.
 */
package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 *	Table cell renderer for a Beef Animal table.
 *
 */
public class BeefAnimalTableCellRenderer implements TableCellRenderer {

	//	Constructors

	/**
	 *	Creates a new BeefAnimalTableCellRenderer .
	 */
	public BeefAnimalTableCellRenderer() {
		super();
	}

	//	Public instance methods

	/**
	 *	Returns a cell renderer suited to the data found in a particular column.
	 */
	public Component getTableCellRendererComponent (
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		// A null cell value yields a fresh, blank, centred label before any column logic runs.
		if (value == null) {
			return (new JLabel("",SwingConstants.CENTER));
		}
		
		JComponent	 renderer;		

		// The switch keys on the column index exactly as JTable passes it, which is the view
		// position, so moving columns changes which data each one shows.
		int realColumn = column;
		
		int 		 currentYear;
		
		currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		// Determine the appropriate renderer to display the information on the screen

		switch (realColumn) {

			case 0: {
				Owner 			   owner;
				
				owner = ((BeefAnimal)value).getOwnerForYear(currentYear);
				renderer = RanchManagerRendererFactory.getOwnerRenderer(owner);
		
				break;
			}

			case 1: {
				renderer = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(((BeefAnimal)value).getBirthDate()));
				break;
			}

			case 2: {
				renderer = RanchManagerRendererFactory.getAnimalRenderer((BeefAnimal)value);
				break;
			}
			
			case 3: {
				renderer = RanchManagerRendererFactory.getGenderLabel((BeefAnimal)value, currentYear);
				break;
			}


			case 4: {

				BeefAnimal			sire;
				
				sire = ((BeefAnimal)value).getSire();
				renderer = RanchManagerRendererFactory.getAnimalRenderer(sire);

				break;

			} 

			case 5: {
				BeefAnimal 				dam;
				
				dam = ((BeefAnimal)value).getDam();
				renderer = RanchManagerRendererFactory.getAnimalRenderer(dam);

				break;
			}

			case 6: {

				BeefAnimal 		      	 dam;
				
				dam = ((BeefAnimal)value).getDam();
				
				// Dam age has three outcomes: no dam gives an empty label, a dam whose birth year
				// is 0 gives the N/A string, and otherwise her age in the current year is shown.
				if (dam == null) {
					renderer = RanchManagerRendererFactory.getEmptyLabel();

				} else if (dam.getBirthDate().getYear() == 0) {
					renderer = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));

				} else {
					int 				age;

					age = dam.getAgeForYear(currentYear);

					renderer = RanchManagerRendererFactory.getCenterLabel(Integer.toString(age));
				}

				break;

			}

			case 7: {
				renderer = RanchManagerRendererFactory.getNotesLabel((BeefAnimal)value, currentYear, true, true, false);
				break;
			}

			// Columns past 7 get no renderer, so null is returned to the table.
			default: {
				renderer = null;
				break;
			}
		}
		
		// Selected cells take the table's selection colours; unselected cells are painted opaque
		// white but keep whatever foreground the factory set.
		if (renderer != null) {
			if (isSelected) {
				renderer.setOpaque(true);
				renderer.setBackground(table.getSelectionBackground());
				renderer.setForeground(table.getSelectionForeground());
			} else {
				renderer.setOpaque(true);
				renderer.setBackground(Color.white);
			}
		}

		return (Component)renderer;		
	}
	
}
