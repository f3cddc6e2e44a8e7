package com.renriRo.ranchManager.data.model;

import java.io.IOException;

/**
 * Scheduled entry as stored by earlier (version 1) data formats, which had no unique id.
 * Used only to read older data; <b>ScheduledEntry.convertFromPrevious</b> converts it.
 */
public class ScheduledEntry_v1 extends EventEntry_v1
{

    /**
     * The subclass fields are read before the base EventEntry_v1 fields, as in ScheduledEntry.
     * writeObject must keep that same order.
     */
    public void readObject(DataStream file) throws IOException
	{
        // These three fields come before the base fields in the stream, so calling
        // super.readObject first would misread every version 1 entry.
        m_completedDate.readObject(file);
        m_startTime.readObject(file);
        m_endTime.readObject(file);
        super.readObject(file);
        // The values just read are the stored ones, so the entry starts clean.
        m_isDirty = false;
    }

    public void writeObject(DataStream file) throws IOException
	{
        m_completedDate.writeObject(file);
        m_startTime.writeObject(file);
        m_endTime.writeObject(file);
        super.writeObject(file);
        // After a write the entry matches what is stored, so the flag is cleared here too.
        m_isDirty = false;
    }

    public EventEntry_v1 cloneEntry()
    {
        ScheduledEntry_v1 clone = new ScheduledEntry_v1();

        clone.m_date = m_date.cloneDate();
        clone.m_subject = m_subject;
        clone.m_text = m_text;
        // Date and Time objects are cloned rather than shared, so editing the clone leaves this
        // entry unchanged.
        clone.m_completedDate = m_completedDate.cloneDate();
        clone.m_startTime = m_startTime.cloneTime();
        clone.m_endTime = m_endTime.cloneTime();

        clone.m_hidden = m_hidden;
        clone.m_isDirty = m_isDirty;

        return clone;
    }

    /**
     * Indicates whether or not this entry has unsaved changes.
     */
    public boolean isDirty()
	{ return super.isDirty() | m_completedDate.isDirty() | m_startTime.isDirty() | m_endTime.isDirty(); }

    /**
     * isDirty also asks these three fields, so a change made through them counts as unsaved even
     * while m_isDirty is false.
     */
    Date 	    m_completedDate 	= new Date();
    Time 	    m_startTime 	    = new Time();
    Time 	    m_endTime 			= new Time();
}
