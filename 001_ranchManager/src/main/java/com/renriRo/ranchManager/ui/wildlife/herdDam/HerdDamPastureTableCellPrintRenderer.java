/*
 * Builds a new Swing component for each cell of the herd dam pasture table when it is printed. It
 * takes the row's WildlifeAnimalTableHolder from the model and the current year from the
 * application frame. Columns 0, 1 and 6 get owner, animal and calving components built here, and
 * every other column shows the holder's getValue text in a centered label. The component's
 * background then follows the selection state, and its text color marks heifers and animals born
 * the year before.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.WildlifeAnimalTableCell;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdDamPastureTableCellPrintRenderer implements TableCellRenderer
	{
    //**************************************************************************
    //**************************************************************************
    public Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean hasFocus,
    int row,
    int column)
        {
        if(value == null)
            {
            // A null value gives an empty centered label before the year is read or any cast is
            // tried.
            return new JLabel( "", SwingConstants.CENTER);
            }

		  // currentYear drives every year-based check below: the owner lookup, the calving icon
		  // and both color rules.
		  int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // A new component is built for every cell.
        JComponent component = null;
		  
        // The value is cast without checking; any value that is not a WildlifeAnimalTableHolder throws
        // ClassCastException.
        HerdDamPastureTableModel.WildlifeAnimalTableHolder data = (HerdDamPastureTableModel.WildlifeAnimalTableHolder)value;
		  WildlifeAnimal animal = data.value;

		  // Columns 0, 1 and 6 need their own cases because the holder's getValue returns null for
		  // them, so the default only serves the text columns.
		  switch (column)
			  {
			  // hip column
			  case 1:
			  	  {
				  component = new WildlifeAnimalTableCell(animal);
				  break;
				  }

			  // owner column
			  case 0:
			  	  {
				  Owner owner = animal.getOwnerForYear(currentYear);
				  component = new JLabel(owner == null ? "" : owner.getDisplayName(), SwingConstants.CENTER);
				  break;
				  }
			  // calf column
			  case 6:
			  	  {
				  FlowLayout layout = new FlowLayout();
				  layout.setHgap(0);
				  layout.setVgap(-2);
				  component = new JPanel(layout);

			     // The panel is kept even when the animal has not calved this year, so the cell
			     // still gets the background set below.
			     if (animal.hasBirthedInYear(currentYear))
			     	{
				     JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
				     component.add(label);
			        }
					break;
					}
			  default:
					{
				   String strValue = data.getValue(column);
				   component = new JLabel(strValue, SwingConstants.CENTER);
				 	}
				}
		   
        //color the rows according to status
        if (component != null)
            {
				// Both branches set opaque because a JLabel is not opaque by default, and its
				// background color would not be painted otherwise.
				if (isSelected)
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

				// The two color checks run in order and replace any selection foreground. An
				// animal born in year Y that is also a heifer in year Y+1 ends up blue, because
				// the birth-year test runs last.
				if (animal.isHeiferForYear(currentYear))
					{
					component.setForeground(new Color(56, 152, 56));
					}
				if (animal.getBirthDate().getYear()+1 == currentYear)
					{
					component.setForeground(new Color(56, 56, 196));
					}
            }
		
        return component;
        }
    //**************************************************************************
    //**************************************************************************
	 private Hashtable m_componentMap = new Hashtable();
	}
