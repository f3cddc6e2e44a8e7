package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * Border drawn around a pressed table header.
 */
public class TableHeaderBorderPressed implements Border {
	/**
	 * Get border insets ... this is the space in pixels the border requires in
	 * the layout.
	 */
	public Insets getBorderInsets(Component c) {
		// The right inset is 0, one less than TableHeaderBorder, so a pressed header gets a
		// content area one pixel wider.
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
		g.drawLine(x, y, x + width + 1, y);
		g.drawLine(x, y + 1, x + width + 1, y + 1);

		g.setColor(Color.white);
		g.drawLine(x, y + 2, x + width + 1, y + 2);

		// bottom highlight lines
		g.setColor(C_BOTTOM_GRAY_1);
		// The bottom band uses different colors from the unpressed border under the same constant
		// names.
		g.drawLine(x, y + height - 2, x + width, y + height - 2);

		g.setColor(C_BOTTOM_GRAY_2);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);

		g.setColor(C_BOTTOM_GRAY_3);
		g.drawLine(x, y + height, x + width, y + height);

		// left and right bottom corner images
		g.drawImage(leftImage.getImage(), x, y + height - 2, null);
		// The images are drawn after the bottom lines, so they cover the line ends at both
		// corners. The right image's left edge is 7 pixels in from x + width.
		g.drawImage(rightImage.getImage(), x + width - 7, y + height - 2, null);
	}

	// color definitions
	private static final Color C_TOP_GRAY = new Color(127, 157, 185);
	private static final Color C_SIDE_GRAY = new Color(199, 197, 178);
	private static final Color C_BOTTOM_GRAY_1 = new Color(248, 160, 0);
	private static final Color C_BOTTOM_GRAY_2 = new Color(246, 196, 86);
	private static final Color C_BOTTOM_GRAY_3 = new Color(249, 177, 25);
	private static Insets insets = new Insets(3, 0, 3, 0);
	/**
	 * Both corner images are loaded once, when the class initializes, and shared by every
	 * instance.
	 */
	private static ImageIcon leftImage = UIConstants
			.loadImage("I_LEFT_TABLE_BORDER");
	private static ImageIcon rightImage = UIConstants
			.loadImage("I_RIGHT_TABLE_BORDER");
}
