package com.renriRo.ranchManager.data.journal.calendarEvents;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.journal.UIConstants;

import javax.swing.ImageIcon;

/**
 * The ReminderCalendarEvent is a transient event that shows a reminder, from the journal or one worked out for an animal (such as an expected birth) on the calendar.
 */
public class ReminderCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the ReminderCalendarEvent
	 *
	 * @param eventDate The date of the event.
	 * @param subtext The text shown with the event.
	 */
	public ReminderCalendarEvent(Date eventDate, String subtext)
	{
		super();
		// The date and subtext are stored as given, with no copy and no null check, so a null
		// subtext is returned as null.
		m_eventDate = eventDate;
		m_subtext = subtext;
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
		// The icon and the title are looked up by key on every call; the event keeps neither.
		return(UIConstants.loadImage("I_REMINDER_EVENT"));
	}

	/**
	 * This method is used to return the event subtext.
	 *
	 * @return The event subtext.
	 */
	public String getEventSubtext()
	{
		return(m_subtext);
	}

	/**
	 * This method is used to return the event title text.
	 *
	 * @return The event title text.
	 */
	public String getEventTitleText()
	{
		return(UIConstants.loadString("S_REMINDER_ENTRY"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key for the calendar; it is not localized.
		return("Reminder");
	}

	/**
	 * This is used to store the event subtext.
	 */
	protected String m_subtext = null;

	/**
	 * This is used to store the event date.
	 */
	protected Date m_eventDate = null;
}
