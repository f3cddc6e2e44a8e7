package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Groups the schedule entries for one date, keeping its children sorted.
 */
public class ScheduleDateNode implements IconTreeNode
{
    public ScheduleDateNode(Date theDate)
    {
        //create children vector
        m_date = theDate;
        m_children = new SortedVector();
    }

    /****
     * Returns an object associated with the tree node
     *
     * @return Date associated with the IconTreeNode
     ****/
    public Object getUserObject()
    {
        return m_date;
    }

    /****
     * Sets the user object associated with the IconTreeNode
     *
     * @param theObject Object to associate with IconTreeNode
     ****/
    public void setUserObject(Object theObject)
    {
        m_date = (Date)theObject;
    }

    /****
     * Returns a string to be used as the label for this node.
     *
     * @return String to be used for node label
     ****/
    public String getDisplayString()
    {
        // A node without a date shows an empty label instead of throwing.
        if (m_date == null)
            return "";
            
        String label = null;
        // Pads single-digit days so labels keep a fixed day width, e.g. day 5, month 3, year 2001
        // gives "05-" + month name + "-2001".
        if (m_date.getDay() < 10)
        {
            label = "0" + m_date.getDay() + "-" +
                com.renriRo.ranchManager.ui.widgets.UIConstants.getMonthFromNumber((short)m_date.getMonth()) + 
                "-" + m_date.getYear();
        } else
        {
            label = m_date.getDay() + "-" +
                com.renriRo.ranchManager.ui.widgets.UIConstants.getMonthFromNumber((short)m_date.getMonth()) + 
                "-" + m_date.getYear();
        }
        return label;   
    }
    
    /**
     * toString is likely what the sorted vector compares on, so it uses the date's own string form
     * rather than the display label.
     */
    public String toString()
    {
        if (m_date == null)
            return "";
            
        return m_date.toString();    
    }

    /****
     * Returns an icon to be associated with the node.
     *
     * @return Icon for node
     ****/
    public Icon getIcon()
    {
        return UIConstants.loadImage("I_DATE_SMALL");
    }

    /****
     * Returns an array of nodes that represents the children of this node.
     *
     * @return Array of IconTreeNode objects
     ****/
    public IconTreeNode[] getChildren()
    {
        IconTreeNode[] nodes = new IconTreeNode[m_children.size()];
        m_children.copyInto(nodes);
        return nodes;
    }

    /****
     * Removes the IconTreeNode from this's children list.
     *
     * @param theNode Node to remove as a child
     ****/
    public void remove(MutableTreeNode theNode)
    {
        m_children.remove(theNode);
    }

    /****
     * Removes the idx'th IconTreeNode from this's children list.
     *
     * @param theIndex Index of the node to remove
     ****/
    public void remove(int theIndex)
    {
        m_children.removeElementAt(theIndex);
    }

    /****
     * Inserts IconTreeNode into the children list of this
     *
     * @param theNode IconTreeNode to become a child of this
     * @param theIndex Index to place the node in the children list
     ****/
    public void insert(MutableTreeNode theNode, int theIndex)
    {
        m_children.insertElementAt(theNode, theIndex);
    }

    /****
     * Returns the location to insert the node.
     *
     * @return int location to insert node
     ****/ 
    public int getLocationFor(MutableTreeNode theNode)
    {
        // Temporarily inserts the node to find its sorted index, then removes it, so the list is
        // unchanged.
        m_children.addSortedElement(theNode);
        int index = m_children.indexOf(theNode);
        m_children.remove(theNode);
        return index;  
    }

    /****
     * Adds a specified node to this node in sorted order.
     *
     * @param theNode Node to add to this
     ****/ 
    public void addChild(MutableTreeNode theNode)
    {
        m_children.addSortedElement(theNode);
    }
    
    public void removeFromParent()
    {
        // Throws NullPointerException if no parent was set.
        m_parent.remove(this);
    }
    public void setParent(MutableTreeNode newParent)
    {
        m_parent = newParent;
    }
    public TreeNode getChildAt(int childIndex)
    {
        return (TreeNode)m_children.elementAt(childIndex);
    }
    public int getChildCount()
    {
        return m_children.size();
    }
    public TreeNode getParent()
    {
        return m_parent;
    }
    public int getIndex(TreeNode node)
    {
        return m_children.indexOf(node);
    }
    public boolean getAllowsChildren()
    {
        return true;
    }
    public boolean isLeaf()
    {
        if (m_children.size() == 0)
            return true;
        return false;
    }
    public Enumeration children()
    {
        return m_children.elements();
    }
    
    //variables
    private Date m_date = null;
    private MutableTreeNode m_parent = null;
    private SortedVector m_children = null;
}
