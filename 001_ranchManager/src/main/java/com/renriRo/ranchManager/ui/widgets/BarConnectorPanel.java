package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The bracket line of a pedigree chart that joins an ancestor to the animal it is a parent of. The
 * panel sits in the rows from the ancestor's row to the animal's row, left of the ancestor's name.
 * A SIRE connector (0) has the ancestor in its top row and the animal just below it; a DAM
 * connector (1) has the ancestor in its bottom row and the animal just above it. The line runs from
 * the ancestor's name, at the middle of a text line, to the left side of the panel and along it to
 * the edge next to the animal.
 */
public class BarConnectorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public static final int SIRE = 0;
	public static final int DAM = 1;

	/**
	 * @param type SIRE (0) or DAM (1)
	 */
	public BarConnectorPanel(int type)
	{
		super();
		m_type = type;
		setOpaque(false);
		setForeground(C_LINE);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int width = getWidth();
		int height = getHeight();
		// the rows of the chart are one text line high
		int lineHeight = (getFont() == null) ? height : getFontMetrics(getFont()).getHeight();
		// min keeps the mark inside a panel that is lower than a line. A 16-pixel line in a
		// 48-pixel panel gives 8.
		int middle = Math.min(height, lineHeight) / 2;
		int x = 0;
		g.setColor(getForeground());
		// Any type other than DAM is drawn as SIRE.
		if (m_type == DAM)
		{
			// This mirrors the SIRE case from the bottom. Height 48 with middle 8 gives y = 39.
			int y = height - 1 - middle;
			g.drawLine(x, 0, x, y);
			g.drawLine(x, y, width - 1, y);
		}
		else
		{
			int y = middle;
			g.drawLine(x, y, width - 1, y);
			g.drawLine(x, y, x, height - 1);
		}
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		return new Dimension(10, 1);
	}

	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
			return super.getMinimumSize();
		return new Dimension(5, 1);
	}

	private static final Color C_LINE = new Color(0x606b76);
	private int m_type = SIRE;
}
