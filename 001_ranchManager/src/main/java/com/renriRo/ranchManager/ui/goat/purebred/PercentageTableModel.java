/*
 * Supplies the choices for a purebred percentage column: seven EnumItems, each pairing a
 * PurebredPercentage constant with a localized label. They go into a SortedVector through
 * addSortedElement, so the order of the add calls below need not be the display order. The
 * constructor also sets the model's title from a localized string.
 */
package com.renriRo.ranchManager.ui.goat.purebred;

import com.renriRo.ranchManager.data.goat.purebred.PurebredPercentage;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

public class PercentageTableModel extends EnumTableModel
{
	public PercentageTableModel()
	{
		super();
		
		// The inherited m_data is replaced with a fresh SortedVector, so the model holds exactly
		// the seven items added here.
		m_data = new SortedVector();
	    EnumItem item = new EnumItem(PurebredPercentage.FULL_BLOOD, UIConstants.loadString("S_FULL_BLOOD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.OTHER, UIConstants.loadString("S_PERCENTAGE_OTHER"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.PURE_BREAD, UIConstants.loadString("S_PURE_BREAD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.THREE_QUARTER_BLOOD, UIConstants.loadString("S_THREE_QUARTER_BLOOD"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.SEVEN_EIGHTS, UIConstants.loadString("S_SEVEN_EIGHTS"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.ONE_HALF, UIConstants.loadString("S_ONE_HALF"));
	    m_data.addSortedElement(item);
	    item = new EnumItem(PurebredPercentage.MIXED, UIConstants.loadString("S_MIXED"));
	    m_data.addSortedElement(item);
	    
	    m_title = UIConstants.loadString("S_PERCENTAGE_LABEL");
	}
}
