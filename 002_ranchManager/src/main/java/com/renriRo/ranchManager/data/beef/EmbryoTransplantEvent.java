package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.EmbryoTransplantEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

/** 
 * Data Model for Embryo Transplant event.
 * 
 */
public class EmbryoTransplantEvent extends AnimalEvent
{
	/**
	 * Default constructor
	 */
	public EmbryoTransplantEvent()
	{
		return;
	}
	
	/**
	 * Constructor to convert a PDA format embryo transplant event
	 * @param event
	 */
	public EmbryoTransplantEvent(final AnimalEventPDA event)
	{
		// Only an EmbryoTransplantEventPDA is accepted; other subtypes fail this cast.
		final EmbryoTransplantEventPDA clone = (EmbryoTransplantEventPDA) event;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;
		
		// Ids are held as strings here, so the PDA's long values are converted first and parsed
		// back for the range check.
		m_costOwner = clone.m_costOwner + "";
		// Values below -1 are temporary PDA-side keys mapped to stored ids; -1 and above are kept
		// as they are.
		if (Long.parseLong(m_costOwner) < -1L)
		{
			// A key absent from the owner hash makes the cast yield null, and longValue then
			// throws a NullPointerException.
			m_costOwner = ((Long) RMConduitConfiguration.m_ownerHash.get(m_costOwner)).longValue() + "";
		}
		
		m_damId = clone.m_damId + ""; 
		if (Long.parseLong(m_damId) < -1L)
		{
			// Dam and sire are both looked up in the beef hash; a missing key throws the same way.
			m_damId = ((Long) RMConduitConfiguration.m_beefHash.get(m_damId)).longValue() + "";
		}
		
		m_sireId = clone.m_sireId + "";
		if (Long.parseLong(m_sireId) < -1L)
		{
			m_sireId = ((Long) RMConduitConfiguration.m_beefHash.get(m_sireId)).longValue() + "";
		}
		
		m_transplantCost = clone.m_transplantCost;
		
		return;
	}
	
	/**
	 * Used by the printing system to display the details of this event.
	 * 
	 * @return The string to print
	 */
	public String getAdditionalPrintData()
	{
		String label;
		final StringBuffer result = new StringBuffer();
		BeefAnimal animal;
		
		// "-1" means no sire is set, so the lookup is skipped.
		if (!m_sireId.equals("-1"))
		{
			animal = getSire();
			if (null != animal)
			{
				label = UIConstants.loadString("S_SIRE_LABEL");
				result.append(label +  ": " + animal.getDisplayName());
			}
		}
		
		if (!m_damId.equals("-1"))
		{
			animal = getDam();
			if (null != animal)
			{
				label = UIConstants.loadString("S_DAM_LABEL");
				// A newline is added only when earlier text exists, so the output never starts
				// with a blank line.
				if (!result.toString().trim().equals(""))
				{
					result.append("\n");
				}
				result.append(label +  ": " + animal.getDisplayName());
			}
		}
		
		if (!m_transplantCost.trim().equals(""))
		{
			if (!result.toString().trim().equals(""))
			{
				result.append("\n");
			}
			// The transplant cost is shown under the AI cost label.
			label = UIConstants.loadString("S_AI_COST_LABEL");
			result.append(label + ": " + m_transplantCost);
		}
		
		
		return result.toString();
		
		
	}
	
