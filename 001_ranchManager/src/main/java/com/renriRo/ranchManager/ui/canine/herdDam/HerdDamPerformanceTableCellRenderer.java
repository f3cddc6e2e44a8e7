/*
 * Renders one cell of the on-screen herd dam performance table. It matches the print renderer
 * column for column, but it takes its components from RanchManagerRendererFactory. The cell value
 * is the row's AnimalPerformanceData. The column picks the figure, and the N/A label replaces
 * averages whose underlying count is zero. Background and text colour are then set from the
 * selection state and from the animal's heifer or yearling status in the viewed year.
 */
package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPerformanceTableCellRenderer implements TableCellRenderer
{
  public HerdDamPerformanceTableCellRenderer()
  {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The model hands every column the same AnimalPerformanceData, so a null value means there is
    // nothing to draw and a blank centred label is returned.
    if (value == null) return new JLabel("", JLabel.CENTER);

    // The viewed year from the application frame is used both for the owner lookup and for the
    // heifer and yearling colour checks.
    int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JComponent component = null;
    AnimalPerformanceData data = (AnimalPerformanceData)value;
    if (data == null) return new JPanel();
    CanineAnimal animal = data.getAnimal();
    
    // Columns 0 to 7 line up with the model's getColumnName order: owner, ID, profit, price per
    // pound, sale price, sale weight, calving ease, offspring in herd.
    switch (column)
    {
      case 0:
        // The owner is resolved for the viewed year, so the same animal can show a different owner
        // when the year changes.
        Owner owner = animal.getOwnerForYear(year);
        component = RanchManagerRendererFactory.getOwnerRenderer(owner);
        break;
      case 1:
        component = RanchManagerRendererFactory.getCanineAnimalRenderer(animal);
        break;
      case 2:
        String profitValue = "" + data.getTotalProfit();
        component = RanchManagerRendererFactory.getCenterLabel(profitValue);
        break;
      case 3:
        String strValue = "" + data.getAveragePricePerPound();
        // Price per pound and sale weight both depend on totalSaleWeightCount, while sale price
        // depends on totalSalesCount; each falls back to the N/A label when its count is zero.
        if (data.totalSaleWeightCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = RanchManagerRendererFactory.getCenterLabel(strValue);
        break;
      case 4:
        strValue = "" + data.getAverageSalePrice();
        if (data.totalSalesCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = RanchManagerRendererFactory.getCenterLabel(strValue);
        break;
      case 5:
        strValue = "" + data.getAverageSaleWeight();
        if (data.totalSaleWeightCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = RanchManagerRendererFactory.getCenterLabel(strValue);
        break;
      case 6:
        strValue = "" + data.getPercentUnassisted();
        if (data.totalOffspring == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = RanchManagerRendererFactory.getCenterLabel(strValue);
        break;
      case 7:
        // Formatted as in-herd over total, for example 2 and 4 give "2/4"; with zero offspring the
        // N/A label is shown instead.
        strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
        if (data.totalOffspring == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = RanchManagerRendererFactory.getCenterLabel(strValue);
        break;
    }

    // A column outside 0 to 7 leaves component null, and null is returned.
    if (component != null)
    {
      if (isSelected)
      {
        component.setOpaque(true);
        component.setBackground(table.getSelectionBackground());
        component.setForeground(table.getSelectionForeground());
      }
      else
      {
        component.setOpaque(true);
        component.setBackground(java.awt.Color.white);
      }

      // The yearling colour is applied after the heifer colour, so it wins when both hold, and
      // either one overrides the selection foreground.
      if (animal.isHeiferForYear(year)) component.setForeground(new java.awt.Color(56, 152, 56));
      if (animal.isYearlingForYear(year)) component.setForeground(new java.awt.Color(56, 56, 196));
    }

    return (component);
  }

  private Hashtable m_componentMap = new Hashtable();
}
