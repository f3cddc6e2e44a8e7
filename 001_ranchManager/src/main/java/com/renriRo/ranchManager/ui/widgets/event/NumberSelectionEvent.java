package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventObject;

/**
 * Sent to the NumberSelectionListener objects of a NumberSelector when a new number has been chosen.
 */
public class NumberSelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param source the selector that changed
	 * @param number the number chosen
	 */
	public NumberSelectionEvent(Object source, String number)
	{
		super(source);
		// The number is carried as a String and is not parsed.
		m_number = number;
	}

	private String m_number = null;
}
