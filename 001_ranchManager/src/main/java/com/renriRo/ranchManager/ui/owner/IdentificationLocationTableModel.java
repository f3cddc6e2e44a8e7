package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * The ears an identification (tag, tattoo, UPC) can be put in: 0 is the right
 * ear and 1 the left ear, as in UIConstants.loadIdentificationLocationString.
 */
public class IdentificationLocationTableModel extends EnumTableModel
{
    public IdentificationLocationTableModel()
    {
        m_data = new SortedVector();

        // Only ids 0 and 1 exist. A stored location with any other value has no matching item.
        m_data.addSortedElement(new EnumItem(0, UIConstants.loadIdentificationLocationString(0)));
        m_data.addSortedElement(new EnumItem(1, UIConstants.loadIdentificationLocationString(1)));

        m_title = UIConstants.loadString("S_IDENTIFICATION_LOCATION");
    }
}
