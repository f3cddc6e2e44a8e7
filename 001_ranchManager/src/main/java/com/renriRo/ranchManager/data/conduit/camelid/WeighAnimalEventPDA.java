/*
 * Carries a weighing record between the model and the PDA stream. constructFromEvent copies the
 * weight, cost and the cost owner's numeric id from a WeighAnimalEvent. writeObjectPDA writes
 * type, weight, cost owner, cost, date and description, and readObjectPDA reads back the weight,
 * cost owner and cost.
 */
package com.renriRo.ranchManager.data.conduit.camelid;

import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;

import waba.io.DataStream;

public class WeighAnimalEventPDA extends AnimalEventPDA 
{
	/**
	 * this only exists for cloning. This should only be called from the clone method of the derived class
	 */
	public AnimalEventPDA cloneAnimalEvent()
	{
		// Copies all fields into a new event; the date goes through cloneDate instead of being
		// shared.
		WeighAnimalEventPDA newEvent = new WeighAnimalEventPDA();
		
		newEvent.m_animalWeight = m_animalWeight;
		newEvent.m_weighCost = m_weighCost;
		newEvent.m_costOwner = m_costOwner;
		newEvent.m_eventDate = m_eventDate.cloneDate();
		newEvent.m_description = m_description;
		newEvent.m_eventType = m_eventType;
		
		return newEvent;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA#writeObjectPDA(waba.io.DataStream)
	 */
	public boolean writeObjectPDA(DataStream dataStream)
	{
		dataStream.writeString(m_eventType);
		dataStream.writeString(m_animalWeight);
		dataStream.writeLong(m_costOwner);
		dataStream.writeString(m_weighCost);
		m_eventDate.writeObjectPDA(dataStream);
		dataStream.writeString(m_description);
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.data.conduit.camelid.AnimalEventPDA#readObjectPDA(waba.io.DataStream)
	 */
	public boolean readObjectPDA(DataStream dataStream)
	{
		// The order must match writeObjectPDA after its type string: weight, then the cost owner
		// long, then cost.
		m_animalWeight = dataStream.readString();
		m_costOwner = dataStream.readLong();
		m_weighCost = dataStream.readString();
		
		return true;
	}

	/**
	 * 
	 * @param initEvent The Event to construct from
	 */
	protected AnimalEventPDA constructFromEvent(AnimalEvent initEvent) 
	{
		m_animalWeight = ((WeighAnimalEvent)initEvent).getAnimalWeight();
		m_weighCost = ((WeighAnimalEvent)initEvent).getWeighCost();
		// A null cost owner becomes 0; otherwise the id must parse as a long, or Long.parseLong
		// throws.
		m_costOwner = ((WeighAnimalEvent)initEvent).getCostOwner() == null ? 0 : Long.parseLong(((WeighAnimalEvent)initEvent).getCostOwner().getUniqueId());
		
		return this;
	}
	
	public String m_animalWeight = "";
	public String m_weighCost = "";
	public long m_costOwner = 0;
}
