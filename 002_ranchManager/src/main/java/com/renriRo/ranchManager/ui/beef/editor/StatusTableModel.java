/*
 * Builds the fixed status choices shown under the status title: the live status always, plus the
 * not-managed status only when includeNotManaged is true, each with a localized label and kept in
 * sorted order.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimalStatus;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class StatusTableModel extends EnumTableModel
{
  public StatusTableModel(boolean includeNotManaged)
  {
    m_data = new SortedVector();
    EnumItem item = new EnumItem(BeefAnimalStatus.LIVE, UIConstants.loadString("S_LIVE"));
    m_data.addSortedElement(item);

    if ( includeNotManaged )
    {
      item = new EnumItem(BeefAnimalStatus.NOT_MANAGED, UIConstants.loadString("S_NOT_MANAGED"));
      m_data.addSortedElement(item);
    }
    m_title = UIConstants.loadString("S_STATUS_LABEL");
  }
}
