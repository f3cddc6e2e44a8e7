package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * This is the root of the fenced-location tree. It has no parent or user object, and its children
 * are FencedLocationNode objects kept in a SortedVector.
 */
public class RootFencedLocationNode implements IconTreeNode
{
	public RootFencedLocationNode(String title, FencedLocation[] locationData)
	{
		// Children are inserted in sorted order at construction. Each child is given this node as
		// its parent.
		for(int idx=0; idx<locationData.length; idx++)
		{
			FencedLocationNode node = new FencedLocationNode(this, locationData[idx]);
			m_children.addSortedElement(node);
		}
		m_title = title;
	}

	/**
	 * Method used to obtain all children of this node. Convenience method. 
	 * 
	 * @return An array of IconTreeNode objects, each of which is a child of this node.
	 */
	public IconTreeNode[] getChildren()
	{
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		// The result is a new array, so changing it does not change the children list.
		m_children.copyInto(children);
		return(children);
	}

	/**
	 * This method does nothing. Since this node is the root node, it does not need to know its parent, etc.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent)
	{
		// Do nothing.
	}
	
	/**
	 * This method does nothing. Since this node is the root node, it does not need to know its parent, etc.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	public void removeFromParent()
	{
		// Do nothing
	}

	/**
	 * This method does nothing. This node cannot have a user object associated with it.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setUserObject(Object)
	 */
	public void setUserObject(Object object)
	{
		// Do nothing
	}

	/**
	 * This method returns null. This object cannot have a user object associated with it.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getUserObject()
	 */
	public Object getUserObject()
	{
		return null;
	}

	/**
	 * This method returns the display string for this object.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 */
	public String getDisplayString()
	{
		return m_title;
	}

	/**
	 * This method returns the icon for this node of the tree.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_LOCATION");
	}

	/**
	 * This method adds a child node to this node.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode child, int index)
	{
		// The child is placed at exactly the given index without sorting. Callers are expected to
		// take the index from getLocationFor to keep the order.
		m_children.insertElementAt(child, index);
	}

	/**
	 * This method does nothing.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#update(IconTreeNode)
	 */
	public void update(IconTreeNode child)
	{
		// Do nothing.
	}

	/**
	 * This method fetches the location for where a child of this node should be inserted
	 * by sorting the child with the nodes in the vector of child nodes.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(MutableTreeNode)
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		// This finds the sorted position by inserting the child, reading its index and removing it
		// again. The child must not already be in the list, or remove could take out a different
		// equal element.
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return(index);
	}

	/**
	 * This method fetches the child of this node that is located at the given search index.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int searchIndex)
	{
		return((TreeNode)m_children.elementAt(searchIndex));
	}

	/**
	 * This method returns the number of children this node has.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return(m_children.size());
	}

	/**
	 * This method fetches the parent of this node. Since this is the root node, null is always returned.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		return null;
	}

	/**
	 * This method returns the index of the given node from this nodes collection of children.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIndex(TreeNode)
	 */
	public int getIndex(TreeNode searchChild)
	{
		for(int idx=0; idx<m_children.size(); idx++)
		{
			// Both this child and the searched node are cast to FencedLocationNode holding a
			// FencedLocation. Another node type throws ClassCastException.
			FencedLocation child = (FencedLocation)((FencedLocationNode)m_children.elementAt(idx)).getUserObject();
			FencedLocation searchChildObject = (FencedLocation)((FencedLocationNode)searchChild).getUserObject();
			// Nodes are matched by location name, not by identity. The first child with the same
			// name is returned, or -1 if there is none.
			if(child.getName().equals(searchChildObject.getName()))
			{
				return(idx);
			}
		}
		return(-1);
	}

	/**
	 * This method returns true because this node is capable of holding children.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return(true);
	}

	/**
	 * This method tells the caller if this node has any children.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		if(m_children.size() == 0)
		{
			return(true);
		}
		return(false);
	}

	/**
	 * This method returns all of the children of this node as an enumeration of TreeNode objects.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#children()
	 */
	public Enumeration children()
	{
		return(m_children.elements());
	}

	/**
	 * This method removes all children from this node.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeAllChildren()
	 */
	public void removeAllChildren()
	{
		m_children.removeAllElements();
	}

	/**
	 * This method removes the given child node from this node.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(MutableTreeNode)
	 */
	public void remove(MutableTreeNode child)
	{
		m_children.remove(child);
	}

	/**
	 * This method removes the child node corresponding to the given index from this node.
	 * 
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	public void remove(int index)
	{
		m_children.removeElementAt(index);
	}
	
	/**
	 * The list starts with capacity 0.
	 */
	private SortedVector m_children = new SortedVector(0);
	private String m_title = "";
}
