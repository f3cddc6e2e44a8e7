package com.renriRo.ranchManager.data.location;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;

public class Location_v1 implements ParentEntity {
	@Override
	public Object getAttributeValue(int AttributeId, int colorBy) {
		return null;
	}

	/**
	 * read/write XML methods
	 */

	public void readXML(RMXMLFile file) throws IOException {
	}

	public void readXML(String line) {
	}

	public void writeXML(RMXMLFile file) throws IOException {
	}

	public void writeLocationsXML(RMXMLFile file) throws IOException {
	}

	/**
	 * class specific methods
	 */
	public void setUniqueId(long value) {
		// Only the id field changes; fenced locations already held keep the parent id they were
		// given.
		m_uniqueId = value;
		m_isDirty = true;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String value) {
		m_name = value;
		m_isDirty = true;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String value) {
		m_description = value;
		m_isDirty = true;
	}

	public String getSize() {
		return m_size;
	}

	public void setSize(String value) {
		m_size = value;
		m_isDirty = true;
	}

	public String getLocation() {
		return m_location;
	}

	public void setLocation(String value) {
		m_location = value;
		m_isDirty = true;
	}

	public JournalEntry_v1[] getNotes() {
		return m_notes;
	}

	public void setNotes(JournalEntry_v1[] notes) {
		// The array is stored as passed, so later changes to it by the caller show through
		// getNotes.
		m_isDirty = true;
		m_notes = notes;
	}

	public boolean isActive() {
		return m_active;
	}

	public void setActive(boolean active) {
		m_active = active;
		m_isDirty = true;
	}

	public Map_v1[] getMaps() {
		// Returns a new array, so adding to or removing from the result does not change this
		// location's maps.
		Map_v1[] retval = new Map_v1[m_maps.size()];
		m_maps.copyInto(retval);
		return retval;
	}

	public void addMap(Map_v1 map) {
		m_maps.addSortedElement(map);
		m_isDirty = true;
	}

	public void removeMap(Map_v1 map) {
		m_maps.remove(map);
		m_isDirty = true;
	}

