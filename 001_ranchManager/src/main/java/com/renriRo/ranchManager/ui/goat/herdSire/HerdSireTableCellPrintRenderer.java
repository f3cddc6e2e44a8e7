/*
 * Renders each cell of the printed herd sire table as a newly built component, reading the current
 * year from the application frame on every call. Columns 0 to 6 show the owner for that year, a
 * GoatAnimalTableCell, birth weight, birth date, the letter for the birth year, the breed and a
 * strip of status icons, and a null value yields an empty centred label. Every handled column
 * casts value to GoatAnimal without a check.
 */
package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.GoatAnimalTableCell;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdSireTableCellPrintRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
			boolean hasFocus, int row, int column) 
	{
		JComponent component = null;

		if ( value == null )
			return new JLabel("",SwingConstants.CENTER);
			
		
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		switch ( column )
		{
			case 0:
			{
				GoatAnimal goat = (GoatAnimal)value;
				// A goat with no owner for the year prints an empty label rather than a name.
				Owner owner = goat.getOwnerForYear(year);
				component = new JLabel(owner == null ? "" : owner.getDisplayName(),SwingConstants.CENTER);
				break;
			}
			
			case 1:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = new GoatAnimalTableCell(goat);
				break;
			}

			case 2:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = new JLabel(goat.getBirthWeight(),SwingConstants.CENTER);
				break;
			}
			
			case 3:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = new JLabel(RanchCalculator.getDateString(goat.getBirthDate()),SwingConstants.CENTER);		
				break;
			}
			
			case 4:
			{
				GoatAnimal goat = (GoatAnimal)value;
				component = new JLabel(RanchCalculator.getGoatLetterForYear(goat.getBirthDate().getYear()),SwingConstants.CENTER);
				break;
			}
			
			case 5:
			{
				GoatAnimal goat = (GoatAnimal)value;
				Breed breed = goat.getBreed();
				if ( breed == null )
				{
					component = new JLabel("");
					break;
				}
				
				component = new JLabel(breed.getDisplayName(),SwingConstants.CENTER);
				break;
			}
			
			case 6:
			{
				// Icons are added with no horizontal spacing and a negative vertical gap, in the
				// order the checks below run; each check is independent, so a sold twin shows the
				// sell icon and then the twin icon.
				FlowLayout layout = new FlowLayout();
				layout.setHgap(0);
				layout.setVgap(-2);
				component = new JPanel(layout);
				
				GoatAnimal goat = (GoatAnimal)value;
				// Liveness is tested for the year after the current one: with current year Y the
				// death icon appears when the goat is not alive in Y + 1.
				if ( ! goat.isAlive( year + 1 ) )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_DEATH_EVENT"));
					component.add(label);
				}
				
				// is this goat inbred
				if ( goat.isInbred() )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_INBRED"));
					component.add(label);
				}
				
				// was this goat treated in the current year
				if ( goat.wasTreatedInYear(year) )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_TREAT_ANIMAL"));
					component.add(label);
				}
				
				// was this goat purchased in the current year
				if ( goat.isPurchasedInYear(year) )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_BUY_EVENT"));
					component.add(label);
				}

				// was this goat sold in the current year
				if ( goat.isSoldInYear(year) )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_SELL_EVENT"));
					component.add(label);
				}
				
				// was this goat marked
				if ( goat.getMarkAnimal() )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_CHECK_MARK"));
					component.add(label);
				}
				
				// is this goat a twin
				if ( goat.isTwin() )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_TWIN"));
					component.add(label);
				}
				
				// is this goat a triplet
				if ( goat.isTriplet() )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_TRIPLET"));
					component.add(label);
				}
				
				// is this goat a quadruplet
				if ( goat.isQuadruplet() )
				{
					JLabel label = new JLabel(UIConstants.loadImage("I_QUADRUPLET"));
					component.add(label);
				}

				
				// If no flag holds, the panel stays empty but still gets the background set below.
				break;
			}
			
			// Any other column leaves component null, so the colouring below is skipped.
			default:
				break;
		}
		
		if ( component != null )
		{
			// Selected rows take the table's selection colours; others get an opaque white
			// background and keep the foreground the component was created with.
			if ( isSelected )
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}
		
		return component;
	}
}
