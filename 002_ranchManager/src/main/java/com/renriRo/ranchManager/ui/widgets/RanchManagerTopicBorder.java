/*
 * Paints a Swing border made of an outline inset by m_outline, where each side is drawn only if
 * the matching BorderMask flag is set. When the top flag is set, it also draws a 15-pixel title
 * bar with a light gradient, a shadow line and the title centred in it. The one-argument
 * constructor uses a new default BorderMask and keeps the 1-pixel outline field default; the
 * three-argument one takes both from the caller. getBorderInsets reserves 16 pixels at the top, so
 * the component's content starts below the bar.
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

public class RanchManagerTopicBorder implements Border
{
    public RanchManagerTopicBorder(String topic)
    {
        m_title = topic;

        m_mask = new BorderMask();
    }


    public RanchManagerTopicBorder(String topic, BorderMask mask, Insets outline)
    {
        m_title = topic;
        m_mask = mask;

        m_outline = outline;
    }


    public void paintBorder(Component c, Graphics g, int startx, int starty, int width, int height)
    {
        Color frameFill = new Color(193, 191, 152);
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
        // The corners come from the painted rectangle inset by m_outline. For example, with startx
        // 0, width 200 and a 1-pixel outline, uL.x is 1 and uR.x is 199.
        uR.y = yP + m_outline.top;
        uL.x = xP + m_outline.left;

        //lower left
        lL.x = xP + m_outline.left;
        // The bottom edge is taken from height alone: with height 100 and outline bottom 1, the
        // bottom line lies at y 99 for any starty.
        lL.y = (height) - m_outline.bottom;

        //lower right
        lR.y = (height) - m_outline.bottom;
        uR.x = width - m_outline.right;
        lR.x = width - m_outline.right;

        // Each side is drawn only if its mask flag is true, in this outline colour. The lines run
        // corner to corner, so neighbouring sides share their corner pixel.
        g.setColor(new Color(96, 107, 118));

        //draw border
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
            g.drawLine(lR.x, lR.y, uR.x, uR.y);
        }

        if(m_mask.top)
        {
            g.drawLine(uR.x, uR.y, uL.x, uL.y);
        }

        //draw title
        if(m_mask.top)
        {
            g.setColor(new Color(215, 222, 240));
            // The bar starts at starty itself, not at the outline's top, and covers rows 0 to 14.
            // fillRect takes a width here, not an end x.
            g.fillRect(startx + m_outline.left, starty, width - m_outline.right, 15);

            //draw highlights
            int yIndex = 0;
            g.setColor(new Color(96, 107, 118));
            // Rows 0 to 7 each get their own colour: a dark top edge, then a light gradient fading
            // down into the fill colour used for the remaining rows.
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(254, 254, 255));
            g.drawLine(startx + m_outline.left,starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(252, 253, 254));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(252, 253, 254));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(246, 248, 252));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(242, 245, 250));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(239, 242, 249));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);

            yIndex++;
            g.setColor(new Color(232, 236, 246));
            g.drawLine(startx + m_outline.left, starty + yIndex, width - m_outline.right, starty + yIndex);


            //draw shadow line
            g.setColor(new Color(160, 160, 160));
            // The shadow sits on row 15, just below the bar and still inside the 16-pixel top
            // inset.
            g.drawLine(startx + m_outline.left, starty + 15, width - m_outline.right, starty + 15);

            //side borders
            g.setColor(new Color(96, 107, 118));
            g.drawLine(startx + m_outline.left, starty, startx + m_outline.left, starty + 15);
            g.drawLine(width - m_outline.right, starty, width - m_outline.right, starty + 15);

            //no title to draw
            if(m_title == null)
            {
                // With no title, the bar is still painted but left empty.
                return;
            }

            // A family name the system does not have falls back to Java's Dialog font.
            Font topicFont = new Font("Comic", Font.PLAIN, 12);
            g.setFont(topicFont);

            FontMetrics fM = c.getFontMetrics(topicFont);
            // The text is measured with the same font it is drawn in, so the centring below
            // matches the drawn string.
            Rectangle2D bounds = fM.getStringBounds(m_title, g);

            int stringWidth = (int)bounds.getWidth();

            g.setColor(frameFill);
            g.setColor(Color.black);
            // Centring example: startx 0, width 200, stringWidth 50 and left outline 1 give x =
            // 100 - 25 + 1 + 1 = 77. Baseline 12 keeps the text inside the 15-row bar.
            g.drawString(m_title, startx + width/2 - stringWidth/2 + 1+ m_outline.left, starty + 12);
        }
    }


    public Insets getBorderInsets(Component c)
    {
        // One static Insets object is returned to every caller of every instance.
        return m_insets;
    }


    public boolean isBorderOpaque()
    {
        // Reporting false makes Swing paint the component's background beneath the border.
        return false;
    }


    private String m_title = null;

    private BorderMask m_mask = null;

    private static Insets m_insets = new Insets(16, 2, 2, 2);

    private Insets m_outline = new Insets(1,1,1,1);
}
