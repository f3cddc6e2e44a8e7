/*
 * Records an insert, update or delete of one element in a list attribute of an entity, for passing
 * to synchronization devices. The record id includes the synch stamp, so changes made at different
 * synch indexes are distinct records. The subject id leaves the stamp out, so hasSameSubject still
 * matches them. A category change drops the element id from the subject, so it matches any record
 * for that list with the same flag. Excluded devices work as in ElementChangeRecord, and the
 * binary form stores the category flag after them. Neither the exclusions nor the category flag is
 * written to XML.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class ListElementChangeRecord implements EntityChangeRecord
{	
	// change types
	public static final int LIST_CHANGE_TYPE_INSERT = 0;
	/**
	 * These values go into m_listChangeType, and the constructors store whatever value is passed.
	 */
	public static final int LIST_CHANGE_TYPE_UPDATE = 1;
	public static final int LIST_CHANGE_TYPE_DELETE = 2;
	
	/**
	 * Used by cloneChangeRecord, which then overwrites every field except the exclusion table.
	 */
	public ListElementChangeRecord()
	{
	   m_deviceId = RanchManagerDataModel.getInstance().getDeviceId();	
	}
	
	public ListElementChangeRecord(String entityId, String attributeId, String uniqueId, int listChangeType, String objectDesc)
	{
	    // The five-argument form always makes a non-category change.
	    this(entityId,attributeId,uniqueId,listChangeType,objectDesc,false);
	}
	
	public ListElementChangeRecord(String entityId,
							  String attributeId,
							  String uniqueId,
							  int listChangeType,
							  String objectDesc,
							  boolean categoryChange)
	{
	    m_uniqueId = uniqueId;
	    m_entityId = entityId;
	    m_attributeId = attributeId;
	    m_listChangeType = listChangeType;
	    m_objectDesc = objectDesc;
	    m_categoryChange = categoryChange;
	    
	    m_deviceId = RanchManagerDataModel.getInstance().getDeviceId();	
	    // The stamp is the synch index when the change is recorded and becomes part of the record
	    // id.
	    m_synchIndexStamp = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails()).getSynchIndex();
	}
	
	// record id built from the record type, synch index stamp, entity id,
	// attribute id and unique id
	public String getRecordId() {
	    // For example, stamp 3, entity "12", attribute "5" and unique id "7" give "1:3:12:5:7".
	    return "1:"+m_synchIndexStamp+":"+m_entityId+":"+m_attributeId+":"+m_uniqueId;
	}
	
	// for a category change the unique id is left out so all changes
	// to the list share one subject
    public String getSubjectId() {
        // With the same values, a category change has the subject "1:12:5", and any other change
        // has "1:12:5:7".
        if (m_categoryChange)
            return "1:"+m_entityId+":"+m_attributeId;    
        
        return "1:"+m_entityId+":"+m_attributeId+":"+m_uniqueId;
    }
	
	public String getAttributeId() {
	    return m_attributeId;
	}
	
	public String getEntityId() {
	    return m_entityId;
	}
	
	public int getRecordType() {
	    return 1;
	}
	
	public long getSynchIndexStamp() {
	    return m_synchIndexStamp;
	}
	
	public String getUniqueId()
	{
		return m_uniqueId;
	}
	
	public void setUniqueId(String value)
	{
		// Changing the unique id changes both the record id and the subject id, so the record may
		// stop matching records it matched before.
		m_uniqueId = value;
	}
	
	public int getListChangeType()
	{
		return m_listChangeType;
	}
	
	public void setDeviceId(String value) {
	    m_deviceId = value;
	}
	
	public String getDeviceId() {
	    return m_deviceId;
	}
	
	/**
	 * The exclusion table is not copied, so the clone starts with no excluded devices.
	 */
	public EntityChangeRecord cloneChangeRecord() {
	    ListElementChangeRecord clone = new ListElementChangeRecord();
	    clone.m_attributeId = m_attributeId;
	    clone.m_entityId = m_entityId;
	    clone.m_listChangeType = m_listChangeType;
	    clone.m_synchIndexStamp = m_synchIndexStamp;
	    clone.m_uniqueId = m_uniqueId;
	    clone.m_deviceId = m_deviceId;
	    clone.m_objectDesc = m_objectDesc;
	    clone.m_categoryChange = m_categoryChange;
	    return clone;
	}
	
	public boolean equals(Object target) {
	    // The target must be an EntityChangeRecord. Two changes to the same element at different
	    // stamps are not equal, even though hasSameSubject returns true for them.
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
		// Order must mirror writeObject: ids, change type, stamp, device, description, exclusions,
		// then the category flag.
		m_uniqueId = file.readUTF();
		m_entityId = file.readUTF();
		m_attributeId = file.readUTF();
		m_listChangeType = file.readInt();		
		m_synchIndexStamp = file.readLong();
		m_deviceId = file.readUTF();
		m_objectDesc = file.readUTF();
		// Cleared so a reused record does not keep exclusions it had before this read.
		m_exclusionTable.clear();
		
		int count = file.readInt();
	    String excludedDevice;
        for (int idx=0;idx<count;idx++)
        {
            excludedDevice = file.readUTF();
            m_exclusionTable.put(excludedDevice,excludedDevice);
        } 
        
        // Read last because writeObject writes the flag after the exclusion list.
        m_categoryChange = file.readBoolean();
	}
	
	public void writeObject(DataStream file) throws IOException
	{
		file.writeUTF(m_uniqueId);
		file.writeUTF(m_entityId);
		file.writeUTF(m_attributeId);
		file.writeInt(m_listChangeType);
		file.writeLong(m_synchIndexStamp);
		file.writeUTF(m_deviceId);
		file.writeUTF(m_objectDesc);
		// The count goes first so readObject knows how many ids to read back.
		file.writeInt(m_exclusionTable.size());
        Enumeration<String> keys = m_exclusionTable.keys();
        while (keys.hasMoreElements())
        {
            file.writeUTF(keys.nextElement());
        }
        file.writeBoolean(m_categoryChange);
	}
	
	public void writeAttributesXML(RMXMLFile file) throws IOException
    {
	    // The exclusion table and m_categoryChange are not written here.
	    file.writeAttrStart();
        
        file.writeAttribute("m_recordId",getRecordId());
        file.writeAttribute("m_recordType",getRecordType());
        file.writeAttribute("m_synchIndexStamp",m_synchIndexStamp);
        file.writeAttribute("m_entityId",m_entityId);
        file.writeAttribute("m_attributeId",m_attributeId);
        file.writeAttribute("m_uniqueId",m_uniqueId);
        file.writeAttribute("m_listChangeType",m_listChangeType);
        file.writeAttribute("m_deviceId",m_deviceId);
        file.writeAttribute("m_objectDesc", m_objectDesc);
        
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
        // For example, with devices {A, B, C} and deviceId B, A and C are excluded. Putting an id
        // that is already excluded changes nothing.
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
        // Each id is stored as its own value, so a non-null lookup means the device is excluded.
        if (m_exclusionTable.get(deviceId) != null)
            return true;
        else
            return false;
    }
	
    protected String m_uniqueId = "-1";
    protected String m_entityId = "-1";
    protected String m_attributeId = "-1";
    protected String m_objectDesc = "";
    /**
     * The default 0 equals LIST_CHANGE_TYPE_INSERT.
     */
    protected int m_listChangeType = 0;
    protected long  m_synchIndexStamp = -1;
    protected boolean m_categoryChange = false;
    protected String m_deviceId = "";
    
}
