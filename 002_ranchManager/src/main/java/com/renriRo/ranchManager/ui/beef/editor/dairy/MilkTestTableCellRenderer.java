/*
 * Renders each cell of a milk-test table from the MilkTestRecord passed as the cell value,
 * choosing the field by column index 0 to 7. A new centered JLabel is built on every call;
 * selected cells take the table's selection colours and other cells get a white background.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class MilkTestTableCellRenderer implements TableCellRenderer
{
	public MilkTestTableCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table,
										Object value, boolean isSelected,
										boolean hasFocus, int row, int column)
	{
		// The value must be a MilkTestRecord; any other type throws ClassCastException.
		MilkTestRecord data = (MilkTestRecord)value;
		JComponent component = null;
		switch(column)
		{
		case 0: // Date
		component = new JLabel(RanchCalculator.getDateString(data.getDate()), JLabel.CENTER);
			break;

		case 1: // Protein
		component = new JLabel(data.getProtienPercent(), JLabel.CENTER);
			break;

		case 2: // Butterfat
		component = new JLabel(data.getButterFatPercent(), JLabel.CENTER);
			break;

		case 3: // SCC
		component = new JLabel(data.getSCC(), JLabel.CENTER);
			break;

		case 4: // MLM
		component = new JLabel(data.getMLM(), JLabel.CENTER);
			break;

		case 5: // LNSC
		component = new JLabel(data.getLNSC(), JLabel.CENTER);
			break;

		case 6: // Frequency
		// The frequency is appended to an empty string to turn it into label text.
		component = new JLabel(data.getFrequency()+"", JLabel.CENTER);
			break;

		case 7: // Notes
			// The notes column shows "*" when the notes are non-blank and a space otherwise.
			String indicator = "*";
			if(data.getNotes().trim().equals(""))
				indicator = " ";
		component = new JLabel(indicator, JLabel.CENTER);
			break;
		}

		// A column beyond 7 leaves the component null, and null is returned.
		if(component != null)
		{
			if(isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				// Unselected cells keep the label's default foreground colour.
				component.setBackground(Color.white);
			}
		}
		return component;
	}
}
