/*
 * Builds the root of a tree of herd dams that can be chosen for breeding. The constructor scans
 * every beef animal id in the data model and drops ids that fail to load or that filterAnimal
 * rejects. For each remaining id it adds an AnimalLeafNode to a SortedVector and sets this node as
 * the leaf's parent. The node reports no parent and no user object; tree queries read the children
 * vector, and the insert and remove methods edit it directly.
 */
package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootDamNode implements IconTreeNode
{
    public RootDamNode()
    {

        BeefAnimal currentAnimal = null;
        
        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
        DataCategory beefCategory = (DataCategory)dataModel.retrieveDataCategory("BeefAnimalCategory");

        Enumeration animalIds = beefCategory.getEntityIds();
        while(animalIds.hasMoreElements())
        {
            String animalId = (String)animalIds.nextElement();
            
            currentAnimal = (BeefAnimal)beefCategory.loadEntity(animalId);
            
            // Ids that load as null are skipped before filterAnimal runs, because filterAnimal
            // loads the same id again and calls methods on the result.
            if (currentAnimal == null) continue;

            // filter the dams to breed with
            if (RootDamNode.filterAnimal(animalId)) continue;

            // The leaf is built from the id and the category, not from the animal already loaded
            // here.
            AnimalLeafNode damNode = new AnimalLeafNode(animalId, beefCategory);

            m_children.addSortedElement(damNode);

            damNode.setParent(this);
        }
    }
    
    /**
     * Returns true to exclude an animal. It returns false only for a gender-1 animal that is not
     * marked for sale, is managed and in the herd in the application's current year, and was born
     * in another year. For example, a gender-1 animal born in the current year is excluded even
     * when every other test passes.
     */
    public static boolean filterAnimal(String animalId)
    {
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        DataCategory beefCategory = (DataCategory)RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory");
        BeefAnimal animal = (BeefAnimal)beefCategory.loadEntity(animalId);
        // keep managed, unsold females in the herd that were not born this year
        if (animal.getGender() == 1 && !animal.getMarkForSale() && animal.isManagedForYear(currentYear) && animal.isInHeard(currentYear) && (animal.getBirthDate().getYear() != currentYear)) return false;
        return true;
    }

    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }

    public Object getUserObject()
    {
        return null;
    }

    public void insert(MutableTreeNode child, int index)
    {
        // The child goes in at exactly the given index, with no sorted insertion.
        m_children.insertElementAt(child, index);
    }
    
    public int getLocationFor(MutableTreeNode child)
    {
        // Finds where sorted insertion would place the child by adding it, reading its index and
        // removing it again, so the list ends as it started.
        m_children.addSortedElement(child);
        int index = m_children.indexOf(child);
        m_children.remove(child);
        return index;
    }

    public void removeAllChildren()
    {
        m_children.removeAllElements();
    }

    public void remove(MutableTreeNode child)
    {
        m_children.remove(child);
    }

    public void remove(int index)
    {
        m_children.removeElementAt(index);
    }
    
    public void update(IconTreeNode child)
    {
    }

    public void removeFromParent()
    {
    }

    public void setParent(MutableTreeNode newParent)
    {
    }

    public void setUserObject(Object object)
    {
    }
    
    public String getDisplayString()
    {
        return UIConstants.loadString("S_HERD_DAMS_LABEL");
    }
    
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_BEEF_HERD");
    }   
    
    public TreeNode getChildAt(int index)
    {
        return (TreeNode)m_children.elementAt(index);
    }
    
    public int getChildCount()
    {
        return m_children.size();
    }
    
    public TreeNode getParent()
    {
        return null;
    }
    
    /**
     * Matches on the animals' unique ids rather than on node identity, so a different leaf for the
     * same animal is still found. Both nodes must be AnimalLeafNodes. An empty list or no match
     * gives -1.
     */
    public int getIndex(TreeNode searchChild)
    {
        BeefAnimal child = null;
        BeefAnimal searchChildObject = null;
        int sizeValue = m_children.size();
        for (int idx = 0; idx < sizeValue; idx ++)
        {
            child = (BeefAnimal)((AnimalLeafNode)m_children.elementAt(idx)).getUserObject();
            searchChildObject = (BeefAnimal)((AnimalLeafNode)searchChild).getUserObject();
            if (child.getUniqueId().equals(searchChildObject.getUniqueId()))
            {
                return idx;
            }
        }
        return -1;
    }
    
    public boolean getAllowsChildren()
    {
        return true;
    }
    
    public boolean isLeaf()
    {
        if (m_children.size() == 0) return true;
        
        return false;
    }
    
    public Enumeration children()
    {
        return m_children.elements();
    }
    
    private SortedVector m_children = new SortedVector();
}
