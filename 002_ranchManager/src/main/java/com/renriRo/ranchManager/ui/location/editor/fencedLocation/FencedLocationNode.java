package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.widgets.IconTreeNode;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node for a fenced location
 *
 */
public class FencedLocationNode implements IconTreeNode {

	/**
	 * @param parent
	 * @param locationData
	 */
	public FencedLocationNode(TreeNode parent, FencedLocation locationData) {
		super();
		m_locationData = locationData;
		m_parent = parent;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getChildren()
	 */
	public IconTreeNode[] getChildren() {
		// An empty array is returned, never null, so callers can loop over it without a null
		// check.
		return new IconTreeNode[0];
	}

	/*
	 *  (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#getUserObject()
	 */
	public Object getUserObject() {
		// The stored location is returned as the user object, and setUserObject at line 932 casts
		// whatever it receives back to a FencedLocation.
		return m_locationData;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#insert(javax.swing.tree.MutableTreeNode, int)
	 */
	public void insert(MutableTreeNode child, int index) {
		//	Leafs don't accept kids
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getLocationFor(javax.swing.tree.MutableTreeNode)
	 */
	public int getLocationFor(MutableTreeNode child) {
		//	Leafs don't accept kids
		return -1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#removeAllChildren()
	 */
	public void removeAllChildren() {
		//	Leafs don't accept kids
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
	 */
	public void remove(MutableTreeNode child) {
		//	Leafs don't accept kids
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#remove(int)
	 */
	public void remove(int index) {
		//	Leafs don't accept kids
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#update(com.renriRo.ranchManager.ui.widgets.IconTreeNode)
	 */
	public void update(IconTreeNode child) {
		//	Leafs don't accept kids
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#removeFromParent()
	 */
	public void removeFromParent() {
		//	ignored for now
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.MutableTreeNode#setParent(javax.swing.tree.MutableTreeNode)
	 */
	public void setParent(MutableTreeNode newParent) {
		//	ignored for now
	}

	/*
	 *  (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#setUserObject(java.lang.Object)
	 */
	public void setUserObject(Object object) {
		// An argument of another type makes this cast throw ClassCastException.
		m_locationData = (FencedLocation) object;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getDisplayString()
	 */
	public String getDisplayString() {
		return m_locationData.getName();
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.widgets.IconTreeNode#getIcon()
	 */
	public Icon getIcon() {
		// Type codes 0 to 3 pick a specific image. Any other code uses the generic location image.
		switch (m_locationData.getType()) {
			case 0:		//	Pasture
				return UIConstants.loadImage("I_PASTURE"); //$NON-NLS-1$
				
			case 1:		//	Corral
				return UIConstants.loadImage("I_CORRAL"); //$NON-NLS-1$
				
			case 2:		//	Pen
				return UIConstants.loadImage("I_PEN"); //$NON-NLS-1$
				
			case 3:		//	Farm land
				return UIConstants.loadImage("I_FARM_LAND"); //$NON-NLS-1$
		}
		
		return UIConstants.loadImage("I_LOCATION"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int index) {
		// This node is always a leaf: no children, index -1 for any child, and getAllowsChildren
		// returns false.
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount() {
		return 0;
	}

	/*
	 *  (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#getParent()
	 */
	public TreeNode getParent() {
		return m_parent;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode searchChild) {
		return -1;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren() {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children() {
		// children returns null rather than an empty enumeration, so callers that walk the tree
		// must check for null.
		return null;
	}
	/*
	 *  (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#toString()
	 */
	public String toString() {
		// The tree shows the location's name, and a null location throws NullPointerException here
		// and in getDisplayString.
		return m_locationData.getName();
	}

	private FencedLocation m_locationData = null;
	private TreeNode m_parent = null;
}
