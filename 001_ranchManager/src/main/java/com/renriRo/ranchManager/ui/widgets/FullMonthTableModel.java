package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The full month names (January, February, ...) for the month fields of the MonthSelector and
 * DaySelector. Each item's code is the month number, January being 1.
 */
public class FullMonthTableModel extends EnumTableModel
{
	private static final long serialVersionUID = 1L;

	public FullMonthTableModel()
	{
		m_data = new SortedVector();
		for (short month = 1; month <= 12; month++)
		{
			// The code is the month number, 1 to 12, and the text is the full name.
			m_data.addSortedElement(new EnumItem(month, UIConstants.getFullMonthFromNumber(month)));
		}
		m_title = UIConstants.loadString(UIConstants.S_MONTH_TITLE);
	}
}
