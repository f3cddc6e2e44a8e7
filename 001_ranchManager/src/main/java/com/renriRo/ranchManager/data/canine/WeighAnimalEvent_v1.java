package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import java.io.IOException;

/**
 * The WeighAnimalEvent_v1 class represents the previous version of a weigh
 * animal event.
 */
public class WeighAnimalEvent_v1 extends AnimalEvent_v1
{
	/**
	 * Empty constructor used when reading version 1 events from a stream before converting them.
	 */
	public WeighAnimalEvent_v1()
	{
	}
	
	/**
	 * Reads an event from the handheld into the version 1 layout; the argument must be a
	 * WeighAnimalEventPDA.
	 */
	public WeighAnimalEvent_v1(AnimalEventPDA event)
	{
		// The cast throws ClassCastException if the event is any other AnimalEventPDA subtype.
		WeighAnimalEventPDA clone = (WeighAnimalEventPDA)event;
		
		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		// Marks the event as changed, unlike the empty constructor, which is used for stream
		// reads.
		m_isDirty = true;
		
		m_animalWeight = clone.m_animalWeight;
		m_costOwner = clone.m_costOwner;
		// IDs below -1 are looked up in the conduit owner hash; an ID that is missing throws
		// NullPointerException when the null Long is unboxed.
		if (m_costOwner < -1L)
		{
			// The hash is keyed by the ID's decimal text, so an owner of -7 is looked up under
			// "-7".
			m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + 
									"")).longValue();
		}
		// Checks a second time, so a value that the first lookup maps to another ID below -1 is
		// looked up again; a value that is still below -1 after that is kept.
		if (m_costOwner < -1L)
		{
			m_costOwner = ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + 
									"")).longValue();
		}
		m_weighCost = clone.m_weighCost;
	}
	
	/**
	 * This method returns the class name for this object.  This is used to
	 * pass event objects around from the handheld to the desktop.
	 *
	 * @return The class name of the event object.
	 */
	public String getEventClassName()
	{
		// Returns the current class name, not the _v1 name, so the event is handled as the current
		// event type.
		return("com.renriRo.ranchManager.data.canine.WeighAnimalEvent");
	}

	/**
	 * This method returns a string identifying the type of event.
	 *
	 * @return The event type.
	 */
	public String getEventType()
	{
		String eventType = null;
		
		String subs[] = new String[1];
		
		// The weight text is placed into the type label, so the label changes with each weight.
		subs[0] = m_animalWeight;
		eventType = UIConstants.loadString("S_EVENT_TYPE_WEIGH", subs);
		
		return(eventType);
	}
	
	/**
	 * This method must be implemented to allow a class to read its data from a
	 * stream.
	 *
	 * @param file The stream from whence to read the data.
	 */
	public void readObject(DataStream file)
		throws IOException
	{
		super.readObject(file);
		// Fields after the base data are read in the same order that writeObject writes them:
		// weight, cost, then owner.
		m_animalWeight = file.readUTF();
		m_weighCost = file.readUTF();
		// In version 1 the owner is stored as a long; the current class stores it as a UTF string,
		// so the two stream layouts do not match.
		m_costOwner = file.readLong();
	}

	/**
	 * This method must be implemented to allow a class to write its data to a
	 * stream.
	 *
	 * @param file The stream where data is to be written.
	 */
	public void writeObject(DataStream file)
		throws IOException
	{
		// Base fields are written first because readObject calls super.readObject before reading
		// anything else.
		super.writeObject(file);
		file.writeUTF(m_animalWeight);
		file.writeUTF(m_weighCost);
		file.writeLong(m_costOwner);
	}
	
	/**
	 * This stores the animal's weight.
	 */
	protected String m_animalWeight = "";
	
	/**
	 * This stores the weigh cost.
	 */
	protected String m_weighCost = "";
	
	/**
	 * This stores the cost owner.
	 */
	protected long m_costOwner = 0;
}
