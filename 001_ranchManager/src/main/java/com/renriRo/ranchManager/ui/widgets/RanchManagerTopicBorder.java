/*
 * Paints a frame with a header band across its top. The side lines follow the BorderMask flags.
 * When the top flag is set, a filled band is painted over the top of the frame, with an eight-line
 * gradient, edge lines and an optional centered title. The right and bottom corners are taken from
 * width and height alone, while the left and top ones add x and y. Each paint builds its Color and
 * Font objects afresh; only the title, mask and outline are kept per instance.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;

public class RanchManagerTopicBorder implements Border
{

	public RanchManagerTopicBorder(String title)
	{
		m_title = title;
		m_mask = new BorderMask();
	}

	public RanchManagerTopicBorder(String title, BorderMask mask, Insets outline)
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
		Color borderColor = new Color(0xC1BF98);
		Color shadowColor = new Color(0x666699);
		Color highlightColor = new Color(0xCCCCFF);
		g.setColor(borderColor);
		Point topLeft = new Point();
		Point topRight = new Point();
		Point bottomRight = new Point();
		Point bottomLeft = new Point();
		topLeft.y = y +  m_outline.top;
		topRight.y = y +  m_outline.top;
		topLeft.x = x + m_outline.left;
		bottomLeft.x = x + m_outline.left;
		bottomLeft.y = height - m_outline.bottom;
		bottomRight.y = height - m_outline.bottom;
		topRight.x = width - m_outline.right;
		bottomRight.x = width - m_outline.right;
		// This color replaces borderColor before any line is drawn, so the four frame sides use
		// it.
		g.setColor(new Color(0x606b76 ));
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
		// The header is painted after the frame lines, so wherever the two overlap the header
		// wins.
		if (m_mask.top)
		{
			// we need to draw the top
			int STOP_SIZE = UIHelper.getScaledHeight(15);
			// yIndex moves down one row per gradient line: rows y through y+7 get the eight colors
			// below, and the rest of the band keeps the fill color.
			int yIndex = 0;
			g.setColor(new Color(0xd7def0));
			g.fillRect(x+m_outline.left, y, width-m_outline.right, STOP_SIZE);
			g.setColor(new Color(0x606b76));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xFEFEFF));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xFCFDFE));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xFCFDFE));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xF6F8FC ));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xF2F5FA ));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xEFF2F9 ));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			yIndex++;
			g.setColor(new Color(0xE8ECF6 ));
			g.drawLine(x+m_outline.left, y + yIndex, width-m_outline.right, y + yIndex);
			g.setColor(new Color(0xa0a0a0));
			// A closing line at the band height, then two vertical lines down the band's left and
			// right ends.
			g.drawLine(x+m_outline.left, y +  UIHelper.getScaledHeight(15), width-m_outline.right, y +  UIHelper.getScaledHeight(15));
			g.setColor(new Color(0x606b76 ));
			g.drawLine(x+m_outline.left, y, x+m_outline.left, y +  UIHelper.getScaledHeight(15));
			g.drawLine(width-m_outline.right, y, width-m_outline.right, y +  UIHelper.getScaledHeight(15));
			// A null title still gets the band and its lines; only the text is skipped.
			if (m_title == null) return;
			Font titleFont = new Font("Comic", Font.PLAIN, UIHelper.getScaledHeight(12));
			g.setFont(titleFont);
			FontMetrics fm = c.getFontMetrics(titleFont);
			Rectangle2D titleBounds = fm.getStringBounds(m_title, g);
			int titleWidth = (int)titleBounds.getWidth();
			g.setColor(borderColor);
			g.setColor(Color.black);
			// Centers the text on the middle of the area: with x=0, width 200, a 60-pixel title
			// and left outline 1, it starts at 0+100-30+1+1 = 72. The baseline sits at the value
			// UIHelper.getScaledHeight returns for 12.
			g.drawString(m_title, x+(width/2)-(titleWidth/2)+1+m_outline.left, y+UIHelper.getScaledHeight(12));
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
    /**
     * Shared by all instances and the same whatever component getBorderInsets is given.
     */
    private static Insets m_insets = new RMInsets(16,2,2,2);
    private Insets m_outline = new RMInsets(1, 1,1,1);
}
