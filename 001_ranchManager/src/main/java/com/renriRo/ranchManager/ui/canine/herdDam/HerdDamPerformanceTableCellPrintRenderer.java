/*
 * Builds the Swing component for one cell when the herd dam performance table is printed. The cell
 * value is the row's AnimalPerformanceData, and the column index picks which figure is shown. Each
 * call makes a new JLabel, or a CanineAnimalTableCell for the ID column. Averages and offspring
 * counts show the N/A label when the count behind them is zero. The background is white or the
 * table's selection colour. The text colour changes for animals that are heifers or yearlings in
 * the viewed year.
 */
package com.renriRo.ranchManager.ui.canine.herdDam;

import com.renriRo.ranchManager.data.canine.AnimalPerformanceData;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.CanineAnimalTableCell;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * HerdDamPerformanceTableCellPrintRenderer - Cell renderer used when printing the herd dam performance table
 */
public class HerdDamPerformanceTableCellPrintRenderer implements TableCellRenderer
{
  public HerdDamPerformanceTableCellPrintRenderer()
  {
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // A null value gets a blank centred label, so the cast below only ever sees
    // AnimalPerformanceData; the model returns that same object for every column of a row.
    if (value == null)
    {
      return new JLabel("", JLabel.CENTER);
    }

    // The year being viewed, not today's date, decides both the owner shown and the heifer and
    // yearling colouring below.
    int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    JComponent component = null;
    AnimalPerformanceData data = (AnimalPerformanceData)value;
    CanineAnimal animal = data.getAnimal();
    // Column indexes follow the model's column names in order: owner, ID, total profit, average
    // price per pound, average sale price, average sale weight, calving ease and offspring in
    // herd.
    switch (column)
    {
      case 0:
        // Like the screen renderer, this uses the owner for the current year.
        Owner owner = animal.getOwnerForYear(year);
        component = new JLabel(owner == null ? "" : owner.getDisplayName(), JLabel.CENTER);
        break;
      case 1:
        component = new CanineAnimalTableCell(animal);
        break;
      case 2:
        String profitValue = "" + data.getTotalProfit();
        component = new JLabel(profitValue, JLabel.CENTER);
        break;
      case 3:
        String strValue = "" + data.getAveragePricePerPound();
        // Price per pound falls back to the N/A label when no sale weights were counted, not when
        // there were no sales.
        if (data.totalSaleWeightCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = new JLabel(strValue, JLabel.CENTER);
        break;
      case 4:
        strValue = "" + data.getAverageSalePrice();
        if (data.totalSalesCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = new JLabel(strValue, JLabel.CENTER);
        break;
      case 5:
        strValue = "" + data.getAverageSaleWeight();
        if (data.totalSaleWeightCount == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = new JLabel(strValue, JLabel.CENTER);
        break;
      case 6:
        strValue = "" + data.getPercentUnassisted();
        if (data.totalOffspring == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = new JLabel(strValue, JLabel.CENTER);
        break;
      case 7:
        // Shown as offspring in herd over total offspring, so 3 of 5 gives "3/5"; with no
        // offspring at all the N/A label replaces it.
        strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();
        if (data.totalOffspring == 0) strValue = UIConstants.loadString("S_NA_LABEL");
        component = new JLabel(strValue, JLabel.CENTER);
        break;
    }

    // For a column outside 0 to 7 no component is built and null is returned.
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

      // The yearling check runs second, so an animal that is both gets the yearling colour. Either
      // colour also replaces the selection foreground set above.
      if (animal.isHeiferForYear(year)) component.setForeground(new java.awt.Color(56, 152, 56));
      if (animal.isYearlingForYear(year)) component.setForeground(new java.awt.Color(56, 56, 196));
    }

    return (component);
  }

  private Hashtable m_componentMap = new Hashtable();
}
