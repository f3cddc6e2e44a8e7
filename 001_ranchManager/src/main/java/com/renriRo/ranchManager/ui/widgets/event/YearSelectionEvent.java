package com.renriRo.ranchManager.ui.widgets.event;

import java.util.EventObject;

/**
 * Sent to the YearSelectionListener objects of a YearSelector when a new year has been chosen.
 */
public class YearSelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param source the selector that changed
	 * @param year the year chosen
	 */
	public YearSelectionEvent(Object source, String year)
	{
		super(source);
		// The year is carried as a String and is not parsed.
		m_year = year;
	}

	private String m_year = null;
}
