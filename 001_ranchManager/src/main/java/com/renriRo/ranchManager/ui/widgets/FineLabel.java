package com.renriRo.ranchManager.ui.widgets;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A centred label whose text is drawn anti-aliased, as in the table headers. It is as tall as the
 * given number of text lines.
 */
public class FineLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param text the text of the label
	 * @param lines how many lines of text the label is high (at least 1)
	 */
	public FineLabel(String text, int lines)
	{
		super(text, SwingConstants.CENTER);
		// A count below 1 is treated as 1.
		m_lines = Math.max(1, lines);
	}

	protected void paintComponent(Graphics g)
	{
		if (g instanceof Graphics2D)
		{
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		super.paintComponent(g);
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// Without a font there is nothing to measure the lines by.
		if (isPreferredSizeSet() || getFont() == null)
			return size;
		FontMetrics fm = getFontMetrics(getFont());
		Insets insets = getInsets();
		// A 15-pixel font over 2 lines with insets of 2 and 2 gives 34. max keeps any larger
		// height the text itself needs.
		int height = fm.getHeight() * m_lines + insets.top + insets.bottom;
		return new Dimension(size.width, Math.max(size.height, height));
	}

	private int m_lines = 1;
}
