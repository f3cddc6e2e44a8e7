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
 * Tree node for an animal. Its children are kept in a SortedVector ordered by toString, and they
 * are added only by callers through insert, never loaded.
 */
public class BrowseNode implements IconTreeNode {
	//===================================================================================
	// Initializes a new instance of BrowseNode.
	//===================================================================================
	public BrowseNode(String animalId, DataCategory beefCategory) {
		// This loads the animal by id from the category. If the load returns null, the delegated
		// constructor fails when it reads the id.
		this((BeefAnimal)beefCategory.loadEntity(animalId), beefCategory);
	}
	
	//===================================================================================
	// Initializes a new instance of BrowseNode.
	//===================================================================================
	public BrowseNode(BeefAnimal entity, DataCategory beefCategory) {
		// Initialize the class level variables.
		m_beefCategory = beefCategory;
		m_animalId = entity.getUniqueId();
		m_entity = entity;
		m_children = new SortedVector();
	}
		
	//===================================================================================
	// Returns a reference to the entity.
	//===================================================================================
	public Object getUserObject() { return m_entity; }
	
	//===================================================================================
	// Returns the children of this tree node.
	//===================================================================================
	public IconTreeNode[] getChildren() {
		// Load the children.
		loadChildren();
		
		// The copy goes into an IconTreeNode array, so any child that is not an IconTreeNode causes
		// an ArrayStoreException.
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		
		// Return the children.
		return children; 
	}
		
	//===================================================================================
	// Creates an Enumerator of the tree nodes children.
	//===================================================================================
	public Enumeration children() { 
		// Load the children.
		loadChildren();
		
		// Return the enumerator.
		return m_children.elements();
	}
	
	//===================================================================================
	// Inserts the node into it's location.
	//===================================================================================
	public void insert(MutableTreeNode child, int index) {
		m_children.insertElementAt(child, index);
		child.setParent(this);
	}

	//===================================================================================
	// Removes the node from the tree.
	//===================================================================================
	public void remove(MutableTreeNode child) {
		m_children.remove(child);
	}

	//===================================================================================
	// Removes the node from the tree.
	//===================================================================================
	public void remove(int index) {
		m_children.remove(index);
	}

	//===================================================================================
	// Removes this node from it's parent node.
	//===================================================================================
	public void removeFromParent() {
		// This assumes setParent was called first. With no parent, m_parent is null and this
		// throws a NullPointerException.
		m_parent.remove(this);
	}

	//===================================================================================
	// Returns the location in the vector where the child node would be placed.
	//===================================================================================
	public int getLocationFor(MutableTreeNode child) {
		// The child's sorted position is found by inserting it temporarily and removing it again.
		// The returned index is meant for insertNodeInto. If an equal element is already present,
		// indexOf returns the first match, and remove deletes the first equal element.
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return index;
	}	
	
	//===================================================================================
	// Sets the m_parent property.
	//===================================================================================
	public void setParent(MutableTreeNode newParent) {
		m_parent = (IconTreeNode)newParent;
	}
	
	//===================================================================================
	// Sets the entity for the current node.
	//===================================================================================
	public void setUserObject(Object object) {
		m_entity = (BeefAnimal)object;
	}

	//===========================================================================
	// Returns the string representation of the TreeCellRenderers data object.
	//===========================================================================
	public String getDisplayString() {
		return m_entity.getDisplayName();
	}
	
	//===========================================================================
	// Returns an icon for entity.
	//===========================================================================
	public Icon getIcon() {
		// Gender 0 shows a bull icon and 1 shows a cow icon. Any other value shows a steer icon.
		if (m_entity.getGender() == 0) {
			return UIConstants.loadImage("I_BULL");
		} else if (m_entity.getGender() == 1) {
			return UIConstants.loadImage("I_COW");
		} else {
			return UIConstants.loadImage("I_STEER");
		}
	}
	
	//===================================================================================
	// Gets the Child and the specified index.
	//===================================================================================
	public TreeNode getChildAt(int index) { 
		// Load the children.
		loadChildren();

		return ((TreeNode)m_children.get(index)); 
	}

	//===================================================================================
	// Returns the count of the children for this node.
	//===================================================================================
	public int getChildCount() { 
		// Load the children.
		loadChildren();

		return m_children.size(); 
	}

	//===================================================================================
	// Returns the parent.
	//===================================================================================
	public TreeNode getParent() { return m_parent; }

	//===================================================================================
	// Returns the location for the specified child.
	//===================================================================================
	public int getIndex(TreeNode child) { 
		// Load the children.
		loadChildren();

		return m_children.indexOf(child); 
	}

	//===================================================================================
	// In defualt implementation always return true.
	//===================================================================================
	public boolean getAllowsChildren() { return true; }

	//===================================================================================
	// Returns true if this is a leaf node, else false.
	//===================================================================================
	public boolean isLeaf() { 
		// Load the children.
		loadChildren();

		if (m_children.size() == 0) {
			return true;
		}
		
		return false;
	}

	//===================================================================================
	// Overridden methods ot the Object class.
	//===================================================================================
	public String toString() {
		// This string is the sort key. It starts with the numeric value of the display name, then
		// the name itself, then the birth year and the tags, with NUL characters separating the
		// fields. Nodes therefore order numerically first and by name on ties, and getBirthDate
		// must not return null.
		StringBuilder builder = new StringBuilder(String.valueOf(RanchCalculator.getNumericValue(m_entity.getDisplayName())));
		builder.append("\0");
		builder.append(getDisplayString());
		builder.append("\0");
		builder.append(m_entity.getBirthDate().getYear());
		builder.append(m_entity.getTattoo());
		builder.append(m_entity.getPlasticEarTag());
		builder.append(m_entity.getMetalEarTag());
		builder.append(m_entity.getBrisketTag());
		return builder.toString();
	}
		
	//===================================================================================
	// Children are only added explicitly; nothing is loaded here.
	//===================================================================================
	private void loadChildren() {
	}		
		
	private DataCategory m_beefCategory = null;
	
	private String m_animalId = "-1";
	
	private BeefAnimal m_entity = null;
	
	private IconTreeNode m_parent = null;
		
	private SortedVector m_children = null;
	
	private boolean m_isChildrenLoaded = false;
}
