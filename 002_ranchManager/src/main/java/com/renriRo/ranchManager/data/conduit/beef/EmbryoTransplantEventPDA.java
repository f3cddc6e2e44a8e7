/*
 * Moves an embryo transplant between its EmbryoTransplantEvent model form and a DataStream record,
 * keeping sire, dam and cost owner only as numeric ids. constructFromEvent fills the ids and cost
 * text from the model. writeObjectPDA emits event type, ids, cost, date and description.
 * readObjectPDA restores the four transplant fields, which sit between the type string and the
 * date.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.EmbryoTransplantEvent;

import waba.io.DataStream;

/**
 * POJO value object for embryo transplants.
 */
public class EmbryoTransplantEventPDA extends AnimalEventPDA
{
    public EmbryoTransplantEventPDA() {
    }

    public AnimalEventPDA cloneAnimalEvent() {
        EmbryoTransplantEventPDA cloned = new EmbryoTransplantEventPDA();
        cloned.m_sireId = this.m_sireId;
        cloned.m_damId = this.m_damId;
        cloned.m_costOwner = this.m_costOwner;
        cloned.m_transplantCost = this.m_transplantCost;
        // Only the date goes through cloneDate; the ids are primitives and the strings are
        // immutable, so direct assignment is enough for them.
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(m_eventType);
        // This order of sire id, dam id, cost owner and cost is the layout readObjectPDA relies
        // on. Reordering one side alone shifts every later field.
        outputStream.writeLong(this.m_sireId);
        outputStream.writeLong(this.m_damId);
        outputStream.writeLong(this.m_costOwner);
        outputStream.writeString(this.m_transplantCost);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Expects the stream positioned just past the event type string that writeObjectPDA puts
     * first.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_sireId = inputStream.readLong();
        this.m_damId = inputStream.readLong();
        this.m_costOwner = inputStream.readLong();
        this.m_transplantCost = inputStream.readString();
        return true;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        //Load the sireId not the Sire
        this.m_sireId = ((EmbryoTransplantEvent)animalEvent).getSire() == null ? -1 : Long.parseLong(((EmbryoTransplantEvent)animalEvent).getSire().getUniqueId());
        //Load the damId not the Dam
        this.m_damId = ((EmbryoTransplantEvent)animalEvent).getDam() == null ? -1 : Long.parseLong(((EmbryoTransplantEvent)animalEvent).getDam().getUniqueId());
        // Unlike sire and dam, which fall back to -1, a missing cost owner becomes 0.
        this.m_costOwner = (((EmbryoTransplantEvent)animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((EmbryoTransplantEvent)animalEvent).getCostOwner().getUniqueId());
        this.m_transplantCost = ((EmbryoTransplantEvent)animalEvent).getTransplantCost();
        return this;
    }

    /**
     * -1 is the value used when no sire or dam is linked.
     */
    public long m_sireId = -1;
    public long m_damId = -1;
    public String m_transplantCost = "";
    public long m_costOwner = 0;
}
