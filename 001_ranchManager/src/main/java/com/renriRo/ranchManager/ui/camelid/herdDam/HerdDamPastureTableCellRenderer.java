/*
 * Builds the on-screen component for each herd dam pasture table cell. Owner, animal and text
 * cells come from RanchManagerRendererFactory, and the birthing icon panel is built here. Once the
 * column's component is chosen, the selection state sets the background. Heifer or yearling status
 * in the viewed year then sets the text colour.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

/**
 * On-screen renderer for CamelidAnimalTableHolder cells. Column 0 shows the owner for the current
 * year, column 1 the animal, and column 6 a birthing icon. All other columns show text from the
 * holder.
 */
public class HerdDamPastureTableCellRenderer implements TableCellRenderer {
    public HerdDamPastureTableCellRenderer() {
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // A null value gets a blank centred label, and no year or animal lookup is made for it.
        if (value == null) {
            return new JLabel("", JLabel.CENTER);
        }
        // Every failure from here on is caught below, including a value that is not a holder.
        try {
            // The viewed year from the application frame, not today's date, drives the owner,
            // birth icon and status colours.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

            JComponent component = null;
            HerdDamPastureTableModel.CamelidAnimalTableHolder data = (HerdDamPastureTableModel.CamelidAnimalTableHolder)value;
            CamelidAnimal animal = data.value;
			switch(column) {
            	case 0: {
                    // The owner is null when none is recorded for the viewed year, and it is
                    // passed to the factory as it is.
                    Owner owner = animal.getOwnerForYear(currentYear);
		            component = RanchManagerRendererFactory.getOwnerRenderer(owner);
		            break;
		        }
		        case 1: {
		            component = RanchManagerRendererFactory.getCamelidAnimalRenderer(animal);
		            break;
		        }
            	case 6: {
	                // With no birth recorded in the viewed year, the panel stays empty.
	                FlowLayout layout = new FlowLayout();
	                layout.setHgap(0);
	                layout.setVgap(-2);
	                component = new JPanel(layout);
	                if (animal.hasLambedInYear(currentYear)) {
	                    JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
	                    component.add(label);
	                }
	                break;
	            }
	            default: {
		            // Only columns 2 to 5 reach here, and their text comes from the holder's
		            // cache.
		            String strValue = data.getValue(column);
					component = RanchManagerRendererFactory.getCenterLabel(strValue);
		            break;
		        }
            }

            if(component != null) {
	            // Both branches set opacity so that the background is painted. Unselected cells
	            // keep their existing foreground.
	            if (isSelected) {
	                component.setOpaque(true);
	                component.setBackground(table.getSelectionBackground());
	                component.setForeground(table.getSelectionForeground());
	            } else {
	                component.setOpaque(true);
	                component.setBackground(Color.white);
	            }
	            if (animal.isHeiferForYear(currentYear)) {
	                component.setForeground(new Color(56, 152, 56));
	            }
	            // Yearling status is tested after heifer status, so an animal that is both shows
	            // blue.
	            if (animal.isYearlingForYear(currentYear)) {
	                component.setForeground(new Color(56, 56, 196));
	            }
	        }
            return component;
        }
        catch(Throwable exc) {
        	exc.printStackTrace();
        	return null;
        }

    }

    private Hashtable m_componentMap = new Hashtable();
}
