package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the beef breeds kept in the data model's "BreedCategory" under the breed label. A selected
 * row is an EntityItem whose entityId is the id of the breed.
 */
public class BreedTableModel extends EntityTableModel
{
  public BreedTableModel()
  {
    // The category is looked up by this exact name, so it must match the name the data model keeps
    // breeds under.
    super( RanchManagerDataModel.getInstance()
                                               .retrieveDataCategory("BreedCategory"),
           UIConstants.loadString("S_BREED_LABEL"),
           false);
  }
}
