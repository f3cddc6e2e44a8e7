/*
 * Screen renderer for the per-record feed history table. It casts each cell value to a FeedSummary
 * and, by column index 0 to 5, shows its date string, feed type, quantity, units, cost or location
 * in a centered factory label. Selected cells use the table's selection colors and the others are
 * opaque white. Each call builds new formatters and labels.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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
import javax.swing.table.TableCellRenderer;

public class FeedHistoryTableCellRenderer implements TableCellRenderer {
	public FeedHistoryTableCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {

		// A null value becomes an empty centered JLabel before any cast is attempted.
		if (value == null) {
			return new JLabel("", JLabel.CENTER);
		}
		
		try {
			JComponent comp = null;
			FeedSummary record;
			switch (column) {
				case 0:
					record = (FeedSummary) value;
					// Uses getDateString, where the summary renderers call getMonthDateString.
					comp = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(record.getDate()));
					break;
				case 1:
					record = (FeedSummary) value;
					comp = RanchManagerRendererFactory.getCenterLabel(record.getFeedType());
					break;
				case 2:
					record = (FeedSummary) value;
					// At most three fraction digits are kept, so 0.12345 shows as 0.123.
					NumberFormat qualityFormat = DecimalFormat.getNumberInstance();
					qualityFormat.setMaximumFractionDigits(3);
					comp = RanchManagerRendererFactory.getCenterLabel(qualityFormat.format(record.getQuantity()));
					break;
				case 3:
					record = (FeedSummary) value;
					comp = RanchManagerRendererFactory.getCenterLabel(record.getUnits());
					break;
				case 4:
					record = (FeedSummary) value;
					try {
						// The format is fixed US currency, so 4 shows as $4.00; a formatting
						// failure leaves a blank label.
						NumberFormat costFormat = DecimalFormat.getCurrencyInstance(Locale.US);
						comp = RanchManagerRendererFactory.getCenterLabel(costFormat.format(record.getCost()));
					} catch (Throwable fe) {
						comp = RanchManagerRendererFactory.getCenterLabel("");
					}
					break;
				case 5:
					record = (FeedSummary) value;
					// A null location falls back to the localized not-available label.
					if (record.getLocation() != null) {
						comp = RanchManagerRendererFactory.getCenterLabel(record.getLocation());
					} else {
						comp = RanchManagerRendererFactory.getCenterLabel(UIConstants.loadString("S_NA_LABEL"));
					}
					break;
				default:
					comp = null;
			}
	
			if (comp != null) {
				if (isSelected) {
					comp.setOpaque(true);
					comp.setBackground(table.getSelectionBackground());
					comp.setForeground(table.getSelectionForeground());
				} else {
					comp.setOpaque(true);
					comp.setBackground(Color.white);
				}
			}
			return comp;
	 	} catch (Throwable thr) {
	 		// Wrong value types and other failures are printed and yield a null component.
	 		thr.printStackTrace();
	 		return null;
	 	}
	}

	private Hashtable m_componentMap = new Hashtable();
}
