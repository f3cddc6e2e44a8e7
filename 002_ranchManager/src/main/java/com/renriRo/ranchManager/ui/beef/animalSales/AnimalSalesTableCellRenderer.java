package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.breed.Breed;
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
import javax.swing.table.TableCellRenderer;

/**
 * JTable renderer for cells in the animal sales table.  This renderer gets
 * a BeefAnimal object, and retrieves the data necessary to populate the
 * cell of the table.
 */

public class AnimalSalesTableCellRenderer implements TableCellRenderer
{
	/*
	 * Returns a component that has been configured to display the specified
	 * value.
	 * @param table the JTable that is asking the renderer to draw
	 * @param value the value of the cell to be rendered.  It is up to the
	 *   		   specific renderer to interpret and draw the value.  
	 *   		   null is a valid value
	 * @param isSelected true if the cell is to be rendered with the
     *   		   selection highlighted; otherwise false	
	 * @param hasFocus if true, render cell appropriately
	 * @param row The row index of the cell being drawn.  When drawing the
	 *   	     header, the value of row is -1
	 * @param column The column index of the cell being drawn	
	 * @return  component used for drawing the cell, or null for an unknown
	 *   	    column
	 */ 
	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus, 
				                                   int row, int column)
	{
		// Every column receives the same BeefAnimal, so a null value gets an empty centred label
		// and never reaches the per-column casts below.
		if (value == null)
			return new JLabel("", JLabel.CENTER);
			
		// Owner and gender both depend on the year currently selected in the application frame,
		// not on the calendar year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		// Column numbers must match AnimalSalesTableModel.getColumnName; an index above 6 leaves
		// the component null, and null is what gets returned.
		switch (column)
		{
			case 0:		/* owner column */
					Owner owner = ((BeefAnimal)value).getOwnerForYear(currentYear);
					component = RanchManagerRendererFactory.getOwnerRenderer(owner);
					break;
					
			case 1:		/* animal column */
					{
						BeefAnimal animal = (BeefAnimal)value;
						component = RanchManagerRendererFactory.getAnimalRenderer(animal);
					}
					break;
			
			case 2:		/* birth weight column */
					{
						BeefAnimal animal = (BeefAnimal)value;
						component = 
							RanchManagerRendererFactory.getCenterLabel(animal.getBirthWeight());
					}
					break;
					
			case 3:
					{
						BeefAnimal animal = (BeefAnimal)value;
						component = 
							RanchManagerRendererFactory.getCenterLabel(
								RanchCalculator.getDateString(animal.getBirthDate()));
					}
					break;
					
			case 4:
					{
						BeefAnimal animal = (BeefAnimal)value;
						// A birth year of 0 is treated as unknown and shown as the not-applicable
						// string instead of a cattle letter.
						if (animal.getBirthDate().getYear() == 0)
						{
							component = RanchManagerRendererFactory.getCenterLabel(
								UIConstants.loadString(
									"S_NA_LABEL"));
						}
						else
						{
							component = RanchManagerRendererFactory.getCenterLabel(
								RanchCalculator.getCattleLetterForYear(
									animal.getBirthDate().getYear()));
						}					
					}
					break;
			
			case 5:
					{
						BeefAnimal animal = (BeefAnimal)value;
						Breed breed = animal.getBreed();
						// An animal with no breed renders an empty label rather than failing on
						// getDisplayName.
						if (breed == null)
							component = RanchManagerRendererFactory.getCenterLabel("");
						else
							component = RanchManagerRendererFactory.getCenterLabel(
								breed.getDisplayName());
					}
					break;
			
			case 6:
					{
						BeefAnimal animal = (BeefAnimal)value;
						component = RanchManagerRendererFactory.getGenderLabel(
							animal, currentYear);
					}
					break;
		}
		
		// The factory components are made opaque so that the background set here actually paints
		// over the table.
		if (component != null)
		{
			if (isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				// Unselected rows are forced to a white background and keep whatever foreground
				// the factory gave them.
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}
			
		return component;
	}	
}
