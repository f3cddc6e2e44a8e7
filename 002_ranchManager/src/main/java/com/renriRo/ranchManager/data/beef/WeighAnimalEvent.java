package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.beef.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.beef.WeighAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * The WeighAnimalEvent class represents a weigh animal event.
 */
public class WeighAnimalEvent extends AnimalEvent
{
	/**
	 * No-argument constructor used by cloneAnimalEvent and stream or XML loading; fields keep
	 * their declared defaults, so the cost owner starts as "0" and weight and cost as empty
	 * strings.
	 */
	public WeighAnimalEvent()
	{
	}
	
	/**
	 * Builds a desktop event from a handheld event; the argument must be a WeighAnimalEventPDA or
	 * the cast throws ClassCastException.
	 */
	public WeighAnimalEvent(AnimalEventPDA event)
	{
		WeighAnimalEventPDA clone = (WeighAnimalEventPDA)event;
		
		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		// Marked dirty so the converted event gets saved.
		m_isDirty = true;
		
		m_animalWeight = clone.m_animalWeight;
		// Concatenating with "" turns the handheld's numeric owner ID into the string form this
		// class stores.
		m_costOwner = "" +  clone.m_costOwner;
		// IDs below -1 are looked up in the conduit owner hash and replaced; -1 and above are kept
		// as they are. A value missing from the hash makes the Long cast unbox null and throw
		// NullPointerException.
		if (Long.parseLong(m_costOwner) < -1L)
		{
			m_costOwner = "" + ((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner + 
									"")).longValue();
		}
		m_weighCost = clone.m_weighCost;
	}
	
	/**
	 * This method is used to get a string to include in the printout that
	 * is not part of the description.
	 *
	 * @return The additional printout string, or an empty string if nothing to add.
	 */
	public String getAdditionalPrintData()
	{
		StringBuffer result = new StringBuffer();
		
		// The cost line is added only when the weigh cost has non-blank text; otherwise the result
		// is an empty string.
		if (!m_weighCost.trim().equals(""))
		{
			// The buffer is always empty at this point, so no newline is added; the check only
			// matters if lines are added before this one.
			if (!result.toString().trim().equals(""))
				result.append("\n");
			result.append(UIConstants.loadString("S_WEIGH_COST_LABEL") + ": " +
						  m_weighCost);
		}
		
		return(result.toString());
	}
	
	/**
	 * This method returns the class name for this object.  This is used to
	 * pass event objects around from the handheld to the desktop.
	 *
	 * @return The class name of the event object.
	 */
	public String getEventClassName()
	{
		// Fixed class name string that goes with the event between handheld and desktop; it must
		// stay in step with the package and class name if either is renamed.
		return("com.renriRo.ranchManager.data.beef.WeighAnimalEvent");
	}
	
	/**
	 * Method used to retrieve the class name of the corresponding Editor
	 * class to use to edit this event.
	 *
	 * @return     String class name
	 */
	public String getEditorClassName()
	{
		return("com.renriRo.ranchManager.ui.beef.eventEditor.WeighAnimalEventEditor");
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
		
		// The weight is placed into the localized event type text, so the type label changes with
		// the weight.
		subs[0] = m_animalWeight;
		eventType = UIConstants.loadString("S_EVENT_TYPE_WEIGH", subs);
		
		return(eventType);
	}

	/**
	 * This method returns the animal weight.
	 *
	 * @return The animal weight.
	 */
	public String getAnimalWeight()
	{
		return(m_animalWeight);
	}

	/**
	 * This method is used to set the animal weight.
	 *
	 * @param value The animal weight.
	 */
	public void setAnimalWeight(String value)
	{
		// A value equal to the current one returns early so the event is not marked dirty; a null
		// argument makes equals return false and is stored.
		if (m_animalWeight.equals(value))
			return;
			
		m_isDirty = true;
		m_animalWeight = value;
	}
	
	/**
	 * This method is used to get the weigh cost.
	 *
	 * @return The weigh cost.
	 */
	public String getWeighCost()
	{
		return(m_weighCost);
	}
	
	/**
	 * This method is used to set the weigh cost.
	 *
	 * @param value The weigh cost.
	 */
	public void setWeighCost(String value)
	{
		if (m_weighCost.equals(value))
			return;
			
		m_isDirty = true;
		m_weighCost = value;
	}
	
	/**
	 * This method retrieves the assigned cost owner.
	 *
	 * @return The assigned cost owner.
	 */
	public Owner getCostOwner()
	{
		// "-1" means no cost owner was assigned and gives null; any other ID, including the
		// default "0", is loaded from OwnerCategory.
		if (m_costOwner.equals("-1"))
			return(null);	
			
		return((Owner)RanchManagerDataModel.getInstance()
										.retrieveDataCategory("OwnerCategory")
										.loadEntity(m_costOwner));
	}
	
	/**
	 * This method is used to set the cost owner.
	 *
	 * @param ownerId The cost owner's ID.
	 */
	public void setCostOwner(String ownerId)
	{
		if (m_costOwner.equals(ownerId))
			return;
			
		m_isDirty = true;
		m_costOwner = ownerId;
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
		// Superclass fields come first; the three fields below must keep this order to match
		// writeObject.
		super.readObject(file);
		m_animalWeight = file.readUTF();
		m_weighCost = file.readUTF();
		m_costOwner = file.readUTF();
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
		// Field order must match readObject exactly or stored events will be read into the wrong
		// fields.
		super.writeObject(file);
		file.writeUTF(m_animalWeight);
		file.writeUTF(m_weighCost);
		file.writeUTF(m_costOwner);
	}

