/*
 * Builds a new centered JLabel for each cell when the location summary table is printed. The
 * column index selects what is shown: 0 the parent location's name, 1 the location's name, 2 the
 * localized type, 3 capacity, 4 water type, 5 natural feed. Unselected cells get a white
 * background.
 */
package com.renriRo.ranchManager.ui.location.locationSummary;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LocationSummaryTableCellPrintRenderer implements TableCellRenderer
{
	public LocationSummaryTableCellPrintRenderer()
	{
	}

	/**
	 * Overridden Method from TableCellRenderer interface. It returns the 
	 * component to use for rendering.
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// Null cells print as an empty centered label.
		if (value == null)
		{
			return (new JLabel("", SwingConstants.CENTER));
		}

		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		JComponent component = null;

		FencedLocation location = (FencedLocation)value;

		switch (column)
		{
			case 0 :
				// Unlike the screen renderer, this code does not check for a null parent location.
				component = new JLabel(location.getParentLocation().getDisplayName(), SwingConstants.CENTER);
				break;
			case 1 :
				component = new JLabel(location.getDisplayName(), SwingConstants.CENTER);
				break;
			case 2 :
				component = new JLabel(
					UIConstants.loadFencedLocationString(location.getType()), 
					SwingConstants.CENTER);
				break;
			case 3 :
				component = new JLabel(location.getCapacity(), SwingConstants.CENTER);
				break;
			case 4 :
				component = new JLabel(location.getWaterType(), SwingConstants.CENTER);
				break;
			case 5 :
				component = new JLabel(location.getNaturalFeed(), SwingConstants.CENTER);
				break;
			// Columns past 5 leave the component null, and null is what gets returned.
			default :
				break;
		}

		//   No need to change color on print.
		if (component != null)
		{
			if (isSelected)
			{
				// Selected cells are made opaque but keep the label's default background, so the
				// printout does not show selection colors.
				component.setOpaque(true);
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}
		return (component);
	}

}
