package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.CustomAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * This class has data about an event that is specific to an animal.
 *
 */
public class CustomAnimalEvent extends AnimalEvent {    	
    protected String m_eventType = "";
    protected String m_cost = "";
    /**
     * Cost owner id held as a string. Only "-1" means no owner; the default "0" is not treated
     * that way and still goes to the owner load.
     */
    protected String m_costOwner = "0";
    
    /**
     * Simple constructor
     */
    public CustomAnimalEvent() {
		super();
    }

    /**
     * Converting constructor
     */
    public CustomAnimalEvent (AnimalEventPDA eventPDA) {
        // Only a CustomAnimalEventPDA is accepted; any other subtype fails this cast with a
        // ClassCastException.
        CustomAnimalEventPDA clone = (CustomAnimalEventPDA)eventPDA;
        
		m_eventDate = new Date(clone.getEventDate());
		m_description = clone.getDescription();
		m_isDirty = true;

		m_cost = clone.m_cost;
		// The PDA id is a long; it is turned into its decimal string and parsed back for the range
		// check.
		m_costOwner = "" + clone.m_costOwner;
		// Ids below -1 are temporary PDA-side keys swapped for stored ids through the owner hash,
		// which is keyed by the string form, e.g. "-7".
		if (Long.parseLong(m_costOwner) < -1L) {
			// A key missing from the hash yields null, and longValue then throws a
			// NullPointerException.
			m_costOwner = new Long(((Long)RMConduitConfiguration.m_ownerHash.get(m_costOwner)).longValue() ).toString();
		}
		
		m_eventType = clone.m_eventTypeName;
    }
    
	public String getAdditionalPrintData() {
		return "";
	}
	
    /**
     * Get the name of the Event Class
     */
    public String getEventClassName() {
        // Must stay equal to this class's fully qualified name; moving or renaming the class means
        // updating it here.
        return "com.renriRo.ranchManager.data.canine.CustomAnimalEvent"; 
    }
    
    /**
     * Get the name of the Event Editor Class
     */
    public String getEditorClassName() {
    	return "com.renriRo.ranchManager.ui.canine.eventEditor.CustomEventEditor"; 
    }
    
    /**
     * Get the event type
     * 
     * @return eventType as a String
     */
    public String getEventType() {
        return m_eventType;
    }
    
    /**
     * Set the event type
     * 
     * @param value the event type as a String
     */
    public void setEventType(String value) {
		// An equal value returns early so the dirty flag is not set.
		if (m_eventType.equals(value)){
			return;
		}
		m_isDirty = true;
        m_eventType = value;
    }
    
    /**
     * Get the cost
     * 
     * @return the cost
     */
    public String getCost() {
        return m_cost;
    }
    
    /**
     * Set the cost
     * 
     * @param value the cost to be set
     */
    public void setCost(String value) {
		if (m_cost.equals(value)){
			return;
		}
        m_isDirty = true;
        m_cost = value;
    }
    
    /**
     * Get the cost owner
     * 
     * @return the cost owner, or null if none is set
     */
    public Owner getCostOwner() {
    	// Any id other than "-1", including the default "0", is passed to the entity load.
    	if (m_costOwner.equals("-1")) {
    		return null;
    	}
    	
        return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
    }
    
    /**
     * Set the cost owner
     * 
     * @param ownerId the cost owner's owner ID
     */
    public void setCostOwner(String ownerId) {
		if (m_costOwner.equals(ownerId)){
			return;
		}
        m_isDirty = true;
        m_costOwner = ownerId;
    }
    
    /**
     * Read in the data for the object
     *
     */
    public void readObject (DataStream file) throws IOException {
        // Reads must follow writeObject's order: base fields, event type, cost, cost owner. All
        // three are UTF strings, unlike version 1, which stores the owner as a long.
        super.readObject(file);
        
        m_eventType = file.readUTF();
        
        m_cost = file.readUTF();
        
        m_costOwner = file.readUTF();
    }

    /**
     * Write out the data for the object
     *
     */
    public void writeObject (DataStream file) throws IOException {
        super.writeObject(file);
        
        file.writeUTF(m_eventType);
        file.writeUTF(m_cost);
        file.writeUTF(m_costOwner);
    }

