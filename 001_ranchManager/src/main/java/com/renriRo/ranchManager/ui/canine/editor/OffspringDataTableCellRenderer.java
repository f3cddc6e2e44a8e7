/*
 * Renders each cell of the on-screen offspring table: every row value is one CanineAnimal and the
 * column index chooses the field drawn, from gender icon through litter size. A new component is
 * created per call, given the selection colors or a white background, and its text is then
 * recolored when the row's surrogate dam is the animal that owns the table, read through the
 * OffspringDataTableModel the table must use.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is an offspring table cell renderer for white backgrounds
 */
public class OffspringDataTableCellRenderer implements TableCellRenderer {

	/**
	 * Constructor
	 */
	public OffspringDataTableCellRenderer(boolean viewingSire) {
		m_viewingSire = viewingSire;
	}
	
    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column)
    {
        // The model hands the same CanineAnimal to every column of a row; only the column number
        // decides what is drawn.
        CanineAnimal data = (CanineAnimal)value;
        JComponent component = null;
        switch (column)
        {
            case 0:
                ImageIcon icon = null;
                // Gender codes other than 0 and 1 all share the I_STEER icon.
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
                // The animal column delegates to the shared renderer factory rather than building
                // a label here.
                component = RanchManagerRendererFactory.getCanineAnimalRenderer(data);
                break;
            case 3:
                component = new JLabel(data.getBirthWeight() + "", JLabel.CENTER);
                break;
            case 4:
                component = new JLabel(data.getLitterSize() + "", JLabel.CENTER);
                break;
        }
        // No component is styled for columns beyond 4; null goes back to the table.
        if (component != null) {
            if (isSelected)
            {
        		component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            }
            else
            {
        		component.setOpaque(true);
        		component.setBackground(Color.white);
            }
            // Checked last so that this fixed blue foreground overrides the selection foreground
            // on selected rows.
            if (((OffspringDataTableModel)table.getModel()).getAnimal().getUniqueId().equals(data.getSurrogateDamId())) {
				component.setForeground(new Color(56,56,196));	
			}
        }

        return component;
    }

	protected boolean m_viewingSire = true;
}
