package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the canine breeds kept in the data model's "CanineBreedCategory" under the breed label. A selected
 * row is an EntityItem whose entityId is the id of the breed.
 */
public class BreedTableModel extends EntityTableModel
{
  public BreedTableModel()
  {
    // The category is looked up once, when the model is built, and the model keeps that category.
    super( RanchManagerDataModel.getInstance()
                                               .retrieveDataCategory("CanineBreedCategory"),
           UIConstants.loadString("S_BREED_LABEL"),
           false);
  }
}
