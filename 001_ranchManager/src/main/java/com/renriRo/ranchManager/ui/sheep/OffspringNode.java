/*
 * Presents one sheep as a Swing tree node whose children are nodes for its offspring. Children
 * load on the first call that needs them: the sheep's id is looked up in the type manager's
 * offspring index, each listed child is loaded from the category and added in sorted order, and
 * the load never repeats. Nodes built this way get this node as parent, so a tree grows only as
 * far as it is expanded. The icon follows the sheep's gender.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for one sheep whose children are its offspring, loaded lazily from the type manager's
 * offspring index and kept sorted.
 */
public class OffspringNode implements IconTreeNode
{
	/**
	 * loadEntity must return a non-null SheepAnimal, since the next constructor calls getUniqueId
	 * on it.
	 */
	public OffspringNode(String p_animalUID, DataCategory p_animalCategory)
	{
		this((SheepAnimal)p_animalCategory.loadEntity(p_animalUID), p_animalCategory);
	}

	public OffspringNode(SheepAnimal p_animal, DataCategory p_animalCategory)
	{
		m_sheepCategory = p_animalCategory;
		m_animalId = p_animal.getUniqueId();
		m_entity = p_animal;
		m_children = new SortedVector();
	}

	public Object getUserObject()
	{
		return m_entity;
	}

	public IconTreeNode[] getChildren()
	{
		loadChildren();

		// The array is typed OffspringNode, so every element in the child list must be one for
		// copyInto to succeed.
		OffspringNode[] nodes = new OffspringNode[m_children.size()];
		m_children.copyInto(nodes);

		return nodes;
	}

	public Enumeration children()
	{
		loadChildren();
		return m_children.elements();
	}

	/**
	 * Places the node at the exact index without sorting and does not trigger a load; a later
	 * first load adds the offspring around it.
	 */
	public void insert(MutableTreeNode p_node, int p_index)
	{
		m_children.insertElementAt(p_node, p_index);
		p_node.setParent(this);
	}

	public void remove(MutableTreeNode p_node)
	{
		m_children.remove(p_node);
	}

	public void remove(int p_index)
	{
		m_children.remove(p_index);
	}

	public void removeFromParent()
	{
		// Requires a parent set through setParent; for a node without one, m_parent is still null.
		m_parent.remove(this);
	}

	/**
	 * Loads first so the position is measured against the full offspring list; for children A and
	 * C and a new node B, B sorts to index 1 and the list returns to A, C.
	 */
	public int getLocationFor(MutableTreeNode p_node)
	{
		loadChildren();
		int result = -1;

		// insert temporarily to find the sorted position
		m_children.addSortedElement(p_node);
		result = m_children.indexOf(p_node);
		m_children.remove(p_node);

		return result;
	}

	public void setParent(MutableTreeNode p_parent)
	{
		m_parent = (IconTreeNode)p_parent;
	}

	public void setUserObject(Object p_obj)
	{
		m_entity = (SheepAnimal)p_obj;
	}

	public String getDisplayString()
	{
		return m_entity.getDisplayName();
	}

	public Icon getIcon()
	{
		// Gender 0 maps to I_BULL, 1 to I_COW, and any other value to I_STEER.
		if(m_entity.getGender() == 0)
		{
			return UIConstants.loadImage("I_BULL");
		}
		else if(m_entity.getGender() == 1)
		{
			return UIConstants.loadImage("I_COW");
		}
		else
		{
			return UIConstants.loadImage("I_STEER");
		}
	}

	public TreeNode getChildAt(int p_index)
	{
		loadChildren();
		return (TreeNode)m_children.get(p_index);
	}

	public int getChildCount()
	{
		loadChildren();
		return m_children.size();
	}

	public TreeNode getParent()
	{
		return m_parent;
	}

	public int getIndex(TreeNode p_node)
	{
		loadChildren();
		return m_children.indexOf(p_node);
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		// Asking whether a node is a leaf loads its offspring, so a tree checking leaves triggers
		// the index lookup.
		loadChildren();

		if(m_children.size() == 0)
			return true;
		return false;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		// Builds the numeric value of the display name, then the display string, separated by NUL
		// characters, followed by birth year and tag fields.
		sb.append(RanchCalculator.getNumericValue(m_entity.getDisplayName()));
		sb.append(Character.MIN_VALUE).append(getDisplayString()).append(Character.MIN_VALUE);
		sb.append(m_entity.getBirthDate().getYear()).append(m_entity.getTattoo()).append(m_entity.getPlasticEarTag());
		sb.append(m_entity.getMetalEarTag()).append(m_entity.getBrisketTag());

		return sb.toString();
	}

	private void loadChildren()
	{
		if(!m_childrenLoaded)
		{
			// The index maps a sheep's unique id to a Vector of child id strings; it yields null
			// when the sheep has no offspring entry.
			Vector childIds = (Vector)((SheepAnimalTypeManager)m_sheepCategory.getEntityTypeManager()).getOffspringIndex().get(m_entity.getUniqueId());

			if(childIds != null)
			{
				String animalId;
				SheepAnimal childAnimal;
				OffspringNode childNode;

				for(int t=0; t<childIds.size(); t++)
				{
					animalId = (String)childIds.get(t);
					childAnimal = (SheepAnimal)m_sheepCategory.loadEntity(animalId);

					// Each child gets its own node whose offspring are loaded only when that node
					// is queried.
					childNode = new OffspringNode(childAnimal, m_sheepCategory);
					childNode.setParent(this);
					m_children.addSortedElement(childNode);
				}
			}
			// Set even when no index entry exists, so a childless sheep is not looked up again.
			m_childrenLoaded = true;
		}
	}

	private DataCategory m_sheepCategory = null;
	private String m_animalId = "-1";
	private SheepAnimal m_entity = null;
	private IconTreeNode m_parent = null;
	private SortedVector m_children = null;

	private boolean m_childrenLoaded = false;
}
