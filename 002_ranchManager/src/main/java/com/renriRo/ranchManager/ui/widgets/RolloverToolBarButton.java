/*
 * A toolbar button driven by a Swing Action. The constructor makes the action its action listener,
 * listens to the action's property changes to keep the enabled state and tooltip in step, and
 * prepares a normal and a greyed icon. A single Dimension, m_size (25x25 by default), is returned
 * by every size getter and replaced by every size setter, so preferred, minimum and maximum size
 * are always equal. paint picks one of four looks from the enabled state, m_drawBorder, and the
 * m_mouseEntered and m_buttonDown flags inherited from AbstractRolloverButton. cleanUI undoes the
 * two registrations the constructor makes.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RolloverToolBarButton extends AbstractRolloverButton implements PropertyChangeListener
{
    public RolloverToolBarButton(Action act)
    {
        // Clicking the button fires the action itself.
        addActionListener(act);
        // This registration makes the action hold a reference to the button until cleanUI removes
        // it.
        act.addPropertyChangeListener(this);

        m_action = act;
        String toolTip = (String)act.getValue(Action.SHORT_DESCRIPTION);

        if(toolTip != null)
        {
            this.setToolTipText(toolTip);
        }

        // A missing SMALL_ICON is replaced by an empty icon so paint always has one to draw.
        m_icon = (Icon)act.getValue(Action.SMALL_ICON);
        if(m_icon == null)
        {
            m_icon = new Icon()
            {
                public void paintIcon(Component c, Graphics g, int x, int y)
                {
                }

                public int getIconWidth()
                {
                    return 0;
                }

                public int getIconHeight()
                {
                    return 0;
                }
            };
        }

        if(m_icon instanceof ImageIcon)
        {
            Image img = ((ImageIcon)m_icon).getImage();
            m_disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(img));
        }
        else
        {
            m_disabledIcon = m_icon;
        }

        // Only the initial enabled state is copied here; later changes arrive through
        // propertyChange.
        this.setEnabled(m_action.isEnabled());
    }


    public void cleanUI()
    {
        // Call this when the button is discarded, so the action stops notifying it and no longer
        // fires through it.
        m_action.removePropertyChangeListener(this);
        this.removeActionListener(m_action);

        removeAll();
    }


    public void propertyChange(PropertyChangeEvent evt)
    {
        // Every property change re-reads both the enabled state and the description, whichever
        // property changed. A null description clears the tooltip.
        this.setEnabled(m_action.isEnabled());
        String tmp = (String)m_action.getValue(Action.SHORT_DESCRIPTION);
        this.setToolTipText(tmp);
    }


    public Dimension getPreferredSize()
    {
        // The stored Dimension itself is returned, not a copy, so a caller that changes it also
        // changes the button's size.
        return m_size;
    }


    public Dimension getMinimumSize()
    {
        return m_size;
    }


    public Dimension getMaximumSize()
    {
        return m_size;
    }


    public void setPreferredSize(Dimension d)
    {
        // Each size setter overwrites the one shared m_size, so setting the preferred size also
        // sets the minimum and maximum.
        m_size = d;
    }


    public void setMinimumSize(Dimension d)
    {
        m_size = d;
    }


    public void setMaximumSize(Dimension d)
    {
        m_size = d;
    }


    /**
     * These size overrides only store the value and never call the superclass. The size that paint
     * and getSize use can therefore differ from the component's actual bounds.
     */
    public void setSize(Dimension d)
    {
        m_size = d;
    }

    public void setSize(int x, int y)
    {
        m_size = new Dimension(x, y);
    }

    public Dimension getSize()
    {
        return m_size;
    }

    public void setDrawBorder(boolean draw)
    {
        // When true, the framed look is drawn even without hover, and a disabled button also gets
        // a frame.
        m_drawBorder = draw;
    }

    /**
     * The cases are tested in order: disabled; enabled and idle with no forced border (icon only);
     * pressed; and otherwise the hover or forced-border frame.
     */
    public void paint(Graphics g)
    {
        if(isEnabled() == false)
        {
            if(m_drawBorder == false)
            {
                //center the icon
                int x = (m_size.width/2) - (m_disabledIcon.getIconWidth()/2);
                // Centring example: a 25x25 size with a 16-pixel icon gives x = y = 12 - 8 = 4.
                // The zero-size empty icon is placed at 12.
                int y = (m_size.height/2) - (m_disabledIcon.getIconHeight()/2);
                m_disabledIcon.paintIcon(this, g, x, y);
            }
            else
            {
                g.setColor(new Color(249, 249, 245));
                g.fillRect(0, 0, m_size.width, m_size.height);

                //center the icon
                int x = (m_size.width/2) - (m_disabledIcon.getIconWidth()/2);
                int y = (m_size.height/2) - (m_disabledIcon.getIconHeight()/2);
                m_disabledIcon.paintIcon(this, g, x, y);

                // The frame is an octagon: straight sides one pixel in from the edges, joined by
                // 2-pixel diagonal corners. For width 25, the top runs from x 3 to 21 on row 1,
                // then steps diagonally to (23, 3).
                g.setColor(new Color(206, 206, 195));
                //top
                g.drawLine(3, 1, m_size.width - 4, 1);
                g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);
                //right
                g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height - 4);
                g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height -2);
                //bottom
                g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
                g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
                //left
                g.drawLine(1, m_size.height - 4, 1, 3);
                g.drawLine(1, 3, 3, 1);

                //west bottom
                g.setColor(new Color(215, 210, 198));
                // Two lighter lines just inside the bottom edge, on rows height-3 and height-4,
                // shade the base of the frame.
                g.drawLine(3, m_size.height - 3, m_size.width - 4, m_size.height - 3);
                g.setColor(new Color(228, 225, 214));
                g.drawLine(2, m_size.height - 4, m_size.width - 3, m_size.height - 4);
            }
        }
        else if(m_mouseEntered == false && m_drawBorder == false)
        {
            //center the icon
            int x = (m_size.width/2) - (m_icon.getIconWidth()/2);
            // Only the icon is painted, with no background fill, so whatever lies behind the
            // button shows through.
            int y = (m_size.height/2) - (m_icon.getIconHeight()/2);
            m_icon.paintIcon(this, g, x, y);
        }
        else if(m_buttonDown == true)
        {
            // The pressed look uses a darker fill and a two-tone frame: darker straight sides and
            // lighter diagonal corners.
            g.setColor(new Color(224, 222, 214));
            g.fillRect(0, 0, m_size.width, m_size.height);

            //center the icon
            int x = (m_size.width/2) - (m_icon.getIconWidth()/2);
            int y = (m_size.height/2) - (m_icon.getIconHeight()/2);
            m_icon.paintIcon(this, g, x, y);

            //top
            g.setColor(new Color(157, 157, 146));
            g.drawLine(3, 1, m_size.width - 4, 1);
            g.setColor(new Color(179, 178, 168));
            g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);

            //right
            g.setColor(new Color(157, 157, 146));
            g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height - 4);
            g.setColor(new Color(179, 178, 168));
            g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height - 2);

            //bottom
            g.setColor(new Color(157, 157, 146));
            g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
            g.setColor(new Color(179, 178, 168));
            g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);

            //left
            g.setColor(new Color(157, 157, 146));
            g.drawLine(1, m_size.height - 4, 1, 3);
            g.setColor(new Color(179, 178, 168));
            g.drawLine(1, 3, 3, 1);

            //west bottom
            g.setColor(new Color(213, 211, 203));
            // Pixels inside each corner soften the diagonals; the next group sets pixels just
            // outside them.
            g.drawLine(2, m_size.height - 4, 3, m_size.height - 3);

            g.drawLine(2, 3, 3, 2);
            g.drawLine(m_size.width - 4, 2, m_size.width - 3, 3);
            g.drawLine(m_size.width - 3, m_size.height - 4,  m_size.width - 4, m_size.height - 3);

            g.setColor(new Color(208, 208, 197));
            g.drawLine(1, 2, 2, 1);
            g.drawLine(m_size.width - 3, 1, m_size.width - 2, 2);
            g.drawLine(m_size.width - 2, m_size.height - 3, m_size.width - 3, m_size.height - 2);
            g.drawLine(2, m_size.height - 2, 1, m_size.height - 3);
        }
        else
        {
            // Reached when the button is enabled and hovered or forced to draw its border, but not
            // pressed. It draws the same frame as the disabled framed look, with the normal icon.
            g.setColor(new Color(249, 249, 245));
            g.fillRect(0, 0, m_size.width, m_size.height);

            //center the icon
            int x = (m_size.width/2) - (m_icon.getIconWidth()/2);
            int y = (m_size.height/2) - (m_icon.getIconHeight()/2);
            m_icon.paintIcon(this, g, x, y);

                g.setColor(new Color(206, 206, 195));
                //top
                g.drawLine(3, 1, m_size.width - 4, 1);
                g.drawLine(m_size.width - 4, 1, m_size.width - 2, 3);
                //right
                g.drawLine(m_size.width - 2, 3, m_size.width - 2, m_size.height - 4);
                g.drawLine(m_size.width - 2, m_size.height - 4, m_size.width - 4, m_size.height -2);
                //bottom
                g.drawLine(m_size.width - 4, m_size.height - 2, 3, m_size.height - 2);
                g.drawLine(3, m_size.height - 2, 1, m_size.height - 4);
                //left
                g.drawLine(1, m_size.height - 4, 1, 3);
                g.drawLine(1, 3, 3, 1);

                //west bottom
                g.setColor(new Color(215, 210, 198));
                g.drawLine(3, m_size.height - 3, m_size.width - 4, m_size.height - 3);
                g.setColor(new Color(228, 225, 214));
                g.drawLine(2, m_size.height - 4, m_size.width - 3, m_size.height - 4);
        }
    }

    private Icon m_icon = null;

    private Icon m_disabledIcon = null;

    /**
     * Default 25x25, used until a size setter replaces it.
     */
    private Dimension m_size = new Dimension(25, 25);

    private Action m_action = null;

    private boolean m_drawBorder = false;
}
