/*
 * Holds the same treatment data as TreatAnimalEvent, but keeps the cost owner as a long and has no
 * withdrawal period. The fields are protected and in the same package, so
 * TreatAnimalEvent.convertFromPrevious reads them directly. Binary reading and writing are the
 * only real persistence paths here. getCostOwner, cloneAnimalEvent and createSearchString return
 * null, null and "".
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.TreatAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.swine.UIConstants;

import java.io.IOException;

///////////////////////////////////////////////////////////////////////////////
/**
 * Represents an animal health/treatment event.
 *
 */

public class TreatAnimalEvent_v1 extends AnimalEvent_v1
{
	public TreatAnimalEvent_v1()
	{
	}

	public TreatAnimalEvent_v1(AnimalEventPDA event)
	{
		TreatAnimalEventPDA clone = (TreatAnimalEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
    m_isDirty = true;
		
		m_costOwner = clone.m_costOwner;
		// As in TreatAnimalEvent, an id below -1 is replaced by the Long that m_ownerHash holds
		// under its string form.
		if (m_costOwner < -1)
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_costOwner)).longValue();
		
		m_treatFor = clone.m_treatFor;
		m_treatmentCost = clone.m_treatmentCost;
		m_treatWith = clone.m_treatWith;
	}

	// AnimalEvent_v1 methods
	public String getEventClassName()
	{
		// This reports TreatAnimalEvent's class name, not this class's.
		return ("com.renriRo.ranchManager.data.swine.TreatAnimalEvent");
	}

	public String getEditorClassName()
	{
		return ("com.renriRo.ranchManager.ui.swine.eventEditor.TreatEventEditor");
	}

	public String getEventType()
	{
		String eventType;

		if ((m_treatFor == null) || m_treatFor.trim().equals(""))
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT");
		else
			eventType = UIConstants.loadString("S_EVENT_TYPE_TREAT") + " - " + m_treatFor;

		return (eventType);
	}

	// Specialization Methods
	public String getTreatFor()
	{
		return (m_treatFor);
	}

	/**
	 * Unlike TreatAnimalEvent, these setters neither compare values nor set the dirty flag. Only
	 * setCostOwner marks the event dirty.
	 */
	public void setTreatFor(String value)
	{
		m_treatFor = value;
	}

	public String getTreatWith()
	{
		return (m_treatWith);
	}

	public void setTreatWith(String value)
	{
		m_treatWith = value;
	}

	public String getTreatmentCost()
	{
		return (m_treatmentCost);
	}

	public void setTreatmentCost(String value)
	{
		m_treatmentCost = value;
	}

	public Owner getCostOwner()
	{
		return (null);
	}

	public void setCostOwner(long ownerId)
	{
    m_isDirty = true;
		m_costOwner = ownerId;
	}

	// Serializable methods
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);

		m_treatFor = file.readUTF();
		m_treatWith = file.readUTF();
		m_treatmentCost = file.readUTF();
		// The owner is read as an 8-byte long, where TreatAnimalEvent reads a UTF string, so the
		// two binary layouts cannot be read with each other's code.
		m_costOwner = file.readLong();
	}

	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);

		file.writeUTF(m_treatFor);
		file.writeUTF(m_treatWith);
		file.writeUTF(m_treatmentCost);
		file.writeLong(m_costOwner);
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * Old-format events are not cloned.
	 * 
	 * @return always null.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		return(null);
	}

  public void decrementReferencedEntities() { }
  public void incrementReferencedEntities() { }

  public String createSearchString()
  {
    return("");
  }

	// Data members
	protected String m_treatFor = "";
	protected String m_treatWith = "";
	protected String m_treatmentCost = "";
	/**
	 * Package-visible through protected access, so the conversion code can copy the long directly.
	 */
	protected long m_costOwner = 0;
}
