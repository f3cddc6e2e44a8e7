package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.owner.Owner;

import java.io.IOException;
import java.io.Serializable;

/**
 * This is the base class for events that are tracked on a storage location (feed shipments, etc)
 */
public abstract class StorageLocationEvent implements Serializable, RandomIOCapable, XMLSerializable
{
    /**
     * get a one word description of this event
     * @return the event type
     */
    abstract public String getEventType();

    /**
     * get the name of the class that holds this class (in the RanchManagerDataModel entities area)
     * @return the name of the class
     */
    abstract public String getEventClassName();

    /**
     * get the name of the class that can be used to create an editor for this class
     * @return a class name
     */
    abstract public String getEditorClassName();

    /**
     * decrement the number of the entities referenced by this event
     */
    abstract public void decrementReferencedEntities();

    /**
     * increment the number of the entities referenced by this event
     */
    abstract public void incrementReferencedEntities();

    /**
     * get a String that can be searched to find this entity
     * @return text representing this entity
     */
    abstract public String createSearchString();

    /**
     * make a copy of this event
     * @return the new event
     */
    abstract public StorageLocationEvent cloneStorageLocationEvent();

    /**
     * get a unique Id representing this class
     * @return the id or -1 if the object is not serialized yet
     */
    public String getUniqueId()
    {
        return m_uniqueId;
    }

    /**
     * copy all data from this into the provided object
     * @param dest the place to put the new data
     */
    protected void copyData(StorageLocationEvent dest)
    {
        // The date is cloned so the copy and the source never share one mutable Date; the other
        // fields are strings and primitives, which are assigned directly.
        dest.m_eventDate = m_eventDate.cloneDate();
        dest.m_description = m_description;
        dest.m_cost = m_cost;
        dest.m_costAllocation = m_costAllocation;
        dest.m_costOwner = m_costOwner;
        // The copy keeps the same unique id and dirty flag, so it stands for the same stored event
        // rather than a new one.
        dest.m_uniqueId = m_uniqueId;
        dest.m_isDirty = m_isDirty;
    }

    /**
     * set the date the event occured
     * @param value the date
     */
    public void setEventDate(Date value)
    {
        m_isDirty = true;
        m_eventDate = value;
    }

    /**
     * get the date the event occured
     * @return the date
     */
    public Date getEventDate()
    {
        return m_eventDate;
    }

    /**
     * set an optional description of the event
     * @param value the new description
     */
    public void setDescription(String value)
    {
        m_isDirty = true;
        m_description = value;
    }

    /**
     * get the optional description for this event
     * @return the description
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * get the optional cost for this event
     * @return a currency formatted string
     */
    public String getCost()
    {
        return m_cost;
    }

    /**
     * set the cost for this event
     * @param value a currency String
     */
    public void setCost(String value)
    {
        m_isDirty = true;
        m_cost = value;
    }

    /**
     * get the owner that this costs gets booked against
     * @return an owner entity
     */
    public Owner getCostOwner()
    {
        // The sentinel "-1" means no owner is set, and the lookup is skipped. The default of "0"
        // is not this sentinel, so a fresh event still loads an owner for id "0". A null id would
        // throw here.
        if (m_costOwner.equals("-1"))
        {
            return null;
        }
        else
        {
            return (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(m_costOwner);
        }
    }

    /**
     * return the ID of the owner that the costs are booked against
     * @return the ID of the owner that the costs are booked against
     */
    public String getCostOwnerId()
    {
        return m_costOwner;
    }

    /**
     * set the owner that this costs gets booked against
     * @param ownerId the ID of an owner entity
     */
    public void setCostOwner(String ownerId)
    {
        m_isDirty = true;
        m_costOwner = ownerId;
    }

    /**
     * get the percentage of the costs to be associated with this event
     * @return a percentage
     */
    public int getCostAllocation()
    {
        return m_costAllocation;
    }

    /**
     * set the percentage of the costs to be associated with this event
     * @param value a percentage
     */
    public void setCostAllocation(int value)
    {
        // Nothing here bounds the value to 0..100; the default is 1.
        m_costAllocation = value;
        m_isDirty = true;
    }

    /**
     * get this class in String form, built from the event date and the event type
     * @return a String representation of this class
     */
    @Override
    public final String toString()
    {
        // The date and the type are joined by a NUL character rather than a space or other
        // printable separator.
        return getEventDate() + "\0" + getEventType();
    }

    /**
     * read from secondary data storage using the specified file
     *
     * @param file the file (or other object) to read from
     * @throws IOException an error occured
     */
    public void readObject(DataStream file) throws IOException
    {
        // Fields are read in the exact order writeObject writes them: date, description, cost,
        // cost owner, allocation. Changing either method alone misreads every stored record. The
        // unique id is not part of the record and is left as it was.
        m_eventDate = new Date();
        m_eventDate.readObject(file);
        m_description = file.readUTF();
        m_cost = file.readUTF();
        m_costOwner = file.readUTF();
        m_costAllocation = file.readInt();
        // Freshly loaded data matches storage, so it is not dirty.
        m_isDirty = false;
    }

    /**
     * write this object to to secondary data storage using the specified file
     *
     * @param file the file (or other object) to write from
     * @throws IOException an error occured
     */
    public void writeObject(DataStream file) throws IOException
    {
        // An id is assigned only on the first write, so an event keeps its id across saves. The id
        // must exist before the write, so callers can read it straight after saving.
        if (m_uniqueId.equals("-1"))
        {
            m_uniqueId = "" + RanchManagerDataModel.getInstance().getNextSubCategoryId("SCAT_STORAGE_LOCATION_EVENTS");
        }
        m_eventDate.writeObject(file);
        // writeUTF cannot take null, so description, cost and owner must be non-null strings when
        // written.
        file.writeUTF(m_description);
        file.writeUTF(m_cost);
        file.writeUTF(m_costOwner);
        file.writeInt(m_costAllocation);
        // Clearing the flag only after every field is written means a failed write leaves the
        // event dirty.
        m_isDirty = false;
    }

    /**
     * has this entity been modified since the last save
     * @return true if it has data that needs saved
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }

    /**
     * "-1" marks an event that has never been written and has no id yet.
     */
    protected String m_uniqueId = "-1";
    protected Date m_eventDate = new Date();
    protected String m_description = "";
    protected String m_cost = "";
    protected String m_costOwner = "0";
    protected int m_costAllocation = 1; //percent allocation for costs
    protected boolean m_isDirty = false;
}
