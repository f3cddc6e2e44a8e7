/*
 * Paints the edge of a table-header cell in fixed colors: two top lines with a white line under
 * them, a white and a gray column down the right side, and three graded lines along the bottom. It
 * reports itself opaque and returns one shared insets object for every component.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class TableHeaderBorder implements Border {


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

		g.setColor(Color.white);
		// The right-side pair spans y+5 to y+height-3, which keeps it clear of the top and bottom
		// lines.
		g.drawLine(x + width - 2, y + 5, x + width - 2, y + height - 3);

		g.setColor(C_SIDE_GRAY);
		g.drawLine(x + width - 1, y + 5, x + width - 1, y + height - 3);


		g.setColor(C_BOTTOM_GRAY_1);
		g.drawLine(x, y + height - 2, x + width, y + height - 2);
		g.setColor(C_BOTTOM_GRAY_2);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		g.setColor(C_BOTTOM_GRAY_3);
		g.drawLine(x, y + height, x + width, y + height);
	}

	private static final Color C_TOP_GRAY = new Color(0x7f9db9);
	private static final Color C_SIDE_GRAY = new Color(0xc7c5b2);
	private static final Color C_BOTTOM_GRAY_1 = new Color(0xe2decd);
	private static final Color C_BOTTOM_GRAY_2 = new Color(0xd6d2c2);
	private static final Color C_BOTTOM_GRAY_3 = new Color(0xcbc7b8);
	private static Insets insets = new RMInsets(3, 0, 3, 1);
}
