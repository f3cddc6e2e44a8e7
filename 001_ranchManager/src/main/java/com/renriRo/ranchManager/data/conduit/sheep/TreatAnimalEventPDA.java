/*
 * Converts a treatment event into a flat record for a handheld data stream and back, and copies
 * such records. constructFromEvent takes the treatment fields from a desktop TreatAnimalEvent.
 * writeObjectPDA frames those fields with the event type before them and the date and description
 * after them, and readObjectPDA reads only the middle part.
 */
package com.renriRo.ranchManager.data.conduit.sheep;

import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.TreatAnimalEvent;

import waba.io.DataStream;

public class TreatAnimalEventPDA extends AnimalEventPDA
{
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#cloneAnimalEvent()
	 */
	public AnimalEventPDA cloneAnimalEvent()
	{
		// The date goes through cloneDate. The other fields are plain assignments of strings and a
		// long.
		TreatAnimalEventPDA newEvent = new TreatAnimalEventPDA();
		
		newEvent.m_treatFor = m_treatFor;
		newEvent.m_treatWith = m_treatWith;
		newEvent.m_treatmentCost = m_treatmentCost;
		newEvent.m_costOwner = m_costOwner;
		newEvent.m_eventDate = m_eventDate.cloneDate();
		newEvent.m_description = m_description;
		newEvent.m_eventType = m_eventType;
		
		return newEvent;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#writeObjectPDA(waba.io.DataStream)
	 */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		// The order on the stream is type, treatWith, treatFor, owner, cost, date, description.
		// treatWith comes before treatFor, unlike the field declarations, and readObjectPDA
		// depends on this order.
		dataStream.writeString(m_eventType);
		dataStream.writeString(m_treatWith);
		dataStream.writeString(m_treatFor);
		dataStream.writeLong(m_costOwner);
		dataStream.writeString(m_treatmentCost);
		m_eventDate.writeObjectPDA(dataStream);
		dataStream.writeString(m_description);
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA#readObjectPDA(waba.io.DataStream)
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		// Mirrors writeObjectPDA without the leading type and the trailing date and description.
		// Both treat fields are strings, so reordering them would swap the values silently.
		m_treatWith = dataStream.readString();
		m_treatFor = dataStream.readString();
		m_costOwner = dataStream.readLong();
		m_treatmentCost = dataStream.readString();
		
		return true;
	}
	
	/**
	 * 
	 * @param initEvent The Event to construct from
	 */
	protected AnimalEventPDA constructFromEvent(AnimalEvent initEvent) 
	{
		// Throws ClassCastException unless initEvent is a TreatAnimalEvent.
		m_treatFor = ((TreatAnimalEvent)initEvent).getTreatFor();
		m_treatWith = ((TreatAnimalEvent)initEvent).getTreatWith();
		m_treatmentCost = ((TreatAnimalEvent)initEvent).getTreatmentCost();
		// A null owner becomes 0. A non-numeric owner id makes parseLong throw.
		m_costOwner = ((TreatAnimalEvent)initEvent).getCostOwner() == null ? 0 : Long.parseLong(((TreatAnimalEvent)initEvent).getCostOwner().getUniqueId());
		
		return this;
	}
	
	public String m_treatFor = "";
	public String m_treatWith = "";
	public String m_treatmentCost = "";
	/**
	 * 0 means no cost owner.
	 */
	public long   m_costOwner = 0;
}
