package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * JournalDateNode.java
 *
 * Tree node representing a journal date; its children are kept sorted.
 */
 
public class JournalDateNode implements IconTreeNode
{

	//------------------------------------------------------------------------
	// CONSTRUCTOR
	//------------------------------------------------------------------------

	/**
	 * Initializes the node with the data object for
	 * the node.
	 * 
	 * @param date
	 */
	public JournalDateNode(Date date)
	{
		super();
		m_date = date;
		// Children are kept in a SortedVector. Their order holds only if insert() is given the
		// index from getLocationFor.
		m_children = new SortedVector();
	}

	//------------------------------------------------------------------------
	// PUBLIC METHODS
	//------------------------------------------------------------------------
	
	/**
	 * getUserObject
	 * 
	 * @return Returns our data object
	 */
	public Object getUserObject()
	{
		return m_date;
	}
	
	/**
	 * getDisplayString
	 * 
	 * @return Returns the date formatted as DD-Month-YYYY
	 */
	public String getDisplayString()
	{
		// A node with no date displays and prints as an empty string.
		if(m_date == null)
		{
			return "";
		}
		
		String displayString = null;
		
		// Only the day is zero-padded; the month goes through getMonthFromNumber and the year is
		// printed as is. Example: day 7 of 2021 gives "07-" + month text + "-2021".
		if(m_date.getDay() < 10)
		{
			displayString = "0" + m_date.getDay() + "-" + UIConstants.getMonthFromNumber((short)m_date.getMonth()) + "-" + m_date.getYear();
		}
		else
		{
			displayString = m_date.getDay() + "-" + UIConstants.getMonthFromNumber((short)m_date.getMonth()) + "-" + m_date.getYear();
		}	
		
		return displayString;
	}
	
	/**
	 * toString
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		if(m_date == null)
		{
			return "";
		}
		
		String stringValue = m_date.getYear() + "-";
		
		// Example: year 2021, month 3, day 7 gives "2021-0307".
		if(m_date.getMonth() < 10)
		{
			stringValue += "0";
		}
		
		stringValue += m_date.getMonth();
		
		if(m_date.getDay() < 10)
		{
			stringValue += "0";
		}
		
		stringValue += m_date.getDay();
		
		return stringValue;
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_DATE_SMALL");
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	public IconTreeNode[] getChildren()
	{
		// Return the sorted children
		IconTreeNode children[] = new IconTreeNode[m_children.size()];
		// The array is a copy, so changing it does not change this node's children.
		m_children.copyInto(children);
		return children;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(MutableTreeNode)
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		//Insert the node temporarily to find its sorted location
		m_children.addSortedElement(child);
		// The probe child is inserted in sorted order, its index is read, and it is removed again,
		// so the list keeps the same contents. indexOf and remove use equals, so if an equal child
		// is already present the index found may be that child's.
		int loc = m_children.indexOf(child);
		m_children.remove(child);
		return loc;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode child, int location)
	{
		// Inserts at the given index without re-sorting; pass the index from getLocationFor to
		// keep the order.
		m_children.insertElementAt(child, location);
		child.setParent(this);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	public void remove(int location)
	{
		m_children.removeElementAt(location);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(MutableTreeNode)
	 */
	public void remove(MutableTreeNode node)
	{
		m_children.remove(node);
	}

	/**
	 * Call this method to update the treeNode with a new date.
	 * 
	 * @param value
	 */
	public void setUserObject(Object value)
	{
		m_date = (Date)value;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	public void removeFromParent()
	{
		// Unlike JournalEntryNode, there is no null check here, so setParent must have been called
		// first.
		m_parent.remove(this);
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent)
	{
		// Only the reference is stored; neither the old nor the new parent's child list is
		// changed.
		m_parent = newParent;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int childIndex)
	{
		// Throws ArrayIndexOutOfBoundsException for an index outside 0 to getChildCount()-1.
		return (TreeNode)m_children.elementAt(childIndex);
	}

	/**
	 * Returns the number of children.
	 * 
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return m_children.size();
	}

	/**
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		return m_parent;
	}

	/**
	 * @see javax.swing.tree.TreeNode#getIndex(TreeNode)
	 */
	public int getIndex(TreeNode searchObj)
	{
		// Returns -1 when searchObj is not a child.
		return m_children.indexOf(searchObj);
	}

	/**
	 * Returns true; dates allow children.
	 * 
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}

	/**
	 * If there are no children returns true.
	 * 
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		// Leaf status depends only on the child count, so a date with no children is drawn as a
		// leaf even though it allows children.
		if(m_children.size() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This returns an enumeration of all of the children. This should
	 * return all of the entries stored in m_children.
	 * 
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		// Return the children
		return m_children.elements();
	}

	//------------------------------------------------------------------------
	// PRIVATE VARIABLES
	//------------------------------------------------------------------------
		
	private Date m_date = null;	
	private MutableTreeNode m_parent = null;
	private SortedVector m_children = null;
}
