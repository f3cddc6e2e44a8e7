package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The usual sources of water of a fenced location.
 * The field using it also takes other text, so the list only offers the usual choices.
 */
public class WaterTableModel extends EnumTableModel
{
	public WaterTableModel()
	{
		super();
		// Code 0 is the none choice and codes 1 to 4 are the water sources; each label is loaded
		// from the UIConstants strings.
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString("S_NONE")));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString("S_DUG_OUT")));
		m_data.addSortedElement(new EnumItem(2, UIConstants.loadString("S_RIVER")));
		m_data.addSortedElement(new EnumItem(3, UIConstants.loadString("S_SPRING")));
		m_data.addSortedElement(new EnumItem(4, UIConstants.loadString("S_WATERING_BOWL")));
		m_title = UIConstants.loadString("S_WATER_TYPE_LABEL");
	}
}
