package com.renriRo.ranchManager.ui.widgets;

import javax.swing.Icon;
import javax.swing.tree.MutableTreeNode;

/**
 * A tree node that shows an icon and a text, drawn by IconNodeTreeCellRenderer. Nodes keep their
 * children in order; getLocationFor tells where a new child belongs.
 */
public interface IconTreeNode extends MutableTreeNode
{
	/**
	 * @return the icon drawn before the text, or null for none
	 */
	public Icon getIcon();

	/**
	 * @return the text shown for the node
	 */
	public String getDisplayString();

	/**
	 * @return the children of the node, in their order
	 */
	public IconTreeNode[] getChildren();

	/**
	 * @return the data object the node stands for
	 */
	public Object getUserObject();

	/**
	 * @param child a node to be inserted under this one
	 * @return the index at which the child is to be inserted to keep the children in order
	 */
	public int getLocationFor(MutableTreeNode child);
}
