package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/***************************************************************
 * The AnimalSalesPrintTableCellRenderer class renders the cells
 * of a BeefAnimal row for printing.
 **************************************************************/
public class AnimalSalesPrintTableCellRenderer implements TableCellRenderer {

	// ////////////////////////////////
	// CLASS TableCellRenderer METHODS
	// ////////////////////////////////

	/**
	 * Method getTableCellRendererComponent. Creates the cell renderer.
	 * 
	 * @param table
	 *            - the JTable ot use to render this object.
	 * @param value
	 *            - the value to display
	 * @param isSelected
	 *            - true if the cell is selected.
	 * @param hasFocus
	 *            - true if the cell has focus.
	 * @param row
	 *            - the row of the cell.
	 * @param column
	 *            - the column of the cell.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// if the value is null, just return the empty label.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);

		// The year is read on every cell render so owner and heifer status follow the
		// application's current year.
		int currentYear = RanchManagerApplication.getApplicationFrame()
				.getCurrentYear();

		// create the component for the column
		JComponent component = null;
		switch (column) {
		// Columns here are the printed layout, not the purchase summary column order, so the two
		// must be matched by whoever pairs them.
		case (0): { // column[0] is the owner data
			BeefAnimal animal = (BeefAnimal) value;
			Owner owner = animal.getOwnerForYear(currentYear);
			// An animal with no owner for the year prints an empty owner cell rather than a
			// placeholder.
			component = new JLabel((owner == null ? "" : owner.getDisplayName()), SwingConstants.CENTER);
			break;
		}
		case (1): { // column[1] is the assigned ID
			BeefAnimal animal = (BeefAnimal) value;
			component = new BeefAnimalTableCell(animal);
			break;
		}
		case (2): { // column[2] is the birth weight
			BeefAnimal animal = (BeefAnimal) value;
			component = new JLabel(animal.getBirthWeight(), SwingConstants.CENTER);
			break;
		}
		case (3): { // column[3] is the birth date
			BeefAnimal animal = (BeefAnimal) value;
			component = new JLabel(RanchCalculator.getDateString(animal
					.getBirthDate()), SwingConstants.CENTER);
			break;
		}
		case (4): { // column[4] is the cattle letter of the birth year
			BeefAnimal animal = (BeefAnimal) value;
			component = new JLabel(RanchCalculator
					.getCattleLetterForYear(animal.getBirthDate().getYear()), SwingConstants.CENTER);
			break;
		}
		case (5): { // column[5] is the breed data
			BeefAnimal animal = (BeefAnimal) value;
			Breed breed = animal.getBreed();
			if (breed == null)
				component = new JLabel("");
			else
				component = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
			break;
		}
		case (6): { // column[6] is the gender data
			BeefAnimal animal = (BeefAnimal) value;

			// Gender 1 is shown as heifer when isHeiferForYear holds for the current year; any
			// value other than 0 or 1 uses gender string 2.
			if (animal.getGender() == 0)
				component = new JLabel(UIConstants.loadGenderString(0), SwingConstants.CENTER);
			else if (animal.getGender() == 1) {
				if (animal.isHeiferForYear(currentYear))
					component = new JLabel(UIConstants.loadString("S_HEIFER"), SwingConstants.CENTER);
				else
					component = new JLabel(UIConstants.loadGenderString(1), SwingConstants.CENTER);
			} else
				component = new JLabel(UIConstants.loadGenderString(2), SwingConstants.CENTER);
			break;
		}
		default:
			// Columns beyond 6 return null, which the caller must accept as no component.
			break;
		}

		if (component != null) {
			// set the background and foreground colors based on the selection.
			if (isSelected) {
				// Opaque is set in both branches so the background colour is actually painted; the
				// unselected case keeps the label's default foreground.
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			} else {
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}

		// returned the created component
		return component;
	}
}
