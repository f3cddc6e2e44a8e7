/*
 * Renders each cell of the printed location history table as a new JLabel, centered except for a
 * blank end date. The cell value is a Resident, and the column index, matched against the
 * ResidentTableHolder constants of LocationHistoryTableModel, picks which part of it is shown.
 * Unselected cells are opaque white; selected cells are opaque but keep the label's default
 * background, so printed output carries no selection colors. Any error while rendering is printed
 * and the cell gets no component.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.locationHistory;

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


/**
 * This class implements the TableCellRenderer interface.  It creates a label
 * which is used to render the value inside of a table cell in the location
 * history table when printing.
 */
public class LocationHistoryTableCellPrintRenderer implements TableCellRenderer {

	
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
        // A null value yields an empty centered label, so the column switch below only ever casts
        // non-null values.
        if (value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }
		JComponent component = null;

		try {
			switch (column) {
				case LocationHistoryTableModel.ResidentTableHolder.SORT_START_DATE :
					{
						Resident resident = (Resident) value;
						component = new JLabel(RanchCalculator.getDateString(resident.getStartDate()), SwingConstants.CENTER);
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_END_DATE:
					{
						Resident resident = (Resident) value;
						// A year of 0 is shown as an empty label, unlike the other blank cells,
						// which stay centered.
						if (resident.getEndDate().getYear() == 0) {
							component = new JLabel("");
						}
						else {
							component = new JLabel(RanchCalculator.getDateString(resident.getEndDate()), SwingConstants.CENTER);
						}
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_AREA:
					{
						Resident resident = (Resident) value;
						// Area and location come from the resident's current location; when that
						// part is absent the cell is left blank.
						Location locationEntity = resident.getCurrentLocation().getLocation();
						if (locationEntity != null) {
							component = new JLabel(locationEntity.getDisplayName(), SwingConstants.CENTER);
						}
						else {
							component = new JLabel("");
						}
						break;
					}
				case LocationHistoryTableModel.ResidentTableHolder.SORT_LOCATION:
					{
						Resident resident = (Resident) value;
						FencedLocation locationEntity = resident.getCurrentLocation().getFencedLocation();
						if (locationEntity != null) {
							component = new JLabel(locationEntity.getDisplayName(), SwingConstants.CENTER);
						}
						else {
							component = new JLabel("");
						}
						break;
					}
					case LocationHistoryTableModel.ResidentTableHolder.SORT_BULL_EXPOSURE:
						{
							Resident resident = (Resident) value;
							Resident bullCurrentResidents[] = resident.getSireExposure();
							StringBuffer currentBulls = new StringBuffer();
							// Sires whose animal is null are skipped, and the rest are joined with
							// ", " in array order; for example, two named sires A and B give "A,
							// B".
							for (int i = 0; i < bullCurrentResidents.length; i++) {
								AnimalType animal = bullCurrentResidents[i].getAnimal();
								if (animal != null) {
									if (i != 0) {
										currentBulls.append(", ");
									}
									currentBulls.append(animal.getDisplayName());
								}
							}
							component = new JLabel(currentBulls.toString(), SwingConstants.CENTER);
							break;
						}
			}

            // Column indexes outside 0 to 4 match no case and leave the component null, so no
            // colors are set.
            if (component != null) {
                if (isSelected) {
            		component.setOpaque(true);
                }
                else {
                	component.setOpaque(true);
            		component.setBackground(Color.white);
                }
            }
		}
		catch (Throwable exc) {
			exc.printStackTrace();
			component = null;
		}
        return component;
   }

	private Hashtable m_componentMap = new Hashtable();

}
