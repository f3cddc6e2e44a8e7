/*
 * Builds a fixed two-choice list for picking a sales report type, total or average, with each
 * label loaded as a localized string.
 */
package com.renriRo.ranchManager.ui.sheep.animalSales;

import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class SalesReportResultTableModel extends EnumTableModel
{
    
    // PUBLIC METHODS  ****************************************************************************************

    public SalesReportResultTableModel()
    {
        m_data = new SortedVector();
        
        // Ids 0 and 1 identify total and average; addSortedElement places each item by the
        // SortedVector's own ordering, not by insertion order.
        EnumItem item1 = new EnumItem( 0, UIConstants.loadString( "S_SALES_TOTAL" ) );
        m_data.addSortedElement( item1 );
        
        EnumItem item2 = new EnumItem( 1, UIConstants.loadString( "S_SALES_AVERAGE" ) );
        m_data.addSortedElement( item2 );

        m_title = UIConstants.loadString( "S_SALES_REPORT_TYPE" );
    }

}
