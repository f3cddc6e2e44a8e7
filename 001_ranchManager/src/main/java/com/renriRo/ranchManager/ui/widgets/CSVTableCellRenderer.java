package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of the preview of a CSV file (CSVTableModel): the first column, the row numbers, is
 * drawn centred on the header colour, the data cells as plain left-aligned text.
 */
public class CSVTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		String text = (value == null) ? "" : value.toString().trim();
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		label.setToolTipText(text.length() == 0 ? null : text);
		// This uses the model index, so the row-number column keeps its look after the user moves
		// columns.
		if (table.convertColumnIndexToModel(column) == 0)
		{
			label.setHorizontalAlignment(JLabel.CENTER);
			// Selected cells keep the selection colours set by the superclass.
			if (!isSelected)
			{
				label.setBackground(C_ROW_NUMBER);
				label.setForeground(Color.black);
			}
		}
		else
		{
			label.setHorizontalAlignment(JLabel.LEFT);
			if (!isSelected)
			{
				// The label is reused for every cell, so data cells must reset the colours a
				// row-number cell left behind.
				label.setBackground(table.getBackground());
				label.setForeground(table.getForeground());
			}
		}
		return label;
	}

	private static final Color C_ROW_NUMBER = new Color(0xe2decd);
}
