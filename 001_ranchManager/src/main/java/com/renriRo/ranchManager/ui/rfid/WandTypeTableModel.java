package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The kinds of wand supported, by their shown names; RFIDConfigurationDialog maps the chosen name
 * to the wand's class.
 */
public class WandTypeTableModel extends EnumTableModel
{
	public WandTypeTableModel()
	{
		super();
		// Each wand kind gets a fixed value from 0 to 2, along with its shown name.
		m_data.addSortedElement(new EnumItem(0, UIConstants.loadString(UIConstants.S_ALLFLEX_WAND)));
		m_data.addSortedElement(new EnumItem(1, UIConstants.loadString(UIConstants.S_IDOLOGY_WAND)));
		m_data.addSortedElement(new EnumItem(2, UIConstants.loadString(UIConstants.S_SYSCAN_WAND)));
		m_title = UIConstants.loadString(UIConstants.S_WAND_TYPE_LABEL);
	}
}
