/*
 * Moves a purchase between a PurchaseAnimalEvent model object and a DataStream record. Owner,
 * seller and cost owner are kept as numeric ids, and price, weight and cost as strings.
 * constructFromEvent fills these fields from the model. writeObjectPDA emits the event type, then
 * owner, seller, three strings and cost owner, then date and description. readObjectPDA restores
 * the six purchase fields in that order.
 */
package com.renriRo.ranchManager.data.conduit.beef;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.PurchaseAnimalEvent;

import waba.io.DataStream;

/**
 * POJO value object for animals having been purchased.
 */
public class PurchaseAnimalEventPDA extends AnimalEventPDA
{
    public PurchaseAnimalEventPDA()
    {
    }

    /**
     * Only the event date needs cloneDate; every other field is a primitive or an immutable
     * string.
     */
    public AnimalEventPDA cloneAnimalEvent() {
        PurchaseAnimalEventPDA cloned = new PurchaseAnimalEventPDA();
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
     * The cost owner is written after the three strings, not beside the other ids. readObjectPDA
     * follows the same order, so both methods must change together.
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
     * Assumes the caller has already consumed the event type string and will handle the date and
     * description that follow.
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
        this.m_ownerId = ((PurchaseAnimalEvent)animalEvent).getOwner() == null ? -1 : Long.parseLong(((PurchaseAnimalEvent)animalEvent).getOwner().getUniqueId());
        //Load the sellerId not the Seller
        this.m_sellerId = ((PurchaseAnimalEvent)animalEvent).getSeller() == null ? -1 : Long.parseLong(((PurchaseAnimalEvent)animalEvent).getSeller().getUniqueId());
        this.m_salePrice = ((PurchaseAnimalEvent)animalEvent).getSalePrice();
        this.m_saleWeight = ((PurchaseAnimalEvent)animalEvent).getSaleWeight();
        this.m_saleCost = ((PurchaseAnimalEvent)animalEvent).getSaleCost();
        // A missing cost owner becomes -1 here, whereas the field initializer is 0. So an object
        // never passed through constructFromEvent writes 0, and a converted one with no cost owner
        // writes -1.
        this.m_costOwner = ((PurchaseAnimalEvent)animalEvent).getCostOwner() == null ? -1 : Long.parseLong(((PurchaseAnimalEvent)animalEvent).getCostOwner().getUniqueId());
        return this;
    }

    /**
     * -1 marks no linked owner or seller.
     */
    public long m_ownerId = -1;
    public long m_sellerId = -1;
    public String m_salePrice = "";
    public String m_saleWeight = "";
    public String m_saleCost = "";
    public long m_costOwner = 0;
}
