/*
 * Paints one icon centred in whatever size the component is given. Unless a size was set, it asks
 * for the icon's size plus its insets, and the minimum size follows that. setIcon revalidates so
 * the layout picks up a new icon size.
 */
package com.renriRo.ranchManager.ui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A component that shows one icon, centred, and is as big as the icon.
 */
public class IconComponent extends JComponent
{
	private static final long serialVersionUID = 1L;

	public IconComponent(Icon icon)
	{
		super();
		m_icon = icon;
	}

	/**
	 * Shows another icon.
	 */
	public void setIcon(Icon icon)
	{
		m_icon = icon;
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (m_icon == null)
			return;
		// When the component is smaller than the icon the offset goes negative: width 10 with a
		// 16-pixel icon gives x = -3, clipping both sides evenly.
		int x = (getWidth() - m_icon.getIconWidth()) / 2;
		int y = (getHeight() - m_icon.getIconHeight()) / 2;
		m_icon.paintIcon(this, g, x, y);
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet() || m_icon == null)
			return super.getPreferredSize();
		Insets insets = getInsets();
		return new Dimension(m_icon.getIconWidth() + insets.left + insets.right,
			m_icon.getIconHeight() + insets.top + insets.bottom);
	}

	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
			return super.getMinimumSize();
		return getPreferredSize();
	}

	private Icon m_icon = null;
}
