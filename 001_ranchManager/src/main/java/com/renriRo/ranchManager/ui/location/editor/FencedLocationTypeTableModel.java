package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The kinds of fenced location, by their codes: 0 pasture, 1 corral, 2 pen and 3 farm land.
 */
public class FencedLocationTypeTableModel extends EnumTableModel
{
	public FencedLocationTypeTableModel()
	{
		super();
		// The codes 0 to 3 serve both as the item values and as the keys for their labels.
		for (int type = 0; type <= 3; type++)
			m_data.addSortedElement(new EnumItem(type, UIConstants.loadFencedLocationString(type)));
		m_title = UIConstants.loadString("S_LOCATION_TYPE_LABEL");
	}
}
