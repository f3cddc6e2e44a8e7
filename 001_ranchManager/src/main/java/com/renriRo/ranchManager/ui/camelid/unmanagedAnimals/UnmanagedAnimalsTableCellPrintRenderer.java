package com.renriRo.ranchManager.ui.camelid.unmanagedAnimals;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** * This custom table cell renderer implementation will be used to set the 
 * colors of the displayable fields of the data row.
 *
 */
public class UnmanagedAnimalsTableCellPrintRenderer implements TableCellRenderer {

/** * Creates a new instance of UnmanagedAnimalsTableCellPrintRenderer. */
public UnmanagedAnimalsTableCellPrintRenderer(){
	// The constructor holds no state, so one instance can render every cell of the table.
	super();
}

/** * Return the component to be used as the cell renderer. 
 * @param table The JTable the header renderer is for.
 * @param value The data item to be rendered.
 * @param row The row being rendered.
 * @param column The column being rendered.
 * @return The component to be used to render the cell.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
	// Nothing to render for a null value.
	if (value == null){
		// Returned before the year is read and before any cast, so a null cell never reaches the
		// CamelidAnimal casts below and never gets the selection colours.
		return new JLabel("", SwingConstants.CENTER);
	}	

	// Get the current year from the frame.
	int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	// Create the component.
	JComponent component = null;
		
	// Let's switch.
	switch (column) {
		// Owner.
		case 0:
				
			// Convert the Object.
			CamelidAnimal animal = (CamelidAnimal) value; 
				
			// Get the owner for the current year.
			Owner owner = animal.getOwnerForYear(year);
				
			// Set the component.
			component = new JLabel((owner == null) ? "" : owner.getDisplayName(), SwingConstants.CENTER);
		// Every column casts the value to CamelidAnimal, so the model must hand the whole animal to
		// each cell rather than a per-column value.
		break;
		// Display ID.
		case 1:
			
			// Convert the Object.
			animal = (CamelidAnimal) value; 
				
			// Get the display name.
			component = new JLabel(animal.getDisplayName(), SwingConstants.CENTER);			
		// The cell shows the full display name, while the model sorts this column by the numeric
		// part of the name first, so the printed order can differ from plain text order of the
		// labels.
		break;
		// Birth Weight.
		case 2:
			
			// Convert the Object.
			animal = (CamelidAnimal) value;
			
			// Set the component.
			component = new JLabel(animal.getBirthWeight(), SwingConstants.CENTER);
		break;
		// Birth Date.
		case 3:
		
			// Convert the Object.
			animal = (CamelidAnimal) value; 
			
			// Now, get the date display.
			component = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), SwingConstants.CENTER);
		break;
		// Birth Year.
		case 4:
		
			// Convert the Object.
			animal = (CamelidAnimal) value; 
			
			// Now, get the year display.
			component = new JLabel(RanchCalculator.getCamelidLetterForYear(animal.getBirthDate().getYear()), SwingConstants.CENTER);
		// The year is passed straight through here, including a zero year, unlike the on-screen
		// renderer which shows a label instead.
		break;
		// Breed
		case 5:
		
			// Convert the Object.
			animal = (CamelidAnimal) value; 
				
			// Get the Breed from the CamelidAnimal.
			Breed breed = animal.getBreed();
				
			// Use an empty label if the breed is not set.
			if(breed == null){
				// Unlike the other cells this label keeps the default alignment, which cannot show
				// for empty text.
				component = new JLabel("");
			}
			else {
				// Only a non-null breed is asked for its display name, which is shown centred like
				// the other text cells.
				component = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
			}
		break;
		// Gender.
		case 6:

			// Convert the Object.
			animal = (CamelidAnimal) value; 
				
			// Let's look at just the gender for now.
			if (animal.getGender() == 0) {
				// Gender codes 0 and 1 are checked directly; any other code, including
				// out-of-range values, falls through to the string for code 2.
				component = new JLabel(UIConstants.loadGenderString(0));
			}
			else if (animal.getGender() == 1) {
				// We have to check for Heiffer now.
				if(animal.isHeiferForYear(year)){
					// The heifer check uses the current year read above, so the same code-1 animal
					// can print with the heifer string in one year and with the plain code-1
					// gender string in another.
					component =  new JLabel(UIConstants.loadString("S_HEIFER"));
				}
				else {
					//Load the short Gender string.
					component = new JLabel(UIConstants.loadGenderString(1));
				}
			}
			else {
				// Load the wether string. 
				component = new JLabel(UIConstants.loadGenderString(2));
			}
		break;
	}

	// Stays null for a column index outside 0 to 6, and that null is returned as the component.
	if(component != null){
	// Get the color for the fonts and background.
		// Set the colors for the renderer.
		if (isSelected) {
			// JLabel is not opaque by default, so without setOpaque(true) the background colour
			// set next would not be painted.
			component.setOpaque(true);
			// Selected cells take their background from the table passed in, not from a fixed
			// colour.
			component.setBackground(table.getSelectionBackground()); 
			// Only the selected case sets a foreground; unselected cells keep the label's default
			// text colour.
			component.setForeground(table.getSelectionForeground()); 
		}
		else {	
			component.setOpaque(true);
			// Unselected cells are always painted white, whatever background colour the table
			// itself has.
			component.setBackground(Color.white);
		}		
	}
	
	// Return the component!	
	return component;
	
}

}
