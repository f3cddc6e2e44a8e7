/*
 * Builds the printed form of each herd dam performance cell from the AnimalPerformanceData row
 * value, with a new Swing component made on every call. The column index chooses the field: the
 * current-year owner, the animal cell, total profit, three sale averages, percent unassisted, or
 * offspring in herd against total offspring. Averages and ratios show the N/A label when the count
 * they depend on is zero. The component is then made opaque and coloured for selection, and its
 * text colour is changed by the animal's age status in the application's current year.
 */
package com.renriRo.ranchManager.ui.camelid.herdDam;

import com.renriRo.ranchManager.data.camelid.AnimalPerformanceData;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.CamelidAnimalTableCell;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPerformanceTableCellPrintRenderer implements TableCellRenderer {
    public HerdDamPerformanceTableCellPrintRenderer() {
    }

    /**
     * Columns outside 0 to 7 match no case, leave component null and make the method return null.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value == null) {
            // A null row value gets an empty centred label, so no animal status is read.
            return new JLabel("", JLabel.CENTER);
        }

        // The current year is read once per call and used for both the owner lookup and the status
        // colours below.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent component = null;
        AnimalPerformanceData data = (AnimalPerformanceData) value;
        CamelidAnimal animal = data.getAnimal();

        switch(column) {
            case 0: {
                // Uses the owner for the current year, as the screen renderer does.
                Owner owner = animal.getOwnerForYear(currentYear);
                // An animal with no owner for the year gets an empty centred label.
                if (owner == null) {
                    component = new JLabel("", JLabel.CENTER);
                } else {
                    component = new JLabel(owner.getDisplayName(), JLabel.CENTER);
                }
                break;
            }
            case 1: {
                component = new CamelidAnimalTableCell(animal);
                break;
            }
            case 2: {
                //total profit
                String profitValue = "" + data.getTotalProfit();
                component = new JLabel(profitValue, JLabel.CENTER);
                break;
            }
            case 3: {
                //average price per pound
                String strValue = "" + data.getAveragePricePerPound();
                // The N/A test uses the sale weight count, the same count as column 5.
                if (data.totalSaleWeightCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }
                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
            case 4: {
                //average sale price
                String strValue = "" + data.getAverageSalePrice();
                // This column alone tests the sales count rather than the sale weight count.
                if (data.totalSalesCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
            case 5: {
                //average sale weight
                String strValue = "" + data.getAverageSaleWeight();
                if (data.totalSaleWeightCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
            case 6: {
                //percent unassisted
                String strValue = "" + data.getPercentUnassisted();
                if (data.totalOffspring == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
            case 7: {
                //offspring in herd
                String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
                // For example, 3 of 5 offspring still in the herd shows "3/5", while 0 offspring
                // shows N/A instead of "0/0".
                if (data.totalOffspring == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = new JLabel(strValue, JLabel.CENTER);
                break;
            }
        }

        // Styling is skipped when no case matched.
        if (component != null) {
            if (isSelected) {
                // Opacity is set in both branches so the chosen background is painted.
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            } else {
                component.setOpaque(true);
                component.setBackground(Color.white);
            }

            // These checks run in order and each overrides the last, so the blue for yearlings or
            // animals born this year wins over the heifer green. Any of them also replaces the
            // selection foreground set above.
            if (animal.isHeiferForYear(currentYear)) {
                component.setForeground(new Color(56, 152, 56));
            }
            if (animal.isYearlingForYear(currentYear)) {
                component.setForeground(new Color(56, 56, 196));
            }
            if (animal.isBornInYear(currentYear)) {
                component.setForeground(new Color(56, 56, 196));
            }
        }

        return component;
    }

    //---------------------------------------------------------------------------------------
    //Instance Data
    private Hashtable m_componentMap = new Hashtable();
}
