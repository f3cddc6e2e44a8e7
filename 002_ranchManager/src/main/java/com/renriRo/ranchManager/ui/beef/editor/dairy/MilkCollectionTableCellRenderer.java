/*
 * Renders one cell of a milk collection table whose cells each hold a whole MilkRecord. The column
 * index picks which part to show: date, start time, end time, milk weight, feed summary, sample
 * weight or a notes marker. Each call builds a new centered, opaque JLabel. Selected rows use the
 * table's selection colors; other rows get a white background.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.MilkRecord;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class MilkCollectionTableCellRenderer implements TableCellRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		MilkRecord data = (MilkRecord)value;
		JComponent comp = null;
		
		// switch on the column
		// determine the value to display and the renderer to use
		switch(column) {
			case 0:
				comp = new JLabel(RanchCalculator.getDateString(data.getDate()), SwingConstants.CENTER);
				break;
			case 1:
				String timeString = "";
				// An hour of -1 leaves the cell blank instead of formatting the time.
				if (data.getStartTime().getHour() != -1) {
					timeString = RanchCalculator.getTimeString(data.getStartTime());
				}
				comp = new JLabel(timeString, SwingConstants.CENTER);
				break;
			case 2:
				timeString = "";
				if (data.getEndTime().getHour() != -1) {
					timeString = RanchCalculator.getTimeString(data.getEndTime());
				}
				comp = new JLabel(timeString, SwingConstants.CENTER);
				break;
			case 3:
				comp = new JLabel(data.getMilkWeight(), SwingConstants.CENTER);
				break;
			case 4:
				FeedApplicationEvent feed = data.getFeedEvent();
				// An empty feed type shows "N/A". Otherwise the cell reads "type - quantity
				// units", with the quantity limited to two fraction digits in the default locale,
				// so 3.14159 shows as 3.14.
				if (feed.getFeedType().equals("")) {
					comp = new JLabel("N/A", SwingConstants.CENTER);
				} else {
					String quantity = "";
					NumberFormat numFormat = DecimalFormat.getNumberInstance();
					numFormat.setMaximumFractionDigits(2);
					quantity = numFormat.format(feed.getQuantity());
					comp = new JLabel(feed.getFeedType() + " - " + quantity + " " + feed.getFeedUnits(), SwingConstants.CENTER);
				}
				break;
			case 5:
				comp = new JLabel(data.getSampleWeight(), SwingConstants.CENTER);
				break;
			case 6:
				// Only a marker is shown: "*" when the notes have any non-blank text, and a space
				// otherwise.
				String notes = "*";
				if ( data.getNotes().trim().equals("") ) {
					notes = " ";
				}
				comp = new JLabel(notes, SwingConstants.CENTER);
				break;
		}
		
		// A column outside 0 to 6 leaves comp null, and null is returned.
		if (comp != null) {
			// highlight the selected row
			if (isSelected) {
				comp.setOpaque(true);
				comp.setBackground(table.getSelectionBackground() );
				comp.setForeground(table.getSelectionForeground() );
			} else {
				// Unselected cells change only the background, so the label keeps its default
				// foreground.
				comp.setOpaque(true);
				comp.setBackground(Color.white);
			}
		}
		
		return comp;
	}
}
