/*
 * Renders the cells of an offspring table in which each cell value is the offspring's BeefAnimal,
 * and chooses a component per column: a gender icon, the birth date, the animal renderer supplied
 * by RanchManagerRendererFactory, and the birth weight and birth ease as centred labels. Selected
 * rows get the table's selection colours and other rows a white background. An offspring whose
 * surrogate dam id matches the unique id of the animal in the table's OffspringDataTableModel is
 * then given a blue foreground.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class OffspringDataTableCellRenderer implements TableCellRenderer
{
    //=======================================================================
    public OffspringDataTableCellRenderer(boolean viewingSire)
    {
        m_viewingSire = viewingSire;
    }
    //=======================================================================
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Every cell value must be a BeefAnimal, or this cast fails.
        BeefAnimal data = (BeefAnimal) value;
        JComponent component = null;
        
        switch (column)
        {
            case 0:
                ImageIcon icon = null;
                // Gender 0 maps to the bull icon, 1 to the heifer icon, and anything else to the
                // steer icon.
                if (data.getGender() == 0)
                    icon = UIConstants.loadImage("I_BULL");
                else if (data.getGender() == 1)
                    icon = UIConstants.loadImage("I_HEIFER");
                else
                    icon = UIConstants.loadImage("I_STEER");
                component = new JLabel(icon);
                break;
                
            case 1:
                component = new JLabel(RanchCalculator.getDateString(data.getBirthDate()), JLabel.CENTER);
                break;
                
            case 2:
                // The animal column uses whatever component the factory returns for this
                // offspring.
                component = RanchManagerRendererFactory.getAnimalRenderer(data);
                break;

            case 3:
                component = new JLabel(data.getBirthWeight()+"", JLabel.CENTER);
                break;

            case 4:
                component = new JLabel(data.getBirthEase()+"", JLabel.CENTER);
                break;
              
        }
        // Only columns 0 to 4 produce a component; any other column returns null.
        if (component != null)
        {
            if (isSelected)
            {
                // Setting opacity lets the label paint its background colour.
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            }
            else
            {
                // The surrogate check that follows runs after this colouring and reads the table's
                // model, so a table must be passed and its model must be an
                // OffspringDataTableModel.
                component.setOpaque(true);
                component.setBackground(Color.white);
            }
            
            // highlight offspring raised by this animal as surrogate dam
            if (data.getSurrogateDamId() == ((OffspringDataTableModel) table.getModel()).getAnimal().getUniqueId())
                component.setForeground(new Color(56, 56, 196));
        }
        return component;
    }
    //=======================================================================
    protected boolean m_viewingSire = true;
}
