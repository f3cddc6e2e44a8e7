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
public class TreatAnimalEvent_v2 extends AnimalEvent_v1
{
	public TreatAnimalEvent_v2(){}
	
	/**
	 * Constructor takes the information in a PalmDB style TreatAnimalEvent and creates a new instance.
	 */
	public TreatAnimalEvent_v2(AnimalEventPDA inEvent)
	{
		// A PDA event of any other type makes this cast throw ClassCastException.
		TreatAnimalEventPDA palmEvent = (TreatAnimalEventPDA)inEvent;
		
		m_eventDate = new com.renriRo.ranchManager.data.model.Date(palmEvent.getEventDate());
		m_description = palmEvent.getDescription();
		m_isDirty = true;
		// The owner id stays a long, as in version 1, so the same temporary-id lookup applies.
		m_costOwner = palmEvent.m_costOwner;
		// Ids below -1 are temporary and are replaced through the owner map. A missing key throws
		// NullPointerException.
		if (m_costOwner<-1)  // if this is a tempID
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner + "")).longValue();  // replace it
		m_treatFor = palmEvent.m_treatFor;
		m_treatmentCost = palmEvent.m_treatmentCost;
		m_treatWith = palmEvent.m_treatWith;
		// Unlike version 1, the withdrawal period is copied from the PDA.
		m_withdrawalPeriod = palmEvent.m_withdrawalPeriod;
	}

	/**
	 * Method to return the name of this event's type.
	 * @return The name of this AnimalEvent's type.
	 */
	public String getEventClassName()
	{
		// Returns the current class name, the same one version 1 returns.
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
		// The order must match writeObject. The withdrawal int comes last, so version 1 data
		// without it cannot be read with this class.
		super.readObject(file);
		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		m_costOwner = file.readLong();
		m_withdrawalPeriod = file.readInt();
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
		// Written in the same order readObject reads: parent data, three strings, the owner as a
		// long, then the withdrawal int.
		super.writeObject(file);
		file.writeUTF(m_treatFor);
		file.writeUTF(m_treatWith);
		file.writeUTF(m_treatmentCost);
		file.writeLong(m_costOwner);
		file.writeInt(m_withdrawalPeriod);
	}

	/**
	 * Upgrades a version 1 event. Version 1 has no withdrawal period, so it becomes 0 days. The
	 * event is marked dirty so the upgrade is saved.
	 */
	public void convertFromPrevious(TreatAnimalEvent_v1 oldEvent) {
		m_treatFor = oldEvent.m_treatFor;
		// The long owner id is copied unchanged, with no temporary-id lookup.
		m_costOwner = oldEvent.m_costOwner;
		m_description = oldEvent.getDescription();
		// The date object is shared with the old event rather than copied.
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
		m_treatmentCost = oldEvent.m_treatmentCost;
		m_treatWith = oldEvent.m_treatWith;
		m_withdrawalPeriod = 0;
	}

	/**
	 * The name of the malady that the animal was treated for.
	 */
	protected String m_treatFor = "";
	
	/**
	 * The name of the treatment product used.
	 */
	protected String m_treatWith = "";
	
	/**
	 * The total cost of the treatments, including supplies and labor costs.
	 */
	protected String m_treatmentCost = "";
	
	/**
	 * The owner to which the cost of the treatment is to be applied. 
	 */
	protected long m_costOwner = 0;
	
	/**
	 * The number of days that the animal is to be exculed from production in order to
	 * meet government requirements.
	 */
	protected int m_withdrawalPeriod = 0;
}
