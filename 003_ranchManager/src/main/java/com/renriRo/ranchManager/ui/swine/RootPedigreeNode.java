/*
 * Builds the root of the pedigree tree and holds PedigreeNode children in a SortedVector, which
 * keeps them in sorted order as they are inserted. The default constructor walks every id of the
 * swine animal category and adds a node only for animals that load and are alive in the
 * application frame's current year. The Vector constructor adds a node for each given animal
 * unconditionally. While loading, both update the shared progress bar and status text, and they
 * reset both at the end. All tree queries, insertions and removals work on that single child list,
 * and the root itself has no parent or user object.
 */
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
 * <p> Top of the pedigree tree. Each animal shown is represented as a
 * <code>PedigreeNode</code> child of the instance of this class.
 * </p>
 */
public class RootPedigreeNode implements IconTreeNode
{
          
    /**
     * Loads each animal of the category by id and keeps those alive in the current year; entities
     * that load as null get no node.
     */
    public RootPedigreeNode()
    {
           
        RanchManagerDataModel rmdm = RanchManagerDataModel.getInstance();
        DataCategory catDef = rmdm.retrieveDataCategory("SwineAnimalCategory");        
        Enumeration idEnum = catDef.getEntityIds();        
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));
        JProgressBar progModel = RanchManagerApplication.getProgressBar();
        // count advances for every id read, whether or not a node is created, so progress tracks
        // the category count used as the maximum.
        int count = 1;
        
        progModel.setValue(0);
        progModel.setMinimum(0);
        progModel.setMaximum(catDef.getCount());   
        
        while(idEnum.hasMoreElements()) {
            String id = (String)idEnum.nextElement();
            SwineAnimal currentAnimal = (SwineAnimal)catDef.loadEntity(id);     
            if(currentAnimal != null) {
            	// The alive check uses the year currently selected in the application frame.
            	if(currentAnimal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear())) {
            		PedigreeNode theNode = new PedigreeNode(id, catDef);
                    m_children.addSortedElement(theNode);
                    // Each child keeps a reference to this root as its parent.
                    theNode.setParent(RootPedigreeNode.this);       		
            	}
            }                        
            // Updates the bar only on every tenth item, so it moves in steps of ten: after the
            // twentieth id it reads 20 and count becomes 21.
            if((count % 10) == 0) {        		
        		progModel.setValue(count++);
        	}
        	else {
        		count++;
        	}           
        }
        
        // Clears progress and status so the next load starts from zero.
        progModel.setValue(0);
        RanchManagerApplication.setStatusText("");


    }
    
    /**
     * Makes a node for every given SwineAnimal by its unique id; no alive filter is applied.
     */
    public RootPedigreeNode(Vector animalData)
    {  
        RanchManagerDataModel rmdm = RanchManagerDataModel.getInstance();
        DataCategory catDef = rmdm.retrieveDataCategory("SwineAnimalCategory");        
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));
        JProgressBar progModel = RanchManagerApplication.getProgressBar();
        int count = 1;
        
        progModel.setValue(0);
        progModel.setMinimum(0);
        // The maximum is the whole category count rather than the Vector size, so a short list
        // fills only part of the bar.
        progModel.setMaximum(catDef.getCount());   

        for(int i = 0; i < animalData.size(); i++) {
        	PedigreeNode theNode = new PedigreeNode(((SwineAnimal)animalData.get(i)).getUniqueId(), catDef);
            m_children.addSortedElement(theNode);
            theNode.setParent(RootPedigreeNode.this);       		        	
            if((count % 10) == 0) {        		
        		progModel.setValue(count++);
        	}
        	else {
        		count++;
        	}                        
        }                
        
        progModel.setValue(0);
        RanchManagerApplication.setStatusText("");
    }
    
    ///////////////////////////////////////////////////
    //  Methods that implement the IconTreeNode.
    ///////////////////////////////////////////////////

    /**
     * Returns an array containing the nodes for the list of animals to
     * be represented in an pedigree display.
     * 
     * @return Array of nodes.
     */

    public IconTreeNode[] getChildren()
    {
        // Copies the children into a new array, so callers cannot change the list through it.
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
        // Places the child at the given index as is; order is kept only if the index comes from
        // getLocationFor.
        m_children.insertElementAt(child, pos);
        
    }
    
    /**
     * Computes a node's sorted position by inserting it temporarily, reading its index and then
     * removing it. A node that sorts first returns 0.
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
     * Provides the string to represent the top of the pedigree tree. 
     * 
     * @return String to display for the root node of the pedigree tree. 
     */
    
    public String getDisplayString()
    {
        return(UIConstants.loadString("S_PEDIGREE_TREE_TITLE"));
        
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
    
    public TreeNode getParent()
    {
        // Returning null makes this node the root of the tree.
        return(null);
        
    }
    
    /**
     * Compares children with the given node by their animals' unique ids, so two PedigreeNode
     * objects for one animal match. The argument must be a PedigreeNode; -1 is returned when none
     * matches.
     */
    public int getIndex(TreeNode node)
    {
        for(int i = 0; i < m_children.size(); i++) {
            SwineAnimal currentAnimal = (SwineAnimal)((PedigreeNode)m_children.elementAt(i)).getUserObject();
            SwineAnimal checkAnimal = (SwineAnimal)((PedigreeNode)node).getUserObject();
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
    	
    	
    	// An empty child list makes the root display as a leaf.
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
