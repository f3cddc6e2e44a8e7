package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AnimalBirthedEvent;
import com.renriRo.ranchManager.data.goat.AnimalDraftedEvent;
import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;
import com.renriRo.ranchManager.utils.SortedVector;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Root event node.
 *
 */
public class RootEventNode implements IconTreeNode
{
	public RootEventNode(AnimalEvent [] events)
	{
		// Children are kept sorted as they are added, so their order follows the sorting of
		// AnimalEventNode rather than the array order.
		for(int idx = 0; idx < events.length; idx++)
		{
			// don't include events that are births/drafting
			// but not linked to a child.
			if(events[idx] instanceof AnimalBirthedEvent)
			{
				// Birth and drafting events with no linked calf are left out of the tree.
				if(((AnimalBirthedEvent)events[idx]).getCalf() == null) continue;
			}
			else if(events[idx] instanceof AnimalDraftedEvent)
			{
				if(((AnimalDraftedEvent)events[idx]).getCalf() == null) continue;
			}
				
			AnimalEventNode en = new AnimalEventNode(this, events[idx]);
			m_children.addSortedElement(en);
		}
	}

	/**
	 * Returns a copy of all children in an array
	 *
	 * @return Child copy
	 */
	public IconTreeNode [] getChildren()
	{
		IconTreeNode [] nodes = new IconTreeNode[m_children.size()];
		m_children.copyInto(nodes);
		return (nodes);
	}

	/**
	 * Returns null
	 *
	 * @return null
	 */
	public Object getUserObject()
	{
		return (null);
	}

	/**
	 * Inserts a new child
	 *
	 * @param child	Child to insert
	 * @param idx		Insertion index
	 */
	public void insert(MutableTreeNode child, int idx)
	{
		m_children.insertElementAt(child, idx);
	}

	/**
	 * Finds where a child would sort to by adding it, reading its index and removing it again; the
	 * list is unchanged afterwards.
	 */
	public int getLocationFor (MutableTreeNode child)
	{
		m_children.addSortedElement(child);
		int idx = m_children.indexOf (child);
		m_children.remove(child);
		
		return (idx);
	}
	
	/**
	 * Removes all children
	 */
	public void removeAllChildren()
	{
		m_children.removeAllElements();
	}

	/**
	 * Removes a child
	 *
	 * @param child	Child to remove
	 */
	public void remove(MutableTreeNode child)
	{
		m_children.remove(child);
	}

	/**
	 * Removes a child
	 *
	 * @param idx	Index of child to remove
	 */
	public void remove(int idx)
	{
		m_children.removeElementAt(idx);
	}

	/**
	 * Does nothing
	 *
	 * @param child Ignored
	 */
	public void update(IconTreeNode child)
	{}

	/**
	 * Does nothing
	 */
	public void removeFromParent()
	{}

	/**
	 * Does nothing
	 *
	 * @param newParent Ignored
	 */
	public void setParent(MutableTreeNode newParent)
	{}

	/**
	 * Does nothing
	 *
	 * @param obj Ignored
	 */
	public void setUserObject(Object obj)
	{}

	/**
	 * Returns the events label.
	 *
	 * @return Display name to show in tree
	 */
	public String getDisplayString()
	{
		return (UIConstants.loadString("S_EVENTS_LABEL"));
	}

	/**
	 * Returns the event icon.
	 *
	 * @return Icon to show in tree
	 */
	public Icon getIcon()
	{
		return (UIConstants.loadImage("I_EVENT"));
	}

	public TreeNode getChildAt (int childIndex)
	{
		return ((TreeNode)m_children.elementAt(childIndex));
	}
	
	public int getChildCount() {return (m_children.size());}

	public TreeNode getParent()
	{
		return (null);
	}

	public int getIndex (TreeNode searchChild)
	{
		for(int idx = 0; idx < m_children.size(); idx++)
		{
			// The user objects of the children are the events and are matched with equals, not
			// by node reference.
			Object child1 = ((AnimalEventNode)m_children.elementAt(idx)).getUserObject();
			Object child2 = ((AnimalEventNode)searchChild).getUserObject();

			if(child1.equals(child2)) return (idx);
		}

		return (-1);
	}

	public boolean getAllowsChildren()
	{
		return (true);
	}

	public boolean isLeaf()
	{
		if(m_children.size() == 0) return (true);
		return (false);
	}

	public Enumeration children()
	{
		return (m_children.elements());
	}

	/** Child event nodes */
	private SortedVector	m_children			= new SortedVector(1);
}
