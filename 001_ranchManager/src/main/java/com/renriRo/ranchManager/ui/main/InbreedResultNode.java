package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import javax.swing.Icon;

/**
 * This is the base class for the root node of the results of the
 * modeling / inbred tab of the planning panel.  The children of the
 * root are the dam result nodes, and their children the sire result
 * nodes for the matings that would be inbred.
 */
public abstract class InbreedResultNode implements IconTreeNode {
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
     *    The display string of the node.
     */
    public String toString() {
        // A JTree without the icon renderer turns nodes into text with toString, so it still shows
        // the same display string.
        return getDisplayString();
    }
}
