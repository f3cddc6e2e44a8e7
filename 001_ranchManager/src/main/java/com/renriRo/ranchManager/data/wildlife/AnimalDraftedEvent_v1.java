package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalDraftedEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.io.IOException;

/**
 * Older stored form that keeps the calf id as a long. Its stream layout is the base fields
 * followed by one long.
 */
public class AnimalDraftedEvent_v1 extends AnimalEvent_v1
{
	public AnimalDraftedEvent_v1()
	{
	}

	/**
	 * Ids below -1 are mapped through m_wildlifeHash using their string form as the key. A missing key
	 * throws NullPointerException on unboxing.
	 */
	public AnimalDraftedEvent_v1(AnimalEventPDA event)
	{
		AnimalDraftedEventPDA pdaVersion = (AnimalDraftedEventPDA)event;
		this.m_eventDate = new Date(pdaVersion.getEventDate());
		this.m_description = pdaVersion.getDescription();

		this.m_isDirty = true;
		// The id is kept as a long here, unlike the string id of AnimalDraftedEvent.
		this.m_calfId = pdaVersion.m_calfId;
		// Ids below -1 are looked up in the conduit's wildlife id map
		if (this.m_calfId < -1L)
		{
			this.m_calfId = ((Long)RMConduitConfiguration.m_wildlifeHash.get(this.m_calfId + "")).longValue();
		}
	}
	
    public String getEventClassName()
	{
		// Names AnimalDraftedEvent, the class that converts this form through convertFromPrevious.
		return "com.renriRo.ranchManager.data.wildlife.AnimalDraftedEvent";
	}
	
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_DRAFTED");
	}

	/**
	 * Returns the date set when the event was recorded.
	 */
	public Date getEventDate()
	{
		// Unlike AnimalDraftedEvent, the date never follows the calf's birth date.
		return (m_eventDate);
	}
	
    /**
     * Must mirror writeObject: the base fields first, then the calf id as a long.
     */
    public void readObject(DataStream file) throws IOException
    {
    	super.readObject(file);
		
   		m_calfId = file.readLong();
    }
    
    public void writeObject(DataStream file) throws IOException
    {
    	super.writeObject(file);
    	
    	// Written as a long, which AnimalDraftedEvent.convertFromPrevious turns into a string id.
    	file.writeLong(m_calfId);
    }

	/**
	 * -1 means no calf is linked.
	 */
	protected long m_calfId = -1L;

}
