package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

/**
 * Lists the equine breeds kept in the data model's "EquineBreedCategory" under the breed label. A selected
 * row is an EntityItem whose entityId is the id of the breed.
 */
public class BreedTableModel extends EntityTableModel
{
  /**
   * The breed category is looked up on the data model singleton, so it must be registered before
   * this model is created.
   */
  public BreedTableModel()
  {
    super( RanchManagerDataModel.getInstance()
                                               .retrieveDataCategory("EquineBreedCategory"),
           UIConstants.loadString("S_BREED_LABEL"),
           false);
  }
}
