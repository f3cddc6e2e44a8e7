/*
 * Scheduled calendar entry that adds a completion date and start and end times to an event entry.
 * It converts from the version 1 entry, saves to a binary stream with its three fields before the
 * superclass data, and writes XML as an outer EventEntry element whose type attribute names
 * ScheduledEntry, wrapping a ScheduledEntry element that carries all attributes. Its dirty state
 * combines its own flag, the superclass's state and that of the three date and time objects.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Subclass of EventEntry with a completion date and start and end times.
 *
 */
public class ScheduledEntry extends EventEntry
{

    /**
     * Only the date is cloned; completed date, start and end times are assigned by reference, so
     * the new entry shares those objects with the version 1 entry. The unique ID is not copied.
     */
    public void convertFromPrevious( ScheduledEntry_v1 previous )
    {
        m_date              = previous.m_date.cloneDate();
        m_subject           = previous.m_subject;
        m_text              = previous.m_text;
        m_hidden            = previous.m_hidden;
        m_completedDate     = previous.m_completedDate;
        m_startTime         = previous.m_startTime;
        m_endTime           = previous.m_endTime;
    }

    /**
     * @return The date that this entry was marked as complete.
     */
    public Date getCompletedDate()
    { return m_completedDate; }
    public void setCompletedDate(Date completedDate)
    { m_completedDate = completedDate; m_isDirty = true; }

    /**
     * @return The start time of this event.
     */
    public Time getStartTime()
    { return m_startTime; }
    public void setStartTime(Time value)
    { m_isDirty = true; m_startTime = value; }
   /**
     * @return The end time of this event.
     */
    public Time getEndTime()
    { return m_endTime; }
    public void setEndTime(Time value)
    { m_isDirty = true; m_endTime = value; }

    /**
     * Reads into the existing date and time objects in place, own fields first and superclass
     * last; this order must match writeObject.
     */
    public void readObject(DataStream file) throws IOException
	{
        m_completedDate.readObject(file);
        m_startTime.readObject(file);
        m_endTime.readObject(file);
        super.readObject(file);
        m_isDirty = false;
    }

    public void writeObject(DataStream file) throws IOException
	{
        m_completedDate.writeObject(file);
        m_startTime.writeObject(file);
        m_endTime.writeObject(file);
        super.writeObject(file);
        m_isDirty = false;
    }

    public void writeXML(RMXMLFile file) throws IOException
    {
        file.writeStartToken("EventEntry");
        file.writeAttrStart();
        file.writeAttribute("m_entryType", "ScheduledEntry");
        file.writeAttrEnd();

        file.writeStartToken("ScheduledEntry");

		file.writeAttrStart();
 		file.writeAttribute("m_uniqueId", m_uniqueId);
 		file.writeAttribute("m_subject", m_subject);
		file.writeAttribute("m_text", m_text);
        file.writeAttribute("m_date", m_date);
		file.writeAttribute("m_hidden", m_hidden);
		file.writeAttribute("m_completedDate",m_completedDate);
		file.writeAttribute("m_startTime",m_startTime);
		file.writeAttribute("m_endTime",m_endTime);
		file.writeAttrEnd();

        file.writeEndToken("ScheduledEntry");
        file.writeEndToken("EventEntry");
		}

    public void readXML(RMXMLFile file) throws IOException
    { readXML( file.readThrough("EventEntry") ); }

    /**
     * Scalar attributes are assigned, while the date and time attributes are parsed into the
     * existing objects passed to getAttribute.
     */
    public void readXML( String data )
    {
 		m_uniqueId = RMXMLFile.getIDAttribute( data, "m_uniqueId");
 		m_subject = RMXMLFile.getStringAttribute( data, "m_subject");
 		m_text = RMXMLFile.getStringAttribute( data, "m_text");
        RMXMLFile.getAttribute( data, "m_date", m_date);
		m_hidden = RMXMLFile.getBooleanAttribute( data, "m_hidden");
		RMXMLFile.getAttribute( data, "m_completedDate",m_completedDate);
		RMXMLFile.getAttribute( data, "m_startTime",m_startTime);
		RMXMLFile.getAttribute( data, "m_endTime",m_endTime);
    }

    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    { return false; }

    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    { return false; }

    /**
     * Creates a copy of this entry.
     */
    public EventEntry cloneEntry()
    {
        // Date and times are copied through their clone methods so edits to the copy do not reach
        // this entry; the unique ID is not copied and the dirty flag is carried over.
        ScheduledEntry  clone = new ScheduledEntry();

        clone.m_date = m_date.cloneDate();
        clone.m_subject = m_subject;
        clone.m_text = m_text;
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
	{ return super.isDirty() | m_completedDate.isDirty() | m_startTime.isDirty() | m_endTime.isDirty() | m_isDirty; }

    /**
     * Each of these objects keeps its own dirty state, which isDirty combines with
     * non-short-circuit OR so every part is checked.
     */
    private Date 	    m_completedDate 	= new Date();
    private Time 	    m_startTime 	    = new Time();
    private Time 	    m_endTime 			= new Time();

    /**
     * Set by this class's setters and cleared by readObject and writeObject.
     */
    boolean m_isDirty = false;
}   // ScheduledEntry.java
