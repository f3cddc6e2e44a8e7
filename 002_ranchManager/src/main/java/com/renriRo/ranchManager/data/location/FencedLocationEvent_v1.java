/*
 * Keeps the same event fields as FencedLocationEvent, but the unique id and cost owner are longs,
 * and each instance draws its unique id from RanchManagerDataModel.getNextUniqueId() when
 * constructed. The binary layout is a long id, the date, description and cost as UTF strings, a
 * long cost owner and an int allocation. FencedLocationEvent.convertFromPrevious reads these
 * fields to build the string-id form. Setters mark the event dirty, and both stream methods clear
 * the flag.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;

import java.io.IOException;
import java.io.Serializable;

public abstract class FencedLocationEvent_v1 implements Serializable, RandomIOCapable
{
	public abstract String getEventType();
	public abstract String getEventClassName();
	public abstract String getEditorClassName();
	public abstract void decrementReferencedEntities();
	public abstract void incrementReferencedEntities();
	public abstract String createSearchString();
	public abstract FencedLocationEvent_v1 cloneFencedLocationEvent();
	
	protected void copyData(FencedLocationEvent_v1 event)
	{
		// The unique id is not copied, so the target keeps the id it drew at construction.
		event.m_eventDate = m_eventDate.cloneDate();
		event.m_description = m_description;
		event.m_cost = m_cost;
		event.m_costAllocation = m_costAllocation;
		event.m_costOwner = m_costOwner;
		event.m_isDirty = m_isDirty;
	}
	public long getUniqueId()
	{
		return m_uniqueId;
	}
	public void setEventDate(Date value)
	{
		m_isDirty = true;
		m_eventDate = value;
	}
	public Date getEventDate()
	{
		return m_eventDate;
	}
	public void setDescription(String value)
	{
		m_isDirty = true;
		m_description = value;
	}
	public String getDescription()
	{
		return m_description;
	}
	public String getCost()
	{
		return m_cost;
	}
	public void setCost(String value)
	{
		m_isDirty = true;
		m_cost = value;
	}
	public long getCostOwnerId()
	{
		return m_costOwner;
	}
	public void setCostOwner(long ownerId)
	{
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	public int getCostAllocation()
	{
		return m_costAllocation;
	}
	public void setCostAllocation(int value)
	{
		m_costAllocation = value;
		m_isDirty = true;
	}
	public final String toString()
	{
		return getEventDate() + "\0" + getEventType();
	}
	public void readObject(DataStream file) throws IOException
	{
		// A freshly constructed instance has already taken an id from the counter; the value read
		// here replaces it.
		m_uniqueId = file.readLong();
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		m_description = file.readUTF();
		m_cost = file.readUTF();
		m_costOwner = file.readLong();
		m_costAllocation = file.readInt();
		m_isDirty = false;		
	}
	public void writeObject(DataStream file) throws IOException
	{
		file.writeLong(m_uniqueId);
		m_eventDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeUTF(m_cost);
		file.writeLong(m_costOwner);
		file.writeInt(m_costAllocation);
		m_isDirty = false;
	}
	public boolean isDirty()
	{
		return m_isDirty;
	}
	protected Date m_eventDate = new Date();
	protected String m_description = "";
	protected String m_cost = "";
	protected long m_costOwner = 0;
	protected int m_costAllocation = 1;
	protected boolean m_isDirty = false;
	/**
	 * Evaluated once per instance, including instances that readObject is about to fill.
	 */
	protected long m_uniqueId = RanchManagerDataModel.getNextUniqueId();
}
