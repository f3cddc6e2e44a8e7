package com.renriRo.ranchManager.ui.widgets;

import java.awt.LayoutManager;

/**
 * A white panel that never takes the keyboard focus, so tabbing passes over it.
 */
public class WhiteUnfocusablePanel extends WhitePanel
{
	private static final long serialVersionUID = 1L;

	public WhiteUnfocusablePanel()
	{
		super();
		setFocusable(false);
	}

	public WhiteUnfocusablePanel(LayoutManager layout)
	{
		super(layout);
		setFocusable(false);
	}

	/**
	 * It is overridden as well, so even a later setFocusable(true) leaves the panel unfocusable.
	 */
	public boolean isFocusable()
	{
		return false;
	}
}
