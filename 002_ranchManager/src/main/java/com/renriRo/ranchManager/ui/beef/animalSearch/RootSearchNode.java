package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Class that encapulates the main node for a search.
 *
 */
public class RootSearchNode implements IconTreeNode {

    /**
     * Construct a default instance.
     */
    public RootSearchNode(Vector searchData) {
        super();

        Iterator animalIds = searchData.iterator();

        BeefAnimal currentAnimal = null;
        while (animalIds.hasNext()) {
            currentAnimal = (BeefAnimal) animalIds.next();

            SearchNode searchNode = new SearchNode(currentAnimal);
            // Children are kept sorted by SearchNode order as they are added.
            m_children.addSortedElement(searchNode);
            // The parent is set after insertion, so the sort must not depend on the parent.
            searchNode.setParent(this);
        }
    }

    public IconTreeNode[] getChildren() {
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }

    /**
     * Returns null.
     */
    public Object getUserObject() {
        return null;
    }

    /**
     * Inserts the passed in child node at the given index.
     */
    public void insert(MutableTreeNode child, int index) {
        // Inserting at an index skips sorting and can break the sorted order.
        m_children.insertElementAt(child, index);
    }

    /**
     * Method that returns the index where the passed in node
     * will be based on a sorting order.
     */
    public int getLocationFor(MutableTreeNode child) {
        // The child is inserted temporarily to find its sorted position, then removed, so the
        // children are left unchanged.
        m_children.addSortedElement(child);
        int index = m_children.indexOf(child);
        // This removes the first element that is equal to the child, which may be a different but
        // equal node.
        m_children.remove(child);
        return index;
    }

    /**
     * Removes all children from this node.
     */
    public void removeAllChildren() {
        m_children.removeAllElements();
    }

    /**
     * Removes the passed in node from its children.
     */
    public void remove(MutableTreeNode child) {
        m_children.remove(child);
    }

    /**
     * Method that removes the child at the specified index.
     */
    public void remove(int index) {
        m_children.removeElementAt(index);
    }

    /**
     * Update the passed in child node.
     */
    public void update(IconTreeNode child) {
    // nothing is updated 
    }

    /**
     * Noop
     */
    public void removeFromParent() {
        // cant remove
    }

    /**
     * Noop
     */
    public void setParent(MutableTreeNode parent) {
        // cant set parent
    }

    public void setUserObject(Object object) {
        // cant set user object
    }

    /**
     * Return the string used to disply this node.
     */
    public String getDisplayString() {
        return UIConstants.loadString("S_SEARCH_TREE_TITLE");
    }

    /**
     * Return the icon used to represent the node.
     */
    public Icon getIcon() {
        // return the icon to use for this node
        return UIConstants.loadImage("I_BEEF_HERD");
    }

    public TreeNode getChildAt(int index) {
        return (TreeNode) m_children.elementAt(index);
    }

    public int getChildCount() {
        return m_children.size();
    }

    /**
     * Return null because this node does not have a parent.
     */
    public TreeNode getParent() {
        return null;
    }

    /**
     * Return the index of the child whose animal has the same unique id
     * as the passed in node, or -1 if there is none.
     */
    public int getIndex(TreeNode searchChild) {
        BeefAnimal child = null;
        BeefAnimal searchChildObject = null;
        int sizeValue = m_children.size();
        for (int idx = 0; idx < sizeValue; idx++) {
            child = (BeefAnimal) ((SearchNode) (m_children.elementAt(idx))).getUserObject();
            // Assumes the node passed in is a SearchNode holding a BeefAnimal; any other node
            // throws ClassCastException.
            searchChildObject = (BeefAnimal) ((SearchNode) searchChild).getUserObject();

            // Children are matched by unique id, not by identity, so a different node for the same
            // animal is still found.
            if (child.getUniqueId() == searchChildObject.getUniqueId()) {
                return idx;
            }
        }

        return -1;
    }

    /**
     * True.
     */
    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * True if there are no children.
     */
    public boolean isLeaf() {
        if (m_children.size() == 0) {
            return true;
        }

        return false;
    }

    public Enumeration children() {
        return m_children.elements();
    }

    // the list of all of the searched objects
    private SortedVector m_children = new SortedVector();
}
