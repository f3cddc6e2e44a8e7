package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This is a tree leaf for one SheepAnimal; it has no children, and removeFromParent does nothing
 * even when a parent is set.
 */
public class AnimalLeafNode implements IconTreeNode
{
	/**
	 * Constructor.
	 *
	 * @param  uniqueAnimalId	unique ID for an animal.
	 * @param  sheepCategory		data category for Sheep.
	 */
	public AnimalLeafNode(String uniqueAnimalId, DataCategory sheepCategory)
	{
		// The animal is loaded by ID from the category; the cast fails unless the loaded entity is
		// a SheepAnimal.
		this((SheepAnimal)sheepCategory.loadEntity(uniqueAnimalId), sheepCategory);
	}

	/**
	 * Constructor.
	 * @param  entity					the animal shown by this node.
	 * @param  sheepCategory				data category for Sheep.
	 */
	public AnimalLeafNode(SheepAnimal entity, DataCategory sheepCategory)
	{
		// The sheepCategory argument is not kept by this constructor.
		m_entity = entity;
		// m_children is always created empty and nothing in this class adds to it; the child
		// methods return null or do nothing.
		m_children = new SortedVector();
	}
	
	/**
	 * Returns the user object.
	 *
	 * @return	the user object.
	 */
	public Object getUserObject() { return m_entity; }

	/**
	 * Returns the children of the node.
	 *
	 * @return	the children of the node.
	 */
	public IconTreeNode[] getChildren() { return null; }

	/**
	 * Returns the children of the node.
	 *
	 * @return	the children of the node.
	 */
	public Enumeration children() { return null; }
	
	/**
	 * Does nothing; this node has no children.
	 *
	 * @param	child	the child to add.
	 * @param 	index   index of where to add the child.
	 */
	public void insert(MutableTreeNode child, int index)
	{
	}

	/**
	 * Does nothing; this node has no children.
	 *
	 * @param	child	the child to remove.
	 */
	public void remove(MutableTreeNode child)
	{
	}

	/**
	 * Does nothing; this node has no children.
	 *
	 * @param	index	the position of the child to remove.
	 */
	public void remove(int index)
	{
	}

	/**
	 * Does nothing for this node.
	 */
	public void removeFromParent() {}
	
	/**
	 * Returns the location for the specified node if it
	 * were to be added as a child to the current node.
	 *
	 * @param	child	the node to add.
	 *
	 * @return	the location for where the given node will be added.
	 */
	public int getLocationFor(MutableTreeNode child) { return -1; }
	
	/**
	 * Sets the parent of the node.
	 *
	 * @param	newParent	the parent of the node.
	 */
	public void setParent(MutableTreeNode newParent) { m_parent = (IconTreeNode)newParent; }

	/**
	 * Sets the user object of the node.
	 *
	 * @param	object	the user object of the node.
	 */
	public void setUserObject(Object object) { m_entity = (SheepAnimal)object; }
	
	/**
	 * Returns the display text of the node.
	 *
	 * @return the display text of the node.
	 */
	public String getDisplayString()
	{
		// Throws NullPointerException if the node was built with a null entity, or if the category
		// loaded null for the ID.
		return m_entity.getDisplayName();
	}

	/**
	 * Returns the icon of the node.
	 *
	 * @return the icon of the node.
	 */
	public Icon getIcon()
	{
		// Gender 0 maps to I_BULL, 1 to I_COW, and any other value to I_STEER, the same as in
		// SearchNode.
		if (m_entity.getGender() == 0)
		{
			return UIConstants.loadImage("I_BULL");
		}
		else if (m_entity.getGender() == 1)
		{
			return UIConstants.loadImage("I_COW");
		}
		// The I_ names are image resource keys for UIConstants.loadImage. Renaming one here needs
		// the matching resource and the same change in SearchNode to keep the icons consistent.
		return UIConstants.loadImage("I_STEER");
	}

	/**
	 * Returns the child at the specified index in this node's
	 * child array.
	 * @param	childIndex The index of the child to return.
	 * @return	the child at the specified index.
	 */
	public TreeNode getChildAt(int childIndex) { return null; }

	/**
	 * Returns the number of children.
	 *
	 * @return	the number of children.
	 */
	public int getChildCount() { return 0; }

	/**
	 * Returns the parent of the node.
	 *
	 * @return	the parent of the node.
	 */
	public TreeNode getParent() { return m_parent; }

	/**
	 * Returns the index of the specified node.
	 *
	 * @param	child	the node to search for.
	 * @return	the index of the specified node.
	 */
	public int getIndex(TreeNode child) { return -1; }

	/**
	 * Returns true if the node is allowed children.
	 *
	 * @return	true if the node is allowed children.
	 */
	public boolean getAllowsChildren() { return false; }

	/**
	 * Returns true if the node is a leaf node.
	 *
	 * @return	true if the node is a leaf node.
	 */
	public boolean isLeaf() { return true; }

	/**
	 * Returns the string representation of this object.
	 *
	 * @return the string representation of this object.
	 */
	public String toString()
	{
		// When nodes are ordered by toString, the numeric value leads the comparison, the name
		// comes next, and the year and tags decide only after that. The '\0' separators keep a
		// shorter field from running into the next one. A null birth date throws
		// NullPointerException here.
		String displayString;

		// The key is built the same way as SearchNode.toString: the numeric value of the name,
		// '\0', the name, '\0', then the birth year and tags joined with no separators.
		displayString = String.valueOf(RanchCalculator.getNumericValue(m_entity.getDisplayName())) + '\0' +
										getDisplayString() + '\0' +
										String.valueOf(m_entity.getBirthDate().getYear()) +
										m_entity.getTattoo() +
										m_entity.getPlasticEarTag() +
										m_entity.getMetalEarTag() +
										m_entity.getBrisketTag();
		return displayString;
	}

	// The entity associated with this node.
	private SheepAnimal 			m_entity = null;
	/**
	 * Set only through setParent, whose cast throws ClassCastException unless the parent is an
	 * IconTreeNode or null.
	 */
	private IconTreeNode 		m_parent = null;
	private SortedVector		m_children = null;
	/**
	 * Nothing in this class reads or sets this flag.
	 */
	private boolean 			m_isChildrenLoaded = false;
}
