package com.renriRo.ranchManager.data.wildlife.calendarEvents;

import com.renriRo.ranchManager.data.wildlife.CustomAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import javax.swing.ImageIcon;

/**
 * The AnimalEventCalendarEvent is an event used to generate calendar entries
 * used specifically to associate a CustomAnimalEvent with a calendar event.
 * 
 * @see CustomAnimalEvent
 */
public class AnimalEventCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the AnimalEventCalendarEvent.
	 *
	 * @param parentEntity The entity to which this event pertains.
	 * @param childEvent The animal event to be added to the calendar.
	 */
	public AnimalEventCalendarEvent(Entity parentEntity, CustomAnimalEvent childEvent)
	{		
		// The date, animal name and type are taken once here, so later edits to the child event
		// are not shown.
		m_eventDate = childEvent.getEventDate();
		// The subtext is just the entity's display name, with no localized template around it.
		m_subtext = parentEntity.getDisplayName();
		// This one value serves as both the title substitution and the calendar type, so the two
		// always agree.
		m_eventType = childEvent.getEventType();
	}

	/**
	 * This method is used to return the date of the event.
	 *
	 * @return The date of the event.
	 */
	public Date getEventDate()
	{
		// The date was read once in the constructor, not from the child event on each call.
		return(m_eventDate);
	}

	/**
	 * This method is used to return the icon for the event.
	 *
	 * @return The event icon.
	 */
	public ImageIcon getEventIcon()
	{
		// Every custom animal event uses the same generic icon, whatever its type.
		return(UIConstants.loadImage("I_EVENT"));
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
		// The child event's type is placed into the localized title text.
		return(UIConstants.loadString("S_ANIMAL_EVENT_TITLE", m_eventType));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// The event type comes from the custom event, not a fixed string like the other calendar
		// events.
		return(m_eventType);
	}
	
	/**
	 * This is used to store the event subtext.
	 */
	protected String m_subtext = null;
	
	/**
	 * This is used to store the event date.
	 */
	protected Date m_eventDate = null;
	
	/**
	 * This is used to store the event type.
	 */
	protected String m_eventType = null;
}
