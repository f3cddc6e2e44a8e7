package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.goat.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.goat.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This class models an <code>InitialEvent</code> on an animal. It records the owner of the animal.
 */
public class InitialAnimalEvent extends AnimalEvent
{
	public InitialAnimalEvent()
	{
	}

	public InitialAnimalEvent(AnimalEventPDA pdaEvent)
	{
		InitialAnimalEventPDA clone = (InitialAnimalEventPDA)pdaEvent;

		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;

		// The handheld record holds the owner id as a number, so it is turned into text here; the
		// id must parse as a long or the next line throws NumberFormatException.
		m_ownerId = "" + clone.m_ownerId;
		// ids below -1 are temporary handheld ids, mapped to the real owner id
		if(Long.parseLong(m_ownerId) < -1)
		{
			// An id below -1 with no entry in the owner hash gives null here, and the next line
			// then throws NullPointerException.
			Long userIndex = (Long)RMConduitConfiguration.m_ownerHash.get("" + m_ownerId);
			m_ownerId = "" + userIndex.longValue();
		}
	}

	public String getAdditionalPrintData()
	{
		return "";
	}

	/**
	 * Return the name of this event class.
	 */
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.goat.InitialAnimalEvent";
	}

	/**
	 * Return the name of the editor class associated
	 * with this event.
	 *
	 * @return - the name of the editor
	 */
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.goat.eventEditor.InitialEventEditor";
	}

	/**
	 * Return the Unicode label for the event type.
	 */
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
	}

	/**
	 * Return the owner of the animal for this event.
	 *
	 * @return - the owner
	 */
	public Owner getOwner()
	{
		// An id of -1 means no owner. It is replaced by the "Unknown" owner, found by name, and
		// the stored id is overwritten, so a later call takes the plain lookup below.
		if(m_ownerId.equals("-1"))
		{
			// use the existing Unknown owner, or create a new one
			Owner newOwner = new Owner();
			newOwner.setName("Unknown");
			String existingId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
			// The lookup returns "-1" when no matching owner exists, so a fresh Unknown owner is
			// created with the next sequence number.
			if(existingId.equals("-1"))
			{
				try
				{
					m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					newOwner.setUniqueId(m_ownerId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
					LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
				}
				catch(Throwable exc)
				{
					LogService.error(this, exc, "Failed to create unknown owner breed");
					return null;
				}
			}
			else
			{
				m_ownerId = "" + existingId;
			}

			return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		}

		return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	}

	/**
	 * Return the id of the owner of the animal for this event.
	 *
	 * @return - the owner id
	 */
	public String getOwnerId()
	{
			return m_ownerId;
	}
	/**
	 * Set the owner of the animal for this event.
	 *
	 * @param ownerId - the owner id
	 */
	public void setOwner(String ownerId)
	{
		// Setting the same id again leaves the dirty flag alone, so no save is triggered. A null
		// m_ownerId would throw here.
		if(m_ownerId.equals(ownerId))
			return;

		m_isDirty = true;
		m_ownerId = ownerId;
	}

	/**
	 * Read the animal data from the input file
	 */
	public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		// The owner id is read after the base fields, in the same order writeObject writes them;
		// the two methods must change together.
		m_ownerId = file.readUTF();
	}

	/**
	 * Write the animal data to the output file.
	 */
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		file.writeUTF(m_ownerId);
	}

	/**
	 * Write the animal data to the output file in XML format.
	 */
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The outer AnimalEvent tag names the concrete class so a reader can pick the subclass
		// before the inner element is parsed.
		file.writeStartToken("AnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_eventClassType", "InitialAnimalEvent");
		file.writeAttrEnd();

		file.writeStartToken("InitialAnimalEvent");
		file.writeAttrStart();
		file.writeAttribute("m_uniqueId", m_uniqueId);
		file.writeAttribute("m_eventDate", m_eventDate);
		file.writeAttribute("m_description", m_description);
		file.writeAttribute("m_correlationId", m_correlationId);

		file.writeAttribute("m_ownerId", m_ownerId);

		file.writeAttrEnd();
		file.writeEndToken("InitialAnimalEvent");

		file.writeEndToken("AnimalEvent");
	}

	/**
	 * Read the class from within the <AnimalEvent> XML tag.
	 */
	public void readXML(RMXMLFile file) throws IOException
	{
		String element = file.readThrough("AnimalEvent");
		readXML(element);
	}

	/**
	 * Read the class as XML data.
	 */
	public void readXML(String element)
	{
		m_uniqueId = RMXMLFile.getIDAttribute(element, "m_uniqueId");
		// The date is filled into the existing m_eventDate object rather than assigned, so that
		// object must already be non-null.
		RMXMLFile.getAttribute(element, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(element, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(element, "m_correlationId");

		m_ownerId = RMXMLFile.getIDAttribute(element, "m_ownerId");
	}

	public boolean removeReferences(String categoryType, String orphanId, String newId)
		throws EntityValidationException
	{
		boolean saveAnimal = false;

		// Only owner references are rewritten; other categories leave this event untouched and
		// return false so the animal is not saved.
		if(categoryType.equals("OwnerCategory") && m_ownerId.equals(orphanId))
		{
			setOwner(newId);
			saveAnimal = true;
		}
		return saveAnimal;
	}

	public AnimalEvent cloneAnimalEvent()
	{
		InitialAnimalEvent newEvent = new InitialAnimalEvent();
		newEvent.m_ownerId = m_ownerId;
		// The owner id is copied here because copyData is called separately for the base fields.
		copyData(newEvent);
		return newEvent;
	}

	/**
		Decrement the reference count for all entities referred
		to by the current entity.
	*/
	public void decrementReferencedEntities()
	{
		// getOwner may create or look up the Unknown owner as a side effect, and it runs twice
		// here, once for the test and once for the call.
		if(getOwner() != null)
			getOwner().decrementCount();
	}

	/**
		Increment the reference count for all entities referred
		to by the current entity.
	*/
	public void incrementReferencedEntities()
	{
		if(getOwner() != null)
			getOwner().incrementCount();
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof InitialAnimalEvent)
		{
			InitialAnimalEvent doppleganger = (InitialAnimalEvent)obj;
			// Only the owner, date and description are compared; the unique and correlation ids
			// are ignored, so copies of one event compare equal.
			if(m_ownerId.equals(doppleganger.m_ownerId) && m_eventDate.equals(doppleganger.m_eventDate)
			   && m_description.equals(doppleganger.m_description))
			   return true;
			else
			   return false;
		}
		else
			return false;
	}
	
	public String createSearchString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(
			RanchCalculator.getDateString(
				getEventDate())).append("\0");
		// The description gets no NUL separator, so it runs straight into the owner label that
		// follows.
		buffer.append(getDescription());
		if(getOwner() != null)
		{
			buffer.append(UIConstants.loadString("S_OWNER_TITLE") + "=").append(getOwner().getDisplayName()).append("\0");
		}
		return buffer.toString();
	}

	public void convertFromPrevious(InitialAnimalEvent_v1 oldEvent)
	{
		// The old numeric owner id becomes its decimal text, so -1 in the old format still means
		// no owner here.
		m_ownerId = "" + oldEvent.m_ownerId;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
	}

	/**
	 * "-1" marks an event with no owner yet; getOwner resolves it to the Unknown owner.
	 */
	protected String m_ownerId = "-1";
}
