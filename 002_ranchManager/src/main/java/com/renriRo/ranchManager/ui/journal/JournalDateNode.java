package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * JournalDateNode is the tree node for a date, holding the
 * nodes of its Journal entries.
 */
public class JournalDateNode implements IconTreeNode
{
/**
 * The children start empty and are kept in the order of the sorted vector.
 */
public JournalDateNode(Date date)
{
	m_date = date;
	m_children = new SortedVector();
}

//---- IconTreeNode Interface ---------------------------------------------------
public Object getUserObject()
{
	return m_date;
}
public String getDisplayString()
{
	if (m_date == null)
		return "";

	String displayString = null;
	// Days below 10 get a leading zero, so day 5 shows as "05-" followed by the month name and
	// year.
	if (m_date.getDay() < 10)
		displayString = "0" + m_date.getDay() + "-" + com.renriRo.ranchManager.ui.widgets.UIConstants.getMonthFromNumber(
			(short) m_date.getMonth()) + "-" + m_date.getYear();
	else
		displayString = m_date.getDay() + "-" + com.renriRo.ranchManager.ui.widgets.UIConstants.getMonthFromNumber(
			(short) m_date.getMonth()) + "-" + m_date.getYear();
	return displayString;

}
public Icon getIcon()
{
	return UIConstants.loadImage("I_DATE_SMALL");
}
/**
 * Get the children of this object.
 */
public IconTreeNode[] getChildren()
{
	// The children are copied into a new array, so changes to the array do not affect this node.
	IconTreeNode[] returnArray = new IconTreeNode[m_children.size()];
	m_children.copyInto(returnArray);
	return returnArray;
}
/**
 * Determine the index where child would be inserted into the
 * sorted list of children.
 */
public int getLocationFor(MutableTreeNode child)
{
	// The child is inserted in sorted order to find its index, then removed again, so the list is
	// left as it was. With equal elements, indexOf gives the first match.
	m_children.addSortedElement(child);
	int index = m_children.indexOf(child);
	m_children.remove(child);
	return index;
}
/** Insert the child at the given index */
public void insert(MutableTreeNode child, int index)
{
	// The caller must pass the index from getLocationFor to keep the children sorted; the index is
	// not checked here.
	m_children.insertElementAt(child, index);
}

/** Remove the child from our list of children */
public void remove(int index)
{
	m_children.removeElementAt(index);
}
/** Remove the child from our list of children */
public void remove(MutableTreeNode child)
{
	m_children.remove(child);
}
/* (non-Javadoc)
 * @see javax.swing.tree.MutableTreeNode#setUserObject(java.lang.Object)
 */
public void setUserObject(Object object)
{
	m_date = (Date) object;
}

/**
 * Remove this node from its parent.
 */
public void removeFromParent()
{
	// A parent must have been set before this is called; m_parent is not checked for null.
	m_parent.remove(this);
}
/**
 * Set the Parent of this node */
public void setParent(MutableTreeNode newParent)
{
	m_parent = newParent;
}
/**
 * Returns the child TreeNode at index childIndex. 
 */
public TreeNode getChildAt(int childIndex)
{
	return (TreeNode) m_children.elementAt(childIndex);
}
/**
 * Returns the number of children TreeNodes the receiver contains. 
 */
public int getChildCount()
{
	return m_children.size();
}
/**
 * Return our Parent */
public TreeNode getParent()
{
	return m_parent;
}
/** 
 * Returns the index of node in the receivers children. If the receiver 
 * does not contain node, -1 will be returned. 
 */
public int getIndex(TreeNode child)
{
	return m_children.indexOf(child);
}
/**
 *  Returns true if the receiver allows children. 
 */
public boolean getAllowsChildren()
{
	return true;
}
/**
 *  Returns true if the receiver is a leaf. 
 */
public boolean isLeaf()
{
	if (m_children.size() == 0)
		return true;
	return false;
}
/**
 * Returns the children of the receiver as an Enumeration. 
 */
public Enumeration children()
{
	return m_children.elements();
}

//---- End TreeNode Interface -----------------------------------------------------
public String toString()
{
	if (m_date == null)
		return "";
	return m_date.toString();
}




// Data -----------------------------------------------------------------
private Date m_date = null;
private MutableTreeNode m_parent = null;
private SortedVector m_children = null;
}
