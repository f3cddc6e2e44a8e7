/*
 * Draws a tag-shaped polygon as a Swing Icon of fixed scaled size, filled with a settable color
 * and outlined in black. paintIcon reads the current color each time it paints, so setColor
 * changes what the next paint shows. A null color makes the icon paint nothing, though it still
 * reports its full size.
 */
package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class TagIcon
    implements Icon
{
    /**
     * A null color is accepted and leaves the icon blank until setColor supplies one.
     */
    public TagIcon(Color color)
    {
        m_color = color;
    }


    public void paintIcon(Component component, Graphics graphics, int x, int y)
    {
        // Nothing is drawn when there is no color, not even the black outline.
        if (m_color == null)
            return;
        // The 29 x and y values pair up by index, and both arrays are scaled with getScaledWidth
        // so the shape keeps its proportions; the graphics is moved to x and y, so the shape sits
        // at the icon's given position.
        int xPoints[] = {
            UIHelper.getScaledWidth(6), UIHelper.getScaledWidth(6), UIHelper.getScaledWidth(7), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(7), 
            UIHelper.getScaledWidth(6), UIHelper.getScaledWidth(5), UIHelper.getScaledWidth(4), UIHelper.getScaledWidth(3), UIHelper.getScaledWidth(2), UIHelper.getScaledWidth(1), 
            UIHelper.getScaledWidth(1), UIHelper.getScaledWidth(2), UIHelper.getScaledWidth(16), UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(16), 
            UIHelper.getScaledWidth(15), UIHelper.getScaledWidth(14), UIHelper.getScaledWidth(13), UIHelper.getScaledWidth(12), UIHelper.getScaledWidth(11), UIHelper.getScaledWidth(10), 
            UIHelper.getScaledWidth(10), UIHelper.getScaledWidth(11), UIHelper.getScaledWidth(12), UIHelper.getScaledWidth(12), UIHelper.getScaledWidth(6)
        };
        int yPoints[] = {
            UIHelper.getScaledWidth(0), UIHelper.getScaledWidth(3), UIHelper.getScaledWidth(3), UIHelper.getScaledWidth(4), UIHelper.getScaledWidth(6), UIHelper.getScaledWidth(7), 
            UIHelper.getScaledWidth(7), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(9), UIHelper.getScaledWidth(9), UIHelper.getScaledWidth(10), 
            UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(17), UIHelper.getScaledWidth(10), UIHelper.getScaledWidth(9), 
            UIHelper.getScaledWidth(9), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(8), UIHelper.getScaledWidth(7), UIHelper.getScaledWidth(7), UIHelper.getScaledWidth(6), 
            UIHelper.getScaledWidth(4), UIHelper.getScaledWidth(3), UIHelper.getScaledWidth(3), UIHelper.getScaledWidth(0), UIHelper.getScaledWidth(0)
        };
        graphics.translate(x, y);
        graphics.setColor(m_color);
        // The fill comes first and the outline after it, so the black edge stays visible on top of
        // the fill.
        graphics.fillPolygon(xPoints, yPoints, 29);
        graphics.setColor(Color.black);
        graphics.drawPolygon(xPoints, yPoints, 29);
        // Undoing the translate returns the caller's Graphics origin to where it was, so
        // components painted after this icon are not shifted.
        graphics.translate(-x, -y);
    }

    public int getIconWidth()
    {
        return UIHelper.getScaledWidth(19);
    }

    public int getIconHeight()
    {
        // The height is scaled with getScaledWidth, like the y points, so the icon stays square.
        // The largest unscaled coordinate is 17, which keeps the shape inside the 19 by 19 box.
        return UIHelper.getScaledWidth(19);
    }

    /**
     * This only stores the color. Whatever shows the icon has to repaint before the change
     * appears.
     */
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
