/*
 * Builds the top node of the sheep breed tree. On construction it reads each entity id of the data
 * model's "SheepBreedCategory" category, wraps it in a BreedNode whose parent is this root, and
 * keeps the nodes in a SortedVector in sorted order. As the root it returns no parent and ignores
 * setParent, removeFromParent and setUserObject. getLocationFor reports where a node would sort,
 * so that a node placed with insert at that index keeps the order.
 */
package com.renriRo.ranchManager.ui.sheepBreed;

import com.renriRo.ranchManager.data.sheepBreed.Breed;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootBreedNode implements IconTreeNode
{
	public RootBreedNode()
	{
		RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
		DataCategory breedCategory = dataModel.retrieveDataCategory("SheepBreedCategory");
		Enumeration breedIds = breedCategory.getEntityIds();
		while (breedIds.hasMoreElements())
		{
			String breedId = (String)breedIds.nextElement();
			BreedNode breedNode = new BreedNode(breedId, breedCategory);
			m_children.addSortedElement(breedNode);
			breedNode.setParent(this);
		}
	}

	public IconTreeNode[] getChildren()
	{
		IconTreeNode[] children = new IconTreeNode[m_children.size()];
		m_children.copyInto(children);
		return children;
	}

	public Object getUserObject() { return null; }

	public void insert(MutableTreeNode newChild, int childIndex)
	{
		m_children.insertElementAt(newChild, childIndex);
	}

	public int getLocationFor(MutableTreeNode child)
	{
		// find the sorted position by temporarily adding the child
		m_children.addSortedElement(child);
		int index = m_children.indexOf(child);
		// Vector.remove(Object) drops the first element equal to the child, which restores the
		// list. The index found is where the child would sort: for example, between children at 0
		// and 1 it returns 1.
		m_children.remove(child);
		return index;
	}

	public void remove(int childIndex) { m_children.removeElementAt(childIndex); }
	public void remove(MutableTreeNode node) { m_children.remove(node); }
	public void setUserObject(Object userObject) { }
	public void removeFromParent() { }
	public void setParent(MutableTreeNode newParent) { }
	public String getDisplayString() { return (UIConstants.loadString("S_BREED_TREE_TITLE")); }
	public Icon getIcon() { return (UIConstants.loadImage("I_BREED_SMALL")); }
	public TreeNode getChildAt(int childIndex)
	{
		return ((TreeNode)m_children.elementAt(childIndex));
	}
	public int getChildCount() { return (m_children.size()); }
	public TreeNode getParent() { return null; }

	/**
	 * Matches by the Breed unique id, so a different BreedNode object for the same breed still
	 * matches. The node must be a BreedNode holding a Breed, or the casts throw. Returns -1 when
	 * no child matches.
	 */
	public int getIndex(TreeNode node)
	{
		for (int idx = 0; idx < m_children.size(); idx++)
		{
			Breed child = ((Breed)(((BreedNode)(m_children.elementAt(idx))).getUserObject()));
			Breed searchChild = ((Breed)(((BreedNode)node).getUserObject()));
			if (child.getUniqueId().equals(searchChild.getUniqueId()))
			{
				return (idx);
			}
		}
		return -1;
	}

	public boolean getAllowsChildren() { return true; }
	public boolean isLeaf()
	{
		if (m_children.size() == 0)
		{
			return true;
		}
		return false;
	}
	public Enumeration children() { return (m_children.elements()); }

	private SortedVector m_children = new SortedVector();

} // end of RootBreedNode
