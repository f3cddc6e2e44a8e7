package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/*******************************************************************************
 * 
 * Class Description: tree node for the events section
 * 
 ******************************************************************************/

public class RootEventNode implements IconTreeNode {

    /************************************************************************
     * Method Description: constructor.
     * 
     * @param eventData
     *            are the events to initialize the nodes from
     ***********************************************************************/
    public RootEventNode(AnimalEvent[] eventData) {
        /* create the tree from the event data */
        for (int idx = 0; idx < eventData.length; idx++) {
            // Each child node gets this node as parent and is placed in sorted position as it is
            // added.
            AnimalEventNode node = new AnimalEventNode(this, eventData[idx]);
            m_children.addSortedElement(node);
        }// end for
    }

    /************************************************************************
     * Method Description: getChildren
     * 
     * @return the set of children
     ***********************************************************************/
    public IconTreeNode[] getChildren() {
        // Returns a copy, so changing the array does not change the children.
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }

    /************************************************************************
     * Method Description: getUserObject
     * 
     * @return the user object
     ***********************************************************************/
    public Object getUserObject() {
        return null;
    }

    /************************************************************************
     * Method Description: insert
     * 
     * @param child
     *            is the child to insert
     * @param childIndex
     *            is the index for the child
     ***********************************************************************/
    public void insert(MutableTreeNode child, int childIndex) {
        // Inserts at the given index without sorting; callers are expected to get the index from
        // getLocationFor to keep the order.
        m_children.insertElementAt(child, childIndex);
    }

    /************************************************************************
     * Method Description: getLocationFor
     * 
     * @param child
     *            is the node to be added
     * @return the index that the element should be added at
     ***********************************************************************/
    public int getLocationFor(MutableTreeNode child) {
        /* get the index where the child should be added */
        m_children.addSortedElement(child);
        // If an equal node is already present, indexOf may return that node's index instead.
        int index = m_children.indexOf(child);
        // remove drops the first equal element, which may not be the one just added when
        // duplicates exist.
        m_children.remove(child);
        return index;
    }

    /************************************************************************
     * Method Description: removeAllChildren
     ***********************************************************************/
    public void removeAllChildren() {
        m_children.removeAllElements();
    }

    /************************************************************************
     * Method Description: remove
     * 
     * @param child
     *            the node to remove
     ***********************************************************************/
    public void remove(MutableTreeNode child) {
        m_children.remove(child);
    }

    /************************************************************************
     * Method Description: remove
     * 
     * @param childIndex
     *            is the index for the child
     ***********************************************************************/
    public void remove(int childIndex) {
        m_children.removeElementAt(childIndex);
    }

    /************************************************************************
     * Method Description: update
     * 
     * @param child
     *            is the child to update
     ***********************************************************************/
    public void update(IconTreeNode child) {
    }

    /************************************************************************
     * Method Description: removeFromParent
     ***********************************************************************/
    public void removeFromParent() {
    }

    /************************************************************************
     * Method Description: setParent
     * 
     * @param newParent
     *            is the new parent
     ***********************************************************************/
    public void setParent(MutableTreeNode newParent) {
    }

    /************************************************************************
     * Method Description: setUserObject
     * 
     * @param object
     *            is the object to set
     ***********************************************************************/
    public void setUserObject(Object object) {
    }

    /************************************************************************
     * Method Description: getDisplayString
     * 
     * @return the string to display
     ***********************************************************************/
    public String getDisplayString() {
        return UIConstants.loadString("S_EVENTS_LABEL");
    }

    /************************************************************************
     * Method Description: getIcon
     * 
     * @return the icon to display
     ***********************************************************************/
    public Icon getIcon() {
        return UIConstants.loadImage("I_EVENT");
    }

    /************************************************************************
     * Method Description: getChildAt
     * 
     * @param childIndex
     *            is the child index
     * @return the child at this index
     ***********************************************************************/
    public TreeNode getChildAt(int childIndex) {
        return (TreeNode) m_children.elementAt(childIndex);
    }

    /************************************************************************
     * Method Description: getChildCount
     * 
     * @return the number of children
     ***********************************************************************/
    public int getChildCount() {
        return m_children.size();
    }

    /************************************************************************
     * Method Description: getParent
     * 
     * @return the parent
     ***********************************************************************/
    public TreeNode getParent() {
        // This node is always the root, so there is no parent and the parent setters do nothing.
        return null;
    }

    /************************************************************************
     * Method Description: getIndex
     * 
     * @param searchChild
     *            is the child to find the index of
     * @return the index of the child
     ***********************************************************************/
    public int getIndex(TreeNode searchChild) {
        /* search for the child */
        for (int idx = 0, sizeValue = m_children.size(); idx < sizeValue; idx++) {
            // The user objects of the children are the events and are matched with equals against
            // the user object of the searched node.
            Object child = ((AnimalEventNode) m_children
                    .elementAt(idx)).getUserObject();
            Object searchChildObject = ((AnimalEventNode) searchChild)
                    .getUserObject();
            if (child.equals(searchChildObject))
                return idx;
        }// end for

        // -1 means no child has a matching event.
        return -1;
    }

    /************************************************************************
     * Method Description: getAllowsChildren
     * 
     * @return true if this node allows children
     ***********************************************************************/
    public boolean getAllowsChildren() {
        return true;
    }

    /************************************************************************
     * Method Description: isLeaf
     * 
     * @return true if the node is a leaf
     ***********************************************************************/
    public boolean isLeaf() {
        // A root with no events shows as a leaf.
        if (m_children.size() == 0)
            return true;
        else
            return false;
    }

    /************************************************************************
     * Method Description: children
     * 
     * @return the set of children
     ***********************************************************************/
    public Enumeration children() {
        return m_children.elements();
    }

    /* private members */
    /** is the set of children */
    private SortedVector /* of AnimalEventNode */m_children = new SortedVector(1);
}// end RootEventNode
