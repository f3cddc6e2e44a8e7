/*
 * Moves a pregnancy check between a PregCheckAnimalEvent model object and a DataStream record. It
 * holds an estimated due date, a boolean result, cost text and a cost owner id. constructFromEvent
 * builds these from the model, writeObjectPDA emits them between the event type and the event
 * date, and readObjectPDA restores them in the same order.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.PregCheckAnimalEvent;
import com.renriRo.ranchManager.data.conduit.model.DatePDA;

import waba.io.DataStream;

/**
 * POJO value object for pregnancy checks.
 */
public class PragCheckAnimalEventPDA extends AnimalEventPDA {
    public PragCheckAnimalEventPDA() {
    }

    public AnimalEventPDA cloneAnimalEvent() {
        PragCheckAnimalEventPDA cloned = new PragCheckAnimalEventPDA();
        cloned.m_testResult = this.m_testResult;
        // Both dates go through cloneDate; the result, cost and owner id are assigned directly.
        cloned.m_estimatedDueDate = this.m_estimatedDueDate.cloneDate();
        cloned.m_testCost = this.m_testCost;
        cloned.m_costOwner = this.m_costOwner;
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(m_eventType);
        // The due date is written right after the event type and before the boolean. readObjectPDA
        // reads it first, so its encoding length decides where the boolean starts.
        this.m_estimatedDueDate.writeObjectPDA(outputStream);
        outputStream.writeBoolean(this.m_testResult);
        outputStream.writeLong(this.m_costOwner);
        outputStream.writeString(this.m_testCost);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Reads into the existing m_estimatedDueDate instance rather than replacing it.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_estimatedDueDate.readObjectPDA(inputStream);
        this.m_testResult = inputStream.readBoolean();
        this.m_costOwner = inputStream.readLong();
        this.m_testCost = inputStream.readString();
        return true;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        // A new DatePDA is built from the model's due date on each conversion, replacing the
        // default instance created at field initialization.
        this.m_estimatedDueDate = new DatePDA(((PregCheckAnimalEvent)animalEvent).getEstimatedDueDate());
        this.m_testResult = ((PregCheckAnimalEvent)animalEvent).getTestResult();
        this.m_testCost = ((PregCheckAnimalEvent)animalEvent).getTestCost();
        this.m_costOwner = ((PregCheckAnimalEvent)animalEvent).getCostOwner() == null ? 0 : Long.parseLong(((PregCheckAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        return this;
    }

    public DatePDA m_estimatedDueDate = new DatePDA();
    /**
     * A fresh object defaults to a positive result until constructFromEvent or readObjectPDA
     * overwrites it.
     */
    public boolean m_testResult = true;
    public String m_testCost = "";
    public long m_costOwner = 0;
}
