/*
 * Renders one on-screen cell of the herd sire performance table, taking its components from
 * RanchManagerRendererFactory rather than building labels itself. Each cell value is the row's
 * AnimalPerformanceData, and the column index picks the owner, the animal or one of six figures.
 * Averages and offspring figures show the not-applicable label when their count is zero. Selected
 * cells use the table's selection colors and others white; after that, yearlings for the selected
 * year get a blue foreground on every column.
 */
package com.renriRo.ranchManager.ui.wildlife.herdSire;

import com.renriRo.ranchManager.data.wildlife.AnimalPerformanceData;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdSirePerformanceTableCellRenderer implements TableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value yields an empty centered label before any cast.
		if (value == null) {
			return new JLabel("", JLabel.CENTER);
		}
		
		// The application's selected year drives both the owner shown and the yearling coloring
		// below.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		if (value == null) {
			return new JPanel();
		}
		AnimalPerformanceData data = (AnimalPerformanceData) value;
		WildlifeAnimal animal = data.getAnimal();
		
		switch (column) {
			case 0:
				{
					// Shows the owner for the current year, as the print renderer does.
					Owner owner = animal.getOwnerForYear(currentYear);
					// The factory builds the owner component; a null owner is passed straight to
					// it.
					component = RanchManagerRendererFactory.getOwnerRenderer(owner);
				}
				break;
			case 1: {
				component = RanchManagerRendererFactory.getWildlifeAnimalRenderer(animal);
			}
			break;
			case 2: {
				String profitValue = "" + data.getTotalProfit();
				component = RanchManagerRendererFactory.getCenterLabel(profitValue);
			}
			break;
			case 3: {
				String strValue = "" + data.getAveragePricePerPound();
				if (data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				// Price per pound needs weighed sales, so a zero totalSaleWeightCount shows the
				// not-applicable label instead of the computed average.
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
			}
			break;
			case 4: {
				String strValue = "" + data.getAverageSalePrice();
				if (data.totalSalesCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
			}
			break;
			case 5: {
				String strValue = "" + data.getAverageSaleWeight();
				if (data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
			}
			break;
			case 6: {
				String strValue = "" + data.getPercentUnassisted();
				if (data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
			}
			break;
			case 7: {
				// The in-herd count over total offspring, such as 3/7; with no offspring the label
				// replaces it.
				String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
				if (data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
			}
			break;
		}
		// Columns outside 0 to 7 leave component null, which is returned unstyled.
		if (component != null) {
			if (isSelected) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			} else {
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
			// yearlings are shown in blue
			if (animal.isYearlingForYear(currentYear))
				component.setForeground(new Color(56,56,196));
		}
		return component;
	}
	
	private Hashtable m_componentMap = new Hashtable();
}
