package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A white panel framed by a RanchManagerTopicBorder, which shows the title in a shaded strip at
 * the top.
 */
public class TitleBorderPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public TitleBorderPanel(String title)
	{
		super();
		m_title = title;
		setBorder(new RanchManagerTopicBorder(title));
		setBackground(Color.white);
	}

	public TitleBorderPanel(String title, LayoutManager layout)
	{
		// The layout is set afterwards. Until then this(title) leaves JPanel's default FlowLayout
		// in place.
		this(title);
		setLayout(layout);
	}

	/**
	 * @param title the title shown in the strip
	 * @param mask the sides of the frame to draw
	 * @param outline how far each side is set in from the edge of the panel
	 */
	public TitleBorderPanel(String title, BorderMask mask, Insets outline)
	{
		super();
		m_title = title;
		setBorder(new RanchManagerTopicBorder(title, mask, outline));
		setBackground(Color.white);
	}

	public String getTitle()
	{
		return m_title;
	}

	private String m_title = null;
}
