/*
 * Represents one dam in a breeding-plan result tree, with one SireResultNode child for each sire
 * passed to the constructor. The constructor wraps each sire, links the child back to this node
 * and stores it in a SortedVector. After that the child list does not change, because the insert
 * and remove methods do nothing. Tree queries read that list, while the label, icon and toString
 * come from the held SheepAnimal.
 */
package com.renriRo.ranchManager.ui.sheep.breedingPlanner;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.main.InbreedDamResultNode;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class DamResultNode extends InbreedDamResultNode
{
	/**
	 * Every element of sires must be a SheepAnimal or the cast throws ClassCastException; an empty
	 * vector gives a node with no children, for which isLeaf returns true.
	 */
	public DamResultNode(SheepAnimal entity, Vector sires, DataCategory sheepCategory)
	{
		m_children = new SortedVector();

		m_sheepCategory = sheepCategory;
		m_animalId = entity.getUniqueId();
		m_entity = entity;

		for (int idx = 0; idx < sires.size(); idx ++)
		{
			SireResultNode childNode = new SireResultNode((SheepAnimal)sires.get(idx), sheepCategory);

			// The parent link is needed because SireResultNode.getProposedChild reads the dam from
			// its parent's user object, which here is m_entity.
			childNode.setParent(this);

			m_children.addSortedElement(childNode);
		}
	}

	//Data access methods.
	public Object getUserObject()
	{
		return m_entity;
	}

	public IconTreeNode[] getChildren()
	{
		// A SireResultNode array can hold every child because the constructor adds nothing else
		// and insert is a no-op; the caller gets a new array, so changing it leaves m_children as
		// it was.
		SireResultNode[] children = new SireResultNode[m_children.size()];

		m_children.copyInto(children);

		return children;
	}

	public Enumeration children()
	{
		return m_children.elements();
	}

	//Tree management methods.
	public void insert(MutableTreeNode child, int index)
	{
	}

	/**
	 * Like insert, the remove methods and removeFromParent do nothing, so the children set by the
	 * constructor stay in place.
	 */
	public void remove(MutableTreeNode child)
	{
	}

	public void remove(int index)
	{
	}

	public void removeFromParent()
	{
	}

	public int getLocationFor(MutableTreeNode child)
	{
		return -1;
	}

	//Node properties management.
	public void setParent(MutableTreeNode newParent)
	{
		m_parent = (IconTreeNode)newParent;
	}

	public void setUserObject(Object object)
	{
		// Only the entity is replaced; m_animalId keeps the id read in the constructor.
		m_entity = (SheepAnimal)object;
	}

	//Reporting methods.
	public String getDisplayString()
	{
		return m_entity.getDisplayName();
	}

	public Icon getIcon()
	{
		// Gender 0 is male, 1 is female, anything else is a neutered male.
		if (m_entity.getGender() == 0)
		{
			return UIConstants.loadImage("I_BULL");
		}
		else if (m_entity.getGender() == 1)
		{
			return UIConstants.loadImage("I_COW");
		}

		return UIConstants.loadImage("I_STEER");
	}

	public TreeNode getChildAt(int index)
	{
		return (TreeNode)m_children.get(index);
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	public TreeNode getParent()
	{
		return m_parent;
	}

	public int getIndex(TreeNode child)
	{
		return m_children.indexOf(child);
	}

	public boolean getAllowsChildren()
	{
		return true;
	}

	public boolean isLeaf()
	{
		return m_children.size() == 0;
	}

	public String toString()
	{
		// Joins the numeric value taken from the display name, a NUL character, the display name
		// and another NUL, then the birth year directly followed by the tattoo, plastic, metal and
		// brisket tags with no separators; a null birth date throws NullPointerException.
		return new StringBuilder(String.valueOf(RanchCalculator.getNumericValue(m_entity.getDisplayName()))).
			append('\0').append(getDisplayString()).append('\0').
			append(m_entity.getBirthDate().getYear()).append(m_entity.getTattoo()).
			append(m_entity.getPlasticEarTag()).append(m_entity.getMetalEarTag()).
			append(m_entity.getBrisketTag()).toString();
	}

	private DataCategory m_sheepCategory = null;
	private String m_animalId = "-1";
	private SheepAnimal m_entity = null;
	private IconTreeNode m_parent = null;
	private SortedVector m_children = null;
	private boolean m_isChildrenLoaded = false;
}
