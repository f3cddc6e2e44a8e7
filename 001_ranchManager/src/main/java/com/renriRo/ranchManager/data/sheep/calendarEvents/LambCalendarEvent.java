package com.renriRo.ranchManager.data.sheep.calendarEvents;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import javax.swing.ImageIcon;

/**
 * The LambCalendarEvent is an transient event that represents an expected
 * lambing date so that the calendar can display lambing dates.  This can
 * either be a projected date in the future or a date in the past.
 */
public class LambCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the LambCalendarEvent
	 *
	 * @param eventDate The date of the event.
	 * @param eweName The name of the ewe expected to lamb.
	 */
	public LambCalendarEvent(Date eventDate, String eweName)
	{
		super();
		// Stores the caller's Date reference directly, so changes the caller makes to that Date
		// change this event's date.
		m_eventDate = eventDate;
		// The ewe name is the whole subtext, with no localized template; a null name leaves the
		// subtext null.
		m_subtext = eweName;
	}

	/**
	 * This method is used to return the date of the event.
	 *
	 * @return The date of the event.
	 */
	public Date getEventDate()
	{
		// The date may be a projected future date or a past one; this class treats both the same.
		return(m_eventDate);
	}

	/**
	 * This method is used to return the icon for the event.
	 *
	 * @return The event icon.
	 */
	public ImageIcon getEventIcon()
	{
		// This entry uses calve-named icon and label keys, in line with its "Calve" type key.
		return(UIConstants.loadImage("I_CALVE"));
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
		return(UIConstants.loadString("S_CALVE_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed, not localized, type key for the calendar.
		return("Calve");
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
