/*
 * The root of the browse tree, which has no parent. Its constructor turns a given list of animals
 * into BrowseNode children kept in a SortedVector and advances the application progress bar while
 * it works. The tree-node methods read and edit that vector. getIndex finds a child by the unique
 * id of its animal, not by identity.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootBrowseNode implements IconTreeNode
{
	public RootBrowseNode(Vector animalList)
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		DataCategory category =
			model.retrieveDataCategory("CamelidAnimalCategory");
		JProgressBar status = RanchManagerApplication.getProgressBar();;
		status.setValue(0);
		status.setMinimum(0);
		// The maximum is the size of the whole animal category, not of the list. The bar can only
		// fill when the list holds every animal in the category.
		status.setMaximum(category.getCount());
		int counter = 1;

		for (int ii=0; ii<animalList.size(); ii++)
		{
			CamelidAnimal animal = (CamelidAnimal)animalList.get(ii);
			BrowseNode node = new BrowseNode(animal.getUniqueId(), category);
			m_children.addSortedElement(node);
			node.setParent(this);
			// The bar moves only on every tenth animal. Because counter starts at 1, the value is
			// set to 10, 20 and so on, and counter is incremented in both branches.
			if (counter % 10 == 0)
				status.setValue(counter++);
			else
				counter++;
		}
		status.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	public IconTreeNode[] getChildren()
	{
	   IconTreeNode[] children = new IconTreeNode[m_children.size()];
	   m_children.copyInto(children);
	   return children;
	}
	
	public Object getUserObject()
	{
	    return null;
	}	
	
	public void insert(MutableTreeNode child, int index)
	{
		m_children.insertElementAt(child, index);
	}
	
	/**
	 * Finds where a node would land in sort order by adding it, reading its index and removing it
	 * again. The result suits insert, which places a child at the given index without sorting.
	 */
	public int getLocationFor(MutableTreeNode newNode)
	{
		m_children.addSortedElement(newNode);
		int index = m_children.indexOf(newNode);
		m_children.remove(newNode);
		return index;
	}
	
	public void removeAllChildren()
	{
		m_children.removeAllElements();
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
	   // no parent
	}
	
	public void setParent(MutableTreeNode newParent)				
	{
	   // no parent
	}
	
	public void setUserObject(Object object)				
	{
	   // no object
	}	
	
	public String getDisplayString()
	{
		return UIConstants.loadString("S_BROWSE_TREE");
	}
	
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_CAMELID_HERD");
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
		return null;
	}
	
	public int getIndex(TreeNode node)
	{
		for (int ii=0; ii<m_children.size(); ii++)
		{
			// A linear scan that compares animal unique ids. The children and the searched node
			// must all be BrowseNodes, and -1 means nothing matched.
			CamelidAnimal currentAnimal = (CamelidAnimal)((BrowseNode)m_children.elementAt(ii)).getUserObject();
			CamelidAnimal searchAnimal = (CamelidAnimal)((BrowseNode)node).getUserObject();			
			if (currentAnimal.getUniqueId().equals(searchAnimal.getUniqueId()))
				return ii;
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
	      return true;
	   else
	      return false;  
	}
	
	public Enumeration children()
	{
	   return m_children.elements();
	}

	private SortedVector m_children = new SortedVector();
}
