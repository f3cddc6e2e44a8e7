package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The two choices of the AM/PM field of a TimeEntryField: code 0 is AM and code 1 is PM.
 */
public class AMPMTableModel extends EnumTableModel
{
	private static final long serialVersionUID = 1L;

	public AMPMTableModel()
	{
		// A fresh list replaces whatever the parent constructor set up, so only these two items
		// are offered.
		m_data = new SortedVector();
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString(UIConstants.S_AM)));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString(UIConstants.S_PM)));
		m_title = UIConstants.loadString(UIConstants.S_AM_PM);
	}
}
