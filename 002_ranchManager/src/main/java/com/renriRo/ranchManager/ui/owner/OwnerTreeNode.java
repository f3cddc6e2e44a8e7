package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This class defines a Tree Node for the owner tree
 */
public class OwnerTreeNode implements IconTreeNode
{
	/**
	 * Creates a new instance of the OwnerTreeNode. We populate the
	 * node and cache for efficiency
	 * @param          Our ID 
	 * @param          Instance of Category
	 */
	public OwnerTreeNode(String ownerId, DataCategory ownerCategory)
	{
		// Save the ID
		m_ownerCategory = ownerCategory;
		// The id is kept alongside the entity; the entity loaded from the category is what the
		// tree displays.
		m_ownerId = ownerId;

		// Load the entity...
		m_entity = (Owner) m_ownerCategory.loadEntity(m_ownerId);
	}

	/**
	 * Creates a new instance of the OwnerTreeNode. We populate the
	 * node and cache for efficiency
	 * @param        The entity
	 * @param        Instance of Category
	 */
	public OwnerTreeNode(Owner entity, DataCategory ownerCategory)
	{
		// Save the entity
		m_ownerCategory = ownerCategory;
		// The entity's id is read once here; a later setUniqueId on the Owner does not update this
		// cached value.
		m_ownerId = entity.getUniqueId();
		m_entity = entity;
	}

	/**
	 * This method returns the user object
	 * @return       The user object
	 */
	public Object getUserObject()
	{
		return m_entity;
	}

	/**
	 * This method returns the children
	 * @return       The icon tree node children
	 */
	public IconTreeNode[] getChildren()
	{
		return null;
	}

	/**
	 * This method returns the children of the node
	 * @return       The children
	 */
	public Enumeration children()
	{
		return null;
	}

	/**
	 * This method adds a child node to the current one
	 * @param        The child to add
	 * @param        The index
	 */
	public void insert(MutableTreeNode child, int index)
	{}

	/**
	 * This method removes a child
	 * @param        The child to remove
	 */
	public void remove(MutableTreeNode child)
	{}

	/**
	 * This method removes a child
	 * @param        The index
	 */
	public void remove(int index)
	{}

	/**
	 * This method removes the node from its parent
	 */
	public void removeFromParent()
	{}

	/**
	 * This method returns the position of the child 
	 * @return       The location
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		// Always 0, so new owners go in as the first child and the tree is not kept sorted until
		// resetView rebuilds it.
		return 0;
	}

	/**
	 * This method sets the parent of the node
	 * @param        The new parent
	 */
	public void setParent(MutableTreeNode newParent)
	{
		// The cast requires the parent to implement IconTreeNode; any other MutableTreeNode throws
		// ClassCastException.
		m_parent = (IconTreeNode) newParent;
	}

	/**
	 * This method sets the user object of the node
	 * @param        The new object
	 */
	public void setUserObject(Object object)
	{
		// Any non-Owner object throws ClassCastException here, leaving the old entity in place.
		m_entity = (Owner) object;
	}

	/**
	 * This method returns the display string
	 * @return			The display string
	 */
	public String getDisplayString()
	{
		return m_entity.getDisplayName();
	}

	/**
	 * This method returns the icon
	 * @return			The icon
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_OWNER_SMALL");
	}

	/**
	 * This will return the child at the index
	 * @return			The child at the index
	 */
	public TreeNode getChildAt(int index)
	{
		// We don't support children
		return null;
	}

	/**
	 * This return the number of children...
	 * @return			The children
	 */
	public int getChildCount()
	{
		// We don't support children
		return 0;
	}

	/**
	 * This method returns the parent of the node
	 * @return			The parent of the node
	 */
	public TreeNode getParent()
	{
		return m_parent;
	}

	/**
	 *	Returns the index of node in the receivers children
	 * @param			The child to lookup
	 * @return			The index of the node
	 */
	public int getIndex(TreeNode child)
	{
		// We don't support children
		return -1;
	}

	/**
	 * This method indicates whether children are derived from the
	 * node
	 * @return			The flag
	 */
	public boolean getAllowsChildren()
	{
		// Reports that children are allowed while getChildCount is 0 and isLeaf is true; JTree
		// draws the node as a leaf because of isLeaf.
		return true;
	}

	/**
	 * This method returns false if the node does not have any children
	 * @return			Whether a leaf or not
	 */
	public boolean isLeaf()
	{
		// We just return true.
		return true;
	}

	/**
	 * Returns the toString() of the display string which can be
	 * passed to the UI.
	 * @return			The display string
	 */
	@Override
	public String toString()
	{
		return getDisplayString();
	}

	// Defines start values
	private DataCategory m_ownerCategory = null;
	private String m_ownerId = "-1";
	private String[] m_children = null;
	private Owner m_entity = null;
	private IconTreeNode m_parent = null;
}
