package com.renriRo.ranchManager.data.goat.calendarEvents;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;

import javax.swing.ImageIcon;

/**
 * The DeathCalendarEvent is an used to generate calendar entries
 * for animal deaths.
 */
public class DeathCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the DeathCalendarEvent
	 *
	 * @param eventDate   The date of the event.
	 * @param animalName  The name of the deceased animal.
	 */
	public DeathCalendarEvent (Date eventDate, String animalName)
	{
		super();
		// Stores the caller's date and name as given; nothing is checked for null.
		m_eventDate = eventDate;
		// The subtext is the animal's name alone; the title supplies the death label.
		m_subtext = animalName;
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
		// All death entries share this icon.
		return(UIConstants.loadImage("I_DEATH_EVENT"));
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
		// The title is the same for every death entry.
		return(UIConstants.loadString("S_DEATH_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed, not localized, type key for the calendar.
		return("Death");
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
