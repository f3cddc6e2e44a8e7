package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * The border of a tool strip (filter bars, editor tool bars): a white highlight along the top and a
 * gray line along the bottom that sets the strip off from the page below it.
 */
public class ToolBorder implements Border
{

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		g.setColor(Color.white);
		// A white highlight on the top row. Two shadow rows are drawn at the bottom, the darker
		// one last.
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(C_SHADOW_1);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(C_SHADOW_2);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	public Insets getBorderInsets(Component c)
	{
		// It returns a copy, so the shared static insets can't be changed through the returned
		// object.
		return new Insets(m_insets.top, m_insets.left, m_insets.bottom, m_insets.right);
	}

	public boolean isBorderOpaque()
	{
		return false;
	}

	private static final Color C_SHADOW_1 = new Color(0xa0a0a0);
	private static final Color C_SHADOW_2 = new Color(0x606b76);
	private static Insets m_insets = new RMInsets(2, 2, 3, 2);
}
