/*
 * Carries a treatment event between TreatAnimalEvent and a Waba DataStream for the PDA: what was
 * treated, what it was treated with, the cost, the cost owner ID and the withdrawal period.
 * writeObjectPDA writes, in order, the event type, treat-with, treat-for, cost owner, cost,
 * withdrawal period, date and description. readObjectPDA reads the five treatment fields in that
 * same relative order. cloneAnimalEvent builds a separate instance with the same values.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;

import waba.io.DataStream;

/**
 * PDA version of the TreatAnimalEvent
 */
public class TreatAnimalEventPDA extends AnimalEventPDA
{
	public String m_treatFor = "";
	public String m_treatWith = "";
	public String m_treatmentCost = "";
	public long m_costOwner = 0;
	/**
	 * The default of 60 holds until constructFromEvent or readObjectPDA replaces it.
	 */
	public int m_withdrawalPeriod = 60;

	public TreatAnimalEventPDA()
	{
		super();
	}

	public AnimalEventPDA cloneAnimalEvent()
	{
		TreatAnimalEventPDA cloned = new TreatAnimalEventPDA();
		cloned.m_treatFor = m_treatFor;
		cloned.m_treatWith = m_treatWith;
		cloned.m_treatmentCost = m_treatmentCost;
		cloned.m_costOwner = m_costOwner;
		// AnimalEventPDA fields
		cloned.m_eventDate = m_eventDate.cloneDate();
		cloned.m_description = m_description;
		cloned.m_eventType = m_eventType;
		cloned.m_withdrawalPeriod = m_withdrawalPeriod;
		return cloned;
	}

	public boolean writeObjectPDA(DataStream ds)
	{
		ds.writeString(m_eventType);
		// Treat-with comes before treat-for on the stream, the reverse of the field declarations;
		// readObjectPDA relies on this order.
		ds.writeString(m_treatWith);
		ds.writeString(m_treatFor);
		ds.writeLong(m_costOwner);
		ds.writeString(m_treatmentCost);
		ds.writeInt(m_withdrawalPeriod);
		m_eventDate.writeObjectPDA(ds);
		ds.writeString(m_description);
		return true;
	}

	public boolean readObjectPDA(DataStream ds)
	{
		m_treatWith = ds.readString();
		m_treatFor = ds.readString();
		m_costOwner = ds.readLong();
		m_treatmentCost = ds.readString();
		m_withdrawalPeriod = ds.readInt();
		return true;
	}

	protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
	{
		m_treatFor = ((TreatAnimalEvent)animalEvent).getTreatFor();
		m_treatWith = ((TreatAnimalEvent)animalEvent).getTreatWith();
		m_treatmentCost = ((TreatAnimalEvent)animalEvent).getTreatmentCost();
		m_withdrawalPeriod = ((TreatAnimalEvent)animalEvent).getWithdrawalPeriod();
		// A missing cost owner is stored as 0; otherwise the owner's unique ID is parsed as a
		// long, which throws NumberFormatException for a non-numeric ID.
		m_costOwner = (((TreatAnimalEvent)animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((TreatAnimalEvent)animalEvent).getCostOwner().getUniqueId());
		return this;
	}
} // end TreatAnimalEventPDA;
