package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/************************************************************************************************************************/
/************************************************************************************************************************/
/* BrowseNode																											*/
/************************************************************************************************************************/
/************************************************************************************************************************/
/** BrowseNode is the implementation of the IconTreeNode interface.														*/ 
/*																														*/
/************************************************************************************************************************/
public class BrowseNode implements IconTreeNode
{
	/****************************************************************************************************************	
	 * Creates a node for the entity loaded from the data category.
	 * @param entityId the key for the entity this node represents.
	 * @param swineCategory the data category the entity resides in.
	 */ 	
	public BrowseNode(String entityId, DataCategory swineCategory) {
		// The entity id is resolved through the category, and the loaded object is cast to
		// SwineAnimal.
		this((SwineAnimal)swineCategory.loadEntity(entityId), swineCategory);
	}				

	/****************************************************************************************************************	
	 * Creates a node for the given entity.
	 * @param entity the entity to be shown in this node's icon and display name.
	 * @param swineCategory the data category the entity resides in.
	 */ 	
	public BrowseNode(SwineAnimal entity, DataCategory swineCategory) {
		// The entity must not be null because its id is read on the next line. This includes a
		// failed lookup in the id constructor, which passes the loaded result straight through and
		// then throws NullPointerException here.
		m_swineCategory = swineCategory;
		// The id is captured once at construction. setUserObject replaces m_entity but leaves this
		// id as it was.
		m_animalId = entity.getUniqueId();
		m_entity = entity;
		// The children list starts empty and loadChildren adds nothing, so a node only gains
		// children through insert.
		m_children = new SortedVector();
	}				

	/****************************************************************************************************************	
	 * getUserObject returns the object which provides special data for the tree node.  In this case
	 * we return a swine animal object.
	 * @return Object the user object associated with this tree node.
	 */ 	
	public Object getUserObject() {return m_entity;}
	
	/****************************************************************************************************************	
	 * getChildren returns the child tree nodes for this node.
	 * @return IconTreeNode[] the children for this node.
	 */ 	
	public IconTreeNode[] getChildren() {
		// Every child accessor calls loadChildren before reading m_children. Since it adds
		// nothing, the children are exactly what insert and remove have left in the list.
		loadChildren();
		// The array is typed as IconTreeNode, so copyInto fails if any inserted child is not an
		// IconTreeNode.
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		return children;
	}
	
	/****************************************************************************************************************	
	 * children returns the enumeration of children for this tree node.
	 * @return Enumeration the enumeration of children for this tree node.
	 */ 	
	public Enumeration children() {
		loadChildren();
		return m_children.elements();
	}

	/****************************************************************************************************************
	 * insert adds a child at the specified location.
	 * @param newChild the child to be added to the collection.
	 * @param index the location to insert the child in the children collection.
	 */
	public void insert(MutableTreeNode newChild, int index) {m_children.insertElementAt(newChild, index); newChild.setParent(this);}

	/****************************************************************************************************************
	 * remove removes a child from the collection.
	 * @param child the child to be removed.
	 */
	public void remove(MutableTreeNode child) {m_children.remove(child);}

	/****************************************************************************************************************
	 * remove removes a child at a specific location in the collection.
	 * @param index the location of the child in the children collection.
	 */
	public void remove(int index) {m_children.remove(index);}

	/****************************************************************************************************************
	 * removeFromParent removes this tree node from its parent.
	 */
	public void removeFromParent() {m_parent.remove(this);}

	/****************************************************************************************************************
	 * getLocationFor finds the location in the collection of children for the specified object.
	 * @param node the node to find the location for.
	 * @return int the position of the specified node.
	 */
	public int getLocationFor(MutableTreeNode node) {
		// Finds where a node would sort by adding it, reading its index and taking it out again,
		// so the list is left unchanged.
		m_children.addSortedElement(node);
		int index = m_children.indexOf(node);
		// remove takes out the first equal element; if an equal node was already present, the
		// returned index and the removed element may be that earlier node.
		m_children.remove(node);
		// The index is read before the removal, so it is the slot the node would take. For
		// children sorted as A and C, a node B yields 1, and a node ordered after both yields 2.
		return index;
	}

