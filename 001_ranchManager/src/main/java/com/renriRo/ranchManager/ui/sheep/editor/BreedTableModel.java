package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the sheep breeds from the data model under the breed label; the false flag is passed
 * through to EntityTableModel unchanged.
 */
public class BreedTableModel extends EntityTableModel
{
	public BreedTableModel()
	{
		// The category key must match the name the data model uses for sheep breeds, or no breeds
		// are listed.
		super(RanchManagerDataModel.getInstance().retrieveDataCategory("SheepBreedCategory"), UIConstants.loadString("S_BREED_LABEL"), false);
	}
}
