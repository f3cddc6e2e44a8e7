/*
 * Converts a custom animal event into a flat record of a type name, a cost string and a numeric
 * cost-owner id, and moves that record through a DataStream. constructFromEvent fills the three
 * fields from the model event. writeObjectPDA emits the event type, these fields, the event date
 * and the description. readObjectPDA reads back only the three fields, in the order they follow
 * the event type on write.
 */
package com.renriRo.ranchManager.data.conduit.swine;

import com.renriRo.ranchManager.data.swine.AnimalEvent;
import com.renriRo.ranchManager.data.swine.CustomAnimalEvent;

import waba.io.DataStream;

/**
 * PDA model for custom events.
 */
public class CustomAnimalEventPDA extends AnimalEventPDA {
    public CustomAnimalEventPDA() {
    }

    /**
     * Strings and the long are assigned as they are, while the event date is passed through
     * cloneDate instead of being assigned by reference.
     */
    public AnimalEventPDA cloneAnimalEvent() {
        CustomAnimalEventPDA event = new CustomAnimalEventPDA();
        event.m_eventTypeName = this.m_eventTypeName;
        event.m_costOwner = this.m_costOwner;
        event.m_cost = this.m_cost;
        event.m_eventDate = this.m_eventDate.cloneDate();
        event.m_description = this.m_description;
        event.m_eventType = this.m_eventType;
        return event;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent) {
        this.m_eventTypeName = ((CustomAnimalEvent)animalEvent).getEventType();
        // A null cost owner gives 0; otherwise the unique id must parse as a long, or
        // NumberFormatException is thrown.
        this.m_costOwner = (((CustomAnimalEvent)animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((CustomAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        this.m_cost = ((CustomAnimalEvent)animalEvent).getCost();
        return this;
    }

    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(this.m_eventType);
        outputStream.writeString(this.m_eventTypeName);
        outputStream.writeLong(this.m_costOwner);
        outputStream.writeString(this.m_cost);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(this.m_description);
        return true;
    }

    /**
     * Starts after the event type and reads name, owner id and cost in write order; the trailing
     * date and description are not read here.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_eventTypeName = inputStream.readString();
        this.m_costOwner = inputStream.readLong();
        this.m_cost = inputStream.readString();
        return true;
    }

    public String m_eventTypeName = "";
    public String m_cost = "";
    public long m_costOwner = 0;
}