	/****************************************************************************************************************
	 * setParent sets the parent for this node.
	 * @param newNode the new parent node for this node.
	 */
	public void setParent(MutableTreeNode newNode) {m_parent = (IconTreeNode)newNode;}

	/****************************************************************************************************************
	 * setUserObject sets the user object associated with this node.
	 * @param userObject the user object associated with this node.
	 */
	public void setUserObject(Object userObject ) {m_entity = (SwineAnimal)userObject;}
	
	/****************************************************************************************************************	
	 * getDisplayString returns the string to display for this animal.
	 * @return String the display name for this animal.
	 */ 	
	public String getDisplayString() {return m_entity.getDisplayName();}
	
	/****************************************************************************************************************	
	 * getIcon returns the icon for this tree node.
	 * @return Icon the icon for this tree node.
	 */ 	
	public Icon getIcon() {
		// Gender 0 shows the I_BULL icon, gender 1 shows I_COW, and any other value shows I_STEER.
		if (m_entity.getGender() == 0)
			{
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
	}
	
	/****************************************************************************************************************	
	 * getChildAt returns the child at the given index.
	 * @param childIndex the child at the given index.
	 * @return TreeNode the child at the given index.
	 */ 	
	public TreeNode getChildAt(int childIndex) {
		loadChildren();
		// Children come in through insert as MutableTreeNode, which extends TreeNode, so the cast
		// holds for every child added that way.
		return (TreeNode)m_children.get(childIndex);
	}
	
	/****************************************************************************************************************	
	 * getChildCount returns the number of children for this tree node.
	 * @return int the number of children for this tree node.
	 */ 	
	public int getChildCount() {
		loadChildren();
		// With nothing inserted this is 0, which also makes isLeaf return true.
		return m_children.size();
	}
	
	/****************************************************************************************************************	
	 * getParent returns the parent of this node.
	 * @return TreeNode the parent of this node.
	 */ 	
	public TreeNode getParent() {return m_parent;}
	
	/****************************************************************************************************************	
	 * getIndex identifies the position of the given child in the collection of children.
	 * @param node the child node.
	 * @return int the position of the child in the collection of children.
	 */ 	
	public int getIndex(TreeNode node) {
		loadChildren();
		return m_children.indexOf(node);
	}
	
	/****************************************************************************************************************	
	 * getAllowsChildren specifies that this node can have children
	 * @return boolean true 
	 */ 	
	public boolean getAllowsChildren() {return true;}
	
	/****************************************************************************************************************	
	 * isLeaf identifies if this node has children.
	 * @return boolean true if this node has no children, otherwise false.
	 */ 	
	public boolean isLeaf() {
		loadChildren();
		// getAllowsChildren is always true, yet a node still reports itself as a leaf until
		// something is inserted.
		if (m_children.size() == 0)
			{
				return true;
			}
		return false;
	}
	
	/****************************************************************************************************************	
	 * toString returns a value for this tree node to display.
	 * @return String the value to display for this tree node.
	 */ 	
	public String toString() {return RanchCalculator.getNumericValue(m_entity.getDisplayName()) + "\0" + getDisplayString() + "\0" +
									  m_entity.getBirthDate().getYear() + m_entity.getTattoo() + m_entity.getPlasticEarTag() +
									  m_entity.getMetalEarTag() + m_entity.getBrisketTag();}
	
	/****************************************************************************************************************	
	 * loadChildren is the hook for loading the children of this animal; it currently loads nothing.
	 */ 	
	private void loadChildren() {}
	
	/**
	 * This is set only by the constructors.
	 */
	private DataCategory m_swineCategory = null;
	/**
	 * The "-1" default never survives construction, because both constructors overwrite it with
	 * the entity's unique id.
	 */
	private String m_animalId = "-1";
	/**
	 * This holds the SwineAnimal read by getDisplayString, getIcon and toString. setUserObject
	 * casts to SwineAnimal, so any other object throws ClassCastException there.
	 */
	private SwineAnimal m_entity = null;
	/**
	 * This is set only through setParent, so it stays null for a root node. removeFromParent calls
	 * remove on it and therefore needs a parent set first.
	 */
	private IconTreeNode m_parent = null;
	/**
	 * The constructor replaces this with an empty SortedVector, so it is never null once the node
	 * is built.
	 */
	private SortedVector m_children = null;
	private boolean m_isChildrenLoaded = false;
}
