/*
 * Root node of the pedigree tree. It has no parent and no user object, and it holds one
 * PedigreeNode per animal in a SortedVector. One constructor loads every entity in the camelid
 * category and keeps only animals alive in the frame's current year; the other wraps a given list
 * without filtering. Both constructors report progress on the application's status text and
 * progress bar, then reset them. The MutableTreeNode methods delegate to the child vector, and the
 * parent and user-object setters do nothing.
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

public class RootPedigreeNode implements IconTreeNode
{
	/**
	 * Walks every entity id in the category and loads each one. An id whose entity is null, or not
	 * alive in the frame's current year, gets no node.
	 */
	public RootPedigreeNode()
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		DataCategory category =
			model.retrieveDataCategory("CamelidAnimalCategory");
		
		Enumeration keys = category.getEntityIds();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));
		
		JProgressBar status = RanchManagerApplication.getProgressBar();;
		status.setValue(0);
		status.setMinimum(0);
		status.setMaximum(category.getCount());
		int counter = 1;

		while (keys.hasMoreElements())
		{
			String uniqueId = (String)keys.nextElement();
			CamelidAnimal animal = (CamelidAnimal) category.loadEntity(uniqueId);
			if (animal != null && animal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear()))
			{
				PedigreeNode node = new PedigreeNode(uniqueId, category);
				m_children.addSortedElement(node);
				node.setParent(this);
			}
			// The bar only moves on every tenth id. Counter starts at 1, so with 25 ids setValue
			// runs at 10 and 20 and counter ends at 26. Skipped animals still advance the counter.
			if (counter % 10 == 0)
				status.setValue(counter++);
			else
				counter++;
		}
		status.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	/**
	 * Builds one child per list element with no alive check. Each element must be a CamelidAnimal,
	 * and its unique id keys the new PedigreeNode.
	 */
	public RootPedigreeNode(Vector animalList)
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		DataCategory category =
			model.retrieveDataCategory("CamelidAnimalCategory");
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_PEDIGREE"));
		
		JProgressBar status = RanchManagerApplication.getProgressBar();;
		status.setValue(0);
		status.setMinimum(0);
		status.setMaximum(category.getCount());
		int counter = 1;

		for (int ii=0; ii<animalList.size(); ii++)
		{
			CamelidAnimal animal = (CamelidAnimal)animalList.get(ii);
			PedigreeNode node = new PedigreeNode(animal.getUniqueId(), category);
			m_children.addSortedElement(node);
			node.setParent(this);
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
	 * Finds where newNode would land in sort order without keeping it. The node is added by
	 * addSortedElement, its index is read, and it is removed again, so the child list ends
	 * unchanged.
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
		return UIConstants.loadString("S_PEDIGREE_TREE_TITLE");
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
	
	/**
	 * Matches children by their animal's unique id, not by node identity, so a different
	 * PedigreeNode for the same animal gets the same index. Every child and the given node must be
	 * a PedigreeNode whose user object is a CamelidAnimal. Returns -1 when no id matches.
	 */
	public int getIndex(TreeNode node)
	{
		for (int ii=0; ii<m_children.size(); ii++)
		{
			CamelidAnimal currentAnimal = (CamelidAnimal)((PedigreeNode)m_children.elementAt(ii)).getUserObject();
			CamelidAnimal searchAnimal = (CamelidAnimal)((PedigreeNode)node).getUserObject();			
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

	/**
	 * Children are kept in sort order by addSortedElement. insert(child, index) bypasses that
	 * ordering and places the node at the given position.
	 */
	private SortedVector m_children = new SortedVector();
}
