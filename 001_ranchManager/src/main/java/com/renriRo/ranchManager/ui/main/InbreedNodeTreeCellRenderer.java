package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.IconNodeTreeCellRenderer;

import java.awt.Component;

import javax.swing.JTree;

/**
 * This class is the cell renderer for the tree of inbreeding results.
 * The nodes are drawn as for any IconTreeNode tree; the sires that
 * would give an inbred offspring are drawn in red.
 */
public class InbreedNodeTreeCellRenderer extends IconNodeTreeCellRenderer
{
	/**
	 * This method is called for each node in the tree when it is
	 * being drawn.
	 * 
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean nodeIsLeaf,
		int rownum,
		boolean hasFocus)
	{
		// The red is set after the base renderer has prepared the component, so it is the last
		// foreground set before the node is drawn.
		Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, nodeIsLeaf, rownum, hasFocus);

		// Only sire result nodes are coloured. Root and dam nodes keep the foreground the base
		// renderer gave them.
		if (value instanceof InbreedSireResultNode)
		{
			component.setForeground(InbreedDetectionPanel.COLOR_RED);
		}
		return component;
	}
}
