package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Change record for one element of a list attribute. Record ids include the synch index stamp,
 * while subject ids leave it out, so two records compare equal only when stamp, entity, attribute
 * and unique id all match.
 */
public class ListElementChangeRecord implements EntityChangeRecord {

  /**
   * Constant values stored in m_listChangeType and written by writeObject. Changing one alters how
   * previously stored records read back.
   */
  public static final int LIST_CHANGE_TYPE_INSERT = 0;
	public static final int LIST_CHANGE_TYPE_UPDATE = 1;
	public static final int LIST_CHANGE_TYPE_DELETE = 2;
	public static final int LIST_CHANGE_TYPE_INGORE = -1;

	/**
	 * No-argument constructor for readObject and cloneChangeRecord. Only the device id is set
	 * here, and every other field keeps its default until it is filled in.
	 */
	public ListElementChangeRecord()
	{
     m_deviceId = RanchManagerDataModel.getInstance().getDeviceId();
	}

	public ListElementChangeRecord(String entityId,
								                 String attributeId,
                                 String uniqueId,
                                 int listChangeType,
                                 String objectDesc)
	{
	  // This overload always passes false for categoryChange, so getSubjectId keeps the unique id.
	  this(entityId, attributeId, uniqueId, listChangeType, objectDesc, false);
	}

