/*
 * Reuses one label for every cell: the model column picks the text and alignment, and the table's
 * font and colors are set again on each call, so nothing from the previous cell carries over. A
 * value that is not a WhiteTailMeasurementData gives an empty, left-aligned cell.
 */
package com.renriRo.ranchManager.whiteTailModule.ui;

import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailMeasurementData;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws one cell of the measurement summary table from the WhiteTailMeasurementData of its row: the
 * measurement date, harvest method, velvet, grand total or net total score, by column (see
 * MeasurementTableModel).
 */
public class MeasurementTableCellRenderer implements TableCellRenderer
{
	public MeasurementTableCellRenderer()
	{
		m_label = new JLabel();
		// Without this the label is transparent and the background colors set below would not be
		// painted.
		m_label.setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		String text = "";
		int alignment = SwingConstants.LEFT;
		if (value instanceof WhiteTailMeasurementData)
		{
			WhiteTailMeasurementData data = (WhiteTailMeasurementData)value;
			// Using the model index keeps each field under its own heading after the user drags
			// columns into a new order.
			switch (table.convertColumnIndexToModel(column))
			{
				case MeasurementTableModel.COL_DATE:
					// A year of zero marks an unset date, which is shown blank.
					text = data.getMeasurementDate().getYear() == 0 ? "" : data.getMeasurementDate().toString();
					break;
				case MeasurementTableModel.COL_HARVEST_METHOD:
					text = data.getHarvestType();
					break;
				case MeasurementTableModel.COL_VELVET:
					text = data.isVelvet() ? "X" : "";
					alignment = SwingConstants.CENTER;
					break;
				case MeasurementTableModel.COL_GRAND_TOTAL:
					text = data.getGrandTotal();
					alignment = SwingConstants.RIGHT;
					break;
				case MeasurementTableModel.COL_NET_TOTAL_SCORE:
					text = data.getNetTotalScore();
					alignment = SwingConstants.RIGHT;
					break;
			}
		}
		m_label.setText(text);
		m_label.setHorizontalAlignment(alignment);
		m_label.setFont(table.getFont());
		if (isSelected)
		{
			m_label.setBackground(table.getSelectionBackground());
			m_label.setForeground(table.getSelectionForeground());
		}
		else
		{
			m_label.setBackground(table.getBackground());
			m_label.setForeground(table.getForeground());
		}
		// The same label comes back for every cell, so callers must not hold on to it.
		return m_label;
	}

	private JLabel m_label = null;
}
