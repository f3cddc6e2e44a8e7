package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.canine.UIConstants;

/**
 * Builds the event from a PDA record and reads and writes it from a stream. getEventClassName
 * names EmbryoTransplantEvent, not this class.
 */
public class EmbryoTransplantEvent_v1 extends AnimalEvent_v1
{
	/**
	 * Default constructor
	 */
	public EmbryoTransplantEvent_v1()
	{
		return;
	}
	
	/**
	 * Constructor to copy information from
	 * an event in PDA format
	 * @param event Event from the PDA that we should
	 * clone.
	 */
	public EmbryoTransplantEvent_v1(final AnimalEventPDA event)
	{
		// Only an EmbryoTransplantEventPDA is accepted; other subtypes fail this cast.
		final EmbryoTransplantEventPDA clone = (EmbryoTransplantEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		// A copy taken from the PDA counts as unsaved, so it is written on the next save.
		m_isDirty = true;
		
		m_costOwner = clone.m_costOwner;
		// Ids below -1 are temporary PDA-side keys, swapped for the stored ids through the hashes
		// by their string form.
		if (m_costOwner < -1L)
		{
			// A missing key unboxes null and throws a NullPointerException.
			m_costOwner = (Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "");
		}
		
		m_damId = clone.m_damId; 
		if (m_damId < -1L)
		{
			// Dam and sire use the same temporary-id rule as the cost owner, but are looked up in
			// the canine hash. -1 is not below -1, so "no dam" or "no sire" is kept as it is.
			m_damId = (Long) RMConduitConfiguration.m_canineHash.get(m_damId + "");
		}
		
		m_sireId = clone.m_sireId;
		if (m_sireId < -1L)
		{
			m_sireId = (Long) RMConduitConfiguration.m_canineHash.get(m_sireId + "");
		}
		
		// The cost is a plain string and needs no id translation.
		m_transplantCost = clone.m_transplantCost;
		
		return;
	}

	/**
	 * Retrieve the name of the event class
	 * 
	 * @return The name of the event class to instantiate for this object.
	 */
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent";
	}
	
	/**
	 * Retrieve the event type of this object.
	 * 
	 * @return The type of the AnimalEvent object.
	 */
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_EMBRYO_TRANSPLANT");
	}
	
	/** 
	 * Read an object from a data stream.
	 * 
	 * @param file The file to use for reading data.
	 * @throws java.io.IOException
	 */
	public void readObject(final DataStream file) throws java.io.IOException
	{
		super.readObject(file);

		// Ids are read as longs in the order dam, sire, cost, owner; this layout must stay paired
		// with writeObject so that older streams can still be read.
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_transplantCost = file.readUTF();
		m_costOwner = file.readLong();

		return;
	}
	
	/**
	 * Write an object to a descriptor
	 * 
	 * @param file
	 * @throws java.io.IOException
	 */
	public void writeObject(final DataStream file) throws java.io.IOException
	{
		super.writeObject(file);

		// Written in the same order readObject reads: dam long, sire long, cost as UTF, owner
		// long. Changing the order or a type breaks existing streams.
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_transplantCost);
		file.writeLong(m_costOwner);

		return;
	}

	/**
	 * -1 means no sire or dam. The cost owner defaults to 0.
	 */
	protected long m_sireId = -1;
	protected long m_damId = -1;
	protected long m_costOwner = 0;
	protected String m_transplantCost = "";
}
