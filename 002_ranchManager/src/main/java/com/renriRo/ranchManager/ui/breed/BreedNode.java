/*
 * Presents one Breed record as a leaf node in a Swing tree, supplying its display text and a small
 * breed icon. The record is either loaded by id from a DataCategory or handed in directly, and
 * either way it becomes the node's user object. The node never has children: child queries return
 * empty, zero or null values, and insert and remove do nothing. The parent is stored by setParent
 * and used by removeFromParent.
 */
package com.renriRo.ranchManager.ui.breed;

import com.renriRo.ranchManager.data.breed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class BreedNode implements IconTreeNode
{
    public BreedNode(String breedId, DataCategory breedCategory)
    {
        m_breedCategory             = breedCategory;
        m_breedId                   = breedId;
        // Casts whatever the category loads to Breed, so any other type throws ClassCastException
        // here.
        m_entity                    = (Breed)m_breedCategory.loadEntity(m_breedId);
    }
    
    public BreedNode(Breed entity, DataCategory breedCategory)
    {
        m_breedCategory = breedCategory;
        m_breedId = entity.getUniqueId();
        m_entity = entity;
    }

    public Object getUserObject()
    {
        return m_entity;
    }

    public IconTreeNode [] getChildren()
    {
        return new IconTreeNode [0];
    }
    
    public Enumeration children()
    {
        // Returns null rather than an empty enumeration, so callers must check before iterating.
        return null;
    }
    
    public void insert(MutableTreeNode child, int index) {}
    
    public void remove(MutableTreeNode child) {}
    
    public void remove(int index) {}
    
    public void removeFromParent()
    {
        // Needs setParent to have been called first; with no parent set this throws
        // NullPointerException.
        m_parent.remove(this);
    }
    
    public int getLocationFor(MutableTreeNode child)
    {
        return 0;
    }
    
    public void setParent(MutableTreeNode newParent)
    {
        // The new parent must be an IconTreeNode or null; any other node type throws
        // ClassCastException.
        m_parent = (IconTreeNode)newParent;        
    }
    
    public void setUserObject(Object object)
    {
        m_entity = (Breed)object;
    }
    
    public String getDisplayString()
    {
        return m_entity.getDisplayName();
    }
    
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_BREED_SMALL");
    }
    
    public TreeNode getChildAt(int index)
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
    
    public int getIndex(TreeNode child)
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

    @Override
    public String toString()
    {
        // Delegating here makes components that render nodes through toString show the breed's
        // display name.
        return getDisplayString();
    }

    private DataCategory        m_breedCategory             = null;
    private String              m_breedId                   = "-1";
    private Breed             m_entity                    = null;
    private IconTreeNode        m_parent                    = null;
}
