/*
 * Reads and writes the version 1 binary form of a breed record: its id, reference count, name,
 * member id and a list of journal notes. Only readObject and writeObject do real work. The other
 * interface methods are empty or return null, zero or false rather than the loaded fields. Loaded
 * values are therefore reached only through the package-private fields.
 */
package com.renriRo.ranchManager.data.swineBreed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.swine.purebred.PurebredManager;

import java.io.IOException;

/**
 * Version 1 of the stored breed entity, kept for reading older data.
 *
 */
public class Breed_v1 implements ParentEntity {
	/**
	 * The field order must match writeObject exactly. The int count read before the notes sets the
	 * array size, so a count of zero yields an empty array. Loading clears the dirty flag.
	 */
	public void readObject (DataStream stream) throws IOException {
		m_uniqueId = stream.readLong();
		m_referenceCount = stream.readInt();
		m_name = stream.readUTF();

		m_memberId = stream.readUTF();
		int notesCount = stream.readInt();
		m_notes = new JournalEntry_v1[notesCount];
		for (int idx = 0; idx < notesCount; idx++) {
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(stream);
		}
		m_isDirty = false;
	}

	/**
	 * Writes the same order readObject expects, taking the notes count from the array length, and
	 * marks the record clean.
	 */
	public void writeObject (DataStream stream) throws IOException {
		stream.writeLong(m_uniqueId);
		stream.writeInt(m_referenceCount);
		stream.writeUTF(m_name);
		stream.writeUTF(m_memberId);
		stream.writeInt(m_notes.length);
		for (int idx = 0; idx < m_notes.length; idx++) {
			m_notes[idx].writeObject(stream);
		}
		m_isDirty = false;
	}
	
	public void setUniqueId(String uniqueId) {
	}
	
	public void convertFromPrevious(ParentEntity original) {
	}
	
	public void incrementReferencedEntities() {
	}
	
	public void decrementReferencedEntities() {
	}
	
	public void writeLocationsXML(RMXMLFile file) throws IOException {
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
	}

	
	/**
	 * Stays -1 until readObject fills it in; the fields have package access so code in this
	 * package can read the loaded values directly.
	 */
	long m_uniqueId = -1;
	int m_referenceCount = 0;
	String m_name = "";
	String m_memberId = "";
	/**
	 * Starts as an empty array rather than null so that writeObject can run on a record that has
	 * no notes.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	boolean m_isDirty = true;
	/**
	 * The timestamp, type manager and purebred manager are not part of the stream and keep their
	 * defaults.
	 */
	long m_timeStamp = 0;
	BreedEntityTypeManager m_entityTypeManager = null;
	PurebredManager m_purebredManager = null;

	public void decrementCount() {
		
	}

	public Entity cloneEntity() {
		return null;
	}

	public Object getAttributeValue(int columnID, int calendarEventYear) {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public int getCount() {
		return 0;
	}

	public long getTimeStamp() {
		return 0;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	/**
	 * Returns null instead of m_uniqueId, so the loaded id is available only through the field.
	 */
	public String getUniqueId() {
		return null;
	}

	public void incrementCount() {
		
	}

	public void clearChangeHistory() {
		
	}

	public int getChangeCount(long oldSynchStamp, String deviceID) {
		return 0;
	}

	public boolean isDirty() {
		return false;
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	public void readXML(String fullXML) {
		
	}
	
	public boolean writeChangesXML(RMXMLFile file, long oldSynchStamp, String deviceID) throws IOException {
		return false;
	}

	public boolean processChangesXML(RMXMLFile file, String originalDeviceID, String changeRecordID) throws IOException {
		return false;
	}
	
	public void readXML(RMXMLFile file) throws IOException {
		
	}
	
	public void writeXML(RMXMLFile file) throws IOException {
		
	}
		
	public void validateEntityInternal() throws EntityValidationException {
		
	}

    /**
     * No references are replaced, and the call always reports false.
     */
    public boolean removeReferences(String categoryID, String oldEntityUniqueID, String newEntityUniqueID) throws EntityValidationException {
		return false;
    }

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
	}
}
