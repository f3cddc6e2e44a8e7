/*
 * Renders one cell of a herd sire performance table for printing, building a new plain Swing
 * component on each call from an AnimalPerformanceData row value. The column index picks the
 * content: column 0 is the bull's owner for the application's current year, column 1 is a
 * BeefAnimalTableCell, and columns 2 to 7 are centered text for profit, averages, unassisted
 * percentage and offspring counts. Each average falls back to the localized S_NA_LABEL text when
 * the count behind it is zero.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdSirePerformanceTableCellPrintRenderer implements TableCellRenderer {
	private Hashtable m_componentMap = new Hashtable();
	
	
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {    
		
		// An empty row value yields a blank centered label, so the cast below never sees null.
		if(value == null){
			return new JLabel("", JLabel.CENTER);
		}

		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		AnimalPerformanceData apd = (AnimalPerformanceData)value;
		BeefAnimal bull = apd.getAnimal();
		String text;
		Owner owner;
		switch(column){
		case 1: // ID
		    //id is derived from the animal.
			component = new BeefAnimalTableCell(bull);
			break;			
		// Uses the owner for the current year, as shown on screen; a missing owner shows as an empty label.
		case 0: // Owner
			owner = bull.getOwnerForYear(currentYear);

			text = "";
			if (owner != null) {
                text = owner.getDisplayName();
            }
			component = new JLabel(text, JLabel.CENTER);
			break;
		case 2:
			double total = apd.getTotalProfit();
			component = new JLabel(total + "", JLabel.CENTER);
			break;
		case 3:
			double avgPrice = apd.getAveragePricePerPound();
			String avgPriceLabel = avgPrice + "";
			// Gated on the sale weight count rather than the sales count, so a bull with sales but
			// no recorded weights shows the N/A text.
			if(apd.totalSaleWeightCount == 0){
				avgPriceLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = new JLabel(avgPriceLabel, JLabel.CENTER);
			break;
		case 4:
			double avgSale = apd.getAverageSalePrice();
			String avgSaleLabel = avgSale + "";
			if(apd.totalSalesCount == 0){
				avgSaleLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = new JLabel(avgSaleLabel, JLabel.CENTER);
			break;
		case 5:
			double avgWt = apd.getAverageSaleWeight();
			String avgWtLabel = avgWt + "";
			if(apd.totalSaleWeightCount == 0){
				avgWtLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = new JLabel(avgWtLabel, JLabel.CENTER);
			break;	
		case 6:
			double ubWt = apd.getPercentUnassisted();
			String ubWtLabel = ubWt + "";
			if(apd.totalOffspring == 0){
				ubWtLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = new JLabel(ubWtLabel, JLabel.CENTER);
			break;
		case 7:
			// Shows offspring still in the herd over all offspring, e.g. 3 in the herd out of 10
			// gives "3/10"; with no offspring the ratio is replaced by the N/A text.
			String herdBreedingLabel = apd.getOffsrpingInHerd() + "/" + apd.getTotalOffspring();
			if(apd.totalOffspring == 0)
            {
				herdBreedingLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = new JLabel(herdBreedingLabel, JLabel.CENTER);
			break;
		}
		
		if(component != null){
			if(isSelected)
            {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
            else
            {
				// Opaque is set in both branches because a JLabel is transparent by default and
				// the background would not be painted; the unselected foreground is left as the
				// component's own.
				component.setOpaque(true);
				component.setBackground(Color.white);
			}		
		}
			
		return component;
	}
}
