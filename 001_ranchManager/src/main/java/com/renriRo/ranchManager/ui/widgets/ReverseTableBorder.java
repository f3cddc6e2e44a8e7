package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * A border for the cells of a grid of labels and fields: a light frame around the cell with the
 * white edge on the top and left and the gray edge on the bottom and right, the reverse of the
 * sunken TableBorder, so the cell looks raised like a table header.
 */
public class ReverseTableBorder implements Border
{

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(C_LINE);
		// The outer frame, then white and shadow lines one pixel inside it. With insets of 3 that
		// leaves a one-pixel gap before the content.
		g.drawRect(x, y, width - 1, height - 1);
		g.setColor(Color.white);
		g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
		g.drawLine(x + 1, y + 1, x + 1, y + height - 2);
		g.setColor(C_SHADOW);
		g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
		g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
	}

	public Insets getBorderInsets(Component c)
	{
		// It returns a new Insets each call, so a caller changing it can't alter the shared static
		// one.
		return new Insets(m_insets.top, m_insets.left, m_insets.bottom, m_insets.right);
	}

	public boolean isBorderOpaque()
	{
		return false;
	}

	private static final Color C_LINE = new Color(0x9999cc);
	private static final Color C_SHADOW = new Color(0xd6d2c2);
	private static Insets m_insets = new RMInsets(3, 3, 3, 3);
}
