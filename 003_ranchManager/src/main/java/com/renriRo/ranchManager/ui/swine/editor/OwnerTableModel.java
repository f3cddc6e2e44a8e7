/*
 * Table model over the data model's owner category, titled with the owner label; the one-argument
 * constructor passes allowUnknown through as the first flag, the no-argument one passes false, and
 * the last two flags are false in both.
 */
package com.renriRo.ranchManager.ui.swine.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.EntityTableModel;

public class OwnerTableModel extends EntityTableModel
{
    public OwnerTableModel()
    {
        super(
            RanchManagerDataModel.getInstance().
                retrieveDataCategory("OwnerCategory"),
            UIConstants.loadString("S_OWNER_TITLE"),
                false,
                false,
                false);
    }

    public OwnerTableModel(boolean allowUnknown)
    {
        super(
            RanchManagerDataModel.getInstance().
                retrieveDataCategory("OwnerCategory"),
            UIConstants.loadString("S_OWNER_TITLE"),
                allowUnknown,
                false,
                false);
    }
}
