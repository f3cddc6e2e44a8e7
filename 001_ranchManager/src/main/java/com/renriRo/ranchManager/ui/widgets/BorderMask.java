package com.renriRo.ranchManager.ui.widgets;

/**
 * Tells a border which of its four sides to draw. The sides are given in the order of Insets:
 * top, left, bottom, right.
 */
public class BorderMask
{

	/**
	 * A mask with all four sides on.
	 */
	public BorderMask()
	{
		this(true, true, true, true);
	}

	/**
	 * A side set to false is left undrawn. The fields are public and may be changed later.
	 */
	public BorderMask(boolean top, boolean left, boolean bottom, boolean right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public boolean top = true;
	public boolean left = true;
	public boolean bottom = true;
	public boolean right = true;
}
