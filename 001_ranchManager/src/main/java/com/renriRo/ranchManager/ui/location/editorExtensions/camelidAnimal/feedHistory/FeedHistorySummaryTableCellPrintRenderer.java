/*
 * Renders one FeedSummaryRollup cell as a centered JLabel for printing. The column index 0 to 5
 * picks what is shown: month date, feed type, quantity, units, cost or location. Each call builds
 * a new label and new formatters. Unselected cells get an opaque white background, while selected
 * cells are only made opaque and keep the label's default colors.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.camelidAnimal.feedHistory;

import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class FeedHistorySummaryTableCellPrintRenderer implements TableCellRenderer {
	public FeedHistorySummaryTableCellPrintRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {

		// A null cell value yields an empty centered label before any cast is tried.
		if (value == null) {
			return new JLabel("", JLabel.CENTER);
		}
		
		try {
			JComponent comp = null;
			FeedSummaryRollup record;
			switch (column) {
				case 0:
					record = (FeedSummaryRollup) value;
					comp = new JLabel(RanchCalculator.getMonthDateString(record.getDate()), JLabel.CENTER);
					break;
				case 1:
					record = (FeedSummaryRollup) value;
					comp = new JLabel(record.getFeedType(), JLabel.CENTER);
					break;
				case 2:
					record = (FeedSummaryRollup) value;
					// Quantity keeps at most three fraction digits in the default locale, so
					// 2.34567 prints as 2.346.
					NumberFormat qualityFormat = DecimalFormat.getNumberInstance();
					qualityFormat.setMaximumFractionDigits(3);
					comp = new JLabel(qualityFormat.format(record.getQuantity()), JLabel.CENTER);
					break;
				case 3:
					record = (FeedSummaryRollup) value;
					comp = new JLabel(record.getUnits(), JLabel.CENTER);
					break;
				case 4:
					record = (FeedSummaryRollup) value;
					try {
						// Cost is always shown as US currency, so 12.5 becomes $12.50; any failure
						// while formatting falls back to a blank label.
						NumberFormat costFormat = DecimalFormat.getCurrencyInstance(Locale.US);
						comp = new JLabel(costFormat.format(record.getCost()), JLabel.CENTER);
					} catch (Throwable fe) {
						comp = new JLabel("");
					}
					break;
				case 5:
					record = (FeedSummaryRollup) value;
					// A missing location prints the localized not-available label.
					if (record.getLocation() != null) {
						comp = new JLabel(record.getLocation(), JLabel.CENTER);
					} else {
						comp = new JLabel(UIConstants.loadString("S_NA_LABEL"), JLabel.CENTER);
					}
					break;
				// Columns past 5 produce no component, so null is returned for them.
				default:
					comp = null;
			}
	
			if (comp != null) {
				if (isSelected) {
					comp.setOpaque(true);
				} else {
					comp.setOpaque(true);
					comp.setBackground(Color.white);
				}
			}
			return comp;
	 	} catch (Throwable thr) {
	 		thr.printStackTrace();
	 		return null;
	 	}
	}

	private Hashtable m_componentMap = new Hashtable();
}
