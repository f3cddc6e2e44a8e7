package com.renriRo.ranchManager.ui.swine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the swine breeds from the data model under the breed label; the false flag is passed
 * through to EntityTableModel unchanged.
 */
public class BreedTableModel extends EntityTableModel
{
	public BreedTableModel()
	{
		// The category is fetched by name from the shared data model each time a model is built.
		super(RanchManagerDataModel.getInstance().retrieveDataCategory("SwineBreedCategory"), UIConstants.loadString("S_BREED_LABEL"), false);
	}
}
