package com.renriRo.ranchManager.data.model;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * An event shown on the calendar that is not stored itself, but computed from the
 * entities each time a month is shown (births, sales, notes ...).  Entities add them to a
 * <b>TransientEventHolder</b>, which joins the events of the same type and title on the
 * same date into one event with several subtext values.
 */
public abstract class TransientCalendarEvent
{
	/**
	 * @return The date of the event.
	 */
	public abstract Date getEventDate();

	/**
	 * @return The icon of the event.
	 */
	public abstract ImageIcon getEventIcon();

	/**
	 * @return The subtext of the event (for example the name of the animal).
	 */
	public abstract String getEventSubtext();

	/**
	 * @return The title text of the event.
	 */
	public abstract String getEventTitleText();

	/**
	 * @return The type of the event.  This fixed key is not localized.
	 */
	public abstract String getEventType();

	/**
	 * Returns the subtext values of this event: its own subtext, followed by the subtext
	 * of every event joined to it.
	 *
	 * @return A vector of <b>String</b> objects.
	 */
	public Vector getSubtextValues()
	{
		// The subtext is set by the subclass constructors, after this class is built, so
		// the list is created on first use.
		if (m_subtextValues == null)
		{
			// The list is built once, so a later change to what getEventSubtext returns is not
			// seen here.
			m_subtextValues = new Vector(3, 3);
			String subtext = getEventSubtext();
			// A blank own subtext is left out, so the list may be empty and getEventText then
			// shows only the title.
			if (subtext != null && !subtext.trim().equals(""))
				m_subtextValues.add(subtext);
		}

		return m_subtextValues;
	}

	/**
	 * Adds a subtext value to this event.  Blank values are ignored.
	 *
	 * @param value	The subtext value.
	 */
	public void addSubtextValue(String value)
	{
		if (value == null || value.trim().equals(""))
			return;

		// Going through getSubtextValues puts this event's own subtext first, ahead of every added
		// value.
		getSubtextValues().add(value);
	}

	/**
	 * Returns the text of this event as one line, for example as a tool tip: the title,
	 * then the subtext values joined with ", ".
	 *
	 * @return The text of this event.
	 */
	public String getEventText()
	{
		StringBuffer text = new StringBuffer();
		String title = getEventTitleText();
		if (title != null)
			text.append(title);

		Vector subtext = getSubtextValues();
		for (int idx = 0; idx < subtext.size(); idx++)
		{
			// For example, title "Births" with values "Bella" and "Max" gives "Births: Bella,
			// Max"; with no values it gives just "Births".
			text.append(idx == 0 ? ": " : ", ");
			text.append(subtext.get(idx));
		}

		return text.toString();
	}

	/**
	 * Returns <b>true</b> if the passed event is of the same type and title as this
	 * event and falls on the same date, so that the two are shown as one.
	 *
	 * @param event	The event to compare with.
	 * @return <b>true</b> if both events are shown as one.
	 */
	public boolean isSameEvent(TransientCalendarEvent event)
	{
		if (event == null)
			return false;

		// Subtext is not compared, so events that differ only in subtext are joined into one.
		return equalValues(getEventType(), event.getEventType()) &&
			equalValues(getEventTitleText(), event.getEventTitleText()) &&
			equalValues(getEventDate(), event.getEventDate());
	}

	public String toString()
	{
		return getEventText();
	}

	private static boolean equalValues(Object first, Object second)
	{
		// Two nulls count as equal, so events with no title can still match each other.
		if (first == null)
			return second == null;

		return first.equals(second);
	}

	// The subtext values, created on first use.
	private Vector m_subtextValues = null;
}
