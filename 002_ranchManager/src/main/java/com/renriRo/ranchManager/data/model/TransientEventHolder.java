package com.renriRo.ranchManager.data.model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects the <b>TransientCalendarEvent</b> objects that the data categories add for the
 * month shown on the calendar (see <b>DataCategory.addCalendarEventsForMonth</b>), and
 * returns them by date.  Events of the same type and title on the same date are joined
 * into one event that lists all their subtext values.
 */
public class TransientEventHolder
{
	public TransientEventHolder()
	{
	}

	/**
	 * Adds an event.  Events with no date are ignored.
	 *
	 * @param event	A <b>TransientCalendarEvent</b> object.
	 */
	public void add(TransientCalendarEvent event)
	{
		if (event == null || event.getEventDate() == null)
			return;

		// Events are grouped by date key, so only events on the same date are ever compared.
		String key = getKey(event.getEventDate());
		Vector events = (Vector)m_events.get(key);

		if (events == null)
		{
			events = new Vector(3, 3);
			m_events.put(key, events);
		}

		for (int idx = 0; idx < events.size(); idx++)
		{
			TransientCalendarEvent current = (TransientCalendarEvent)events.get(idx);
			// Only the first matching event takes the subtext; the passed event itself is dropped,
			// not stored.
			if (current.isSameEvent(event))
			{
				// addSubtextValue skips blank values but keeps duplicates, so the same name can
				// appear twice.
				Vector subtext = event.getSubtextValues();
				for (int idx2 = 0; idx2 < subtext.size(); idx2++)
					current.addSubtextValue((String)subtext.get(idx2));
				return;
			}
		}

		events.add(event);
	}

	/**
	 * Returns the events of the specified date, in the order they were added.
	 *
	 * @param date	The date.
	 * @return The events of the date; an empty array if there are none.
	 */
	public TransientCalendarEvent[] getEventsForDate(Date date)
	{
		if (date == null)
			return new TransientCalendarEvent[0];

		Vector events = (Vector)m_events.get(getKey(date));

		if (events == null)
			return new TransientCalendarEvent[0];

		// A new array is built on each call, so reordering or clearing it leaves the held events
		// as they are.
		TransientCalendarEvent[] result = new TransientCalendarEvent[events.size()];
		events.copyInto(result);
		return result;
	}

	// The key of a date, for example "2024-1-15" for January 15, 2024.
	private static String getKey(Date date)
	{
		return date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
	}

	// The events, in vectors hashed by date key.
	private Hashtable m_events = new Hashtable();
}
