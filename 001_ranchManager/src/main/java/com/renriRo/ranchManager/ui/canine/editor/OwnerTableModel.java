package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 *	Purpose: OwnerTableModel is a subclass of EntityTableModel and populates the
 *			 OwnerPanel's m_ownerValue autocompletetextfield.
 *      The constructor with no parameters excludes the Unknown entity; the
 *       constructor with a boolean lets the caller choose whether it is included.
*/

public class OwnerTableModel extends EntityTableModel
{


	/**
	 * Excludes the Unknown entry. Both constructors pass false for the last two EntityTableModel
	 * flags.
	 */
	public OwnerTableModel ()
	{

			// The owner list comes from the OwnerCategory of the shared data model, read when this
			// model is built. The title comes from the S_OWNER_TITLE resource.
			super (RanchManagerDataModel.getInstance().
								retrieveDataCategory ("OwnerCategory"),
								UIConstants.loadString ("S_OWNER_TITLE"),
								false,
								false,
								false);

	}

	/**
	 * Lets the caller decide whether the Unknown entry appears in the list.
	 */
	public OwnerTableModel (boolean containsUnknown)
	{

			// This call matches the no-argument constructor except for the third argument, which
			// is the caller's containsUnknown.
			super (RanchManagerDataModel.getInstance().
								retrieveDataCategory ("OwnerCategory"),
								UIConstants.loadString ("S_OWNER_TITLE"),
								containsUnknown,
								false,
								false);

	}
}
