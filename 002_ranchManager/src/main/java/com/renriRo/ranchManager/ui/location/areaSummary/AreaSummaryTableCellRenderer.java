/*
 * Renders area summary table cells for Location values, choosing by column index among the name,
 * the location, the size and the resident count for the current date. Each cell is a centered
 * label from RanchManagerRendererFactory. Selected cells take the table's selection colors and
 * others get an opaque white background. A null value gives an empty centered label, and an
 * exception is printed and yields null.
 */
package com.renriRo.ranchManager.ui.location.areaSummary;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * implements a cell renderer for the area summary page
 */
public class AreaSummaryTableCellRenderer implements TableCellRenderer {

	// implement the TableCellRenderer interface
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) return new JLabel("", SwingConstants.CENTER);
		
		try {
			RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			JComponent component = null;
			
			// A column index above 3 leaves component null, and null is returned.
			switch (column) {
				case 0:
					String name = ((Location)value).getName();
					component = RanchManagerRendererFactory.getCenterLabel(name);
					break;
				case 1:
					String location = ((Location)value).getLocation();
					component = RanchManagerRendererFactory.getCenterLabel(location);
					break;
				case 2:
					String size = ((Location)value).getSize();
					component = RanchManagerRendererFactory.getCenterLabel(size);
					break;
				case 3:
					String count = "" +
								      ((Location)value).getResidentCount(RanchCalculator.calendarToDate(new GregorianCalendar()));
					component = RanchManagerRendererFactory.getCenterLabel(count);
					break;
			}
			
			// setup the look of the components
			if (component != null) {
				if (isSelected) {
					component.setOpaque(true);
					// Selected cells use the JTable's selection background and foreground.
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());
				} else {
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
				
				// inactive locations are drawn in a highlight color
				if (((Location)value).isActive() == false) {
					// This runs after the selection colors, so inactive rows keep this foreground
					// even when selected.
					component.setForeground(new Color(255, 78, 0));
				}
			}
			
			return component;
		} catch (Throwable exc) {
			exc.printStackTrace();
			
			return null;
		}
	}
	private Hashtable m_componentMap = new Hashtable();
}
