package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel with a white background, the background of the program's pages.
 */
public class WhitePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public WhitePanel()
	{
		super();
		// Opacity is left to the look and feel, unlike ReportPanel, which forces it.
		setBackground(Color.white);
	}

	public WhitePanel(LayoutManager layout)
	{
		super(layout);
		setBackground(Color.white);
	}
}
