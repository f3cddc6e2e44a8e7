package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.owner.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 *	Purpose: ManagedOwnerTableModel lists the owners from "OwnerCategory" that are
 *			 managed by the ranch (the ranch's own operations), for the cost owner,
 *			 buyer and owner filter fields.  Owners that are only buyers or sellers
 *			 are left out, and so is the Unknown entry.
*/

public class ManagedOwnerTableModel extends EntityTableModel
{
	public ManagedOwnerTableModel()
	{
		// No Unknown entry; each entity is loaded and passed through filter; rows keep the
		// display names the category holds.
		super(RanchManagerDataModel.getInstance().
					retrieveDataCategory("OwnerCategory"),
					UIConstants.loadString("S_OWNER_TITLE"),
					false,
					true,
					false);
	}

	/**
	 * Only owners marked as managed are offered.
	 */
	protected boolean filter(Entity entity)
	{
		// The cast expects every entity of OwnerCategory to be an Owner. Any other entity throws
		// ClassCastException when it is filtered.
		return ((Owner)entity).isManaged();
	}
}
