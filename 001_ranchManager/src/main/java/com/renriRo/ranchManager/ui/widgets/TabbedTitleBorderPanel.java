package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A white panel framed by a RanchManagerTopicTabBorder, which shows the title in a tab at the
 * top-left.
 */
public class TabbedTitleBorderPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public TabbedTitleBorderPanel(String title)
	{
		super();
		m_title = title;
		setBorder(new RanchManagerTopicTabBorder(title));
		setBackground(Color.white);
	}

	public TabbedTitleBorderPanel(String title, BorderMask mask, Insets outline)
	{
		super();
		m_title = title;
		// mask picks the sides that are drawn, and outline sets each side in from the panel's
		// edge.
		setBorder(new RanchManagerTopicTabBorder(title, mask, outline));
		setBackground(Color.white);
	}

	private String m_title = null;
}
