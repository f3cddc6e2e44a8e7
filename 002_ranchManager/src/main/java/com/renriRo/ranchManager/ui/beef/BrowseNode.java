package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
* BrowseNode represents a node in the browse tree.
*/
public class BrowseNode implements IconTreeNode
{
    /**
     * Creates an instance of BrowseNode.
     *
     * @param animalId the id of the beef animal to create a node for.
     * @param beefCategory the category that holds beef animal entities.
     */
    public BrowseNode(String animalId, DataCategory beefCategory)
    {
        // Resolves the id through the category and delegates, so both constructors share the same
        // setup; the loaded entity must be a BeefAnimal or the cast throws.
        this((BeefAnimal)beefCategory.loadEntity(animalId),
                beefCategory);
    } // constructor(String, DataCategory)

    /**
     * Creates an instance of BrowseNode.
     *
     * @param entity the beef animal to create a node for.
     * @param beefCategory the category that holds beef animal entities.
     */
    public BrowseNode(BeefAnimal entity, DataCategory beefCategory)
    {
        m_beefCategory = beefCategory;
        // The id is copied from the entity once here; a later setUserObject replaces m_entity but
        // leaves this id unchanged.
        m_animalId = entity.getUniqueId();
        m_entity = entity;
        m_children = new SortedVector();
    } // constructor(BeefAnimal, DataCategory)

    /**
     * Gets the raw tree node object.
     */
    public Object getUserObject()
    {
        return m_entity;
    } // getUserObject()

    /**
     * Gets this node's children.
     */
    public IconTreeNode[] getChildren()
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        // The array is typed PedigreeNode, so every child inserted must be a PedigreeNode or
        // copyInto throws ArrayStoreException.
        PedigreeNode[] children =
            new PedigreeNode[m_children.size()];

        m_children.copyInto(children);

        return children;
    } // getChildren()

    /**
     * Gets an enumeration of this node's children.
     */
    public Enumeration children()
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        return m_children.elements();
    } // children()

    /**
     * Inserts the node as a child at the specified location.
     */
    public void insert(MutableTreeNode child, int index)
    {
        // Inserts at the given index without consulting the sort order; use getLocationFor first
        // to keep the children sorted.
        m_children.insertElementAt(child, index);
    } // insert(MutableTreeNode, int)

    /**
     * Removes the specified node from the children.
     */
    public void remove(MutableTreeNode child)
    {
        m_children.remove(child);
    } // remove(MutableTreeNode)

    /**
     * Removes the child at the specified location.
     */
    public void remove(int index)
    {
        m_children.remove(index);
    } // remove(int)

    /**
     * Removes this node from its parent.
     */
    public void removeFromParent()
    {
        // Fails with a NullPointerException if setParent was never called, since m_parent starts
        // as null.
        m_parent.remove(this);
    } // removeFromParent()

    /**
     * Gets the location of the mutable tree node if it
     * was inserted.
     */
    public int getLocationFor(MutableTreeNode child)
    {
        // Finds the sorted position by briefly adding the child, reading its index, then removing
        // it again, so the list is unchanged on return. If an equal child is already present,
        // remove drops the first match, which may be the existing one rather than the probe.
        m_children.addSortedElement(child);

        int index = m_children.indexOf(child);

        m_children.remove(child);

        return index;
    } // getLocationFor(MutableTreeNode)

    /**
     * Sets the parent for this node.
     */
    public void setParent(MutableTreeNode newParent)
    {
        // Only IconTreeNode parents are accepted; any other MutableTreeNode throws
        // ClassCastException.
        m_parent = (IconTreeNode)newParent;
    } // setParent(MutableTreeNode)

    /**
     * Sets the raw tree node object.
     */
    public void setUserObject(Object object)
    {
        m_entity = (BeefAnimal)object;
    } // setUserObject(Object)

   /**
    * Gets the string that represents the entity for this node.
    */
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    } // getDisplayString()

    /**
     * Gets the icon that represents this node.
     */
    public Icon getIcon()
    {
        // Gender 0 is a bull, 1 is a cow, anything else is a steer.
        if (m_entity.getGender() == 0)
        {
            // Gender codes: 0 picks the bull icon, 1 the cow icon, and every other value,
            // including negatives, the steer icon.
            return UIConstants.loadImage("I_BULL");
        }
        else if (m_entity.getGender() == 1)
        {
            return UIConstants.loadImage("I_COW");
        }
        else
        {
            return UIConstants.loadImage("I_STEER");
        }
    } // getIcon()

    /**
     * Gets the child node at the specified index.
     */
    public TreeNode getChildAt(int index)
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        return (TreeNode)m_children.get(index);
    } // getChildAt(int)

    /**
     * Gets the number of children associated with this
     * node.
     */
    public int getChildCount()
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        return m_children.size();
    } // getChildCount()

    /**
     * Gets this node's parent.
     */
    public TreeNode getParent()
    {
        return m_parent;
    } // getParent()

    /**
     * Gets the index of the specified child.
     */
    public int getIndex(TreeNode child)
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        return m_children.indexOf(child);
    } // getIndex(TreeNode)

    /**
     * Browse nodes allow child nodes.
     */
    public boolean getAllowsChildren()
    {
        return true;
    } // getAllowsChildren()

    /**
     * A node is a leaf if it has no children.
     */
    public boolean isLeaf()
    {
        // If the children have not been loaded yet, load them now.
        loadChildren();

        // While loadChildren adds nothing, every node with no inserted children reports itself as
        // a leaf.
        if (m_children.size() == 0)
        {
            return true;
        }

        return false;
    } // isLeaf()

    /**
     * To string method.
     */
    public String toString()
    {
        // This string serves as the sort key: the numeric part of the display name comes first,
        // then the display name, each followed by a NUL separator, then birth year and the tag
        // fields run together. Nodes with the same number therefore order by name, then by the
        // remaining fields.
        return RanchCalculator.getNumericValue(
            m_entity.getDisplayName()) + "\0" +
            getDisplayString() + "\0" +
            m_entity.getBirthDate().getYear() +
            m_entity.getTattoo() +
            m_entity.getPlasticEarTag() +
            m_entity.getMetalEarTag() +
            m_entity.getBrisketTag();
    } // toString()

    /**
     * Loads the children for this animal. Currently no children
     * are loaded.
     */
    private void loadChildren()
    {
    } // loadChildren()

    /**
     * m_beefCategory and m_isChildrenLoaded are kept for loading children; the empty loadChildren
     * reads neither.
     */
    private DataCategory m_beefCategory = null;
    private String m_animalId = "-1";
    private BeefAnimal m_entity = null;
    private IconTreeNode m_parent = null;
    private SortedVector m_children = null;
    private boolean m_isChildrenLoaded = false;

} // class BrowseNode
