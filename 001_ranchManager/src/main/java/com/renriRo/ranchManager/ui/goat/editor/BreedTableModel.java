/*
 * Table model listing the entities of the goat breed data category under the breed label; all row
 * handling comes from EntityTableModel.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

public class BreedTableModel extends EntityTableModel
{
	public BreedTableModel()
	{
		super(RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory"), UIConstants.loadString("S_BREED_LABEL"), false);
	}
}
