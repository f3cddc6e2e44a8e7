/*
 * Renders each printed table cell from the CamelidAnimal that the table model returns as the value
 * for every column, with the column index choosing the field to show. Each call builds a new
 * label, or a CamelidAnimalTableCell for column 1, then sets its colors from the row's selection
 * state. The year selected in the application frame drives the owner and heifer lookups.
 */
package com.renriRo.ranchManager.ui.camelid.animalSales;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelidBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalTableCell;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer is used for printing. Each column is rendered from the CamelidAnimal that the model
 * returns as the cell value.
 */
public class AnimalSalesPrintTableCellRenderer implements TableCellRenderer {
    /**
     * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
    										int row, int column) {
		// A null cell value yields an empty centered label, so the casts below never see null.
		if(value == null) {
	    	return new JLabel("", JLabel.CENTER);
		}
	
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		JComponent component = null;
	
		switch(column) {
            case 0:
			    CamelidAnimal animal = (CamelidAnimal) value;
			    // The owner is looked up for the selected year and may be null, which shows as an
			    // empty label.
			    Owner owner = animal.getOwnerForYear(currentYear);
			    component = new JLabel((owner == null) ? "" : owner.getDisplayName(), JLabel.CENTER);
			    break;
            case 1:
			    animal = (CamelidAnimal) value;
			    component = new CamelidAnimalTableCell(animal);
			    break;
            case 2:
				animal = (CamelidAnimal) value;
			    component = new JLabel(animal.getBirthWeight(), JLabel.CENTER);
			    break;
	        case 3:
			    animal = (CamelidAnimal) value;
			    component = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), JLabel.CENTER);
			    break;
	        case 4:
			    animal = (CamelidAnimal) value;
			    component = new JLabel(RanchCalculator.getCamelidLetterForYear(animal.getBirthDate().getYear()), JLabel.CENTER);
			    break;
	        case 5:
			    animal = (CamelidAnimal) value;
	    		Breed breed = animal.getBreed();
	    	
			    // A missing breed gives an empty label at JLabel's default alignment instead of
			    // centered.
			    if(breed == null) {
			    	component = new JLabel("");
			    } else {
			    	component = new JLabel(breed.getDisplayName(), JLabel.CENTER);
			    }
			    break;
	        case 6:
			    animal = (CamelidAnimal) value;
			    
			    // Gender 0, 1 and any other value map to gender strings 0, 1 and 2, except that
			    // gender 1 shows the heifer string when isHeiferForYear holds for the selected
			    // year.
			    if(animal.getGender() == 0) {
			    	component = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
			    } else if(animal.getGender() == 1) {
			    	if(animal.isHeiferForYear(currentYear )) {
			    	    component = new JLabel(UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
			    	} else {
			    	    component = new JLabel(UIConstants.loadGenderString(1), JLabel.CENTER);
			    	}
			    } else {
			    	component = new JLabel(UIConstants.loadGenderString(2), JLabel.CENTER);
			    }
			    break;
		}
	
		// Column indexes outside 0 to 6 leave component null, so null is returned and no colors
		// are set.
		if(component != null) {
		    if(isSelected) {
		    	// The component must be opaque for its background to paint; selected rows take the
		    	// table's selection colors, others a white background and the default foreground.
		    	component.setOpaque(true);
		        component.setBackground(table.getSelectionBackground());
		        component.setForeground(table.getSelectionForeground());
		    } else {
		        component.setOpaque(true);
		    	component.setBackground(Color.white);
		    }
		}
	
		return component;
    }
}
