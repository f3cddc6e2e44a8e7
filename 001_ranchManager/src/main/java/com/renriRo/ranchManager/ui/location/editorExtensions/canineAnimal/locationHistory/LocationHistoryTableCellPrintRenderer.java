/*
 * Draws each cell of a print layout of one animal's location history table as a centered label.
 * The table model returns the same Resident for every column, so the column index alone picks the
 * field: start date, end date, area, fenced location or sire exposure names. Unselected cells are
 * painted white, and selected cells are only made opaque.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.canineAnimal.locationHistory;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class LocationHistoryTableCellPrintRenderer implements TableCellRenderer 
{
	/**
	 * Default Constructor.
	 */
	public LocationHistoryTableCellPrintRenderer()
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
					component = new JLabel(RanchCalculator.getDateString(resident.getStartDate()), SwingConstants.CENTER);
					break;
				// End Date.
				case 1 :
					resident = (Resident)value;
					// An end date whose year is 0 is shown as an empty cell, not as a formatted
					// date.
					if(resident.getEndDate().getYear() == 0)
						component = new JLabel("");
					else
						component = new JLabel(RanchCalculator.getDateString(resident.getEndDate()), SwingConstants.CENTER);
					break;
				// Area
				case 2 :
					resident = (Resident)value;
					// Area and fenced location both come from the resident's current location, and
					// a null part leaves the cell blank.
					Location area = resident.getCurrentLocation().getLocation();
					if(area != null)
						component = new JLabel(area.getDisplayName(), SwingConstants.CENTER);
					else
						component = new JLabel("");
					break;
				// Location
				case 3 :
					resident = (Resident)value;
					FencedLocation location = resident.getCurrentLocation().getFencedLocation();
					if(location != null)
						component = new JLabel(location.getDisplayName(), SwingConstants.CENTER);
					else
						component = new JLabel("");
					break;
				// Bull Exposure
				case 4 :
					resident = (Resident)value;
					Resident[] bullExposure = resident.getSireExposure();
					StringBuffer buffer = new StringBuffer();
					// Names are joined with ", " in array order, and residents with no animal are
					// skipped. For example, sires A, none and C give "A, C".
					for(int idx=0;idx<bullExposure.length;idx++)
					{
						// Ensure we're not in a weird state where we have a resident
						// with no animal.
						AnimalType animal = bullExposure[idx].getAnimal();
						if(animal != null)
						{
							// Add separator.
							if(idx != 0)
								buffer.append(", ");

							buffer.append(animal.getDisplayName());
						}
					}
					component = new JLabel(buffer.toString(), SwingConstants.CENTER);
					break;
			}

			// Now set up the background color and return.
			if(component != null)
			{
				// Handle when we're selected.
				if (isSelected)
					component.setOpaque(true);
				// Handle when we're not.
				else {	
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
			}
			// Column indexes above 4 leave the component null, and null is returned.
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
