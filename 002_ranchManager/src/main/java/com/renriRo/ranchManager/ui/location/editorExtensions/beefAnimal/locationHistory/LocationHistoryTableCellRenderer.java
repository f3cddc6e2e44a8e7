/*
 * Renders each cell of the on-screen location history table, choosing the shown part of the
 * Resident value by column index, as the print renderer does. Labels are built by
 * RanchManagerRendererFactory, and the bull exposure column is handed to its sire exposure
 * renderer together with the resident. Selected cells take the table's selection background and
 * foreground colors, and unselected cells are opaque white. Any error while rendering is printed
 * and the cell gets no component.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.locationHistory;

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


/**
 * This class implements the TableCellRenderer interface.  It creates a label
 * which is used to render the value inside of a table cell in the location
 * history table.
 */
public class LocationHistoryTableCellRenderer implements TableCellRenderer {

	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
        // A null value returns an empty centered label directly, so it skips the selection
        // coloring below.
        if (value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }
		JComponent component = null;

		try {
			switch (column) {
				case LocationHistoryTableModel.ResidentTableHolder.SORT_START_DATE :
					{
						Resident resident = (Resident) value;
						component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getStartDate()));
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_END_DATE:
					{
						Resident resident = (Resident) value;
						// An end date with year 0 is shown as a blank centered label rather than a
						// formatted date.
						if (resident.getEndDate().getYear() == 0) {
							component = RanchManagerRendererFactory.getCenterLabel("");
						}
						else {
							component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(resident.getEndDate()));
						}
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_AREA:
					{
						Resident resident = (Resident) value;
						// A missing area or location gives a blank label instead of failing on a
						// null display name.
						Location locationEntity = resident.getCurrentLocation().getLocation();
						if (locationEntity != null) {
							component = RanchManagerRendererFactory.getCenterLabel(locationEntity.getDisplayName());
						}
						else {
							component = RanchManagerRendererFactory.getCenterLabel("");
						}
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_LOCATION:
					{
						Resident resident = (Resident) value;
						FencedLocation locationEntity = resident.getCurrentLocation().getFencedLocation();
						if (locationEntity != null) {
							component = RanchManagerRendererFactory.getCenterLabel(locationEntity.getDisplayName());
						}
						else {
							component = RanchManagerRendererFactory.getCenterLabel("");
						}
						break;
					}
					case LocationHistoryTableModel.ResidentTableHolder.SORT_BULL_EXPOSURE:
						{
							Resident resident = (Resident) value;
							Resident bullCurrentResidents[] = resident.getSireExposure();
							// Unlike the print renderer, the joining of sire names is left to the
							// factory, which receives both the resident and its exposure array.
							component = RanchManagerRendererFactory.getSireExposureRenderer(resident, bullCurrentResidents);
							break;
						}
			}

            // The component stays null for an unmatched column, and coloring is skipped in that
            // case.
            if (component != null) {
                if (isSelected) {
            		component.setOpaque(true);
					// Opacity must be set so that the selection background is actually painted.
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());
                }
                else {
                	component.setOpaque(true);
            		component.setBackground(Color.white);
                }
            }
		}
		catch (Throwable exc) {
			// Any Throwable, such as a failed cast to Resident, is printed, and the method returns
			// null for that cell.
			exc.printStackTrace();
			component = null;
		}
        return component;
   }

	private Hashtable m_componentMap = new Hashtable();

}
