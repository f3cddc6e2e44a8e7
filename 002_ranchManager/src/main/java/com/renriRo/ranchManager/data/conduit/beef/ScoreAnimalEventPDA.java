/*
 * Moves a scoring and weighing event between a ScoreAnimalEvent model object and a DataStream
 * record. It keeps weight, body score and cost as strings and the cost owner as a numeric id.
 * constructFromEvent fills them from the model, writeObjectPDA places them between the event type
 * and the date, and readObjectPDA restores them in written order.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.ScoreAnimalEvent;

import waba.io.DataStream;

/**
 * POJO version value object for scoring and weighing livestock.
 */
public class ScoreAnimalEventPDA extends AnimalEventPDA
{
    public ScoreAnimalEventPDA() {
    }

    public AnimalEventPDA cloneAnimalEvent() {
        ScoreAnimalEventPDA cloned = new ScoreAnimalEventPDA();
        cloned.m_animalWeight = this.m_animalWeight;
        cloned.m_bodyScore = this.m_bodyScore;
        cloned.m_scoreCost = this.m_scoreCost;
        cloned.m_costOwner = this.m_costOwner;
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    /**
     * The cost owner sits between body score and cost, not at the end; readObjectPDA must read the
     * long at exactly that point.
     */
    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(m_eventType);
        outputStream.writeString(this.m_animalWeight);
        outputStream.writeString(this.m_bodyScore);
        outputStream.writeLong(this.m_costOwner);
        outputStream.writeString(this.m_scoreCost);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Reads weight, body score, cost owner and cost, with the stream positioned just after the
     * event type string.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_animalWeight = inputStream.readString();
        this.m_bodyScore = inputStream.readString();
        this.m_costOwner = inputStream.readLong();
        this.m_scoreCost = inputStream.readString();
        return true;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        this.m_animalWeight = ((ScoreAnimalEvent)animalEvent).getAnimalWeight();
        this.m_bodyScore = ((ScoreAnimalEvent)animalEvent).getBodyScore();
        this.m_scoreCost = ((ScoreAnimalEvent)animalEvent).getScoreCost();
        // A missing cost owner becomes 0. Otherwise a non-numeric unique id makes Long.parseLong
        // throw NumberFormatException.
        this.m_costOwner = ((ScoreAnimalEvent)animalEvent).getCostOwner() == null ? 0 : Long.parseLong(((ScoreAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        return this;
    }

    /**
     * Weight and score are kept as text, so no unit or numeric range is enforced here.
     */
    public String m_animalWeight = "";
    public String m_bodyScore = "";
    public String m_scoreCost = "";
    public long m_costOwner = 0;
}
