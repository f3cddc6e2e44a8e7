package com.renriRo.ranchManager.data.conduit.model;

import waba.io.DataStream;

/**
 * Shared base for dated PDA entries: subject, text, date and hidden flag, with dirty tracking.
 */
public abstract class EventEntryPDA implements PDAIOCapable
{	
	public String getSubject() { return m_subject; }
	public void setSubject(final String subject)
	{
		m_subject = subject;
		m_isDirty = true;
	}

	public String getText() { return m_text; }
	public void setText(final String text)
	{
		m_text = text;
		m_isDirty = true;
	}

	public DatePDA getDate()
	{
		return m_date;
	}
	/**
	* This method sets the date for the entry
	* @param date the entry's date.
	*/
	public void setDate(final DatePDA date)
	{
		m_date = date;
		m_isDirty = true;
	}

	public boolean isHidden()
	{
		return m_hidden;
	}

	public void setHidden(final boolean value)
	{
		m_hidden = value;
		m_isDirty = true;
	}

	/**
	 * Read order must match writeObjectPDA: subject, text, the 6-byte date, then the hidden flag.
	 */
	public boolean readObjectPDA(final DataStream dataStream)
	{
		m_subject = dataStream.readString();
		m_text = dataStream.readString();
		// A fresh date is created so that reading never changes a DatePDA the caller obtained
		// earlier through getDate.
		m_date = new DatePDA();
		m_date.readObjectPDA(dataStream);
		m_hidden = dataStream.readBoolean();
		
		m_isDirty = false;
		return true;
	}

	public boolean writeObjectPDA(final DataStream dataStream)
	{
		dataStream.writeString(m_subject);
		dataStream.writeString(m_text);
		m_date.writeObjectPDA(dataStream);
		
		dataStream.writeBoolean(m_hidden);

		m_isDirty = false;
		return true;
	}

	public boolean isDirty()
	{
		return m_isDirty;
	}

	public abstract EventEntryPDA cloneEntry();

	protected String m_subject = "";
	protected String m_text = "";		/* actual note text		*/
	protected boolean m_hidden = false;
	protected DatePDA m_date = new DatePDA();
	protected boolean m_isDirty = false;
}
