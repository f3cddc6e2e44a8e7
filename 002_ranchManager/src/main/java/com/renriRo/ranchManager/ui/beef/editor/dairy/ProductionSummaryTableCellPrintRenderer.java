/*
 * Draws one row of the lactation summary as eight centred labels for printing, with the animal
 * given once to the constructor instead of read from the table's model. Each call casts the cell
 * value to a lactation record and builds a new label for the requested column. It then colours the
 * label by selection state. Columns 2 to 6 share one numeric format, and a value of zero or less
 * shows as a dash.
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

public class ProductionSummaryTableCellPrintRenderer implements TableCellRenderer
{
	// constructor
	public ProductionSummaryTableCellPrintRenderer(BeefAnimal entity)
	{
		super();
		// The animal is kept for the renderer's lifetime and is read only by the age column, where
		// null gives a dash.
		m_entity = entity;
	}
	
	// get the renderer component
	public Component getTableCellRendererComponent(JTable table, Object value,
	                                              boolean isSelected, boolean hasFocus,
	                                              int row, int column)
	{
        // the lactation record for this row
        LactationRecord data = (LactationRecord)value;
		// Stays null for any column outside 0 to 7, and that null is what the method returns.
		JComponent component = null;
		switch (column)
		{
            case 0: // age
            {
				// Age is worked out against the given animal, so without one the cell falls back
				// to a dash.
				if (m_entity != null)
				{
					component  = new JLabel(data.getAge(m_entity), SwingConstants.CENTER);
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
                // Only a positive total is formatted; zero or a negative total shows a dash
                // instead.
                if (colValue > 0)
                {
                    // A new formatter is made for every cell and uses the default locale with
                    // grouping and at most three fraction digits. For example, 1234.56789 becomes
                    // 1,234.568 in an English locale.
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
                // The DCR text is shown just as the record returns it, with no dash substitute.
                component = new JLabel(data.getDCR(), SwingConstants.CENTER);
            }
            break;

			default:
				; // do nothing
		}
		
		// the selection components
		if (component != null)
		{
			// Each label is made opaque so that its background paints. Selected rows take the
			// table's selection colours, while other rows get white with the new label's default
			// foreground.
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
	
	// instance variables
	private BeefAnimal m_entity = null;
	
}
