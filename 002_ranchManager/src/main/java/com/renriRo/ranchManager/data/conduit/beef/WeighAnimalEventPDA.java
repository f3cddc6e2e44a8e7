/*
 * Mirrors a weigh event's weight, cost and cost owner ID for the PDA and serializes them through a
 * Waba DataStream. constructFromEvent copies these values from a WeighAnimalEvent.
 * cloneAnimalEvent duplicates the instance, including the inherited date, description and type.
 * readObjectPDA reads the three weigh fields in the order writeObjectPDA writes them after the
 * event type: weight, cost owner, cost.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;

import waba.io.DataStream;

/**
 * PDA version of the WeighAnimalEvent
 */
public class WeighAnimalEventPDA extends AnimalEventPDA
{
	public String m_animalWeight = "";
	public String m_weighCost = "";
	/**
	 * 0 stands for no cost owner.
	 */
	public long m_costOwner = 0;

	public WeighAnimalEventPDA()
	{
		super();
	}

	public AnimalEventPDA cloneAnimalEvent()
	{
		WeighAnimalEventPDA cloned = new WeighAnimalEventPDA();
		cloned.m_animalWeight = m_animalWeight;
		cloned.m_weighCost = m_weighCost;
		cloned.m_costOwner = m_costOwner;
		// AnimalEventPDA fields
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
		return cloned;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeString(m_eventType);
		ds.writeString(m_animalWeight);
		ds.writeLong(m_costOwner);
		ds.writeString(m_weighCost);
		m_eventDate.writeObjectPDA(ds);
		ds.writeString(m_description);
		return true;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_animalWeight = ds.readString();
		m_costOwner = ds.readLong();
		m_weighCost = ds.readString();
		return true;
	}

	protected AnimalEventPDA constructFromEvent(AnimalEvent event)
	{
		m_animalWeight =  ((WeighAnimalEvent)event).getAnimalWeight();
		m_weighCost = ((WeighAnimalEvent)event).getWeighCost();
		// The cast means only a WeighAnimalEvent may be passed. A null cost owner gives 0, and a
		// non-numeric owner ID throws NumberFormatException.
		m_costOwner = (((WeighAnimalEvent)event).getCostOwner() == null) ? 0 : Long.parseLong(((WeighAnimalEvent)event).getCostOwner().getUniqueId());
		return this;
	}

} // end WeighAnimalEventPDA
