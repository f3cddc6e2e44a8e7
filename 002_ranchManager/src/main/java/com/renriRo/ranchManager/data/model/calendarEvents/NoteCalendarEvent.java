package com.renriRo.ranchManager.data.model.calendarEvents;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientCalendarEvent;
import com.renriRo.ranchManager.ui.main.UIMainConstants;

import javax.swing.ImageIcon;

/**
 * The NoteCalendarEvent is a transient event that shows a note attached to an entity
 * (an animal, an owner, a breed ...) on the calendar, at the date of the note.
 */
public class NoteCalendarEvent extends TransientCalendarEvent
{
	/**
	 * Constructor for the NoteCalendarEvent
	 *
	 * @param parentEntity	The entity the note is attached to.
	 * @param note			The note.
	 */
	public NoteCalendarEvent(ParentEntity parentEntity, JournalEntry note)
	{
		super();
		// note and parentEntity must not be null, since both are used at once. The note's Date is
		// kept as returned; no copy is made here.
		m_eventDate = note.getDate();
		// The title is the entity name, so notes for the same entity on the same date are joined
		// into one event listing each subject.
		m_title = parentEntity.getDisplayName();

		// The subject names the note; a note with no subject shows its text.
		if (note.getSubject() != null && !note.getSubject().trim().equals(""))
			m_subtext = note.getSubject();
		else
			m_subtext = note.getText();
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
		// The icon is loaded on each call rather than kept in a field.
		return(UIMainConstants.loadImage("I_NOTE_SMALL"));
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
	 * This method is used to return the event title text: the name of the entity the
	 * note is attached to.
	 *
	 * @return The event title text.
	 */
	public String getEventTitleText()
	{
		return(m_title);
	}

	/**
	 * This method is used to return the event type.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		// Fixed type key for the calendar; it is not localized.
		return("Note");
	}

	/**
	 * This is used to store the event title.
	 */
	protected String m_title = null;

	/**
	 * This is used to store the event subtext.
	 */
	protected String m_subtext = null;

	/**
	 * This is used to store the event date.
	 */
	protected Date m_eventDate = null;
}
