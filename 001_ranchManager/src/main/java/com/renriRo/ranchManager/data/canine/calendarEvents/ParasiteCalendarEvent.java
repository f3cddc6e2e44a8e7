package com.renriRo.ranchManager.data.canine.calendarEvents;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.ParasiteTestsEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import javax.swing.ImageIcon;

/**
 * The ParasiteCalendarEvent is an transient event that represents a
 * parasite tests event so that the calendar can display parasite
 * entries on the calendar.
 */
public class ParasiteCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the ParasiteCalendarEvent
	 * @param animal The event's parent animal.
	 * @param event The parasite tests event.
	 *
	 * @see ParasiteTestsEvent
	 */
	public ParasiteCalendarEvent(CanineAnimal animal, ParasiteTestsEvent event)
	{
		super();

		m_eventDate = event.getEventDate();
		// The three slots are the animal name, the getFamaachaScore value and the fecal egg count,
		// in the order S_PARASITE_ENTRY_SUBTEXT expects.
		String[] substitutions = new String[3];

		substitutions[0] = animal.getDisplayName();
		// The score and egg count are shown as stored text and are not checked, so empty values
		// still show in the subtext.
		substitutions[1] = event.getFamaachaScore();
		substitutions[2] = event.getFecalEggCount();
		// The subtext is built once, so later edits to the results or to the animal's name are not
		// shown until this event is rebuilt.
		m_subtext = UIConstants.loadString("S_PARASITE_ENTRY_SUBTEXT", substitutions);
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
		return(UIConstants.loadImage("I_PARASITE_TESTS_ANIMAL"));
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
		// The title is the same for every test; the results appear only in the subtext.
		return(UIConstants.loadString("S_PARASITE_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed, not localized, type key for the calendar.
		return("Parasite Tests");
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
