/*
 * Holds one beef animal record in its third stored binary layout. Sale info is now a
 * count-prefixed array of SaleInfo, and purebred data uses DefaultPurebredData. A death date, a
 * description and a raised flag are appended after the purebred data. readObject and writeObject
 * mirror each other field for field. convertFromPrevious upgrades a BeefAnimal_v2, remapping
 * status codes, giving dead animals a death date and carrying over only the mark-for-sale flag
 * from the old sale info.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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

//previous version V3, added in ability to not raise animal
public class BeefAnimal_v3 implements ParentEntity {

	/**
	 * Stamps the object with its creation time in milliseconds.
	 */
	public BeefAnimal_v3(){
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

	public String getUniqueId() {
		return null;
	}

	/**
	 * The field order must match writeObject exactly. The fields added in this layout are read
	 * last, after the purebred data.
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
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for(int idx=0;idx<notesSize;idx++){
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		// Sale info is now an int count followed by that many SaleInfo entries, and a count of 0
		// gives an empty array.
		int saleInfoSize = file.readInt();
		m_saleInfo = new SaleInfo[saleInfoSize];
		for(int idx=0;idx<saleInfoSize;idx++){
			m_saleInfo[idx] = new SaleInfo();
			m_saleInfo[idx].readObject(file);
		}
		
		
		m_ownerId = file.readLong();
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		m_pureBreadData = new DefaultPurebredData();
		m_pureBreadData.readObject(file);
		
		// The death date is always present in the stream, even for living animals, so m_deathDate
		// is never left null after a read.
		m_deathDate = new Date();
		m_deathDate.readObject(file);
		m_description = file.readUTF();
		m_raised = file.readBoolean();
		
		
		m_isDirty = false;
	}

	/**
	 * Mirrors the readObject order. The notes and sale info arrays and their elements must be
	 * non-null, since each is written as a length followed by its entries.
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
		// Writes the sale info count and then each entry, matching the loop in readObject.
		file.writeInt(m_saleInfo.length);
		for(int idx=0;idx<m_saleInfo.length;idx++){
			m_saleInfo[idx].writeObject(file);
		}
		
		file.writeLong(m_ownerId);
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		m_pureBreadData.writeObject(file);
		
		// The three trailing fields are written last, matching their position in readObject.
		m_deathDate.writeObject(file);
		file.writeUTF(m_description);
		file.writeBoolean(m_raised);
		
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
	 * previousVersion must be a BeefAnimal_v2, or the cast throws ClassCastException.
	 */
	public void convertFromPrevious(ParentEntity previousVersion) {
		BeefAnimal_v2 v2 = (BeefAnimal_v2)previousVersion;
		
		m_uniqueId = v2.m_uniqueId ;
		m_markAnimal = v2.m_markAnimal ;
		m_displayName = v2.m_displayName ;
		m_brisketTag = v2.m_brisketTag ;
		m_tattoo = v2.m_tattoo ;
		m_plasticEarTag = v2.m_plasticEarTag ;
		m_metalEarTag = v2.m_metalEarTag ;
		m_name = v2.m_name ;
		m_breed  = v2.m_breed ;
		m_birthDate = v2.m_birthDate.cloneDate();
		m_birthWeight = v2.m_birthWeight ;
		m_status = v2.m_status ;
		// The new array holds the same JournalEntry_v1 objects as the v2 record, so note entries
		// are shared between the two records.
		m_notes = new JournalEntry_v1[v2.m_notes.length];
		for(int idx=0;idx<m_notes.length;idx++){
			m_notes[idx] = v2.m_notes[idx];
		}
		m_gender = v2.m_gender ;
		m_birthEase = v2.m_birthEase ;
		m_horns = v2.m_horns ;
		m_damId = v2.m_damId ;
		m_sireId = v2.m_sireId ;
		m_pureBread = v2.m_pureBread ;
		// The v2 purebred data is cloned, cast to PurebredData and passed to cloneFromOld on a
		// fresh DefaultPurebredData. The cast throws ClassCastException if the clone is not a
		// PurebredData.
		m_pureBreadData = new DefaultPurebredData();
		m_pureBreadData.cloneFromOld((PurebredData) v2.m_pureBreadData.clonePurebredData());
		m_imageFile = v2.m_imageFile ;
		// Living animals keep this default Date; only status 1 gets the fixed date set below.
		m_deathDate = new Date();
		// dead animals get a placeholder death date of 1901-01-01; status 0 becomes status 2
		if(m_status == 1){
			m_deathDate.setYear(1901);
			m_deathDate.setDay(1);
			m_deathDate.setMonth(1);
		} else if(m_status == 0){
			m_status = 2;
		}
		// Only the mark-for-sale flag is taken from the single v2 SaleInfo_v2, while m_saleInfo
		// stays the empty default array.
		m_markForSale = v2.m_saleInfo.getMarkForSale();
		m_description = "";
		// Converted animals get false here, whereas a new v3 object defaults to true.
		m_raised = false;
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
	int m_status = 2; //12
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0]; //13
	int m_gender = 0; //14
	String m_birthEase = ""; //15
	int m_horns = 0; //16
	/**
	 * Replaces the single sale info object of the earlier layout with a list of entries.
	 */
	SaleInfo[] m_saleInfo = new SaleInfo[0]; //17
	long m_ownerId = -1; //18;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	DefaultPurebredData m_pureBreadData = new DefaultPurebredData();
	String m_imageFile = "";
	boolean m_markForSale = false; //new to this version
	Date m_deathDate = new Date(); //new to this version
	String m_description = ""; //new
	/**
	 * Defaults to true for newly created records; conversion from v2 overrides it to false.
	 */
	boolean m_raised = true; //new
	
	/**
	 * Set only by the constructor, to the creation time in milliseconds.
	 */
	private long m_timeStamp = 0;
	private boolean m_isDirty = true;
	private BeefAnimalTypeManager m_entityTypeManager = null;

}
