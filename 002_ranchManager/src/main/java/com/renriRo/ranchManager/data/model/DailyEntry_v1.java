package com.renriRo.ranchManager.data.model;

import java.io.IOException;

/**
 * Daily entry as stored by earlier (version 1) data formats, which had no unique id.
 * Used only to read older data; <b>DailyEntry.convertFromPrevious</b> converts it.
 */
public class DailyEntry_v1
    extends EventEntry_v1 {

    /**
     * Field order must match writeObject: the parent's fields first, then the event type.
     */
    public void readObject(DataStream file)
        throws IOException {
        super.readObject(file);
        m_eventType = file.readUTF();
        // A freshly read entry matches what is stored, so it is not dirty.
        m_isDirty = false;
    }

    public void writeObject(DataStream file)
        throws IOException {
        super.writeObject(file);
        file.writeUTF(m_eventType);
        // After writing, the stored copy matches this entry, so the entry is no longer dirty.
        m_isDirty = false;
    }

    public EventEntry_v1 cloneEntry() {
        DailyEntry_v1 clone = new DailyEntry_v1();
        // Only the date is deep-copied; the strings are immutable and can be shared.
        clone.m_date = m_date.cloneDate();
        clone.m_subject = m_subject;
        clone.m_text = m_text;
        clone.m_eventType = m_eventType;
        clone.m_hidden = m_hidden;
        clone.m_isDirty = m_isDirty;
        return clone;
    }

    protected String m_eventType = "";

}
