/*
 * Renders printed breeding-report cells. Each non-null value becomes a new JLabel, centred in
 * column 0 and left-aligned in columns 1 and 2, with an opaque background. For animal leaf nodes,
 * the text colour comes from the animal's status in the application's current year. A new label is
 * built on every call; no component is reused.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * This is a simple cell renderer for a table.
 */
public class BreedingReportTableCellPrintRenderer implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // A null value yields an empty centred label, so blank cells still render.
        if (value == null) return new JLabel("", SwingConstants.CENTER);
        
        // The year is read once per call and feeds the animal status checks below.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        //row is the row in the table
        //column is the column the renderer should format
        JComponent component = null;
        // Columns outside 0 to 2 leave component null, and null is then returned for them.
        switch (column) 
        {
            case 0:
                component = new JLabel(value.toString(), SwingConstants.CENTER);
                break;
            case 1:
                component = new JLabel(value.toString());
                break;
            case 2:
                component = new JLabel(value.toString());
                break;
        }
        
        if (component != null)
        {
            // Selected cells stay opaque with their default background; unselected cells are
            // painted white.
            if(isSelected)
            {
                component.setOpaque(true);
            }
            else
            {
                component.setOpaque(true);
                component.setBackground(Color.white);
            }
            
            if (value instanceof AnimalLeafNode)
            {
                BeefAnimal beef = (BeefAnimal)((AnimalLeafNode)value).getUserObject();
                // The three checks run in order and each match overwrites the colour. An animal
                // that is a heifer and also a yearling or born this year ends with the second
                // colour.
                if (beef.isHeiferForYear(currentYear)) component.setForeground(new Color(56, 152, 56));
                if (beef.isYearlingForYear(currentYear)) component.setForeground(new Color(56, 56, 196));
                if (beef.isBornInYear(currentYear)) component.setForeground(new Color(56, 56, 196));
            }
        }
                
        return component;
    }
}
