/*
 * Holds one camelid animal record in a fixed binary layout: it reads the record from a DataStream,
 * writes it back, and upgrades a CamelidAnimal_v16 record into this layout. readObject and
 * writeObject handle the same field sequence in the same order, so a field added to one must be
 * added to the other at the same position. Nested records (notes, gestation data, events, ID
 * records, feed events) are each written as a count followed by that many entries. The purebred
 * data and the animal events are created by reflection from class names stored in the stream. The
 * other AnimalType and Entity methods return null, zero or false, or do nothing.
 */
package com.renriRo.ranchManager.data.camelid;

import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.camelid.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.camelid.purebred.PurebredData;
import com.renriRo.ranchManager.data.location.FeedApplicationEvent_v1;
import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.Entity;
import com.renriRo.ranchManager.data.model.EntityTypeManager;
import com.renriRo.ranchManager.data.model.EntityValidationException;
import com.renriRo.ranchManager.data.model.JournalEntry_v1;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.RanchManagerSystemException;
import com.renriRo.ranchManager.data.model.TransientEventHolder;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class CamelidAnimal_v17  implements AnimalType {

	//AnimalType Interface
	public AnimalType getGenericDam() {return null;};
	/**
	 * These AnimalType queries ignore the stored fields and return null, zero or false, so
	 * pedigree, gender, birth and offspring lookups give no data from this type.
	 */
	public AnimalType getGenericSire(){return null;};
	public InbreedResultNode getRootInbredResultNode(AnimalType[] allMames, AnimalType[] allStuds, boolean flatten) { return null;};
	public boolean isManagedOn(Date date){return false;};
	public String getDamId(){return null;};
	public String getSireId(){return	null;};
	public int getGender() {return 0;};		
	public boolean isDirty(){return false;}; 
	public void clearChangeHistory(){}; 
	public GenericPedigreePanel createGenericPedigreePanel(){return null;};
	public String getAttributeText(int type, int year){return null;};
	public AnimalType[] getOffspringForYear(int year){return null;};
	public int getDaysToAdult(){return 0;};
	public Date getBirthDate(){return null;};
	 
	//Public constants to be used elsewhere
	public static final int MAX_AGE = 25;
	
	/**
	 * Column identifiers numbered 0 to 44 with no gaps. getAttributeValue takes such a columnID
	 * but returns null here, whatever the value.
	 */
	public static final int CID_DISPLAY_NAME = 0;
	public static final int CID_NAME = 1;
	public static final int CID_PLASTIC_TAG = 2;
	public static final int CID_METAL_TAG = 3;
	public static final int CID_OTHER_ID = 4;
	public static final int CID_TATTOO = 5;
	public static final int CID_REGISTRATION_NUMBER = 6;
	public static final int CID_TRACKING_NUMBER = 7;
	public static final int CID_COUNTRY = 8;
	public static final int CID_GENDER = 9;
	public static final int CID_SIRE = 10;
	public static final int CID_DAM = 11;
	public static final int CID_SURROGATE_DAM = 12;
	public static final int CID_BREED = 13;
	public static final int CID_HORNS = 14;
	public static final int CID_BIRTH_DATE = 15;
	public static final int CID_BIRTH_WEIGHT = 16;
	public static final int CID_BIRTH_EASE = 17;
	public static final int CID_COLOR = 18;
	public static final int CID_NOTES = 19;
	public static final int CID_FIRST_WEIGHT_DATE = 20;
	public static final int CID_FIRST_WEIGHT = 21;
	public static final int CID_SECOND_WEIGHT_DATE = 22;
	public static final int CID_SECOND_WEIGHT = 23;
	public static final int CID_FIRST_ADJ_WEIGHT = 24;
	public static final int CID_FIRST_ADG = 25;
	public static final int CID_SECOND_ADJ_WEIGHT = 26;
	public static final int CID_SECOND_ADG = 27;
	public static final int CID_OWNER = 28;
	public static final int CID_LETTER_YEAR = 29;
	public static final int CID_CURRENT_LOCATION = 30;
	public static final int CID_CURRENT_WEIGHT = 31;
	public static final int CID_CURRENT_WEIGHT_DATE = 32;
	public static final int CID_DUE_DATE = 33;
	public static final int CID_START_DUE_DATE = 34;
	public static final int CID_END_DUE_DATE = 35;
	public static final int CID_SIRE_EXPOSURE = 36;
	public static final int CID_DAMS_AGE = 37;
	public static final int CID_AGE = 38;
	public static final int CID_BREEDER = 39;
	public static final int CID_SCRAPIE_GENOTYPE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	//Persisted data elements
	long m_uniqueId = -1L;

	/**
	 * Id fields use -1 to mean "none"; readObject also writes -1 into the sire or dam id when it
	 * clears a self-reference.
	 */
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1L;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	/**
	 * Status and gender are plain ints whose meanings are not resolved in this class; readObject
	 * and convertFromPrevious overwrite these defaults.
	 */
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1L;
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * Replaced on load by an instance of whatever class name the stream records, so its runtime
	 * type can differ from this default.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	boolean m_markForSale = false;
	String m_description = "";
	boolean m_raised = true;
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	boolean m_isTwin = false;
	String m_markings = "";
	boolean m_isTriplet = false;
	boolean m_isQuadruplet = false;
	String m_scrapieGenotype = "";
	boolean m_isStocker = false;
	long m_surrogateDamId = -1L;
	long m_breederId = -1L;
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	
	
	//Transient and work data elements
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	/**
	 * Set by both constructors to the creation time in milliseconds since the epoch.
	 */
	long m_timeStamp = 0L;
	/**
	 * Starts true for a new object; readObject and writeObject set it to false, and
	 * convertFromPrevious sets it back to true.
	 */
	boolean m_isDirty = true;
	CamelidAnimalTypeManager m_entityTypeManager = null;
	
	/**
	 * Not read or written by the stream methods, so its value does not survive a save and load.
	 */
	long m_tempOwner = -1L;
	
//Constructors
	public CamelidAnimal_v17(){
		// Records the creation instant; the no-argument form leaves m_uniqueId at -1.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}

//AnimalType Interface
	
public void setUniqueId(String newId){};

/**
 * Same as the no-argument constructor, but with the id already assigned.
 */
public CamelidAnimal_v17(long uniqueId){
	m_uniqueId = uniqueId;
	java.util.Date currentDate = new java.util.Date();
	m_timeStamp = currentDate.getTime();
}


@Override
public void appendImageNames(Vector<String> imageNames) {
}


@Override
public void appendMissingImageNames(Vector<String> imageNames) {
}


/**
 * The stream starts with the purebred data class name, which decides how the purebred block
 * further down is parsed, so it has to be read before any other field. The legacy package word
 * "ranchHand" is replaced so that older streams still resolve to classes that exist.
 */
@Override
public void readObject(DataStream file) throws IOException {
	
	//Read the purebred data class name
	String purebredDataClassName = file.readUTF();
	
	//Replace ranchHand with ranchManager in case the old string is still in use
	purebredDataClassName = purebredDataClassName.replaceAll("ranchHand", "ranchManager");
	
	//Persisted data elements
	m_uniqueId = file.readLong();
	m_markAnimal = file.readBoolean();
	m_displayName = file.readUTF();
	// Only the loaded display name is trimmed; writeObject stores whatever value is current.
	m_displayName = m_displayName.trim();
	m_brisketTag = file.readUTF();
	m_tattoo = file.readUTF();
	m_plasticEarTag = file.readUTF();
	m_metalEarTag = file.readUTF();
	m_name = file.readUTF();
	m_breed = file.readLong();
	// A fresh Date is created before each read. convertFromPrevious assigns v16's Date objects by
	// reference, so reading into an existing Date could change an object another record still
	// holds.
	m_birthDate = new Date();
	m_birthDate.readObject(file);
	m_birthWeight = file.readUTF();
	m_status = file.readInt();
	// Count-prefixed list. A count of 0 gives an empty array, and a negative count makes array
	// creation throw NegativeArraySizeException.
	int notesSize = file.readInt();
	m_notes = new JournalEntry_v1[notesSize];
	for (int idx = 0; idx < notesSize; idx++){
		m_notes[idx] = new JournalEntry_v1();
		m_notes[idx].readObject(file);
	}
	m_gender = file.readInt();
	m_birthEase = file.readUTF();
	m_horns = file.readInt();
	int gestationDataSize = file.readInt();
	m_gestationData = new GestationData_v1[gestationDataSize];
	for (int idx = 0; idx < gestationDataSize; idx++){
		m_gestationData[idx] = new GestationData_v1();
		m_gestationData[idx].readObject(file);
	}
	m_damId = file.readLong();
	m_sireId = file.readLong();

	// The stored count becomes the array length directly, then one UTF string is read for each
	// slot.
	m_imageFiles = new String[file.readInt()];
	for (int idx = 0; idx < m_imageFiles.length; idx++){
		m_imageFiles[idx] = file.readUTF();
	}
	m_imageIndex = file.readInt();
	
	m_pureBread = file.readBoolean();
	
	//Load the pureBred data element based on the class name.
	try {
		// The class needs an accessible no-argument constructor, and it must implement
		// PurebredData. Any failure, including a missing class or a failed cast, surfaces as
		// RanchManagerSystemException code 1002.
		m_pureBreadData = (PurebredData)Class.forName(purebredDataClassName).newInstance();
	} 
	catch (Throwable exc){
		throw new RanchManagerSystemException(1002, "Could not load class: " + purebredDataClassName);
	}
	
	// This version was written just before the purebred payload (see writeObject), so it must be
	// read here, after the flag and before the payload.
	long purebredVersion = file.readLong();
	long newVersion = m_pureBreadData.getVersion();
	try{
		if(newVersion < purebredVersion){
			//Create the new object
			String currentVersionName = purebredDataClassName + "_v" + purebredVersion;
			m_pureBreadData = (PurebredData)Class.forName(currentVersionName).newInstance();
		}
		
		//Loop while the loaded class is newer than the stored version, converting on each pass.
		while(m_pureBreadData.getVersion() > purebredVersion){
			long nextVersion = m_pureBreadData.getVersion() + 1;
			String nextVersionName = purebredDataClassName + "_v" + purebredVersion;
			
			if(nextVersion == purebredVersion){
				nextVersionName = purebredDataClassName;
			}
			//Create the new object, set and convert
			PurebredData nextPurebredData = (PurebredData)Class.forName(nextVersionName).newInstance();
			nextPurebredData.convertFromPrevious(m_pureBreadData);
			m_pureBreadData = nextPurebredData;
		}
	}catch (Throwable exc){
		// The root cause is logged first, because the exception thrown next carries only the
		// stored version number.
		LogService.error(this, exc, "Error converting purebred data (root cause)...");
		throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredVersion);
	}
	// The payload is read by whichever purebred object remains after the version handling above.
	m_pureBreadData.readObject(file);
	m_description = file.readUTF();
	m_raised = file.readBoolean();
	m_weaningDate = new Date();
	m_weaningDate.readObject(file);
	m_yearlingDate = new Date();
	m_yearlingDate.readObject(file);
	m_weaningWeight = file.readUTF();
	m_yearlingWeight = file.readUTF();

	
	//Read in the mark for sale flag
	m_markForSale = file.readBoolean();
	m_color = file.readUTF();
	int animalEventDataSize = file.readInt();
	m_animalEventData = new AnimalEvent_v1[animalEventDataSize]; 

	for (int idx = 0; idx < animalEventDataSize; idx++){
	
		//Pull the type of the animal event data object and create the appropriate type
		String className = file.readUTF();
		
		//Replace the legacy ranchHand package name with ranchManager
		className = className.replaceAll("ranchHand", "ranchManager");
		try{
			// indexOf must be greater than 0, so the match has to start after the first character,
			// which holds for package-qualified names. Names containing PurchaseAnimalEvent or
			// SellAnimalEvent get "_v2" appended, and every other name gets "_v1". For example, a
			// name ending in ".PurchaseAnimalEvent" becomes ".PurchaseAnimalEvent_v2".
			if(className.indexOf("PurchaseAnimalEvent") > 0){
				className += "_v2";
			}
			else if(className.indexOf("SellAnimalEvent") > 0){
				className += "_v2";
			}
			else{
				className += "_v1"; //Appends the 1 to the class name.
			}
			// Every resolved class must be assignable to AnimalEvent_v1, or the cast fails and is
			// reported below.
			AnimalEvent_v1 event = (AnimalEvent_v1)Class.forName(className).newInstance();
			event.readObject(file);
			m_animalEventData[idx] = event;
		} 
		catch (Throwable exc){
			// The first event that fails to load ends the whole readObject with code 1009. The
			// remaining stream bytes stay unread.
			throw new RanchManagerSystemException(1009, "Could not load class: " + className);
		}
	}
	
	//Read in the ID records
	int animalIDRecordSize = file.readInt();
	// ID records carry no class name; each one is read as an AnimalIDRecord_v2.
	m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
	for(int idx = 0; idx < animalIDRecordSize; idx++){
		AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
		record.readObject(file);
		m_animalIDRecordData[idx] = record;
	}

	//Read in the new multiple birth trackers
	m_isTwin = file.readBoolean();
	m_markings = file.readUTF();
	m_isTriplet = file.readBoolean();
	m_isQuadruplet = file.readBoolean();
	m_scrapieGenotype = file.readUTF();

	//Read in the stockerOnly flag
	m_isStocker = file.readBoolean();
	
	//Read in the added attributes
	m_surrogateDamId = file.readLong();
	// The surrogate dam and breeder ids follow the stocker flag. These are the last fields before
	// the parent check and the feed events.
	m_breederId = file.readLong();

	//Clear any sire or dam that points back at this animal itself
	if(m_uniqueId == m_sireId){
		LogService.error(this, m_displayName + " has a parent violoation against the sire! Clearing the sire");
		m_sireId = -1;
	}
	if(m_uniqueId == m_damId){
		LogService.error(this, m_displayName + " has a parent violoation against the dam! Clearing the dam");
		m_damId = -1;
	}
	
	//Read in the feed events
	int feedRecordsSize = file.readInt();
	// Feed events are the last block in the stream, matching the end of writeObject.
	m_feedEvents = new FeedApplicationEvent_v1[feedRecordsSize];
	for(int idx = 0; idx < feedRecordsSize; idx++){
		FeedApplicationEvent_v1 record = new FeedApplicationEvent_v1();
		record.readObject(file);
		m_feedEvents[idx] = record;
	}
	
	//Freshly loaded data is clean
	m_isDirty = false;
			
}

/**
 * The write order mirrors readObject field for field, starting with the purebred class name. If
 * the stream throws partway through, the exception propagates and m_isDirty stays unchanged.
 */
public void writeObject(DataStream file)
throws IOException {
	// This name is what readObject passes to Class.forName, so the class must be loadable under
	// this exact name.
	file.writeUTF(m_pureBreadData.getClass().getName());
	file.writeLong(m_uniqueId);
	file.writeBoolean(m_markAnimal);
	file.writeUTF(m_displayName);
	file.writeUTF(m_brisketTag);
	file.writeUTF(m_tattoo);
	file.writeUTF(m_plasticEarTag);
	file.writeUTF(m_metalEarTag);
	file.writeUTF(m_name);
	file.writeLong(m_breed);
	m_birthDate.writeObject(file);
	file.writeUTF(m_birthWeight);
	file.writeInt(m_status);
	file.writeInt(m_notes.length);
	for (int idx = 0; idx < m_notes.length; idx++){
		m_notes[idx].writeObject(file);
	}
	file.writeInt(m_gender);
	file.writeUTF(m_birthEase);
	file.writeInt(m_horns);
	file.writeInt(m_gestationData.length);
	for (int idx = 0; idx < m_gestationData.length; idx++){
		m_gestationData[idx].writeObject(file);
	}
	file.writeLong(m_damId);
	file.writeLong(m_sireId);
	// Images are written here, between the sire id and the purebred flag, because that is where
	// readObject expects them.
	file.writeInt(m_imageFiles.length);
	for (int idx = 0; idx < m_imageFiles.length; idx++){
		file.writeUTF(m_imageFiles[idx]);
	}
	file.writeInt(m_imageIndex);
	file.writeBoolean(m_pureBread);
	// The version from the purebred object is written before its payload. readObject compares it
	// with the version reported by the class it loads.
	file.writeLong(m_pureBreadData.getVersion());
	m_pureBreadData.writeObject(file);
	file.writeUTF(m_description);
	file.writeBoolean(m_raised);
	m_weaningDate.writeObject(file);
	m_yearlingDate.writeObject(file);
	file.writeUTF(m_weaningWeight);
	file.writeUTF(m_yearlingWeight);
	file.writeBoolean(m_markForSale);
	file.writeUTF(m_color);
	file.writeInt(m_animalEventData.length);
	for (int idx = 0; idx < m_animalEventData.length; idx++){
		// Each event's class name is written before its data. readObject appends a version suffix
		// to this name before loading it, so the two must agree.
		file.writeUTF(m_animalEventData[idx].getEventClassName());
		m_animalEventData[idx].writeObject(file);
	}
	file.writeInt(m_animalIDRecordData.length);
	for (int idx = 0; idx < m_animalIDRecordData.length; idx++){
		m_animalIDRecordData[idx].writeObject(file);
	}
	file.writeBoolean(m_isTwin);
	file.writeUTF(m_markings);
	file.writeBoolean(m_isTriplet);
	file.writeBoolean(m_isQuadruplet);
	file.writeUTF(m_scrapieGenotype);
	file.writeBoolean(m_isStocker);
	file.writeLong(m_surrogateDamId);
	file.writeLong(m_breederId);
	
	//Feed events
	file.writeInt(m_feedEvents.length);
	for(int idx = 0; idx < m_feedEvents.length; idx++){
		m_feedEvents[idx].writeObject(file);
	}
	
	// Cleared only after every field has been written.
	m_isDirty = false; 
}


public void convertFromPrevious(ParentEntity previousVersion) {
	// The argument must be a CamelidAnimal_v16, or the cast throws ClassCastException. The fields
	// are copied by assignment, so arrays, Dates and other objects are shared with the v16 record
	// rather than duplicated.
	CamelidAnimal_v16 v16 = (CamelidAnimal_v16)previousVersion;
	
	m_uniqueId = v16.m_uniqueId;
	m_markAnimal = v16.m_markAnimal;
	m_displayName = v16.m_displayName;
	m_brisketTag = v16.m_brisketTag;
	m_tattoo = v16.m_tattoo;
	m_plasticEarTag = v16.m_plasticEarTag;
	m_metalEarTag = v16.m_metalEarTag;
	m_name = v16.m_name;
	m_breed = v16.m_breed;
	m_birthDate = v16.m_birthDate;
	m_birthWeight = v16.m_birthWeight;
	m_status = v16.m_status;
	m_notes = v16.m_notes;
	m_gender = v16.m_gender;
	m_birthEase = v16.m_birthEase;
	m_horns = v16.m_horns;
	m_damId = v16.m_damId;
	m_sireId = v16.m_sireId;
	m_pureBread = v16.m_pureBread;

	//Convert the purebred data over if necessary.
	if(v16.m_pureBreadData instanceof DefaultPurebredData_v1){
		m_pureBreadData = new DefaultPurebredData();
		m_pureBreadData.convertFromPrevious(v16.m_pureBreadData);
	}
	else{
		m_pureBreadData = v16.m_pureBreadData;
	}
	
	m_markForSale = v16.m_markForSale;
	m_description = v16.m_description;
	m_raised = v16.m_raised;
	m_weaningDate = v16.m_weaningDate;
	m_yearlingDate = v16.m_yearlingDate;
	m_weaningWeight = v16.m_weaningWeight;
	m_yearlingWeight = v16.m_yearlingWeight;
	m_gestationData = v16.m_gestationData;
	m_color = v16.m_color;
	m_animalEventData = v16.m_animalEventData;
	m_animalIDRecordData = v16.m_animalIDRecordData;
	m_isTwin = v16.m_isTwin;
	m_markings = v16.m_markings;
	m_isTriplet = v16.m_isTriplet;
	m_isQuadruplet = v16.m_isQuadruplet;
	m_scrapieGenotype = v16.m_scrapieGenotype;
	m_isStocker = v16.m_isStocker;
	m_surrogateDamId = v16.m_surrogateDamId;
	m_breederId = v16.m_breederId;
	
	//Feed events start empty
	m_feedEvents = new FeedApplicationEvent_v1[0];
	
	//Create the image array
	if(v16.m_imageFile.trim().equals("")){
		// The single v16 image name becomes a list. For example, "   " trims to empty and yields
		// an empty array, while "a.jpg" yields a one-element array holding the untrimmed original
		// name.
		m_imageFiles = new String[0]; //Empty array, do not just add the empty string
	}
	else{
		m_imageFiles = new String[1];
		m_imageFiles[0] = v16.m_imageFile;
	}
	
	m_imageIndex = 0;
	// Marked dirty so the upgraded record counts as changed until it is next written.
	m_isDirty = true;
	
	//Set the entity type manager
	m_entityTypeManager = new CamelidAnimalTypeManager();
}


/**
 * This does nothing, so the holder gets no calendar events from this type.
 */
@Override
public void addCalendarEventsForMonth(TransientEventHolder holder, int year, int month) {
}


@Override
public void decrementReferencedEntities() {
}


/**
 * Returns null for every columnID, so none of the CID_ constants resolve to a value here.
 */
@Override
public Object getAttributeValue(int columnID, int currentYear) {
	return null;
}


@Override
public EntityTypeManager getEntityTypeManager() {
	return null;
}


@Override
public long getTimeStamp() {
	return 0;
}


@Override
public String getUniqueDisplayName() {
	return null;
}


@Override
public void incrementReferencedEntities() {
}


@Override
public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
}


