/*
 * Renders cells of the on-screen herd sire performance table from the row's AnimalPerformanceData,
 * with the column index choosing which figure to show. Owner and animal cells come from
 * RanchManagerRendererFactory's owner and sheep animal renderers, and every other figure is a
 * centered label from the same factory. Figures whose backing count is zero show the localized
 * not-available label. After the selection colors are applied, yearlings and animals born in the
 * current year get a blue foreground.
 */
package com.renriRo.ranchManager.ui.sheep.herdSire;

import com.renriRo.ranchManager.data.sheep.AnimalPerformanceData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class HerdSirePerformanceTableCellRenderer implements TableCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(value == null)
			return new JLabel("", SwingConstants.CENTER);
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		// Stays null for a column outside 0 to 7, and that null is returned.
		JComponent component = null;

    	// Create the component for the column
		AnimalPerformanceData data = (AnimalPerformanceData)value;
		SheepAnimal animal = data.getAnimal();
    	switch(column)
    	{
			case 0:
				// The owner may be null for the year; it is passed to the factory as is.
				Owner ownerHolder = animal.getOwnerForYear(year);
				component = RanchManagerRendererFactory.getOwnerRenderer(ownerHolder);
				break;
			case 1:
				component = RanchManagerRendererFactory.getSheepAnimalRenderer(animal);
				break;
			case 2:
				// strValue is declared in this case and reused by the later cases, which share the
				// switch block's scope.
				String strValue = data.getTotalProfit()+"";
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
			case 3:
				strValue = data.getAveragePricePerPound()+"";
				// A zero sale weight count shows not-available here, the same test column 5 uses,
				// not the sales count.
				if(data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
			case 4:
				strValue = data.getAverageSalePrice()+"";
				if(data.totalSalesCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
			case 5:
				strValue = data.getAverageSaleWeight()+"";
				if(data.totalSaleWeightCount == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
			case 6:
				strValue = data.getPercentUnassisted()+"";
				if(data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
			case 7:
				strValue = data.getOffsrpingInHerd()+"/"+data.getTotalOffspring();
				if(data.totalOffspring == 0)
					strValue = UIConstants.loadString("S_NA_LABEL");
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
    	}
		// Now initialize the component with any additional data
		if(component != null)
		{
			if (isSelected)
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

			// These blue overrides run after the selection colors, so a selected yearling or
			// current-year animal keeps blue text instead of the selection foreground.
			if(animal.isYearlingForYear(year))
				component.setForeground(new Color(56,56,196));

			if(animal.isBornInYear(year))
				component.setForeground(new Color(56,56,196));
		}

		return component;
	}

	private Hashtable m_componentMap = new Hashtable();
}