	/**
	 * This method is used to write this entity's data to a XML file.
	 *
	 * @param file The XML file to receive the data.
	 */
	public void writeXML(RMXMLFile file)
		throws IOException
	{
		// An outer AnimalEvent element names the concrete class in m_eventClassType so a reader
		// can choose the subclass before parsing the inner element.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "WeighAnimalEvent");
		file.writeAttrEnd();
		
		file.writeStartToken("WeighAnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);
		file.writeAttribute("m_animalWeight", m_animalWeight);
		file.writeAttribute("m_weighCost", m_weighCost);
		file.writeAttribute("m_costOwner", m_costOwner);
		file.writeAttrEnd();
		file.writeEndToken("WeighAnimalEvent");
		
		file.writeEndToken("AnimalEvent");
	}
	
	/**
	 * This method is used to read this entity's data from a XML file.
	 *
	 * @param file The XML file to read the data.
	 */
	public void readXML(RMXMLFile file)
		throws IOException
	{
		// Reads the whole AnimalEvent element and parses the attributes from that text.
		readXML(file.readThrough("AnimalEvent"));
	}
	
	/**
	 * This method is used to read this entity's data from a XML file.
	 *
	 * @param data The event data.
	 */
	public void readXML(String data)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
		// The date is filled into the existing m_eventDate object instead of being assigned.
		RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(data, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
		m_animalWeight = RMXMLFile.getStringAttribute(data, "m_animalWeight");
		m_weighCost = RMXMLFile.getStringAttribute(data, "m_weighCost");
		// Read as an ID attribute to match how writeXML stores the cost owner.
		m_costOwner = RMXMLFile.getIDAttribute(data, "m_costOwner");
	}
	
	/**
	 * This method is used to remove all references from the class to the entity
	 * based on the entity category name and id.
	 * 
	 * @param sourceCategoryId	The category of the entity to delete.
	 * @param entityId			The ID of the entity to delete.
	 * @param replacementId		The ID of the entity to use as a replacement.
	 *
	 * @return true if references were removed, otherwise false.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId,
									String replacementId)
		throws EntityValidationException
	{
		boolean changes = false;
		
		// Only owner references are replaced; any other category leaves the event unchanged and
		// returns false.
		if (sourceCategoryId.equals("OwnerCategory") &&
			m_costOwner.equals(entityId))
		{
			setCostOwner(replacementId);
			//
			// do a save to make sure that we are counted as a reference to this owner
			//
			Owner replacementOwner = (Owner)getCostOwner();
			// An unmanaged replacement owner is marked managed and saved, so it is counted as
			// referenced.
			if (replacementOwner != null && !replacementOwner.isManaged())
			{
				replacementOwner.setManaged(true);
				RanchManagerDataModel.getInstance().retrieveDataCategory(
										"OwnerCategory").updateEntity(
										replacementOwner);
			}
			changes = true;
		}
		
		return(changes);
	}
	
	/**
	 * This method is used to clone the animal event.
	 *
	 * @return The cloned event.
	 */
	public AnimalEvent cloneAnimalEvent()
	{
		WeighAnimalEvent clone = new WeighAnimalEvent();
		
		// Subclass fields are copied first, then copyData copies the shared event fields onto the
		// clone.
		clone.m_animalWeight = m_animalWeight;
		clone.m_weighCost = m_weighCost;
		clone.m_costOwner = m_costOwner;		
		copyData(clone);
		
		return(clone);
	}
	
	/**
	 * This method is used to decrement all entity references associated with
	 * the event.
	 */
	public void decrementReferencedEntities()
	{
	}
	
	/**
	 * This method is used to increment all entity references associated with
	 * the event.
	 */
	public void incrementReferencedEntities()
	{
	}

	/**
	 * This entity should be overridden to generate a string that can be
	 * searched by the user without regard to case.  The string generated by
	 * this method is meant to be informational so that the user knows what
	 * information is being searched.
	 *
	 * The following symbol is used to delimit fields within the created string:
	 * 		\0
	 *
	 * @return The string to use for querying.
	 */
	public String createSearchString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(getEventType());
		// Fields are separated by \0 so a search can tell one field from the next; each one is
		// written as label=value.
		buffer.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").
				append(RanchCalculator.getDateString(getEventDate())).append("\0");
		// The owner line is skipped when no cost owner is assigned.
		if (getCostOwner() != null)
			buffer.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").
					append(getCostOwner().getDisplayName()).append("\0");
		buffer.append(UIConstants.loadString("S_WEIGHT_LABEL") + "=").
				append(m_animalWeight).append("\0");
		buffer.append(UIConstants.loadString("S_WEIGH_COST_LABEL") + "=").
				append(m_weighCost).append("\0");

		buffer.append(getDescription());
		
		return(buffer.toString());
	}
	
	/**
	 * This method is used to do conversions on objects from a previous version.
	 *
	 * @param oldEvent The V1 object to be converted.
	 */
	public void convertFromPrevious(WeighAnimalEvent_v1 oldEvent)
	{
		m_animalWeight = oldEvent.m_animalWeight;
		m_weighCost = oldEvent.m_weighCost;
		// The version 1 long owner ID becomes the string form used by this version, e.g. 42L
		// becomes "42".
		m_costOwner = "" + oldEvent.m_costOwner;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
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
	protected String m_costOwner = "0";
}
