package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 *	Purpose: IncomeTableModel lists the income accounts from "AccountCategory" for the
 *			 account field of the new and edit entry dialogs.
*/

public class IncomeTableModel extends EntityTableModel
{
	public IncomeTableModel()
	{
		// No Unknown entry; each entity is loaded and passed through filter; rows keep the
		// display names the category holds.
		super(RanchManagerDataModel.getInstance().
					retrieveDataCategory("AccountCategory"),
					UIConstants.loadString("S_ACCOUNT_TITLE"),
					false,
					true,
					false);
	}

	/**
	 * Only income accounts are offered.
	 */
	protected boolean filter(Entity entity)
	{
		// Every entity of AccountCategory is cast to Account, so an entity of another class throws
		// ClassCastException. Accounts of every other type are left out.
		return ((Account)entity).getAccountType() == Account.TYPE_INCOME;
	}
}
