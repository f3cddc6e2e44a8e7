/*
 * Table model offering three sales report types, total, average and weighted average, as enum
 * items with ids 0, 1 and 2 under a report-type title.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * <p>Title: BreedReportResultTableModel</p>
 */
public class BreedReportResultTableModel extends EnumTableModel {

  public BreedReportResultTableModel() {

    m_data = new SortedVector();
    // Each item pairs a fixed numeric id with its display string.
    EnumItem total = new EnumItem (0, UIConstants.loadString ("S_SALES_TOTAL"));
    m_data.addSortedElement (total);
    EnumItem average = new EnumItem (1,
        UIConstants.loadString ("S_SALES_AVERAGE"));
    m_data.addSortedElement (average);
    EnumItem weight = new EnumItem (2,
        UIConstants.loadString ("S_SALES_WEIGHT_AVERAGE"));
    m_data.addSortedElement (weight);
    m_title = UIConstants.loadString ("S_BREED_REPORT_TYPE");
  }
}
