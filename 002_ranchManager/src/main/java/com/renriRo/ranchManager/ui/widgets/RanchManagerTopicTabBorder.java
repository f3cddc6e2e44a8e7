/*
 * Paints a Swing border whose top carries a tab holding the title. The outline sides are drawn per
 * BorderMask flag, and the top line is lowered 14 pixels so it runs along the tab's lower edge.
 * The corners come from the painted rectangle's start plus size minus one, inset by m_outline. The
 * tab itself, a filled slanted polygon with a cross-hatched background and a plain patch behind
 * the text, is drawn only when the top flag is set and the title is non-null. getBorderInsets
 * reserves 17 pixels at the top, so content starts below the tab.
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
    public RanchManagerTopicTabBorder(String topic)
    {
        m_title = topic;

        m_mask = new BorderMask();
    }


    public RanchManagerTopicTabBorder(String topic, BorderMask mask, Insets outline)
    {
        m_title = topic;
        m_mask = mask;

        m_outline = outline;
    }


    public void paintBorder(Component c, Graphics g, int startx, int starty, int width, int height)
    {
        Color frameFill = new Color(153,153,204);
        Color frameShadow = new Color(102,102,153);
        Color frameHighlight = new Color (204, 204, 255);

        int xP = startx;
        int yP = starty;
        g.setColor(frameFill);

        Point uL = new Point();
        Point uR = new Point();
        Point lR = new Point();
        Point lL = new Point();

        //top left
        uL.y = yP + m_outline.top;
        uR.y = yP + m_outline.top;
        uL.x = xP + m_outline.left;

        //lower left
        lL.x = xP + m_outline.left;
        // Example: starty 0, height 100 and outline bottom 1 put the bottom line at y 98, the last
        // row inside the rectangle minus the outline.
        lL.y = (starty + height -1) - m_outline.bottom;

        //lower right
        lR.y = (starty + height -1) - m_outline.bottom;
        uR.x = (startx + width-1) - m_outline.right;
        lR.x = (startx + width-1) - m_outline.right;

        if(m_mask.left)
        {
            g.drawLine(uL.x, uL.y, lL.x, lL.y);
        }

        if(m_mask.bottom)
        {
            g.drawLine(lL.x, lL.y, lR.x, lR.y);
        }

        if(m_mask.right)
        {
            // The right side stops at uR.y + 14, the row where the top line is drawn, so the
            // outline meets the tab's lower edge instead of the rectangle's top.
            g.drawLine(lR.x, lR.y, uR.x, uR.y+14);
        }

        if(m_mask.top)
        {
            // With starty 0 and outline top 1, this line lies at y 15, the same row as the bottom
            // of the tab polygon.
            g.drawLine(uR.x, uR.y+14, uL.x, uL.y+14);
        }

        if(m_mask.top)
        {
            //no title to draw
            if(m_title == null)
            {
                // Without a title no tab is drawn, leaving only the lowered top line.
                return;
            }

            Font topicFont = new Font("Serif", Font.BOLD, 12);
            g.setFont(topicFont);

            FontMetrics fM = c.getFontMetrics(topicFont);
            Rectangle2D bounds = fM.getStringBounds(m_title, g);

            int stringWidth = (int)bounds.getWidth();

            // The polygon is flat on top from the left outline to stringWidth + 39, slants down to
            // stringWidth + 53 at row 15, then closes back. For stringWidth 60 and startx 0, the
            // top right is at x 99 and the bottom right at x 113. It fills in frameFill, which is
            // still the current colour from the start of the method.
            int xRectFill[] = {startx + m_outline.left, startx + stringWidth + 39, startx + stringWidth + 53, startx + m_outline.left, startx + m_outline.left};
            int yRectFill[] = {starty + 1, starty + 1, starty + 15, starty + 15, starty + 1};
            g.fillPolygon(xRectFill, yRectFill, 5);

            //cross-hatch the tab
            g.setColor(frameHighlight);
            // The hatching stops 3 pixels short of the tab's flat top-right corner and of its
            // bottom row, so it stays inside the polygon.
            int columns = startx + m_outline.left + stringWidth + 39 - 3;
            int rows = starty + 15 - 3;

            // drawLine with equal endpoints sets one pixel. Each 4-by-4 cell gets highlight pixels
            // at (x, y) and (x+2, y+2), and the next pass adds shadow pixels at (x+1, y+1) and
            // (x+3, y+3), giving alternating diagonal dots.
            for(int xCounter = startx + m_outline.left + 3; xCounter < columns; xCounter += 4)
            {
                for(int yCounter = starty + 2; yCounter < rows; yCounter += 4)
                {
                    g.drawLine(xCounter, yCounter, xCounter, yCounter);
                    g.drawLine(xCounter + 2, yCounter + 2, xCounter + 2, yCounter + 2);
                }
            }

            g.setColor(frameShadow);
            for(int xCounter = startx + m_outline.left + 3; xCounter < columns; xCounter += 4)
            {
                for(int yCounter = starty + 2; yCounter < rows; yCounter += 4)
                {
                    g.drawLine(xCounter + 1, yCounter + 1, xCounter + 1, yCounter +1);
                    g.drawLine(xCounter + 3, yCounter + 3, xCounter + 3, yCounter +3);
                }
            }

            g.setColor(frameFill);
            // This solid patch covers the hatching behind the text. It spans from 16 to
            // stringWidth + 27 past the left outline, and the text starts at 21, leaving 5 pixels
            // on the left and 6 on the right.
            g.fillRect(startx + 16 + m_outline.left, starty + 1, stringWidth + 11, 13);

            g.setColor(Color.black);
            g.drawString(m_title, startx + 21 + m_outline.left, starty + 12);
        }
    }


    public Insets getBorderInsets(Component c)
    {
        // One static Insets object is shared by every instance.
        return m_insets;
    }


    public boolean isBorderOpaque()
    {
        return false;
    }


    private String m_title = null;

    private BorderMask m_mask = null;

    private static Insets m_insets = new Insets(17, 2, 2, 2);

    private Insets m_outline = new Insets(1,1,1,1);
}
