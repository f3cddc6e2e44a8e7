/*
 * Moves a set of body measurements between a MeasureAnimalEvent model object and a DataStream
 * record. The thirteen measurements and the cost are kept as strings exactly as the model returns
 * them. The measured animal and the cost owner are reduced to numeric ids. constructFromEvent
 * fills the fields, writeObjectPDA emits event type, the fourteen strings, the two ids, the date
 * and the description, and readObjectPDA restores the fourteen strings and two ids in that same
 * order.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;

import waba.io.DataStream;

/**
 * POJO value object for animal measurements.
 */
public class MeasureAnimalEventPDA extends AnimalEventPDA
{
    public MeasureAnimalEventPDA() {
    }

    public AnimalEventPDA cloneAnimalEvent() {
        // All fields are copied; only the event date is passed through cloneDate, the rest are
        // primitives or immutable strings.
        MeasureAnimalEventPDA cloned = new MeasureAnimalEventPDA();
        cloned.m_hipHeight = this.m_hipHeight;
        cloned.m_frameScore = this.m_frameScore;
        cloned.m_topLineLength = this.m_topLineLength;
        cloned.m_neckLength = this.m_neckLength;
        cloned.m_bodyLength = this.m_bodyLength;
        cloned.m_rumpLength = this.m_rumpLength;
        cloned.m_rumpWidth = this.m_rumpWidth;
        cloned.m_shoulderWidth = this.m_shoulderWidth;
        cloned.m_thurlLength = this.m_thurlLength;
        cloned.m_heartGirth = this.m_heartGirth;
        cloned.m_stifle = this.m_stifle;
        cloned.m_flankCirc = this.m_flankCirc;
        cloned.m_scrotumCirc = this.m_scrotumCirc;
        cloned.m_measureCost = this.m_measureCost;
        cloned.m_animalId = this.m_animalId;
        cloned.m_costOwner = this.m_costOwner;
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    /**
     * The record is fourteen strings, then the animal id and cost owner as longs, then the date
     * and description. readObjectPDA consumes fields positionally, so adding a measurement means
     * inserting it at the same place on both sides.
     */
    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(this.m_eventType);
        outputStream.writeString(this.m_hipHeight);
        outputStream.writeString(this.m_frameScore);
        outputStream.writeString(this.m_topLineLength);
        outputStream.writeString(this.m_neckLength);
        outputStream.writeString(this.m_bodyLength);
        outputStream.writeString(this.m_rumpLength);
        outputStream.writeString(this.m_rumpWidth);
        outputStream.writeString(this.m_shoulderWidth);
        outputStream.writeString(this.m_thurlLength);
        outputStream.writeString(this.m_heartGirth);
        outputStream.writeString(this.m_stifle);
        outputStream.writeString(this.m_flankCirc);
        outputStream.writeString(this.m_scrotumCirc);
        outputStream.writeString(this.m_measureCost);
        // The ids come after all the strings. If readObjectPDA read them earlier, it would
        // interpret string bytes as longs.
        outputStream.writeLong(this.m_animalId);
        outputStream.writeLong(this.m_costOwner);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Starts after the event type string and stops before the date. For example, the fifteenth
     * value read is the animal id, matching the fifteenth value written after the type.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_hipHeight = inputStream.readString();
        this.m_frameScore = inputStream.readString();
        this.m_topLineLength = inputStream.readString();
        this.m_neckLength = inputStream.readString();
        this.m_bodyLength = inputStream.readString();
        this.m_rumpLength = inputStream.readString();
        this.m_rumpWidth = inputStream.readString();
        this.m_shoulderWidth = inputStream.readString();
        this.m_thurlLength = inputStream.readString();
        this.m_heartGirth = inputStream.readString();
        this.m_stifle = inputStream.readString();
        this.m_flankCirc = inputStream.readString();
        this.m_scrotumCirc = inputStream.readString();
        this.m_measureCost = inputStream.readString();
        this.m_animalId = inputStream.readLong();
        this.m_costOwner = inputStream.readLong();
        return true;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        // Measurements are stored without parsing, so any text the model holds, including an empty
        // string, passes through unchanged.
        this.m_hipHeight = ((MeasureAnimalEvent)animalEvent).getHipHeight();
        this.m_frameScore = ((MeasureAnimalEvent)animalEvent).getFrameScore();
        this.m_topLineLength = ((MeasureAnimalEvent)animalEvent).getTopLineLength();
        this.m_neckLength = ((MeasureAnimalEvent)animalEvent).getNeckLength();
        this.m_bodyLength = ((MeasureAnimalEvent)animalEvent).getBodyLength();
        this.m_rumpLength = ((MeasureAnimalEvent)animalEvent).getRumpLength();
        this.m_rumpWidth = ((MeasureAnimalEvent)animalEvent).getRumpWidth();
        this.m_shoulderWidth = ((MeasureAnimalEvent)animalEvent).getShoulderWidth();
        this.m_thurlLength = ((MeasureAnimalEvent)animalEvent).getThurlLength();
        this.m_heartGirth = ((MeasureAnimalEvent)animalEvent).getHeartGirth();
        this.m_stifle = ((MeasureAnimalEvent)animalEvent).getStifle();
        this.m_flankCirc = ((MeasureAnimalEvent)animalEvent).getFlankCirc();
        this.m_scrotumCirc = ((MeasureAnimalEvent)animalEvent).getScrotumCirc();
        this.m_measureCost = ((MeasureAnimalEvent)animalEvent).getMeasureCost();
        //Load the animalId not the Animal
        this.m_animalId = ((MeasureAnimalEvent)animalEvent).getAnimal() == null ? -1 : Long.parseLong(((MeasureAnimalEvent)animalEvent).getAnimal().getUniqueId());
        // A missing cost owner becomes the default id 0; a present one must have a numeric unique
        // id.
        this.m_costOwner = (((MeasureAnimalEvent)animalEvent).getCostOwner() == null) ? 0 : Long.parseLong(((MeasureAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        // Returning this lets a caller construct and convert in one expression.
        return this;
    }

    /**
     * Every measurement defaults to an empty string, so an unconverted object still writes a
     * complete, readable record.
     */
    public String m_hipHeight = "";
    public String m_frameScore = "";
    public String m_topLineLength = "";
    public String m_neckLength = "";
    public String m_bodyLength = "";
    public String m_rumpLength = "";
    public String m_rumpWidth = "";
    public String m_shoulderWidth = "";
    public String m_thurlLength = "";
    public String m_heartGirth = "";
    public String m_stifle = "";
    public String m_flankCirc = "";
    public String m_scrotumCirc = "";
    public String m_measureCost = "";
    /**
     * -1 marks no linked animal, while the cost owner defaults to 0, matching the fallbacks in
     * constructFromEvent.
     */
    public long m_animalId = -1;
    public long m_costOwner = 0;
}
