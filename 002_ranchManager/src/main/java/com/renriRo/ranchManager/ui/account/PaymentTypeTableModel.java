package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The ways an income or expense entry can be paid. The entry stores the text of
 * the payment type, so the ids only tell the items apart; the field also takes
 * text that is not in the list.
 */
public class PaymentTypeTableModel extends EnumTableModel
{
	public PaymentTypeTableModel()
	{
		m_data = new SortedVector();

		// The order of the keys only sets the ids 0 to 7; the order the list is shown in comes
		// from SortedVector.
		String[] keys =
		{
			"S_CASH",
			"S_CHECK",
			"S_CHECK_CARD",
			"S_CREDIT_CARD",
			"S_DEBIT_CARD",
			"S_PAYPAL",
			"S_WIRE_TRANSFER",
			"S_OTHER"
		};

		for (int idx = 0; idx < keys.length; idx++)
		{
			m_data.addSortedElement(new EnumItem(idx, UIConstants.loadString(keys[idx])));
		}

		m_title = UIConstants.loadString("S_PAYMENT_TYPE_LABEL");
	}
}
