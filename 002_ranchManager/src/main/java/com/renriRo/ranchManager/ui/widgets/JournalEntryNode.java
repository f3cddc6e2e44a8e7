package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.JournalEntry;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * JournalEntryNode.java
 *
 * Leaf tree node representing a single journal entry.
 */
 
public class JournalEntryNode implements IconTreeNode
{

	//------------------------------------------------------------------------
	// CONSTRUCTOR
	//------------------------------------------------------------------------

	/**
	 * Initializes the node with the entry
	 * associated with this node.
	 *
	 * @param entry The JournalEntry
	 */
	public JournalEntryNode(JournalEntry entry)
	{
		super();
		m_entry = entry;
	}

	//------------------------------------------------------------------------
	// PUBLIC METHODS
	//------------------------------------------------------------------------

	/**
	 * getUserObject
	 * 
	 * @return Returns the journal entry
	 */
	public Object getUserObject()
	{
		return m_entry;
	}
	
	/**
	 * getDisplayString
	 * 
	 * @return Returns the string to be used for display
	 */
	public String getDisplayString()
	{
		// Unlike toString, this does not check for a null entry, so the node must hold an entry
		// before it is displayed.
		return m_entry.getSubject();
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_NOTE_SMALL");
	}
	
	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	public IconTreeNode[] getChildren()
	{
		return new IconTreeNode[0];
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(MutableTreeNode)
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		// Entries take no children, so the location reported is always 0, and insert ignores it.
		return 0;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#insert(MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode child, int location)
	{
		// entries have no children
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(int)
	 */
	public void remove(int location)
	{
		// entries have no children
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#remove(MutableTreeNode)
	 */
	public void remove(MutableTreeNode node)
	{
		// entries have no children
	}

	/**
	 * Call this method to update the treeNode with a new entry.
	 * 
	 * @param value
	 */
	public void setUserObject(Object value)
	{
		// value must be a JournalEntry or null; anything else throws ClassCastException.
		m_entry = (JournalEntry)value;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#removeFromParent()
	 */
	public void removeFromParent()
	{
		// A node without a parent is left as is.
		if(m_parent != null)
		{
			m_parent.remove(this);
		}
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#setParent(MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent)
	{
		m_parent = newParent;
	}

	/**
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int childIndex)
	{
		// Returns null for any index, since getChildCount() is always 0.
		return null;
	}

	/**
	 * Returns the number of children.
	 * 
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount()
	{
		return 0;
	}

	/**
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent()
	{
		return m_parent;
	}

	/**
	 * @see javax.swing.tree.TreeNode#getIndex(TreeNode)
	 */
	public int getIndex(TreeNode searchObj)
	{
		// Returns 0 for any argument, including nodes that are not children.
		return 0;
	}

	/**
	 * Returns false; entries do not allow children.
	 * 
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren()
	{
		return false;
	}

	/**
	 * Always returns true; entries are leaves.
	 * 
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		return true;
	}

	/**
	 * Entries have no children, so this returns null.
	 * 
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children()
	{
		// Returns null rather than an empty enumeration, so callers enumerating children should
		// check isLeaf() or getAllowsChildren() first.
		return null;
	}

	/**
	 * toString
	 */
	@Override
	public String toString()
	{
		// Unlike getDisplayString, this falls back to an empty string when no entry is set.
		if(m_entry != null)
		{
			return m_entry.getSubject();
		}
		
		return "";
	}

	//------------------------------------------------------------------------
	// PRIVATE VARIABLES
	//------------------------------------------------------------------------
		
	private MutableTreeNode m_parent = null;
	private JournalEntry m_entry = null;
}
