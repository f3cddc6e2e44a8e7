/*
 * Renders one column of a LactationRecord row as a new centered JLabel for the on-screen table,
 * and reads the animal used for age from the table's ProductionSummaryTableModel. Totals above
 * zero are shown with the default locale's number format to at most three fraction digits, and
 * zero or less shows "-". Selected cells use the table's selection colors, and the others are
 * opaque white.
 */
package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.LactationRecord;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ProductionSummaryTableCellRenderer implements TableCellRenderer {

	/**
	 * Returns a centered label showing the given column of the lactation record.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The table's model must be a ProductionSummaryTableModel, or this cast throws
		// ClassCastException. The animal is read again on every call.
		GoatAnimal animal = ((ProductionSummaryTableModel) table.getModel())
				.getEntity();
		// The model has to return the whole record as the value of every column.
		LactationRecord data = (LactationRecord) value;
		JComponent ret = null;
		switch (column) {
		case 0: // Age
			if (animal != null) {
				// With no animal the age cannot be computed, so "-" is shown instead.
				ret = new JLabel(data.getAge(animal), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 1: // Days in Milk
			ret = new JLabel("" + data.getDaysInMilk(), SwingConstants.CENTER);
			break;
		case 2: // Total Milk
			double total = data.getTotalMilk();
			// Under a US locale, 0.123456 prints as "0.123" and 2500 prints as "2,500".
			if (total > 0) {
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(3);
				ret = new JLabel(format.format(total), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 3: // Total Fat %
			total = data.getTotalButterFatPercent();
			if (total > 0) {
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(3);
				ret = new JLabel(format.format(total), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 4: // Total Fat
			total = data.getTotalButterFat();
			if (total > 0) {
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(3);
				ret = new JLabel(format.format(total), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 5: // Total Protein %
			total = data.getTotalProteinPercent();
			if (total > 0) {
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(3);
				ret = new JLabel(format.format(total), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 6: // Total Protein
			total = data.getTotalProtein();
			if (total > 0) {
				NumberFormat format = NumberFormat.getNumberInstance();
				format.setMaximumFractionDigits(3);
				ret = new JLabel(format.format(total), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}

			break;
		case 7: // DCR
			ret = new JLabel(data.getDCR(), SwingConstants.CENTER);
			break;
		}

		// Any column outside 0 to 7 returns null without any styling.
		if (ret != null) {
			if (isSelected) {
				ret.setOpaque(true);
				ret.setBackground(table.getSelectionBackground());
				ret.setForeground(table.getSelectionForeground());

			} else {
				// The label must be opaque for the white background to be painted. The foreground
				// is left at the label's default.
				ret.setOpaque(true);
				ret.setBackground(Color.white);
			}
		}
		return ret;
	}
}
