/*
 * Renders the on-screen stockers table cells with components from RanchManagerRendererFactory,
 * chosen by column: the current year's owner in column 0, the animal in column 1, and a centered
 * label of the holder's formatted text in the others. The cell value must be the row's
 * CamelidAnimalTableHolder, or the cast throws. After the selection or white background is
 * applied, animals that are yearlings in the current year get a blue foreground.
 */
package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class StockersTableCellRenderer implements TableCellRenderer
{
	public StockersTableCellRenderer (final StockersPage stockersPage)
	{
		m_stockersPage = stockersPage;
	}
	
	public Component getTableCellRendererComponent (final JTable table,
													final Object value,
													final boolean isSelected,
													final boolean hasFocus,
													final int    row,
													final int    column)
	{	
		if (value == null)
		{
			return new JLabel ("", SwingConstants.CENTER);
		}
		
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;

		if (value == null)
		{
			return new JPanel ();			
		}
		
		StockersTableModel.CamelidAnimalTableHolder data = (StockersTableModel.CamelidAnimalTableHolder)value;
		CamelidAnimal animal = data.value;
		Owner owner = animal.getManagedOwnerForYear (currentYear);
		
		switch (column)
		{
		case 0: 
			owner = animal.getOwnerForYear (currentYear);
			component = RanchManagerRendererFactory.getOwnerRenderer (owner);
			break;
			
		case 1: 
			component = RanchManagerRendererFactory.getCamelidAnimalRenderer (animal);
			break;
			
		default:
			String strValue = data.getValue (column);
			component = RanchManagerRendererFactory.getCenterLabel (strValue);
			break;
		}
		
		// Styling is skipped if the factory returned null, and that null is returned as is.
		if (component != null)
		{
			 if (isSelected)
			 {
				 component.setOpaque (true);
				 component.setBackground (table.getSelectionBackground ());
				 component.setForeground (table.getSelectionForeground ());
			 }
			 else
			 {
				 component.setOpaque (true);
				 component.setBackground (Color.white);
			 }
			 // This check comes after the selection colors, so a yearling's text stays blue (RGB
			 // 56, 56, 196) even on a selected row.
			 if (animal.isYearlingForYear (currentYear))
			 {
				 component.setForeground (new Color (56, 56, 196));
			 }
		}
		return component;
	}
	
	protected StockersPage m_stockersPage = null;
}
