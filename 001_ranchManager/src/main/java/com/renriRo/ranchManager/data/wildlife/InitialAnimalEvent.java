package com.renriRo.ranchManager.data.wildlife;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.wildlife.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.wildlife.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * A InitialAnimalEvent is the initial event for an animal which records stuff
 * like its birthdate, who its owner was, etc.
 */

public class InitialAnimalEvent extends AnimalEvent
{
    /**************************************************************************************************
     *    Method : InitialAnimalEvent
     *
     *   Purpose : default constructor - does nothing
     *
     *    Params : none
     *
     *   Returns : n/a
     *
     * Abstract : n/a
     *************************************************************************************************/
    public InitialAnimalEvent()
    {
    }

    /**************************************************************************************************
     *    Method : InitialAnimalEvent
     *
     *   Purpose : Copying constructor
     *
     *    Params : event - the PDA object to duplicate and construct from
     *
     *   Returns : n/a
     *
     * Abstract : n/a
     *************************************************************************************************/
    public InitialAnimalEvent(AnimalEventPDA event)
    {
        // The cast throws ClassCastException if the argument is any other AnimalEventPDA subtype.
        InitialAnimalEventPDA clone = (InitialAnimalEventPDA) event;
        m_eventDate = new Date(clone.getEventDate());
        m_description = clone.getDescription();
        // An event built from a PDA copy counts as changed so that it gets saved. Its unique id
        // stays "-1" until writeObject assigns one.
        m_isDirty = true;

        m_ownerId = "" + clone.m_ownerId;
        // Owner ids below -1 are mapped to real ids through m_ownerHash. If that id is missing
        // from the map, the Long unboxing throws NullPointerException. An id that does not parse
        // as a number throws NumberFormatException.
        if(Long.parseLong(m_ownerId) < -1)
        {
            m_ownerId = "" + ((Long) RMConduitConfiguration.m_ownerHash.get("" + m_ownerId)).longValue();
        }
    }


    /**************************************************************************************************
     *    Method : getAdditionalPrintData
     *
     *   Purpose : Get the additional information for this event that needs to be printed
     *             - there is none currently for this data type
     *
     * Abstract : N/A
     *************************************************************************************************/
    public String getAdditionalPrintData()
    {
        return "";
    }

    /**************************************************************************************************
     *    Method : getEventClassName
     *
     *   Purpose : Returns the fully qualified classname of the class which this is an instance of
     * 
     * Abstract : N/A
     *************************************************************************************************/
	public String getEventClassName()
	{
		return "com.renriRo.ranchManager.data.wildlife.InitialAnimalEvent";
	}

    /**************************************************************************************************
     *    Method : getEditorClassName
     *
     *   Purpose : Returns the name of the editor class which should be used to edit this guy
     * 
     * Abstract : N/A
     *************************************************************************************************/
	public String getEditorClassName()
	{
		return "com.renriRo.ranchManager.ui.wildlife.eventEditor.InitialEventEditor";
	}


    /**************************************************************************************************
     *    Method : getEventType
     *
     *   Purpose : Get the type of this event
     * 
     * Abstract : N/A
     *************************************************************************************************/
	public String getEventType()
	{
		return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
	}


