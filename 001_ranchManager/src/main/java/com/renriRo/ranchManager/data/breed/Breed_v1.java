/*
 * Breed record with a fixed binary layout. readObject and writeObject move the id, reference
 * count, name, member id and a counted list of JournalEntry_v1 notes in that order, and both leave
 * the entity clean. The name and member id setters mark it dirty, and a new instance starts dirty.
 * Most other ParentEntity methods are empty or return fixed values, so the reference count changes
 * only when a stream is read.
 */
package com.renriRo.ranchManager.data.breed;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.purebred.DefaultPurebredManager;
import com.renriRo.ranchManager.ui.beef.purebred.PurebredManager;

import java.io.IOException;

/**
 * First stored version of a breed: the data read from disk, with no views or logic.
 */
public class Breed_v1 implements ParentEntity {
	/**
	 * Held as a long; getUniqueId turns it into a string, so an unset id shows as "-1", the value
	 * BreedEntityTypeManager rejects when an entity is added.
	 */
	long m_uniqueId = -1;
	private int m_referenceCount = 0;
	private String m_name = "";
	private String m_memberId = "";
	JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];
	private boolean m_isDirty = true;	
	private long m_timeStamp = 0;
	private BreedEntityTypeManager m_entityTypeManager = null;
	private PurebredManager m_purebredManager = null;

	public Breed_v1() {
		super();
	}
	/**
	 * The String setter does nothing; only setUniqueId(long) changes the id.
	 */
	public void setUniqueId(String uniqueId) {}
	public boolean removeReferences(String entityCategoryModuleToken,String sourceEntityId,String targetEntityId) {return false;}
	public void clearChangeHistory() {}
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}
	public Object getAttributeValue(int attributeID,int year) {return null;}
	/**
	 * Same as the display name, which is the breed name.
	 */
	public String getUniqueDisplayName() {return getDisplayName();}
	public EntityTypeManager getEntityTypeManager() {
		return m_entityTypeManager;
	}
	public void setEntityTypeManager(EntityTypeManager typeManager) {
		// The cast means only a BreedEntityTypeManager may be passed; any other type fails with
		// ClassCastException.
		m_entityTypeManager = (BreedEntityTypeManager)typeManager; 
	}	
	public void validateEntityInternal() throws EntityValidationException {
	}	
	public boolean isDirty() {
		return m_isDirty;
	}
	public long getTimeStamp() {
		return m_timeStamp;
	}
	public void setUniqueId(long uniqueId) {
		m_uniqueId = uniqueId;
	}	
	public String getUniqueId() {
		return ""+m_uniqueId;
	}
	/**
	 * Both are empty, so getCount keeps the value last read by readObject, or 0 on a new instance.
	 */
	public void incrementCount() {}
	public void decrementCount() {}
	public int getCount() {
		return m_referenceCount;
	}
	public String getName() {
		return m_name;
	}
	public void setName(String value) {
		m_isDirty = true;
		m_name =value;
	}
	public String getMemberId() {
		return m_memberId;
	}
	public void setMemberId(String value) {
		m_isDirty = true;
		m_memberId = value;
	}
	public String getDisplayName() {
		return m_name;
	}
	public PurebredManager getPurebredManager() {
		// Built on first use, and no code here assigns any other manager, so this always returns a
		// DefaultPurebredManager.
		if (m_purebredManager == null) {
			m_purebredManager = new DefaultPurebredManager();
		}
		return m_purebredManager;
	}

	/**
	 * @see Entity#readObject
	 */
	public void readObject(DataStream datafile) throws java.io.IOException {
		// The field order must match writeObject exactly; changing either side alone makes stored
		// breeds unreadable.
		m_uniqueId = datafile.readLong();
		m_referenceCount = datafile.readInt();
		m_name = datafile.readUTF();
		m_memberId = datafile.readUTF();
		int numberOfNotes = datafile.readInt();
		// The count just read sizes the array: 0 gives an empty array, and a negative count makes
		// array creation throw NegativeArraySizeException.
		m_notes = new JournalEntry_v1[numberOfNotes];

		for (int loopEntry = 0; loopEntry < numberOfNotes; ++loopEntry) {				
			m_notes[loopEntry] = new JournalEntry_v1();
			m_notes[loopEntry].readObject(datafile);
		}
		// Cleared after a full read so freshly loaded data does not count as modified.
		m_isDirty = false;                            
	}
	/**
	 * @see Entity#writeObject
	 */
	public void writeObject(DataStream datafile) throws java.io.IOException {	
		datafile.writeLong(m_uniqueId);		
		datafile.writeInt(m_referenceCount);
		datafile.writeUTF(m_name);
		datafile.writeUTF(m_memberId);
		// The count comes before the notes so readObject can size its array, e.g. 2 followed by
		// two note records.
		datafile.writeInt(m_notes.length);
		for (int loopEntry = 0; loopEntry < m_notes.length; ++loopEntry) {
			m_notes[loopEntry].writeObject(datafile);
		}
		// Writing also clears the flag, since the stored copy now matches memory.
		m_isDirty = false;	
	}
	public Entity cloneEntity() {
		// No copy is made; callers get null.
		return null;
	}			
	public void convertFromPrevious(ParentEntity oldData) {
	}
	public void decrementReferencedEntities() {
	}
	public void incrementReferencedEntities() {
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.Entity#addCalendarEventsForMonth(TransientEventHolder,int,int)
	 */
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder,int year, int month) {
		//this entity type has no fixed events
	}
	/**
	 * The XML methods read and write nothing, and both change-XML methods report false.
	 */
	public void writeXML(RMXMLFile file) throws java.io.IOException {
	}
	public void writeLocationsXML(RMXMLFile file) throws java.io.IOException {
	}
	public void readXML(RMXMLFile file) throws java.io.IOException {
	}
	public void readXML(String tag){
	}
	public void pushDisplayNameChangeRecord() {}
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}
	/**
	 * @see com.renriRo.ranchManager.data.model.Entity#writeChangesXML(RMXMLFile,long,String)
	 */
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}
}
