package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The parity a serial line can use: codes 0 none, 1 odd, 2 even, 3 mark and 4 space.
 */
public class ParityTableModel extends EnumTableModel
{
	public ParityTableModel()
	{
		super();
		// Each item's value is the parity code, 0 through 4, paired with its own label.
		for (int code = 0; code <= 4; code++)
			m_data.addSortedElement(new EnumItem(code, UIConstants.loadParityString(code)));
		m_title = UIConstants.loadString(UIConstants.S_PARITY_LABEL);
	}
}
