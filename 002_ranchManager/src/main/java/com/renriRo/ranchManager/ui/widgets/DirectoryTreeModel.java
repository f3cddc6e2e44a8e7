package com.renriRo.ranchManager.ui.widgets;

import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model of a DirectorySelector: a tree of DirectoryNode objects, folders only, rooted at
 * a drive. The nodes load their sub-folders the first time they are asked for them.
 */
public class DirectoryTreeModel extends DefaultTreeModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param root the node of the drive at the top of the tree
	 */
	public DirectoryTreeModel(DirectoryNode root)
	{
		// With this constructor, DefaultTreeModel asks each node's isLeaf, not getAllowsChildren,
		// whether it is a leaf.
		super(root);
	}
}
