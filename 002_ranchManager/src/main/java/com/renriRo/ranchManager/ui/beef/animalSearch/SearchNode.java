/*
 * Wraps one BeefAnimal as a leaf node of an icon tree, showing the animal's display name and an
 * icon chosen by its gender. Every child query answers empty: getChildren, children and getChildAt
 * return null, the child count is 0, and getIndex and getLocationFor return -1. Insert and remove
 * calls change nothing. The parent is stored only so that removeFromParent can ask it to drop this
 * node.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SearchNode implements IconTreeNode
{

    public SearchNode(BeefAnimal entity)
    {
        m_entity = entity;
    }

    public Object getUserObject() 
    {
        return m_entity;
    }
    public IconTreeNode[] getChildren()
    {
        return null;
    }
    public Enumeration children()
    {
        return null;
    }

    public void insert(MutableTreeNode node, int i)
    {
    }
    public void remove(MutableTreeNode node)
    {
    }
    public void remove(int i)
    {
    }
    public void removeFromParent()
    {
        m_parent.remove(this);
    }
    public int getLocationFor(MutableTreeNode node)
    {
        return -1;
    }

    public void setParent(MutableTreeNode node)
    {
        // The cast means any MutableTreeNode that is not an IconTreeNode throws
        // ClassCastException.
        m_parent = (IconTreeNode)node;
    }
    public void setUserObject(Object user) 
    {
        // The cast means any user object that is not a BeefAnimal throws ClassCastException.
        m_entity = (BeefAnimal)user;
    }
    
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    }    

   public Icon getIcon()
    {
        // Gender 0 loads the I_BULL image and 1 loads I_COW. Every other value, negative ones
        // included, falls through to I_STEER.
        if(m_entity.getGender() == 0)
        {
            return UIConstants.loadImage("I_BULL");
        } 
        else if(m_entity.getGender() == 1)
        {
            return UIConstants.loadImage("I_COW");
        }
        else 
        {
            return UIConstants.loadImage("I_STEER");
        }
    }
    public TreeNode getChildAt(int childIndex)
    {
        return null;
    }
    public int getChildCount()
    {
        return 0;
    }
    public TreeNode getParent()
    {
        return m_parent;
    }
    public int getIndex(TreeNode node)
    {
        return -1;
    }
    public boolean getAllowsChildren()
    {
        return false;
    }
    public boolean isLeaf()
    {
        return true;
    }
    
    public String toString()
    {
        // Joins the numeric value of the display name, a NUL, the display name and another NUL.
        // Then the birth year, tattoo and plastic, metal and brisket tags follow with no
        // separators, so year 2004 and tattoo A12 become 2004A12.
        return ((new Integer(RanchCalculator.getNumericValue(m_entity.getDisplayName()))+ "\0" + getDisplayString() + "\0" + m_entity.getBirthDate().getYear()
                + m_entity.getTattoo() + m_entity.getPlasticEarTag() + m_entity.getMetalEarTag() + m_entity.getBrisketTag()));
    }
    

    private BeefAnimal m_entity = null;
    private IconTreeNode m_parent = null;
}