	public void writeXML (RMXMLFile xmlFile) throws IOException {
		xmlFile.writeStartToken("AnimalEvent");
		xmlFile.writeAttrStart();
		// The outer AnimalEvent element names the concrete class; readXML(RMXMLFile) reads through
		// that wrapper.
		xmlFile.writeAttribute("m_eventClassType", "CustomAnimalEvent");
		xmlFile.writeAttrEnd();
		
		xmlFile.writeStartToken("CustomAnimalEvent");
		xmlFile.writeAttrStart();
		xmlFile.writeAttribute("m_uniqueId", m_uniqueId);
		xmlFile.writeAttribute("m_eventDate", m_eventDate);
		xmlFile.writeAttribute("m_description", m_description);
		xmlFile.writeAttribute("m_correlationId", m_correlationId);

		// Custom Event Specific information.
		xmlFile.writeAttribute("m_eventType", m_eventType);
		xmlFile.writeAttribute("m_cost", m_cost);
		xmlFile.writeAttribute("m_costOwner", m_costOwner);
		xmlFile.writeAttrEnd();
		xmlFile.writeEndToken("CustomAnimalEvent");
		xmlFile.writeEndToken("AnimalEvent");
	}
	
	public void readXML(RMXMLFile xmlFile) throws IOException {
		String xmlString = xmlFile.readThrough("AnimalEvent");
		readXML(xmlString);
	}
	
	public void readXML(String xmlString) {
		m_uniqueId = RMXMLFile.getIDAttribute(xmlString, "m_uniqueId");
		// The date is not assigned from a return value; the m_eventDate object already held is
		// passed in to receive it.
		RMXMLFile.getAttribute(xmlString, "m_eventDate", m_eventDate);
		m_description = RMXMLFile.getStringAttribute(xmlString, "m_description");
		m_correlationId = RMXMLFile.getIDAttribute(xmlString, "m_correlationId");
		
		// Custom Event Specific information. 
		m_eventType = RMXMLFile.getStringAttribute(xmlString, "m_eventType");
		m_cost = RMXMLFile.getStringAttribute(xmlString, "m_cost");
		m_costOwner = RMXMLFile.getIDAttribute(xmlString, "m_costOwner");
	}

	/**
	 * Cause all references to the parameter 'referenceId' to be replaced by the other parameter.  The reference will
	 * be of the type described by the first parameter.
	 * 
	 * @param dataCategoryId The category type of the entity reference.
	 * @param referenceId The reference (identifier) of the entity.
	 * @param replacementId The reference (Identifier) of the replacement entity.
	 * 
	 * @return Flag indicating that the entity has updated one or more references.
	 */
	public boolean removeReferences(String dataCategoryId, String referenceId, String replacementId) throws EntityValidationException {
		boolean updatedReferences = false;
		// Only owner references are held, so other categories never change this event.
		if (dataCategoryId.equals("OwnerCategory")) {
			if (m_costOwner.equals(referenceId)) {
			    setCostOwner(replacementId);
			
				// Update the data model if necessary.
				Owner owner = getCostOwner();
				if (owner != null && !owner.isManaged()) {
					owner.setManaged(true);
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").updateEntity(owner);
				}
				
				updatedReferences = true;
			}
		}
		
		return updatedReferences;
	}

	/**
	 * Subclass fields are set first, then copyData fills the shared base fields.
	 */
	public AnimalEvent cloneAnimalEvent() {
		CustomAnimalEvent clone = new CustomAnimalEvent();
		
		clone.m_eventType = m_eventType;
		clone.m_cost = m_cost;
		clone.m_costOwner = m_costOwner;
		
		copyData(clone);
		return clone;
	}

	/**
	 * Nothing referenced by this event is counted, so both methods leave all counts unchanged.
	 */
	public void decrementReferencedEntities() {
	}

	public void incrementReferencedEntities() {
	}

	public String createSearchString() {
		StringBuffer searchString = new StringBuffer();

		// Entity Type 
		searchString.append(UIConstants.loadString("S_EVENT_TYPE_LABEL") + "=");
		// Label=value pairs are separated by NUL characters.
		searchString.append(getEventType()).append("\0");
		
		// Event Date (created from Entity Date)
		searchString.append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append("\0"); 
		
		// Custom Event Specific Details
		searchString.append(UIConstants.loadString("S_COST_LABEL") + "=").append(getCost()).append("\0");
		
		// The owner is loaded once for the check and again for its display name.
		if (getCostOwner() != null)
			searchString.append(UIConstants.loadString("S_COST_OWNER_LABEL") + "=").append(getCostOwner().getDisplayName()).append("\0");

		// Description
		searchString.append(getDescription());

		return searchString.toString();
	}
	
	public void convertFromPrevious(CustomAnimalEvent_v1 oldEvent) {
		// Version 1 held the owner as a long; it becomes its decimal string, so -1 stays "-1".
		m_costOwner = oldEvent.m_costOwner + "";
		m_eventType = oldEvent.m_eventType;
		m_cost = oldEvent.m_cost;
		m_description = oldEvent.getDescription();
		m_eventDate = oldEvent.getEventDate();
		
		m_isDirty = true;
	}

}
