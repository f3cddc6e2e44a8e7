/*
 * Builds the on-screen component for one cell of the performance table, using the same column
 * split as the print renderer: the owner for the application's current year in column 0, the
 * animal in column 1, and the holder's text elsewhere. Selected cells take the table's selection
 * colors and all others a white background.
 */
package com.renriRo.ranchManager.ui.equine.calfCrop;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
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

/**
 * Screen renderer for the performance table, installed for EquineAnimalPerformanceTableHolder cells.
 * Components come from RanchManagerRendererFactory.
 */
public class CalfCropPerformanceTableCellRenderer
	implements TableCellRenderer	
{
	public Component getTableCellRendererComponent
		(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null value returns here, before the current year is read.
		if (value == null)
			return new JLabel("", JLabel.CENTER);
			
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		JComponent component = null;

		if (value == null)
			return new JPanel();

		CalfCropPerformanceTableModel.EquineAnimalPerformanceTableHolder data = 
			(CalfCropPerformanceTableModel.EquineAnimalPerformanceTableHolder) value;

		EquineAnimal animal = data.value;
		
			
		switch (column)
		{
			case 0:
				// owner
				Owner owner = animal.getOwnerForYear(currentYear);			
				// A null owner, when the animal has none for the year, is passed to the factory
				// unchanged.
				component = RanchManagerRendererFactory.getOwnerRenderer( owner);
				break;
				
			case 1:
				// id
				component = RanchManagerRendererFactory.getEquineAnimalRenderer( animal);
				break;

			default:
				// generic labels
				String strValue = data.getValue(column);
				// Text comes from the holder's per-row cache, so it reflects the animal as of the
				// first call until the model rebuilds its holders.
				component = RanchManagerRendererFactory.getCenterLabel(strValue);
				break;
		}
		
		// If the factory returns null, coloring is skipped and null is returned.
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
	
	protected String[] values = new String[8];
	
	
	private Hashtable m_componentMap = new Hashtable();
	

}
