package com.renriRo.ranchManager.ui.equine.breedingPlanner;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * RootSireNode wraps a set of AnimalLeafNodes that represent the animals in the database
 * which are male and are able to be sires. It is responsible for providing IconTreeNode
 * interface abstractions for each of them.
 * 	 
 */

public class RootSireNode implements IconTreeNode {
	/**
	 * Constructs the internal data structure for the RootSireNode Object.
	 * 
	 * @param includeAll	Whether to include every male not born in the current
	 * year, rather than only those active in the herd.
	 * 
	 */
	
	public RootSireNode(boolean includeAll) {

		// This must be set before the loop below, because filterAnimal reads it for every animal.
		m_includeAll = includeAll;

		RanchManagerDataModel	dataModel;
		DataCategory			equineCategory;
		
		dataModel = RanchManagerDataModel.getInstance();
		// The category is looked up by name here, and filterAnimal repeats the same lookup for
		// each id.
		equineCategory = dataModel.retrieveDataCategory("EquineAnimalCategory");
		
		// Loads every equine entity id; each animal is loaded once here and again inside
		// filterAnimal.
		Enumeration animalIds = equineCategory.getEntityIds();
		
		// Every id in the category is examined, so the time to build this node grows with the
		// whole herd, not just the males.
		while (animalIds.hasMoreElements()) {
			String		animalId = (String)animalIds.nextElement();
			EquineAnimal	currentAnimal = (EquineAnimal)equineCategory.loadEntity(animalId);
		
			// Ids whose entity fails to load are skipped, so filterAnimal never receives an id
			// without an animal.
			if (currentAnimal == null) {
				continue;
			}

			// filterAnimal returns true to exclude, so only animals it does not exclude become
			// children.
			if (!this.filterAnimal(animalId)) {
				// The leaf receives only the id and category, not the animal loaded above.
				AnimalLeafNode 	      sireNode = new AnimalLeafNode(animalId, equineCategory);
				// Children are kept in sorted order as they are added; the later sorted lookup in
				// getLocationFor depends on this order.
				m_children.addSortedElement(sireNode);
				sireNode.setParent(this);
			}
		}
	}
	
	/**
	 * Constructs the internal data structure for the RootSireNode Object.
	 * 
	 * This constructor calls the main constructor defaulting the parameter to false.
	 *
	 * @see #RootSireNode(boolean)
	 * 
	 */
	
	public RootSireNode() {
		// False selects the stricter herd filter in filterAnimal.
		this (false);
	}
	
	/**
	 * Determines whether the particular Object (represented by identifier)
	 * should be included in the child tree.
	 * 
	 * @param identifier	The identifier that represents the animal to check.
	 * @return	True if the filter has been applied and the Object should be
	 * excluded.
	 * 
	 */
	
	public boolean filterAnimal(String identifier) {
		// Starts as excluded, so any animal that matches neither branch, including every animal
		// whose gender is not 0, is filtered out.
		boolean								exclude = true;
		int 					  			currentYear = 0;
		DataCategory						equineCategory = null;
		EquineAnimal						    animal = null;
		
		// The current year comes from the application frame, so the frame must exist before this
		// node is built.
		currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		equineCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory");

		// No null check here; a caller passing an id that does not load gets a
		// NullPointerException below.
		animal = (EquineAnimal)equineCategory.loadEntity(identifier);

		// Gender 0 is male
		if (m_includeAll == true) {
			// With includeAll, any male not born in the current year passes, whatever his herd or
			// death status.
			if ((animal.getGender() == 0) && (animal.isBornInYear(currentYear) == false)) {
		    	exclude = false;
			}			
		} else {
		    // Otherwise a male must be managed and in the herd for the year, not born in it and
		    // not dead in it.
		    if ((animal.getGender() == 0) && (animal.isManagedForYear(currentYear) == true) &&
		    		(animal.isInHeard(currentYear) == true) && (animal.isBornInYear(currentYear) == false) &&
		    		(animal.hasDiedInYear(currentYear) == false)) {
		    	exclude = false;
		    } 
		}
		
		return exclude;
	}

