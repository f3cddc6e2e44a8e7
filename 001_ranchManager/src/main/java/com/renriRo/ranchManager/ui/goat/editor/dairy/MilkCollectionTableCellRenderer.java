/*
 * Renders each cell of a milk collection table from a MilkRecord, building a new centered label
 * chosen by column: date, start time, end time, milk weight, feed summary, sample weight and a
 * notes marker. Each label is made opaque and colored for the selection state, and columns outside
 * 0 to 6 return null.
 */
package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.MilkRecord;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MilkCollectionTableCellRenderer implements TableCellRenderer {

	/**
	 * Constructor. 
	 * 
	 */
	public MilkCollectionTableCellRenderer() {
		super();
	}

	/* @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value is cast without a check, so every column expects a MilkRecord.
		MilkRecord data = (MilkRecord) value;
		JComponent component = null;
		switch (column) {
			case 0:
				component = new JLabel(RanchCalculator.getDateString(data.getDate()), JLabel.CENTER);
				break;
			case 1:
				String timeString = "";
				// An hour of -1 marks an unset time, which is shown as an empty cell.
				if (data.getStartTime().getHour() != -1)
					timeString = RanchCalculator.getTimeString(data.getStartTime());
				component = new JLabel(timeString, JLabel.CENTER);
				break;
			case 2:
				timeString = "";
				if (data.getEndTime().getHour() != -1)
					timeString = RanchCalculator.getTimeString(data.getEndTime());
				component = new JLabel(timeString, JLabel.CENTER);
				break;
			case 3:
				component = new JLabel(data.getMilkWeight(), JLabel.CENTER);
				break;
			case 4:
				FeedApplicationEvent feed = data.getFeedEvent();
				// An empty feed type shows N/A in place of the feed summary.
				if (feed.getFeedType().equals("")) {
					component = new JLabel("N/A", JLabel.CENTER);
				}
				else {
					String quantity = "";
					// At most two fraction digits are kept, so a quantity of 12.3456 prints as
					// 12.35.
					NumberFormat numFormat = DecimalFormat.getNumberInstance();
					numFormat.setMaximumFractionDigits(2);
					quantity = numFormat.format(feed.getQuantity());

					component = new JLabel(feed.getFeedType() + " - " + quantity + " " + feed.getFeedUnits(), JLabel.CENTER);
				}
				break;
			case 5:
				component = new JLabel(data.getSampleWeight(), JLabel.CENTER);
				break;
			case 6:
				// Only the presence of notes is shown: "*" when they contain non-whitespace text,
				// otherwise a blank.
				String notes = "*";
				if (data.getNotes().trim().equals(""))
					notes = " ";
				component = new JLabel(notes, JLabel.CENTER);
				break;
		}
		
		if (component != null) {
			if (isSelected) {
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else {
				// Unselected cells are forced to white, and the label keeps its default
				// foreground.
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}

		return component;
	}

}
