/*
 * Paints a frame topped by a tab-shaped title label. The frame lines follow the BorderMask flags,
 * but the top line and the upper end of the right line are dropped 14 pixels so that the frame
 * starts under the tab. When the top flag is set and a title exists, a polygon tab sized to the
 * title is filled, dotted with a two-color diagonal pattern, and given a plain box that holds the
 * title text.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

public class RanchManagerTopicTabBorder implements Border
{

	public RanchManagerTopicTabBorder(String title)
	{
		m_title = title;
		m_mask = new BorderMask();
	}

	public RanchManagerTopicTabBorder(String title, BorderMask mask, Insets outline)
	{
		m_title = title;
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
		Color borderColor = new Color(0x9999cc);
		Color shadowColor = new Color(0x666699);
		Color highlightColor = new Color(0xCCCCFF);
		// borderColor stays current through the frame lines and the polygon fill below; nothing
		// changes it until the dot pattern starts.
		g.setColor(borderColor);
		Point topLeft = new Point();
		Point topRight = new Point();
		Point bottomRight = new Point();
		Point bottomLeft = new Point();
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
			g.drawLine(bottomRight.x, bottomRight.y, topRight.x, topRight.y + 14);
		}
		if (m_mask.top)
		{
			g.drawLine(topRight.x, topRight.y + 14, topLeft.x, topLeft.y +14);
		}
		if (m_mask.top)
		{
			if (m_title == null) return;
			Font titleFont = new Font("Serif", Font.BOLD, 12);
			g.setFont(titleFont);
			FontMetrics fm = c.getFontMetrics(titleFont);
			Rectangle2D titleBounds = fm.getStringBounds(m_title, g);
			int titleWidth = (int)titleBounds.getWidth();


			// Tab outline: a flat top at y+1, a slanted right side running 14 across and 14 down,
			// and a flat bottom at y+15. With x=0, left outline 1 and a 50-pixel title, the x
			// points are 1, 89, 103, 1, 1.
			int[] xPoints = {x + m_outline.left, x + titleWidth + 39,  x + titleWidth + 53, x + m_outline.left, x + m_outline.left};
			int[] yPoints = {y + 1, y + 1, y + 15, y + 15, y + 1};


			g.fillPolygon(xPoints, yPoints, xPoints.length);
		    g.setColor(highlightColor);
			int imageWidth = x + m_outline.left + titleWidth + 39 - 3;
			int imageHeight = y + 15 - 3;
			// Dots are laid in 4-pixel cells. This pass sets cell offsets (0,0) and (2,2), and the
			// next pass sets (1,1) and (3,3) in the shadow color, which gives alternating diagonal
			// stripes. Rows start at y+2 and stop before y+12, so cells begin at y+2, y+6 and
			// y+10.
			for(int xCount = x + m_outline.left + 3; xCount < imageWidth; xCount += 4)
			{
				for(int yCount = y + 2; yCount <  imageHeight; yCount += 4)
				{
					g.drawLine(xCount, yCount, xCount, yCount);
					g.drawLine(xCount + 2, yCount + 2, xCount + 2, yCount + 2);
				}
			}
			g.setColor(shadowColor);

			for(int xCount = x + m_outline.left + 3; xCount < imageWidth; xCount += 4)
			{
				for(int yCount = y + 2; yCount <  imageHeight; yCount += 4)
				{
					g.drawLine(xCount + 1, yCount + 1, xCount + 1, yCount + 1);
					g.drawLine(xCount + 3, yCount + 3, xCount + 3, yCount + 3);
				}
			}
			g.setColor(borderColor);
			// The label box covers part of the dot pattern, and the text starts 5 pixels inside
			// the box.
			g.fillRect(x+16+m_outline.left, 1, titleWidth + 11, 13);
			g.setColor(Color.black);
			g.drawString(m_title, x + 21 + m_outline.left, y + 12);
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

	private String m_title = null;
    private BorderMask m_mask = null;
    private static Insets m_insets = new RMInsets(17, 2,2,2);
    private Insets m_outline = new RMInsets(1, 1,1,1);
}
