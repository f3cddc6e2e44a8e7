/*
 * Draws each cell of an animal's on-screen location history table. The same Resident arrives for
 * every column, and the column index chooses the start date, end date, area, fenced location or
 * sire exposure. Components are built by RanchManagerRendererFactory, and this class then applies
 * the table's selection colors, or white when the cell is not selected.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.locationHistory;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LocationHistoryTableCellRenderer implements TableCellRenderer 
{
	/**
	 * Default Constructor.
	 */
	public LocationHistoryTableCellRenderer()
 	{ }

 	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		// A null value gives an empty centered label before any cast is tried.
		if (value == null)
			return new JLabel("", SwingConstants.CENTER);
		try
		{
			JComponent component = null;
			switch (column)
			{
				// Start Date.
				case 0 :
					Resident resident = (Resident)value;
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getStartDate()));
					break;
				// End Date.
				case 1 :
					resident = (Resident)value;
					// An end date whose year is 0 is left blank instead of formatted.
					if(resident.getEndDate().getYear() == 0)
						component = RanchManagerRendererFactory.getCenterLabel("");
					else
						component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getEndDate()));
					break;
				// Area
				case 2 :
					resident = (Resident)value;
					// Area and fenced location come from the resident's current location, and a
					// missing part yields a blank label.
					Location area = resident.getCurrentLocation().getLocation();
					if(area != null)
						component = RanchManagerRendererFactory.getCenterLabel(area.getDisplayName());
					else
						component = RanchManagerRendererFactory.getCenterLabel("");
					break;
				// Location
				case 3 :
					resident = (Resident)value;
					FencedLocation location = resident.getCurrentLocation().getFencedLocation();
					if(location != null)
						component = RanchManagerRendererFactory.getCenterLabel(location.getDisplayName());
					else
						component = RanchManagerRendererFactory.getCenterLabel("");
					break;
				// Bull Exposure
				case 4 :
					resident = (Resident)value;
					Resident[] bullExposure = resident.getSireExposure();
					// The sire array and its resident are passed whole to the factory instead of
					// being joined into text here.
					component = RanchManagerRendererFactory.getSireExposureRenderer(resident, bullExposure);
			}

			// Now set up the background color and return.
			if(component != null)
			{
				// Handle when we're selected.
				if (isSelected)
				{
					// Opacity is needed for the label's background color to be painted at all.
					component.setOpaque(true);
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());
				}
				// Handle when we're not.
				else {	
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
			}
			return component;
		}
		catch (Throwable exc)
		{
			// Any failure, such as a value that is not a Resident, is printed and the cell gets
			// null.
			exc.printStackTrace();
			return null;
		}
	}

	private Hashtable m_componentMap = new Hashtable();
}
