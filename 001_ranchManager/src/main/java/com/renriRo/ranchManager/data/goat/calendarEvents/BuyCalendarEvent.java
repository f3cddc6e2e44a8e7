package com.renriRo.ranchManager.data.goat.calendarEvents;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.SaleEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.goat.UIConstants;

import javax.swing.ImageIcon;

/**
 * The BuyCalendarEvent is an transient event that represents an animal
 * purchase so that the calendar can display animal purchases needed.
 */
public class BuyCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the BuyCalendarEvent
	 *
	 * @param parentAnimal The animal purchased.
	 * @param event The sale event.  Its seller may be null if unknown.
	 *
	 * @see SaleEvent
	 */
	public BuyCalendarEvent(GoatAnimal parentAnimal, SaleEvent event)
	{
		super();
		
		m_eventDate = event.getEventDate();
		// Three slots, in this order: animal name, seller name, sale price. They must match
		// S_BUY_ENTRY_SUBTEXT.
		String[] substitutions = new String[3];
		// The parent animal and the event are used at once, so neither may be null.
		substitutions[0] = parentAnimal.getDisplayName();
		// A missing seller shows the fixed text "unknown", which is not loaded from the localized
		// strings.
		substitutions[1] = (event.getSeller() != null) ? event.getSeller().getDisplayName() : "unknown";
		// The sale price is shown exactly as the text stored on the sale event.
		substitutions[2] = event.getSalePrice();
		m_subtext = UIConstants.loadString("S_BUY_ENTRY_SUBTEXT", substitutions);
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
		return(UIConstants.loadImage("I_BUY_EVENT"));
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
		// The title is fixed; the seller and price appear only in the subtext.
		return(UIConstants.loadString("S_PURCHASED_ENTRY_LABEL"));
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed, not localized, type key for the calendar.
		return("Buy");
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
