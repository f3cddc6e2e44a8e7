/*
 * Holds a wildlife animal record in version 15 of its binary layout, and reads, writes and
 * upgrades it. readObject and writeObject walk the same fields in the same order over a
 * DataStream. At two points, the purebred data and each animal event, a class name taken from the
 * stream is turned into an object by reflection through newInstanceOf, and that object then reads
 * its own payload. convertFromPrevious builds this version from a WildlifeAnimal_v14, copying
 * fields and turning the single image name into an array. Most AnimalType methods here are empty
 * or return null, 0 or false; the dirty flag is cleared by reading or writing and set by
 * conversion.
 */
package com.renriRo.ranchManager.data.wildlife;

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
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.wildlife.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.wildlife.purebred.PurebredData;
import com.renriRo.ranchManager.ui.main.GenericPedigreePanel;
import com.renriRo.ranchManager.ui.main.InbreedResultNode;
import com.renriRo.ranchManager.utils.LogService;

import java.io.IOException;
import java.util.Vector;

public class WildlifeAnimal_v15 implements AnimalType {

	public static final int MAX_AGE = 25;

	/**
	 * Fixed column identifiers; each name has its own value, so a new constant must not reuse an
	 * existing number.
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
	/**
	 * The sequence jumps here from 39 to 41; no constant has the value 40.
	 */
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	
	@Override
	public void appendImageNames(Vector<String> groupImages) {
	}

	@Override
	public void appendMissingImageNames(Vector<String> groupImages) {
	}

	/**
	 * Returns null, not an empty array, for any year, so callers must check for null before
	 * iterating.
	 */
	@Override
	public AnimalType[] getOffspringForYear(int currentYear) {
		return null;
	}

	/**
	 * Always reports false and changes nothing, whatever table, symbol or reason is passed.
	 */
	@Override
	public boolean removeReferences(String fromSymbolTable, String fromSymbol, String reason) throws EntityValidationException {
		return false;
	}

	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	@Override
	public String getAttributeText(int columnID, int currentYear) {
		return null;
	}

	@Override
	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	@Override
	public Entity cloneEntity() {
		// Clone not supported
		return null;
	}

	@Override
	public String getDisplayName() {
		return null;
	}

	@Override
	public String getUniqueDisplayName() {
		return null;
	}

	@Override
	public long getTimeStamp() {
		return 0L;
	}

	@Override
	public void pushDisplayNameChangeRecord() {
	}

	@Override
	public void setUniqueId(String idString) {
	}

	@Override
	public String getUniqueId() {
		return null;
	}

	@Override
	public int getGender() {
		return 0;
	}

	@Override
	public void incrementCount() {

	}

