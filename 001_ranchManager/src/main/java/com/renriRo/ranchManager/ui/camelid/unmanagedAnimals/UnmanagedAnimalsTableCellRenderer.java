package com.renriRo.ranchManager.ui.camelid.unmanagedAnimals;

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
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** * This custom table cell renderer implementation will be used to set the 
 * colors of the displayable fields of the data row.
 *
 */
public class UnmanagedAnimalsTableCellRenderer implements TableCellRenderer {

/** * Creates a new instance of UnmanagedAnimalsTableCellRenderer. */
public UnmanagedAnimalsTableCellRenderer(){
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
		// This early return makes the second null check below unreachable, so neither can be
		// removed without the other still guarding.
		return new JLabel("", SwingConstants.CENTER);
	}	

	// Get the current year from the frame.
	int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	// Create the component.
	JComponent component = null;
		
	// The value should never be null.
	if(value == null) return new JLabel("",SwingConstants.CENTER);
		
	// Let's switch.
	switch (column) {
		// Owner.
		case 0:
				
			// Get the owner for the current year.
			Owner owner = ((CamelidAnimal)value).getOwnerForYear(year);			
				
			// Set the component.
			component = RanchManagerRendererFactory.getOwnerRenderer(owner);
		// Component construction is left to RanchManagerRendererFactory, so this renderer's look
		// follows that factory rather than plain labels.
		break;
		// Display ID.
		case 1:
			
			// Get the display name.
			component = RanchManagerRendererFactory.getCamelidAnimalRenderer((CamelidAnimal)value);			
		// The factory is given the whole animal rather than only its display name, so it can draw
		// the ID cell from any of the animal's fields.
		break;
		// Birth Weight.
		case 2:
			
			// Set the component.
			component = RanchManagerRendererFactory.getCenterLabel(((CamelidAnimal)value).getBirthWeight());
		break;
		// Birth Date.
		case 3:
			
			// Now, get the date display.
			component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(((CamelidAnimal)value).getBirthDate()));
		// The date text comes from RanchCalculator, the same call the print renderer uses, so both
		// renderers show birth dates alike.
		break;
		// Birth Year.
		case 4:

			// A birth year of zero is shown as the not-available string instead of being passed to
			// getCamelidLetterForYear.
			if(((CamelidAnimal)value).getBirthDate().getYear() == 0){
				// Reached when the birth date's year is zero. The birth date itself must not be
				// null, since it is read here and in column 3 without a check.
				component = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
			}
			else {			
				// Now, get the year display.
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getCamelidLetterForYear(((CamelidAnimal)value).getBirthDate().getYear()));
			}
		break;
		// Breed
		case 5:
		
			// Convert the Object.
			CamelidAnimal animal = (CamelidAnimal) value; 
				
			// Get the Breed from the CamelidAnimal.
			Breed breed = animal.getBreed();
				
			// Use an empty label if the breed is not set.
			if(breed == null){
				// Uses the factory's empty label for a missing breed so the cell still gets a
				// component to colour below.
				component = RanchManagerRendererFactory.getEmptyLabel();
			}
			else {
				// A non-null breed is shown through the factory's centred label, like the other
				// text columns.
				component = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
			}
		break;
		// Gender.
		case 6:

			// Convert the Object.
			animal = (CamelidAnimal) value; 		
			// The year is passed so the gender label can depend on the current year, as the print
			// renderer does for heifers.
			component = RanchManagerRendererFactory.getCamelidGenderLabel(animal, year);			
		break;	
	}

	// Stays null for a column outside 0 to 6, and then null is returned.
	if(component != null){
	// Get the color for the fonts and background.
		// Set the colors for the renderer.
		if (isSelected) {
			// Forced opaque because the background set next is painted only by an opaque
			// component, whatever the factory returned.
			component.setOpaque(true);
			component.setBackground(table.getSelectionBackground()); 
		}
		else {	
			component.setOpaque(true);
			// Unselected cells are always white rather than the table's own background colour.
			component.setBackground(Color.white);
		}			
		
		// If the value is a camelid animal and we are not alive...
		if(value != null && !((CamelidAnimal)value).isAlive(year)){
			// Set after the background so animals not alive in the current year are drawn in
			// orange on both selected and unselected rows; the selection foreground is never
			// applied.
			component.setForeground(new Color(255,78,0));
		}
	}
	
	// Return the component!	
	return component;
	
}
}
