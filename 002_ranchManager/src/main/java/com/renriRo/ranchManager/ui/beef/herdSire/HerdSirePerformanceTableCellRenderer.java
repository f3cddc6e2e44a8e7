/*
 * Renders herd sire performance cells with the same column layout and N/A rules as
 * HerdSirePerformanceTableCellPrintRenderer, but takes its components from
 * RanchManagerRendererFactory for the animal, the owner and centered text. Each call reads the
 * current year from the application frame and uses it both to pick the bull's owner and to decide
 * yearling status. Selection colouring is applied first and the yearling colour last, so a
 * selected yearling keeps the selection background but shows blue text.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
	private Hashtable m_componentMap = new Hashtable();
	
	
	public Component getTableCellRendererComponent(JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {    
		
		if(value == null){
			return new JLabel("", JLabel.CENTER);
		}

		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		if(value == null){
			return new JPanel();
		}
		
		// Each non-null row value is cast to AnimalPerformanceData; the bull it holds drives the
		// ID cell, the owner cell and the yearling colouring.
		AnimalPerformanceData apd = (AnimalPerformanceData)value;
		BeefAnimal bull = apd.getAnimal();
		Owner owner;
		switch(column){
		case 1: // ID
			component = RanchManagerRendererFactory.getAnimalRenderer(bull);
			break;			
		case 0: // Owner
			// The owner is resolved for the same current year that the yearling check below uses.
			owner = bull.getOwnerForYear(currentYear);
			component = RanchManagerRendererFactory.getOwnerRenderer(owner);
			break;
		case 2:
			double total = apd.getTotalProfit();
			// Profit is shown with Java's default double text, e.g. 1250.5 becomes "1250.5" and
			// 1250 becomes "1250.0".
			component = RanchManagerRendererFactory.getCenterLabel(total + "");
			break;
		case 3:
			double avgPrice = apd.getAveragePricePerPound();
			String avgPriceLabel = avgPrice + "";
			if(apd.totalSaleWeightCount == 0){
				avgPriceLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = RanchManagerRendererFactory.getCenterLabel(avgPriceLabel);
			break;
		case 4:
			double avgSale = apd.getAverageSalePrice();
			String avgSaleLabel = avgSale + "";
			if(apd.totalSalesCount == 0){
				avgSaleLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = RanchManagerRendererFactory.getCenterLabel(avgSaleLabel);
			break;
		case 5:
			double avgWt = apd.getAverageSaleWeight();
			String avgWtLabel = avgWt + "";
			if(apd.totalSaleWeightCount == 0){
				avgWtLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = RanchManagerRendererFactory.getCenterLabel(avgWtLabel);
			break;	
		case 6:
			double ubWt = apd.getPercentUnassisted();
			String ubWtLabel = ubWt + "";
			// Percentage unassisted depends on having offspring, so zero offspring shows the N/A
			// text instead of the computed value.
			if(apd.totalOffspring == 0){
				ubWtLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = RanchManagerRendererFactory.getCenterLabel(ubWtLabel);
			break;
		case 7:
			String herdBreedingLabel = apd.getOffsrpingInHerd() + "/" + apd.getTotalOffspring();
			if(apd.totalOffspring == 0)
            {
				herdBreedingLabel = UIConstants.loadString("S_NA_LABEL");
			}
			component = RanchManagerRendererFactory.getCenterLabel(herdBreedingLabel);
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
				component.setOpaque(true);
				component.setBackground(Color.white);
			}		
			
			// yearlings are shown in blue
			if(bull.isYearlingForYear(currentYear))
            {
				// Set after the selection branch, so the blue also replaces a selected cell's
				// selection foreground.
				component.setForeground(new Color(56,56,196));				
			}
		}
			
		return component;
	}
}
