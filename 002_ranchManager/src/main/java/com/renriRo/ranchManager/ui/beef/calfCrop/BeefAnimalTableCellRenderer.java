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
 * Class to handle the rendering of the cells contained in the Calf table.
 */
public class BeefAnimalTableCellRenderer implements TableCellRenderer {
	/**
	 * Returns a component appropriate for the passed in cell.
	 * @param table - JTable containing the value.
	 * @param value - the cell data.
	 * @param isSelected - if the cell is selected.
	 * @param hasFocus - if the cell has focus.
	 * @param row - the row of the cell.
	 * @param column - the column of the cell.
	 * @return component to use for the passed in cell.
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		// Empty cells return a blank centered label, which skips the selection coloring below.
		if (value == null) {
			return new JLabel("", SwingConstants.CENTER);
		}

		JComponent renderer = null;
		
		// Owner, gender, dam age and notes are all computed for the year shown in the application,
		// not today.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// The column order must match the table definition. Columns 0 to 7 are owner, birth date,
		// animal, gender, sire, dam, dam age and notes.
		switch (column) {
			case 0: 
				// obtain the owner for the current year
				Owner owner = ((BeefAnimal)value).getOwnerForYear(currentYear);
				renderer = RanchManagerRendererFactory.getOwnerRenderer(owner);
				break;
				
			case 1: 
				// display the Birth Date
				BeefAnimal animal = (BeefAnimal)value;
				renderer = RanchManagerRendererFactory.getCenterLabel(
					RanchCalculator.getDateString(animal.getBirthDate()));
				break;
				
			case 2: 
				// display the animal info
				renderer = RanchManagerRendererFactory.getAnimalRenderer(
					(BeefAnimal)value);
				break;
					
			case 3: 
				renderer = RanchManagerRendererFactory.getGenderLabel(
					(BeefAnimal)value, currentYear);
				break;
				
			case 4: 
				// obtain and display the sire...
				animal = (BeefAnimal)value;
				BeefAnimal sire = animal.getSire();
				renderer = RanchManagerRendererFactory.getAnimalRenderer(sire);
				break;
				
			case 5: 
				// obtain and display the dam...
				animal = (BeefAnimal)value;
				BeefAnimal dam = animal.getDam();
				renderer = RanchManagerRendererFactory.getAnimalRenderer(dam);
				break;
				
			case 6:
				// display the age of the dam
				animal = (BeefAnimal)value;
				dam = animal.getDam();
				if (dam == null) {
					renderer = RanchManagerRendererFactory.getEmptyLabel();
				} else if (dam.getBirthDate().getYear() == 0) {
					renderer = RanchManagerRendererFactory.getCenterLabel(
						UIConstants.loadString("S_NA_LABEL"));
				} else {
					int age = dam.getAgeForYear(currentYear);
					renderer = RanchManagerRendererFactory.getCenterLabel(
						String.valueOf(age));
				}
				break;

			case 7:
				renderer = RanchManagerRendererFactory.getNotesLabel(
					(BeefAnimal)value, currentYear,
					true, true, false);
				break;

			// Unknown columns return null.
			default:
				break;
			}
		
		if (renderer != null) {
			if (isSelected) {
				// Set opaque so the background is actually painted. Without it the selection color
				// would not show.
				renderer.setOpaque(true);
				renderer.setBackground(table.getSelectionBackground());
				renderer.setForeground(table.getSelectionForeground());
			} else {
				renderer.setOpaque(true);
				// Unselected rows always get a white background, not the table's own background.
				renderer.setBackground(Color.white);
			}
		}
		
		return renderer;
	}

}
