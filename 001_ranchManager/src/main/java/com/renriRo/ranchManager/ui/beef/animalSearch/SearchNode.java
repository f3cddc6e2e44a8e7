/*
 * Wraps one BeefAnimal as a leaf in a Swing tree and supplies its icon and display text. It
 * reports no children, ignores insertions and removals, and keeps only a parent link set through
 * setParent. toString packs the animal's identifying fields into one string.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class SearchNode implements IconTreeNode
{
	
	public SearchNode(BeefAnimal animal)
	{
		m_entity = animal;
	}
	
	public Object getUserObject()
	{
		return m_entity;
	}
	
	public IconTreeNode[] getChildren()
	{
		return null;
	}
	
	public Enumeration children()
	{
		return null;
	}
	
	public void insert(MutableTreeNode child, int index)
	{
		// do nothing
	}
	
	public void remove(MutableTreeNode child)
	{
		// do nothing
	}
	
	public void remove(int index)
	{
		// do nothing
	}
	
	public void removeFromParent()
	{
		// Needs setParent to have run first; while m_parent is still null this call throws a
		// NullPointerException.
		m_parent.remove(this);
		return;
	}
	
	public int getLocationFor(MutableTreeNode child)
	{
		return -1;
	}

	public void setParent(MutableTreeNode newParent)
	{
		// Any parent that is not an IconTreeNode fails this cast with a ClassCastException.
		m_parent = (IconTreeNode)newParent;		
	}
	
	public void setUserObject(Object object)
	{
		// Only a BeefAnimal is accepted here; any other object fails the cast.
		m_entity = (BeefAnimal)object;
	}
	
	public String getDisplayString()
	{
		return m_entity.getDisplayName();
	}
	
	public Icon getIcon()
	{
		// Gender 0 shows the bull icon, 1 shows the cow icon, and every other value, such as 2,
		// shows the steer icon.
		if (m_entity.getGender() == 0)
			return UIConstants.loadImage("I_BULL");
		else if (m_entity.getGender() == 1)
			return UIConstants.loadImage("I_COW");
		else
			return UIConstants.loadImage("I_STEER");
	}
	
	public TreeNode getChildAt(int index)
	{
		return null;
	}
	
	public int getChildCount()
	{
		return 0;
	}
	
	public TreeNode getParent()
	{
		return m_parent;
	}
	
	public int getIndex(TreeNode child)
	{
		return -1;
	}
	
	public boolean getAllowsChildren()
	{
		return false;
	}
	
	public boolean isLeaf()
	{
		return true;
	}
	
	public String toString()
	{
		String rv = "";
		// Fields are joined in a fixed order: first the numeric value of the display name, then
		// the display name, each followed by a NUL character. Birth year, tattoo, plastic tag,
		// metal tag and brisket tag follow, run together with no separator.
		rv = RanchCalculator.getNumericValue(m_entity.getDisplayName()) + "\0";
		rv += getDisplayString() + "\0";
		rv += m_entity.getBirthDate().getYear() + "";
		rv += m_entity.getTattoo();
		rv += m_entity.getPlasticEarTag();
		rv += m_entity.getMetalEarTag();
		rv += m_entity.getBrisketTag();
		
		return rv;
	}
	
	private BeefAnimal m_entity = null;
	private IconTreeNode m_parent = null;
}
