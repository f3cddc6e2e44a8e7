package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p> Class used as the root of the animal browse tree. Each animal is
 * represented as a <code>BrowseNode</code> object, which is linked in as
 * a child of the instance of this class.
 * </p>
 */
public class RootBrowseNode implements IconTreeNode
{
    /**
     * Creates the root node for the browse tree display. A node is also
     * created for each of the given animals.
     * 
     * @param animalData Vector of <code>SwineAnimal</code> objects
     * containing information on the animals that need to be represented
     * in the hierarchy. 
     */
    
    public RootBrowseNode(Vector animalData)
    {

        // count starts at 1 so the bar moves on every tenth node, e.g. values 10, 20, 30. Nodes 1
        // to 9 leave the bar at 0.
        int count = 1, i;
        RanchManagerDataModel rmdm = RanchManagerDataModel.getInstance();      
        DataCategory catDef = rmdm.retrieveDataCategory("SwineAnimalCategory");
        JProgressBar progModel = RanchManagerApplication.getProgressBar();
        
        
        progModel.setValue(0);
        progModel.setMinimum(0);
        // The maximum is the size of the whole category, not of animalData, so a filtered list
        // never fills the bar.
        progModel.setMaximum(catDef.getCount());
        
        for(i = 0; i < animalData.size(); i++) {
        	BrowseNode browseNode = new BrowseNode(((SwineAnimal)animalData.get(i)).getUniqueId(), catDef);
        	// Children are kept in sorted order on insert; getLocationFor relies on the same
        	// ordering.
        	m_children.addSortedElement(browseNode);
        	// Parent is set after the node is added, so the node already sits in m_children when
        	// its parent link is made.
        	browseNode.setParent(RootBrowseNode.this);
        	if((count % 10) == 0) {        		
        		progModel.setValue(count++);
        	}
        	else {
        		count++;
        	}        	       	
        }	        
        	        	
        // Resets the bar and status text once loading is done so the next task starts from zero.
        progModel.setValue(0);
        RanchManagerApplication.setStatusText("");

        
    }
    
    ///////////////////////////////////////////////////
    //  Methods that implement the IconTreeNode.
    ///////////////////////////////////////////////////

    /**
     * Returns an array containing the nodes for the list of animals to
     * be represented in an animal browse tree display.
     * 
     * @return Array of nodes.
     */

    
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] theNodes = new IconTreeNode[m_children.size()];
        m_children.copyInto(theNodes);
        return theNodes;
        
    }
    
    /** 
     * Not used.
     */
    
    public Object getUserObject()
    {
        return(null);
        
    }
    
    public void insert(MutableTreeNode child, int pos)
    {
        m_children.insertElementAt(child, pos);
        
    }
    
    /**
     * Finds where a node would sort by inserting it, reading its index, then removing it again.
     * The list ends up as it was, but pvLeaf must not already be a child, or remove drops the
     * first match.
     */
    public int getLocationFor(MutableTreeNode pvLeaf)
    {
    	m_children.addSortedElement(pvLeaf);
    	int index = m_children.indexOf(pvLeaf);
    	m_children.remove(pvLeaf);
    	return(index);
    }
    
    /** 
     * Not used.
     */
    
    public void update(IconTreeNode treeNode)
    {
        // Do nothing
        
    }        
    
    /** 
     * Not used.
     */

    public void removeFromParent()
    {
        
        // Do nothing
        
    }
    
    /** 
     * Not used.
     */

    public void setParent(MutableTreeNode newParent)
    {
        // Do nothing
        
    }
    
    /** 
     * Not used.
     */

    public void setUserObject(Object object)
    {
        // Do nothing
        
    }
        
    ////////////////////////////////////////////////
    // Methods from the Swing package
    ////////////////////////////////////////////////    

    /**
     * Provides the string to represent the top of the browse tree. 
     * 
     * @return String to display for the root node of the animal browse tree. 
     */
    
    public String getDisplayString()
    {
        return(UIConstants.loadString("S_BROWSE_TREE"));
        
    }
    
    public Icon getIcon()
    {
        return(UIConstants.loadImage("I_SWINE_HERD"));        
        
    }
    
    public void removeAllChildren()
    {
    	m_children.removeAllElements();
    	
    }
    
    public void remove(MutableTreeNode pvNode)
    {
    	m_children.remove(pvNode);
    	
    }
    
    public void remove(int pvIndex)
    {
    	m_children.removeElementAt(pvIndex);
    }
    ///////////////////////////////////////////////////
    //  TreeNode methods and Collection Methods
    ///////////////////////////////////////////////////    

    public TreeNode getChildAt(int index)
    {
        return((TreeNode)m_children.elementAt(index));
        
    }
    
    public int getChildCount()
    {
        return(m_children.size());        
        
    }
    
    /**
     * This is always the tree root, so it never has a parent.
     */
    public TreeNode getParent()
    {
        return(null);
        
    }
    
    /**
     * Matches by animal unique id, not by node identity, so a different node for the same animal
     * gives the same index. Returns -1 if none match; every child and node must be a BrowseNode.
     */
    public int getIndex(TreeNode node)
    {
        for(int i = 0; i < m_children.size(); i++) {
            SwineAnimal currentAnimal = (SwineAnimal)((BrowseNode)m_children.elementAt(i)).getUserObject();
            SwineAnimal checkAnimal = (SwineAnimal)((BrowseNode)node).getUserObject();
            if(currentAnimal.getUniqueId().equals(checkAnimal.getUniqueId())) {
                return(i);
                
            }
            
        }
        
        return(-1);
        
    }
    
    public boolean getAllowsChildren()
    {
        return(true);
        
    }
    /**
     * Returns true if the receiver is a leaf.
     * 
     * @return true if the receiver is a leaf; otherwise, false.
     */
    
    public boolean isLeaf()
    {
    	
    	
    	// A root with no animals reports itself as a leaf.
    	return(m_children.size() == 0);
    }
    
    public Enumeration children() 
    {
        return(m_children.elements());
        
    }
    
    ////////////////////////////////////////////////////
    // Local Members
    ////////////////////////////////////////////////////

    private SortedVector m_children = new SortedVector();    
    
}
