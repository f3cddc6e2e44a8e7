/*
 * Supplies the two choices for the sales report's result type, each with a localized label and a
 * title: enum value 0 for total sales and 1 for average price, which SalesReportsPage reads
 * through enumValue.
 */
package com.renriRo.ranchManager.ui.equine.animalSales;

import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * Table model for selecting which type of results to display - total or
 * average sale data per animal.
 */
 
public class SalesReportResultTableModel extends EnumTableModel
{
  public SalesReportResultTableModel()
  {
    m_data = new SortedVector();
    
    // SalesReportsPage graphs totals for value 0 and averages for any other value, so these
    // numbers must stay in step with it.
    EnumItem total = new EnumItem(0,
                                  UIConstants.loadString("S_SALES_TOTAL"));
    m_data.addSortedElement(total);
    
    EnumItem average = new EnumItem(1,
                                    UIConstants.loadString("S_SALES_AVERAGE"));
    m_data.addSortedElement(average);
                                    
    m_title = UIConstants.loadString("S_SALES_REPORT_TYPE");                                
  }
}
