/*
 * Renders each feed history table cell from a FeedApplicationEvent, choosing the text by column
 * index: date, feed type, quantity, units, cost per unit and cost. Every column gets the whole
 * event as its value, and the result is a centered label from RanchManagerRendererFactory.
 * Selected cells take the table's selection colors, and other cells get a white background. A null
 * value gives an empty label, and any failure returns null.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for the feed history table
 *
 */
public class FeedHistoryTableCellRenderer implements TableCellRenderer {

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value == null) {
			// The empty label skips the selection coloring below.
			return new JLabel("", SwingConstants.CENTER); //$NON-NLS-1$
		}
		
		try {
			JComponent component = null;
			
			switch (column) {
				case 0:					//	Date
					// The cast assumes the model returns the event itself for every column.
					FeedApplicationEvent event = (FeedApplicationEvent) value;
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(event.getEventDate()));
					break;
					
				case 1:					//	Feed Type
					event = (FeedApplicationEvent) value;
					component = RanchManagerRendererFactory.getCenterLabel(event.getFeedType());
					break;
					
				case 2:					//	Quantity
					event = (FeedApplicationEvent) value;
		        	// At most three fraction digits means a quantity of 12.34567 shows as 12.346,
		        	// with grouping and separators taken from the default locale.
		        	NumberFormat quantityFormat = DecimalFormat.getNumberInstance();
		        	quantityFormat.setMaximumFractionDigits(3);
					component = RanchManagerRendererFactory.getCenterLabel(quantityFormat.format(event.getQuantity()));
					break;

				case 3:					//	Units
					event = (FeedApplicationEvent) value;
					component = RanchManagerRendererFactory.getCenterLabel(event.getFeedUnits());
					break;

				case 4:					//	Cost Per Unit
					event = (FeedApplicationEvent) value;
					
					try {
			        	// The cost is stored as a string, so it is parsed and formatted as US
			        	// currency, e.g. "2.5" becomes "$2.50". A null or non-numeric string lands
			        	// in the catch and gives an empty label.
			        	NumberFormat costFormat = DecimalFormat.getCurrencyInstance(Locale.US);
			        	double cost = Double.parseDouble(event.getCostPerUnit());
						component = RanchManagerRendererFactory.getCenterLabel(costFormat.format(cost));
					} catch (Throwable exc) {
						component = RanchManagerRendererFactory.getCenterLabel(""); //$NON-NLS-1$
					}
					break;

				case 5:					//	Cost
					event = (FeedApplicationEvent) value;
					
					try {
			        	NumberFormat costFormat = DecimalFormat.getCurrencyInstance(Locale.US);
			        	// Total cost uses the same parse and format as the cost per unit, with the
			        	// same empty-label fallback.
			        	double cost = Double.parseDouble(event.getCost());
						component = RanchManagerRendererFactory.getCenterLabel(costFormat.format(cost));
					} catch (Throwable exc) {
						component = RanchManagerRendererFactory.getCenterLabel(""); //$NON-NLS-1$
					}
					break;
			}
			
			// The component is null for any column outside 0 to 5, and null is returned as is.
			if (component != null) {
				if (isSelected) {
					component.setOpaque(true);
					component.setBackground(table.getSelectionBackground());
					component.setForeground(table.getSelectionForeground());
				} else {
					// Setting opaque is needed so the white background is painted; the foreground
					// keeps whatever the factory set.
					component.setOpaque(true);
					component.setBackground(Color.white);
				}
			}
			
			return component;
			
		} catch (Throwable exc) {
			// Errors such as a failed cast are printed, and the method then returns null.
			exc.printStackTrace();
		}
		
		return null;
	}
	
	private Hashtable m_componentMap = new Hashtable();
}
