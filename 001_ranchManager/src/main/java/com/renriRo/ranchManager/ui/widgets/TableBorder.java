package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * The frame around a table's scroll pane: a one-pixel line in the colour of the table header's top
 * band.
 */
public class TableBorder implements Border
{

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(C_LINE);
		g.drawRect(x, y, width - 1, height - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		// The one-pixel insets match the line, so the content starts just inside it.
		return new Insets(1, 1, 1, 1);
	}

	public boolean isBorderOpaque()
	{
		// The border paints every pixel it covers, so it can report itself opaque.
		return true;
	}

	private static final Color C_LINE = new Color(0x7f9db9);
}
