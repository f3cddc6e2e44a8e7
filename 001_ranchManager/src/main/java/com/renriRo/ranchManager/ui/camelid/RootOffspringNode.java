/*
 * The root of the offspring tree, which has no parent and holds OffspringNode children in a
 * SortedVector. One constructor scans every animal in the camelid category and keeps those alive
 * in the application's current year. The other takes a given list as it is. Both drive the shared
 * progress bar and status text, then reset them. The tree-node methods edit the sorted vector, and
 * getIndex matches children by animal unique id.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimalTypeManager;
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

public class RootOffspringNode implements IconTreeNode
{
	public RootOffspringNode()
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		DataCategory category =
			model.retrieveDataCategory("CamelidAnimalCategory");
		CamelidAnimalTypeManager manager = (CamelidAnimalTypeManager)category.getEntityTypeManager();
		manager.getOffspringIndex();
		
		// The loop walks every entity id in the category and loads each one. Its cost grows with
		// the whole category, not with the number of animals kept.
		Enumeration keys = category.getEntityIds();	
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
		
		JProgressBar status = RanchManagerApplication.getProgressBar();
		status.setValue(0);
		status.setMinimum(0);
		// The maximum equals the number of ids scanned, and counter advances for skipped animals
		// too. The bar therefore tracks progress through the category.
		status.setMaximum(category.getCount());
		int counter = 1;

		while (keys.hasMoreElements())
		{
			String uniqueId = (String)keys.nextElement();
			CamelidAnimal animal = (CamelidAnimal) category.loadEntity(uniqueId);
			// An id that loads as null, or an animal not alive in the frame's current year, gets
			// no node.
			if (animal != null && animal.isAlive(RanchManagerApplication.getApplicationFrame().getCurrentYear()))
			{
				OffspringNode node = new OffspringNode(uniqueId, category);
				m_children.addSortedElement(node);
				node.setParent(this);
			}
			// The bar is updated only on every tenth id. For example, with 25 ids it is set to 10
			// and then 20, then cleared below.
			if (counter % 10 == 0)
				status.setValue(counter++);
			else
				counter++;
		}
		status.setValue(0);
		RanchManagerApplication.setStatusText("");
	}

	public RootOffspringNode(Vector animalList)
	{
		RanchManagerDataModel model = RanchManagerDataModel.getInstance();
		DataCategory category =
			model.retrieveDataCategory("CamelidAnimalCategory");
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_STATUS_LOAD_OFFSPRING"));
		
		JProgressBar status = RanchManagerApplication.getProgressBar();;
		status.setValue(0);
		status.setMinimum(0);
		// Here the maximum is the list size. Every animal in the list gets a node, with no check
		// that it is alive.
		status.setMaximum(animalList.size());
		int counter = 1;

		for (int ii=0; ii<animalList.size(); ii++)
		{
			CamelidAnimal animal = (CamelidAnimal)animalList.get(ii);
			OffspringNode node = new OffspringNode(animal.getUniqueId(), category);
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
	 * Adds the node to learn its sorted position, then removes it. Pass the result to insert,
	 * which places a child without sorting.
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
		return UIConstants.loadString("S_OFFSPRING_TREE_TITLE");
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
			// The children and the searched node must all be OffspringNodes. Matching is by unique
			// id, and -1 is returned when nothing matches.
			CamelidAnimal currentAnimal = (CamelidAnimal)((OffspringNode)m_children.elementAt(ii)).getUserObject();
			CamelidAnimal searchAnimal = (CamelidAnimal)((OffspringNode)node).getUserObject();			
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