	public ListElementChangeRecord(String entityId,
		                             String attributeId,
		                             String uniqueId,
                                 int listChangeType,
                                 String objectDesc,
                                 boolean categoryChange)
	{
		m_uniqueId       = uniqueId;
	  m_entityId       = entityId;
	  m_attributeId    = attributeId;
		m_listChangeType = listChangeType;
		m_objectDesc     = objectDesc;
		m_categoryChange = categoryChange;
    // The source device is always taken to be the current device. Incoming records can override it
    // through setDeviceId or readObject.
    m_deviceId       = RanchManagerDataModel.getInstance().getDeviceId();

    // get the current synch index for this change record
    m_synchIndexStamp = ((RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().
                          getPresentationDetails()).getSynchIndex();
	}


    public String getRecordId()
    {
      // Example: stamp 7, entity "E", attribute "A", unique id "3" gives "1:7:E:A:3". The leading
      // "1" matches getRecordType.
      return "1:" + m_synchIndexStamp + ":" + m_entityId + ":" + m_attributeId + ":" + m_uniqueId;
		}

    public String getSubjectId()
    {
      // Records for the same element at different synch indexes share a subject. A category change
      // matches every element of the attribute, for example "1:E:A".
      if (! m_categoryChange)
      {
        return "1:" + m_entityId + ":" + m_attributeId + ":" + m_uniqueId;
      }
      else {
        // a category change leaves out the unique id.
        return "1:" + m_entityId + ":" + m_attributeId;
      }
    }

    /**
     * Gets the identifier for the attribute that was changed.
     * @return id
     */
    public String getAttributeId()
    {
    	return m_attributeId;
		}

    /**
     * Gets the identifier for the entity that was changed.
     * @return id
     */
    public String getEntityId()
    {
    	return m_entityId;
		}

    public int getRecordType()
    {
    	// This is the type code used as the prefix in getRecordId and getSubjectId.
    	return 1;
		}

  public long getSynchIndexStamp()
  {
  	return m_synchIndexStamp;
	}

  public String getUniqueId()
  {
  	return m_uniqueId;
	}

  public void setUniqueId(String value)
  {
     m_uniqueId = value;
  }

  public int getListChangeType()
  {
    return m_listChangeType;
  }

  public void setDeviceId(String value)
  {
    m_deviceId = value;
  }

  public String getDeviceId()
  {
    return m_deviceId;
  }

  public EntityChangeRecord cloneChangeRecord()
  {
    // The no-argument constructor reads the current device id, but that value is overwritten
    // below. The exclusion table is not copied, so the clone starts with no excluded devices.
    ListElementChangeRecord returnValue = new ListElementChangeRecord();

  	returnValue.m_attributeId    = m_attributeId;
    returnValue.m_entityId       = m_entityId;
    returnValue.m_listChangeType = m_listChangeType;
    returnValue.m_synchIndexStamp    = m_synchIndexStamp;
    returnValue.m_uniqueId       = m_uniqueId;
    returnValue.m_deviceId       = m_deviceId;
    returnValue.m_objectDesc     = m_objectDesc;
    returnValue.m_categoryChange = m_categoryChange;
    return returnValue;
		}

  public boolean equals(Object target)
  {
  	// Equality compares record ids only. A non-EntityChangeRecord argument throws
  	// ClassCastException rather than returning false, and hashCode is not overridden to match.
  	return ((EntityChangeRecord)target).getRecordId().equals(getRecordId());
  }

  public boolean hasSameSubject(EntityChangeRecord target)
  {
    return target.getSubjectId().equals(getSubjectId());
  }

  public void readObject(DataStream file) throws IOException
  {
  	// The read order must mirror writeObject field for field, including the exclusion count and
  	// the trailing category flag.
  	m_uniqueId       = file.readUTF();
    m_entityId       = file.readUTF();
    m_attributeId    = file.readUTF();
    m_listChangeType = file.readInt();
    m_synchIndexStamp  = file.readLong();
    m_deviceId       = file.readUTF();
    m_objectDesc     = file.readUTF();

    // load the devices to be excluded.
    m_exclusionTable.clear();
    int count = file.readInt();
    String excludedDevice;
    for (int idx = 0; idx < count; idx++)
    {
      excludedDevice = file.readUTF();
      m_exclusionTable.put(excludedDevice, excludedDevice);
    }
    m_categoryChange = file.readBoolean();
	}

  public void writeObject(DataStream file) throws IOException
  {
  	// writeUTF throws NullPointerException for a null field, so the string fields must be non-null
  	// before saving.
  	file.writeUTF(m_uniqueId);
    file.writeUTF(m_entityId);
    file.writeUTF(m_attributeId);
    file.writeInt(m_listChangeType);
    file.writeLong(m_synchIndexStamp);
    file.writeUTF(m_deviceId);
    file.writeUTF(m_objectDesc);

    // save the devices to exlude.
    file.writeInt(m_exclusionTable.size());
    for (Enumeration<String> keys = m_exclusionTable.keys(); keys.hasMoreElements(); )
    {
      file.writeUTF(keys.nextElement());
    }
		file.writeBoolean(m_categoryChange);
	}

  public void writeAttributesXML(RMXMLFile file) throws IOException
  {
    // m_categoryChange and the exclusion table are not written to XML.
    file.writeAttrStart();
    file.writeAttribute("m_recordId",     getRecordId());
    file.writeAttribute("m_recordType",   getRecordType());
    file.writeAttribute("m_synchIndexStamp",  m_synchIndexStamp);
    file.writeAttribute("m_entityId",     m_entityId);
    file.writeAttribute("m_attributeId",  m_attributeId);
    file.writeAttribute("m_uniqueId",     m_uniqueId);
    file.writeAttribute("m_listChangeType", m_listChangeType);
    file.writeAttribute("m_deviceId",     m_deviceId);
    file.writeAttribute("m_objectDesc",   m_objectDesc);
    file.writeAttrEnd();
  }

  // EXPLICIT DEVICE EXCLUSION
  public void addDeviceToExclude(String deviceId)
  {
    // The table is keyed by device id, so adding the same device twice leaves a single entry.
    m_exclusionTable.put(deviceId, deviceId);
	}

  public void excludeAllDevicesExcept(String deviceId)
  {
    // This reads the synch device list at call time. Devices added to that list later are not
    // excluded.
    RanchManagerPresentationDetails rmPD = (RanchManagerPresentationDetails)
                                           RanchManagerDataModel.getInstance().
                                            getPresentationDetails();
    SortedVector sychDevices = rmPD.getSynchDeviceList();
    String currentDeviceId;
    for (int idx=0; idx < sychDevices.size(); idx++)
    {
      currentDeviceId = (String)sychDevices.elementAt(idx);
      // The kept device is compared by equals, so a null deviceId excludes every listed device.
      if (!currentDeviceId.equals(deviceId))
      {
        addDeviceToExclude(currentDeviceId);
      }
    }
  }

	public boolean excludeDevice(String deviceId)
  {
    if (m_exclusionTable.get(deviceId) != null)
    {
      return true;
    }
    return false;
	}

  ///////////////////////////////////////////////////////////////////////////////
  //  Member Variable Declarations
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * This is the identifier of the list element.
   */
  protected String m_uniqueId    = "-1";

  /**
   * This is the identifier of the entity in which the change took place.
   */
  protected String m_entityId    = "-1";

  /**
   * This is the identifier of the attribute that was changed.
   */
  protected String m_attributeId = "-1";

  /**
   * This is a string description of the object that was changed.
   * we use this when we xml serialize the records.
   */
  protected String m_objectDesc  = "";

  /**
   * This is the kind of list change (insert, update or delete).
   */
	protected int m_listChangeType = 0;

  /**
   * This is the synch index at which this change record was generated.
   */
	protected long m_synchIndexStamp     = -1;

  /**
   * This is a flag that can be sent to indicate when this record represents a
   * change to a single element ot the category itself.
   */
  protected boolean m_categoryChange = false;

  /**
	 * This represents the device identifier for the source of the change. This
	 * is initialized to the current device id.
	 */
  protected String m_deviceId = "";

  /**
   * This list contains names of devices that will be excluded from receiving this
   * change record.
   */
  protected Hashtable<String, String> m_exclusionTable = new Hashtable<String, String>();
}
