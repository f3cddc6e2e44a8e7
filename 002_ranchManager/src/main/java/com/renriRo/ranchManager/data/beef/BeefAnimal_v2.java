/*
 * Holds one beef animal record in its second stored binary layout. readObject and writeObject move
 * every field through a DataStream in one fixed order, with no field tags. Nested objects read and
 * write their own parts, and the note and status-entry arrays are prefixed by their counts.
 * convertFromPrevious builds a record of this layout from a BeefAnimal_v1 instance and leaves it
 * dirty. A successful read or write clears the dirty flag.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;

import java.io.IOException;

//previous version V2, deleted sale info and replaced it with saleinfo_v2
public class BeefAnimal_v2 implements ParentEntity {

	/**
	 * Stamps the object with its creation time, in milliseconds since the epoch, taken from the
	 * system clock.
	 */
	public BeefAnimal_v2(){
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	public String getUniqueId() {
		return null;
	}

	/**
	 * The read order must match writeObject field for field, because the stream carries no names
	 * or tags. Reading one value out of place shifts every later value. The nested Date,
	 * JournalEntry_v1, SaleInfo_v2, PurebredData_v3 and StatusEntry objects each consume their own
	 * bytes from the current stream position.
	 */
	public void readObject(DataStream file) throws IOException {
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_upcCode = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Notes are stored as an int count followed by that many entries. For example, a count of
		// 2 reads two JournalEntry_v1 records in turn, and a count of 0 yields an empty array
		// rather than null.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for(int idx=0;idx<notesSize;idx++){
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		m_saleInfo = new SaleInfo_v2();
		m_saleInfo.readObject(file);
		m_ownerId = file.readLong();
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		m_pureBreadData = new PurebredData_v3();
		m_pureBreadData.readObject(file);
		
		// Status entries use the same count-then-entries layout as the notes.
		int statusEntriesSize = file.readInt();
		m_statusEntries = new StatusEntry[statusEntriesSize];
		for(int idx=0;idx<statusEntriesSize;idx++){
			m_statusEntries[idx] = new StatusEntry();
			m_statusEntries[idx].readObject(file);
		}
		
		// The fields now match what is stored, so the record starts out clean.
		m_isDirty = false;
	}

	/**
	 * Writes in exactly the readObject order. Each array is written as its length followed by each
	 * element, so m_notes and m_statusEntries and all their elements must be non-null here.
	 */
	public void writeObject(DataStream file) throws IOException {
		file.writeLong(m_uniqueId);
		file.writeBoolean(m_markAnimal);
		file.writeUTF(m_displayName);
		file.writeUTF(m_brisketTag);
		file.writeUTF(m_tattoo);
		file.writeUTF(m_upcCode);
		file.writeUTF(m_plasticEarTag);
		file.writeUTF(m_metalEarTag);
		file.writeUTF(m_name);
		file.writeLong(m_breed);
		m_birthDate.writeObject(file);
		file.writeUTF(m_birthWeight);
		file.writeInt(m_status);
		file.writeInt(m_notes.length);
		for(int idx=0;idx<m_notes.length;idx++){
			m_notes[idx].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		m_saleInfo.writeObject(file);
		file.writeLong(m_ownerId);
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		m_pureBreadData.writeObject(file);
		file.writeInt(m_statusEntries.length);
		for(int idx=0;idx<m_statusEntries.length;idx++){
			m_statusEntries[idx].writeObject(file);
		}
		// Once written, the stored copy matches memory, so the flag is cleared.
		m_isDirty = false;
	}

	public void readXML(RMXMLFile file) throws IOException {

	}

	public void readXML(String data) {

	}

	public void writeXML(RMXMLFile file) throws IOException {

	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder,
			int year, int month) {

	}

	public void pushDisplayNameChangeRecord() {

	}

	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) throws EntityValidationException {
		return false;
	}

	public void validateEntityInternal() throws EntityValidationException {

	}

	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
			throws IOException {
		return false;
	}

	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		return false;
	}

	public void clearChangeHistory() {

	}

	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

	public Entity cloneEntity() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public void decrementCount() {

	}

	public int getCount() {
		return 0;
	}

	public void incrementCount() {

	}

	/**
	 * previousVersion must be a BeefAnimal_v1, or the cast throws ClassCastException.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		BeefAnimal_v1 v1 = (BeefAnimal_v1)previousVersion;
		
		m_uniqueId = v1.m_uniqueId ;
		m_markAnimal = v1.m_markAnimal ;
		m_displayName = v1.m_displayName ;
		m_brisketTag = v1.m_brisketTag ;
		m_tattoo = v1.m_tattoo ;
		m_plasticEarTag = v1.m_plasticEarTag ;
		m_metalEarTag = v1.m_metalEarTag ;
		m_name = v1.m_name ;
		m_breed  = v1.m_breed ;
		m_birthDate = v1.m_birthDate.cloneDate();
		m_birthWeight = v1.m_birthWeight ;
		m_status = v1.m_status ;
		// A new array is built, but it holds the same JournalEntry_v1 objects as the v1 record, so
		// both records share their note entries.
		m_notes = new JournalEntry_v1[v1.m_notes.length];
		for(int idx=0;idx<m_notes.length;idx++){
			m_notes[idx] = v1.m_notes[idx];
		}
		m_gender = v1.m_gender ;
		m_birthEase = v1.m_birthEase ;
		m_horns = v1.m_horns ;
		//sale info is not copied over, it starts fresh
		m_damId = v1.m_damId ;
		m_sireId = v1.m_sireId ;
		m_pureBread = v1.m_pureBread ;
		m_pureBreadData = v1.m_pureBreadData.clonePurebredData();
		m_imageFile = v1.m_imageFile ;
		// The converted record starts with no status entries.
		m_statusEntries = new StatusEntry[0];
		// Marked dirty because the converted content has not yet been written in this layout.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();

	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {

	}

	public void incrementReferencedEntities() {

	}

	public void decrementReferencedEntities() {

	}

	public long getTimeStamp() {
		return 0;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public boolean isDirty() {
		return false;
	}
	long m_uniqueId = -1; //0
	boolean m_markAnimal = false; //1
	String m_displayName = ""; //2
	String m_brisketTag = ""; //3
	String m_tattoo = ""; //4
	String m_upcCode = ""; //5
	String m_plasticEarTag = ""; //6
	String m_metalEarTag = ""; //7
	String m_name = ""; //8
	long m_breed = -1; //9
	Date m_birthDate = new Date(); //10
	String m_birthWeight = ""; //11
	/**
	 * A status of 2 is also what v3 conversion substitutes for status 0.
	 */
	int m_status = 2; //12
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0]; //13
	int m_gender = 0; //14
	String m_birthEase = ""; //15
	int m_horns = 0; //16
	SaleInfo_v2 m_saleInfo = new SaleInfo_v2(); //17
	long m_ownerId = -1; //18;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	PurebredData_v3 m_pureBreadData = new PurebredData_v3();
	String m_imageFile = "";
	StatusEntry[] m_statusEntries = new StatusEntry[0];
	
	/**
	 * Set only by the constructor, to the creation time in milliseconds.
	 */
	private long m_timeStamp = 0;
	/**
	 * True for a new object and after conversion; readObject and writeObject reset it to false.
	 */
	private boolean m_isDirty = true;
	private BeefAnimalTypeManager m_entityTypeManager = null;

}
