/*
 * Renders one column of a LactationRecord row as a new centered JLabel for printing, and computes
 * age with the GoatAnimal given at construction. Totals above zero are formatted with the default
 * locale's number format to at most three fraction digits, and zero or less shows "-". Selected
 * cells take the table's selection colors, and the others get an opaque white background.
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

public class ProductionSummaryTableCellPrintRenderer implements
		TableCellRenderer {

	/**
	 * A null animal is allowed; the age column then shows "-".
	 */
	public ProductionSummaryTableCellPrintRenderer(GoatAnimal ent) {
		m_entity = ent;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The cell value must be the whole LactationRecord for every column, so the table model
		// has to return the row's record rather than a single field.
		LactationRecord data = (LactationRecord) value;
		JComponent ret = null;
		switch (column) {
		case 0: // Age
			if (m_entity != null) {
				ret = new JLabel(data.getAge(m_entity), SwingConstants.CENTER);
			} else {
				ret = new JLabel("-", SwingConstants.CENTER);
			}
			break;
		case 1: // Days in Milk
			ret = new JLabel("" + data.getDaysInMilk(), SwingConstants.CENTER);
			break;
		case 2: // Total Milk
			// Under a US locale, 1234.56789 prints as "1,234.568", and 0 prints "-".
			double total = data.getTotalMilk();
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

		// Columns outside 0 to 7 leave ret null, and that null is returned without any styling.
		if (ret != null) {
			if (isSelected) {
				ret.setOpaque(true);
				ret.setBackground(table.getSelectionBackground());
				ret.setForeground(table.getSelectionForeground());

			} else {
				// The label must be opaque for its background color to be painted. Unselected
				// cells keep the label's default foreground.
				ret.setOpaque(true);
				ret.setBackground(Color.white);
			}
		}
		return ret;
	}

	private GoatAnimal m_entity = null;

}
