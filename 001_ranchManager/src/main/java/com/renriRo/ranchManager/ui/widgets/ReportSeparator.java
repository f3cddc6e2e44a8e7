package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * A one-pixel black rule for the grids of the reports, drawn across the middle of the space the
 * layout gives it. It prints as it shows.
 */
public class ReportSeparator extends JComponent
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param orientation SwingConstants.HORIZONTAL (0) or SwingConstants.VERTICAL (1)
	 */
	public ReportSeparator(int orientation)
	{
		super();
		m_orientation = orientation;
		setOpaque(false);
		setForeground(Color.black);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getForeground());
		if (m_orientation == SwingConstants.VERTICAL)
		{
			int x = getWidth() / 2;
			// Both ends are included. getHeight() - 1 is the last pixel row, so the rule runs the
			// full length.
			g.drawLine(x, 0, x, getHeight() - 1);
		}
		else
		{
			int y = getHeight() / 2;
			g.drawLine(0, y, getWidth() - 1, y);
		}
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		// It defaults to 1 by 1 so the rule claims no room of its own. How long it gets is up to
		// the layout's fill.
		return new Dimension(1, 1);
	}

	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
			return super.getMinimumSize();
		return new Dimension(1, 1);
	}

	private int m_orientation = SwingConstants.HORIZONTAL;
}
