/*
 * Offers a two-row choice of sales report type, total sales or average price per pound, each an
 * EnumItem pairing a SalesReportResult code with a localized label.
 */
package com.renriRo.ranchManager.ui.beef.animalSales;

import com.renriRo.ranchManager.data.beef.SalesReportResult;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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
    
    // Both items go in through addSortedElement, so SortedVector sets their row order rather than
    // the order of these calls, and m_title supplies the localized heading.
    EnumItem total = new EnumItem(SalesReportResult.TOTAL_SALES,
                                  UIConstants.loadString("S_SALES_TOTAL"));
    m_data.addSortedElement(total);
    
    EnumItem average = new EnumItem(SalesReportResult.AVERAGE_PRICE_PER_POUND,
                                    UIConstants.loadString("S_SALES_AVERAGE"));
    m_data.addSortedElement(average);
                                    
    m_title = UIConstants.loadString("S_SALES_REPORT_TYPE");                                
  }
}
