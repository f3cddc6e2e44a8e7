package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Description: Tree model node for the breed view.
 */
public class BreedNode implements IconTreeNode {

    /**
     * Loads the breed from the category by id. The node then holds whatever loadEntity returns,
     * which getDisplayString later dereferences.
     */
    public BreedNode(String breedId, DataCategory breedCategory) {
        // The category is stored before the load below uses it.
        m_breedCategory = breedCategory;
        m_breedId = breedId;

        // load the entity
        m_entity = (Breed) m_breedCategory.loadEntity(m_breedId);
    }

    /**
     * The node id is taken from the entity, so the entity must not be null.
     */
    public BreedNode(Breed entity, DataCategory breedCategory) {
        m_breedCategory = breedCategory;
        m_breedId = entity.getUniqueId();
        m_entity = entity;
    }

    /**
    * Returns the user object associated with this node.
    */
    public Object getUserObject() {
        return m_entity;
    }

    /**
    * <p>The method should always return an empty array since this
    * is a leaf of the tree.</p>
    * @return an empty array
     */
    public IconTreeNode[] getChildren() {
        return new IconTreeNode[0];
    }

    /**
     * This returns null rather than an empty enumeration, so callers must check for null before
     * iterating.
     */
    public Enumeration children() {
        return null;
    }

    /**
     * The node is always a leaf, so the child-mutation methods do nothing.
     */
    public void insert(MutableTreeNode child, int index) {
    }

    public void remove(MutableTreeNode child) {
    }

    public void remove(int index) {
    }

    /**
     * Requires setParent to have been called first; otherwise m_parent is null and this throws.
     */
    public void removeFromParent() {
        m_parent.remove(this);
    }

    public int getLocationFor(MutableTreeNode child) {
        // Always 0, since a leaf holds no children and so has no position to report.
        return 0;
    }

    /**
     * The new parent must be an IconTreeNode, or the cast throws ClassCastException.
     */
    public void setParent(MutableTreeNode newParent) {
        m_parent = (IconTreeNode) newParent;
    }

    /**
     * The object must be a Breed, or the cast throws. The node id is not updated from it.
     */
    public void setUserObject(Object object) {
        m_entity = (Breed) object;
    }

    /**
    * Gets a string used to display this node in a tree.
    *
    * @return the string used to display this node.
    */
    public String getDisplayString() {
        return m_entity.getDisplayName();
    }

    /**
    * Gets the icon representing this node.
    *
    * @return the icon representation.
    */
    public Icon getIcon() {
        // The icon is looked up by key on every call; the node keeps no copy of it.
        return UIConstants.loadImage("I_BREED_SMALL");
    }

    public TreeNode getChildAt(int index) {
        // Returns null for any index instead of throwing, because the child count is always 0.
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public TreeNode getParent() {
        // Null until setParent is called; removeFromParent relies on the same field.
        return m_parent;
    }

    /**
     * Returns -1 for any child, since a leaf never contains the given node.
     */
    public int getIndex(TreeNode child) {
        return -1;
    }

    public boolean getAllowsChildren() {
        // Agrees with isLeaf and getChildCount, which also describe a node that never has
        // children.
        return false;
    }

    public boolean isLeaf() {
        return true;
    }

    /**
     * Returns the display string of this node.
     *
     * @return a <code>String</code> representation of this object
     */
    public String toString() {
        // Tree renderers that fall back to toString show the breed's display name; with no entity
        // loaded this throws, like getDisplayString.
        return getDisplayString();
    }

    private DataCategory m_breedCategory = null;
    /**
     * Only a default; both constructors overwrite it with the breed id.
     */
    private String m_breedId = "-1";
    private Breed m_entity = null;
    private IconTreeNode m_parent = null;
}