	@Override
	public void decrementCount() {

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public String getSireId() {
		return null;
	}

	@Override
	public String getDamId() {
		return null;
	}

	@Override
	public int getDaysToAdult() {
		return 0;
	}

	@Override
	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	@Override
	public AnimalType getGenericDam() {
		return null;
	}

	@Override
	public AnimalType getGenericSire() {
		return null;
	}

	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] bulls, AnimalType[] heiffers, boolean includeDuplicateAncestors) {
		return null;
	}

	/**
	 * Not marked as an override; it writes nothing to outputXML.
	 */
	public void writeLocationsXML(RMXMLFile outputXML) throws IOException {

	}

	@Override
	public void setEntityTypeManager(EntityTypeManager mananger) {

	}

	@Override
	public Date getBirthDate() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public void readXML(RMXMLFile xml) throws IOException {
	}

	@Override
	public void writeXML(RMXMLFile xml) throws IOException {
	}

	@Override
	public void readXML(String xmlText) {
	}

	@Override
	public void validateEntityInternal() throws EntityValidationException {

	}

	@Override
	public boolean processChangesXML(RMXMLFile changeSet, String sourceDeviceId, String destinationDeviceId) throws IOException {
		return false;
	}

	@Override
	public void clearChangeHistory() {

	}

	@Override
	public int getChangeCount(long synchStamp, String toDeviceId) {
		return 0;
	}

	@Override
	public boolean writeChangesXML(RMXMLFile changeSet, long synchStamp, String forDeviceId) throws IOException {
		return false;
	}

	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int year, int month) {
	}

	/**
	 * Restores the animal from the binary form that writeObject produces; each read must match the
	 * type and position of its write, or every later field is taken from the wrong bytes. Owner,
	 * time stamp, type manager and temporary owner are not in the stream and keep their
	 * constructor values.
	 */
	@Override
	public void readObject(DataStream inFile) throws IOException {
		// First item is the fully qualified class name of the purebred data, written bare from
		// getClass().getName().
		String purebredClass = inFile.readUTF();
		// Every occurrence of 'ranchHand' is rewritten before loading, e.g.
		// 'com.renriRo.ranchHand.X' becomes 'com.renriRo.ranchManager.X'.
		purebredClass = purebredClass.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = inFile.readLong();

		m_markAnimal = inFile.readBoolean();

		m_displayName = inFile.readUTF();
		// Only the display name is trimmed on read; other strings come back exactly as written.
		m_displayName = m_displayName.trim();
		m_brisketTag = inFile.readUTF();
		m_tattoo = inFile.readUTF();
		m_plasticEarTag = inFile.readUTF();
		m_metalEarTag = inFile.readUTF();
		m_name = inFile.readUTF();
		m_breed = inFile.readLong();

		m_birthDate = new Date();
		m_birthDate.readObject(inFile);

		m_birthWeight = inFile.readUTF();
		m_status = inFile.readInt();

		// Each array is stored as an int count followed by that many elements, each element
		// reading itself from the stream.
		int arrayLength = inFile.readInt();
		m_notes = new JournalEntry_v1[arrayLength];

		for (int i = 0; i < arrayLength; i++) {
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(inFile);
		}

		m_gender = inFile.readInt();
		m_birthEase = inFile.readUTF();
		m_horns = inFile.readInt();

		arrayLength = inFile.readInt();
		m_gestationData = new GestationData_v1[arrayLength];

		for (int i = 0; i < arrayLength; i++) {
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(inFile);
		}

		m_damId = inFile.readLong();
		m_sireId = inFile.readLong();
		
		int imageArrayLength = inFile.readInt();
		
		m_imageFiles = new String [imageArrayLength];
		for(int i = 0; i < m_imageFiles.length; i++){
			m_imageFiles[i] = inFile.readUTF();
		}

		m_imageIndex = inFile.readInt();
		m_pureBread = inFile.readBoolean();
		
		try {
			// The named class must exist, be a PurebredData and have a no-argument constructor;
			// any failure becomes error 1002 naming the class.
			m_pureBreadData = newInstanceOf(purebredClass, PurebredData.class);
		} catch(Throwable t) {
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebredClass);
		}
		
		// Version the data had when written; the loaded class may report a different one.
		long purebredDataVersion = inFile.readLong();		
		long currentVersion = m_pureBreadData.getVersion();
		
		// Load the stored version of the purebred data, then convert it step by
		// step to the next higher version if necessary.
		try {
			// When the loaded class is older than the stored data, a versioned name is used
			// instead: stored version 3 for class X loads X_v3.
			if(currentVersion < purebredDataVersion) {
				
				String newClassName = purebredClass + "_v" + purebredDataVersion;
				m_pureBreadData = newInstanceOf(newClassName, PurebredData.class);
			}
		
			// Runs while the current object reports a higher version than the stored one. Each
			// pass builds a class name from purebredClass and the stored version, copies the
			// current data into the new object through convertFromPrevious, and makes it current.
			// With equal versions the loop does not run.
			while(m_pureBreadData.getVersion() > purebredDataVersion) {
				long newVersion = m_pureBreadData.getVersion() + 1;
	
				// We want the top level to remain the same name
				String newClassName = purebredClass + "_v" + purebredDataVersion;
				
				if(newVersion == purebredDataVersion) newClassName = purebredClass;
					
				PurebredData newData =  newInstanceOf(newClassName, PurebredData.class);
				newData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newData;
			}
			
		} catch (Throwable t) {

			// The root cause is logged here because the thrown exception carries only the stored
			// version number.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " + purebredDataVersion);
		}
		
		// The payload is read only after the final class is chosen, so that class's readObject
		// parses it.
		m_pureBreadData.readObject(inFile);
		
		m_description = inFile.readUTF();
		m_raised = inFile.readBoolean();
		
		m_weaningDate = new Date();
		m_weaningDate.readObject(inFile);
		
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(inFile);
		
		m_weaningWeight = inFile.readUTF();
		m_yearlingWeight = inFile.readUTF();
		
		m_markForSale = inFile.readBoolean();
		
		m_color = inFile.readUTF();
		
		// Each event is stored as its class name followed by its payload.
		int animalEventArrayLength = inFile.readInt();
		m_animalEventData = new AnimalEvent_v1[animalEventArrayLength];
		
		for(int i = 0; i < m_animalEventData.length; i++){
			String eventClass = inFile.readUTF();
			eventClass = eventClass.replaceAll("ranchHand", "ranchManager");
			try {
				// indexOf > 0 needs the text to appear after the first character, as in a
				// package-qualified name: '...wildlife.SellAnimalEvent' becomes
				// '...wildlife.SellAnimalEvent_v2', and any other event name gets '_v1'.
				if(eventClass.indexOf("PurchaseAnimalEvent") > 0) {
					eventClass += "_v2";
				} else if (eventClass.indexOf("SellAnimalEvent") > 0) {
					eventClass += "_v2";
				} else {
					eventClass += "_v1";
				}
				
				AnimalEvent_v1 eventData =  newInstanceOf(eventClass, AnimalEvent_v1.class);
				eventData.readObject(inFile);
				
				m_animalEventData[i] = eventData;
				
			} catch(Throwable t) {
				// A missing class, a wrong type or a failure while reading the event all surface
				// as error 1009 naming the suffixed class.
				throw new RanchManagerSystemException(1009, "Could not load class: " + eventClass);
			}
		}
		
		arrayLength = inFile.readInt();
		
		m_animalIDRecordData = new AnimalIDRecord_v2 [arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			AnimalIDRecord_v2 animalIDRecord = new AnimalIDRecord_v2();
			animalIDRecord.readObject(inFile);
			m_animalIDRecordData[i] = animalIDRecord;
		}
		
		m_isTwin = inFile.readBoolean();
		m_isStocker = inFile.readBoolean();
		m_surrogateDamId = inFile.readLong();
		m_breederId = inFile.readLong();
		
		arrayLength = inFile.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[arrayLength];
		
		for(int i = 0; i < arrayLength; i++) {
			FeedApplicationEvent_v1 app = new FeedApplicationEvent_v1();
			app.readObject(inFile);
			m_feedEvents[i] = app;
		}

		// A freshly loaded object matches its stored form, so it starts clean.
		m_isDirty = false;
	}

	/**
	 * Loads className through this class's loader, checks with asSubclass that it is a subtype of
	 * baseType (ClassCastException otherwise) and calls its accessible no-argument constructor;
	 * callers catch every failure and wrap it in their own exception.
	 */
	private static <T> T newInstanceOf(String className, Class<T> baseType)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		Class<?> cls = Class.forName(className, false, WildlifeAnimal_v15.class.getClassLoader());
		return baseType.cast(cls.asSubclass(baseType).newInstance());
	}

	/**
	 * Writes fields in exactly the order readObject reads them; adding or moving a field here
	 * needs the same change there. Every string, date and array field must be non-null and arrays
	 * must hold no null elements, since each is written without a null check.
	 */
	@Override
	public void writeObject(DataStream outFile) throws IOException {

		// Written without a version suffix; readObject combines it with the version written
		// further down to pick the class.
		outFile.writeUTF(m_pureBreadData.getClass().getName());
		outFile.writeLong(m_uniqueId);

		outFile.writeBoolean(m_markAnimal);

		outFile.writeUTF(m_displayName);
		outFile.writeUTF(m_brisketTag);
		outFile.writeUTF(m_tattoo);
		outFile.writeUTF(m_plasticEarTag);
		outFile.writeUTF(m_metalEarTag);
		outFile.writeUTF(m_name);
		outFile.writeLong(m_breed);

		m_birthDate.writeObject(outFile);

		outFile.writeUTF(m_birthWeight);

		outFile.writeInt(m_status);

		outFile.writeInt(m_notes.length);
		for (int i = 0; i < m_notes.length; i++) {
			m_notes[i].writeObject(outFile);
		}

		outFile.writeInt(m_gender);
		outFile.writeUTF(m_birthEase);
		outFile.writeInt(m_horns);

		outFile.writeInt(m_gestationData.length);
		for (int i = 0; i < m_gestationData.length; i++) {
			m_gestationData[i].writeObject(outFile);
		}

		outFile.writeLong(m_damId);

		outFile.writeLong(m_sireId);
		
		outFile.writeInt(m_imageFiles.length);
		for(int i = 0; i < m_imageFiles.length; i++){
			outFile.writeUTF(m_imageFiles[i]);
		}
		
		outFile.writeInt(m_imageIndex);
		outFile.writeBoolean(m_pureBread);
		// The version goes before the payload so the reader can choose the class before parsing
		// it.
		outFile.writeLong(m_pureBreadData.getVersion());
		m_pureBreadData.writeObject(outFile);
		outFile.writeUTF(m_description);
		outFile.writeBoolean(m_raised);
		m_weaningDate.writeObject(outFile);
		m_yearlingDate.writeObject(outFile);
		outFile.writeUTF(m_weaningWeight);
		outFile.writeUTF(m_yearlingWeight);
		
		outFile.writeBoolean(m_markForSale);
		
		outFile.writeUTF(m_color);
		
		outFile.writeInt(m_animalEventData.length);

		for(int i = 0; i < m_animalEventData.length; i++) {
			// The reader appends '_v1' or '_v2' to this name before loading the class.
			outFile.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(outFile);
		}

		outFile.writeInt(m_animalIDRecordData.length);
		for (int i = 0; i < m_animalIDRecordData.length; i++) {
			m_animalIDRecordData[i].writeObject(outFile);
		}
		
		outFile.writeBoolean(m_isTwin);
		outFile.writeBoolean(m_isStocker);
		outFile.writeLong(m_surrogateDamId);
		outFile.writeLong(m_breederId);

		outFile.writeInt(m_feedEvents.length);
		for(int i = 0; i < m_feedEvents.length; i++) {
			m_feedEvents[i].writeObject(outFile);
		}

		// The object now matches what was written, so it is no longer dirty.
		m_isDirty = false;
	}

	//////////////////////////////////////////////////////////////////////
	//
	@Override
	public void convertFromPrevious(ParentEntity previousEntityTypeVersion) {

		// Accepts only a WildlifeAnimal_v14; any other ParentEntity fails this cast with
		// ClassCastException.
		WildlifeAnimal_v14 previousVersion = (WildlifeAnimal_v14) previousEntityTypeVersion;

		// Fields are assigned by reference, so dates and arrays such as notes, gestation data and
		// events are shared with the previous object, not duplicated.
		m_uniqueId = previousVersion.m_uniqueId;
		m_markAnimal = previousVersion.m_markAnimal;
		m_displayName = previousVersion.m_displayName;
		m_brisketTag = previousVersion.m_brisketTag;
		m_tattoo = previousVersion.m_tattoo;
		m_plasticEarTag = previousVersion.m_plasticEarTag;
		m_metalEarTag = previousVersion.m_metalEarTag;
		m_name = previousVersion.m_name;
		m_breed = previousVersion.m_breed;
		m_birthDate = previousVersion.m_birthDate;
		m_birthWeight = previousVersion.m_birthWeight;
		m_status = previousVersion.m_status;
		m_notes = previousVersion.m_notes;
		m_gender = previousVersion.m_gender;
		m_birthEase = previousVersion.m_birthEase;
		m_horns = previousVersion.m_horns;
		m_damId = previousVersion.m_damId;
		m_sireId = previousVersion.m_sireId;
		m_pureBread = previousVersion.m_pureBread;
		
		// Only DefaultPurebredData_v1 is upgraded, into a new DefaultPurebredData; any other
		// purebred object is reused as is.
		if(previousVersion.m_pureBreadData instanceof DefaultPurebredData_v1) {
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(previousVersion.m_pureBreadData);
		} else {
			// Otherwise, just keep what we have already.
			m_pureBreadData = previousVersion.m_pureBreadData;
		}
		
		m_markForSale = previousVersion.m_markForSale;
		m_description = previousVersion.m_description;
		m_raised = previousVersion.m_raised;
		m_weaningDate = previousVersion.m_weaningDate;
		m_yearlingDate = previousVersion.m_yearlingDate;
		m_weaningWeight = previousVersion.m_weaningWeight;
		m_yearlingWeight = previousVersion.m_yearlingWeight;
		m_gestationData = previousVersion.m_gestationData;
		m_color = previousVersion.m_color;
		m_animalEventData = previousVersion.m_animalEventData;
		
		m_animalIDRecordData = previousVersion.m_animalIDRecordData;
		m_isTwin = previousVersion.m_isTwin;
		m_isStocker = previousVersion.m_isStocker;
		m_surrogateDamId = previousVersion.m_surrogateDamId;
		
		m_breederId = previousVersion.m_breederId;
		// Feed events are not taken from the previous version and start as an empty array.
		m_feedEvents = new FeedApplicationEvent_v1[0];
		
		// Converting photo to array
		if(previousVersion.m_imageFile.trim().equals("")) {
			m_imageFiles = new String[0];
		} else {
			m_imageFiles = new String[1];
			m_imageFiles[0] = previousVersion.m_imageFile;
		}
		
		// Index 0 points at the only image when one was carried over.
		m_imageIndex = 0;

		// Force save
		m_isDirty = true;
		
		// A fresh type manager is set here; readObject sets none, so a loaded object keeps null.
		m_entityTypeManager = new WildlifeAnimalTypeManager();
	}
	
	@Override
	public boolean isManagedOn(Date targetDate) {
		return false;
	}

	@Override
	public void decrementReferencedEntities() {
		
	}
	
	@Override
	public void incrementReferencedEntities() {
	}

	/**
	 * Id fields default to -1, as do breed, owner, dam, sire, surrogate dam and breeder.
	 */
	long m_uniqueId = -1;

	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	Date m_birthDate = new Date();
	String m_birthWeight = "";
	int m_status = 2;

	/**
	 * Arrays default to zero length, so a new object writes a count of 0 and no elements.
	 */
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];

	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1[] m_gestationData = new GestationData_v1[0];

	/**
	 * Not read, written or converted by the methods here.
	 */
	long m_ownerId = -1;
	long m_damId = -1;
	long m_sireId = -1;

	boolean m_pureBread = false;
	/**
	 * This is an empty DefaultPurebredData until readObject or convertFromPrevious sets it, so a
	 * newly constructed object can be written too.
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
	boolean m_isStocker = false;

	long m_surrogateDamId = -1;
	long m_breederId = -1;
	
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	
	String[] m_imageFiles = new String [0]; 
	int m_imageIndex = 0;
	
	/**
	 * Set from the system clock in milliseconds by both constructors; not part of the stream.
	 */
	long m_timeStamp = 0;
	
	/**
	 * Starts true for a new object; readObject and writeObject clear it and convertFromPrevious
	 * sets it.
	 */
	boolean m_isDirty = true;
	
	WildlifeAnimalTypeManager m_entityTypeManager = null;
	
	long m_tempOwner = -1;

	/**
	 * Leaves m_uniqueId at -1 and stamps the creation time in milliseconds since the epoch.
	 */
	public WildlifeAnimal_v15() {
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();
	}

	/**
	 * Same as the no-argument constructor but with the given unique id.
	 */
	public WildlifeAnimal_v15(long entityUniqueId) {
		m_uniqueId = entityUniqueId;
		java.util.Date date = new java.util.Date();
		m_timeStamp = date.getTime();		
	}
}
