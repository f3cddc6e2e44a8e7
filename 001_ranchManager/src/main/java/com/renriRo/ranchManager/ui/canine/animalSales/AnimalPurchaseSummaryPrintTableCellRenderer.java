/*
 * Builds a new component for each cell of the printed purchase summary. The text is picked by
 * column index from the row's animal and from its purchases in the application's current year. The
 * seller, date, price and weight columns read only the first purchase event returned for that
 * year, so later purchases in the same year never appear. After the column switch, one shared step
 * makes the cell opaque and paints it with either the table's selection colours or white.
 */
package com.renriRo.ranchManager.ui.canine.animalSales;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.SaleEvent;
import com.renriRo.ranchManager.data.canineBreed.Breed;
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
 * Renders one row of the purchase summary for the printed table, building plain JLabels directly.
 * Every column expects the row's CanineAnimal as its value, so the model must hand the whole animal
 * to each cell.
 */
public class AnimalPurchaseSummaryPrintTableCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value returns a blank centered label at once, so it skips the background step
        // below and keeps JLabel's default transparency.
        if (value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }
        
        // get the current year
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // Stays null for any column index outside 0 to 7, and the method then returns null.
        JComponent cell = null;
        switch (column) {
	        case 0:		// Seller
	        {
		        CanineAnimal animal = (CanineAnimal) value;

		        // An empty array means the animal has no purchase this year; in that case, or when
		        // the first event has no seller, the cell shows the S_UNKNOWN text.
		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	if (animalPurchases[0].getSeller() != null) {
		        		cell = new JLabel(animalPurchases[0].getSeller().getDisplayName(), SwingConstants.CENTER);
		        	} else {
		        		cell = new JLabel(UIConstants.loadString("S_UNKNOWN"), SwingConstants.CENTER);
		        	}
		        	
		        } else {
		        	cell = new JLabel(UIConstants.loadString("S_UNKNOWN"), SwingConstants.CENTER);
		        }
	        	break;
	        }
	        
	        case 1:
	        	// Animal
	        {
	        	CanineAnimal animal = (CanineAnimal) value;
	        	// The animal column uses the project's own cell component instead of a JLabel, but
	        	// it gets the same background handling below.
	        	cell = new CanineAnimalTableCell(animal);
	        	break;
	        }
	        
	        case 2:
	        {
	        	// Date
		        CanineAnimal animal = (CanineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = new JLabel(RanchCalculator.getDateString(animalPurchases[0].getEventDate()), SwingConstants.CENTER);
		        	
		        } else {
		        	// Date, price and weight each print the literal N/A when the animal has no
		        	// purchase in the current year, not a loaded string.
		        	cell = new JLabel("N/A", SwingConstants.CENTER);
		        }
	        	break;
	        }
	        
	        case 3:
	        	// Price
	        {
		        CanineAnimal animal = (CanineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = new JLabel(animalPurchases[0].getSalePrice(), SwingConstants.CENTER);
		        	
		        } else {
		        	cell = new JLabel("N/A", SwingConstants.CENTER);
		        }
	        	break;
	        }
	        
	        case 4:
	        	// Weight
	        {
		        CanineAnimal animal = (CanineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = new JLabel(animalPurchases[0].getSaleWeight(), SwingConstants.CENTER);
		        	
		        } else {
		        	cell = new JLabel("N/A", SwingConstants.CENTER);
		        }
	        	break;
	        }
	        
	        case 5:
	        	// Age
	        {
	        	CanineAnimal animal = (CanineAnimal) value;
	        	// A birth year of 0 is treated as no known birth date, so the cell shows the
	        	// S_NA_LABEL text; otherwise the age comes from getAgeForYear for the current
	        	// year.
	        	if (animal.getBirthDate().getYear() == 0) {
	                // don't have a valid birth date
	                cell = new JLabel(UIConstants.loadString("S_NA_LABEL"), SwingConstants.CENTER);
	            } else {
		        	cell = new JLabel(""+animal.getAgeForYear(year), SwingConstants.CENTER);
	            }
	        	break;
	        }
	        
	        case 6:
	        	// Breed
	        {
	        	CanineAnimal animal = (CanineAnimal) value;
	        	Breed breed = animal.getBreed();
	        	if (breed == null) {
	        		// With no breed the label is empty and passes no alignment, so it is not
	        		// centered like the other cells.
	        		cell = new JLabel("");
	        	} else {
	        		cell = new JLabel(breed.getDisplayName(), SwingConstants.CENTER);
	        	}
	        	break;
	        }
	        
	        case 7:
	        	// gender
	        {
	        	CanineAnimal animal = (CanineAnimal) value;
	        	// Gender 0 maps to gender string 0, and any value other than 0 or 1 maps to gender
	        	// string 2. Gender 1 shows S_HEIFER instead of gender string 1 when
	        	// isHeiferForYear holds for the current year.
	        	if (animal.getGender() == 0) {
	        		cell = new JLabel(UIConstants.loadGenderString(0), SwingConstants.CENTER);
	        	} else if (animal.getGender() == 1) {
	        		if (animal.isHeiferForYear(year)) {
	        			cell = new JLabel(UIConstants.loadString("S_HEIFER"), SwingConstants.CENTER);
	        		} else {
	        			cell = new JLabel(UIConstants.loadGenderString(1), SwingConstants.CENTER);
	        		}
	        	} else {
	        		cell = new JLabel(UIConstants.loadGenderString(2), SwingConstants.CENTER);
	        	}
	        	break;
	        }
	        
        }

		// Opaque must be set in both branches because a JLabel is transparent by default and would
		// not paint its background. Only the selected branch sets the foreground, so an unselected
		// cell keeps the new label's default text colour.
		if (cell != null) {
			if (isSelected) {
				cell.setOpaque(true);
				cell.setBackground(table.getSelectionBackground());
				cell.setForeground(table.getSelectionForeground());
			} else {
				cell.setOpaque(true);
				cell.setBackground(Color.white);
			}
		}
		
		return cell;
	}
}
