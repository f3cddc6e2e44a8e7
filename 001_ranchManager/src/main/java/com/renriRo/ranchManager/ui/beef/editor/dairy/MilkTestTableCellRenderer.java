package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.MilkTestRecord;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class represents a renderer for Milk Test tables.
 */
public class MilkTestTableCellRenderer implements TableCellRenderer 
{
	/**
	 * Constructor
	 */
	public MilkTestTableCellRenderer()
	{
		super();
	}
	
	/**
	 * This method returns the object to use for rendering.
	 * @return Component the Component to use for rendering this object
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus,
		int row, int column) 
	{
		// create our return value
		JComponent rval = null;
		
		MilkTestRecord record = (MilkTestRecord)value;
		
		// figure out what type of column this object belongs in
		switch (column)
		{
			case 0:
			
					// date
					rval = new JLabel(RanchCalculator.getDateString(record.getDate()),JLabel.CENTER);
					
					break;
					
			case 1:
			
					// percent protein
					rval = new JLabel(record.getProtienPercent(),JLabel.CENTER);
					
					break;
					
			case 2:
			
					// percent fat
					rval = new JLabel(record.getButterFatPercent(),JLabel.CENTER);
					
					break;
					
			case 3:
			
					// SCC
					rval = new JLabel(record.getSCC(),JLabel.CENTER);
					
					break;
					
			case 4:
			
					// MLM
					rval = new JLabel(record.getMLM(),JLabel.CENTER);
					
					break;
					
			case 5:
			
					// LNSC
					rval = new JLabel(record.getLNSC(),JLabel.CENTER);
					
					break;
					
			case 6:
			
					// frequency
					rval = new JLabel(record.getFrequency() + "",JLabel.CENTER);
					
					break;
					
			case 7:
			
					// Notes show only as "*" when present and a blank otherwise, which matches the
					// notes sort key in the collection table.
					String thisStringVal = "*";
					
					// Notes
					if ((record.getNotes().trim()).equals(""))
					{
						thisStringVal = " ";
					}
					
					// Notes
					rval = new JLabel(thisStringVal,JLabel.CENTER);
					
					break;
		}

		// Columns past 7 leave rval null, so null is returned for them and no colors are set.
		if (rval != null)
		{
				// is the row selected
				if ( isSelected )
				{
					rval.setOpaque( true );
					rval.setBackground( table.getSelectionBackground() );
					rval.setForeground( table.getSelectionForeground() );
				}
				else
				{
					// Unselected cells are painted opaque white, so the renderer always sets its
					// own background and never uses the table's.
					rval.setOpaque (true);
					rval.setBackground (Color.white);					
				}
			}		
		
		return rval;
	}
}
