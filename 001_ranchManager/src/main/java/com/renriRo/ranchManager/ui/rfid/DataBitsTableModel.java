package com.renriRo.ranchManager.ui.rfid;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;

/**
 * The data bits a serial line can use: 5 to 8.
 */
public class DataBitsTableModel extends EnumTableModel
{
	public DataBitsTableModel()
	{
		super();
		// Each item's value is the bit count itself, from 5 to 8 inclusive.
		for (int bits = 5; bits <= 8; bits++)
			m_data.addSortedElement(new EnumItem(bits, UIConstants.loadDatabitsString(bits)));
		m_title = UIConstants.loadString(UIConstants.S_DATABITS_LABEL);
	}
}
