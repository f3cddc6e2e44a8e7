package com.renriRo.ranchManager.data.canine.calendarEvents;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import javax.swing.ImageIcon;

/**
 * The EmbryoTransplantCalendarEvent is an transient event that represents an
 * embryo transplant event so that the calendar can display embryo transplant
 * events needed.
 */
public class EmbryoTransplantCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the EmbryoTransplantCalendarEvent
	 * @param recipientAnimal The event's parent animal; the animal receiving the
	 * embryo transplant event.
	 * @param event The embryo transplant event.
	 *
	 * @see EmbryoTransplantEvent
	 */
	public EmbryoTransplantCalendarEvent(CanineAnimal recipientAnimal, EmbryoTransplantEvent event)
	{
		super();

		m_eventDate = event.getEventDate();
		// The three slots are the recipient name, the dam name and the sire name, in the order
		// S_TRANSPLANT_ENTRY_SUBTEXT expects.
		String[] substitutions = new String[3];

		// The first slot is the recipient passed in, which is separate from the dam taken from the
		// event below.
		substitutions[0] = recipientAnimal.getDisplayName();
		// The embryo transplant event must have both a dam and a sire; if either is null, a
		// NullPointerException is thrown.
		substitutions[1] = event.getDam().getDisplayName();
		substitutions[2] = event.getSire().getDisplayName();
		// The subtext is built once, so later renames of any of the three animals are not shown.
		m_subtext = UIConstants.loadString("S_TRANSPLANT_ENTRY_SUBTEXT", substitutions);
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
		return(UIConstants.loadImage("I_EMBRYO_TRANSPLANT"));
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
		return(UIConstants.loadString("S_TRANSPLANT_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key for the calendar; it is not localized.
		return("ET");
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
