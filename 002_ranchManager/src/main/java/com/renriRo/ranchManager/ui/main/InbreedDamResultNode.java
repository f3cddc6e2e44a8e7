package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import javax.swing.Icon;

/**
 * This is the base class for the display nodes used in the display
 * of the results of the modeling / inbred tab of the planning panel.
 */
public abstract class InbreedDamResultNode implements IconTreeNode {
    /**
     * Retrieve the icon to display for the given node in the
     * JTree control.
     * 
     * @return
     *    The icon to display for the given node in the
     *    JTree control.
     */
    public abstract Icon getIcon();

    /**
     * Retrieve the stringual value to display for the given node in the
     * JTree control.
     * 
     * @return
     *    The stringual value to display for the given node in the
     *    JTree control.
     */
    public abstract String toString();

}
