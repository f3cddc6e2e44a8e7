/*
 * Holds the date, description, cost, cost owner, cost allocation and unique id shared by
 * fenced-location events, and leaves type name, editor class, search text, reference counting and
 * cloning to subclasses. Ids are strings, with "-1" meaning unassigned. The first time an
 * unassigned event is written, writeObject takes a new id from the SCAT_FENCED_LOCATION_EVENTS
 * counter. Every setter except setUniqueId marks the event dirty, and reading or writing clears
 * the flag. convertFromPrevious turns a FencedLocationEvent_v1 with long ids into this string
 * form.
 */
package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;

import java.io.IOException;
import java.io.Serializable;

public abstract class FencedLocationEvent implements Serializable, RandomIOCapable, XMLSerializable
{
	public abstract String getEventType();
	public abstract String getEventClassName();
	public abstract String getEditorClassName();
	public abstract void decrementReferencedEntities();
	public abstract void incrementReferencedEntities();
	public abstract String createSearchString();
	public abstract FencedLocationEvent cloneFencedLocationEvent();
	
	protected void copyData(FencedLocationEvent event)
	{
		// The clone receives cloneDate() rather than the same Date reference, while the immutable
		// strings are shared directly.
		event.m_eventDate = m_eventDate.cloneDate();
		event.m_description = m_description;
		event.m_cost = m_cost;
		event.m_costAllocation = m_costAllocation;
		event.m_costOwner = m_costOwner;
		event.m_uniqueId = m_uniqueId;
		event.m_isDirty = m_isDirty;
	}
	protected void convertFromPrevious(FencedLocationEvent_v1 v1)
	{
		// The long id is looked up in the data model's map for this sub-category, so a converted
		// event takes the string id recorded there.
		m_uniqueId = RanchManagerDataModel.getInstance().getMappedSubCategoryId("SCAT_FENCED_LOCATION_EVENTS", v1.m_uniqueId);
		m_eventDate = v1.m_eventDate.cloneDate();
		m_description = v1.m_description;
		m_cost = v1.m_cost;
		m_costAllocation = v1.m_costAllocation;
		// The long owner id becomes its decimal string, for example 7 becomes "7".
		m_costOwner = "" + v1.m_costOwner;
	}
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	public void setUniqueId(String value)
	{
		m_uniqueId = value;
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
	public Owner getCostOwner()
	{
		// "-1" means no cost owner; any other id is loaded from the owner category.
		if(m_costOwner.equals("-1"))
			return null;
		return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").
															loadEntity(m_costOwner);
	}
	public String getCostOwnerId()
	{
		return m_costOwner;
	}
	public void setCostOwner(String ownerId)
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
		// Date and event type are joined by a NUL character.
		return getEventDate() + "\0" + getEventType();
	}
	/**
	 * Fields are read in the order writeObject writes them: id, date, description, cost, cost
	 * owner, allocation.
	 */
	public void readObject(DataStream file) throws IOException
	{
		m_uniqueId = file.readUTF();
		m_eventDate = new Date();
		m_eventDate.readObject(file);
		m_description = file.readUTF();
		m_cost = file.readUTF();
		m_costOwner = file.readUTF();
		m_costAllocation = file.readInt();
		m_isDirty = false;		
	}
	public void writeObject(DataStream file) throws IOException
	{
		// An unassigned id is replaced here, so after the write getUniqueId returns the newly
		// drawn id.
		if(m_uniqueId.equals("-1"))
			m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_FENCED_LOCATION_EVENTS");
		file.writeUTF(m_uniqueId);
		m_eventDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeUTF(m_cost);
		file.writeUTF(m_costOwner);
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
	protected String m_costOwner = "0";
	protected int m_costAllocation = 1;
	protected boolean m_isDirty = false;
	protected String m_uniqueId = "-1";
}
