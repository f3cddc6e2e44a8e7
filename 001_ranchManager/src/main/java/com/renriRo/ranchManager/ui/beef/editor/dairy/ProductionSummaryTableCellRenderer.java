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
public class ProductionSummaryTableCellRenderer
	implements TableCellRenderer
{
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
		// The table's model must be a ProductionSummaryTableModel or this cast fails. The animal
		// is read from the model on every call rather than stored.
		ProductionSummaryTableModel model = (ProductionSummaryTableModel)table.getModel();
		BeefAnimal entity = model.getEntity();
		LactationRecord lactationRecord = (LactationRecord)value;
		JComponent render = null;
		switch (column)
		{
			case 0:
			{
				// Age
				if (entity != null)
				{
					render = new JLabel (lactationRecord.getAge(entity), SwingConstants.CENTER);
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
				// Zero or negative totals are shown as "-".
				if (colValue > 0)
				{
					// A locale number format limited to three decimals is built for each cell. For
					// example, 0.12345 displays as 0.123.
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
		// Columns beyond 7 return a null component.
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
				// Opaque is set so that the white background actually paints over the table.
				render.setOpaque (true);
				render.setBackground (Color.white);
			}
		}
		return render;
    }
}
