package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the camelid breeds from the data model under the breed label; the false flag is passed
 * through to EntityTableModel unchanged.
 */
public class BreedTableModel extends EntityTableModel
{
	/**
	 * The breed list is read from the data model's "CamelidBreedCategory" category each time a
	 * model is constructed.
	 */
	public BreedTableModel()
	{
		super(RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidBreedCategory"), UIConstants.loadString("S_BREED_LABEL"), false);
	}
}
