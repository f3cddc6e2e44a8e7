/*
 * Supplies the result types a breed report can show: total sales, average price per pound and
 * average sale weight. Each is an EnumItem that pairs a BreedReportResult code with a localized
 * label.
 */
package com.renriRo.ranchManager.ui.swineBreed;

import com.renriRo.ranchManager.data.swineBreed.BreedReportResult;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 ** BreedReportResultTableModel  - the categories for the results of the report
**/
public class BreedReportResultTableModel extends EnumTableModel
{
	public BreedReportResultTableModel()
	{
		m_data = new SortedVector();
		EnumItem total = new EnumItem(BreedReportResult.TOTAL_SALES, UIConstants.loadString("S_SALES_TOTAL"));
		// Items go in through addSortedElement, so the list order follows SortedVector's sorting,
		// not the order they are added.
		m_data.addSortedElement(total);
		EnumItem average = new EnumItem(BreedReportResult.AVERAGE_PRICE_PER_POUND ,UIConstants.loadString("S_SALES_AVERAGE"));
		m_data.addSortedElement(average);
		EnumItem weight = new EnumItem(BreedReportResult.AVERAGE_SALE_WEIGHT ,UIConstants.loadString("S_SALES_WEIGHT_AVERAGE"));
		m_data.addSortedElement(weight);
		m_title = UIConstants.loadString("S_BREED_REPORT_TYPE");
	}
}
