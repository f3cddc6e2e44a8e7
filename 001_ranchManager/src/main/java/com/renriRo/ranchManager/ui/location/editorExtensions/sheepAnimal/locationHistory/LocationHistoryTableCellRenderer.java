package com.renriRo.ranchManager.ui.location.editorExtensions.sheepAnimal.locationHistory;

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
import javax.swing.table.TableCellRenderer;

/**
 * This is the cell renderer for the Location History table in Sheep Animal Location Tab.
 * This will format the content of each table cell according to data (eg: format date).
 */
public class LocationHistoryTableCellRenderer implements TableCellRenderer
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
		
		try 
		{	
			// Columns other than 0 to 4 leave this null, and that null is returned without any
			// colouring.
			JComponent rendererComponent = null;
			switch (column)
			{
				
				// The "resident" variable is declared here and reused by the later cases, because
				// all cases share one switch scope.
				case 0					: //START DATE
					// Every column receives the whole Resident, because the model reports Resident
					// as the class of every column and its getValueAt ignores the column.
					Resident resident	= (Resident)value;
					rendererComponent	= RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getStartDate()));
					break;
							
				case 1					: //END DATE
					resident = (Resident)value;
					// A year of 0 marks a stay with no end yet, so the end date is left blank.
					if (resident.getEndDate().getYear() == 0)
					{
						rendererComponent = RanchManagerRendererFactory.getCenterLabel("");
					}
					else
					{
						rendererComponent = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getEndDate()));
					}
					break;
					
				case 2					: //AREA
					resident = (Resident)value;
					// Only the area and the fenced location may be null here; the result of
					// getCurrentLocation() is dereferenced without a check.
					Location area = resident.getCurrentLocation().getLocation();
					if (area != null)
					{
						rendererComponent	= RanchManagerRendererFactory.getCenterLabel(area.getDisplayName());
					}
					else
					{
						rendererComponent = RanchManagerRendererFactory.getCenterLabel("");
					}
					break;
					
				case 3					: //LOCATION
					resident = (Resident)value;
					FencedLocation location = resident.getCurrentLocation().getFencedLocation();
					if (location != null)
					{
						rendererComponent	= RanchManagerRendererFactory.getCenterLabel(location.getDisplayName());
					}
					else
					{
						rendererComponent = RanchManagerRendererFactory.getCenterLabel("");
					}
					break;	
					
				case 4					: //BULL EXPOSURE
					resident	= (Resident)value;
					// The exposure array goes to the factory as it is; neither its length nor its
					// entries are checked here.
					Resident bullExposure[] = resident.getSireExposure();

					// The factory builds the exposure cell from both the resident and its exposure
					// list.
					rendererComponent = RanchManagerRendererFactory.getSireExposureRenderer(resident, bullExposure); 
					break;
					
			}	
			
			
			
			//we do the formatting considering if row is selected or not
			if (rendererComponent != null)
			{
				// Selected rows take the table's selection colours and others take white; both
				// branches set opaque so the background is actually painted.
				if (isSelected)
				{
					rendererComponent.setOpaque(true);
					rendererComponent.setBackground(table.getSelectionBackground());
					// The unselected branch sets only the background, so there the foreground
					// stays as the factory built it.
					rendererComponent.setForeground(table.getSelectionForeground());
				}
				else
				{
					rendererComponent.setOpaque(true);
					rendererComponent.setBackground(Color.white);
				}
			}
			
			
			
			return rendererComponent;
		}
		catch (Throwable exc) 
		{
			// A failure while building one cell is printed, and that cell returns null instead of
			// the exception leaving the renderer.
			exc.printStackTrace();
			return null;
		}					
	}
	
}
