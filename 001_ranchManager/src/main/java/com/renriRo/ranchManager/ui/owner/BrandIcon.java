package com.renriRo.ranchManager.ui.owner;

import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The Brand Icon displays a rep of a brand as an icon.
 */
public class BrandIcon implements Icon
{
    /**
     * Constructor
     * @param brand 
     */
    public BrandIcon (RHShapeCollection brand)
    {
        // A null brand leaves m_brand null, and paintIcon then draws nothing.
        if (brand != null)
        {
            // The brand is cloned so that the translate and scale in prepareBrand never move or
            // resize the caller's shape.
            m_brand  = (RHShapeCollection) brand.cloneShape ();
            prepareBrand ();
        }
    }
    
    // BEGIN: Icon interface
    
    /**
     * This method is called when the icon has to be drawn.
     * We draw the brand if there is one.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) 
    {
        if (m_brand != null)
        {
            g.translate (x, y);
            m_brand.draw (g);
            g.translate (-x, -y);
        }
    }

    /**
     * Get the width of this icon
     */
    public int getIconWidth() 
    {
        // 19 = height and width of the icon
        return UIHelper.getScaledWidth (19);
    }
    
    /**
     * Get the height of this icon
     */
    public int getIconHeight() 
    {
        // 19 = height and width of the icon
        return UIHelper.getScaledHeight (19);
    }
    
    // END: Icon interface
    
    /**
     * This method is called to reset the brand for this icon.  If the
     * RHShapeCollection passed in is NULL, then the icon is not changed.
     */
    public void setBrand (RHShapeCollection brand)
    {
        if (brand != null)
        {
            m_brand  = (RHShapeCollection) brand.cloneShape ();
            prepareBrand ();
        }
    }
    
    /**
     * This method sets the translation on the brand icon so that it fits within
     * the desired width and height off the origin
     */
    protected void prepareBrand ()
    {
        // move the object so that the upper left is at 0, 0
        m_brand.translate (-1 * m_brand.getTopLeft ().x, -1 * m_brand.getTopLeft ().y);
        
        Dimension brandSize = m_brand.getDimension ();
        Dimension tagSize = UIHelper.getScaledDimension (new Dimension (19, 19));
        // A brand that is zero wide or zero high makes the matching ratio infinite, so the other
        // ratio becomes the scale factor.
        double ratioX = (double) tagSize.width / (double) brandSize.width;
        double ratioY = (double) tagSize.height / (double) brandSize.height;

        // scale by the smaller ratio (bounding)
        double scaleFactor = 1.0;
        // The smaller ratio keeps the aspect ratio; for example a 38 by 19 brand gets 0.5 and ends
        // up 19 by 9.5, inside the 19 by 19 icon.
        if (ratioX < ratioY)
        {
            scaleFactor = ratioX;
        }
        else
        {
            scaleFactor = ratioY;
        }
        m_brand.scale (scaleFactor);
        
        int transX = 0;
        int transY = 0;
        // Half of the leftover space on each axis centres the scaled brand; a width of 19 with a
        // height of 9 shifts it down by (19 - 9) / 2 = 5.
        transX = (UIHelper.getScaledWidth (19) - m_brand.getDimension().width) / 2;
        transY = (UIHelper.getScaledHeight (19) - m_brand.getDimension().height) / 2;
        m_brand.translate (transX, transY);
    }
    
    /**
     * this is the rep that this icon represents
     */
    protected RHShapeCollection m_brand = null;
}
