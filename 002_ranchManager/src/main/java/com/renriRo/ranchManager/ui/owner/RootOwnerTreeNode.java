package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The top level tree node for owners. It has no parent and holds one child
 * node per owner.
 * 
 */
public class RootOwnerTreeNode implements IconTreeNode {
    /**
     * Owners are loaded once, here. Owners added later only appear if they are passed to insert.
     */
    public RootOwnerTreeNode() {
        // Load up the owners
        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
        DataCategory ownerCategory = dataModel.retrieveDataCategory("OwnerCategory");
        Enumeration ownerIds = ownerCategory.getEntityIds();
        while (ownerIds.hasMoreElements()) {
            String ownerId = (String) ownerIds.nextElement();
            OwnerTreeNode ownerNode = new OwnerTreeNode(ownerId, ownerCategory);
            // Children are kept in sorted order, and each one gets this node as its parent.
            m_children.addSortedElement(ownerNode);
            ownerNode.setParent(this);
        }
    }

    /**
     * Get the children of this node
     * 
     * @return The children
     */
    public IconTreeNode[] getChildren() {
        // The array is a copy, so changing it does not change this node's children.
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }

    /**
     * This method won't be applicable to this type of node, returns null.
     */
    public Object getUserObject() {
        return null;
    }

    /**
     * Ignored.
     */
    public void update(IconTreeNode updateNode) {
    }

    /**
     * Insert a child node
     * 
     * @param newChild The child node to insert
     * @param childIndex The location
     */
    public void insert(MutableTreeNode newChild, int childIndex) {
        // The child goes in at the given index without re-sorting. Callers get a sorted index from
        // getLocationFor first.
        m_children.insertElementAt(newChild, childIndex);
    }

    /**
     * Get the new location if it were to be added
     * 
     * @return The new location
     */
    public int getLocationFor(MutableTreeNode node) {
        // The node is added briefly to find its sorted position, then removed again, so the child
        // list ends up as it was.
        m_children.addSortedElement(node);
        int index = m_children.indexOf(node);
        m_children.remove(node);
        return index;
    }

    /**
     * Remove a child node
     * 
     * @param node The child node to remove
     */
    public void remove(MutableTreeNode node) {
        m_children.remove(node);
    }

    /**
     * Remove the child node at the specified index.
     */
    public void remove(int index) {
        m_children.removeElementAt(index);
    }

    /**
     * Always does nothing. Not valid for this type of node.
     */
    public void removeFromParent() {
    }

    /**
     * Always does nothing. Can't have a parent, always the root.
     */
    public void setParent(MutableTreeNode newParent) {
    }

    /**
     * Always does nothing. Can't have a user object type of node at this level.
     */
    public void setUserObject(Object userObject) {
    }

    /**
     * Get the display string, a static value for this level of the tree.
     * 
     * @return The owner tree title
     */
    public String getDisplayString() {
        return (UIConstants.loadString("S_OWNER_TREE_TITLE"));
    }

    /**
     * Gets the icon for this level
     * 
     * @return The small owner icon
     */
    public Icon getIcon() {
        return (UIConstants.loadImage("I_OWNER_SMALL"));
    }

    /**
     * Get the child at the specified location
     * 
     * @return The child
     */
    public TreeNode getChildAt(int childIndex) {
        // An index outside 0 to getChildCount()-1 makes the Vector throw.
        return ((TreeNode) m_children.elementAt(childIndex));
    }

    /**
     * Get the count of children
     * 
     * @return The count
     */
    public int getChildCount() {
        return m_children.size();
    }

    /**
     * This node is a leaf only when it has no children.
     * 
     * @return The leaf status
     */
    public boolean isLeaf() {
        if (m_children.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This is always null, there is no parent
     */
    public TreeNode getParent() {
        return null;
    }

    /**
     * Get the index of the child node specified here
     * 
     * @return The index
     */
    public int getIndex(TreeNode node) {
        // Children are matched by their owner's unique id, not by node identity. Every child and
        // the argument must be OwnerTreeNodes holding an Owner, or the cast fails. The method
        // returns -1 when there is no match.
        for (int idx = 0; idx < m_children.size(); ++idx) {
            Owner child = (Owner) (((OwnerTreeNode) m_children.elementAt(idx)).getUserObject());
            Owner comparisonChild = (Owner) (((OwnerTreeNode) node).getUserObject());
            if (child.getUniqueId() == comparisonChild.getUniqueId()) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Does this node allow children
     * 
     * @return TRUE, children are always expected
     */
    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Get the enumeration of children
     * 
     * @return The enumeration
     */
    public Enumeration children() {
        // The enumeration runs over the live child list.
        return m_children.elements();
    }

    /**
     * The child nodes that are combined to represent the child levels of
     * this root of the tree.
     */
    private SortedVector m_children = new SortedVector();
}
