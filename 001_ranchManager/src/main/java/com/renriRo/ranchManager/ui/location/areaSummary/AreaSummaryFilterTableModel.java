package com.renriRo.ranchManager.ui.location.areaSummary;

import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The views of the area summary, with the codes AreaSummaryTableModel filters by: 0 active
 * locations, 1 inactive locations and 2 all locations.
 */
public class AreaSummaryFilterTableModel extends EnumTableModel
{
	public AreaSummaryFilterTableModel()
	{
		super();
		// The codes 0, 1 and 2 are what the area summary filters by, so they must keep their
		// meaning if the labels change.
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString("S_ACTIVE_LOCATIONS")));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString("S_INACTIVE_LOCATIONS")));
		m_data.addSortedElement(new EnumItem(2, UIConstants.loadString("S_ALL_LOCATIONS")));
		m_title = UIConstants.loadString("S_FILTER_VIEW_LABEL");
	}
}
