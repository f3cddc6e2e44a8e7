package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The usual units feed is measured in.
 * The field using it also takes other text, so the list only offers the usual choices.
 */
public class FeedUnitsTableModel extends EnumTableModel
{
	public FeedUnitsTableModel()
	{
		super();
		// Each unit keeps a fixed code from 0 to 7 while its label comes from the UIConstants
		// strings, so a code means the same unit whatever text the labels have.
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString("S_UNITS_BALES_ROUND")));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString("S_UNITS_BALES_SQUARE")));
		m_data.addSortedElement(new EnumItem(2, UIConstants.loadString("S_UNITS_BLOCKS")));
		m_data.addSortedElement(new EnumItem(3, UIConstants.loadString("S_UNITS_BUSHELS")));
		m_data.addSortedElement(new EnumItem(4, UIConstants.loadString("S_UNITS_GALLONS")));
		m_data.addSortedElement(new EnumItem(5, UIConstants.loadString("S_UNITS_KGS")));
		m_data.addSortedElement(new EnumItem(6, UIConstants.loadString("S_UNITS_LITRES")));
		m_data.addSortedElement(new EnumItem(7, UIConstants.loadString("S_UNITS_POUNDS")));
		m_title = UIConstants.loadString("S_UNITS_LABEL");
	}
}
