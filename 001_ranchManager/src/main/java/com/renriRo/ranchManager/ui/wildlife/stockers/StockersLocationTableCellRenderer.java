package com.renriRo.ranchManager.ui.wildlife.stockers;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is used for rendering tables.
 */
public class StockersLocationTableCellRenderer
	implements TableCellRenderer
{
    /**
	 * Construct a StockersLocationTableCellRenderer.
	 *
	 * @param stockersPage Stockers parent for this renderer.
	 */
	public StockersLocationTableCellRenderer(StockersLocationPage stockersPage)
	{
		// The page is kept so each render can ask it for the current owner.
		m_stockersPage = stockersPage;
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
	    // An empty cell returns a centred blank label. Because of this check the JPanel branch
	    // below can never be reached.
	    if (value == null) {
			return new JLabel("", JLabel.CENTER);
	    }
	
		// The year is read on every render, so owner and yearling colouring follow the year
		// selected when the cell is painted.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

		//
		// Setup the default component to render ownership information.
		//
		JComponent component = null;

		//
		// Exit early if no animal info.
		//
		if (value == null) {
		    return new JPanel();
		}

		// Get animal info
		StockersLocationTableModel.WildlifeAnimalTableHolder data = (StockersLocationTableModel.WildlifeAnimalTableHolder)value;
		WildlifeAnimal animal = data.value;
			
		Owner owner = m_stockersPage.getCurrentOwner();
		switch (column) 
		{
			case 0: 		   
						// Column 0 shows the animal's own owner for that year, not the page's
						// current owner.
						owner = animal.getOwnerForYear(currentYear);
						// Unlike the print renderer, the cells here come from the shared renderer
						// factory, so their appearance is defined there.
						component = RanchManagerRendererFactory.getOwnerRenderer(owner);
						break;

			case 1:	
					component = RanchManagerRendererFactory.getWildlifeAnimalRenderer(animal);
					break;					
		
			default:
						// Columns 2 to 8 read the holder's cached display text. Any index past 8
						// gives an empty string.
						String strValue = data.getValue(column);
						component = RanchManagerRendererFactory.getCenterLabel(strValue);
						break;
		}
				
		//
		// Set cell color based on selection.
		//
		if (component != null) {
			// The colours are set after the factory builds the component, so they override
			// whatever the factory set.
			if (isSelected) {
				// setOpaque(true) is needed for the background to be painted on components such as
				// JLabel, which are not opaque by default.
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else {
				component.setOpaque(true);
				// Unselected cells keep the factory's foreground. Only the background is reset to
				// white.
				component.setBackground(Color.white);
			}
			
			// Yearlings are shown in blue.
			if (animal.isYearlingForYear(currentYear)) {
				// This runs after the selection colours are set, so a yearling keeps blue text
				// even on a selected row.
				component.setForeground(new Color(56,56,196));
			}
			
		}

		return component;
	}
	
	
	protected StockersLocationPage m_stockersPage = null;
	
}
