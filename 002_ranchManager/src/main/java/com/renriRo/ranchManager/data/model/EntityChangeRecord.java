package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * A record of one change kept in a <b>ChangeHistory</b>, so the change can be sent to
 * other devices when they synchronize.  Record type 0 is an <b>ElementChangeRecord</b>
 * (one attribute of an entity), record type 1 a <b>ListElementChangeRecord</b> (one
 * element of a list attribute, or one entity of a category).
 */
public interface EntityChangeRecord extends RandomIOCapable {

	/**
	  * Returns the id of this record.
	  *
	  * @return The id of this record.
	  */
	public String getRecordId();

	/**
	  * Returns the id of the subject of this record.  Records with the same subject
	  * replace each other.
	  *
	  * @return The id of the subject of this record.
	  */
	public String getSubjectId();

	/**
	  * Returns the id of the attribute that changed.
	  *
	  * @return The id of the attribute.
	  */
	public String getAttributeId();

	/**
	  * Returns the id of the entity that changed.
	  *
	  * @return The id of the entity.
	  */
	public String getEntityId();

	/**
	  * Returns the type of this record (0 = element, 1 = list element).
	  *
	  * @return The type of this record.
	  */
	public int getRecordType();

	/**
	  * Returns the synch index at which this record was created.
	  *
	  * @return The synch index stamp.
	  */
	public long getSynchIndexStamp();

	/**
	  * Sets the id of the device the change originated on.
	  *
	  * @param value	The device id.
	  */
	public void setDeviceId(String value);

	/**
	  * Returns the id of the device the change originated on.
	  *
	  * @return The device id.
	  */
	public String getDeviceId();

	/**
	  * Returns a copy of this record.
	  *
	  * @return A copy of this record.
	  */
	public EntityChangeRecord cloneChangeRecord();

	/**
	  * Returns <b>true</b> if the passed record has the same subject as this one.
	  *
	  * @param target	The record to compare with.
	  * @return <b>true</b> if both records have the same subject.
	  */
	public boolean hasSameSubject(EntityChangeRecord target);

	/**
	  * Writes the attributes of this record to the passed <b>RMXMLFile</b>.
	  *
	  * @param file		An <b>RMXMLFile</b> object.
	  * @exception IOException	If an I/O error occurs.
	  */
	public void writeAttributesXML(RMXMLFile file) throws IOException;

	/**
	  * Registers a device that this change should not be applied to.
	  *
	  * @param deviceId	The device id.
	  */
	public void addDeviceToExclude(String deviceId);

	/**
	  * Excludes every synchronization device except the one specified.
	  *
	  * @param deviceId	The device id to keep.
	  */
	public void excludeAllDevicesExcept(String deviceId);

	/**
	  * Returns <b>true</b> if the device is excluded from having this change applied.
	  *
	  * @param deviceId	The device id.
	  * @return <b>true</b> if the device is excluded.
	  */
	public boolean excludeDevice(String deviceId);

} // EntityChangeRecord
