package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;

/**
 * A text field that only shows a value: it can't be edited or focused, and it is gray like a
 * disabled field while its text stays readable.
 */
public class DisabledEntryField extends SelectAllTextField
{
	private static final long serialVersionUID = 1L;

	public DisabledEntryField()
	{
		super();
		init();
	}

	public DisabledEntryField(int col)
	{
		super(col);
		init();
	}

	public DisabledEntryField(String text)
	{
		super(text);
		init();
	}

	private void init()
	{
		setEditable(false);
		// The field stays enabled but can't take focus, so tabbing skips it and the text stays
		// black instead of the dim disabled colour.
		setFocusable(false);
		setBackground(C_BACKGROUND);
		setForeground(Color.black);
	}

	private static final Color C_BACKGROUND = new Color(0xeeeeee);
}
