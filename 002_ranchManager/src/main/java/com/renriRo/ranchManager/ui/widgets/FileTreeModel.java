package com.renriRo.ranchManager.ui.widgets;

import javax.swing.tree.DefaultTreeModel;

/**
 * The tree model of a FileSelector: a tree of FileNode objects rooted at a drive or folder. The
 * nodes load their children from the disk the first time they are asked for them.
 */
public class FileTreeModel extends DefaultTreeModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param root the node of the drive or folder at the top of the tree
	 */
	public FileTreeModel(FileNode root)
	{
		// With this constructor, DefaultTreeModel asks each node's isLeaf, not getAllowsChildren,
		// whether it is a leaf.
		super(root);
	}
}
