/*
 * Builds the printed cells of the area summary report from Location values, choosing the property
 * by column index: 0 the name, 1 the location, 2 the size, 3 the resident count as of today. Each
 * call creates a new centered JLabel with an opaque white background; selection makes the label
 * opaque but applies no selection colors. A null value gives an empty label, and any exception is
 * printed and yields null.
 */
package com.renriRo.ranchManager.ui.location.areaSummary;

import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
 * implements a print cell renderer for the area summary page
 */
public class AreaSummaryTableCellPrintRenderer implements TableCellRenderer {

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
					component = new JLabel(name, SwingConstants.CENTER);
					break;
				case 1:
					String location = ((Location)value).getLocation();
					component = new JLabel(location, SwingConstants.CENTER);
					break;
				case 2:
					String size = ((Location)value).getSize();
					component = new JLabel(size, SwingConstants.CENTER);
					break;
				case 3:
					// The count is computed for the current date on every render and turned into
					// text by concatenating it with an empty string.
					String count = "" +
								      ((Location)value).getResidentCount(RanchCalculator.calendarToDate(new GregorianCalendar()));
					component = new JLabel(count, SwingConstants.CENTER);
					break;
			}
			
			// setup the look of the components
			if (component != null) {
				if (isSelected) {
					component.setOpaque(true);
				} else {
					component.setOpaque(true);
					component.setBackground(Color.white);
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
