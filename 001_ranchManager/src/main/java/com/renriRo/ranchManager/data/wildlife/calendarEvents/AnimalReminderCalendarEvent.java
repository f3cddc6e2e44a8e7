package com.renriRo.ranchManager.data.wildlife.calendarEvents;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.data.wildlife.ReminderEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import javax.swing.ImageIcon;

/**
 * The AnimalReminderCalendarEvent is an event used to generate calendar entries
 * for reminders that are attached to an animal.
 * 
 * @see ReminderEvent
 */
public class AnimalReminderCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the AnimalReminderCalendarEvent
	 *
	 * @param parentAnimal The animal to which the reminder event is attached.
	 * @param childEvent   The reminder event being added to the calendar.
	 *
	 * @see ReminderEvent
	 */
	public AnimalReminderCalendarEvent (WildlifeAnimal parentAnimal,
								  ReminderEvent childEvent)
	{
		super();
		// The date is read only here, not on each getEventDate call.
		m_eventDate = childEvent.getEventDate();

		String[] substitutions = new String[2];
		// Both values are placed into the localized subtext; changes made later are not reflected.
		substitutions[0] = parentAnimal.getDisplayName();
		substitutions[1] = childEvent.getSubject();
		
		m_subtext = UIConstants.loadString("S_REMINDER_ENTRY_SUBTEXT", substitutions);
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
		// Every animal reminder shows the yellow reminder icon, and nothing in the reminder
		// changes it.
		return(UIConstants.loadImage("I_ANIMAL_REMINDER_YELLOW"));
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
		// The title is the same for every reminder, and the animal and subject appear only in the
		// subtext.
		return(UIConstants.loadString("S_REMINDER_TITLE"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key for the calendar; it is not localized.
		return("Animal Reminder");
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
