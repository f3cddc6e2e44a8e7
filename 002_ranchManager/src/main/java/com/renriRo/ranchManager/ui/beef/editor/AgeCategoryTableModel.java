/*
 * Builds the fixed list of age-category choices, each pairing an AgeCategory value with a label
 * loaded from UI resources, plus an "all" entry, and sets the table title. All entries go into the
 * inherited m_data SortedVector through addSortedElement.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AgeCategory;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.EnumTableModel;
import com.renriRo.ranchManager.utils.SortedVector;

/**
 * "Native" table model for the age category field in the animal chooser.
 *
 */
public class AgeCategoryTableModel extends EnumTableModel {
    
    /* The constructor fills in the fixed list of age categories
     */
    public AgeCategoryTableModel() {
        super();
        // The constructor replaces whatever list the superclass set up, so every instance holds
        // exactly these six entries.
        m_data = new SortedVector();
        EnumItem newElement;
        
        // Add age categories
        newElement = new EnumItem(AgeCategory.CALF, UIConstants.loadString("S_AGE_CALF"));
        m_data.addSortedElement(newElement);

        newElement = new EnumItem(AgeCategory.YEARLING, UIConstants.loadString("S_AGE_YEARLING"));
        m_data.addSortedElement(newElement);
        
        newElement = new EnumItem(AgeCategory.TWO_YEAR, UIConstants.loadString("S_AGE_TWO_YEAR"));
        m_data.addSortedElement(newElement);
        
        newElement = new EnumItem(AgeCategory.THREE_YEAR, UIConstants.loadString("S_AGE_THREE_YEAR"));
        m_data.addSortedElement(newElement);
        
        newElement = new EnumItem(AgeCategory.ADULT, UIConstants.loadString("S_AGE_ADULT"));
        m_data.addSortedElement(newElement);
        
        // The "all" choice takes its label from the shared S_ALL key rather than an age-specific
        // one.
        newElement = new EnumItem(AgeCategory.ALL, UIConstants.loadString("S_ALL"));
        m_data.addSortedElement(newElement);
        
        // m_title is inherited from EnumTableModel and is filled in only after the list is built.
        m_title = UIConstants.loadString("S_AGE_LABEL");
    }
}
