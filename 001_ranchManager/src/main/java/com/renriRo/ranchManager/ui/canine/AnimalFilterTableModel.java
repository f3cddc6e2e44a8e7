/*
 * Fills the animal filter choices with three EnumItems, codes 0, 1 and 2, for active, inactive and
 * all animals, each labelled with a localized string. Each item goes in through addSortedElement,
 * so their order follows SortedVector's ordering. m_data and m_title are inherited, not declared
 * here.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

//------------------------------------------------
/**
 * Model that provides the data for the animal filtering combo box
 */
//------------------------------------------------
public class AnimalFilterTableModel extends EnumTableModel
{
	//------------------------------------------------
	// Constructor
	//------------------------------------------------
    public AnimalFilterTableModel()
    {
        // A fresh SortedVector replaces any inherited contents before the three items are added.
        m_data = new SortedVector();
        EnumItem item;

        item = new EnumItem(0, UIConstants.loadString("S_ACTIVE_ANIMALS"));
        m_data.addSortedElement(item);

        item = new EnumItem(1, UIConstants.loadString("S_INACTIVE_ANIMALS"));
        m_data.addSortedElement(item);
        
        item = new EnumItem(2, UIConstants.loadString("S_ALL_ANIMALS"));
        m_data.addSortedElement(item);
        
        // The title is also a localized string, loaded by key like the item labels.
        m_title = UIConstants.loadString("S_ANIMAL_FILTER_TITLE");
    }
}
