/*
 * Paints the pressed variant of a table-header cell edge. It uses the same top lines as
 * TableHeaderBorder, has no right-side column, draws the bottom lines in a different color set,
 * and puts two corner images over the bottom. The images are loaded once per class through
 * UIConstants.loadImage and shared by all instances.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

public class TableHeaderBorderPressed implements Border {

	public Insets getBorderInsets(Component c) {
		return insets;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		g.setColor(C_TOP_GRAY);
		g.drawLine(x, y, x + width + 1, y);
		g.drawLine(x, y + 1, x + width + 1, y + 1);

		g.setColor(Color.white);
		g.drawLine(x, y + 2, x + width + 1, y + 2);


		g.setColor(C_BOTTOM_GRAY_1);
		g.drawLine(x, y + height - 2, x + width, y + height - 2);
		g.setColor(C_BOTTOM_GRAY_2);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		g.setColor(C_BOTTOM_GRAY_3);
		g.drawLine(x, y + height, x + width, y + height);

		// The images are drawn after the bottom lines so they appear on top of them, one at the
		// left edge and one 7 pixels in from the right.
		g.drawImage(leftImage.getImage(), x, y + height - 2, null);
		g.drawImage(rightImage.getImage(), x + width - 7, y + height - 2, null);
	}

	private static final Color C_TOP_GRAY = new Color(0x7f9db9);
	private static final Color C_SIDE_GRAY = new Color(0xc7c5b2);
	private static final Color C_BOTTOM_GRAY_1 = new Color(0xf8a000);
	private static final Color C_BOTTOM_GRAY_2 = new Color(0xf6c456);
	private static final Color C_BOTTOM_GRAY_3 = new Color(0xf9b119);
	private static Insets insets = new RMInsets(3, 0, 3, 0);

	private static ImageIcon leftImage = UIConstants.loadImage("I_LEFT_TABLE_BORDER");
	private static ImageIcon rightImage = UIConstants.loadImage("I_RIGHT_TABLE_BORDER");
}
