/*
 * Renders one cell of the herd-dam pasture table for printing, building a new plain JLabel or
 * JPanel on every call from the SheepAnimalTableHolder that the model returns for every column.
 * The column index picks the content: owner name, an animal cell, a lamb icon, or holder text.
 * Selection then sets the colours, and the animal's status in the current year can turn the text
 * green or blue.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalTableCell;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPastureTableCellPrintRenderer implements TableCellRenderer {
    public HerdDamPastureTableCellPrintRenderer() {
    }
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // A null value yields an empty centred label, so it never reaches the cast below.
        if (value == null) {
            return new JLabel("", JLabel.CENTER);
        }

        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        JComponent component = null;
        HerdDamPastureTableModel.SheepAnimalTableHolder data = (HerdDamPastureTableModel.SheepAnimalTableHolder)value;
        SheepAnimal animal = data.value;

        switch(column) {
            case 0: {
                // The owner is looked up for the current year, and a year with no owner shows an
                // empty string.
                Owner owner = animal.getOwnerForYear(currentYear);
                component = new JLabel(owner == null ? "" : owner.getDisplayName(), JLabel.CENTER);
                break;
            }
            case 1: {
                component = new SheepAnimalTableCell(animal);
                break;
            }
            case 6: {
                FlowLayout layout = new FlowLayout();
                layout.setHgap(0);
                // A vertical gap of -2 places the icon two pixels above the panel's top inset.
                layout.setVgap(-2);
                component = new JPanel(layout);
                if (animal.hasLambedInYear(currentYear)) {
                    JLabel label = new JLabel(UIConstants.loadImage("I_CALVE"));
                    component.add(label);
                }
                break;
            }
            default: {
                // Columns 2 to 5 land here, and getValue computes their age, sire, dam or location
                // text once per holder and reuses it.
                String strValue = data.getValue(column);
                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
        }

        if(component != null) {
            if (isSelected) {
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            } else {
                component.setOpaque(true);
                component.setBackground(Color.white);
            }
            // These checks run after the selection colours, so they override the selection
            // foreground; if both hold, the later blue wins. Example: an animal born in year N is
            // drawn blue when the current year is N+1.
            if (animal.isHeiferForYear(currentYear)) {
                component.setForeground(new Color(56, 152, 56));
            }
            if (animal.getBirthDate().getYear()+1 == currentYear) {
                component.setForeground(new Color(56, 56, 196));
            }
        }
        return component;

    }

    private Hashtable m_componentMap = new Hashtable();
}
