/*
 * Builds a fixed status choice list for selection tables: the live status is always added, and the
 * not-managed status is added only when the constructor flag is set. Entries go into a sorted
 * vector, so display order follows its sorting rather than insertion order.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimalStatus;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * <p>
 * This class represents the Status selection table
 * 
 * 
 */
public class StatusTableModel extends EnumTableModel
{
    public StatusTableModel(boolean includeNotManaged)
    {
        super();

        m_data = new SortedVector();
        EnumItem item = new EnumItem(GoatAnimalStatus.LIVE, UIConstants
                .loadString("S_LIVE"));
        m_data.addSortedElement(item);
        if (includeNotManaged)
        {
            item = new EnumItem(GoatAnimalStatus.NOT_MANAGED, UIConstants
                    .loadString("S_NOT_MANAGED"));
            m_data.addSortedElement(item);
        }
        m_title = UIConstants.loadString("S_STATUS_LABEL");
    }
}
