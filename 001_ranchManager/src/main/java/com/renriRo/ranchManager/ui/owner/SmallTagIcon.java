package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 *	This is a simple Icon for use with trees or tables. 
 *	Draws a small filled tag shape in the given color with a black outline.
 */

public class SmallTagIcon implements Icon
{
	/**
	 * A null color is allowed; paintIcon then draws nothing until setColor supplies one.
	 */
	public SmallTagIcon(Color color)
	{
		m_color = color; 
	}
	
	public void paintIcon(Component component, Graphics graphics, int x, int y)
	{
		if(m_color == null)
		{
			return ; 
		}
		
		// The point coordinates are scaled pixels from the icon's corner; the graphics is moved to
		// x and y, so the shape is drawn at the icon's given position.
		// polyX and polyY must keep the same length (29 points) because polyX.length is used as
		// the count for both.
		final int [] polyX = { 
		UIHelper.getScaledWidth(7),UIHelper.getScaledWidth(7),UIHelper.getScaledWidth(7),UIHelper.getScaledWidth(8), 
		UIHelper.getScaledWidth(8),UIHelper.getScaledWidth(7),UIHelper.getScaledWidth(6),UIHelper.getScaledWidth(5), 
		UIHelper.getScaledWidth(4),UIHelper.getScaledWidth(4),UIHelper.getScaledWidth(4),UIHelper.getScaledWidth(4), 
		UIHelper.getScaledWidth(4),UIHelper.getScaledWidth(4),UIHelper.getScaledWidth(14), 
		UIHelper.getScaledWidth(14),UIHelper.getScaledWidth(14),UIHelper.getScaledWidth(14),UIHelper.getScaledWidth(14), 
		UIHelper.getScaledWidth(14),UIHelper.getScaledWidth(13),UIHelper.getScaledWidth(12),UIHelper.getScaledWidth(11), 
		UIHelper.getScaledWidth(10),UIHelper.getScaledWidth(10),UIHelper.getScaledWidth(11),UIHelper.getScaledWidth(11), 
		UIHelper.getScaledWidth(11),UIHelper.getScaledWidth(7)
		};

		final int [] polyY = {
		UIHelper.getScaledHeight(3),UIHelper.getScaledHeight(5),UIHelper.getScaledHeight(5),UIHelper.getScaledHeight(6), 
		UIHelper.getScaledHeight(8),UIHelper.getScaledHeight(9),UIHelper.getScaledHeight(9),UIHelper.getScaledHeight(10), 
		UIHelper.getScaledHeight(10),UIHelper.getScaledHeight(11),UIHelper.getScaledHeight(11),UIHelper.getScaledHeight(12), 
		UIHelper.getScaledHeight(15),UIHelper.getScaledHeight(15),UIHelper.getScaledHeight(15),UIHelper.getScaledHeight(15), 
		UIHelper.getScaledHeight(12),UIHelper.getScaledHeight(11),UIHelper.getScaledHeight(11),UIHelper.getScaledHeight(10), 
		UIHelper.getScaledHeight(10),UIHelper.getScaledHeight(9),UIHelper.getScaledHeight(9),UIHelper.getScaledHeight(8), 
		UIHelper.getScaledHeight(6),UIHelper.getScaledHeight(5),UIHelper.getScaledHeight(5),UIHelper.getScaledHeight(3), 
		UIHelper.getScaledHeight(3)
		};

		// The fill is drawn first and the black outline second, so the outline stays visible on
		// top.
		graphics.translate(x, y);
		graphics.setColor(m_color);
		graphics.fillPolygon(polyX, polyY, polyX.length);
		graphics.setColor(Color.black);
		graphics.drawPolygon(polyX, polyY, polyX.length);
		graphics.translate(-x, -y);
	}

	/**
	 * The reported size (19 scaled) is larger than the drawn shape, whose points reach only 14
	 * across and 15 down, so the shape sits inside the reported icon area with blank space left
	 * over.
	 */
	public int getIconWidth()
	{
		int value = 0; 
		value = UIHelper.getScaledWidth(19);
		return value;
	}

	public int getIconHeight()
	{
		int value = 0; 
		value = UIHelper.getScaledHeight(19);
		return value;
	}	
	
	public void setColor(Color color)
	{
		m_color = color; 
	}
	
	public Color getColor()
	{
		return m_color; 
	}
	
	protected Color m_color = null; 
}
