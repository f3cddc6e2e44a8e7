package com.renriRo.ranchManager.ui.journal;

import com.renriRo.ranchManager.data.journal.EventEntity;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * JournalEntryNode represents one  entry in a JournalDateNode
 */
public class JournalEntryNode implements IconTreeNode
{
	/**
	 * The entity must be non-null and its event entry must be a JournalEntry, or the cast fails.
	 */
	public JournalEntryNode(EventEntity entity)
	{
		m_entity = entity;
		m_entry = (JournalEntry)m_entity.getEventEntry();
	}
	public Object getUserObject()
	{
		return m_entity;
	}
	
	/**
	 * Shows the entry's subject, as toString does, but without the null check.
	 */
	public String getDisplayString()
	{
		return m_entry.getSubject();
	}
	
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_NOTE_SMALL");
	}
	
	/**
	 * Get the children of this object.
	 * Since JournalEntryNodes never have children, return an empty array
	 */
	public IconTreeNode[] getChildren()
	{
		// A new empty array is returned on each call, never null.
		return new IconTreeNode[0];
	}
	
	/**
	 * Returns 0 since JournalEntryNode has no children.
	 */
	public int getLocationFor(MutableTreeNode child)
	{
		return 0;
	}
	
	/** Does nothing; JournalEntryNode has no children */
	public void insert(MutableTreeNode child, int index)
	{
	}
	
	/** Does nothing; JournalEntryNode has no children */
	public void remove(int index)
	{
	}
	
	/** Does nothing; JournalEntryNode has no children */
	public void remove(MutableTreeNode child)
	{
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#setUserObject(java.lang.Object)
	 */
	public void setUserObject(Object object)
	{
		// The entry is taken again from the new entity so the two fields stay in step.
		m_entity = (EventEntity)object;
		m_entry = (JournalEntry)m_entity.getEventEntry();
	}
	
	/**
	 * Remove this node from its parent, if it has one.
	 */
	public void removeFromParent()
	{
		// Unlike JournalDateNode, this node may have no parent, and then nothing happens.
		if (m_parent != null)
			m_parent.remove(this);
	}
	
	/**
	 * Set the Parent of this node */
	public void setParent(MutableTreeNode parent)
	{
		m_parent = parent;
	}
	
	/**
	 * Returns null
	 */
	public TreeNode getChildAt(int childIndex)
	{
		return null;
	}
	
	/**
	 * Returns 0 since JournalEntryNode can never have children 
	 */
	public int getChildCount()
	{
		return 0;
	}
	
	/**
	 * Return our Parent */
	public TreeNode getParent()
	{
		return m_parent;
	}
	
	/** 
	 * Returns 0 since JournalEntryNode has no children.
	 */
	public int getIndex(TreeNode child)
	{
		return 0;
	}
	
	/**
	 *  Returns false since one entry nodes never have children. 
	 */
	public boolean getAllowsChildren()
	{
		return false;
	}
	
	/**
	 *  Returns true since a journal entry node is always a leaf. 
	 */
	public boolean isLeaf()
	{
		return true;		
	}
	
	/**
	 * Returns null. 
	 */
	public Enumeration children()
	{
		// Callers should check isLeaf or getChildCount before enumerating, since this returns null
		// and not an empty enumeration.
		return null;
	}
	public String toString()
	{
		if (m_entry != null)
			return m_entry.getSubject();
		return "";
	}
	// Data ---------------------------------------------------
	private MutableTreeNode m_parent = null;
	private JournalEntry m_entry = null;
	private EventEntity m_entity = null;
}
