package com.renriRo.ranchManager.ui.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Base class for all Category level button actions.
 */
public class CategoryAction extends AbstractAction {

    /**
     * Default Constructor for CategoryAction.
     * 
     * @param categoryId The id for the category.
     * @param categoryIcon The icon for the category.
     * @param categoryName The name for the category.
     */
    public CategoryAction(String categoryId,Icon categoryIcon,String categoryName) {
        // Icon and name are shown on the button; the name also becomes its tooltip.
        super(categoryName,categoryIcon);
        putValue(SHORT_DESCRIPTION,categoryName);
        m_categoryId = categoryId;
    }

    /**
     * Constructor for CategoryAction with sub level action (application level). 
     * 
     * @param categoryId The id for the category.
     * @param nextAction A Sub level action to perform (usually a year action).
     */
    public CategoryAction(String categoryId,Action nextAction) {
        // Name, icon and tooltip are copied from the sub level action, which must not be null
        // here.
        super((String) nextAction.getValue(Action.NAME),(Icon) nextAction.getValue(Action.SMALL_ICON)); 
        putValue(SHORT_DESCRIPTION,(String) nextAction.getValue(Action.SHORT_DESCRIPTION));
        m_categoryId = categoryId;
        m_subLevelAction = nextAction;
    }
    
    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent ae) {
        // The category view is set before the sub level action runs, so that action sees the new
        // category.
        RanchManagerApplication.getApplicationFrame().setCategoryView(m_categoryId);
        if (m_subLevelAction != null)
            m_subLevelAction.actionPerformed(ae);
    }
    
    /**
     * Null unless the two-argument constructor was used.
     */
    protected String m_categoryId = null;
    protected Action m_subLevelAction = null;
}
