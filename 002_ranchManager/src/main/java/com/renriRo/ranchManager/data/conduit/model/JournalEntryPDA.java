package com.renriRo.ranchManager.data.conduit.model;

import com.renriRo.ranchManager.data.model.JournalEntry;

/**
 * The handheld form of a note (journal entry) attached to an entity.
 */
public class JournalEntryPDA extends EventEntryPDA
{
	/**
	 * Constructor for the JournalEntryPDA class.
	 */
	public JournalEntryPDA()
	{
	}

	/**
	 * Copies a desktop note.
	 */
	public JournalEntryPDA(final JournalEntry initValue)
	{
		m_subject = initValue.getSubject();
		m_text = initValue.getText();
		m_date = new DatePDA(initValue.getDate());
		m_hidden = initValue.isHidden();
	}

	public EventEntryPDA cloneEntry()
	{
		JournalEntryPDA clone = new JournalEntryPDA();
		clone.m_subject = m_subject;
		clone.m_text = m_text;
		// A new DatePDA is built for the clone, so the clone and the original never share one date
		// object and changing one's day leaves the other unchanged.
		clone.m_date = new DatePDA();
		clone.m_date.setYear(m_date.getYear());
		clone.m_date.setMonth(m_date.getMonth());
		clone.m_date.setDay(m_date.getDay());
		clone.m_hidden = m_hidden;
		// The dirty flag is carried over, so a clone of an unsaved entry still counts as unsaved.
		clone.m_isDirty = m_isDirty;
		return clone;
	}
}
