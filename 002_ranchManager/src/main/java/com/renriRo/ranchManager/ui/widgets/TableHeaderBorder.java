package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * This is the table header border. It reserves 3 pixels top and bottom and 1 on the right.
 */
public class TableHeaderBorder implements Border {
	// amount of space required for borders
	private static Insets insets = new Insets(3, 0, 3, 1);

	// color definitions
	private static final Color C_TOP_GRAY = new Color(127, 157, 185);
	private static final Color C_SIDE_GRAY = new Color(199, 197, 178);
	private static final Color C_BOTTOM_GRAY_1 = new Color(226, 222, 205);
	private static final Color C_BOTTOM_GRAY_2 = new Color(214, 210, 194);
	private static final Color C_BOTTOM_GRAY_3 = new Color(203, 199, 184);

	/**
	 * Get border insets ... this is the space in pixels the border requires in
	 * the layout.
	 */
	public Insets getBorderInsets(Component c) {
		// The same static Insets object is returned for every component, so changing it changes
		// every header using this border.
		return insets;
	}

	/**
	 * Is the border opaque. Returns true to indicate the border is opaque
	 * 
	 * @return boolean value indicating whether the border is opaque
	 */
	public boolean isBorderOpaque() {
		return true;
	}

	/**
	 * Paint the borders around the component c. This is a rectangular 3D
	 * border.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		// top lines
		g.setColor(C_TOP_GRAY);
		// The three top rows fill the 3-pixel top inset. They run to x + width + 1, past the right
		// edge of the area.
		g.drawLine(x, y, x + width + 1, y);
		g.drawLine(x, y + 1, x + width + 1, y + 1);

		g.setColor(Color.white);
		g.drawLine(x, y + 2, x + width + 1, y + 2);

		// right white and gray lines
		g.setColor(Color.white);
		// The right-hand lines start 5 pixels down, leaving the top band unbroken.
		g.drawLine(x + width - 2, y + 5, x + width - 2, y + height - 3);

		g.setColor(C_SIDE_GRAY);
		g.drawLine(x + width - 1, y + 5, x + width - 1, y + height - 3);

		// bottom gray lines
		g.setColor(C_BOTTOM_GRAY_1);
		// The bottom rows fall at height - 2, height - 1 and height, the last one row below the
		// area.
		g.drawLine(x, y + height - 2, x + width, y + height - 2);

		g.setColor(C_BOTTOM_GRAY_2);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);

		g.setColor(C_BOTTOM_GRAY_3);
		g.drawLine(x, y + height, x + width, y + height);
	}
}
