/*
 * Renders one cell of the herd sire performance table for printing, building a new plain Swing
 * component on every call. Each row value is an AnimalPerformanceData. The column index picks
 * which figure to show, and averages and offspring figures show the localized not-available label
 * when their underlying count is zero. Selected cells take the table's selection colors, and other
 * cells are painted opaque white.
 */
package com.renriRo.ranchManager.ui.camelid.herdSire;

import com.renriRo.ranchManager.data.camelid.AnimalPerformanceData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalTableCell;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer for printing the herd sire performance table.  
 */
public class HerdSirePerformanceTableCellPrintRenderer
	 implements TableCellRenderer
{
	/* 
	 * Public Methods
	 */
	/**
	 * Builds the cell component for the given performance column; values
	 *   without underlying data are shown as not available.
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object  value,
		boolean isSelected,
		boolean hasFocus,
		int     row,
		int     column)
	{
		if (value == null)
		{
			return (new JLabel("", JLabel.CENTER));
		}
		// Owner and other year-based values use the year selected in the application frame.
		int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		AnimalPerformanceData data = (AnimalPerformanceData)value;
		CamelidAnimal animal = data.getAnimal();

		switch (column)
		{
			case 0	:
				// A sire with no owner for the year gets an empty label.
				Owner owner = animal.getOwnerForYear(year);
				component = new JLabel((owner == null) ? "" : owner.getDisplayName(), 
					JLabel.CENTER);
				break;
			case 1	:
				component = new CamelidAnimalTableCell(animal);
				break;
			case 2	:
				// The value is turned into text by string concatenation, so it shows exactly as
				// Java prints the number.
				String profitValue = data.getTotalProfit() + "";
				component = new JLabel(profitValue, JLabel.CENTER);
				break;
			case 3	:
				String strValue = data.getAveragePricePerPound() + "";
				// Price per pound is gated on the sale weight count, as column 5 is. Column 4 uses
				// the sales count.
				if (data.totalSaleWeightCount == 0)
				{
					strValue = UIConstants.loadString("S_NA_LABEL");
				}
				component = new JLabel(strValue, JLabel.CENTER);
				break;
			case 4	:
				String priceValue = data.getAverageSalePrice() + "";
				if (data.totalSalesCount == 0)
				{
					priceValue = UIConstants.loadString("S_NA_LABEL");
				}
				component = new JLabel(priceValue, JLabel.CENTER);
				break;
			case 5	:
				String weightValue = data.getAverageSaleWeight() + "";
				if (data.totalSaleWeightCount == 0)
				{
					weightValue = UIConstants.loadString("S_NA_LABEL");
				}
				component = new JLabel(weightValue, JLabel.CENTER);
				break;
			case 6	:
				String unassistedValue = data.getPercentUnassisted() + "";
				if (data.totalOffspring == 0)
				{
					unassistedValue = UIConstants.loadString("S_NA_LABEL");
				}
				component = new JLabel(unassistedValue, JLabel.CENTER);
				break;
			case 7	:
				// Shown as "in herd/total", for example 3 of 5 offspring gives "3/5".
				String offspringValue = data.getOffsrpingInHerd() + "/" +
					data.getTotalOffspring();
				if (data.totalOffspring == 0)
				{
					offspringValue = UIConstants.loadString("S_NA_LABEL");
				}
				component = new JLabel(offspringValue, JLabel.CENTER);
				break;
		}

		// A column outside 0 to 7 leaves component null, and null is returned.
		if (component != null)
		{
			if (isSelected)
			{
				// Opaque is needed for the background color to be painted at all.
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}

		return (component);
	}

	/* 
	 * Private Members
	 */
	private Hashtable  m_componentMap = new Hashtable();
}
