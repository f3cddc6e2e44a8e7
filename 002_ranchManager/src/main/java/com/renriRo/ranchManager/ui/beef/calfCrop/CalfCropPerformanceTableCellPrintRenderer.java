/*
 * Builds a fresh Swing component for each cell of the calf crop performance table when it is
 * printed, reading the BeefAnimalPerformanceTableHolder that the table model supplies as the cell
 * value. Column 0 shows the animal's owner for the application's current year, column 1 a
 * BeefAnimalTableCell for the animal, and any other column a centered label of the holder's text
 * for that column. The component is then made opaque, taking the table's selection colors when
 * selected and a white background otherwise.
 */
package com.renriRo.ranchManager.ui.beef.calfCrop;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CalfCropPerformanceTableCellPrintRenderer
	implements TableCellRenderer	
{
	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null cell value returns an empty centered label before the holder cast, so the holder
		// is only read for real rows.
		if (value == null)
			return new JLabel("", JLabel.CENTER);
			
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;

		CalfCropPerformanceTableModel.BeefAnimalPerformanceTableHolder data = 
			(CalfCropPerformanceTableModel.BeefAnimalPerformanceTableHolder) value;

		BeefAnimal animal = data.value;
		
		switch (column)
		{
			// Prints the owner for the current year, as shown in the on-screen table.
			case 0:
				// owner
				Owner owner = animal.getOwnerForYear(currentYear);
				// An animal with no owner for the year prints an empty label instead of calling
				// getDisplayName on null.
				component = new JLabel( (owner == null ? "" : owner.getDisplayName()), JLabel.CENTER);
				break;
				
			case 1:
				// id
				// for printing, don't put in date of birth
				component = new BeefAnimalTableCell(animal);
				break;

			default:
				// generic labels
				String strValue = data.getValue(column);
				component = new JLabel(strValue, JLabel.CENTER);
				break;
		}
		
		if (component != null)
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
		}
		
		return component;
	
	}
	
	
	private Hashtable m_componentMap = new Hashtable();
	

}
