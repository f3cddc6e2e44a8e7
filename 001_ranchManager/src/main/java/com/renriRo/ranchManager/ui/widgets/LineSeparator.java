package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A thin horizontal rule between groups of fields: a dark line over a white one. It fills the width
 * the layout gives it.
 */
public class LineSeparator extends JComponent
{
	private static final long serialVersionUID = 1L;

	public LineSeparator()
	{
		super();
		setOpaque(false);
	}

	protected void paintComponent(Graphics g)
	{
		// For height 10 the lines fall on rows 4 and 5. At the minimum height of 2 they fall on
		// rows 0 and 1.
		int y = (getHeight() - 2) / 2;
		g.setColor(C_LINE);
		g.drawLine(0, y, getWidth() - 1, y);
		g.setColor(Color.white);
		g.drawLine(0, y + 1, getWidth() - 1, y + 1);
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		// Width 1 only asks for the least; the fill of the layout sets the real width.
		return new Dimension(1, 2);
	}

	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
			return super.getMinimumSize();
		return new Dimension(1, 2);
	}

	private static final Color C_LINE = new Color(0x9999cc);
}
