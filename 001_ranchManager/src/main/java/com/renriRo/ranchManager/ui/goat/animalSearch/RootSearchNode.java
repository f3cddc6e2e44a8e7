package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A class that represents the root node of the search tree.
 */
public class RootSearchNode implements IconTreeNode
{
	/**
	 * Constructor.
	 * @param  searchData	the Goat animals found by the search.
	 */
	public RootSearchNode(Vector searchData)
	{
		// Each animal becomes a SearchNode placed by the sorted insert, so the children follow
		// SortedVector order rather than the order of searchData; every element must be a
		// GoatAnimal or the cast fails.
		for (Iterator iterator = searchData.iterator(); iterator.hasNext(); )
		{
			GoatAnimal currentAnimal = (GoatAnimal)iterator.next();
			SearchNode searchNode = new SearchNode(currentAnimal);
			m_children.addSortedElement(searchNode);
			// The parent link is set after insertion; it is what lets SearchNode.removeFromParent
			// call back into this node's remove.
			searchNode.setParent(this);
		}
	}

	/**
	 * Returns the children of the node.
	 *
	 * @return	the children of the node.
	 */
	public IconTreeNode[] getChildren()
	{
		// The children are copied into a new array, so changing the returned array does not alter
		// m_children.
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		return children;
	}

	/**
	 * Returns the user object.
	 *
	 * @return	the user object.
	 */
	public Object getUserObject() { return null; }

	/**
	 * Inserts a child at the specified location.
	 *
	 * @param	child	the node to add.
	 * @param 	index   index of where to insert the node.
	 */
	public void insert(MutableTreeNode child, int index) { m_children.insertElementAt(child, index); }

	/**
	 * Returns the location for the specified node if it
	 * were to be added as a child to the current node.
	 *
	 * @param	child	the node to add.
	 *
	 * @return	the location for where the given node will be added.
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		// The position is found by a real sorted insert, a lookup of where the node landed, and
		// then removal, leaving m_children as it was before the call.
		m_children.addSortedElement(child);
		// indexOf returns the first equal element, so if an equal child is already present the
		// index may be that child's rather than the one just added.
		int index = m_children.indexOf(child);
		m_children.remove(child);
		return index;
	}

	/**
	 * Removes all children of the node.
	 */
	public void removeAllChildren() { m_children.removeAllElements(); }

	/**
	 * Removes the specified child.
	 *
	 * @param	child	the node to remove.
	 */
	public void remove(MutableTreeNode child) { m_children.remove(child); }

	/**
	 * Removes the child at the specified location.
	 *
	 * @param 	index   index of the child to remove.
	 */
	public void remove(int index) { m_children.removeElementAt(index); }

	/**
	 * Does nothing for the root node.
	 *
	 * @param	updateNode	the node to update with.
	 */
	public void update(IconTreeNode updateNode) { }

	/**
	 * Does nothing; the root node has no parent.
	 */
	public void removeFromParent() {}
	
	/**
	 * Does nothing; the root node has no parent.
	 *
	 * @param	newParent	the parent of the node.
	 */
	public void setParent(MutableTreeNode newParent) { }

	/**
	 * Does nothing; the root node has no user object.
	 *
	 * @param	object	the user object of the node.
	 */
	public void setUserObject(Object object) { }
	
	/**
	 * Returns the display text of the node.
	 *
	 * @return the display text of the node.
	 */
	public String getDisplayString()
	{
		return UIConstants.loadString("S_SEARCH_TREE_TITLE");
	}

	/**
	 * Returns the icon of the node.
	 *
	 * @return the icon of the node.
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_GOAT_HERD");
	}
	
	/**
	 * Returns the child at the specified index in this node's
	 * child array.
	 * @param	childIndex The index of the child to return.
	 * @return  the child at the specified index.
	 */
	public TreeNode getChildAt(int childIndex)
	{
		// The cast fails unless every inserted child is a TreeNode; insert accepts any
		// MutableTreeNode without a check.
		return (TreeNode)m_children.elementAt(childIndex);
	}

	/**
	 * Returns the number of children.
	 *
	 * @return the number of children.
	 */
	public int getChildCount()
	{
		return m_children.size();
	}

	/**
	 * Returns the parent of the node.
	 *
	 * @return the parent of the node.
	 */
	public TreeNode getParent()
	{
		return null;
	}

	/**
	 * Returns the index of the specified node.
	 *
	 * @param	searchChild	the node to search for.
	 * @return  the index of the specified node.
	 */
	public int getIndex(TreeNode searchChild)
	{
		// Children are matched by the animal's unique ID, not by node identity, so a separate
		// SearchNode for the same animal finds the existing child's index.
		int 		idx = 0;

		while (idx < m_children.size())
		{
			// Every child, and searchChild itself, must be a SearchNode whose animal has a
			// non-null unique ID, or the casts and equals fail.
			GoatAnimal 	child = (GoatAnimal)((SearchNode)m_children.elementAt(idx)).getUserObject();
			GoatAnimal 	searchChildObject = (GoatAnimal)((SearchNode)searchChild).getUserObject();

			if (child.getUniqueId().equals(searchChildObject.getUniqueId()))
			{
				return idx;
			}
			idx++;
		}
		// -1 means no child holds an animal with that unique ID, which includes the case of no
		// children.
		return -1;
	}
	
	/**
	 * Returns true if the node is allowed children.
	 *
	 * @return true if the node is allowed children.
	 */
	public boolean getAllowsChildren()
	{
		return true;
	}

	/**
	 * Returns true if the node is a leaf node.
	 *
	 * @return true if the node is a leaf node.
	 */
	public boolean isLeaf()
	{
		// A root with no search results reports itself as a leaf even though getAllowsChildren is
		// true.
		if (m_children.size() == 0)
		{
			return true;
		}
		return false;
	}

    /**
     * Returns an enumeration of the node's children.
     *
     * @return an enumeration of the node's children.
     */
    public Enumeration children()
    {
        return m_children.elements();
    }

	// The child nodes, kept sorted.
	private SortedVector m_children = new SortedVector();
}
