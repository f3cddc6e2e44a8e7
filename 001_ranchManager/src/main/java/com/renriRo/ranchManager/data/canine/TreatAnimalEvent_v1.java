package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.ui.canine.UIConstants;

import java.io.IOException;

/**
 * Class that represents the action of treating an animal.
 */
public class TreatAnimalEvent_v1 extends AnimalEvent_v1
{
	public TreatAnimalEvent_v1(){}
	
	/**
	 * Constructor takes the information in a PalmDB style TreatAnimalEvent and creates a new instance.
	 */
	public TreatAnimalEvent_v1(AnimalEventPDA inEvent)
	{
		// A PDA event of any other type makes this cast throw ClassCastException.
		TreatAnimalEventPDA palmEvent = (TreatAnimalEventPDA)inEvent;
		
		m_eventDate = new com.renriRo.ranchManager.data.model.Date(palmEvent.getEventDate());
		m_description = palmEvent.getDescription();
		m_isDirty = true;
		// The owner id is kept as a long here, where the current class stores a string.
		m_costOwner = palmEvent.m_costOwner;
		// Ids below -1 are temporary. The map is keyed by the decimal string, and a missing key
		// throws NullPointerException.
		if (m_costOwner<-1)  // if this is a tempID
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();  // replace it
		m_treatFor = palmEvent.m_treatFor;
		m_treatmentCost = palmEvent.m_treatmentCost;
		// Version 1 has no withdrawal period, so the PDA's value is not copied.
		m_treatWith = palmEvent.m_treatWith;
	}

	/**
	 * Method to return the name of this event's type.
	 * @return The name of this AnimalEvent's type.
	 */
	public String getEventClassName()
	{
		// Returns the current TreatAnimalEvent class name rather than this version's own name.
		return "com.renriRo.ranchManager.data.canine.TreatAnimalEvent";
	}

	/**
	 * Method to return the type of event this is.
	 * @return The type of AnimalEvent this is in string form
	 */
	public String getEventType() 
	{
		String eventType;
		if (m_treatFor == null || m_treatFor.trim().equals(""))
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT");
		else
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT") + " - " + m_treatFor;
		
		return eventType; 
	}

	/**
	 * Method to read this object from a stream.
	 * 
	 * @param file
	 *            The stream with object data
	 * @throws IOException
	 *             if there is a problem reading the stream.
	 */
	public void readObject(DataStream file) throws java.io.IOException {
		// Stream order: parent data, three UTF strings, then the owner as a long. It must stay in
		// step with writeObject.
		super.readObject(file);
		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readLong();
	}

	/**
	 * Method to write this object to a stream.
	 * 
	 * @param file
	 *            The stream to write to.
	 * @throws IOException
	 *             if there is a problem writing the stream.
	 */
	public void writeObject(DataStream file) throws java.io.IOException {
		// Written in the same order readObject reads, with the owner as an eight-byte long and no
		// withdrawal period.
		super.writeObject(file);
		file.writeUTF(m_treatFor);
		file.writeUTF(m_treatWith);
		file.writeUTF(m_treatmentCost);
		file.writeLong(m_costOwner);
	}

	/**
	 * The name of the malady that the animal was treated for.
	 */
	String m_treatFor = "";
	
	/**
	 * The name of the treatment product used.
	 */
	String m_treatWith = "";
	
	/**
	 * The total cost of the treatments, including supplies and labor costs.
	 */
	String m_treatmentCost = "";
	
	/**
	 * The owner to which the cost of the treatment is to be applied. 
	 */
	long m_costOwner = 0;
}
