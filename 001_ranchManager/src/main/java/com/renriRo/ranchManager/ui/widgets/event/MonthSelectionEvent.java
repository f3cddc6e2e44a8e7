package com.renriRo.ranchManager.ui.widgets.event;

import com.renriRo.ranchManager.data.model.Date;

import java.util.EventObject;

/**
 * Sent to the MonthSelectionListener objects of a MonthSelector when a new month has been chosen.
 */
public class MonthSelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param source the selector that changed
	 * @param date the month chosen
	 */
	public MonthSelectionEvent(Object source, Date date)
	{
		super(source);
		// The date is kept as given, and getDate hands back the same object.
		m_date = date;
	}

	/**
	 * @return the month chosen
	 */
	public Date getDate()
	{
		return m_date;
	}

	private Date m_date = null;
}
