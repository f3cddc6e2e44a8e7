/*
 * Renders one cell of the herd dam performance table from an AnimalPerformanceData row value,
 * choosing what to show by column index. Columns 0 and 1 use the factory's owner and animal
 * renderers. Columns 2 to 7 show centred text labels, and a column shows the N/A label when the
 * count it depends on is zero. Every built component is then made opaque and coloured for
 * selection, and its text colour is changed for heifers, yearlings and animals born in the
 * application's current year.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.data.sheep.AnimalPerformanceData;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPerformanceTableCellRenderer implements TableCellRenderer {
    public HerdDamPerformanceTableCellRenderer() {
    }

    /**
     * Each call builds a fresh component from the factory. The component is chosen by column, and
     * its colours are set afterwards.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value gets an empty centred label, so the AnimalPerformanceData cast below is
        // never reached for it.
        if (value == null) {
            return new JLabel("", JLabel.CENTER);
        }

        // The application frame's current year drives the owner lookup in column 0 and the age
        // colouring at the end.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        JComponent component = null;
        AnimalPerformanceData data = (AnimalPerformanceData) value;
        SheepAnimal animal = data.getAnimal();

        switch(column) {
            case 0: {
                // The owner is taken for the current year, so the same animal can show a different
                // owner when another year is selected.
                Owner owner = animal.getOwnerForYear(currentYear);
                component = RanchManagerRendererFactory.getOwnerRenderer(owner);
                break;
            }
            case 1: {
                component = RanchManagerRendererFactory.getSheepAnimalRenderer(animal);
                break;
            }
            case 2: {
                //total profit
                String profitValue = "" + data.getTotalProfit();
                component = RanchManagerRendererFactory.getCenterLabel(profitValue);
                break;
            }
            case 3: {
                //average price per pound
                String strValue = "" + data.getAveragePricePerPound();
                // The N/A label replaces the average when no sale weights were counted. This
                // column tests totalSaleWeightCount, the same counter used for average sale
                // weight, not totalSalesCount.
                if (data.totalSaleWeightCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }
                component = RanchManagerRendererFactory.getCenterLabel(strValue);
                break;
            }
            case 4: {
                //average sale price
                String strValue = "" + data.getAverageSalePrice();
                // Only this column tests totalSalesCount, so an animal with sales but no recorded
                // weights shows a price here and N/A in columns 3 and 5.
                if (data.totalSalesCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = RanchManagerRendererFactory.getCenterLabel(strValue);
                break;
            }
            case 5: {
                //average sale weight
                String strValue = "" + data.getAverageSaleWeight();
                if (data.totalSaleWeightCount == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = RanchManagerRendererFactory.getCenterLabel(strValue);
                break;
            }
            case 6: {
                //percent unassisted
                String strValue = "" + data.getPercentUnassisted();
                // With no offspring the percentage has no basis, so N/A is shown instead.
                if (data.totalOffspring == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = RanchManagerRendererFactory.getCenterLabel(strValue);
                break;
            }
            case 7: {
                //offspring in herd
                String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
                if (data.totalOffspring == 0) {
                    strValue = UIConstants.loadString("S_NA_LABEL");
                }

                component = RanchManagerRendererFactory.getCenterLabel(strValue);
                break;
            }
        }

        if (component != null) {
            // Selected rows take the table's selection colours. Unselected rows get a plain white
            // background but keep the factory's foreground.
            if (isSelected) {
                component.setOpaque(true);
                component.setBackground(table.getSelectionBackground());
                component.setForeground(table.getSelectionForeground());
            } else {
                component.setOpaque(true);
                component.setBackground(Color.white);
            }

            // The age colours are applied after the selection colours, so they replace the
            // selection foreground on selected rows too. The checks run in order and the last
            // match wins; an animal that is both a heifer and a yearling ends up blue, not green.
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
