/*
 * Draws a one-pixel line in a fixed colour along selected sides of a component. BorderMask flags
 * choose the sides, m_outline moves the line inward from each edge, and the reported insets stay 2
 * on every side whatever the mask.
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
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
	    g.setColor(new Color(153, 153, 204));
	    
	    
	    
	    Point topLeft = new Point();
	    Point topRight = new Point();
	    Point bottomRight = new Point();
	    Point bottomLeft = new Point();
	    
	    // Corners sit inside the painted area by the outline insets, and the far edges subtract 1
	    // because the last pixel is at width - 1. Example: x 0, width 100 and a right outline of 1
	    // put the right edge at 98.
	    topLeft.y = y + m_outline.top;
	    topRight.y = y + m_outline.top;
	    topLeft.x = x + m_outline.left;
	    bottomLeft.x = x + m_outline.left;
	    bottomLeft.y = y + height - 1 - m_outline.bottom;
	    bottomRight.y = y + height - 1 - m_outline.bottom;
	    topRight.x = x + width - 1 - m_outline.right;
	    bottomRight.x = x + width - 1 - m_outline.right;
	    
	    // Each side is drawn only when its mask flag is set, so any side can be left open.
	    if ( m_mask.left )
	    {
	        g.drawLine(topLeft.x, topLeft.y, bottomLeft.x, bottomLeft.y);		
	    }
	    if ( m_mask.bottom )
	    {
	        g.drawLine(bottomLeft.x, bottomLeft.y, bottomRight.x, bottomRight.y);		
	    }
	    if ( m_mask.right )
	    {
	        g.drawLine(bottomRight.x, bottomRight.y, topRight.x, topRight.y);		
	    }
	    if ( m_mask.top )
	    {
	        g.drawLine(topRight.x, topRight.y, topLeft.x, topLeft.y);		
	    }
	}
	
	/**
	 * Every instance returns the same static Insets object, so the reserved space does not depend
	 * on the mask or the outline.
	 */
	public Insets getBorderInsets(Component c)
	{
	    return m_insets;
	}
	public boolean isBorderOpaque()
	{
	    // Returning false tells Swing the border does not fill its whole area, so whatever lies
	    // beneath shows between the lines.
	    return false;
	}
	
	private BorderMask m_mask = null;
	private static Insets m_insets = new Insets(2, 2, 2, 2);	
	/**
	 * The default outline of 1 puts the line one pixel in from each edge.
	 */
	private Insets m_outline = new Insets(1, 1, 1, 1);
}
