/*
 * Holds the older layout of a dated text entry, which has a subject, text, date and hidden flag
 * but no unique id. readObject and writeObject handle these fields in the same order and clear the
 * dirty flag. Every setter marks the entry dirty, even when the value is unchanged. Subclasses
 * supply cloneEntry.
 */
package com.renriRo.ranchManager.data.model;

import java.io.IOException;

// Previous version of the event entry, used when
// loading data saved by earlier versions
public abstract class EventEntry_v1 implements RandomIOCapable
{	
	public String getSubject()
	{
		return m_subject;
	}
	
	public void setSubject(String subject)
	{
		m_subject = subject;
		m_isDirty = true;
	}
	
	public String getText()
	{
		return m_text;
	}
	
	public void setText(String text)
	{
		m_text = text;
		m_isDirty = true;
	}
	
	public Date getDate()
	{
		return m_date;
	}
	
	public void setDate(Date date)
	{
		m_date = date;
		m_isDirty = true;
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
		// The stream starts directly with the subject because this layout has no unique id field.
		m_subject = file.readUTF();
		m_text = file.readUTF();
		m_date.readObject(file);
		m_hidden = file.readBoolean();
		m_isDirty = false;
	}
	
	public void writeObject(DataStream file) throws IOException
	{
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
    
    public abstract EventEntry_v1 cloneEntry();

    protected String m_subject = "";
    protected String m_text  = "";
    protected boolean m_hidden = false;
    protected Date	  m_date   = new Date();
    protected boolean	 m_isDirty = false;
}
