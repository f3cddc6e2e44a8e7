package com.renriRo.ranchManager.ui.lookAndFeel;

import com.renriRo.ranchManager.ui.widgets.RMInsets;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class MetalBorders {

	public static Border getScrollPaneBorder() {
		return new ScrollPaneBorder();
	}

    /**
     * Border for scroll panes: a dark rectangle with a highlight along the right and bottom edges,
     * giving a one-pixel inset on the top and left and two on the bottom and right.
     */
    public static class ScrollPaneBorder extends AbstractBorder implements UIResource {
        /**
         * Paints the border for the specified component with the specified
         * position and size.
         * @param c the component for which this border is being painted
         * @param g the paint graphics
         * @param x the x position of the painted border
         * @param y the y position of the painted border
         * @param w the width of the painted border
         * @param h the height of the painted border
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // Casts unconditionally, so this border only works on a JScrollPane; any other
            // component throws ClassCastException.
            JScrollPane sp = (JScrollPane)c;
            JViewport colViewport = sp.getColumnHeader();
            int colHeight = 0;
            if (colViewport != null) {
                colHeight = colViewport.getHeight();
            }
            JViewport rowViewport = sp.getRowHeader();
            int rowWidth = 0;
            if (rowViewport != null) {
                rowWidth = rowViewport.getWidth();
            }
            // Translating lets all drawing use coordinates relative to the border origin; the
            // matching translate back below must stay, or later painting on this Graphics is
            // shifted.
            g.translate(x, y);
            g.setColor(RanchManagerLookAndFeel_old.getControlDarkShadow());
            g.drawRect(0, 0, w - 2, h - 2);
            g.setColor(RanchManagerLookAndFeel_old.getControlHighlight());
            g.drawLine(w - 1, 1, w - 1, h - 1);
            g.drawLine(1, h - 1, w - 1, h - 1);
            g.setColor(RanchManagerLookAndFeel_old.getControl());
            // Repaints single pixels in the control colour where the column and row headers end,
            // e.g. a 20-pixel column header puts the dot at y = 22 on the right edge.
            g.drawLine(w - 2, 2 + colHeight, w - 2, 2 + colHeight);
            g.drawLine(1 + rowWidth, h - 2, 1 + rowWidth, h - 2);
            g.translate(-x, -y);
        }
        
        public Insets getBorderInsets(Component c) {
            return insets;
        };
        /**
         * Shared across every instance; the values match the pixels painted above (1 top and left,
         * 2 bottom and right).
         */
        private static final Insets insets = new RMInsets(1, 1, 2, 2);
        
    } // End of static class ScrollPaneBorder
}
