package com.renriRo.ranchManager.data.sheep;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.sheep.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.sheep.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.sheep.UIConstants;

import java.io.IOException;

/**
 * Earlier form of the <code>InitialEvent</code> on an animal, storing the owner id as a number.
 */
public class InitialAnimalEvent_v1 extends AnimalEvent_v1
{
	/**
	 * Fields keep their defaults until readObject fills them, so the owner is -1.
	 */
	public InitialAnimalEvent_v1()
	{
	}

	public InitialAnimalEvent_v1(AnimalEventPDA pdaEvent)
	{
		// The cast throws ClassCastException if the handheld event is not an initial event.
		InitialAnimalEventPDA clone = (InitialAnimalEventPDA)pdaEvent;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		// The event starts dirty because its fields come from the handheld rather than from the
		// file.
		m_isDirty = true;

		// In this older format the owner id stays a long, so the handheld id needs no parsing.
		m_ownerId = clone.m_ownerId;
		// ids below -1 are temporary handheld ids, mapped to the real owner id
		if(m_ownerId < -1)
		{
			// An id below -1 with no entry in the owner hash gives null, and unboxing it throws
			// NullPointerException.
			Long userIndex = (Long)RMConduitConfiguration.m_ownerHash.get("" + m_ownerId);
			m_ownerId = userIndex.longValue();
		}
	}

	/**
	 * Return the name of this event class.
	 */
	public String getEventClassName()
	{
		// This returns the current class name, not the _v1 name.
		return "com.renriRo.ranchManager.data.sheep.InitialAnimalEvent";
	}

	/**
	 * Return the Unicode label for the event type.
	 */
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
	}

	/**
	 * Read the animal data from the input file
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		// The owner id is read as a long after the base fields; the order must match writeObject.
		m_ownerId = file.readLong();
	}

	/**
	 * Write the animal data to the output file.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeLong(m_ownerId);
	}

	/**
	 * Only the owner id, event date and description are compared. Because instanceof also accepts
	 * subclasses, the runtime type is not checked.
	 */
	public boolean equals(Object obj)
	{
		if(obj instanceof InitialAnimalEvent_v1)
		{
			InitialAnimalEvent_v1 doppleganger = (InitialAnimalEvent_v1)obj;
			if((m_ownerId == doppleganger.m_ownerId) && m_eventDate.equals(doppleganger.m_eventDate)
			   && m_description.equals(doppleganger.m_description))
			   return true;
			else
			   return false;
		}
		else
			return false;
	}

	/**
	 * -1 marks an event with no owner.
	 */
	protected long m_ownerId = -1;
}