/**
 * Validation throws nothing, whatever the field contents.
 */
@Override
public void validateEntityInternal() throws EntityValidationException {
}


/**
 * Returns null rather than a copy of this record.
 */
@Override
public Entity cloneEntity() {
	return null;
}


@Override
public String getDisplayName() {
	return null;
}


@Override
public String getUniqueId() {
	return null;
}


@Override
public void decrementCount() {
}


@Override
public int getCount() {
	return 0;
}


@Override
public void incrementCount() {
}


@Override
public void pushDisplayNameChangeRecord() {
}


/**
 * Returns false and changes no references, whatever ids are passed.
 */
@Override
public boolean removeReferences(String classIdToRemove, String uniqueIdToRemove, String replacementId) throws EntityValidationException {
	return false;
}


/**
 * The XML synchronization methods read and write nothing, and report false or zero changes.
 */
@Override
public boolean processChangesXML(RMXMLFile synchXML, String fromDevice, String objectUniqueId) throws IOException {
	return false;
}


@Override
public void readXML(RMXMLFile rmFile) throws IOException {
}


@Override
public void readXML(String string) { 
}


@Override
public boolean writeChangesXML(RMXMLFile synchXML, long synchStamp, String targetDeviceID) throws IOException {
	return false;
}


@Override
public void writeXML(RMXMLFile rmFile) throws IOException {
}


@Override
public int getChangeCount(long synchStamp, String targetDeviceID) {
	return 0;
}


/**
 * Writes nothing to synchXML.
 */
public void writeLocationsXML(RMXMLFile synchXML) throws IOException {
}
}
