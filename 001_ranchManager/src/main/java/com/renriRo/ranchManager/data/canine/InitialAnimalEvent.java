package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.conduit.RMConduitConfiguration;
import com.renriRo.ranchManager.data.conduit.canine.AnimalEventPDA;
import com.renriRo.ranchManager.data.conduit.canine.InitialAnimalEventPDA;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.io.IOException;

/**
 * The initial (birth) event of a canine, holding its owner.
 */
public class InitialAnimalEvent extends AnimalEvent
{

    public InitialAnimalEvent()
    {
        super();
    }

    /**
     * Transform an initial animal event from the PDA to the Java
     * implementation.
     * 
     * @param event
     */
    public InitialAnimalEvent(AnimalEventPDA event)
    {
        super();
        InitialAnimalEventPDA clone = (InitialAnimalEventPDA)event;
        m_eventDate = new Date(clone.getEventDate());
        m_description = clone.getDescription();
        m_isDirty = true;

        // map temporary PDA owner ids to their desktop ids
        m_ownerId = clone.m_ownerId + "";
        if (Long.parseLong(m_ownerId) < -1)
            m_ownerId = ((Long)RMConduitConfiguration.m_ownerHash.get(m_ownerId + "")).longValue()
                    + "";
    }

    public String getAdditionalPrintData()
    {
        return "";
    }

    public String getEventClassName()
    {
        return "com.renriRo.ranchManager.data.canine.InitialAnimalEvent";
    }

    public String getEditorClassName()
    {
        return "com.renriRo.ranchManager.ui.canine.eventEditor.InitialEventEditor";
    }

    public String getEventType()
    {
        return UIConstants.loadString("S_EVENT_TYPE_BIRTH");
    }

    public Owner getOwner()
    {
        if (m_ownerId.equals("-1"))
        {
            // load the default owner
            Owner newOwner = new Owner();
            newOwner.setName("Unknown");
            String lookupID = RanchManagerDataModel
                            .getInstance()
                            .retrieveDataCategory("OwnerCategory")
                            .lookupIDByEntity(newOwner);

            if (lookupID.equals("-1"))
            {
                // The unknown owner was deleted.
                // Just create a new one
                try
                {
                    // load and add the default owner
                    m_ownerId = RanchManagerDataModel
                                    .getInstance()
                                    .retrieveDataCategory("OwnerCategory")
                                    .getNextSequenceNumber()
                                    + "";
                    newOwner.setUniqueId(m_ownerId);
                    RanchManagerDataModel
                                    .getInstance()
                                    .retrieveDataCategory("OwnerCategory")
                                    .addEntity(newOwner);
                    LogService.warning(this,
                            "Had to create new Unknown owner to replace deleted one.");
                }
                catch (Throwable exc1)
                {
                    LogService.error(this, exc1, "Failed to create unknown owner breed");
                    return null;
                }
            }
            else
            {
                m_ownerId = lookupID + "";
            }
            // this time, we should have a valid owner id, so try again
            return (Owner)RanchManagerDataModel
                            .getInstance()
                            .retrieveDataCategory("OwnerCategory")
                            .loadEntity(m_ownerId);
        }
        else
        {
            // look up the correct owner
            return (Owner)RanchManagerDataModel
                            .getInstance()
                            .retrieveDataCategory("OwnerCategory")
                            .loadEntity(m_ownerId);
        }
    }

    /**
     * @return the m_ownerId
     */
    public String getOwnerId()
    {
        return m_ownerId;
    }

    /**
     * @param ownerId
     *            The m_ownerId to set.
     */
    public void setOwner(String ownerId)
    {
        if (m_ownerId.equals(ownerId)) return;
        m_isDirty = true;
        m_ownerId = ownerId;
    }

    public void readObject(DataStream file) throws IOException
    {
        super.readObject(file);
        m_ownerId = file.readUTF();
    }

    public void writeObject(DataStream file) throws IOException
    {
        super.writeObject(file);
        file.writeUTF(m_ownerId);
    }

    public void writeXML(RMXMLFile file) throws IOException
    {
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

    public void readXML(RMXMLFile file) throws IOException
    {
        readXML(file.readThrough("AnimalEvent"));
    }

    public void readXML(String data)
    {
        m_uniqueId = RMXMLFile.getIDAttribute(data, "m_uniqueId");
        RMXMLFile.getAttribute(data, "m_eventDate", m_eventDate);
        m_description = RMXMLFile.getStringAttribute(data, "m_description");
        m_correlationId = RMXMLFile.getIDAttribute(data, "m_correlationId");
        m_ownerId = RMXMLFile.getIDAttribute(data, "m_ownerId");
    }

    public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId)
                    throws EntityValidationException
    {
        boolean changes = false;

        if (sourceCategoryId.equals("OwnerCategory"))
        {
            if (m_ownerId.equals(entityId))
            {
                setOwner(replacementId);
                changes = true;
            }
        }

        return changes;
    }

    protected String m_ownerId = "-1";

    public AnimalEvent cloneAnimalEvent()
    {
        InitialAnimalEvent clone = new InitialAnimalEvent();
        clone.m_ownerId = m_ownerId;
        copyData(clone);

        return clone;
    }

    public void decrementReferencedEntities()
    {
        if (getOwner() != null) getOwner().decrementCount();
    }

    public void incrementReferencedEntities()
    {
        if (getOwner() != null) getOwner().incrementCount();
    }

    public boolean equals(Object targetObj)
    {
        if (targetObj instanceof InitialAnimalEvent)
        {
            InitialAnimalEvent target = (InitialAnimalEvent)targetObj;

            if (!m_ownerId.equals(target.m_ownerId)
                            || !m_eventDate.equals(target.m_eventDate)
                            || !m_description.equals(target.m_description))
            {
                return false;
            }
            return true;
        }
        return false;
    }

    public String createSearchString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getEventType())
                        .append(UIConstants.loadString("S_EVENT_DATE_LABEL") + "=")
                        .append(RanchCalculator.getDateString(getEventDate()))
                        .append("\u0000");
        buffer.append(getDescription());
        if (getOwner() != null)
        {
            buffer.append(UIConstants.loadString("S_OWNER_TITLE") + "=")
                            .append(getOwner().getDisplayName())
                            .append("\u0000");
        }
        return buffer.toString();
    }

    public void convertFromPrevious(InitialAnimalEvent_v1 oldEvent)
    {
        m_ownerId = oldEvent.m_ownerId + "";
        m_description = oldEvent.getDescription();
        m_eventDate = oldEvent.getEventDate();
        m_isDirty = true;
    }
}
