/*
 * Builds the root of a tree that pairs each given dam with the given sires for which
 * RanchCalculator.checkForInbreeding returns a non-null result. The working constructor loads
 * every dam and sire from the beef category, creates a DamResultNode per dam holding its matched
 * sires, and adds it to a SortedVector of children. While it runs, it drives the application's
 * progress bar and status text. The no-argument constructor leaves an empty root. Once built, the
 * children vector answers all tree queries, and the insert and remove methods change it directly.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This represents the root node in the tree of matched dams and sires. 
 */
public class RootResultNode extends InbreedResultNode
{
    /**
     * Creates a root with no children, so isLeaf returns true until children are inserted.
     */
    public RootResultNode()
    {
    }
    
    /**
     * Checks every dam against every sire and loads each sire again for each dam, so the work
     * grows with damIds.length times sireIds.length.
     */
    public RootResultNode(String[] damIds, String[] sireIds, boolean discardEmptyNodes) throws Throwable
    {
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_CALCULATE_BREED_PLAN"));
        try
        {
            RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
            DataCategory beefCategory = (DataCategory)dataModel.retrieveDataCategory("BeefAnimalCategory");
            
            BeefAnimal currentDam = null;
            BeefAnimal currentSire = null;
            
            Vector matches = null;
            
            Date today = new Date();
            today.initializeToToday();
            
            progressModel.setValue(0);
            progressModel.setMinimum(0);
            // The progress range is the number of dams; checking sires does not advance the bar.
            progressModel.setMaximum(damIds.length);
            
            for (int idx = 0; idx < damIds.length; idx ++)
            {
                currentDam = (BeefAnimal)beefCategory.loadEntity(damIds[idx]);
                
                matches = new Vector(5, 3);
                for (int idx2 = 0; idx2 < sireIds.length; idx2 ++)
                {
                    currentSire = (BeefAnimal)beefCategory.loadEntity(sireIds[idx2]);
        
                    // A non-null result from the check puts the sire in this dam's list; a null
                    // result leaves it out.
                    if (RanchCalculator.checkForInbreeding(currentDam, currentSire) != null) matches.add(currentSire);
                }
           
                // With discardEmptyNodes false, every dam gets a node even with no matched sires.
                // With it true, only dams with at least one match are kept.
                if ((matches.size() > 0) || (!discardEmptyNodes))
                {
                    m_children.addSortedElement(new DamResultNode(currentDam, matches, beefCategory));
                }
                
                // Progress advances only on every tenth dam: indexes 9 and 19 set 10 and 20. With
                // 25 dams the bar last shows 20 before the finally block resets it.
                if (((idx + 1) % 10) == 0) progressModel.setValue(idx + 1);
            }
        }
        catch (Throwable exc)
        {
            // The failure reaches the caller unchanged, and the finally block still runs first.
            throw exc;
        }
        finally
        {
            // Runs on success and failure alike, leaving the progress bar at 0 and the status text
            // empty.
            progressModel.setValue(0);
            RanchManagerApplication.setStatusText("");
        }
    }

    /** IconTreeNode methods */
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }
    
    /** IconTreeNode methods */
    public Object getUserObject()
    {
        return null;
    }
    
    /** IconTreeNode methods */
    public void insert(MutableTreeNode child, int index)
    {
        // The child goes in at exactly the given index, with no sorted insertion.
        m_children.insertElementAt(child, index);
    }
    
    /** IconTreeNode methods */
    public int getLocationFor(MutableTreeNode child)
    {
        // Finds the sorted position by adding the child, reading its index and removing it again,
        // so the list ends as it started.
        m_children.addSortedElement(child);
        int index = m_children.indexOf(child);
        m_children.remove(child);
        return index;
    }
    /** IconTreeNode methods */
    public void removeAllChildren()
    {
        m_children.removeAllElements();
    }
    /** IconTreeNode methods */
    public void remove(MutableTreeNode child)
    {
        m_children.remove(child);
    }
    /** IconTreeNode methods */
    public void remove(int index)
    {
        m_children.removeElementAt(index);
    }
    /** IconTreeNode methods */
    public void update(IconTreeNode child)
    {
    }
    /** IconTreeNode methods */
    public void removeFromParent()
    {
    }
    /** IconTreeNode methods */
    public void setParent(MutableTreeNode newParent)
    {
    }
    /** IconTreeNode methods */
    public void setUserObject(Object object)
    {
    }
    /** IconTreeNode methods */
    public String getDisplayString()
    {
        return UIConstants.loadString("S_HERD_DAMS_LABEL");
    }
    
    /** IconTreeNode methods */
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_BEEF_HERD");
    }   
    
    /** IconTreeNode methods */
    public TreeNode getChildAt(int index)
    {
        return (TreeNode)m_children.elementAt(index);
    }
    /** IconTreeNode methods */
    public int getChildCount()
    {
        return m_children.size();
    }
    /** IconTreeNode methods */
    public TreeNode getParent()
    {
        // As the tree root it has no parent, and setParent, removeFromParent and setUserObject do
        // nothing.
        return null;
    }
    /** IconTreeNode methods */
    public int getIndex(TreeNode searchChild)
    {
        BeefAnimal child = null;
        BeefAnimal searchChildObject = null;
        int sizeValue = m_children.size();
        for (int idx = 0; idx < sizeValue; idx ++)
        {
            // Matches on the dams' unique ids rather than on node identity; both nodes must be
            // DamResultNodes, and an empty list or no match gives -1.
            child = (BeefAnimal)((DamResultNode)m_children.elementAt(idx)).getUserObject();
            searchChildObject = (BeefAnimal)((DamResultNode)searchChild).getUserObject();
            if (child.getUniqueId().equals(searchChildObject.getUniqueId()))
            {
                return idx;
            }
        }
        return -1;
    }
    /** IconTreeNode methods */
    public boolean getAllowsChildren()
    {
        return true;
    }
    /** IconTreeNode methods */
    public boolean isLeaf()
    {
        if (m_children.size() == 0) return true;
        
        return false;
    }
    /** IconTreeNode methods */
    public Enumeration children()
    {
        return m_children.elements();
    }
    
    private SortedVector m_children = new SortedVector();
}
