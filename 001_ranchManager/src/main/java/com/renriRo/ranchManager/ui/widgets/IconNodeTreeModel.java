package com.renriRo.ranchManager.ui.widgets;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The tree model for trees of IconTreeNode objects. Nodes are added with
 * insertNodeInto(child, parent, parent.getLocationFor(child)) so the children stay in order, and
 * the tree is told of each change.
 */
public class IconNodeTreeModel extends DefaultTreeModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param root the root node of the tree, normally an IconTreeNode
	 */
	public IconNodeTreeModel(TreeNode root)
	{
		super(root);
	}

	/**
	 * With asksAllowsChildren true, the tree decides leaves by getAllowsChildren rather than
	 * isLeaf, so empty parents still show as folders.
	 */
	public IconNodeTreeModel(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}
}
