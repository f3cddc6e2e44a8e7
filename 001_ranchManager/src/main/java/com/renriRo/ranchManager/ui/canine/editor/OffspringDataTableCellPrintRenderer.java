/*
 * Renders each cell of the printed offspring table, where every row value is one CanineAnimal and
 * the column index picks the field shown. Each call builds a new component, paints it with the
 * table's selection colors or white, then recolors its text when the row's surrogate dam is the
 * animal whose offspring the table lists.
 */
package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.CanineAnimalTableCell;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This class is an offspring table cell renderer for the print panel with white backgrounds
 */
public class OffspringDataTableCellPrintRenderer implements TableCellRenderer {

	/**
	 * Constructor
	 */
	public OffspringDataTableCellPrintRenderer(boolean viewingSire) {
		m_viewingSire = viewingSire;
	}
	
    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column)
    {
        // Rows hold CanineAnimal values. Columns 0 to 4 show gender icon, birth date, animal, birth
        // weight and birth ease. Any other column returns null.
        CanineAnimal data = (CanineAnimal)value;
        JComponent component = null;
        switch (column)
        {
            case 0:
                ImageIcon icon = null;
                // Gender 0 selects the I_BULL icon and 1 the I_HEIFER icon; any other value,
                // negatives included, falls through to I_STEER.
                if (data.getGender() == 0) {
					icon = UIConstants.loadImage("I_BULL");
				} else if (data.getGender() == 1) {
					icon = UIConstants.loadImage("I_HEIFER");
				} else {
					icon = UIConstants.loadImage("I_STEER");
				}
                component = new JLabel(icon);
                break;
            case 1:
                component = new JLabel(RanchCalculator.getDateString(data.getBirthDate()), JLabel.CENTER);
                break;
            case 2:
                // The animal column is a CanineAnimalTableCell built from the whole animal, where
                // the on-screen renderer asks the renderer factory instead.
                component = new CanineAnimalTableCell(data);
                break;
            case 3:
                component = new JLabel(data.getBirthWeight() + "", JLabel.CENTER);
                break;
            case 4:
                component = new JLabel(data.getLitterSize() + "", JLabel.CENTER);
                break;
        }
        // Columns outside 0 to 4 leave component null, so styling is skipped and null goes back to
        // the table.
        if (component != null) {
        	// force a white background for printing
            if (isSelected)
            {
        		// Opacity is forced so the background color is actually painted; a non-opaque
        		// JLabel would let whatever is behind it show through.
        		component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            }
            else
            {
        		component.setOpaque(true);
        		component.setBackground(Color.white);
            }
            // Runs after the selection colors so the surrogate highlight wins even on a selected
            // row. The cast assumes the table's model is an OffspringDataTableModel, otherwise a
            // ClassCastException is thrown.
            if ((table != null) && (((OffspringDataTableModel)table.getModel()).getAnimal().getUniqueId().equals(data.getSurrogateDamId()))) {
				component.setForeground(new Color(56,56,196));	
			}
        }

        return component;
    }

	protected boolean m_viewingSire = true;
}
