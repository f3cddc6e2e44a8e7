package com.renriRo.ranchManager.data.sheep.calendarEvents;

import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import javax.swing.ImageIcon;

/**
 * The AICalendarEvent is an transient event that represents an AI entry so that
 * the calendar can display AI entries on the calendar.
 */
public class AICalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the AICalendarEvent
	 *
	 * @param parentAnimal The animal bred.
	 * @param event The AI event.
	 *
	 * @see AIAnimalEvent
	 */
	public AICalendarEvent(SheepAnimal parentAnimal, AIAnimalEvent event)
	{
		// The subtext is built once here from the animal and sire names; later renames are not
		// shown until the calendar event is rebuilt.
		super();
		
		// The date is read from the AI event once, when this entry is built.
		m_eventDate = event.getEventDate();
		String[] substitutions = new String[2];

		substitutions[0] = parentAnimal.getDisplayName();
		// The event must have a sire; a null sire throws NullPointerException here.
		substitutions[1] = event.getSire().getDisplayName();
		// The animal bred fills the first placeholder and the sire the second, so the template
		// must expect them in that order.
		m_subtext = UIConstants.loadString("S_AI_ENTRY_SUBTEXT", substitutions);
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
		// The icon is loaded on each call and is the same for every AI entry.
		return(UIConstants.loadImage("I_AI_EVENT"));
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
		// The title is the same for every AI entry; the animal and sire names appear only in the
		// subtext.
		return(UIConstants.loadString("S_AI_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key that the calendar uses; unlike the title text, it is not localized.
		return("AI");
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
