package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;

/**
 * Custom event type for animal events.
 * 
 */
public class CustomAnimalEvent_v1 extends AnimalEvent_v1
{
	/**
	 * Default constructor
	 */
	public CustomAnimalEvent_v1()
	{
		return;
	}
	
	/**
	 *  Constructor to clone an event created in PDA format
	 * @param event The PDA format event
	 */
	public CustomAnimalEvent_v1(final AnimalEventPDA event)
	{
		// The event must be a CustomAnimalEventPDA; any other AnimalEventPDA subtype fails this
		// cast with a ClassCastException.
		final CustomAnimalEventPDA clone = (CustomAnimalEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;
		
		m_cost = clone.m_cost;
		// The PDA owner id is kept as a long here, with no string conversion.
		m_costOwner = clone.m_costOwner;
		// Ids below -1 are temporary PDA-side keys; they are swapped for the stored id through the
		// owner hash, which is keyed by the id's string form, e.g. "-5".
		if (m_costOwner < -1L)
		{
			// Unboxing into the long field means a key missing from the hash raises a
			// NullPointerException here.
			m_costOwner = (Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "");
		}
		m_eventType = clone.m_eventTypeName;
		
		return;
	}
	
	/**
	 * Retrieve the name of the event class
	 * 
	 * @return The name of the event class to instantiate for this object.
	 */
	public String getEventClassName()
	{
		// Names the current CustomAnimalEvent class, so objects created from this name are of the
		// newer class, not this one.
		return "com.renriRo.ranchManager.data.canine.CustomAnimalEvent";
	}

	/**
	 * Retrieve the event type of this object.
	 * 
	 * @return The type of the AnimalEvent object.
	 */
	public String getEventType()
	{
		return m_eventType;
	}
	
	/** 
	 * Read a set of objects from a data stream.
	 * 
	 * @param file The file stream to read from.
	 * @throws java.io.IOException
	 */
	public void readObject(final DataStream file) throws java.io.IOException
	{
		// Field order must match writeObject exactly: base fields, then event type, cost and cost
		// owner.
		super.readObject(file);

		m_eventType = file.readUTF();
		m_cost = file.readUTF();
		// The cost owner is read as a long, where the current class reads a UTF string, so the two
		// stream layouts differ after the cost.
		m_costOwner = file.readLong();

		return;
	}

	/** 
	 * Write a set of objects to a data stream.
	 * 
	 * @param file File stream to write to.
	 * @throws java.io.IOException
	 */
	public void writeObject(final DataStream file) throws java.io.IOException
	{
		super.writeObject(file);

		// Writing order mirrors readObject; changing one without the other misaligns every later
		// field in the stream.
		file.writeUTF(m_eventType);
		file.writeUTF(m_cost);
		file.writeLong(m_costOwner);

		return;
	}
	
	protected String m_eventType = "";
	protected String m_cost = "";
	/**
	 * Held as a long; CustomAnimalEvent.convertFromPrevious turns it into a string.
	 */
	protected long m_costOwner = 0;
}
