/*
 * Forms the root of the breed tree: the constructor wraps every entity id of the breed data
 * category in a BreedNode, and the Swing TreeNode queries are answered from that sorted child
 * list. The root reports no parent and no user object, and its setParent, setUserObject and
 * removeFromParent do nothing. getLocationFor finds where a new child would sort by adding it
 * briefly and then taking it out again.
 */
package com.renriRo.ranchManager.ui.canineBreed;

import com.renriRo.ranchManager.data.canineBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootBreedNode
	implements IconTreeNode
{

	/**
	 * Builds one child per entity id in "CanineBreedCategory" and makes this node each child's parent.
	 */
	public RootBreedNode()
	{
		RanchManagerDataModel manager = RanchManagerDataModel.getInstance();
		DataCategory breedCategory = manager.retrieveDataCategory("CanineBreedCategory");

		Enumeration enu = breedCategory.getEntityIds();
		while(enu.hasMoreElements())
		{
			String id = (String)enu.nextElement();
			BreedNode breedNode = new BreedNode(id, breedCategory);
			m_children.addSortedElement(breedNode);
			breedNode.setParent(this);
		}

	}

	public IconTreeNode[] getChildren()
	{
		IconTreeNode[] nodes = new IconTreeNode[m_children.size()];
		m_children.copyInto(nodes);
		return nodes;
	}

	public Object getUserObject()
	{
		return null;
	}

	public void setUserObject(Object obj)
	{
		// Don't do.
	}

	public String getDisplayString()
	{
		return UIConstants.loadString(UIConstants.S_BREED_TREE_TITLE);
	}

	public Icon getIcon()
	{
		return UIConstants.loadImage(UIConstants.I_BREED_SMALL);
	}

	public TreeNode getChildAt(int idx)
	{
		return (TreeNode)m_children.elementAt(idx);
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	public TreeNode getParent()
	{
		return null;
	}

	public void setParent(MutableTreeNode parent)
	{
		// Don't do.
	}

	public int getIndex(TreeNode child)
	{

		for(int idx = 0; idx < m_children.size(); idx++)
		{
			// Children are matched by the Breed's unique id, not by node reference, so a different
			// BreedNode that wraps the same breed still finds its index. Every child and the
			// argument must be BreedNodes holding a Breed, or the casts fail.
			Breed thisChild = (Breed)((BreedNode)m_children.elementAt(idx)).getUserObject();
			Breed childObject = (Breed)((BreedNode)child).getUserObject();
			if(thisChild.getUniqueId().equals(childObject.getUniqueId()))
				return idx;
		}
		return -1;
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		if(m_children.size() == 0)
			return true;

		return false;
	}

	public Enumeration children()
	{
		return m_children.elements();
	}

	/**
	 * Inserting at an explicit index skips sorted insertion, so the list stays ordered only when
	 * the index comes from getLocationFor.
	 */
	public void insert(MutableTreeNode node, int index)
	{
		m_children.insertElementAt(node, index);
		node.setParent(this);
	}

	public int getLocationFor(MutableTreeNode node)
	{
		// Example: with children [A, C] and node B, B is sorted in at index 1, 1 is returned, and
		// the list is back to [A, C].
		m_children.addSortedElement(node);
		int index = m_children.indexOf(node);
		m_children.remove(node);
		return index;
	}


	public void remove(MutableTreeNode node)
	{
		m_children.remove(node);
	}

	public void remove(int index)
	{
		m_children.removeElementAt(index);
	}

	public void removeFromParent()
	{
	}


	private SortedVector m_children = new SortedVector();
}
