package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Returns just offspring of parent animal.
 *    
 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode  
 *      
 */
public class OffspringNode implements IconTreeNode
{
    /**
     * Constructor.
     * 
     * @param animalId The id of the parent animal 
     * @param beefCategory The category for the parent animal 
     */
    public OffspringNode(String animalId, DataCategory beefCategory)
    {
        // Loads the parent animal from the category by id, then builds the node from that entity.
        this((BeefAnimal)beefCategory.loadEntity(animalId), beefCategory);
    }
    
    /**
     * Constructor.
     * 
     * @param entity The parent animal
     * @param beefCategory The category for the parent animal 
     */
    public OffspringNode(BeefAnimal entity, DataCategory beefCategory)
    {
        m_beefCategory = beefCategory;
        m_animalId = entity.getUniqueId();
        m_entity = entity;
        m_children = new SortedVector();
    }

    public Object getUserObject() 
    {
        return m_entity;
    }
	
    public IconTreeNode[] getChildren() 
    {
        loadChildren();
        OffspringNode[] retVal = new OffspringNode[m_children.size()];
        m_children.copyInto(retVal);
        return retVal;
    }
    
    public Enumeration children() 
    {
        loadChildren();
        return m_children.elements();
    }
	
    public void insert(MutableTreeNode child, int index) 
    {
        // Inserts at the given index without sorting, unlike the children added by loading.
        m_children.insertElementAt(child, index);
        child.setParent(this);
    }
	
    public void remove(MutableTreeNode child) 
    {
        m_children.remove(child);
    }
	
    public void remove(int index) 
    {
        m_children.remove(index);
    }
	
    public void removeFromParent() 
    {
        m_parent.remove(this);
    }
	
    public int getLocationFor(MutableTreeNode child) 
    {
        // Finds where a new child would sort by adding it, reading its index and removing it
        // again; the node's child list ends unchanged.
        loadChildren();
        // Loading first makes sure the lazy load later cannot add this child a second time.
        m_children.addSortedElement((TreeNode)child);
        int retval = m_children.indexOf((TreeNode)child);
        m_children.remove((TreeNode)child);
        return retval;
    }
	
    public void setParent(MutableTreeNode newParent) 
    {
        m_parent = (IconTreeNode)newParent;
    }
	
    public void setUserObject(Object object) 
    {
        m_entity = (BeefAnimal)object;
    }
	
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    }
	
    public Icon getIcon()
    {
        if (m_entity.getGender() == 0) 
            return UIConstants.loadImage("I_BULL");
        else if (m_entity.getGender() == 1) 
            return UIConstants.loadImage("I_COW");
        // Any gender other than 0 or 1 shows the steer icon.
        return UIConstants.loadImage("I_STEER");
    }
	
    /**
     * This will take a long time to load all of the children, 
     * as this just gets called, it is presumed that someone is 
     * expanding the node.
     */
    public TreeNode getChildAt(int childIndex) 
    {
        loadChildren();
        return (TreeNode)m_children.get(childIndex);
    }
	
    public int getChildCount() 
    {
        loadChildren();
        return m_children.size();
    }
	
    public TreeNode getParent() {
        return m_parent;
    }
	
    public int getIndex(TreeNode node) 
    {
        loadChildren();
        return m_children.indexOf(node);
    }
	
    public boolean getAllowsChildren() 
    {
        return true; //we will allow any animal to have children to check
    }
	
    /**
     * This will take a long time to load all of the children, 
     * as this gets called, it is presumed that someone is 
     * expanding the node.
     */
    public boolean isLeaf()
    {
        // Answering whether the node is a leaf forces the children to load, so even collapsed
        // nodes that are checked pay the loading cost.
        loadChildren();
        if (m_children.size() == 0) return true;
        return false;
    }
    
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The numeric part of the name comes first, ahead of "\0" separators, so the string can
        // order siblings by number before name.
        sb.append(RanchCalculator.getNumericValue(m_entity.getDisplayName()));
        sb.append("\0");
        sb.append(getDisplayString());
        sb.append("\0");
        //append the animal data
        sb.append(m_entity.getBirthDate().getYear());
        sb.append(m_entity.getTattoo());
        sb.append(m_entity.getPlasticEarTag());
        sb.append(m_entity.getMetalEarTag());
        sb.append(m_entity.getBrisketTag());
        return sb.toString();
    }
    
    /**
     * This gets called when the getChildAt or getChildCount or isLeaf are called.
     */
    private void loadChildren()
    {
        // Children are loaded once; a node added or removed later through insert or remove is not
        // reread from the offspring index.
        if (!m_childrenLoaded)
        {
            //loading every offspring entity can be slow
            Vector offsprings = (Vector)((BeefAnimalTypeManager)m_beefCategory.getEntityTypeManager())
                    .getOffspringIndex().get(m_entity.getUniqueId());
    	    // An animal missing from the offspring index has no children and loads as a leaf.
    	    if (offsprings != null)
            {
                int sizeValue = offsprings.size();
                String key;
                for (int j = 0; j < sizeValue; j++)
                {
                    key = (String)offsprings.get(j);
                    BeefAnimal completeAnimal = (BeefAnimal)m_beefCategory.loadEntity(key);
                    OffspringNode child = new OffspringNode(completeAnimal, m_beefCategory);
                    child.setParent(this);
                    // Each child is added in sorted order, with this node set as its parent.
                    m_children.addSortedElement(child);
                }
            }
            m_childrenLoaded = true;
        }
    }
	
    /**
     * The category this class loads data from.
     */
    private DataCategory m_beefCategory = null;
	
    /**
     * The animal id of the parent to load.
     */
    private String m_animalId = "-1";
	
    /**
     * The animal this class loads.
     */
    private BeefAnimal m_entity = null;
	
    /**
     * The parent node of this node.
     */
    private IconTreeNode m_parent = null;
	
    /**
     * The offspring nodes for this parent.
     */
    private SortedVector m_children = null;
	
    /**
     * Have the children been loaded for this node yet?
     */
    private boolean m_childrenLoaded = false;
}
