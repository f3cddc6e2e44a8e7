/*
 * Draws a thin blue line that separates pedigree sections, either across the component's width or
 * down its height. The constructor fixes one dimension at 3 pixels, and paint centers the line
 * within it.
 */
package com.renriRo.ranchManager.ui.equine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * This component is used to separate sections of the pedigree for viewing
 */
public class PedigreeSeparator extends JComponent
{
	public PedigreeSeparator (int orientation)
	{
		super ();
		m_orientation = orientation;
		// Any value other than HORIZONTAL_ORIENTATION gives the vertical layout, here and in
		// paint, not only VERTICAL_ORIENTATION.
		if (m_orientation == HORIZONTAL_ORIENTATION)
		{
			setMaximumSize (new Dimension (Integer.MAX_VALUE, 3));
			setMinimumSize (new Dimension (0, 3));
		}
		else
		{
			setMaximumSize (new Dimension (3, Integer.MAX_VALUE));
			setMinimumSize (new Dimension (3, 0));
		}
	}
	
	public void paint (Graphics graphics)
	{
		if (isOpaque ())
		{
			// first we need to blast the background with the color that was
			// specified
			graphics.setColor (getBackground ());
			graphics.fillRect (0, 0, getSize ().width, getSize ().height);
		}
		Dimension currentComponentSize = getSize ();
		// Integer halving centers the line, so a separator 3 pixels high gets yLoc 1.
		int xLoc = currentComponentSize.width / 2;
		int yLoc = currentComponentSize.height / 2;
		graphics.setColor (Color.blue);
		if (m_orientation == HORIZONTAL_ORIENTATION)
		{
			graphics.drawLine (0, yLoc, currentComponentSize.width, yLoc);
		}
		else
		{
			graphics.drawLine (xLoc, 0, xLoc, currentComponentSize.height);
		}
	}
	
	public static final int HORIZONTAL_ORIENTATION = 0;
	public static final int VERTICAL_ORIENTATION = 1;

	private int m_orientation = HORIZONTAL_ORIENTATION;
}
