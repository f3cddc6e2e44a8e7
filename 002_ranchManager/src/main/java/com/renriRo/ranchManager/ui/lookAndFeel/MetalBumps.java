package com.renriRo.ranchManager.ui.lookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A class which implements an icon that
 * displays a pattern that is used to indicate
 * that a widget (such as a title bar) may be dragged.
 */
class MetalBumps implements Icon {

    /**
     * Half the requested width and height, rounded down, so the icon always has even dimensions.
     */
    protected int xBumps;
    protected int yBumps;
    protected Color topColor = RanchManagerLookAndFeel.getPrimaryControlHighlight();
    protected Color shadowColor = RanchManagerLookAndFeel.getPrimaryControlDarkShadow();
    protected Color backColor = RanchManagerLookAndFeel.getPrimaryControlShadow();

    /**
     * Constructor to create a MetalBumps icon with default colors
     */
    public MetalBumps(Dimension bumpArea) {
        this(bumpArea.width,bumpArea.height);
    }

    /**
     * Constructor to create a MetalBumps icon with default colors
     */
    public MetalBumps(int bumpWidth, int bumpHeight) {
        setBumpArea(bumpWidth,bumpHeight);
        // Buffers are shared across all icons; reuse one with the same three colors before
        // building a new one.
        buffer = getBuffer(topColor,shadowColor,backColor);
        if (buffer == null) {
            createBuffer();
        }
    }

    /**
     * Constructor to create a MetalBumps icon with custom colors
     */
    public MetalBumps(int width,int height,Color newTopColor,Color newShadowColor,Color newBackColor) {
        setBumpArea(width,height);
        setBumpColors(newTopColor,newShadowColor,newBackColor);
        buffer = getBuffer(topColor,shadowColor,backColor);
        if (buffer == null) {
            createBuffer();
        }
    }

    /**
     * Adds the new buffer to the static list, which only ever grows, one entry per distinct color
     * triple.
     */
    protected void createBuffer() {
        buffer = new BumpBuffer(topColor,shadowColor,backColor);
        buffers.addElement(buffer);
    }
    
    /**
     * Returns the first cached buffer whose colors all match, or null when none does.
     */
    protected BumpBuffer getBuffer(Color aTopColor,Color aShadowColor,Color aBackColor) {
        BumpBuffer bb = null;
        for (Enumeration e = buffers.elements(); e.hasMoreElements(); ) {
            BumpBuffer x = (BumpBuffer) e.nextElement();
            if (x.hasSameColors(aTopColor,aShadowColor,aBackColor)) {
                bb = x;
                break;
            }
        }
        return bb;
    }

    /**
     * Resets the size of the textured icon area
     */
    public void setBumpArea(Dimension bumpArea) {
        setBumpArea(bumpArea.width,bumpArea.height);
    }

    /**
     * Resets the size of the textured icon area
     */
    public void setBumpArea(int bumpWidth, int bumpHeight) {
        // Integer division drops an odd pixel: a width of 7 gives 3 bumps and an icon 6 pixels
        // wide.
        xBumps  = bumpWidth/2;
        yBumps = bumpHeight/2;
    }

    /**
     * Resets the colors of the textured icon
     */
    public void setBumpColors(Color aNewTopColor, Color aNewShadowColor, Color aNewBackColor) {
        topColor = aNewTopColor;
        shadowColor = aNewShadowColor;
        backColor = aNewBackColor;
        // The buffer must follow the colors, or painting would keep using the old pattern.
        buffer = getBuffer(topColor,shadowColor,backColor);
        if (buffer == null) {
            createBuffer();
        }
    }

    /**
     * Draw the icon at the specified location.  Icon implementations
     * may use the Component argument to get properties useful for
     * painting, e.g. the foreground or background color.
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Tiles the buffer image over the icon area, clipping the last row and column to what
        // remains.
        int width = buffer.getImageSize().width;
        int height = buffer.getImageSize().height;
        int iconWidth = getIconWidth();
        int iconHeight = getIconHeight();

        int x2 = x + iconWidth;
        int y2 = y + iconHeight;
        int savX = x;

        while (y < y2) {
            // For example, with a 10 pixel high icon and a 4 pixel high image, the rows are 4, 4
            // and 2 pixels high.
            int h = Math.min(y2 - y,height);
            // x is reset to the starting column for every row, which is why it was saved above.
            for (x = savX; x < x2; x += width) {
                int w = Math.min(x2 - x, width);
                g.drawImage(buffer.getImage(),x,y,x+w,y+h,0,0,w,h,null);
            }
            y += height;
        }
    }

    /**
     * Returns the icon's width.
     *
     * @return an int specifying the fixed width of the icon.
     */
    public int getIconWidth() {
        return xBumps * 2; 
    }

    /**
     * Returns the icon's height.
     *
     * @return an int specifying the fixed height of the icon.
     */
    public int getIconHeight() {
        return yBumps * 2; 
    }

    /**
     * Static, so every MetalBumps instance shares one buffer per color combination.
     */
    protected static Vector buffers = new Vector();
    protected BumpBuffer buffer;

}
