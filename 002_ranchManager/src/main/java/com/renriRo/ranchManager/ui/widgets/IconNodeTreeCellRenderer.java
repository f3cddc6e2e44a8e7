package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class is the cell renderer for trees of IconTreeNode objects.
 */
	
public class IconNodeTreeCellRenderer implements TreeCellRenderer
{
    //------------------------------------------------------------------------
    // CONSTANTS
    //------------------------------------------------------------------------
    
    public final static Color COLOR_SELECTION_COLOR = new Color(192, 208, 255);
        
	//------------------------------------------------------------------------
	// PUBLIC METHODS
	//------------------------------------------------------------------------
    
	/**
	 * This method is called for each node in the tree when it is
	 * being drawn.
	 * 
	 * @param tree	The tree being drawn
	 * @param value	The IconTreeNode being drawn 
	 * @param selected	Is the node being drawn selected?
	 * @param expanded	Is the node being drawn expanded?
	 * @param NodeIsLeaf Is the node being drawn a leaf?
	 * @param rownum	The row position of the node being drawn
	 * @param hasFocus	Does node being drawn have focus?
	 * @return Component A JComponent to be used to represent the node
	 */
	public Component getTreeCellRendererComponent(
		JTree tree,
		Object value,
		boolean selected,
		boolean expanded,
		boolean NodeIsLeaf,
		int rownum,
		boolean hasFocus)
	{
		// Initialize
		IconTreeNode node = (IconTreeNode) value;
		JComponent component = null;
		
		// value must be an IconTreeNode; any other node type throws ClassCastException at the cast
		// above. A new component is built for every node drawn.
		String stringValue = node.getDisplayString();
		component = RanchManagerRendererFactory.getIconLabel(stringValue, node.getIcon());
		// The tooltip repeats the display text, so the full text is available even when the row is
		// narrower than the label.
		component.setToolTipText(stringValue);
		
		// Do the stuff needed to make the displayed object
		// visibly distinct if it is selected
		
		if (selected)
		{
			// Opaque is set in both branches so the background is always painted; a non-opaque
			// component ignores its background colour.
			component.setOpaque(true);
			component.setBackground(COLOR_SELECTION_COLOR);
		}
		else
		{
			component.setOpaque(true);
			component.setBackground(Color.white);
		}
		
		// Return the graphic component
		
		return component;
	}
}
