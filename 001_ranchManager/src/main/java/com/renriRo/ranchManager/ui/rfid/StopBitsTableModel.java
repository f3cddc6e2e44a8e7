package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The stop bits a serial line can use: codes 1 and 2, and 3 for one and a half.
 */
public class StopBitsTableModel extends EnumTableModel
{
	public StopBitsTableModel()
	{
		super();
		// Value 3 means one and a half, so the value is a code rather than a count.
		for (int code = 1; code <= 3; code++)
			m_data.addSortedElement(new EnumItem(code, UIConstants.loadStopbitsString(code)));
		m_title = UIConstants.loadString(UIConstants.S_STOPBITS_LABEL);
	}
}
