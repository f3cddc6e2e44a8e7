package com.renriRo.ranchManager.ui.widgets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button that does not take the keyboard focus when pressed, so the focus stays in the field
 * being edited.
 */
public class UnfocusableButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public UnfocusableButton()
	{
		super();
		// Unfocusable, so it is left out of tabbing and a click leaves the focus where it was.
		setFocusable(false);
	}

	public UnfocusableButton(String text)
	{
		super(text);
		setFocusable(false);
	}

	public UnfocusableButton(Icon icon)
	{
		super(icon);
		setFocusable(false);
	}

	public UnfocusableButton(String text, Icon icon)
	{
		super(text, icon);
		setFocusable(false);
	}

	public UnfocusableButton(Action action)
	{
		super(action);
		setFocusable(false);
	}
}
