/*
 * Abstract base for animal events in the older record layout, holding the event date, a
 * description and a dirty flag. Subclasses supply the type label and class name and extend the
 * stream methods by calling these first. Reading and writing both clear the dirty flag.
 */
package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public abstract class AnimalEvent_v1 implements Serializable, RandomIOCapable
{
	//////////////////////////////////////////////////////////
	// abstract methods
	//////////////////////////////////////////////////////////
	abstract public String getEventType ();
	abstract public String getEventClassName ();
	
	
	/////////////////////////////////////////////////////////////////////////
	// getEventDate
	/////////////////////////////////////////////////////////////////////////
	public Date getEventDate ()
	{
		return m_eventDate;
	}

	/////////////////////////////////////////////////////////////////////////
	// getDescription
	/////////////////////////////////////////////////////////////////////////
	public String getDescription ()
	{
		return m_description;
	}

	/////////////////////////////////////////////////////////////////////////
	// toString
	/////////////////////////////////////////////////////////////////////////
	public final String toString ()
	{
		// This method is final, so the date and type joined by a null character is the fixed text
		// for every subclass. It goes through the getters, so a subclass's getEventDate override
		// shows up here.
		return getEventDate()+"\0"+getEventType();
	}

	/////////////////////////////////////////////////////////////////////////
	// readObject
	/////////////////////////////////////////////////////////////////////////
	public void readObject(DataStream stream) throws IOException
	{
		// A fresh Date is read into, so any Date object this field held before is left unchanged.
		m_eventDate = new Date ();
		m_eventDate.readObject (stream);
		m_description = stream.readUTF ();
		m_isDirty = false;
	}

	/////////////////////////////////////////////////////////////////////////
	// writeObject
	/////////////////////////////////////////////////////////////////////////
	public void writeObject(DataStream stream) throws IOException
	{
		// The date is written before the description, the same order readObject reads them.
		m_eventDate.writeObject (stream);
		stream.writeUTF (m_description);
		m_isDirty = false;
	}

	// Data Members
	protected Date	m_eventDate		=	new Date();
	protected String	m_description = "";
	/**
	 * Set by PDA-based construction and cleared by either stream method.
	 */
	protected boolean	m_isDirty				=	false;	


}
