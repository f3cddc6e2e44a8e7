package com.renriRo.ranchManager.data.journal.calendarEvents;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ScheduledEntry;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.journal.UIConstants;

import javax.swing.ImageIcon;

/**
 * The ScheduleCalendarEvent is a transient event that shows a scheduled journal entry on the
 * calendar, with its start and end times and its subject.
 */
public class ScheduleCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the ScheduleCalendarEvent
	 *
	 * @param eventDate The date of the event.
	 * @param entry The scheduled entry.
	 */
	public ScheduleCalendarEvent(Date eventDate, ScheduledEntry entry)
	{
		super();
		m_eventDate = eventDate;
		m_entry = entry;
	}

	/**
	 * This method is used to return the date of the event.
	 *
	 * @return The date of the event.
	 */
	public Date getEventDate()
	{
		return(m_eventDate);
	}

	/**
	 * This method is used to return the icon for the event.
	 *
	 * @return The event icon.
	 */
	public ImageIcon getEventIcon()
	{
		return(UIConstants.loadImage("I_SCHEDULE"));
	}

	/**
	 * This method is used to return the event subtext: "start - end subject".
	 *
	 * @return The event subtext.
	 */
	public String getEventSubtext()
	{
		// Example: with start 9:00, end 10:00 and subject "Shearing", the text is "9:00 - 10:00
		// Shearing", assuming the times print that way. With nothing set it is "". A null m_entry
		// throws NullPointerException.
		StringBuffer text = new StringBuffer();
		if (m_entry.getStartTime() != null)
			text.append(m_entry.getStartTime().toString());
		// An end time without a start time still gets its separator, giving " - 10:00".
		if (m_entry.getEndTime() != null)
			text.append(" - ").append(m_entry.getEndTime().toString());
		// A subject that is only whitespace is dropped, but a kept subject is appended untrimmed.
		if (m_entry.getSubject() != null && m_entry.getSubject().trim().length() > 0)
		{
			if (text.length() > 0)
				text.append(" ");
			text.append(m_entry.getSubject());
		}
		return(text.toString());
	}

	/**
	 * This method is used to return the event title text.
	 *
	 * @return The event title text.
	 */
	public String getEventTitleText()
	{
		return(UIConstants.loadString("S_SCHEDULED_ENTRY"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key for the calendar; it is not localized.
		return("Schedule");
	}

	/**
	 * This is used to store the scheduled entry.
	 */
	protected ScheduledEntry m_entry = null;

	/**
	 * This is used to store the event date.
	 */
	protected Date m_eventDate = null;
}
