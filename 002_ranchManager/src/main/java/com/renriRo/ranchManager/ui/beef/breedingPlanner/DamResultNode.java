package com.renriRo.ranchManager.ui.beef.breedingPlanner;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedDamResultNode;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This represents a dam node in the tree of matched dams and sires. 
 */
public class DamResultNode extends InbreedDamResultNode
{
    /**
     * Every sire is wrapped in a node whose parent is this dam, and inserted sorted by the sire
     * node's string form.
     */
    public DamResultNode(BeefAnimal entity, Vector sires, DataCategory beefCategory)
    {
        m_children = new SortedVector();
        m_beefCategory = beefCategory;
        m_animalId = entity.getUniqueId();
        m_entity = entity;
        int sizeValue = sires.size();
        for (int idx = 0; idx < sizeValue; idx ++)
        {
            SireResultNode childNode = new SireResultNode((BeefAnimal)sires.get(idx), beefCategory);
            childNode.setParent(this);
            m_children.addSortedElement(childNode);
        }
    }
    
    public Object getUserObject()
    {
        return m_entity;
    }
    
    
    /** IconTreeNode methods */
    public IconTreeNode[] getChildren()
    {
        // The copy lets callers change the array without touching the sorted children.
        SireResultNode[] children = new SireResultNode[m_children.size()];
        m_children.copyInto(children);
        return children;
    }
    
    /** 
     * IconTreeNode methods
     *
     * Gets the children of this TreeNode.
     */
    public Enumeration children()
    {
        return m_children.elements();
    }

    /**
     * IconTreeNode methods
     *
     * Inserting children is not supported; this method does nothing.
     *
     * @param child the <tt>MutableTreeNode</tt> to insert as a child.
     * @param index the position within the group of children.
     */
    public void insert(MutableTreeNode child, int index)
    {
    }
    
    /**
     * IconTreeNode methods
     *
     * Removing children is not supported; this method does nothing.
     *
     * @param child the child to remove from this node.
     */
    public void remove(MutableTreeNode child)
    {
    }

    /**
     * IconTreeNode methods
     *
     * Removing children is not supported; this method does nothing.
     *
     * @param index the position of the child to remove.
     */
    public void remove(int index)
    {
    }
    
    /** 
     * IconTreeNode methods
     *
     * This method does nothing.
     */
    public void removeFromParent()
    {
        
    }
    
    /**
     * IconTreeNode methods
     *
     * Locating children is not supported.
     *
     * @param newChild the child to locate in the list of children.
     *
     * @return always -1.
     */
    public int getLocationFor(MutableTreeNode newChild)
    {
        return -1;
    }
    
    /**
     * IconTreeNode methods
     *
     * Sets the parent of this node.
     *
     * @param newParent the new parent for this node.
     */
    public void setParent(MutableTreeNode newParent)
    {
        // The cast fails for parents that are not IconTreeNode.
        m_parent = (IconTreeNode)newParent;
    }
    
    /**
     * IconTreeNode methods
     *
     * Sets the <i>entity</i> for this node.
     *
     * @param object this node's new user object.
     */
    public void setUserObject(Object object)
    {
        // Does not rebuild the sire children, which stay those of the first animal.
        m_entity = (BeefAnimal)object;
    }
    
    /**
     * IconTreeNode methods
     *
     * Returns a string that represents this node in a JTree.
     *
     * @return the string that represents this node in a JTree.
     */
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    }
    
    /**
     * IconTreeNode methods
     *
     * Returns the icon to use for this entity when displayed in a JTree.
     *
     * @return an <tt>Icon</tt> that represents this node in a JTree.
     */
    public javax.swing.Icon getIcon()
    {
        // Gender 0 shows a bull and 1 a cow; any other value shows a steer.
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
     
    /**
     * Tree node methods
     *
     * Returns the child <tt>TreeNode</tt> at index <tt>index</tt>.
     *
     * @param index an index into this node's <i>child</i> array.
     */
    public TreeNode getChildAt(int index)
    {
        return (TreeNode)m_children.get(index);
    }
    
   
    
   /**
    * Tree node methods
    *
    * Returns the number of children <tt>TreeNode</tt>s the receiver contains.
    *
    * @return the number of children the receiver contains.
    */
   public int getChildCount()
   {
       return m_children.size();
   }
   
   /**
    * Tree node methods
    *
    * Returns the parent <tt>TreeNode</tt> of the receiver.
    *
    * @return the parent <tt>TreeNode</tt> of the receiver.
    */
   public TreeNode getParent()
   {
       return m_parent;
   }
   
   /**
    * Tree node methods
    *
    * Returns the index of <tt>node</tt> in the receivers children.
    * If the receiver does not contain <tt>node</tt>, -1 will be
    * returned.    
    *
    * @param child the <tt>TreeNode</tt> to search for among the receiver's
    *   children.
    *
    *@return the index of <tt>node</tt> in the receiver's children, or
    *   -1 if <tt>node</tt> is not a child of the receiver.
    */
   public int getIndex(TreeNode child)
   {
       return m_children.indexOf(child);
   }
   
   /**
    * Tree node methods
    *
    * Returns true if the receiver is allowed to have children.
    *
    * @return true if the receiver is allowed to have children.
    */
   public boolean getAllowsChildren()
   {
       return true;
   }
   
   /**
    * Tree node methods
    *
    * Returns true if the receiver is a leaf.
    *
    * @return true if the receiver is a leaf.
    */
   public boolean isLeaf()
   {
       if (m_children.size() == 0) return true;
       
       return false;
   }

   /**
    * Returns the string used to sort this dam
    */
   public String toString()
   {
       // The key puts the numeric part of the name first, then the full name, then birth year and
       // tags. The null characters keep one part from running into the next, so "12" then "3A"
       // sorts apart from "123" then "A". This needs a non-null birth date.
       return RanchCalculator.getNumericValue(m_entity.getDisplayName())+"\0"+getDisplayString()+"\0"+m_entity.getBirthDate().getYear() + m_entity.getTattoo() + m_entity.getPlasticEarTag() + m_entity.getMetalEarTag() + m_entity.getBrisketTag();
   }
   
   private DataCategory m_beefCategory = null;
   
   private String m_animalId = "-1";
   
   private BeefAnimal m_entity = null;
   
   private IconTreeNode m_parent = null;
   
   private SortedVector m_children = null;
   private boolean m_isChildrenLoaded = false;   
}
