package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Class implements a node in the pedigree tree for a EquineAnimal.  Its children are the
 * nodes of the animal's sire and dam.
 */
public class PedigreeNode
    implements IconTreeNode {
    /**
     * Constructor.
     * @param animalId UniqueID of the animal to create the tree for also already set with the data model
     * @param equineCategory DataCategory that contains the EquineAnimal objects
     */
    public PedigreeNode(String animalId, DataCategory equineCategory) {
        this((EquineAnimal)equineCategory.loadEntity(animalId), equineCategory);
    }

    /**
     * Constructor.
     * @param animal EquineAnimal to build the tree from
     * @param equineCategory DataCategory that contains the EquineAnimal objects
     */
    public PedigreeNode(EquineAnimal animal, DataCategory equineCategory) {
        m_equineCategory = equineCategory;
        m_animalId = animal.getUniqueId();
        m_entity = animal;

        // create the vector to hold the children of this animal
        m_children = new SortedVector();
    }
    
    /**
     *Initialize the pedigree label formatter
     */
    public static void initPedigreeLabelFormatter(LabelFormat pedigreeLabelFormat) {
    	// set the label formatter
		m_pedigreeFormat = pedigreeLabelFormat;
    }

    /**
     * Return the object that this tree node actually represents.
     * @return The user object for this tree node.
     */
    public Object getUserObject() {
        return m_entity;
    }
    
    /**
     * @return this node's dad and mom
     */
    public IconTreeNode[] getChildren() {
    	// load the children if necessary
    	loadChildren();
    	
    	IconTreeNode[] nodes = new PedigreeNode[m_children.size()];
    	
    	m_children.copyInto(nodes);
    	
    	return nodes;
    }

    /**
     * Return an enumeration of the children of this tree node.
     * @return An enumeration containing the child tree nodes.
     */
    public Enumeration children() {
    	// load the children if necessary
    	loadChildren();

        return m_children.elements();
    }

    /**
     * Adds the specified child to this tree node at the specified index.
     * @param newChild The new child to add to this tree node.
     * @param childIndex The index in which the child should be added to this tree node.
     */
    public void insert(MutableTreeNode newChild, int childIndex) {
        m_children.insertElementAt(newChild, childIndex);
        newChild.setParent(this);
    }

    /**
     * Remove the specified child node from this tree node.
     * @param node The node to be removed.
     */
    public void remove(MutableTreeNode node) {
        m_children.remove(node);
    }

    /**
     * Remove the child at the specified index from the tree node.
     * @param childIndex Index of the child to remove.
     */
    public void remove(int childIndex) {
        m_children.remove(childIndex);
    }

    /**
     * Removes this node from its parent tree node.
     */
    public void removeFromParent() {
        m_parent.remove(this);
    }

    /**
     * Retrieve the index at which the specified child should be inserted.
     * @param newChild The child who is in need of an insertion place.
     * @return The sorted insertion index for the child.
     */
    public int getLocationFor(MutableTreeNode newChild) {
        m_children.addSortedElement(newChild);

        int index = m_children.indexOf(newChild);

        m_children.remove(newChild);

        return index;
    }

    /**
     * Set the parent tree node of this tree node object.
     * @param parent The parent tree node for this tree node.
     */
    public void setParent(MutableTreeNode parent) {
        m_parent = (IconTreeNode)parent;
    }

    /**
     * Sets the User object for this tree node.
     * @param userObject The User object for this tree node.
     */
    public void setUserObject(Object userObject) {
        m_entity = (EquineAnimal)userObject;
    }

    /**
     * Retrieves the string value that represents this tree node.
     * @return The string value that represents this tree node.
     */
    public String getDisplayString() {
        return m_entity.getDisplayName();
    }

    /**
     * Retrieves the icon that represents this tree node.
     * @return The icon that represents this tree node.
     */
    public Icon getIcon() {
        if (m_entity.getGender() == 0) {
            return UIConstants.loadImage("I_BULL");
        }
        else if (m_entity.getGender() == 1) {
            return UIConstants.loadImage("I_COW");
        }
        else {
            return UIConstants.loadImage("I_STEER");
        }
    }

    /**
     * Returns the child TreeNode at index childIndex.
     * @param childIndex Index of the child TreeNode to return.
     * @return The child TreeNode at index childIndex.
     */
    public TreeNode getChildAt(int childIndex) {
    	// load the children if necessary
    	loadChildren();

        return (TreeNode)m_children.get(childIndex);
    }

    /**
     * Get the number of child tree nodes.
     * @return The number of child tree nodes.
     */
    public int getChildCount() {
    	// load the children if necessary
    	loadChildren();

        return m_children.size();
    }

    /**
     * Return the parent tree node.
     * @return The parent tree node or null if there is no parent tree node.
     */
    public TreeNode getParent() {
        return m_parent;
    }

    /**
     * Get the index associated with the specified child.
     * @param newChild Return the index of this child.
     * @return The index associated with the specified child.
     */
    public int getIndex(TreeNode newChild) {
    	// load the children if necessary
    	loadChildren();

        return m_children.indexOf(newChild);
    }

    /**
     * Determine if the tree node allows children tree nodes.  This always returns true.
     * @return boolean Indicates whether the tree node allows children tree nodes.
     */
    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Determine whether this node has no ancestor nodes.
     * @return True if neither sire nor dam is known.
     */
    public boolean isLeaf() {
    	// load the children if necessary
    	loadChildren();

    	if (m_children.size() == 0)
    		return true;

    	return false;
    }
    
    public String toString() {
		return ""+ RanchCalculator.getNumericValue(m_entity.getDisplayName()) + '\u0000' + getDisplayString() + '\u0000' + 
			m_entity.getBirthDate().getYear() + m_entity.getTattoo() + m_entity.getMicrochip() + m_entity.getPassport() + m_entity.getBrisketTag(); 
    }

    /**
     * Build the sire and dam child nodes the first time they are needed.
     */
    private void loadChildren() {
    	
    	if (m_isChildrenLoaded == false) {
            // first erase any children that may already exist
            m_children.removeAllElements();

            // now create the list of ancestors for this animal
            EquineAnimal sire = m_entity.getSire();
            EquineAnimal dam = m_entity.getDam();

            if (sire != null) {
            	PedigreeNode sireNode = new PedigreeNode(sire, m_equineCategory);
            	sireNode.setParent(this);
            	m_children.addSortedElement(sireNode);
            }

            if (dam != null) {
            	PedigreeNode damNode = new PedigreeNode(dam, m_equineCategory);
            	damNode.setParent(this);
            	m_children.addSortedElement(damNode);
            }
            
        	m_isChildrenLoaded = true;
    	}
    }
    

    private DataCategory m_equineCategory = null;

    private String m_animalId = "-1";
    private EquineAnimal m_entity = null;
    private IconTreeNode m_parent = null;
    private SortedVector m_children = null;

    // indicates whether the sire and dam nodes have been loaded
    private boolean m_isChildrenLoaded = false;
    
    // static data members
    private static LabelFormat m_pedigreeFormat = null;

}
