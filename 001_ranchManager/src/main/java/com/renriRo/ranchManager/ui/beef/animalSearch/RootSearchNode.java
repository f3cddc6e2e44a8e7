package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * RootSearchNode
 *
 */
public class RootSearchNode implements IconTreeNode
{
    /**
     * RootSearchNode class constructor
     */
    public RootSearchNode(Vector searchData)
    {
        // Every element must be a BeefAnimal. Children are kept in sort order from their keys, and
        // each child is given this root as its parent.
        Iterator animalIds = searchData.iterator();
        while (animalIds.hasNext())
        {
            BeefAnimal currentAnimal = (BeefAnimal) animalIds.next();
            SearchNode searchNode = new SearchNode(currentAnimal);
            m_children.addSortedElement (searchNode);
            searchNode.setParent(this);
        }
    }

    /**
     * Returns the children of the root node as a flat array.
     * 
     * @return a flat array of children
     */
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] children = new IconTreeNode[m_children.size()];
        m_children.copyInto (children);
        return children;
    }
    
    /**
     * Returns the user object for this root node.
     * 
     * We keep no such object for the tree.
     * 
     * @return null
     */
    public Object getUserObject()
    {
        return null;
    }

    // Leaf Modification Methods
    public void insert (MutableTreeNode child, int index)
    {
        // Inserts at the given index, bypassing sort order, so the caller must pass an index from
        // getLocationFor.
        m_children.insertElementAt (child, index);
    }

    public int getLocationFor (MutableTreeNode child)
    {
        // Finds the sorted slot by briefly adding the child and then removing it, leaving the
        // children as they were. With equal keys, indexOf returns the first match, which may be an
        // older child.
        m_children.addSortedElement (child);
        int index = m_children.indexOf (child);
        m_children.remove (child);
        return index;
    }
    
    public void removeAllChildren()
    {
        m_children.removeAllElements ();
    }
    
    public void remove (MutableTreeNode child)
    {
        m_children.remove (child);
    }

    public void remove (int index)
    {
        m_children.removeElementAt (index);
    }

    public void update (IconTreeNode child)
    {
    }

    /**
     * Should not be called, and does nothing.
     */
    public void removeFromParent()
    {}
    

    /**
     * Should not be called, and does nothing.
     */
    public void setParent (MutableTreeNode newParent)
    {
    }
    
    /**
     * Should not be called, and does nothing.
     */
    public void setUserObject (Object object)
    {}
    
    /**
     * Returns the string representing this node in the tree.
     * 
     * @return a displayable string for this node
     */
    public String getDisplayString ()
    {
        return UIConstants.loadString("S_SEARCH_TREE_TITLE");
    }

    /**
     * Returns an icon for this node.
     * 
     * Return null to use the default icon.
     * 
     * @return an icon for the tree node (or null to use the default icon)
     */
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_BEEF_HERD");
    }
    

    public TreeNode getChildAt (int childIndex)
    {
        return (TreeNode) m_children.elementAt(childIndex);
    }
    
    public int getChildCount()
    {
        return m_children.size();
    }
    
    /**
     * RootSearchNode will always return null since it is the root of the tree
     * 
     * @return null 
     */
    public TreeNode getParent()
    {
        return null;
    }

    /**
     * Matches by uniqueId rather than identity, so a different SearchNode for the same animal is
     * found. A node that is not a SearchNode throws ClassCastException.
     */
    public int getIndex (TreeNode node)
    {
        // search using the BeefAnimal uniqueId
        for (int i = 0, n = m_children.size(); i < n; i++)
        {
            BeefAnimal child = (BeefAnimal) ((SearchNode)
            m_children.elementAt(i)).getUserObject();
            BeefAnimal searchChildObject = (BeefAnimal) ((SearchNode) node).getUserObject();
            
            if (child.getUniqueId() == searchChildObject.getUniqueId())
            {
                return i;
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
        if (m_children.size() == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public Enumeration children()
    {
        // The enumeration is live over the backing vector, so changing the children while it is
        // being walked affects it.
        return m_children.elements();
    }

    private SortedVector m_children = new SortedVector();        
}
