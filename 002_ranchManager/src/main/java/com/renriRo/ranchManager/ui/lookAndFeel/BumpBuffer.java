package com.renriRo.ranchManager.ui.lookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * One tile of the bump pattern of MetalBumps, drawn once in three colors and then copied over the
 * icon area. Each 4 by 4 cell holds two bumps: a highlight pixel with its shadow pixel down and to
 * the right, the second bump offset by two pixels in both directions.
 */
class BumpBuffer {

    /**
     * Side of the square tile in pixels; a multiple of 4 so the pattern repeats without a seam.
     */
    static final int IMAGE_SIZE = 64;
    /**
     * One Dimension is shared by all buffers and returned by getImageSize, so callers must not
     * change it.
     */
    static Dimension imageSize = new Dimension(IMAGE_SIZE, IMAGE_SIZE);

    /**
     * Draws the tile in the given colors.
     */
    public BumpBuffer(Color aTopColor, Color aShadowColor, Color aBackColor) {
        topColor = aTopColor;
        shadowColor = aShadowColor;
        backColor = aBackColor;
        // The image has to exist before fillBumpBuffer draws into it.
        createImage();
        fillBumpBuffer();
    }

    /**
     * @return true if the tile was drawn in these three colors
     */
    public boolean hasSameColors(Color aTopColor, Color aShadowColor, Color aBackColor) {
        return sameColor(topColor, aTopColor)
            && sameColor(shadowColor, aShadowColor)
            && sameColor(backColor, aBackColor);
    }

    /**
     * @return the image of the tile
     */
    public Image getImage() {
        return image;
    }

    /**
     * @return the size of the tile
     */
    public Dimension getImageSize() {
        return imageSize;
    }

    private static boolean sameColor(Color a, Color b) {
        // Null counts as a colour here: two nulls match, while null and a colour do not.
        return (a == null) ? (b == null) : a.equals(b);
    }

    private void createImage() {
        // ARGB pixels start transparent, so with no back colour only the bumps are painted.
        image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Paints the background and the bumps into the tile.
     */
    private void fillBumpBuffer() {
        Graphics g = image.getGraphics();
        try {
            if (backColor != null) {
                g.setColor(backColor);
                g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
            }
            // 64 / 4 gives 16 by 16 cells, 256 in all; the furthest pixel drawn is x + 3 = 63,
            // still inside the tile.
            for (int y = 0; y < IMAGE_SIZE; y += 4) {
                for (int x = 0; x < IMAGE_SIZE; x += 4) {
                    if (topColor != null) {
                        g.setColor(topColor);
                        // A line with equal ends draws a single pixel.
                        g.drawLine(x, y, x, y);
                        g.drawLine(x + 2, y + 2, x + 2, y + 2);
                    }
                    if (shadowColor != null) {
                        g.setColor(shadowColor);
                        g.drawLine(x + 1, y + 1, x + 1, y + 1);
                        g.drawLine(x + 3, y + 3, x + 3, y + 3);
                    }
                }
            }
        }
        finally {
            // Disposed in finally so the graphics context is freed even if drawing throws.
            g.dispose();
        }
    }

    private Color topColor;
    private Color shadowColor;
    private Color backColor;
    private BufferedImage image;
}
