/*
 * Draws the herd dam pasture table on screen; the page installs it for BeefAnimalTableHolder
 * cells. Components come from RanchManagerRendererFactory: owner for column 0, animal for column
 * 1, a centred label for any column without its own case. Column 6 gets its own panel with a calf
 * icon when the animal calved in the current year. Rows are then coloured by selection and by
 * heifer and yearling status. Any failure is printed to standard error and the cell renderer
 * returns null.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPastureTableCellRenderer implements TableCellRenderer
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
            // A null value shows as an empty centred label.
            return new JLabel( "", JLabel.CENTER);
            }

		 try {
				  int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
				  JComponent component = null;
				  
				  HerdDamPastureTableModel.BeefAnimalTableHolder data = (HerdDamPastureTableModel.BeefAnimalTableHolder)value;
				  if (data == null)
				  	{
				  	return new JPanel();
				  	}
				  BeefAnimal animal = data.value;
		
				  switch (column)
					  {
					  // owner column
					  case 0:
					  	  {
						  Owner owner = animal.getOwnerForYear(currentYear);
						  // The owner is looked up for the current year and can be null; the
						  // factory receives it unchanged.
						  component = RanchManagerRendererFactory.getOwnerRenderer(owner);
						  break;
						  }
		
					  // hip column
					  case 1:
					  	  {
		
						  component = RanchManagerRendererFactory.getAnimalRenderer(animal);
						  break;
						  }	  
		
					  // calf column
					  case 6:
					  	  {	
						  // A zero horizontal gap and a -2 vertical gap keep the calf icon tight
						  // within the row height.
						  FlowLayout layout = new FlowLayout();
						  layout.setHgap(0);
						  layout.setVgap(-2);
						  component = new JPanel(layout);
		
					     if (animal.hasCalvedInYear(currentYear))
					     	{
						     JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
						     component.add(label);
					        }
							break;
							}
					  default:
							{
						   // The displayed text comes from the holder by column index.
						   String strValue = data.getValue(column);
						   component = RanchManagerRendererFactory.getCenterLabel(strValue);
						 	}
						}
				   
				//color the rows according to status
				if (component != null)
					{
						// Selected rows use the table's selection colours; other rows get an
						// opaque white background.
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
		
						// These checks run after the selection colours, so a heifer or yearling
						// keeps its status colour even when selected. When both hold, the yearling
						// blue wins because it is set last.
						if (animal.isHeiferForYear(currentYear))
							{
							component.setForeground(new Color(56, 152, 56));
							}
						if (animal.isYearlingForYear(currentYear))
							{
							component.setForeground(new Color(56, 56, 196));
							}
					}
			
				return component;
				}
			catch (Throwable exc)
				{
				// The trace goes to standard error, and the cell renderer returns null for this
				// cell.
				exc.printStackTrace();
				return null;
				}
        }
    //**************************************************************************
    //**************************************************************************
	 private Hashtable m_componentMap = new Hashtable();
	}
