package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

/**
 * Every method here returns a fixed default value, such as null, "0", 0 or false, or does nothing.
 */
public class EquineAnimal implements ParentEntity {

	/**
	 * Callers receive null, not a copy, and must handle that.
	 */
	public Entity cloneEntity() {
		return null;
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	/**
	* This method returns the object's nicer version for the user (other
	* then the unique ID)
	* @return the display name
	**/
	public String getDisplayName() {
		return null;
	}

	/**
	 * This method returns the Unique ID for this animal
	 * @return the unique ID
	 */
	public String getUniqueId() {
		// Every instance reports the same ID "0", so IDs cannot tell two of these animals apart.
		return "0";
	}

	/**
	 * This method tells the entity to add any events that occur during a specific
	 * month into a holder.  This method is called when the user is displaying a 
	 * calendar of events. 
	 * @param holder the structure shared during the processing of all the entities 
	 * @param year the year for which the events are being looked at
	 * @param month the month for which the events are being looked at
	 */
	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
		
	}

	/**
	 * This method is called after a read of an entity and allows it to convert it's self
	 * to newer versions of the class should the format change.  This method should be 
	 * over ridden for each new version of the class.
	 * @param previousVersion the entity read from the storage file
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		
	}

	/**
	 * This method decrements the reference count, disposing of the object if no more
	 * references.
	 */
	public void decrementReferencedEntities()
	{
	}

	/**
	 * This method returns the entityTypeManager for the current object
	 * @return EntityTypeManager a factory that controls how entities are created and readed
	 */
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	/**
	 * This method returns the last time that this Entity was changed.  It is
	 * used during synchronization to allow the older version to be replaced.
	 * @return the current time stamp of this entity.
	 */
	public long getTimeStamp()
	{
		return 0;
	}
	/**
	 * This method increments the reference count for this Entity.
	 */
	public void incrementReferencedEntities()
	{
	}

	/**
	 * This method is used to determine if the entity has been changed since it
	 * was last saved
	 * @return boolean true if the object has changed.
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * This method sets the entityTypeManager for the current object
	 * @param entityTypeManager the entity type manager
	 */
	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}

	/**
	 * This method is based by the system to allow the entity to validate itself after
	 * changes have been made.  If it throws this exception, the changes are
	 * aborted and the bad data is discarded.
	 * @exception EntityValidationException an exception thrown when the object is invalid
	 */
	public void validateEntityInternal() throws EntityValidationException
	{
	}

	/**
	 * Nothing is read or written, so this type adds no bytes to a stream; a stream that holds data
	 * for it would be left out of step.
	 */
	public void readObject(DataStream file) throws IOException {

	}

	public void writeObject(DataStream file) throws IOException {

	}

	/**
	 * This method decrements the reference count, disposing of the object if necessary
	 */
	public void decrementCount() {
		
	}

	/**
	 * This method returns the current reference count for this object
	 * @return int the reference count
	 */
	public int getCount() {
		return 0;
	}

	/**
	 * This method increments the reference count for this object
	 */
	public void incrementCount() {
		
	}

	/**
	* This method returns the object's nicer version for the user (other
	* then the unique ID)
	* @return the display name
	*/
	public String getUniqueDisplayName()
	{	
		return null;
	}

	public void readXML(RMXMLFile file) throws IOException {
	}
	
	public void readXML(final String data)
	{
	}

	public void writeXML(RMXMLFile file) throws IOException {

	}

	public void pushDisplayNameChangeRecord() {

	}

	/**
	 * Returning false reports that no reference was changed.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId, String replacementId) throws EntityValidationException {
		return false;
	}

	/**
	 * With no changes processed or written, synchronization sees nothing for this entity in either
	 * direction.
	 */
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}

	public void clearChangeHistory() {

	}

	/**
	 * Reports no pending changes for any device or stamp.
	 */
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

}
