/*
 * Base for dated text entries holding a subject, a text, a date and a hidden flag, with a dirty
 * flag that tracks unsaved edits. The subject, text and date setters mark the entry dirty only
 * when the value actually differs, while setUniqueId and setHidden always mark it dirty.
 * readObject and writeObject use the same field order and both clear the flag. A new entry keeps
 * the id "-1" until its first write. Subclasses supply cloneEntry.
 */
package com.renriRo.ranchManager.data.model;

import java.io.IOException;

public abstract class EventEntry implements RandomIOCapable, XMLSerializable
{
	public void setUniqueId(String value) {
	    m_uniqueId = value;
	    m_isDirty = true;
    }
    
    public String getUniqueId() {
        return m_uniqueId;
    }

    public String getSubject()
	{
		return m_subject;
	}
	
	public void setSubject(String subject)
	{
	    if (!m_subject.equals(subject))
	    {
	        m_subject = subject;
	        m_isDirty = true;
	    }
	}
	
	public String getText()
	{
		return m_text;
	}
	
	public void setText(String text)
	{
	    if (!m_text.equals(text))
	    {
	        m_text = text;
	        m_isDirty = true;
	    }
	}
	
	public Date getDate()
	{
		return m_date;
	}
	
	public void setDate(Date date)
	{
	    if (!m_date.equals(date))
	    {
	    	m_date = date;
	    	m_isDirty = true;
	    }
	}
	
	public boolean isHidden() {
		return m_hidden;
	}
	
	public void setHidden(boolean value)
	{
		m_hidden = value;
		m_isDirty = true;
	}
	
	public void readObject(DataStream file) throws IOException
	{
		m_uniqueId = file.readUTF();
		m_subject = file.readUTF();
		m_text = file.readUTF();
		// The date reads itself from the stream into the existing Date object rather than creating
		// a new one.
		m_date.readObject(file);
		m_hidden = file.readBoolean();
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		// if the entry is a new entry then give it the next
		// unique id for its type first
		if (m_uniqueId.equals("-1"))
		    m_uniqueId = ""+RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_NOTES");
		
		
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_subject);
		file.writeUTF(m_text);
		m_date.writeObject(file);
		file.writeBoolean(m_hidden);
		m_isDirty = false;
	}
	
    public boolean isDirty()
    {
    	return m_isDirty;
    }
    
    public abstract EventEntry cloneEntry();

    protected String m_subject = "";
    protected String m_text  = "";
    protected boolean m_hidden = false;
    protected Date	  m_date   = new Date();
    /**
     * "-1" marks an entry that has never been written.
     */
    protected String   m_uniqueId = "-1";
    protected boolean	 m_isDirty = false;
}
