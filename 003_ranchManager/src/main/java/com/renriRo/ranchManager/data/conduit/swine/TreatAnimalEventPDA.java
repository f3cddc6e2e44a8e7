/*
 * Holds a swine treatment event: what the animal was treated for, what it was treated with, the
 * cost, and a numeric cost-owner id. constructFromEvent copies these from a TreatAnimalEvent.
 * writeObjectPDA writes the event type, these fields, the date and the description. readObjectPDA
 * reads back only the treatment fields, in the order they follow the event type.
 */
package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.swine.AnimalEvent;
import com.renriRo.ranchManager.data.swine.TreatAnimalEvent;

import waba.io.DataStream;

public class TreatAnimalEventPDA extends AnimalEventPDA
{
 
	public AnimalEventPDA cloneAnimalEvent()
	{
		// The date is passed through cloneDate() so the copy does not reuse the original's date
		// reference.
		TreatAnimalEventPDA	cloneObj = new TreatAnimalEventPDA();
		
		cloneObj.m_treatFor = this.m_treatFor;
		cloneObj.m_treatWith = this.m_treatWith;
		cloneObj.m_treatmentCost = this.m_treatmentCost;
		cloneObj.m_costOwner = this.m_costOwner;
		cloneObj.m_eventDate = m_eventDate.cloneDate();
		cloneObj.m_description = this.m_description;
		cloneObj.m_eventType = this.m_eventType;
		
		return cloneObj;
	}
	
	
	/**
	 * m_treatWith is written before m_treatFor, the reverse of declaration order. readObjectPDA
	 * depends on this order.
	 */
	public boolean writeObjectPDA(DataStream file)
	{
		file.writeString(m_eventType);
		file.writeString(m_treatWith);
		file.writeString(m_treatFor);
		file.writeLong(m_costOwner);
		file.writeString(m_treatmentCost);
		m_eventDate.writeObjectPDA(file);
		file.writeString(m_description);
		
		return true;
	}
	
	
	/**
	 * Reads with, for, owner and cost, mirroring the write. The event type, date and description
	 * stay as they are.
	 */
	public boolean readObjectPDA(DataStream file)
	{
		m_treatWith = file.readString();
		m_treatFor = file.readString();
		m_costOwner = file.readLong();
		m_treatmentCost = file.readString();
		return true;
	}

	protected AnimalEventPDA constructFromEvent(AnimalEvent eventObj)
    {
		m_treatFor = ((TreatAnimalEvent) eventObj).getTreatFor();
		m_treatWith = ((TreatAnimalEvent) eventObj).getTreatWith();
		m_treatmentCost = ((TreatAnimalEvent) eventObj).getTreatmentCost();
		// 0 stands for no cost owner. Otherwise the owner's unique id is parsed as a long and
		// throws NumberFormatException if it is not numeric.
		m_costOwner = ((TreatAnimalEvent) eventObj).getCostOwner() == null ? 0 :
						   Long.parseLong(((TreatAnimalEvent) eventObj).getCostOwner().getUniqueId());
		
    	return this;
    }
	
    
    public String m_treatFor = "";
	public String m_treatWith = "";
	public String m_treatmentCost = "";
	public long m_costOwner = 0;
 
	
	
}  // End class TreatAnimalEventPDA
