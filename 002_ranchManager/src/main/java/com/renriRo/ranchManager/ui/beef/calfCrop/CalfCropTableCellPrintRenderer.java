package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This renderer is used to display the cell value in the printed calf crop table.
 *
 */
public class CalfCropTableCellPrintRenderer implements TableCellRenderer 
{
	/**
	 * Implement this interface to provide the component to display a value.
	 * @param table - the JTable that is asking the renderer to draw. This parameter can be null.
	 * @param value - the value of the cell to be rendered. Render the value appropriately.
	 * @param isSelected - true if the cell is to be rendered with the selection highlighted; otherwise false
	 * @param hasFocus - if true, render cell appropriately. 
	 * @param row - the row index of the cell being drawn. When drawing the header, the value of row is -1.
	 * @param column - the column index of the cell being drawn
	 * @return a Component whose paint() method will render the specified value. 
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			 													boolean hasFocus, int row, int column)
	{
		// Column 0 to 7 cells expect value to be a BeefAnimal; any other column leaves comp null
		// and returns null.
		JComponent comp = null;
		if (value == null)  // return empty label
		{
			// A null value gets an empty centered label, so no cast or year lookup happens for
			// empty cells.
			return new JLabel("", JLabel.CENTER);
		}
	
		// Owner, heifer status, dam age and the event icons are all judged against the
		// application's current year.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		switch (column)
		{
		case 0:  // Owner
		{
			BeefAnimal animal = (BeefAnimal) value;
			Owner owner = animal.getOwnerForYear(currentYear);
			// An animal with no owner for the year shows an empty cell.
			comp = new JLabel(owner == null ? "" : owner.getDisplayName(), JLabel.CENTER);
		}
			break;
			
		case 1:  // DOB
		{
			BeefAnimal animal = (BeefAnimal) value;
			comp = new JLabel(RanchCalculator.getDateString(animal.getBirthDate()), 
							  JLabel.CENTER);
		}
			break;
			
		case 2:  // ID info
		{
			BeefAnimal animal = (BeefAnimal) value;
			comp = new BeefAnimalTableCell(animal);
		}
			break;
			
		case 3:  // Sex
		{
			BeefAnimal animal = (BeefAnimal) value;
			// Gender 1 shows the heifer text when the animal counts as a heifer in the current
			// year; any value other than 0 or 1 falls through to gender string 2.
			if (animal.getGender() == 0)
			{
				comp = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
			}
			else if (animal.getGender() == 1)
			{
				if (animal.isHeiferForYear(currentYear) == true)
				{
					comp = new JLabel(UIConstants.loadString("S_HEIFER"), JLabel.CENTER);		
				}
				else
				{	
					comp = new JLabel(UIConstants.loadGenderString(1), JLabel.CENTER);
				}
			}
			else
			{
				comp = new JLabel(UIConstants.loadGenderString(2), JLabel.CENTER);
			}
		}
			break;
			
		case 4:  // Sire
		{
			BeefAnimal animal = (BeefAnimal) value;
			BeefAnimal sire = animal.getSire();
			if (sire == null)
			{
				// A missing sire or dam gives a plain empty label with default alignment.
				comp = new JLabel("");
			}
			else
			{
				comp = new BeefAnimalTableCell(sire);
			}
		}
			break;
		
		case 5:  // Dam
		{
			BeefAnimal animal = (BeefAnimal) value;
			BeefAnimal dam = animal.getDam();
			if (dam == null)
			{
				comp = new JLabel("");
			}
			else
			{
				comp = new BeefAnimalTableCell(dam);
			}
		}
			break;
			
		case 6:  // Dam's age
		{
			BeefAnimal animal = (BeefAnimal) value;
			BeefAnimal dam = animal.getDam();
			if (dam == null)
			{
				comp = new JLabel("");
			}
			else
			{
				// birth year 0 means the dam's birth date is not known
				if (dam.getBirthDate().getYear() == 0)
				{
					comp = new JLabel(UIConstants.loadString("S_NA_LABEL"), JLabel.CENTER);
				}
				else
				{
					int afc = dam.getAgeForYear(currentYear);
					comp = new JLabel(afc + "", JLabel.CENTER);
				}
			}
		}
			break;
			
		case 7:  // Event Panel
		{
			FlowLayout layout = new FlowLayout();
			layout.setHgap(0);
			// The negative vertical gap pulls the icons closer together so they fit the printed
			// row height.
			layout.setVgap(-2);
			comp = new JPanel(layout);
			
			BeefAnimal animal = (BeefAnimal) value;
			// The death icon checks alive status for the next year, so an animal that dies during
			// the current year is flagged.
			if (animal.isAlive(currentYear+1) == false)
			{
				// Icons are added in this fixed order, so the printed left-to-right order follows
				// the order of these checks.
				JLabel deathLabel = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
				comp.add(deathLabel);                                                       
			}
			
			if (animal.isInbred())
			{
				JLabel inbredLabel =  new JLabel(UIConstants.loadImage("I_INBRED"));
				comp.add(inbredLabel);                                                       
			}
			
			if (animal.hasCalvedInYear(currentYear))
			{
				JLabel calvingLabel =  new JLabel(UIConstants.loadImage("I_CALVE"));
				comp.add(calvingLabel);                                                       
			}
			
			if (animal.wasTreatedInYear(currentYear))
			{
				JLabel treatmentLabel =  new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
				comp.add(treatmentLabel);                                                       
			}
			
			if (animal.isPurchasedInYear(currentYear))
			{
				JLabel purchasedLabel = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
				comp.add(purchasedLabel);                                                       
			}
			
			if (animal.isSoldInYear(currentYear))
			{
				JLabel soldLabel = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
				comp.add(soldLabel);                                                       
			}
			
			if (animal.getMarkAnimal())
			{
				JLabel checkLabel = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
				comp.add(checkLabel);                                                       
			}
			
			if (animal.isTwin() == true)
			{
				JLabel twinLabel = new JLabel(UIConstants.loadImage("I_TWIN"));
				comp.add(twinLabel);                                                       
			}
			
			if (animal.getMarkForSale())
			{
				JLabel saleLabel = new JLabel(UIConstants.loadImage("I_MARK_FOR_SALE_SMALL"));
				comp.add(saleLabel);                                                       
			}
		}
			break;
			
		default:
			break;
		}		

		if (comp != null)
		{
			// Selected cells become opaque but keep their current background; other cells are
			// always painted white.
			if (isSelected)
			{
				comp.setOpaque(true);			
			}
			else
			{
				comp.setOpaque(true);
				comp.setBackground(Color.white);
			}
		}
		
		return comp;
	}
}
