package com.renriRo.ranchManager.ui.camelid.breedingPlanner;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Class for Breeding Planner printing.  Renders the table cells,
 * coloring animals by their age class for the current year.
 */
//-------------------------------------------------------------
public class BreedingReportTableCellPrintRenderer
	implements TableCellRenderer
//-------------------------------------------------------------
{
    /**
     * This method is called to render the table cell component.
     *
     * @param table the JTable
     * @param value the DefaultMutableTreeNode value
     * @param isSelected selected col/row indicator
     * @param row       which row?
     * @param column    which column?
     * @return JComponent component to render in the table
     */
    //--------------------------------------------------------------------
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column)
        //--------------------------------------------------------------------
    {
		// Empty cells come back as a blank label, never as null, because the code below
		// dereferences the value.
		if( value == null )
		{
			return new JLabel("", JLabel.CENTER);
		}
		
		// The colours are computed against the application's selected year, not today's date.
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		// Column 0 is centred and columns 1 and 2 are left-aligned.
		JComponent component = null;
		switch(column)
		{
			case 0:
				// For an AnimalLeafNode, toString is its sort key with '\0' separators, not
				// getDisplayString.
				component = new JLabel(value.toString(), JLabel.CENTER);
				break;
				
			case 1:
			case 2:
				component = new JLabel(value.toString());
				break;
		}
		if(component != null)
		{
			// Both branches make the label opaque, but only unselected cells get a white
			// background. A selected cell keeps the label's default background.
			if( isSelected)
				component.setOpaque(true);
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);
			}
			
			// Only animal leaf nodes are coloured. The checks run in order, so when several apply,
			// the later yearling or born-in-year colour wins.
			if(value instanceof AnimalLeafNode)
			{
				// Throws when the leaf's animal is null, because the age checks are called on it
				// directly.
				CamelidAnimal camelid = (CamelidAnimal)((AnimalLeafNode)value).getUserObject();
				if(camelid.isHeiferForYear(currentYear))
					component.setForeground(new Color( 56, 152,  56));   //389838
				if(camelid.isYearlingForYear(currentYear))
					component.setForeground(new Color( 56,  56, 196));   //3838C4
				if(camelid.isBornInYear(currentYear))
					component.setForeground(new Color( 56,  56, 196));   //3838C4
			}
		}
		
        // This returns null for any column other than 0 to 2.
        return component;
    }
}
