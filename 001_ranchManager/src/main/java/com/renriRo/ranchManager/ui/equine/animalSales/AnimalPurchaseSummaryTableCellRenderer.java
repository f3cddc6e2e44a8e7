/*
 * Renders each cell of the on-screen purchase summary by asking RanchManagerRendererFactory for a
 * component chosen by column. The row's EquineAnimal is the value of every column. Seller, date,
 * price and weight read the first purchase SaleEvent of the application's current year, age reads
 * the birth date, and breed and gender read the animal itself. The returned component is then made
 * opaque and coloured for the selection state.
 */
package com.renriRo.ranchManager.ui.equine.animalSales;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equine.SaleEvent;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.ui.equine.UIConstants;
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
 * Renders the on-screen purchase summary. The columns match the print renderer, but components
 * come from RanchManagerRendererFactory. Every column expects the row's EquineAnimal as its value.
 */
public class AnimalPurchaseSummaryTableCellRenderer implements TableCellRenderer {

	/**
	 * The year is read from the application frame on each call, so changing it there changes what
	 * the next repaint shows.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value gets an empty centered label and skips the cast and the colouring.
        if (value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }
        
        // get the current year
        int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // This remains null for any column outside 0 to 7, and null is then returned uncoloured.
        JComponent cell = null;
        switch (column) {
	        case 0:		// Seller
	        {
		        EquineAnimal animal = (EquineAnimal) value;

		        // Only the first purchase event of the current year is used; later ones this year
		        // are ignored.
		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	if (animalPurchases[0].getSeller() != null) {
		        		// When a seller exists, the factory's owner renderer gets the Owner
		        		// itself, not just its display name.
		        		cell = RanchManagerRendererFactory.getOwnerRenderer(animalPurchases[0].getSeller());
		        	} else {
		        		cell = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_UNKNOWN"));
		        	}
		        	
		        } else {
		        	cell = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_UNKNOWN"));
		        }
	        	break;
	        }
	        
	        case 1:
	        	// Animal
	        {
	        	EquineAnimal animal = (EquineAnimal) value;
	        	cell = RanchManagerRendererFactory.getEquineAnimalRenderer(animal);
	        	break;
	        }
	        
	        case 2:
	        {
	        	// Date
		        EquineAnimal animal = (EquineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(animalPurchases[0].getEventDate()));
		        	
		        } else {
		        	// Date and price fall back to the literal N/A.
		        	cell = RanchManagerRendererFactory.getCenterLabel("N/A");
		        }
	        	break;
	        }
	        
	        case 3:
	        	// Price
	        {
		        EquineAnimal animal = (EquineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = RanchManagerRendererFactory.getCenterLabel(animalPurchases[0].getSalePrice());
		        	
		        } else {
		        	cell = RanchManagerRendererFactory.getCenterLabel("N/A");
		        }
	        	break;
	        }
	        
	        case 4:
	        	// Weight
	        {
		        EquineAnimal animal = (EquineAnimal) value;

		        SaleEvent[] animalPurchases = animal.getPurchaseEventsForYear(year);
		        if (animalPurchases.length != 0) {
		        	// handle the purchase information
		        	
		        	cell = RanchManagerRendererFactory.getCenterLabel(animalPurchases[0].getSaleWeight());
		        	
		        } else {
		        	// Weight falls back to the loaded S_NA_LABEL text instead.
		        	cell = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
		        }
	        	break;
	        }
	        
	        case 5:
	        	// Age
	        {
	        	EquineAnimal animal = (EquineAnimal) value;
	        	// A birth year of 0 means there is no valid birth date, so no age is computed.
	        	if (animal.getBirthDate().getYear() == 0) {
	                // don't have a valid birth date
	        		cell = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
	            } else {
		        	cell = RanchManagerRendererFactory.getCenterLabel(""+animal.getAgeForYear(year));
	            }
	        	break;
	        }
	        
	        case 6:
	        	// Breed
	        {
	        	EquineAnimal animal = (EquineAnimal) value;
	        	Breed breed = animal.getBreed();
	        	if (breed == null) {
	        		// A missing breed shows the factory's empty label rather than a placeholder
	        		// text.
	        		cell = RanchManagerRendererFactory.getEmptyLabel();
	        	} else {
	        		cell = RanchManagerRendererFactory.getCenterLabel(breed.getDisplayName());
	        	}
	        	break;
	        }
	        
	        case 7:
	        	// gender
	        {
	        	EquineAnimal animal = (EquineAnimal) value;
	        	// The factory receives both the animal and the current year, so the gender label
	        	// can differ from year to year.
	        	cell = RanchManagerRendererFactory.getEquineGenderLabel(animal, year);
	        	break;
	        }
	        
        }

		if (cell != null) {
			// Selected cells take the table's selection colours. Unselected cells only get a white
			// background, so they keep whatever foreground the factory component carries.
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
