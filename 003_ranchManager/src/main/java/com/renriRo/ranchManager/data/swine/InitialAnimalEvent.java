/*
 * Records an animal's birth as an AnimalEvent that also carries an owner id, which is the only
 * field this class adds. An event can be built from its PDA form, where ids below -1 are
 * translated to desktop owner ids through the conduit's owner map. The owner entity is resolved
 * from the OwnerCategory on demand, and the id "-1" is turned into a shared "Unknown" owner, which
 * is found or created. The binary form writes the superclass fields first and then the owner id,
 * while the XML form nests an InitialAnimalEvent element inside an AnimalEvent element tagged with
 * its class type.
 */
package com.renriRo.ranchManager.data.swine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.swine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.swine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/** Represents the birth of an animal - Obviously an Event that
 *  will only happen one time for any given animal
 */
public class InitialAnimalEvent extends AnimalEvent
{
    // constructors
    public InitialAnimalEvent()
    {
    }
    /** Constructor for converting PDA Version */
    public InitialAnimalEvent(AnimalEventPDA event)
    {
        // The cast requires the PDA event to be an InitialAnimalEventPDA; any other subtype throws
        // ClassCastException.
        InitialAnimalEventPDA clone = (InitialAnimalEventPDA)event;
        m_eventDate = new Date(clone.getEventDate());
        m_description = clone.getDescription();
        // Converted data has not been saved on the desktop yet, so the event starts dirty.
        m_isDirty = true;
        
        // owner
        m_ownerId = "" + clone.m_ownerId;
        
        // check to see if we have a desktop unique from a mapped pda one
        if(Long.parseLong(m_ownerId) < -1)
        {
            // Ids below -1 are PDA-side ids that must have an entry in the owner map, keyed by the
            // id's string. For example, PDA owner "-5" mapped to 12 becomes "12".
            Long desktopId = (Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId + "");
            m_ownerId = desktopId.longValue() + "";
        }
    }

    // additional print data
    public String getAdditionalPrintData()
    {
        return "";
    }
    
    // change class name
    public String getEventClassName()
    {
        return "com.renriRo.ranchManager.data.swine.InitialAnimalEvent";
    }
    public String getEditorClassName()
    {
        return "com.renriRo.ranchManager.ui.swine.eventEditor.InitialEventEditor";
    }

    // get the human readable type of event
    public String getEventType()
    {
        return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
    }
    
