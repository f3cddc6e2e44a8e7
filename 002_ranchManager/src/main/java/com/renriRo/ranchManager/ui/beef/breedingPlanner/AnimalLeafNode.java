package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree leaf for one animal; every child operation is a no-op or returns an empty answer.
 */
public class AnimalLeafNode implements IconTreeNode {

	/**
	 * Create a new AnimalLeafNode
	 * @param animalId		The Id of the Animal to display
	 * @param beefCategory	The Category of Data
	 */
	public AnimalLeafNode(String animalId, DataCategory beefCategory) {
		// The loaded entity is cast to BeefAnimal, so an id for another entity type throws
		// ClassCastException here.
		this((BeefAnimal) beefCategory.loadEntity(animalId),beefCategory);
	}
	
	/**
	 * Create new AnimalLeafNode
	 * @param entity		The Animal to represent
	 * @param beefCategory	The Datacategory
	 */
	public AnimalLeafNode (BeefAnimal entity, DataCategory beefCategory) {
		// The category is not kept; an entity of null is accepted, but display, icon and toString
		// then throw.
		m_entity = entity;
		// The children list is created but never read, since leaves report no children.
		m_children = new SortedVector();
	}

	/**
	 * Returns the object represented by this TreeNode
	 */
	public Object getUserObject() {
		return m_entity;
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	public IconTreeNode[] getChildren() { return null; }

	/**
	 * Always returns Null, because leaf nodes do not have children.
	 */
	public Enumeration children() { return null; }
	
	/**
	 * Does Nothing.  Leaf nodes do not have children.
	 */
	public void insert(MutableTreeNode child, int index) { }

	/**
	 * Does Nothing.  Leaf nodes do not have children.
	 */
	public void remove(MutableTreeNode child) { }

	/**
	 * Does Nothing.  Leaf nodes do not have children.
	 */
	public void remove(int index) { }

	/**
	 * Does Nothing.
	 */
	public void removeFromParent() { }

	/**
	 * Leaf nodes do not have children.
	 * @return	Always -1
	 */
	public int getLocationFor(MutableTreeNode child) { return -1; }
	
	/**
	 * Set the parent of this TreeNode
	 * @param newParent	The new parent
	 */
	public void setParent(MutableTreeNode newParent) {
		// Any parent that is not an IconTreeNode throws ClassCastException; null is allowed and
		// clears the parent.
		m_parent = (IconTreeNode) newParent;
	}

	/**
	 * Sets the entity represented by this TreeNode
	 * @param object	The new entity
	 */
	public void setUserObject(Object object) {
		// Only a BeefAnimal or null is accepted; anything else throws ClassCastException.
		m_entity = (BeefAnimal) object;
	}

	/**
	 * Retrieves the text portion of this TreeNode.  This delegates directly to the display name
	 * of the entity represented by this node.
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 * @return	Returns the text portion of this TreeNode.
	 */
	public String getDisplayString() {
		return m_entity.getDisplayName();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon() {
	    // gender 0 is shown as a bull, 1 as a cow, anything else as a steer
	    if (m_entity.getGender() == 0)
	    	return UIConstants.loadImage("I_BULL");
	    else if (m_entity.getGender() == 1)
	    	return UIConstants.loadImage("I_COW");
	    else return UIConstants.loadImage("I_STEER");
	}

	/**
	 * Always returns Null, because leaf nodes do not have children.
	 */
	public TreeNode getChildAt(int childIndex) {
		return null;
	}

	/**
	 * Always returns 0, because leaf nodes do not have children.
	 */
	public int getChildCount() {
		return 0;
	}

	/**
	 * Return the parent of this TreeNode
	 */
	public TreeNode getParent() {
		return m_parent;
	}

	/**
	 * Always returns -1.
	 */
	public int getIndex(TreeNode node) {
		return -1;	//Cannot have children
	}

	/**
	 * Always returns False, because leaf nodes cannot have children.
	 */
	public boolean getAllowsChildren() {
		return false;
	}

	/**
	 * Always returns True, because this node represents a leaf.
	 */
	public boolean isLeaf() { return true; }

	/**
	 * Return a representation of this node, with its parts separated by NUL characters
	 * @return String sort key of this node
	 */
	public String toString() {
		// This string is the sort key: the numeric part of the display name comes first, then the
		// full name, then birth year and tags. The NUL separators sort below every printable
		// character, so a shorter field orders before a longer one that starts the same way. A
		// null birth date throws.
		return RanchCalculator.getNumericValue(m_entity.getDisplayName())+"\0"
			+getDisplayString()+"\0"+
			m_entity.getBirthDate().getYear()+
			m_entity.getTattoo()+m_entity.getPlasticEarTag()+
			m_entity.getMetalEarTag()+m_entity.getBrisketTag();
	}
	
	private BeefAnimal m_entity = null;
	private IconTreeNode m_parent = null;
	private SortedVector m_children = null;
}
