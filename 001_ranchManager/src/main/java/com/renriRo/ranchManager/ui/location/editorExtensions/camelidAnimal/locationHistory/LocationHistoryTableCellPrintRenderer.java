package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.locationHistory;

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
import javax.swing.table.TableCellRenderer;

/**
 * This is the cell renderer for the Location History table in Camelid Animal Location Tab.
 * This will format the content of each table cell according to data (eg: format date).
 */
public class LocationHistoryTableCellPrintRenderer implements TableCellRenderer
{

	// Map of renderer components.
	private Hashtable m_componentMap = new Hashtable();

	/**
	 * Return the cell component.
	 *
	 * @param table The animal table content. 
	 * @param value The attribute value.
	 * @param isSelected Denotes if the cell is selected. 
	 * @param row The row number of the component in table.
	 * @param column The column number of the component in table.
	 * 
	 * @return The cell component, or null if rendering failed.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null cell value gets an empty centred label rather than null, so the table always has
		// something to paint.
		if (value == null)
		{
			return new JLabel("", JLabel.CENTER);
		}

		// Any exception inside, such as a value that is not a Resident, is caught below and
		// becomes a null return instead of propagating to the table.
		try
		{
			JComponent rendererComponent = null;
			// There is no default case, so a column outside 0 to 4 leaves rendererComponent null
			// and the method returns null.
			switch (column)
			{

				case 0					: //START DATE
                {
					Resident resident	= (Resident)value;
					// A new label is built for every cell on every call; nothing is cached between
					// calls.
					rendererComponent	= new JLabel(RanchCalculator.getDateString(resident.getStartDate()),
											  JLabel.CENTER);

				}	break;

				case 1					: //END DATE
                {
					Resident resident	= (Resident)value;
					// A year of 0 marks a stay with no end yet, so the end date is left blank
					// instead of formatted.
					if (resident.getEndDate().getYear() == 0)
					{
						rendererComponent	= new JLabel("");
					}
					else
					{
						rendererComponent	= new JLabel(RanchCalculator.getDateString(resident.getEndDate()),
											  JLabel.CENTER);
					}
				}	break;

				case 2					: //AREA
                {
					Resident resident	= (Resident)value;
					// getCurrentLocation() is dereferenced unchecked, so only the area inside it
					// may be null here; a null current location ends in the catch below.
					Location area = resident.getCurrentLocation().getLocation();
					if (area != null)
					{
						rendererComponent	= new JLabel(area.getDisplayName(), JLabel.CENTER);
					}
					else
					{
						rendererComponent	= new JLabel("");
					}

				}	break;

				case 3					: //LOCATION
                {
					Resident resident	= (Resident)value;
					FencedLocation location = resident.getCurrentLocation().getFencedLocation();
					if (location != null)
					{
						rendererComponent	= new JLabel(location.getDisplayName(), JLabel.CENTER);
					}
					else
					{
						rendererComponent	= new JLabel("");
					}


				}	break;

				case 4					: //BULL EXPOSURE
                {
					Resident resident	= (Resident)value;
					// The exposure array must be non-null; an empty array gives an empty centred
					// label.
					Resident bullExposure[] = resident.getSireExposure();

					StringBuffer buffer = new StringBuffer();
					// Exposure entries with no animal are skipped, so "idx != 0" can leave a
					// leading ", " when the first entry has no animal.
					for (int idx = 0; idx < bullExposure.length; idx++)
					{
						AnimalType animal = bullExposure[idx].getAnimal();
						if (animal != null)
						{
							if (idx != 0)
							{
								buffer.append(", ");
							}
							buffer.append(animal.getDisplayName());
						}
					}
					rendererComponent	= new JLabel(buffer.toString(), JLabel.CENTER);

				}	break;

			}


			//we do the formatting considering if row is selected or not
			if (rendererComponent != null)
			{
				// Selected rows keep the label's default background; this printing renderer
				// applies no selection colours.
				if (isSelected)
				{
					rendererComponent.setOpaque(true);
				}
				else
				{
					// Opaque with a white background so printed cells do not show the table's own
					// background.
					rendererComponent.setOpaque(true);
					rendererComponent.setBackground(Color.white);
				}
			}



			return rendererComponent;
		}
		catch (Throwable exc)
		{
			// The stack trace goes to standard error and the table receives null for this cell.
			exc.printStackTrace();
			return null;
		}
	}

}