	/*******************************************************************************************************
	 * 
	 *  IconTreeNode interface implementation methods
	 * 
	 *******************************************************************************************************/

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	
	public Icon getIcon() {
		Icon			nodeIcon = null;

		nodeIcon = UIConstants.loadImage("I_EQUINE_HERD");
		
		return nodeIcon;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 */
	
	public String getDisplayString() {
		String			nodeLabel = null;

		// The label comes from the dams label string, although this node holds sires.
		nodeLabel = UIConstants.loadString("S_HERD_DAMS_LABEL");
		return nodeLabel;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getUserObject()
	 */
	
	public Object getUserObject() {
		// This root carries no user object; its children carry the animals.
		return null;
	}
	
	/*******************************************************************************************************
	 * 
	 *  TreeNode interface implementation methods
	 * 
	 *******************************************************************************************************/

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#children()
	 */
	 
	public Enumeration children() {
		return m_children.elements();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getAllowsChildren()
	 */
	
	public boolean getAllowsChildren() {
		// Always true, even with no children; isLeaf reports the empty case.
		return true;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildAt(int)
	 */
	
	public TreeNode getChildAt(int childIndex) {
		// Casts without a check, so every child added must be a TreeNode.
		return (TreeNode)m_children.elementAt(childIndex);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildCount()
	 */
	
	public int getChildCount() {
		return m_children.size();
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIndex(TreeNode)
	 */
	
	public int getIndex(TreeNode node) {
		// Stays -1 when no child has a matching unique id.
		int 				treeIndex = -1;
		int					length = 0;

		length = m_children.size();
		
		// With no children the loop never runs, node is never cast, and -1 is returned.
		for (int i=0;i<length;i++) {
			EquineAnimal      	animal = null;
			EquineAnimal			searchAnimal = null;
			// Every child must be an AnimalLeafNode, or this cast throws ClassCastException.
			AnimalLeafNode 		currentNode = (AnimalLeafNode)m_children.elementAt(i);

			animal = (EquineAnimal)currentNode.getUserObject();
			// Both the children and the searched node must be AnimalLeafNodes whose user objects
			// are EquineAnimals, or the casts throw.
			searchAnimal = (EquineAnimal)((AnimalLeafNode)node).getUserObject();

			// Children are matched by animal unique id rather than by node identity, so a separate
			// node for the same animal is found.
			if (animal.getUniqueId().equals(searchAnimal.getUniqueId()) ) {
				treeIndex = i;
				// Stops at the first match, so if two children share an id the lower index is
				// returned.
				break;
			}
		}

		return treeIndex;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getParent()
	 */
	
	public TreeNode getParent() {
		// Always null, so this node is the tree root.
		return null;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#isLeaf()
	 */
	
	public boolean isLeaf() {
		boolean			isLeafValue = false;

		if (m_children.size() == 0) {
			isLeafValue = true;
		} else {
			isLeafValue = false;
		}

		return isLeafValue;
	}

	/*******************************************************************************************************
	 * 
	 *  MutableTreeNode interface implementation methods
	 * 
	 *******************************************************************************************************/

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(MutableTreeNode)
	 */
	
	public int getLocationFor(MutableTreeNode node) {
		// Returns the sorted insertion point without leaving the node in the list.
		int							index = 0;
		
		// Insert temporarily to find the sorted position, then take it back out
		m_children.addSortedElement(node);
		// If an equal node is already present, indexOf can return that earlier copy's position.
		index = m_children.indexOf(node);
		m_children.remove(node);
		
		return index;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(MutableTreeNode, int)
	 */
	
	public void insert(MutableTreeNode node, int index) {
		// The index is used as given, so callers must pass a sorted position such as the one from
		// getLocationFor to keep order.
		m_children.insertElementAt(node, index);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	
	public void remove(int index) {
		m_children.removeElementAt(index);
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(MutableTreeNode)
	 */
	
	public void remove(MutableTreeNode node) {
		m_children.remove(node);
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(MutableTreeNode)
	 */
	
	public void setParent(MutableTreeNode parent) {}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setUserObject(Object)
	 */
	
	public void setUserObject(Object userObject) {}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	
	public IconTreeNode[] getChildren() {
		IconTreeNode			children[] = null;

		children = new IconTreeNode[m_children.size()];
		// Returns a new array, so changes to it do not alter the children list.
		m_children.copyInto(children);
		
		return children;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	
	public void removeFromParent() {}

	/*******************************************************************************************************
	 * 
	 *  Variables 
	 * 
	 *******************************************************************************************************/
	
	private SortedVector 	 m_children = new SortedVector();
	/**
	 * Fixed by the constructor; it selects which filter branch filterAnimal uses.
	 */
	private boolean      	 m_includeAll = false;
}
