/*
 * Abstract base for animal events that hold a date and a description. readObject and writeObject
 * stream these in one fixed order, date then UTF description, and both clear the dirty flag.
 * Subclasses call them first, then read or write their own fields after.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public abstract class AnimalEvent_v1 implements Serializable, RandomIOCapable
{
	public abstract String getEventType();
	public abstract String getEventClassName();
	
	public Date getEventDate()
	{
		return (m_eventDate);
	}

	public String getDescription()
	{
		return (m_description);
	}

	public final String toString()
	{
		return (getEventDate() + "\0" + getEventType());
	}

	public void readObject(DataStream file) throws IOException
	{
		// Reads into a new Date, so a Date earlier returned by getEventDate is left unchanged.
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		m_description = file.readUTF();

		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		m_eventDate.writeObject(file);
		file.writeUTF(m_description);
		
		m_isDirty = false;
	}
	
	protected Date m_eventDate = new Date();
	protected String m_description = "";

	protected boolean m_isDirty = false;
}