    /**************************************************************************************************
     *    Method : getOwner
     *
     *   Purpose : Gets the referenced owner, recreating the Unknown owner if it has been deleted
     *
     * Abstract : N/A
     *************************************************************************************************/
	public Owner getOwner()
	{
		// "-1" stands for the Unknown owner. It is resolved to a real entity here, and m_ownerId
		// is rewritten without setting the dirty flag.
		if(m_ownerId.equals("-1"))
		{
			Owner newOwner = new Owner();
			newOwner.setName("Unknown");
			// The lookup matches by entity, so it looks for an existing owner that compares equal
			// to a new owner named "Unknown".
			String lookupID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(newOwner);
			if(lookupID.equals("-1"))
			{
				// the unknown owner type has been deleted, add it back
				try
				{
					// The next sequence number becomes both this event's owner id and the id of
					// the new owner.
					m_ownerId = "" + RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
					newOwner.setUniqueId(m_ownerId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
					LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
				}
				catch(Throwable exc)
				{
					LogService.error(this, exc, "Failed to create unknown owner breed");
					// If creating the owner fails, m_ownerId may already hold the new sequence
					// number, while the owner entity was not added.
					return null;
				}
			}
			else
				m_ownerId = "" + lookupID;

			return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
		}

		return (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
	}

	public String getOwnerId()
	{
		return m_ownerId;
	}

    /**************************************************************************************************
     *    Method : setOwner
     *
     *   Purpose : Property setter for owner id
     *
     * Abstract : N/A
     *************************************************************************************************/
	public void setOwner(String ownerId)
	{
		// Uses the same compare-before-assign pattern as the base setters. A real change marks the
		// event dirty.
		if(m_ownerId.equals(ownerId))
			return;
		m_isDirty = true;
		m_ownerId = ownerId;
	}


    /**************************************************************************************************
     *    Method : readObject
     *
     *   Purpose : Read this object from a data stream
     * 
     * Abstract : N/A
     *************************************************************************************************/
    public void readObject(DataStream file) throws IOException
	{
		super.readObject(file);
		// The owner id follows the base fields, matching the order in writeObject.
		m_ownerId = file.readUTF();
	}

    /**************************************************************************************************
     *    Method : writeObject
     *
     *   Purpose : Write this object to the data stream
     * 
     * Abstract : N/A
     *************************************************************************************************/
	public void writeObject(DataStream file) throws IOException
	{
		super.writeObject(file);
		// Written after super.writeObject, which may assign m_uniqueId first.
		file.writeUTF(m_ownerId);
	}

    /**************************************************************************************************
     *    Method : writeXML
     *
     *   Purpose : Write this object to a XML file
     * 
     * Abstract : N/A
     *************************************************************************************************/
    public void writeXML(RMXMLFile file) throws IOException
    {
        file.writeStartToken("AnimalEvent");
    	file.writeAttrStart();
    	    // The outer AnimalEvent element carries the concrete type name, so a reader can pick
    	    // the subclass before it parses the inner element.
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

    /**************************************************************************************************
     *    Method : readXML
     *
     *   Purpose : Read this object from the provided XML file
     * 
     * Abstract : N/A
     *************************************************************************************************/
    public void readXML(RMXMLFile file) throws IOException
    {
        // Reads up to the end of the outer AnimalEvent element. The attributes are then taken from
        // that text by name, so their order in the file does not matter.
        String tokenData = file.readThrough("AnimalEvent");
        readXML(tokenData);
    }
    
    /**************************************************************************************************
     *    Method : readXML
     *
     *   Purpose : Read this object from the provided token
     * 
     * Abstract : N/A
     *************************************************************************************************/
    public void readXML(String tokenData)
    {
        // The event date is parsed into the existing m_eventDate object instead of replacing it.
        // The dirty flag is left unchanged.
        m_uniqueId = RMXMLFile.getIDAttribute(tokenData, "m_uniqueId");
        RMXMLFile.getAttribute(tokenData, "m_eventDate", m_eventDate);
        m_description = RMXMLFile.getStringAttribute(tokenData, "m_description");
        m_correlationId = RMXMLFile.getIDAttribute(tokenData, "m_correlationId");
        m_ownerId = RMXMLFile.getIDAttribute(tokenData, "m_ownerId");
    }

	public boolean removeReferences(String sourceCategoryId, String targetId, String replacementId) throws EntityValidationException
	{
		boolean changes = false;
		// Only owner references are held, so requests for other categories return false without
		// making changes.
		if(sourceCategoryId.equals("OwnerCategory") && m_ownerId.equals(targetId))
		{
		    setOwner(replacementId);
			changes = true;
		}
		return changes;
	}

	public AnimalEvent cloneAnimalEvent()
	{
		InitialAnimalEvent clone = new InitialAnimalEvent();
		clone.m_ownerId = m_ownerId;
		// copyData runs after the owner is set and does not touch m_ownerId. The clone therefore
		// keeps both the owner and the shared fields.
		copyData(clone);
		return clone;
	}

	public void decrementReferencedEntities()
	{
		// getOwner() is called twice. With an owner id of "-1", the first call may create or
		// resolve the Unknown owner and rewrite m_ownerId.
		if(getOwner() != null)
			getOwner().decrementCount();
	}

	public void incrementReferencedEntities()
	{
		if(getOwner() != null)
			getOwner().incrementCount();
	}

    /**************************************************************************************************
     *    Method : equals
     *
     *   Purpose : Comparable method
     * 
     * Abstract : N/A
     *************************************************************************************************/
    public boolean equals(Object targetObj)
    {
        // Compares owner, date and description only. Unique id and correlation id are ignored, so
        // two stored events with the same data are equal. hashCode is not overridden.
        if(!(targetObj instanceof InitialAnimalEvent))
            return false;
        
        InitialAnimalEvent target = (InitialAnimalEvent) targetObj;
        if(!m_ownerId.equals(target.m_ownerId))
            return false;
        if(!m_eventDate.equals(target.m_eventDate))
            return false;
        if(!m_description.equals(target.m_description))
            return false;
        
        return true;
    }
	
	/**************************************************************************************************
	 *    Method : createSearchString
	 *
	 *   Purpose : Generate the search string for this object
	 *
	 * Abstract : N/A
	 *************************************************************************************************/
	public String createSearchString()
	{
		StringBuffer buffer = new StringBuffer();
		// The parts are "name=value" pairs separated by NUL. Event type and date label are joined
		// with no separator.
		buffer.append(getEventType() 
				+ UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0");
		
		// The description is appended without a NUL after it, so it runs straight into the owner
		// pair.
		buffer.append(getDescription());

		// getOwner() can create the Unknown owner as a side effect. Building a search string can
		// therefore change the owner category.
		if(getOwner() != null)
			buffer.append(UIConstants.loadString("S_OWNER_TITLE") + "=").append(getOwner().getDisplayName()).append("\0");
		
		return buffer.toString();
	}

	public void convertFromPrevious(InitialAnimalEvent_v1 oldEvent)
	{
		// A migrated event is marked dirty so that it is saved in the current format. Its unique
		// id and correlation id stay "-1".
		m_ownerId = "" + oldEvent.m_ownerId;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		m_isDirty = true;
	}

	protected String m_ownerId = "-1";

}
