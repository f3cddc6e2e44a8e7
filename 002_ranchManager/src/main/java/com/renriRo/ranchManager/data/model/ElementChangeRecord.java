/*
 * Records that one attribute of one entity changed, so the change can be passed to other
 * synchronization devices. The constructor that takes ids stamps the record with this device's id
 * and the current synch index, both read from the data model singleton. Identity is the record id
 * "0:<entity>:<attribute>", which both equals and hasSameSubject compare. Two changes to the same
 * attribute of the same entity therefore match whatever their stamp or device. A table of excluded
 * device ids marks devices the change is not applied to. The table is saved by writeObject and
 * restored by readObject, but it is not written to XML.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ElementChangeRecord implements EntityChangeRecord
{	
	/**
	 * Leaves the entity and attribute ids at "-1" and the stamp at -1. Only the device id is set,
	 * and cloneChangeRecord and readObject overwrite the rest.
	 */
	public ElementChangeRecord() {
	    m_deviceId = RanchManagerDataModel.getInstance().getDeviceId();
	}
	
	public ElementChangeRecord(String entityId, String attributeId) {
	    m_entityId = entityId;
	    m_attributeId = attributeId;
		m_deviceId = RanchManagerDataModel.getInstance().getDeviceId();
	    // The cast requires the model's presentation details to be a
	    // RanchManagerPresentationDetails. The stamp is the synch index at the moment the change
	    // is recorded.
	    m_synchIndexStamp = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getSynchIndex();
	}
	
	// record id built from the record type, entity id and attribute id
	public String getRecordId() {
	    // For example, entity "12" and attribute "5" give "0:12:5". The stamp and device are not
	    // part of the id, so a later change to the same attribute gets the same id. The leading 0
	    // matches getRecordType.
	    return "0:" + m_entityId + ":" + m_attributeId;
	}
	
	// for the unique element change case the subject id is the same
	// as the record id
    public String getSubjectId() {
        return getRecordId();
    }
	
	public String getAttributeId() {
	    return m_attributeId;
	}
	
	public String getEntityId() {
	    return m_entityId;
	}
	
	public int getRecordType() {
	    return 0;
	}
	
	public long getSynchIndexStamp() {
	    return m_synchIndexStamp;
	}
	
	public void setDeviceId(String value) {
	    m_deviceId = value;
	}
	
	public String getDeviceId() {
	    return m_deviceId;
	}
	
	/**
	 * Copies the ids, stamp and device id but not m_exclusionTable, so the clone starts with no
	 * excluded devices.
	 */
	public EntityChangeRecord cloneChangeRecord() {
	    ElementChangeRecord clone = new ElementChangeRecord();
	    clone.m_attributeId = m_attributeId;
	    clone.m_entityId = m_entityId;
	    clone.m_synchIndexStamp = m_synchIndexStamp;
	    clone.m_deviceId = m_deviceId;
	    return clone;
	}
	public boolean equals(Object target) {
	    // The target must be an EntityChangeRecord, otherwise the cast throws ClassCastException.
	    return ((EntityChangeRecord)target).getRecordId().equals(getRecordId());
	}
	
	// matches change records to each other by their subject id
	public boolean hasSameSubject(EntityChangeRecord target)
	{
	    return target.getSubjectId().equals(getSubjectId());
	}

	
    // persistent storage interface methods
	
	public void readObject(DataStream file) throws IOException
	{
	    m_entityId = file.readUTF();
	    m_attributeId = file.readUTF();
	    m_synchIndexStamp = file.readLong();
	    m_deviceId = file.readUTF();
	    
	    // The exclusion count and ids follow the four fields, in the same order writeObject uses.
	    int count = file.readInt();
	    // Cleared first so a reused record does not keep exclusions it had before this read.
	    m_exclusionTable.clear();
	    String excludedDevice;
        for (int idx=0;idx<count;idx++)
        {
            excludedDevice = file.readUTF();
            m_exclusionTable.put(excludedDevice,excludedDevice);
        } 
	}
		
	public void writeObject(DataStream file) throws IOException
	{
	    file.writeUTF(m_entityId);
	    file.writeUTF(m_attributeId);
	    file.writeLong(m_synchIndexStamp);
	    file.writeUTF(m_deviceId);
	    
	    // The count goes first so readObject knows how many ids follow. Hashtable key order is not
	    // fixed, but readObject rebuilds the same set whatever the order.
	    file.writeInt(m_exclusionTable.size());
        Enumeration<String> keys = m_exclusionTable.keys();
        while (keys.hasMoreElements())
        {
            file.writeUTF(keys.nextElement());
        }
	}
	
	public void writeAttributesXML(RMXMLFile file) throws IOException
    {
	    // Only the identifying fields are written here; the exclusion table is not part of the XML
	    // form.
	    file.writeAttrStart();
        
	    file.writeAttribute("m_recordId",getRecordId());
        file.writeAttribute("m_recordType",getRecordType());
        file.writeAttribute("m_synchIndexStamp",m_synchIndexStamp);
        file.writeAttribute("m_entityId",m_entityId);
        file.writeAttribute("m_attributeId",m_attributeId);
        file.writeAttribute("m_deviceId",m_deviceId);
        
        file.writeAttrEnd();
    }

	
	// devices this change is not applied to
	protected Hashtable<String,String> m_exclusionTable = new Hashtable<String,String>();
	
	// Registers a device that this change
    // should not be applied to
    public void addDeviceToExclude(String deviceId)
    {
        m_exclusionTable.put(deviceId, deviceId);
    }
    
    // For all synchronization devices exclude this change except for the one
    // specified
    public void excludeAllDevicesExcept(String deviceId)
    {
        RanchManagerPresentationDetails rmPD = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
        SortedVector sychDevices = rmPD.getSynchDeviceList();
        // For example, with devices {A, B, C} and deviceId B, A and C are excluded. Devices
        // excluded earlier stay excluded, and putting an id again changes nothing.
        for (int idx=0;idx<sychDevices.size();idx++)
        {
            String currentDeviceId = (String)sychDevices.elementAt(idx);
            if (!currentDeviceId.equals(deviceId))
                addDeviceToExclude(currentDeviceId);
            
        }
    }
    
    // returns true if the device is excluded
    // from having this change applied
    public boolean excludeDevice(String deviceId)
    {
        // Each id is stored as its own value, so a non-null lookup means the device is in the
        // table.
        if (m_exclusionTable.get(deviceId) != null)
            return true;
        else
            return false;
    }
	
	
 
    /**
     * "-1" and -1 are the values a record has before the id constructor, clone or readObject fills
     * it.
     */
    protected String m_entityId = "-1";
    protected String m_attributeId = "-1";
    protected long  m_synchIndexStamp = -1;
    protected String m_deviceId = "";
}
