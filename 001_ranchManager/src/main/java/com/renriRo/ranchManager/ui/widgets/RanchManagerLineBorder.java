/*
 * Paints a one-pixel frame in a single fixed color, drawing each of the four sides only when the
 * matching BorderMask flag is set. paintBorder takes the painted area, shrinks it by the m_outline
 * insets to get four corner points, and joins them with lines. getBorderInsets reports a fixed
 * insets object that all instances share.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.border.Border;

public class RanchManagerLineBorder implements Border
{

	public RanchManagerLineBorder()
	{
		m_mask = new BorderMask();
	}

	public RanchManagerLineBorder(BorderMask mask, Insets outline)
	{
		m_mask = mask;
		m_outline = outline;
	}

    public void paintBorder(Component c,
                          Graphics g,
                          int x,
                          int y,
                          int width,
                          int height)
    {
		g.setColor(new Color(0x9999cc));
		Point topLeft = new Point();
		Point topRight = new Point();
		Point bottomRight = new Point();
		Point bottomLeft = new Point();
		// Each corner sits m_outline in from its edge, and the -1 turns a size into the last pixel
		// index: with x=0, y=0, a 100 by 20 area and outline 1, the corners are (1,1) and (98,18).
		topLeft.y = y +  m_outline.top;
		topRight.y = y +  m_outline.top;
		topLeft.x = x + m_outline.left;
		bottomLeft.x = x + m_outline.left;
		bottomLeft.y = y + height -1 - m_outline.bottom;
		bottomRight.y = y + height -1 - m_outline.bottom;
		topRight.x = x + width -1 -m_outline.right;
		bottomRight.x = x + width -1 -m_outline.right;
		if (m_mask.left)
		{
			g.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y);
		}
		if (m_mask.bottom)
		{
			g.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);
		}
		if (m_mask.right)
		{
			g.drawLine(bottomRight.x, bottomRight.y, topRight.x, topRight.y);
		}
		if (m_mask.top)
		{
			g.drawLine(topRight.x, topRight.y, topLeft.x, topLeft.y);
		}
	}

    public Insets getBorderInsets(Component c)
    {
    	return m_insets;
    }

    public boolean isBorderOpaque()
    {
        return false;
    }

    private BorderMask m_mask = null;
    /**
     * Static, so every instance hands out this same Insets object.
     */
    private static Insets m_insets = new RMInsets(2,2,2,2);
    private Insets m_outline = new RMInsets(1, 1,1,1);
}
