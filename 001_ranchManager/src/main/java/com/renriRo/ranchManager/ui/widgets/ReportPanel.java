package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of a printed report: white, without a border, so it prints on the page as it shows on
 * the screen. An empty one is used as a filler that takes up the space left in a grid.
 */
public class ReportPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public ReportPanel()
	{
		super();
		setBackground(Color.white);
		// It is made opaque so the white fill is painted whatever the look and feel's default is.
		setOpaque(true);
	}

	public ReportPanel(LayoutManager layout)
	{
		super(layout);
		setBackground(Color.white);
		setOpaque(true);
	}
}
