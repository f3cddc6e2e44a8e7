/*
 * Builds the root of the offspring tree and keeps its OffspringNode children in a SortedVector, so
 * each child is placed in sorted order as it is added. The no-argument constructor scans every id
 * in the swine animal category and keeps only animals that load and are alive in the application
 * frame's current year. The other constructor takes a given Vector of animals without that check.
 * Both constructors drive the shared progress bar and status text while loading, then reset them.
 * The Swing tree and IconTreeNode methods are all answered from this one list, and the root
 * reports no parent and no user object.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.data.swine.SwineAnimalTypeManager;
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
 * <p> Top of the offspring tree. Each animal shown is represented as an
 * <code>OffspringNode</code> child of the instance of this class.
 * </p>
 */
public class RootOffspringNode implements IconTreeNode
{
          
    /**
     * Creates a node for each animal in the category that is alive in the current year; ids whose
     * entity fails to load are skipped.
     */
    public RootOffspringNode()
    {
           
        RanchManagerDataModel rmdm = RanchManagerDataModel.getInstance();
        DataCategory catDef = rmdm.retrieveDataCategory("SwineAnimalCategory");
        SwineAnimalTypeManager typeMgr = (SwineAnimalTypeManager)catDef.getEntityTypeManager();
        typeMgr.getOffspringIndex();
        Enumeration idEnum = catDef.getEntityIds();        
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
        OffspringNode theNode;
        
        JProgressBar progModel = RanchManagerApplication.getProgressBar();
        // count starts at 1 and rises once for each id examined, skipped ids included, so progress
        // is measured against the category's full count.
        int count = 1;
        
        progModel.setValue(0);
        progModel.setMinimum(0);
        progModel.setMaximum(catDef.getCount());        
        
        while(idEnum.hasMoreElements()) {
            String id = (String)idEnum.nextElement();
            SwineAnimal currentAnimal = (SwineAnimal)catDef.loadEntity(id);
            if(currentAnimal != null) {
          	  // Animals not alive in the year shown by the application frame get no node in the
          	  // offspring tree.
          	  if(currentAnimal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear())) {
          		  theNode = new OffspringNode(id, catDef);
                  m_children.addSortedElement(theNode);
                  // Links the node back to this root so it can report its parent.
                  theNode.setParent(RootOffspringNode.this);              		
          	  }
            }                       
            // The bar moves only on every tenth item: on the tenth pass count is 10, so the bar is
            // set to 10 and count becomes 11, while the passes in between only increment count.
            if((count % 10) == 0) {        		
        		progModel.setValue(count++);
        	}
        	else {
        		count++;
        	}                        
        }                

        // Once loading ends, the bar is reset and the status text cleared.
        progModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        
    }
    
    /**
     * Builds nodes for exactly the SwineAnimal objects given, with no load or alive check; here
     * the bar's maximum is the Vector's size.
     */
    public RootOffspringNode(Vector animalData)
    {  
        RanchManagerDataModel rmdm = RanchManagerDataModel.getInstance();
        DataCategory catDef = rmdm.retrieveDataCategory("SwineAnimalCategory");        
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
        JProgressBar progModel = RanchManagerApplication.getProgressBar();
        int count = 1;
        
        progModel.setValue(0);
        progModel.setMinimum(0);
        progModel.setMaximum(animalData.size());        

        for(int i = 0; i < animalData.size(); i++) {
        	OffspringNode theNode = new OffspringNode(((SwineAnimal)animalData.get(i)).getUniqueId(), catDef);
            m_children.addSortedElement(theNode);
            theNode.setParent(RootOffspringNode.this);        		        	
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

    
    public IconTreeNode[] getChildren()
    {
        // The returned array is a snapshot, so later additions or removals do not change it.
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
        // Inserts at the given index without sorting; an index taken from getLocationFor keeps the
        // list in order.
        m_children.insertElementAt(child, pos);
        
    }
    
    /**
     * Finds where a node would sort by adding it, reading its index and removing it again. For
     * example, a node that sorts between the second and third children yields 2.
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
     * Provides the string to represent the top of the offspring tree. 
     * 
     * @return String to display for the root node of the offspring tree. 
     */
    
    public String getDisplayString()
    {
        return(UIConstants.loadString("S_OFFSPRING_TREE_TITLE"));
        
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
        // A null parent marks this node as the top of the tree.
        return(null);
        
    }
    
    /**
     * Matches children by the unique id of their animal rather than by object identity, so a
     * different OffspringNode for the same animal is still found. Both nodes must be
     * OffspringNodes, and -1 means no child matched.
     */
    public int getIndex(TreeNode node)
    {
        for(int i = 0; i < m_children.size(); i++) {
            SwineAnimal currentAnimal = (SwineAnimal)((OffspringNode)m_children.elementAt(i)).getUserObject();
            SwineAnimal checkAnimal = (SwineAnimal)((OffspringNode)node).getUserObject();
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
    	
    	
    	// With no children the root counts as a leaf, for example when no animal is alive in the
    	// current year.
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
