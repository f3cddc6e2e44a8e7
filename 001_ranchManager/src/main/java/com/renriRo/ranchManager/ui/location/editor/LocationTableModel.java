package com.renriRo.ranchManager.ui.location.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * The areas (locations) of the project, as EntityItem rows sorted by name, for the area fields.
 */
public class LocationTableModel extends EntityTableModel
{
	public LocationTableModel()
	{
		// The rows come from the data model's LocationCategory; S_AREA_LABEL gives the title.
		super(RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory"),
			UIConstants.loadString("S_AREA_LABEL"), false);
	}
}
