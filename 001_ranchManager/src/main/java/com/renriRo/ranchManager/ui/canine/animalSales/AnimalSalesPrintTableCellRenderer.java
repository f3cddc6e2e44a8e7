package com.renriRo.ranchManager.ui.canine.animalSales;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.CanineAnimalTableCell;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Class representing a JTable Cell Renderer used for printing the Animal Sales Database.
 */
public class AnimalSalesPrintTableCellRenderer implements TableCellRenderer {
	
	/**
	 * Constructs an AnimalSalesPrintTableCellRenderer
	 */
	public AnimalSalesPrintTableCellRenderer() {
		
	}
	
	/**
	 * Returns the table cell renderer component.
	 * @param table The table to create the component for.
	 * @param value The value to create the component object for.
	 * @param isSelected Whether the value is selected or not.
	 * @param hasFocus Whether the cell should have focus or not.
	 * @param row The row where we can get all this information.
	 * @param column The column we should get this information.
	 * @see java.awt.Component
	 * @see javax.swing.table.TableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Default case where the value is null.
		if (value == null) {
			// A null value returns early with a plain empty label, so it never gets the selection
			// colours applied below.
			return new JLabel("", SwingConstants.CENTER);
		}
		
		// Build the component for this column.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// Columns 0 to 6 are owner for the year, ID cell, birth weight, birth date, year letter,
		// breed and gender.
		JComponent component = null;
		// Each column builds a fresh component per call rather than reusing one, so no state
		// carries over between cells.
		switch (column) {
			
			case 0:
				CanineAnimal animal = (CanineAnimal)value;
				// The seller column shows the owner for the report year, which can differ from the
				// animal's current owner.
				Owner owner = animal.getOwnerForYear(currentYear);
				component = new JLabel(owner == null ? "" : owner.getDisplayName(), SwingConstants.CENTER);
				break;
				
			case 1:
				animal = (CanineAnimal)value;
				// The ID column is the only one built from CanineAnimalTableCell rather than a
				// JLabel, so its look comes from that class.
				component = new CanineAnimalTableCell(animal);
				break;
				
			case 2:
				animal = (CanineAnimal)value;
				component = new JLabel(animal.getBirthWeight(), SwingConstants.CENTER);
				break;
				
			case 3:
				animal = (CanineAnimal)value;
				// The birth date goes through RanchCalculator.getDateString, the same formatting
				// the sales renderers use for sale and purchase dates.
				component = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), SwingConstants.CENTER);
				break;
				
			case 4:
				animal = (CanineAnimal)value;
				// The cattle letter is derived from the birth year alone, so animals born in the
				// same year share a letter.
				component = new JLabel(RanchCalculator.getCanineLetterForYear(animal.getBirthDate().getYear()),
						SwingConstants.CENTER);
				break;
				
			case 5:
				animal = (CanineAnimal)value;
				Breed breed = animal.getBreed();
				if (breed == null) {
					// Unlike the other columns this label is left-aligned, which is only visible
					// when the text is empty.
					component = new JLabel("");
				}
				else {
					component = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
				}
				break;
				
			case 6:
				animal = (CanineAnimal)value;
				// Gender 0 and 2 map straight to their strings; only gender 1 is split further by
				// whether the animal counts as a heifer for the report year.
				if (animal.getGender() == 0) {
					component = new JLabel(UIConstants.loadGenderString(0), SwingConstants.CENTER);
				}
				else if (animal.getGender() == 1) {
					if (animal.isHeiferForYear(currentYear)) {
						component = new JLabel(UIConstants.loadString("S_HEIFER"), SwingConstants.CENTER);
					}
					else {
						component = new JLabel(UIConstants.loadGenderString(1), SwingConstants.CENTER);
					}
				}
				else {
					// Any gender value other than 0 or 1, not just 2, ends up in this branch.
					component = new JLabel(UIConstants.loadGenderString(2), SwingConstants.CENTER);
				}
				break;
		}
		
		// This will configure our background highlight based upon the state of the table.
		if (component != null) {
			// Setting opaque is needed in both branches, otherwise JLabel ignores the background
			// colour.
			if (isSelected == true) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				// The unselected branch never sets a foreground; that works because each call
				// builds a new component that starts with its default colour.
				component.setForeground(table.getSelectionForeground());
				
			}
			else {
				component.setOpaque(true);
				// Unselected cells use white rather than the table background so printed pages
				// come out plain.
				component.setBackground(Color.white);
			}
		}
		// A column outside 0-6 leaves component null, and that null is returned to the caller.
		return component;
	}
}
