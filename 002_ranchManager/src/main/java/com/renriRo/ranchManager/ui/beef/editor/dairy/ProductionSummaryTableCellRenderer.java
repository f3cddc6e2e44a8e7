/*
 * Draws the on-screen cells of the lactation summary table, with the same eight columns and
 * formatting as the print renderer. The difference is that the animal is read from the table's
 * model on every call. Each call builds a new centred label from the lactation record in the cell.
 * It paints the label in the table's selection colours or in white.
 */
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

/**
 * Keeps no state of its own, so the model must be a ProductionSummaryTableModel or the cast above
 * fails.
 */
public class ProductionSummaryTableCellRenderer implements TableCellRenderer
{

	// get the renderer component
	public Component getTableCellRendererComponent(JTable table, Object value,
	                                              boolean isSelected, boolean hasFocus,
	                                              int row, int column)
	{
        // get the entity from the table model
        BeefAnimal animal = ((ProductionSummaryTableModel)table.getModel()).getEntity();
        // The cell value must be a lactation record, since any other type fails this cast.
        LactationRecord data = (LactationRecord)value;
		JComponent component = null;
		switch (column)
		{
            case 0: // age
            {
				// A model that returns no animal gives a dash, because age is worked out against
				// the animal.
				if (animal != null)
				{
					component  = new JLabel(data.getAge(animal), SwingConstants.CENTER);
				}
				else
					component  = new JLabel("-", SwingConstants.CENTER);
            }
            break;
            case 1:   // days in milk
            {
				// Appending an empty string turns the day count into label text.
				component =  new JLabel(data.getDaysInMilk() + "", SwingConstants.CENTER);
            }
            break;
            case 2:  // total milk
            {                           
                double colValue =  data.getTotalMilk();
                // Totals of zero or less show a dash, so digits appear only for a positive value.
                if (colValue > 0)
                {
                    // The default-locale formatter keeps at most three fraction digits, so
                    // 12.34567 shows as 12.346 and 0.5 stays 0.5.
                    NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
                    numFormat3.setMaximumFractionDigits(3);
                    component = new JLabel(numFormat3.format(colValue), SwingConstants.CENTER);
                }
                else
                    component = new JLabel("-", SwingConstants.CENTER);
            }
            break;
        	case 3:  // bf %
        	{
				double colValue =  data.getTotalButterFatPercent();
				if (colValue > 0)
				{
					NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
					numFormat3.setMaximumFractionDigits(3);
					component = new JLabel(numFormat3.format(colValue), SwingConstants.CENTER);
				}
				else
					component = new JLabel("-", SwingConstants.CENTER);
        	}
        	break;
            case 4:  // bf
            {
				double colValue =  data.getTotalButterFat();
				if (colValue > 0)
				{
					NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
					numFormat3.setMaximumFractionDigits(3);
					component = new JLabel(numFormat3.format(colValue), SwingConstants.CENTER);
				}
				else
					component = new JLabel("-", SwingConstants.CENTER);
            }
            break;
            case 5:  // protein %
            {                                
                double colValue =  data.getTotalProteinPercent();
                if (colValue > 0)
                {
                    NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
                    numFormat3.setMaximumFractionDigits(3);
                    component = new JLabel(numFormat3.format(colValue), SwingConstants.CENTER);
                }
                else
                    component = new JLabel("-", SwingConstants.CENTER);
            }
            break;
            case 6:   // protein
            {                       
                double colValue =  data.getTotalProtein();
                if (colValue > 0)
                {
                    NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
                    numFormat3.setMaximumFractionDigits(3);
                    component = new JLabel(numFormat3.format(colValue), SwingConstants.CENTER);
                }
                else
                    component = new JLabel("-", SwingConstants.CENTER);
            }
            break;
            case 7:   // DCR
            {
                // The DCR text is shown just as the record returns it, without the dash fallback
                // used by the numeric columns.
                component = new JLabel(data.getDCR(), SwingConstants.CENTER);
            }
            break;

			// A column past 7 leaves the component null, and null is returned.
			default:
				; // do nothing
		}
		
		// the selection components
		if (component != null)
		{
			// Opaque labels let the background paint. Selected rows take the table's selection
			// colours, and other rows get white with the label's default foreground.
			if (isSelected)
			{
				component.setOpaque(true);
				component.setBackground( table.getSelectionBackground() );
				component.setForeground( table.getSelectionForeground() );                    
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
		}
		
		return component;
		
	}
	
	
}
