/*
 * Moves a sale between a SellAnimalEvent model object and a DataStream record, with the same field
 * set and byte layout as PurchaseAnimalEventPDA. Owner, seller and cost owner are kept as ids, and
 * price, weight and cost as strings. constructFromEvent fills these from the model, writeObjectPDA
 * emits them between the event type and the date, and readObjectPDA restores the six sale fields
 * in the same order.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.SellAnimalEvent;

import waba.io.DataStream;

/**
 * POJO value object for an animal being sold.
 */
public class SellAnimalEventPDA extends AnimalEventPDA
{
    public SellAnimalEventPDA()
    {
    }

    /**
     * Copies every field; the date goes through cloneDate, and the strings can be shared because
     * they are immutable.
     */
    public AnimalEventPDA cloneAnimalEvent() {
        SellAnimalEventPDA cloned = new SellAnimalEventPDA();
        cloned.m_ownerId = this.m_ownerId;
        cloned.m_sellerId = this.m_sellerId;
        cloned.m_salePrice = this.m_salePrice;
        cloned.m_saleWeight = this.m_saleWeight;
        cloned.m_saleCost = this.m_saleCost;
        cloned.m_costOwner = this.m_costOwner;
        cloned.m_eventDate = this.m_eventDate.cloneDate();
        cloned.m_description = this.m_description;
        cloned.m_eventType = this.m_eventType;
        return cloned;
    }

    /**
     * The layout is type, owner id, seller id, price, weight, cost, cost owner id, date,
     * description. readObjectPDA depends on positions 2 to 7 of that list.
     */
    public boolean writeObjectPDA(DataStream outputStream) {
        outputStream.writeString(m_eventType);
        outputStream.writeLong(this.m_ownerId);
        outputStream.writeLong(this.m_sellerId);
        outputStream.writeString(this.m_salePrice);
        outputStream.writeString(this.m_saleWeight);
        outputStream.writeString(this.m_saleCost);
        outputStream.writeLong(this.m_costOwner);
        this.m_eventDate.writeObjectPDA(outputStream);
        outputStream.writeString(m_description);
        return true;
    }

    /**
     * Reads only the sale fields. The event type before them and the date and description after
     * them are outside this method.
     */
    public boolean readObjectPDA(DataStream inputStream) {
        this.m_ownerId = inputStream.readLong();
        this.m_sellerId = inputStream.readLong();
        this.m_salePrice = inputStream.readString();
        this.m_saleWeight = inputStream.readString();
        this.m_saleCost = inputStream.readString();
        this.m_costOwner = inputStream.readLong();
        return true;
    }

    protected AnimalEventPDA constructFromEvent(AnimalEvent animalEvent)
    {
        //Load the ownerId not the Owner
        this.m_ownerId = ((SellAnimalEvent)animalEvent).getOwner() == null ? -1 : Long.parseLong(((SellAnimalEvent)animalEvent).getOwner().getUniqueId());
        //Load the sellerId not the Seller
        this.m_sellerId = ((SellAnimalEvent)animalEvent).getSeller() == null ? -1 : Long.parseLong(((SellAnimalEvent)animalEvent).getSeller().getUniqueId());
        this.m_salePrice = ((SellAnimalEvent)animalEvent).getSalePrice();
        this.m_saleWeight = ((SellAnimalEvent)animalEvent).getSaleWeight();
        this.m_saleCost = ((SellAnimalEvent)animalEvent).getSaleCost();
        // A missing cost owner becomes -1, while owner and seller also fall back to -1. A present
        // entity's unique id must parse as a long.
        this.m_costOwner = ((SellAnimalEvent)animalEvent).getCostOwner() == null ? -1 : Long.parseLong(((SellAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        return this;
    }

    public long m_ownerId = -1;
    public long m_sellerId = -1;
    public String m_salePrice = "";
    public String m_saleWeight = "";
    public String m_saleCost = "";
    /**
     * Defaults to 0 until constructFromEvent or readObjectPDA sets it.
     */
    public long m_costOwner = 0;
}
