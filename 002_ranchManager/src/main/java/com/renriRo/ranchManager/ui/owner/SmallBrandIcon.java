/*
 * Holds a private copy of a brand shape collection and draws it fitted into a fixed 13 by 13 icon.
 * The constructor and setBrand both clone the brand and run prepareBrand, so each supplied brand
 * is normalized once and painting only draws it.
 */
package com.renriRo.ranchManager.ui.owner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

public class SmallBrandIcon implements Icon {

    public SmallBrandIcon(RHShapeCollection brand) {
        if (brand != null) {
            // The clone keeps the caller's brand from being moved or scaled by prepareBrand.
            m_brand = (RHShapeCollection) brand.cloneShape();
            prepareBrand();
        }
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (m_brand != null) m_brand.draw(c, g);
    }

    public int getIconWidth() {
        return 13;
    }

    public int getIconHeight() {
        return 13;
    }

    public void setBrand(RHShapeCollection brand) {
        // A null brand leaves the current brand in place.
        if (brand != null) {
            m_brand = (RHShapeCollection) brand.cloneShape();
            prepareBrand();
        }
    }

    // Moves the brand to the origin, scales it to fit the icon and centers it.
    protected void prepareBrand() {
        m_brand.translate(-1 * m_brand.getTopLeft().x, -1 * m_brand.getTopLeft().y);
        Dimension brandSize = m_brand.getDimension();
        Dimension tagSize = new Dimension(13, 13);
        // Taking the smaller ratio keeps the aspect ratio: a 26 by 13 brand gives ratios 0.5 and
        // 1.0, so it scales by 0.5.
        double ratioX = (double) tagSize.width / (double) brandSize.width;
        double ratioY = (double) tagSize.height / (double) brandSize.height;
        double scaleFactor = 1.0d;
        if (ratioX < ratioY)
            scaleFactor = ratioX;
        else scaleFactor = ratioY;
        m_brand.scale(scaleFactor);
        int transX = 0;
        int transY = 0;
        // Integer division centers the brand: a height of 6 gives an offset of (13 - 6) / 2 = 3.
        transX = (13 - m_brand.getDimension().width) / 2;
        transY = (13 - m_brand.getDimension().height) / 2;
        m_brand.translate(transX, transY);
    }

    protected RHShapeCollection m_brand = null;
}
