package com.renriRo.ranchManager.ui.equine.breedingPlanner;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree node for one animal that never has children: child queries return null, 0 or -1 and the
 * mutators do nothing.
 */
public class AnimalLeafNode implements IconTreeNode
{
	public AnimalLeafNode(String animalId, DataCategory equineCategory)
	{
		// The entity is loaded by id from the category; the category is not kept by this node.
		this((EquineAnimal)equineCategory.loadEntity(animalId), equineCategory);
	}
	
	public AnimalLeafNode(EquineAnimal entity, DataCategory equineCategory)
	{
		m_entity = entity;
		// Allocated but never filled, since the node reports no children.
		m_children = new SortedVector();
	}
	
	/**
	 * Returns the node's user object.
	 * @return The Object stored at this node by the user
	 */
	public Object getUserObject()
	{
		return(m_entity);
	}
	
	/**
	 * Returns the node's children nodes
	 * @return an array of IconTreeNode children nodes
	 */
	public IconTreeNode[] getChildren()
	{
		// Returns null rather than an empty array, so callers must check for null before
		// iterating.
		return(null);
	}
	
	
    public Enumeration children()
    {
    	// Likewise null instead of an empty enumeration.
    	return(null);
    }
    
	/**
	 * Adds the given node as a child node
	 * @param node 
	 * @param index the postion of the node in the child list
	 */
	public void insert(MutableTreeNode node, int index)
	{
	}
	
	/**
	 * Removes the given node as a child
	 * @param node 
	 */
	public void remove(MutableTreeNode node)
	{
	}
	
	/** 
	 * Removes the child at the given index
	 * @param index 
	 */
	public void remove(int index)
	{
	}
	
	/** 
	 * Removes this node from its parent
	 */
	public void removeFromParent()
	{
	}
	
	/**
	 * Identifies the given node in the child list and returns the index.
	 * A leaf has no children, so this always returns -1.
	 * @param node The node to find the index of in it's child list
	 * @return the index the child node is found at
	 */
	public int getLocationFor(MutableTreeNode node)
	{
		return(-1);
	}
	
	/**
	 * Sets the given node as the parent of this node
	 */
	public void setParent(MutableTreeNode newParent)
	{
		// Accepts only IconTreeNode parents; any other MutableTreeNode throws ClassCastException.
		m_parent = (IconTreeNode)newParent;
	}
	
	/** 
	 * Sets the user object of this node
	 * @param object
	 */
	public void setUserObject(Object object)
	{
		// Only EquineAnimal objects are accepted; anything else throws ClassCastException.
		m_entity = (EquineAnimal)object;
	}
	
	/*
	 * The string representation of the tree node. Can be used 
	 * to identify the node. Also used for each cell in the 
	 * details view.
	 */
	public String getDisplayString()
	{
		// Needs a non-null entity, as do getIcon and toString.
		return(m_entity.getDisplayName());
	}
	
	/**
	 * The icon for the tree node.
	 */
	public Icon getIcon()
	{
		// Gender 0 shows a bull icon, 1 a cow, and any other value a steer.
		if (m_entity.getGender() == 0)
		{
			return(UIConstants.loadImage("I_BULL"));
		}
		else if (m_entity.getGender() == 1)
		{
			return(UIConstants.loadImage("I_COW"));
		}

		return(UIConstants.loadImage("I_STEER"));
	}
	
	public TreeNode getChildAt(int childIndex)
	{
		// Returns null for every index instead of throwing for an out-of-range index.
		return(null);
	}
	
	/**
	 * Get the child count for the tree 
	 */
	public int getChildCount()
	{
		return(0);
	}
	
	public TreeNode getParent()
	{
		// Stays null until setParent is called; removeFromParent does not clear it.
		return(m_parent);
	}
	
	public int getIndex(TreeNode node)
	{
		return(-1);
	}
	public boolean getAllowsChildren()
	{
		return(false);
	}
	
	/**
	 * Called to determine whether the node is a leaf or not 
	 */
	public boolean isLeaf()
	{
		return(true);
	}
	
	
	public String toString()
	{
		// Fields are joined with "\0" separators, numeric value of the name first, then the name,
		// then birth year and tags. A null birth date throws here.
		return(RanchCalculator.getNumericValue(m_entity.getDisplayName()) + "\0" 
				+ getDisplayString() + "\0"
				+ m_entity.getBirthDate().getYear() + m_entity.getTattoo() + m_entity.getMicrochip() + m_entity.getPassport() + m_entity.getBrisketTag());
	}
	
	private EquineAnimal m_entity = null;
	private IconTreeNode m_parent = null;
	private SortedVector m_children = null;
}