	/**
	 * gets the resident count for the fenced locations
	 */
	public int getResidentCount(Date searchDate) {
		// With no fenced locations the total is 0. Storage locations are not counted.
		int total = 0;
		// cycle the fenced locations and sum the resident count of each
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			total += ((FencedLocation) m_fencedLocations.get(i)).getResidentCount(searchDate);
		}
		return total;
	}

	public void updateMap(Map_v1 oldMap, Map_v1 newMap) {
		// remove the old map
		m_maps.remove(oldMap);
		m_maps.addSortedElement(newMap);
		m_isDirty = true;
	}

	public FencedLocation_v1[] getFencedLocations(int type) {
		// Returns only the fenced locations whose type equals the argument, in their stored order.
		// The result is an empty array, not null, when none match.
		SortedVector matchingLocations = new SortedVector();
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			if (((FencedLocation_v1) m_fencedLocations.get(i)).getType() == type) {
				matchingLocations.add(m_fencedLocations.get(i));
			}
		}
		FencedLocation_v1[] locations = new FencedLocation_v1[matchingLocations.size()];
		matchingLocations.copyInto(locations);
		return locations;
	}

	public FencedLocation_v1[] getFencedLocations() {
		// Returns a new array holding the same fenced location objects.
		FencedLocation_v1[] locations = new FencedLocation_v1[m_fencedLocations.size()];
		m_fencedLocations.copyInto(locations);
		return locations;
	}

	/**
	 * The old location is removed and the new one is added, rather than replaced in place. This
	 * way the new one gets its sorted position and this location's parent id.
	 */
	public void updateFencedLocation(FencedLocation_v1 oldFencedLocation, FencedLocation_v1 newFencedLocation) {
		removeFencedLocation(oldFencedLocation);
		addFencedLocation(newFencedLocation);
	}

	/**
	 * The child takes the parent id current at the time it is added. A later setUniqueId does not
	 * update children already added.
	 */
	public void addFencedLocation(FencedLocation_v1 FencedLocation) {
		m_fencedLocations.addSortedElement(FencedLocation);
		FencedLocation.setParentLocationId(m_uniqueId);
		m_isDirty = true;
	}

	public void removeFencedLocation(FencedLocation_v1 FencedLocation) {
		m_fencedLocations.remove(FencedLocation);
		m_isDirty = true;
	}

	public StorageLocation getStorageLocation(long uniqueId) {
		return null;
	}

	/**
	 * <code>addCalendarEventsForMonth</code> method as defined in Entity class
	 * 
	 * @param events
	 * @param year
	 * @param month
	 */
	public void addCalendarEventsForMonth(TransientEventHolder events, int year, int month) {
	}

	/**
	 * <code>convertFromPrevious</code> method as defined in Entity class
	 * 
	 * @param previous
	 */
	public void convertFromPrevious(ParentEntity previous) {
	}

	/**
	 * Cascades to fenced and storage locations only, and mirrors incrementReferencedEntities.
	 * Calls should stay paired.
	 */
	public void decrementReferencedEntities() {
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			((FencedLocation) m_fencedLocations.get(i)).decrementReferencedEntities();
		}
		for (int i = 0; i < m_storageLocations.size(); i++) {
			((StorageLocation) m_storageLocations.get(i)).decrementReferencedEntities();
		}
	}

	/**
	 * <code>getEntityTypeManager</code> method as defined in Entity class
	 */
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public void clearChangeHistory() {
	}

	public int getChangeCount(long synchStamp, String targetDevice) {
		return 0;
	}

	/**
	 * <code>getTimeStamp</code> method as defined in Entity interface
	 */
	public long getTimeStamp() {
		return 0L;
	}

	public void incrementReferencedEntities() {
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			((FencedLocation) m_fencedLocations.get(i)).incrementReferencedEntities();
		}
		for (int i = 0; i < m_storageLocations.size(); i++) {
			((StorageLocation) m_storageLocations.get(i)).incrementReferencedEntities();
		}
	}

	public boolean hasResidents() {
		// Stops at the first fenced location with residents. It is false when there are none.
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			if (((FencedLocation) m_fencedLocations.get(i)).hasResidents()) {
				return true;
			}
		}
		return false;
	}

	public boolean isDirty() {
		// This location is dirty if its own flag is set or if any fenced or storage location is
		// dirty. Maps are not checked.
		if (m_isDirty == true) {
			return true;
		}
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			if (((FencedLocation) m_fencedLocations.get(i)).isDirty()) {
				return true;
			}
		}
		for (int i = 0; i < m_storageLocations.size(); i++) {
			if (((StorageLocation) m_storageLocations.get(i)).isDirty()) {
				return true;
			}
		}
		return m_isDirty;
	}

	/**
	 * <code>setEntityTypeManager</code> method as defined in Entity interface
	 * 
	 * @param manager
	 */
	public void setEntityTypeManager(EntityTypeManager manager) {
	}

	public void validateEntityInternal() throws EntityValidationException {
	}

	/**
	 * object implementation and processing methods
	 */

	/**
	 * <code>readObject</code> method as defined in Entity interface
	 * 
	 * @param file
	 */
	public void readObject(DataStream file) throws IOException {
		// Field order here must match writeObject exactly: id, name, location, size, description,
		// active, notes, fenced locations, storage locations, maps. Any reorder or insertion
		// breaks reading of existing streams.
		m_uniqueId = file.readLong();
		m_name = file.readUTF();
		m_location = file.readUTF();
		m_size = file.readUTF();
		m_description = file.readUTF();
		m_active = file.readBoolean();
		// read the notes
		int nEntries = file.readInt();
		m_notes = new JournalEntry_v1[nEntries];
		for (int index = 0; index < nEntries; index++) {
			m_notes[index] = new JournalEntry_v1();
			m_notes[index].readObject(file);
		}

		// fenced locations
		int fencedLocationSize = file.readInt();
		for (int i = 0; i < fencedLocationSize; i++) {
			FencedLocation_v1 fencedLocation = new FencedLocation_v1();
			fencedLocation.readObject(file);
			m_fencedLocations.add(fencedLocation);
			// This relies on m_uniqueId having been read first, so each fenced location is tagged
			// with the id of the location it was read under.
			fencedLocation.setParentLocationId(m_uniqueId);
		}
		// storage locations
		int storageLocationSize = file.readInt();
		for (int i = 0; i < storageLocationSize; i++) {
			StorageLocation fencedLocation = new StorageLocation();
			fencedLocation.readObject(file);
			m_storageLocations.add(fencedLocation);
		}

		// maps
		int nMaps = file.readInt();
		for (int index = 0; index < nMaps; index++) {
			Map_v1 map = new Map_v1();
			map.readObject(file);
			m_maps.add(map);
		}
		// A freshly loaded location starts clean; loading alone never counts as a change.
		m_isDirty = false;
	}

	/**
	 * <code>writeObject</code> method as defined in the Entity interface
	 * 
	 * @param file
	 * @throws IOException
	 */
	public void writeObject(DataStream file) throws IOException {
		// Layout must stay in step with readObject. Each collection is written as an int count
		// followed by that many entries, so an empty collection writes just a 0.
		file.writeLong(m_uniqueId);
		file.writeUTF(m_name);
		file.writeUTF(m_location);
		file.writeUTF(m_size);
		file.writeUTF(m_description);
		file.writeBoolean(m_active);
		// write the notes
		file.writeInt(m_notes.length);
		for (int index = 0; index < m_notes.length; index++) {
			m_notes[index].writeObject(file);
		}
		// fenced locations
		file.writeInt(m_fencedLocations.size());
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			((FencedLocation_v1) m_fencedLocations.get(i)).writeObject(file);
		}

		// storage locations
		file.writeInt(m_storageLocations.size());
		for (int i = 0; i < m_storageLocations.size(); i++) {
			((StorageLocation) m_storageLocations.get(i)).writeObject(file);
		}

		// maps
		file.writeInt(m_maps.size());
		for (int i = 0; i < m_maps.size(); i++) {
			((Map_v1) m_maps.get(i)).writeObject(file);
		}
		// Only this location's own flag is cleared. Child entities keep their own dirty state, so
		// isDirty may still report true afterwards.
		m_isDirty = false;
	}

	/**
	 * cloneEntity methods
	 */

	/**
	 * <code>cloneEntity</code> method as defined in Entity interface
	 */
	public Entity cloneEntity() {
		Location_v1 newLocation = new Location_v1();
		newLocation.m_description = m_description;
		newLocation.m_location = m_location;
		newLocation.m_name = m_name;
		newLocation.m_size = m_size;
		newLocation.m_uniqueId = m_uniqueId;
		// The clone keeps the dirty state as well as the id, so it reports the same isDirty as the
		// source.
		newLocation.m_isDirty = m_isDirty;
		newLocation.m_active = m_active;

		// notes
		newLocation.m_notes = new JournalEntry_v1[m_notes.length];
		for (int index = 0; index < m_notes.length; index++) {
			newLocation.m_notes[index] = (JournalEntry_v1) m_notes[index].cloneEntry();
		}

		// fenced locations
		newLocation.m_fencedLocations = new SortedVector(m_fencedLocations.size());
		for (int i = 0; i < m_fencedLocations.size(); i++) {
			newLocation.m_fencedLocations.add(((FencedLocation_v1) m_fencedLocations.get(i)).cloneFencedLocation());
		}

		// storage locations
		newLocation.m_storageLocations = new SortedVector(m_storageLocations.size());
		for (int i = 0; i < m_storageLocations.size(); i++) {
			newLocation.m_storageLocations.add(((StorageLocation) m_storageLocations.get(i)).cloneStorageLocation());
		}

		// maps
		newLocation.m_maps = new SortedVector(m_maps.size());
		for (int i = 0; i < m_maps.size(); i++) {
			newLocation.m_maps.add(((Map_v1) m_maps.get(i)).cloneMap());
		}
		return newLocation;
	}

	/**
	 * <code>getCount</code> method as defined in ParentEntity interface
	 */
	public int getCount() {
		return 0;
	}

	/**
	 * <code>getDisplayName</code> method as defined in ParentEntity interface
	 */
	public String getDisplayName() {
		return m_name;
	}

	/**
	 * <code>getUniqueDisplayName</code> method as defined in ParentEntity
	 * interface
	 */
	public String getUniqueDisplayName() {
		return getDisplayName();
	}

	/**
	 * <code>getUniqueId</code> method as defined in ParentEntity interface
	 */
	public String getUniqueId() {
		// The numeric id is rendered as text. An unassigned location yields "-1".
		return "" + m_uniqueId;
	}

	/**
	 * <code>incrementCount</code> method as defined in ParentEntity interface
	 */
	public void incrementCount() {
	}

	/**
	 * <code>decrementCount</code> method as defined in ParentEntity interface
	 */
	public void decrementCount() {
	}

	/**
	 * <code>pushDisplayNameChangeRecord</code> method as defined in
	 * ParentEntity interface
	 */
	public void pushDisplayNameChangeRecord() {
	}

	/**
	 * <code>removeReferences</code> method as defined in ParentEntity interface
	 * 
	 * @param entityType
	 * @param uniqueId
	 * @param replacementId
	 */
	public boolean removeReferences(String entityType, String uniqueId, String replacementId) throws EntityValidationException {
		return false;
	}

	/**
	 * <code>setUniqueId</code> method as defined in ParentEntity interface
	 * 
	 * @param id
	 */
	public void setUniqueId(String id) {
	}

	/**
	 * <code>processChangesXML</code> no changes are processed for locations
	 * 
	 * @param dataFile
	 *            the source
	 * @param deviceId
	 *            the Id of the incoming device
	 * @param incomingVersion
	 *            the incoming object id
	 */
	public boolean processChangesXML(RMXMLFile dataFile, String deviceId, String incomingVersion) throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String incomingVersion) throws IOException {
		return false;
	}

	/**
	 * class data members
	 */
protected long m_uniqueId = -1;
/**
 * The strings default to "", so writeObject never passes a null from a freshly constructed
 * location.
 */
protected String m_name = "";
protected String m_location = "";
protected String m_size = "";
protected String m_description = "";
protected boolean m_active = true;
/**
 * An empty array rather than null lets writeObject and cloneEntity take its length without a
 * check.
 */
protected JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
protected SortedVector m_fencedLocations = new SortedVector();
protected SortedVector m_storageLocations = new SortedVector();
protected SortedVector m_maps = new SortedVector();
protected boolean m_isDirty = false;

}
