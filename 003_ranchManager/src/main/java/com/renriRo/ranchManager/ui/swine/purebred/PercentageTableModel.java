/*
 * Builds the fixed list of breed-percentage choices for a table model. Each EnumItem pairs a
 * numeric id with a label from ui.swine.UIConstants and is added through addSortedElement. m_title
 * gets the column heading text, and both m_data and m_title are inherited from EnumTableModel.
 */
package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class PercentageTableModel extends EnumTableModel
{
	public PercentageTableModel()
	{
		super();
		
		m_data = new SortedVector();
	    // The ids used are 0 to 4, 6 and 7, with no 5. The reports
	    // UIConstants.loadPercentageString and loadShortPercentageString give text for this same
	    // set of ids.
	    EnumItem item = new EnumItem(1, UIConstants.loadString("S_FULL_BLOOD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(3, UIConstants.loadString("S_PERCENTAGE_OTHER"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(0, UIConstants.loadString("S_PURE_BREAD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(2, UIConstants.loadString("S_THREE_QUARTER_BLOOD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(4, UIConstants.loadString("S_SEVEN_EIGHTS"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(6, UIConstants.loadString("S_ONE_HALF"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(7, UIConstants.loadString("S_MIXED"));
	    m_data.addSortedElement(item);
	    
	    m_title = UIConstants.loadString("S_PERCENTAGE_LABEL");
	}
}
