package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RandomIOCapable;
import com.renriRo.ranchManager.data.model.XMLSerializable;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;
import java.io.Serializable;

/**
 * This class holds a unique id to a location including a specific storage location.
 */
public class StorageLocationID implements Serializable, RandomIOCapable, XMLSerializable
{
    /**
     * get the location that this storage location id points to
     * @return the location
     */
    public Location getLocation()
    {
        // The sentinel "-1" means no location is set, and this returns null without touching the
        // data model.
        if (m_locationID.equals("-1"))
        {
            return null;
        }
        else
        {
            return (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(m_locationID);
        }
    }

    /**
     * get the storage location that this storage location id points to (NOTE: this will return null if there is no Location)
     * @return the storage location
     */
    public StorageLocation getStorageLocation()
    {
        Location location = getLocation();

        if (location != null)
        {
            // The storage location is looked up within its Location, so both ids must be set for a
            // result; a missing Location gives null whatever the storage id is.
            return location.getStorageLocation(m_storageLocationID);
        }
        return null;
    }

    /**
     * set the ID's of the location and StorageLocation
     * @param locationID the ID of the Location
     * @param storageLocationID the ID of the storage location
     */
    public void setStorageLocation(String locationID, String storageLocationID)
    {
        m_locationID = locationID;
        m_storageLocationID = storageLocationID;
        // Both ids change together and the object is marked dirty once.
        m_isDirty = true;
    }

    /**
     * get the ID of the storage location this points to
     * @return an ID
     */
    public String getStorageLocationID()
    {
        return m_storageLocationID;
    }

    /**
     * set the ID of the storage location for this StorageLocationId
     * @param value an ID
     */
    public void setStorageLocationID(String value)
    {
        m_storageLocationID = value;
        m_isDirty = true;
    }

    /**
     * get the ID of the Location this points to
     * @return an ID
     */
    public String getLocationID()
    {
        return m_locationID;
    }

    /**
     * set the ID of the Location for this StorageLocationId
     * @param value an ID
     */
    public void setLocationID(String value)
    {
        m_locationID = value;
        m_isDirty = true;
    }

    /**
     * make a copy of this StorageLocationID
     * @return the new copy
     */
    public StorageLocationID cloneStorageLocationID()
    {
        StorageLocationID clone = new StorageLocationID();
        clone.m_storageLocationID = m_storageLocationID;
        clone.m_locationID = m_locationID;
        // The copy keeps the dirty flag, so an unsaved change is still seen as unsaved in the
        // clone.
        clone.m_isDirty = m_isDirty;
        return clone;
    }

    /**
     * read from secondary data storage using the specified file
     *
     * @param file the file (or other object) to read from
     * @throws IOException an error occured
     */
    public void readObject(DataStream file) throws IOException
    {
        // The read order, location id then storage location id, must match writeObject.
        m_locationID = file.readUTF();
        m_storageLocationID = file.readUTF();
        m_isDirty = false;
    }

    /**
     * write this object to secondary data storage using the specified file
     *
     * @param file the file (or other object) to write from
     * @throws IOException an error occured
     */
    public void writeObject(DataStream file) throws IOException
    {
        // writeUTF cannot take null, so both ids must be non-null when written.
        file.writeUTF(m_locationID);
        file.writeUTF(m_storageLocationID);
        m_isDirty = false;
    }

    /**
     * write this entity to the specified XML file
     *
     * @param file the file to write to
     * @throws IOException an error occured
     */
    public void writeXML(RMXMLFile file) throws IOException
    {
        // The attribute names written here must match the ones readXML looks up; renaming one side
        // alone loses the ids on read.
        file.writeStartToken("StorageLocationID");
        file.writeAttrStart();
        file.writeAttribute("m_locationID", m_locationID);
        file.writeAttribute("m_storageLocationID", m_storageLocationID);
        file.writeAttrEnd();
        file.writeEndToken("StorageLocationID");
    }

    /**
     * read this entity from the specified XML file
     *
     * @param file the file to read from
     * @throws IOException an error occured
     */
    public void readXML(RMXMLFile file) throws IOException
    {
        // readThrough takes the text up to the end of the StorageLocationID element, which the
        // String overload then parses.
        readXML(file.readThrough("StorageLocationID"));
    }

    /**
     * read this data from a String
     * @param data the String to read from
     */
    public void readXML(String data)
    {
        // Unlike the binary read, this does not reset the dirty flag.
        m_locationID = RMXMLFile.getIDAttribute(data, "m_locationID");
        m_storageLocationID = RMXMLFile.getIDAttribute(data, "m_storageLocationID");
    }

    /**
     * process the synchronization changes for this object when this object is nested under another XMLSerializable
     *
     * @param file             the file to read from
     * @param incomingDevice   the device sending this data
     * @param incomingObjectId the id of the incoming object
     * @return true if we made a permanent change (not just a field update)
     * @throws IOException an error occured
     */
    public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException
    {
        // This object reports no changes of its own during synchronization, so the result is
        // always false.
        return false;
    }

    /**
     * write the synchronization changes that have occured since the given synch stamp between us and the target device
     *
     * @param file         the file to write to
     * @param synchStamp   the last synch between ourselves and the target
     * @param targetDevice the device to synch to
     * @return true if this entity has any changes to send
     * @throws IOException an error occured
     */
    public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException
    {
        // This always returns false, so no changes are written for this object on its own.
        return false;
    }

    /**
     * "-1" is the unset sentinel that getLocation checks for.
     */
    protected String m_locationID = "-1";
    protected String m_storageLocationID = "-1";
    protected boolean m_isDirty = false;
}
