/*
 * Extends the inherited event entry with one event-type string and carries it through upgrade from
 * the v1 form, binary stream I/O, XML output and input, and cloning. The binary methods run the
 * superclass step first and then handle the event type, so the stream holds the superclass fields
 * followed by one UTF string. Reads and writes clear the local dirty flag, and isDirty combines it
 * with the superclass flag.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

public class DailyEntry
    extends EventEntry {

    /**
     * The date is cloned so that the old and new entries never share one mutable Date. The strings
     * are immutable, so sharing them is harmless.
     */
    public void convertFromPrevious(DailyEntry_v1 previous) {
        m_date = previous.m_date.cloneDate();
        m_subject = previous.m_subject;
        m_text = previous.m_text;
        m_hidden = previous.m_hidden;
        m_eventType = previous.m_eventType;
    }
    
    public void setEventType(String eventType) {
        m_eventType = eventType;
        m_isDirty = true;
    }

    public String getEventType() {
        return m_eventType;
    }
    
    public void readObject(DataStream file)
        throws IOException {
        // This must run before reading the event type, matching the order in writeObject.
        super.readObject(file);
        m_eventType = file.readUTF();
        m_isDirty = false;
    }
    
    public void writeObject(DataStream file)
        throws IOException {
        super.writeObject(file);
        file.writeUTF(m_eventType);
        m_isDirty = false;
    }

    public void writeXML(RMXMLFile file) throws IOException {
        // The output nests a DailyEntry element, with all the field attributes, inside an
        // EventEntry element whose only attribute is m_entryType. The end tokens close in reverse
        // order.
        file.writeStartToken("EventEntry");
        file.writeAttrStart();
        file.writeAttribute("m_entryType","DailyEntry");
        file.writeAttrEnd();
        file.writeStartToken("DailyEntry");
        file.writeAttrStart();
        file.writeAttribute("m_uniqueId", m_uniqueId);
        file.writeAttribute("m_subject", m_subject);
        file.writeAttribute("m_text", m_text);
        file.writeAttribute("m_date", m_date);
        file.writeAttribute("m_hidden", m_hidden);
        file.writeAttribute("m_eventType", m_eventType);
        file.writeAttrEnd();
        file.writeEndToken("DailyEntry");
        file.writeEndToken("EventEntry");
    }
    
    public void readXML(RMXMLFile file) throws IOException {
        readXML(file.readThrough("EventEntry"));
    }
    
    public void readXML(String value) {
        m_uniqueId = RMXMLFile.getIDAttribute(value,"m_uniqueId");
        m_subject = RMXMLFile.getStringAttribute(value, "m_subject");
        m_text = RMXMLFile.getStringAttribute(value, "m_text");
        // The existing m_date object is passed in, rather than a new value being assigned from a
        // return value.
        RMXMLFile.getAttribute(value, "m_date", m_date);
        m_hidden = RMXMLFile.getBooleanAttribute(value, "m_hidden");
        m_eventType = RMXMLFile.getStringAttribute(value, "m_eventType");
    }
    
    public boolean processChangesXML(RMXMLFile file, String deviceId, String modelDeviceId) throws IOException {
        return false;
    }
    
    public boolean writeChangesXML(RMXMLFile file, long serial, String deviceId) throws IOException {
        return false;
    }
    
    public EventEntry cloneEntry() {
        // The clone gets a fresh Date. m_uniqueId and the dirty flags are not copied, so the clone
        // keeps their initial values.
        DailyEntry clone = new DailyEntry();
        clone.m_date = m_date.cloneDate();
        clone.m_subject = m_subject;
        clone.m_text = m_text;
        clone.m_eventType = m_eventType;
        clone.m_hidden = m_hidden;
        return clone;
    }
    
    public boolean isDirty() {
        // The non-short-circuit | evaluates both flags. The result is true if either this class or
        // the superclass holds a change.
        return super.isDirty() | m_isDirty;
    }

    protected String m_eventType = "";
    /**
     * This flag tracks only the event type; the superclass keeps its own flag.
     */
    boolean m_isDirty = false;

}
