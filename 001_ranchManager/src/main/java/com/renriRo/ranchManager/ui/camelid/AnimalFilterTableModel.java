/*
 * Supplies a fixed list of three animal filters, active, inactive and all, keyed 0, 1 and 2. The
 * constructor fills the inherited m_data with localized EnumItem entries through addSortedElement
 * and sets the inherited title, so the model is complete once constructed.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/************************************************************************************************************************/
/************************************************************************************************************************/
/* AnimalFilterTableModel																		  							*/
/************************************************************************************************************************/
/************************************************************************************************************************/
/** This is a table model of the different filters which can be applied to the animal table so that 					*/
/* only the permitted animal types show.																			  	*/
/************************************************************************************************************************/
public class AnimalFilterTableModel extends EnumTableModel
{
	/************************************************************************************************************************/
	/* Constructors																											*/
	/************************************************************************************************************************/
	/** AnimalFilterTableModel constructs and initializes the animal filter table model.									*/
	/************************************************************************************************************************/	
	public AnimalFilterTableModel () {
		m_data = new SortedVector(); 
		// The key, not the label, identifies the filter: 0 active, 1 inactive, 2 all.
		EnumItem activeItem = new EnumItem(0, UIConstants.loadString("S_ACTIVE_ANIMALS"));
		m_data.addSortedElement(activeItem);
		EnumItem inactiveItem = new EnumItem(1, UIConstants.loadString("S_INACTIVE_ANIMALS"));
		m_data.addSortedElement(inactiveItem);
		EnumItem allItem = new EnumItem(2, UIConstants.loadString("S_ALL_ANIMALS"));
		m_data.addSortedElement(allItem);
		// The title is also a localized string.
		m_title = UIConstants.loadString("S_ANIMAL_FILTER_TITLE");
	}
}
