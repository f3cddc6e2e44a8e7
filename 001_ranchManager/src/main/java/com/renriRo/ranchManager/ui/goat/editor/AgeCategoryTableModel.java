/*
 * Builds a fixed list of age-category choices, each pairing an AgeCategory constant with its
 * localized label, plus an "all" entry, and sets the column title. Each item goes through
 * addSortedElement, so the row order is decided by SortedVector's ordering of EnumItem rather than
 * by the order of these calls.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AgeCategory;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class AgeCategoryTableModel extends EnumTableModel
{
	public AgeCategoryTableModel()
	{
		super();

		// m_data is assigned after super(), so the list holds exactly the six entries added below.
		m_data = new SortedVector();
		EnumItem calf = new EnumItem(AgeCategory.CALF, UIConstants.loadString("S_AGE_CALF"));
		m_data.addSortedElement(calf);

		EnumItem yearling =
			new EnumItem(AgeCategory.YEARLING, UIConstants.loadString("S_AGE_YEARLING"));
		m_data.addSortedElement(yearling);

		EnumItem twoYear =
			new EnumItem(AgeCategory.TWO_YEAR, UIConstants.loadString("S_AGE_TWO_YEAR"));
		m_data.addSortedElement(twoYear);

		EnumItem threeYear =
			new EnumItem(AgeCategory.THREE_YEAR, UIConstants.loadString("S_AGE_THREE_YEAR"));
		m_data.addSortedElement(threeYear);

		EnumItem adult = new EnumItem(AgeCategory.ADULT, UIConstants.loadString("S_AGE_ADULT"));
		m_data.addSortedElement(adult);

		EnumItem all = new EnumItem(AgeCategory.ALL, UIConstants.loadString("S_ALL"));
		m_data.addSortedElement(all);

		m_title = UIConstants.loadString("S_AGE_LABEL");
	}
}
