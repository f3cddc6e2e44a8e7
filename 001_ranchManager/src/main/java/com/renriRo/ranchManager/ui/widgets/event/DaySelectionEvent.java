package com.renriRo.ranchManager.ui.widgets.event;

import com.renriRo.ranchManager.data.model.Date;

import java.util.EventObject;

/**
 * Sent to the DaySelectionListener objects of a DaySelector when a new day has been chosen.
 */
public class DaySelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param source the selector that changed
	 * @param date the day chosen
	 */
	public DaySelectionEvent(Object source, Date date)
	{
		super(source);
		// The date is kept as given, and getDate hands back the same object.
		m_date = date;
	}

	/**
	 * @return the day chosen
	 */
	public Date getDate()
	{
		return m_date;
	}

	private Date m_date = null;
}
