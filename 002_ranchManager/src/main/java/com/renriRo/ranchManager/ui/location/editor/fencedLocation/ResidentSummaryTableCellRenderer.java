/*
 * Builds the cell component for the resident summary table, whose page registers it as the default
 * renderer for Resident values. It casts each cell value to a Resident and picks a centered label
 * by column index: the type icon, the display name, the start and end dates, and gender. It then
 * applies the table's selection colours.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.Resident;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ResidentSummaryTableCellRenderer implements TableCellRenderer {

	private Hashtable<String,JLabel> m_componentMap = null;

	public ResidentSummaryTableCellRenderer() {
		m_componentMap = new Hashtable<String,JLabel>();
	}

	/**
	 *  This method builds the component for a resident cell and
	 *  applies the selection colours.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// Empty cells get a blank centered label, so the Resident cast below never sees null.
		if (value == null) {
			JLabel component = new JLabel("", JLabel.CENTER);
			return component;
		}
		
		RanchManagerApplication.getApplicationFrame().
                            getCurrentYear();
		
		JComponent component = null;
		Resident data = (Resident) value;
		AnimalType animal = data.getAnimal();
		// Only columns 0 to 4 are handled; any other index leaves the component null, and null is
		// returned.
		switch (column) {
		case 0:
			component = RanchManagerRendererFactory.getCenterLabel(animal.getEntityTypeManager().getPresentationDetails().getIcon());
			break;

		case 1:
			component = RanchManagerRendererFactory.getCenterLabel(animal.getUniqueDisplayName());
			break;

		case 2:
			component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(data.getStartDate()));
			break;

		case 3:
			// An end date with year 0 is treated as unset and shown blank, as the page does for
			// its date fields.
			if (data.getEndDate().getYear() == 0) {
				component = RanchManagerRendererFactory.getCenterLabel("");
			} else {
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(data.getEndDate()));
			}
			break;

		case 4:
			component = RanchManagerRendererFactory.getGenderLabel(animal);
			break;

		default:
			break;
		}
		
		// Opacity is set in both branches because a label paints its background only when opaque.
		if (component != null) {
			if (isSelected) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			} else {
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}

		return component;
	}
}
