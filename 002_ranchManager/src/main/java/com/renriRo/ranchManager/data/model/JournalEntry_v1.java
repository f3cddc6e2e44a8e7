package com.renriRo.ranchManager.data.model;

/**
 * Journal note as stored by earlier (version 1) data formats, which had no unique id.
 * Used only to read older data; <b>JournalEntry.convertFromPrevious</b> converts it.
 */
public class JournalEntry_v1 extends EventEntry_v1
{
    /**
     * The date is cloned so the copy never shares a mutable Date with this entry.
     */
    public EventEntry_v1 cloneEntry()
    {
    	// The dirty flag is copied as well, so a clone of an entry with unsaved changes keeps that
    	// unsaved state.
    	JournalEntry_v1 clone = new JournalEntry_v1();
    	clone.m_date = m_date.cloneDate();
    	clone.m_subject = m_subject;
    	clone.m_text = m_text;
    	clone.m_hidden = m_hidden;
    	clone.m_isDirty = m_isDirty;
    	return clone;
    }
}
