package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/** A rendering class for a table cell which renders table cells in a
  * lactation.
  */
public class ProductionSummaryTableCellPrintRenderer
	implements TableCellRenderer
{
	// ---------------------------------------------------------------------------------------
	// Data
	private BeefAnimal m_entity = null;

	// ---------------------------------------------------------------------------------------
	// Constructor
	public ProductionSummaryTableCellPrintRenderer (BeefAnimal theEntity)
	{
		m_entity = theEntity;
	}

	/** Creates the default renderer for this cell.  This method should call in to whatever is needed to render
	  * a cell for all cases.
	  * @param table is the table we are rendering for.
	  * @param value contains the actual value we are rendering.
	  * @param isSelected is true if the cell is currently selected.
	  * @param hasFocus is true if the cell currently has focus.
	  * @param row is the row of the cell we are rendering.
	  * @param column is the column of the cell we are rendering
	  */
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The cell value must be the whole LactationRecord. The column index chooses which field
		// is shown.
		LactationRecord lactationRecord = (LactationRecord)value;
		JComponent render = null;
		switch (column)
		{
			case 0:
			{
				// Age
				if (m_entity != null)
				{
					render = new JLabel (lactationRecord.getAge(m_entity), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 1:
			{
				// Days milked
				render = new JLabel (lactationRecord.getDaysInMilk()+"", SwingConstants.CENTER);
				break;
			}
			case 2:
			{
				// Total milk
				double colValue = lactationRecord.getTotalMilk();
				// Zero or negative totals are shown as "-" instead of a number, so a lactation
				// with no data does not look like a measured zero.
				if (colValue > 0)
				{
					// A new locale number format is built for each cell and limited to three
					// decimals. For example, 1234.56789 displays as 1,234.568 in an English
					// locale.
					NumberFormat format = DecimalFormat.getNumberInstance();
					format.setMaximumFractionDigits(3);
					render = new JLabel (format.format(colValue), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 3:
			{
				// Butter fat percentage
				double colValue = lactationRecord.getTotalButterFatPercent();
				if (colValue > 0)
				{
					NumberFormat format = DecimalFormat.getNumberInstance();
					format.setMaximumFractionDigits(3);
					render = new JLabel (format.format(colValue), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 4:
			{
				// Butter fat weight
				double colValue = lactationRecord.getTotalButterFat();
				if (colValue > 0)
				{
					NumberFormat format = DecimalFormat.getNumberInstance();
					format.setMaximumFractionDigits(3);
					render = new JLabel (format.format(colValue), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 5:
			{
				// Protein percentage
				double colValue = lactationRecord.getTotalProteinPercent();
				if (colValue > 0)
				{
					NumberFormat format = DecimalFormat.getNumberInstance();
					format.setMaximumFractionDigits(3);
					render = new JLabel (format.format(colValue), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 6:
			{
				// Protein weight
				double colValue = lactationRecord.getTotalProtein();
				if (colValue > 0)
				{
					NumberFormat format = DecimalFormat.getNumberInstance();
					format.setMaximumFractionDigits(3);
					render = new JLabel (format.format(colValue), SwingConstants.CENTER);
				}
				else
				{
					render = new JLabel ("-", SwingConstants.CENTER);
				}
				break;
			}
			case 7:
			{
				// DCR
				String colValue = lactationRecord.getDCR();
				// The DCR string is shown exactly as stored.
				render = new JLabel (colValue, SwingConstants.CENTER);
				break;
			}
		}
		// A column index above 7 leaves render null, and that null is returned to the caller.
		if (render != null)
		{
			if (isSelected)
			{
				render.setOpaque (true);
				render.setBackground (table.getSelectionBackground());
				render.setForeground (table.getSelectionForeground());
			}
			else
			{
				render.setOpaque (true);
				// Unselected cells get a white background and keep the label's default foreground.
				// Only selected cells take both colours from the table.
				render.setBackground (Color.white);
			}
		}
		return render;
    }
}
