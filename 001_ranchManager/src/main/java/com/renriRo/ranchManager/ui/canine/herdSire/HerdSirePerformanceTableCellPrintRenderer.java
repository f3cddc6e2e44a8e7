/*
 * Turns one AnimalPerformanceData row value into a printable cell component, choosing what to show
 * by column index. The owner column uses the owner for the application's current year, the ID
 * column uses the animal cell widget, and the six numeric columns are centered labels that fall
 * back to the N/A text when the counts behind a value are zero. A new component is built on every
 * call, then painted white or in the table's selection colors.
 */
package com.renriRo.ranchManager.ui.canine.herdSire;

import com.renriRo.ranchManager.data.canine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.CanineAnimalTableCell;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdSirePerformanceTableCellPrintRenderer implements TableCellRenderer {

	/**
	 * The same value object arrives for every column of a row, since
	 * HerdSirePerformanceTableModel.getValueAt returns the whole performance record; only the
	 * column number decides which field is drawn.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Null values become an empty centered label, so blank cells still print.
		if (value == null) {
			return new JLabel("", JLabel.CENTER);
		}
		
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		AnimalPerformanceData data = (AnimalPerformanceData) value;
		CanineAnimal animal = data.getAnimal();
		
		// Columns outside 0 to 7 leave component null, and null is what gets returned.
		switch (column) {
			case 0:
				{
					// Uses the current year's owner, as shown on screen.
					Owner owner = animal.getOwnerForYear(year);
					component = new JLabel((owner == null) ? "" : owner.getDisplayName(), JLabel.CENTER);
				}
				break;
			case 1: {
				component = new CanineAnimalTableCell(animal);
			}
			break;
			case 2: {
				String profitValue = "" + data.getTotalProfit();
				component = new JLabel(profitValue, JLabel.CENTER);
			}
			break;
			case 3: {
				// Price per pound and average weight both depend on sale weights, so both show N/A
				// when totalSaleWeightCount is 0; average sale price checks totalSalesCount
				// instead.
				String strValue = "" + data.getAveragePricePerPound();
				if (data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = new JLabel(strValue, JLabel.CENTER);
			}
			break;
			case 4: {
				String strValue = "" + data.getAverageSalePrice();
				if (data.totalSalesCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = new JLabel(strValue, JLabel.CENTER);
			}
			break;
			case 5: {
				String strValue = "" + data.getAverageSaleWeight();
				if (data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = new JLabel(strValue, JLabel.CENTER);
			}
			break;
			case 6: {
				String strValue = "" + data.getPercentUnassisted();
				if (data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = new JLabel(strValue, JLabel.CENTER);
			}
			break;
			case 7: {
				// Shows offspring still in the herd over all offspring, for example 3 of 5 prints
				// as "3/5"; with no offspring at all the N/A text replaces it rather than "0/0".
				String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
				if (data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = new JLabel(strValue, JLabel.CENTER);
			}
			break;
		}
		if (component != null) {
			if (isSelected) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			} else {
				// Unselected cells are forced opaque white rather than taking the table's own
				// background.
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}
		return component;
	}
	
	private Hashtable m_componentMap = new Hashtable();
}
