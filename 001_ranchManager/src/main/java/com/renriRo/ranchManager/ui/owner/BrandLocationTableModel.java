package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The places on the animal where the owner's brand can be put. The ids are the
 * stored brand locations and match UIConstants.loadBrandLocationString.
 */
public class BrandLocationTableModel extends EnumTableModel
{
    public BrandLocationTableModel()
    {
        m_data = new SortedVector();

        // There are six locations, ids 0 to 5 inclusive. A stored location outside this range has
        // no item in the list.
        for (int location = 0; location <= 5; location++)
        {
            m_data.addSortedElement(new EnumItem(location, UIConstants.loadBrandLocationString(location)));
        }

        m_title = UIConstants.loadString("S_BRAND_LOCATION_LABEL");
    }
}
