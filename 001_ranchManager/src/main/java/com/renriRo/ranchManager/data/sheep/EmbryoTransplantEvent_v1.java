package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

/**
 * This class defines the previous version of the embryo transplant event for a sheep animal.
 * Each instance of this class is associated with the particular sheep animal that was the
 * recipient of the transplant.
 *
 */
public class EmbryoTransplantEvent_v1 extends AnimalEvent_v1
{
	/**
	 * Fields keep their defaults until readObject fills them: no sire or dam (-1), cost owner 0
	 * and an empty cost.
	 */
	public EmbryoTransplantEvent_v1()
	{
		super();
	}
	
	/**
	 * This mirrors the current constructor but keeps ids as longs, mapping handheld ids below -1
	 * through the conduit hashes.
	 */
	public EmbryoTransplantEvent_v1(AnimalEventPDA ppEvent)
	{
		// The cast throws ClassCastException if the handheld event is not an embryo transplant
		// event.
		EmbryoTransplantEventPDA  pEvent = (EmbryoTransplantEventPDA)ppEvent;
		m_eventDate = new Date(pEvent.getEventDate());
		m_description = pEvent.getDescription();
		// The event starts dirty because its fields come from the handheld rather than from the
		// file.
		m_isDirty  = true;
				
		m_costOwner = pEvent.m_costOwner;
		// An unmapped temporary id makes the lookup return null, and the cast and unboxing then
		// throw.
		if (m_costOwner < -1)
		{
			m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();
		}
		
		// Sire and dam ids below -1 map through the sheep hash, not the owner hash. The value -1
		// itself means none and is kept as it is.
		m_damId = pEvent.m_damId;
		if (m_damId < -1)
		{
			m_damId = ((Long)RMConduitConfiguration.m_sheepHash.get(m_damId + "")).longValue();
		}
		
		m_sireId = pEvent.m_sireId;
		if (m_sireId < -1)
		{
			m_sireId = ((Long)RMConduitConfiguration.m_sheepHash.get(m_sireId + "")).longValue();
		}
		
		// The cost is a String and is copied as is, without parsing.
		m_transplantCost = pEvent.m_transplantCost;
	}
	
	/**
	 * This method returns the name of this event class that can be used to instantiate a
	 * new instance of this class.
	 * 
	 * @return java.lang.String the name of this class.
	 */
	public String getEventClassName()
	{
		// This returns the name of the current class, so anything created from this name is the
		// new version, which is then filled in by convertFromPrevious.
		return "com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent";
	}
	
	/**
	 * This method returns the type of this event that can be displayed to the end user in readable
	 * form. This localizable string is used in the list of event types in the add event dialog and
	 * is displayed to the end user in the event table.
	 * 
	 * @return java.lang.String the event type displayable string.
	 */
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_EMBRYO_TRANSPLANT");
	}
	
	/**
	 * This method reads this object from the specified input stream.
	 *  
	 * @param	file	the input stream from which to read the data.
	 * @exception	IOException	if there is a problem reading the data.
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		// This is the old binary layout: the ids are longs, in the order dam, sire, cost, owner.
		// The order must match writeObject.
		m_damId =  file.readLong();
		m_sireId =  file.readLong();
		m_transplantCost =  file.readUTF();
		m_costOwner =  file.readLong();
	}
	
	/**
	 * This method writes this object to the file.
	 *  
	 * @param	file	the file to write to.
	 * @exception	IOException	if there is a problem writing the file.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_transplantCost);
		file.writeLong(m_costOwner);
	}
	
	protected long m_sireId = -1;
	protected long m_damId = -1;
	/**
	 * In the old layout, 0 is the default cost owner and -1 means no sire or dam.
	 */
	protected long m_costOwner = 0;
	protected String m_transplantCost = ""; 
}
