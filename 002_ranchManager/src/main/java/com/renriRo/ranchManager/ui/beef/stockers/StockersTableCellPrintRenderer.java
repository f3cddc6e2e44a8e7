/*
 * Renders stocker table cells for printing as plain centred labels. Column 0 shows the animal's
 * owner for the application's current year, column 1 the animal's display name, and any other
 * column the holder's text for that column index. A new label is built on every call, and a null
 * value yields an empty label. Selected cells take the table's selection colours, while all others
 * are painted on white.
 */
package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class StockersTableCellPrintRenderer implements TableCellRenderer
{
	public StockersTableCellPrintRenderer (final StockersPage parent)
	{
		m_stockersPage = parent;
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
		
		Owner owner;

		// The year is read on every call, so cells follow whichever year the frame currently
		// shows.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;
		
		// Any non-null value must be a BeefAnimalTableHolder; another type throws
		// ClassCastException.
		StockersTableModel.BeefAnimalTableHolder data = (StockersTableModel.BeefAnimalTableHolder)value;
		BeefAnimal animal = data.value;
		owner = animal.getManagedOwnerForYear (currentYear);
		
		switch (column)
		{
		case 0: 
			// Column 0 uses the owner for the year rather than the managed owner; a null owner
			// prints as empty text.
			owner = animal.getOwnerForYear (currentYear);
			component = new JLabel (owner == null ? "" : owner.getDisplayName(), SwingConstants.CENTER);
			break;
			
		case 1: 
			component = new JLabel (animal.getDisplayName(), SwingConstants.CENTER);
			break;
			
		default:
			String strValue = data.getValue (column);
			component = new JLabel (strValue, SwingConstants.CENTER);
			break;
		}
		
		if (component != null)
		{
			 // JLabel is not opaque by default, so setOpaque(true) is needed for the background
			 // colour to be painted.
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
		}
		return component;
	}
	
	protected StockersPage m_stockersPage = null;
}
