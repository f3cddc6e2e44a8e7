package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The short month names (Jan, Feb, ...) for the month field of a DateEntryField. Each item's code
 * is the month number, January being 1.
 */
public class MonthTableModel extends EnumTableModel
{
	/**
	 * The items are added in month order, 1 to 12, so each code is the month number
	 * UIConstants.getMonthFromNumber was given.
	 */
	private static final long serialVersionUID = 1L;

	public MonthTableModel()
	{
		m_data = new SortedVector();
		for (short month = 1; month <= 12; month++)
		{
			m_data.addSortedElement(new EnumItem(month, UIConstants.getMonthFromNumber(month)));
		}
		m_title = UIConstants.loadString(UIConstants.S_MONTH_TITLE);
	}
}
