package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.InitialAnimalEvent;

import waba.io.DataStream;

/**
 * This PDA class represents the created event of an animal.  It is
 * used to convert the model representation to a data transfer
 * representation.
 */
public class InitialAnimalEventPDA extends AnimalEventPDA
{
    /**
     * The owner id starts at -1.
     */
    public InitialAnimalEventPDA()
    {
    }

    /**
     * Only the date is cloned; the other fields are copied as values or shared strings.
     */
    public AnimalEventPDA cloneAnimalEvent() {
        InitialAnimalEventPDA cloned = new InitialAnimalEventPDA();
        cloned.m_ownerId = this.m_ownerId;
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    /**
     * Writes type, owner id, date, then description.
     */
    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(m_eventType);
        outputStream.writeLong(this.m_ownerId);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Reads only the owner id; event type, date and description stay as they are.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_ownerId = inputStream.readLong();
        return true;
    }

    /**
     * A missing owner is stored as -1; a present owner needs a numeric unique id, or
     * Long.parseLong throws.
     */
    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        //Load the ownerId not the Owner
        this.m_ownerId = ((InitialAnimalEvent)animalEvent).getOwner() == null ? -1 : Long.parseLong(((InitialAnimalEvent)animalEvent).getOwner().getUniqueId());
        return this;
    }

    public long m_ownerId = -1;
}
