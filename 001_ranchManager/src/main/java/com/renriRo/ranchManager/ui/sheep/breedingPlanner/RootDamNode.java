/*
 * Builds the root of a tree of dams eligible for breeding. The constructor walks every entity id
 * in the sheep category and skips ids that fail to load or that filterAnimal rejects. It adds an
 * AnimalLeafNode for each remaining id to a SortedVector. Children can be added and removed later,
 * and getLocationFor reports the sorted slot for a node so that insert can keep the order. The
 * node has no parent and no user object, so it serves only as the root.
 */
package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class RootDamNode implements IconTreeNode
{
	public RootDamNode()
	{
		RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
		DataCategory sheepCategory = dataModel.retrieveDataCategory("SheepAnimalCategory");

		Enumeration animalIds = sheepCategory.getEntityIds();

		while (animalIds.hasMoreElements())
		{
			String animalId = (String)animalIds.nextElement();
			SheepAnimal currentAnimal = (SheepAnimal)sheepCategory.loadEntity(animalId);

			// This null check must run before filterAnimal, which calls getGender on the loaded
			// animal without checking for null.
			if (currentAnimal == null)
			{
				continue;
			}

			if (filterAnimal(animalId) == true)
			{
				continue;
			}

			AnimalLeafNode damNode = new AnimalLeafNode(animalId, sheepCategory);

			m_children.addSortedElement(damNode);

			damNode.setParent(this);
		}
	}

	/**
	 * Returns true to exclude the animal. Each call loads the animal again by id and reads the
	 * year from the application frame, so an id that does not load throws NullPointerException.
	 * For example, a female managed this year but not in the herd returns true.
	 */
	public static boolean filterAnimal(String id)
	{
		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");

		SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(id);

		// Keep only females that are managed and in the herd this year.
		if ((animal.getGender() == 1) &&
			(animal.isManagedForYear(currentYear) == true) &&
			(animal.isInHeard(currentYear) == true))
		{
			return false;
		}

		return true;
	}

	//Data management methods.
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
		// insertElementAt does not sort; pass the index from getLocationFor to keep the list
		// ordered.
		m_children.insertElementAt(child, index);
	}

	/**
	 * Adds the node in sorted position, reads where it landed and removes it again, so the list
	 * ends unchanged; with children sorted as A, C a probe for B returns 1.
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		int index = -1;

		m_children.addSortedElement(child);

		index = m_children.indexOf(child);

		m_children.remove(child);

		return index;
	}

	public void remove(MutableTreeNode child)
	{
		m_children.remove(child);
	}

	public void remove(int index)
	{
		m_children.removeElementAt(index);
	}

	public void removeFromParent()
	{
	}

	public void setParent(MutableTreeNode newParent)
	{
	}

	public void setUserObject(Object object)
	{
	}

	//Reporting methods.
	public String getDisplayString()
	{
		return UIConstants.loadString("S_HERD_DAMS_LABEL");
	}

	public Icon getIcon()
	{
		return UIConstants.loadImage("I_SHEEP_HERD");
	}

	public TreeNode getChildAt(int index)
	{
		return (TreeNode)m_children.elementAt(index);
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
	 * Matches children by the sheep's unique id rather than by node identity; the stored children
	 * and the argument must all be AnimalLeafNode instances holding a SheepAnimal, or the casts
	 * throw.
	 */
	public int getIndex(TreeNode searchChild)
	{
		for (int idx = 0; idx < m_children.size(); idx ++)
		{
			SheepAnimal child = (SheepAnimal)((AnimalLeafNode)m_children.elementAt(idx)).getUserObject();
			SheepAnimal searchChildObject = (SheepAnimal)((AnimalLeafNode)searchChild).getUserObject();

			if (child.getUniqueId().equals(searchChildObject.getUniqueId()) == true)
			{
				return idx;
			}
		}

		return -1;
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		return m_children.size() == 0;
	}

	public Enumeration children()
	{
		return m_children.elements();
	}

	/**
	 * Initialised at the declaration so the list exists before the constructor body starts adding
	 * to it.
	 */
	private SortedVector m_children = new SortedVector();
}