   	// owner of the animal
    public Owner getOwner()
    {
        // "-1" means no owner was chosen, so the shared Unknown owner is used in its place.
        if(m_ownerId.equals("-1"))
        {
            // create the Unknown owner in the list
            Owner theOwner = new Owner();
            theOwner.setName("Unknown");

            // might not have gotten deleted - if not, search again
            String searchID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(theOwner);
            // A lookup result of "-1" means no owner equal to the Unknown template exists yet.
            if(searchID.equals("-1"))
            {
                // add the unknown owner if still not there
                try
                {
                    // The new id is assigned directly rather than through setOwner, so the dirty
                    // flag is left unchanged, and later calls skip this lookup.
                    m_ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber() + "";
                    theOwner.setUniqueId( m_ownerId );
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(theOwner);
                    LogService.warning(this, "Had to create new Unknown owner to replace deleted one.");
                }
                catch(Throwable exc)
                {
                    LogService.error(this, exc, "Failed to create unknown owner breed");
                    // If the Unknown owner cannot be created, the failure is logged and callers
                    // receive null.
                    return null;
                }
            }
            else
            	m_ownerId = searchID + "";

            // get the freshly added
            return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
        }
        else
        {
            // return as usual
            return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_ownerId);
        }
    }
    public String getOwnerId()
    {
        return m_ownerId;
    }
    public void setOwner(String ownerID)
    {
        // Setting the same id is a no-op, so an unchanged event stays clean.
        if(m_ownerId.equals(ownerID)) return;
        m_isDirty = true;
        m_ownerId = ownerID;
    }
    
    // File I/O
    public void readObject(DataStream file) throws java.io.IOException
    {
        // read the superclass
        super.readObject(file);

        // my owner
        m_ownerId = file.readUTF();
    }
    /**
     * The order must match readObject: superclass fields first, then the owner id as UTF.
     */
    public void writeObject(DataStream file) throws java.io.IOException
    {
        // write the superclass
        super.writeObject(file);

        // owner
        file.writeUTF( m_ownerId );
    }
    /**
     * The superclass part is only an AnimalEvent wrapper whose m_eventClassType names this
     * subclass; all field values go inside the nested element.
     */
    public void writeXML(RMXMLFile file) throws java.io.IOException
    {
    	// super class
    	file.writeStartToken("AnimalEvent");
        file.writeAttrStart();
        file.writeAttribute("m_eventClassType", "InitialAnimalEvent");
        file.writeAttrEnd();

        // our portion
    	file.writeStartToken("InitialAnimalEvent");
    	file.writeAttrStart();
    	file.writeAttribute("m_uniqueId", m_uniqueId);
    	file.writeAttribute("m_eventDate", m_eventDate);
    	file.writeAttribute("m_description", m_description);
    	file.writeAttribute("m_correlationId", m_correlationId);
    	file.writeAttribute("m_ownerId", m_ownerId);
        file.writeAttrEnd();
        file.writeEndToken("InitialAnimalEvent");

        // super class
        file.writeEndToken("AnimalEvent");
    }
    /**
     * readThrough returns the text up to the closing AnimalEvent token, so the nested
     * InitialAnimalEvent element is included and the cursor ends after the whole event.
     */
    public void readXML(RMXMLFile file) throws java.io.IOException
    {
    	// skip super class
    	readXML(file.readThrough("AnimalEvent"));
    }
    /**
     * The superclass fields are parsed here because writeXML stores them in this class's element
     * and not in the wrapper.
     */
    public void readXML(String data)
    {
        // super class attrs
    	m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
    	RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
    	m_description = RMXMLFile.getStringAttribute(data, "m_description");
    	m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");

    	// our portion
    	m_ownerId = RMXMLFile.getIDAttribute(data, "m_ownerId");
    }

    /**
     * Only OwnerCategory references apply. For example, if owner "7" is removed with replacement
     * "3", the owner becomes "3" and the method returns true.
     */
    public boolean removeReferences(String sourceCategoryId, String oldID, String newID)
                                    throws EntityValidationException
    {
        // removal of just our owner reference
        boolean isDirty = false;
        if(sourceCategoryId.equals("OwnerCategory"))
        {
            if(m_ownerId.equals(oldID))
            {
                setOwner(newID);
                isDirty = true;
            }
        }
        return isDirty;
    }
    
    public AnimalEvent cloneAnimalEvent()
    {
        // create
        InitialAnimalEvent animEvent = new InitialAnimalEvent();
        animEvent.m_ownerId = m_ownerId;
        // The owner id is set directly on the copy; copyData handles the base-class fields.
        copyData(animEvent);
        return animEvent;
    }
    
    public void decrementReferencedEntities()
    {
        // getOwner is called twice and may create the Unknown owner when the id is "-1".
        if(getOwner() != null) getOwner().decrementCount();
    }
    public void incrementReferencedEntities()
    {
        if(getOwner() != null) getOwner().incrementCount();
    }
    
    /**
     * Equality compares only owner, event date and description, so events with different unique
     * ids or correlation ids can be equal.
     */
    public boolean equals(Object target)
    {
        if(!(target instanceof InitialAnimalEvent)) return false;
        InitialAnimalEvent equivEvent = (InitialAnimalEvent)target;
        if(!m_ownerId.equals(equivEvent.m_ownerId)) return false;
        if(!m_eventDate.equals(equivEvent.m_eventDate)) return false;
        if(!m_description.equals(equivEvent.m_description)) return false;
        return true;
    }
    
    public String createSearchString()
    {
        // parent values
        StringBuffer buffer = new StringBuffer();
        // Entries are separated by NUL characters; the description is appended with no separator
        // after it, so it runs straight into the owner entry.
        buffer.append(getEventType()).append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=").append(RanchCalculator.getDateString(getEventDate())).append((char)0);
        buffer.append(getDescription());
        
        // into the table
        if(getOwner() != null)
            buffer.append(UIConstants.loadString("S_OWNER_TITLE") + "=").append(getOwner().getDisplayName()).append((char)0);
        return buffer.toString();
    }

    // data
    protected String m_ownerId = "-1";
}