	/**
	 * Retrieve the name of the event class
	 * 
	 * @return The name of the event class to instantiate for this object.
	 */
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent";
	}
	
	
	/**
	 * Retrieve the name of the editor class
	 * 
	 * @return The name of the editor class for this object.
	 */
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.beef.eventEditor.EmbryoTransplantEventEditor";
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
	 * Retrieve the sire of the embryos.
	 * 
	 * @return The sire of the embryo.
	 */
	public BeefAnimal getSire()
	{
		// A failed load is logged and treated as no sire rather than passed to the caller.
		try
		{
			if (m_sireId.equals("-1"))
			{
				return null;
			}
			else
			{
				return (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_sireId);
			}
		}
		catch (java.lang.Throwable exc)
		{
			LogService.error(this, exc, exc.getMessage());
		}
		
		return null;
	}
	
	/**
	 * Set the sire field.
	 * 
	 * @param sireId Id of the sire.
	 */
	public void setSire(final String sireId)
	{
		// Assigning an equal value leaves the dirty flag unchanged.
		if (m_sireId.equals(sireId))
		{
			return;
		}
		
		m_isDirty = true;
		m_sireId = sireId;
	}
	
	/**
	 * Retrieve the dam for the event.
	 * 
	 * @return The dam.
	 */
	public BeefAnimal getDam()
	{
		try
		{
			if (m_damId.equals("-1"))
			{
				return null;
			}
			else
			{
				return (BeefAnimal) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").loadEntity(m_damId);
			}
		}
		catch (java.lang.Throwable exc)
		{
			LogService.error(this, exc, exc.getMessage());
		}		
		
		return null;
	}
	
	/**
	 * Set the dam field.
	 *  
	 * @param damId
	 */
	public void setDam(final String damId)
	{
		if (m_damId.equals(damId))
		{
			return;
		}
		
		m_isDirty = true;
		m_damId = damId;
	}

	
	/**
	 * Retrieve the owner of the cost.
	 * 
	 * @return The owner.
	 */
	public Owner getCostOwner()
	{
		// Only "-1" means no owner. The default "0" still goes to the entity load.
		if (m_costOwner.equals("-1"))
		{
			return null;
		}
		
		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
	}
	
	/**
	 * Set the owner id of the costs.
	 * 
	 * @param ownerId The owner.
	 */
	public void setCostOwner(final String ownerId)
	{
		if (m_costOwner.equals(ownerId))
		{
			return;
		}
		
		m_isDirty = true;
		m_costOwner = ownerId;
	}
	
	/**
	 * Retrieve the cost of the transplant.
	 * 
	 * @return String representing the cost of the transplant.
	 */
	public String getTransplantCost()
	{
		return m_transplantCost;
	}
	
	/**
	 * Set the transplant cost.
	 * 
	 * @param value The new cost.
	 */
	public void setTransplantCost(final String value)
	{
		if (m_transplantCost.equals(value))
		{
			return;
		}
		
		m_isDirty = true;
		m_transplantCost = value;
	}

	/**
	 * Read objects from a data stream.
	 * 
	 * @param file File stream to read from.
	 * @throws java.io.IOException
	 */
	public void readObject(final DataStream file) throws java.io.IOException
	{
		super.readObject(file);

		// Field order must match writeObject: dam, sire, cost, then cost owner.
		m_damId = file.readUTF();
		m_sireId = file.readUTF();
		m_transplantCost = file.readUTF();
		m_costOwner = file.readUTF();

		return;
	}
	
	/**
	 * Write objects to a data stream.
	 * 
	 * @param file File stream to write to.
	 * @throws java.io.IOException
	 */
	public void writeObject(final DataStream file) throws java.io.IOException
	{
		super.writeObject(file);

		file.writeUTF(m_damId);
		file.writeUTF(m_sireId);
		file.writeUTF(m_transplantCost);
		file.writeUTF(m_costOwner);

		return;
	}
	
	/**
	 * Write an object to an XML file
	 * 
	 * @param file XML file to write.
	 * @throws java.io.IOException
	 */
	public void writeXML(final RMXMLFile file) throws java.io.IOException
	{
		// The event is wrapped in a generic AnimalEvent element whose m_eventClassType attribute
		// names the concrete class. readXML(RMXMLFile) reads through that wrapper.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "EmbryoTransplantEvent");
		file.writeAttrEnd();
		
		file.writeStartToken("EmbryoTransplantEvent");
		file.writeAttrStart();

		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);

		file.writeAttribute("m_damId", m_damId);
		file.writeAttribute("m_sireId", m_sireId);
		file.writeAttribute("m_transplantCost", m_transplantCost);
		file.writeAttribute("m_costOwner", m_costOwner);

		file.writeAttrEnd();
		file.writeEndToken("EmbryoTransplantEvent");
		file.writeEndToken("AnimalEvent");
		
		return;
	}
	
	/**
	 * Read an object from an XML file
	 * 
	 * @param file XML file to read
	 * @throws java.io.IOException
	 */
	public void readXML(final RMXMLFile file) throws java.io.IOException
	{
		readXML(file.readThrough("AnimalEvent"));
		
		return;
	}
	
	/**
	 * Read a string of XML data.
	 * 
	 * @param data String with XML data.
	 */
	public void readXML(final String data)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");

		m_damId = RMXMLFile.getIDAttribute(data, "m_damId");
		m_sireId = RMXMLFile.getIDAttribute(data, "m_sireId");
		m_transplantCost = RMXMLFile.getStringAttribute(data, "m_transplantCost");
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
		
		return;
	}
	
	/** 
	 * Remove the reference from this entity.
	 * 
	 * @param sourceCategoryId Id of the entity.
	 * @param entityId The entity to remove.
	 * @param replacementId The replacement for the removed reference.
	 * @return <code>true</code> If the reference was removed.
	 * @throws com.renriRo.ranchManager.data.model.EntityValidationException
	 */
	public boolean removeReferences(final String sourceCategoryId, final String entityId, final String replacementId)  throws EntityValidationException
	{
		boolean changes = false;
		
		// Cost owner ids are matched only when the removed entity comes from the owner category.
		if (sourceCategoryId.equals("OwnerCategory") && m_costOwner.equals(entityId))
		{
			setCostOwner(replacementId);
			
			// The replacement owner is loaded and marked as managed; a replacement of "-1" returns
			// null here and there is then no owner to mark.
			final Owner replacementOwner = getCostOwner();
			if (replacementOwner != null && !replacementOwner.isManaged())
			{
				replacementOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(replacementOwner);
			}
			
			changes = true;
		}
		
		if (sourceCategoryId.equals("BeefAnimalCategory"))
		{
			// Sire and dam are checked separately, so an animal that fills both roles is replaced
			// in both.
			if (m_sireId.equals(entityId))
			{
				setSire(replacementId);
				changes = true;
			}
			if (m_damId.equals(entityId))
			{
				setDam(replacementId);
				changes = true;
			}
		}
				
		return changes;
	}
	
	/**
	 *  Clone an event.
	 * 
	 * @return The cloned object.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		final EmbryoTransplantEvent clone = new EmbryoTransplantEvent();
		
		clone.m_damId = m_damId;
		clone.m_sireId = m_sireId;
		clone.m_transplantCost = m_transplantCost;
		clone.m_costOwner = m_costOwner;
		// copyData runs after the subclass fields are set and fills in the shared base fields.
		copyData(clone);

		return clone;
	}

	public void decrementReferencedEntities()
	{
		// Each getter call reloads the animal, so the loaded entity receiving the count change is
		// a second load.
		if (getSire() != null)
		{
			getSire().decrementCount();
		}
		
		if (getDam() != null)
		{
			getDam().decrementCount();
		}
		
		return;
	}
	
	public void incrementReferencedEntities()
	{
		if (getSire() != null)
		{
			getSire().incrementCount();
		}
		
		if (getDam() != null)
		{
			getDam().incrementCount();
		}
		
		return;
	}
	
	/** 
	 * Method to create the search string for the event.
	 * 
	 * @return The string to search against.
	 */
	public String createSearchString()
	{
		final StringBuffer buffer = new StringBuffer();
		
		// Entries are separated by NUL characters, so label=value pairs can be matched without
		// colliding with ordinary text.
		buffer.append(getEventType() + UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
		buffer.append(UIConstants.loadString("S_AI_COST_LABEL") + "=").append(getTransplantCost()).append("\0"); 
		if (getCostOwner() != null) buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append("\0");
		if (getSire() != null) buffer.append(UIConstants.loadString("S_SIRE_LABEL") + "=").append(getSire().getDisplayName()).append("\0");
		if (getDam() != null) buffer.append(UIConstants.loadString("S_DAM_LABEL") + "=").append(getDam().getDisplayName()).append("\0");
		
		buffer.append(getDescription());
		return buffer.toString();
	}
	
	/**
	 * Convert information from the previous version of the class
	 * @param oldEvent Old version of the class
	 */
	public void convertFromPrevious(EmbryoTransplantEvent_v1 oldEvent)
	{
		// Version 1 stored ids as longs; they become decimal strings, e.g. -1 becomes "-1".
		m_sireId = oldEvent.m_sireId + "";
		m_damId = oldEvent.m_damId + "";
		m_costOwner = oldEvent.m_costOwner + "";
		m_transplantCost = oldEvent.m_transplantCost;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
		
		return;
	}
	
	protected String	m_sireId = "-1";
	protected String 	m_damId = "-1";
	protected String	m_costOwner = "0";
	protected String 	m_transplantCost = "";
}
