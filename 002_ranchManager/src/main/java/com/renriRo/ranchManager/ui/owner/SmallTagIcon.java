package com.renriRo.ranchManager.ui.owner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A very small tag icon
 * 
 */
public class SmallTagIcon implements Icon {

    /**
     * Constructor that takes the color to use as the base color of the tag.
     * 
     * @param color The color of the tag
     */
    public SmallTagIcon(Color color) {
        m_color = color;
    }

    /**
     * Paints the icon with the tag image.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // With no color nothing is painted.
        if (m_color == null) return;
        int[] polyX;
        int[] polyY;
        // These are fixed pixel coordinates within about x 4..14 and y 3..15. The x and y
        // arguments are not applied, and the last point repeats the first to close the outline.
        polyX = new int[] { 7, 7, 7, 8, 8, 7, 6, 5, 4, 4, 4, 4, 4, 4, 14, 14, 14, 14, 14, 14, 13, 12, 11, 10, 10, 11, 11, 11, 7 };
        polyY = new int[] { 3, 5, 5, 6, 8, 9, 9, 10, 10, 11, 11, 12, 15, 15, 15, 15, 12, 11, 11, 10, 10, 9, 9, 8, 6, 5, 5, 3, 3 };
        g.setColor(m_color);
        g.fillPolygon(polyX, polyY, polyX.length);
        // The black outline is drawn after the fill so that the edge stays visible.
        g.setColor(Color.black);
        g.drawPolygon(polyX, polyY, polyX.length);
    }

    /**
     * Returns the width of the icon
     * 
     * @return The width
     */
    public int getIconWidth() {
        // The reported size of 19 is larger than the polygon, which leaves a margin around the
        // tag.
        return (16 + 3);
    }

    /**
     * Returns the height of the icon
     * 
     * @return The height
     */
    public int getIconHeight() {
        return (16 + 3);
    }

    /**
     * Sets the color to use as the base color of the tag.
     * 
     * @param color The tag color
     */
    public void setColor(Color color) {
        m_color = color;
    }

    /**
     * Returns the color to use as the base color of the tag.
     * 
     * @return The tag color
     */
    public Color getColor() {
        return (m_color);
    }

    protected Color m_color = null;
}
