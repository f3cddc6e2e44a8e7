package com.renriRo.ranchManager.ui.beef.stockers;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used for rendering tables.
 */
public class StockersLocationTableCellPrintRenderer
	implements TableCellRenderer
{
    /**
	 * Construct a StockersLocationTableCellPrintRenderer.
	 *
	 * @param parent Stockers parent for this renderer.
	 */
	public StockersLocationTableCellPrintRenderer(StockersLocationPage parent)
	{
		m_stockersPage = parent;
	}
	
	 /**
	 * Render a stockers animal table cell.
	 *
	 * @return a cell renderer.
	 * @param table The JTable.
	 * @param value Object value for the cell.
	 * @param isSelected True if the cell is selected.
	 * @param hasFocus True if the cell has focus.
	 * @param row Cell row.
	 * @param column Cell column.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
	    // Empty cells render as a blank centred label, so the cast further down only ever sees a
	    // BeefAnimalTableHolder.
	    if (value == null) {
			return new JLabel("", JLabel.CENTER);
	    }
	
		// Used to resolve which owner applies in column 0.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		//
		// Setup the default component to render ownership information.
		//
		JComponent component = null;

		// Get animal info
		StockersLocationTableModel.BeefAnimalTableHolder data = (StockersLocationTableModel.BeefAnimalTableHolder)value;
		BeefAnimal animal = data.value;
			
		// This value is always replaced in column 0 and never read in any other column.
		Owner owner = m_stockersPage.getCurrentOwner();
		// Column 0 shows the owner for the application's current year and column 1 shows the
		// animal. Every other column takes its text from the holder by its column index.
		switch (column) 
		{
			case 0: 		   
						// If the animal has no owner for that year, the cell is left
						// blank.
						owner = animal.getOwnerForYear(currentYear);
						component = new JLabel(owner == null ? "" : owner.getDisplayName(), JLabel.CENTER);
						break;

			case 1:	
					component = new JLabel(animal.getDisplayName(), JLabel.CENTER);
					break;					
		
			default:
						String strValue = data.getValue(column);
						component = new JLabel(strValue, JLabel.CENTER);
						break;
		}
				
		//
		// Set cell color based on selection.
		//
		if (component != null) {
			if (isSelected) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else {
				// Opaque with a white background so printed cells do not take on the table's
				// background colour.
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}


		return component;
	}
	
	
	protected StockersLocationPage m_stockersPage = null;
	
}
