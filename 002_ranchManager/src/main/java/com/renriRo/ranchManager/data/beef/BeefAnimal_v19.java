/*
 * Holds one beef animal record in storage version 19 and moves it between fields and a binary
 * DataStream. readObject reads the fields in the exact order writeObject writes them, so the two
 * methods must always change together. Purebred data and animal events can be of several classes,
 * so their class names are stored in the stream and resolved by reflection through newInstanceOf
 * before each object reads its own payload. convertFromPrevious builds this record from a
 * BeefAnimal_v18 and upgrades older purebred and treatment event objects along the way. Reading or
 * writing clears the dirty flag, while conversion sets it.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
import com.renriRo.ranchManager.data.conduit.beef.BeefAnimalPDA;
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

/**
 * Most AnimalType and Entity methods here return fixed defaults; the stream methods and
 * convertFromPrevious carry the working logic.
 */
public class BeefAnimal_v19 implements AnimalType
{
	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////Constants
public static final int MAX_AGE = 25;
	
	/**
	 * Distinct int ids numbered consecutively from 0 to 54; a new id must take an unused value so
	 * that no two constants collide.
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
	public static final int CID_FRAME_SCORE = 40;
	public static final int CID_PURCHASE_DATE = 41;
	public static final int CID_PURCHASE_PRICE = 42;
	public static final int CID_SALE_DATE = 43;
	public static final int CID_SALE_PRICE = 44;
	public static final int CID_WITHDRAWAL_DATE = 45;
	public static final int CID_MPPA = 46;
	public static final int CID_DAYS_OLD = 47;
	public static final int CID_MONTHS_OLD = 48;
	public static final int CID_LAST_BIRTHING_DATE = 49;
	public static final int CID_GROUP = 50;
	public static final int CID_WEANING_OVER_BIRTH = 51;
	public static final int CID_WEANING_OVER_DAM_WEIGHT = 52;
	public static final int CID_TOTAL_EXPENSES = 53;
	public static final int CID_YEARLY_EXPENSES = 54;
 
 

//////Constructors
	public BeefAnimal_v19()
	{
		// The timestamp is the creation time in milliseconds since the epoch.
		java.util.Date d = new java.util.Date();
		m_timeStamp = d.getTime();
	}
	
	public BeefAnimal_v19(long animalId)
	{
		// The caller supplies the id, and every other field keeps its declared default until
		// readObject or convertFromPrevious fills it.
		m_uniqueId = animalId;
		java.util.Date d = new java.util.Date();
		m_timeStamp = d.getTime();
		
	}
	
	public void updateFromPDA(BeefAnimalPDA animal)
	{
		  
	}


	
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//////public methods 

	public void readObject(DataStream file) throws java.io.IOException
	{
		// The first value is the fully qualified class name of the purebred data, as written by
		// writeObject; any "ranchHand" text becomes "ranchManager", so "com.renriRo.ranchHand.X"
		// resolves as "com.renriRo.ranchManager.X".
		String purebreadDataClassName = file.readUTF();
		purebreadDataClassName = purebreadDataClassName.replaceAll("ranchHand", "ranchManager");
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		
		
		//fix display names
		m_displayName = m_displayName.trim();
		
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		// A fresh Date is filled from the stream, so no Date object from an earlier read is
		// reused.
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Each array is preceded by its element count; a count of zero gives an empty array, not
		// null, which keeps the length calls in writeObject valid.
		int numNotes = file.readInt();
		m_notes = new JournalEntry_v1[numNotes];
		for(int i=0; i<numNotes; i++)
		{
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		int numGestations = file.readInt();
		m_gestationData = new GestationData_v1[numGestations];
		for(int i=0; i<numGestations; i++)
		{
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(file);
		}
		
		m_damId = file.readLong();
		m_sireId = file.readLong();		
		
		// The array is sized straight from the count that comes next in the stream, and its index
		// follows the names.
		m_imageFiles = new String[file.readInt()];
		for(int i=0; i<m_imageFiles.length; i++)
		{
			m_imageFiles[i] = file.readUTF();		
		}
		m_imageIndex = file.readInt();
		
		
		// In the stream this flag sits before the purebred version and payload, even though the
		// class name came first.
		m_pureBread = file.readBoolean();
		
		try
		{
			// Any failure to find, check or construct the class is reported as code 1002 with the
			// rewritten name; the original throwable is not attached.
			m_pureBreadData = newInstanceOf(purebreadDataClassName, PurebredData.class);
		}
		catch(Throwable t) 
		{
			throw new RanchManagerSystemException(1002, "Could not load class: " + purebreadDataClassName);
		}
		
		// The stored version is compared with the version reported by a fresh instance of the
		// current class. If the stored one is higher, the class name with a "_v" suffix is used,
		// for example stored 3 against current 2 loads the name ending in "_v3".
		long purebreadDataVersion = file.readLong();
		long currentVersion = m_pureBreadData.getVersion();
		try
		{
			if(currentVersion < purebreadDataVersion)
			{
				//need to load the correct old version
				String oldPurebredClassname = purebreadDataClassName + "_v" + String.valueOf(purebreadDataVersion);
				m_pureBreadData = newInstanceOf(oldPurebredClassname, PurebredData.class);
			}
			
			while(m_pureBreadData.getVersion() > purebreadDataVersion)
			{
				String newClassName = "";
				long tempData = m_pureBreadData.getVersion();
				tempData ++;
				newClassName = purebreadDataClassName + "_v" + String.valueOf(purebreadDataVersion);
				if(tempData == purebreadDataVersion)
				{
					newClassName = purebreadDataClassName;
				}
				
				PurebredData newPurebreadData = newInstanceOf(newClassName, PurebredData.class);
				newPurebreadData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = newPurebreadData;
			}
		}
		catch(Throwable t) 
		{
			// Any throwable while picking or converting the purebred class is logged with its
			// cause and then rethrown as code 1002 naming the stored version.
			LogService.error(this, t, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(1002, "Error converting purebred versions. Problem version = " 
					+ purebreadDataVersion);
		}
		
		// The purebred object must be settled before this call, because it reads its own payload;
		// a mismatched class would leave every later field read from the wrong offset.
		m_pureBreadData.readObject(file);
		m_description = file.readUTF();
		
		m_raised = file.readBoolean();
		m_weaningDate = new Date();
		m_weaningDate.readObject(file);
		m_yearlingDate = new Date();
		m_yearlingDate.readObject(file);
		m_weaningWeight = file.readUTF();
		m_yearlingWeight = file.readUTF();

		
		m_markForSale = file.readBoolean();
		m_color = file.readUTF();
		
		// Each event entry is a class name followed by that event's data, as written by
		// writeObject.
		int numEvents = file.readInt();
		m_animalEventData = new AnimalEvent_v1[numEvents];
		for(int i=0; i<numEvents; i++)
		{
			String eventClassName  = file.readUTF();
			
			eventClassName = eventClassName.replaceAll("ranchHand", "ranchManager");
			
			// A version suffix is chosen by substring: names containing TreatAnimalEvent,
			// PurchaseAnimalEvent or SellAnimalEvent get "_v2", any other gets "_v1". The indexOf
			// > 0 test fails on a match at position 0, so only a name with text before the match,
			// such as a package prefix, gets "_v2"; for example
			// "com.renriRo.ranchManager.data.beef.SellAnimalEvent" becomes
			// "...SellAnimalEvent_v2".
			try
			{
				//map the stored event class name to its current versioned class
				if(eventClassName.indexOf("TreatAnimalEvent") > 0)
				{
					eventClassName += "_v2";
				}
				else if(eventClassName.indexOf("PurchaseAnimalEvent") > 0)
				{
					eventClassName += "_v2";
				}
				else if(eventClassName.indexOf("SellAnimalEvent") > 0)
				{
					eventClassName += "_v2";
				}
				else
				{
					eventClassName += "_v1";
				}
				// The resolved class must be an AnimalEvent_v1 subtype; any failure while building
				// or reading the event ends the load with code 1009 naming the suffixed class.
				AnimalEvent_v1 ev = newInstanceOf(eventClassName, AnimalEvent_v1.class);
				ev.readObject(file);
				m_animalEventData[i] = ev;
			}
			catch(Throwable t) 
			{
				throw new RanchManagerSystemException(1009, "Could not load class: " + eventClassName);
			}
		}
	
		// Unlike events, ID records store no class name and are always read as AnimalIDRecord_v2.
		int idRecordCount = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[idRecordCount];
		for(int i=0; i<idRecordCount; i++)
		{
			AnimalIDRecord_v2 r = new AnimalIDRecord_v2();
			r.readObject(file);
			m_animalIDRecordData[i] = r;
		}

	
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		
		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		m_ageVerified = file.readBoolean();
		m_birthYear = file.readInt();
		
		int feedCount = file.readInt();
		m_feedEvents = new FeedApplicationEvent_v1[feedCount];
		for(int i=0; i<feedCount; i++)
		{
			FeedApplicationEvent_v1 r = new FeedApplicationEvent_v1();
			r.readObject(file);
			m_feedEvents[i] = r;
		}
		m_group = file.readUTF();
		
		// The fields now match what is stored, so the record starts out clean.
		m_isDirty = false;
	}
	
 	public void writeObject(DataStream file) throws java.io.IOException
	{
		// The runtime class name goes first so readObject can build the right purebred class
		// before it reaches the payload; the order below must match readObject field for field.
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
		for(int i=0; i<m_notes.length; i++)
		{
			m_notes[i].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);
		for(int i=0; i<m_gestationData.length; i++)
		{
			m_gestationData[i].writeObject(file);
		}		
		
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		
		file.writeInt(m_imageFiles.length);
		for(int i=0; i<m_imageFiles.length; i++)
		{
			file.writeUTF(m_imageFiles[i]);
		}
		file.writeInt(m_imageIndex);

		file.writeBoolean(m_pureBread);
		// The version is written after the purebred flag and just before the payload, which is
		// where readObject expects it.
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
		for(int i=0; i<m_animalEventData.length; i++)
		{
			// Each event writes its own class name before its data; on reading, that name gets a
			// version suffix added.
			file.writeUTF(m_animalEventData[i].getEventClassName());
			m_animalEventData[i].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);
		for(int i=0; i<m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i].writeObject(file);
		}	
		
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);

		file.writeLong(m_surrogateDamId);
		file.writeLong(m_breederId);
		file.writeBoolean(m_ageVerified);
		file.writeInt(m_birthYear);
		
		file.writeInt(m_feedEvents.length);
		for(int i=0; i<m_feedEvents.length; i++)
		{
			m_feedEvents[i].writeObject(file);
		}
		
		file.writeUTF(m_group);
		
		// After a write, the stored copy matches the fields, so the dirty flag is cleared.
		m_isDirty = false;
	}
 	
	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) throws EntityValidationException {
		// no-op
		return false;
	}

	public Entity cloneEntity() {
		return null;
	}

	public void convertFromPrevious(ParentEntity previousVersion) {
		
		// The argument must be a BeefAnimal_v18, or the cast throws ClassCastException; its fields
		// are read directly by name.
		BeefAnimal_v18 old = (BeefAnimal_v18)previousVersion;
		m_uniqueId = old.m_uniqueId;
		m_markAnimal = old.m_markAnimal;
		m_displayName = old.m_displayName;
		m_brisketTag = old.m_brisketTag;
		m_tattoo = old.m_tattoo;
		m_plasticEarTag = old.m_plasticEarTag;
		m_metalEarTag = old.m_metalEarTag;
		m_name = old.m_name;
		m_breed = old.m_breed;
		// Dates are copied with cloneDate, but the array copies below are new arrays whose
		// elements are the same objects as in the old record.
		m_birthDate = old.m_birthDate.cloneDate();
		m_birthWeight = old.m_birthWeight;
		m_status = old.m_status;
		
		m_notes = new JournalEntry_v1[old.m_notes.length];
		for(int i=0, size = old.m_notes.length; i<size; i++)
		{
			m_notes[i] = old.m_notes[i];
		}
		
		
		m_gender = old.m_gender;
		m_birthEase = old.m_birthEase;
		m_horns = old.m_horns;
		m_damId = old.m_damId;
		m_sireId = old.m_sireId;
		m_pureBread = old.m_pureBread;
		// A DefaultPurebredData_v1 is upgraded into a new DefaultPurebredData; any other purebred
		// object is shared as it is.
		if(old.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(old.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = old.m_pureBreadData;
		}
		m_raised = old.m_raised;
		m_markForSale = old.m_markForSale;
		m_description = old.m_description;
		m_weaningDate = old.m_weaningDate.cloneDate();
		m_yearlingDate = old.m_yearlingDate.cloneDate();
		m_weaningWeight = old.m_weaningWeight;
		m_yearlingWeight = old.m_yearlingWeight;
		

		
		m_gestationData = new GestationData_v1[0];
		
		m_gestationData = new GestationData_v1[old.m_gestationData.length];
		for(int i=0, size = old.m_gestationData.length; i<size; i++)
		{
			m_gestationData[i] = old.m_gestationData[i];
		}
		
		m_color = old.m_color;
		
		m_animalEventData = new AnimalEvent_v1[old.m_animalEventData.length];
		for(int i = 0, size = old.m_animalEventData.length; i<size; i++)
		{
			// Treatment events of version 1 are rebuilt as TreatAnimalEvent_v2; every other event
			// object is shared unchanged.
			if(old.m_animalEventData[i]instanceof TreatAnimalEvent_v1)
			{
				TreatAnimalEvent_v2 e = new TreatAnimalEvent_v2();
				e.convertFromPrevious((TreatAnimalEvent_v1)old.m_animalEventData[i]);
				m_animalEventData[i] = e;
			}
			else
			{
				m_animalEventData[i] = old.m_animalEventData[i];
			}
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[old.m_animalIDRecordData.length];
		for(int i=0; i<old.m_animalIDRecordData.length; i++)
		{
			m_animalIDRecordData[i] = old.m_animalIDRecordData[i];
		}
		
		m_isTwin= old.m_isTwin;
		m_isStocker = old.m_isStocker;
		
		m_surrogateDamId = old.m_surrogateDamId;
		m_breederId = old.m_breederId;
		m_ageVerified = old.m_ageVerified;
		m_birthYear = old.m_birthYear;
		m_feedEvents = new FeedApplicationEvent_v1[old.m_feedEvents.length];
		for(int i=0; i<old.m_feedEvents.length; i++)
		{
			m_feedEvents[i] = old.m_feedEvents[i];
		}
		
		m_imageFiles = new String[old.m_imageFiles.length];
		for(int i=0; i<old.m_imageFiles.length; i++)
		{
			m_imageFiles[i] = old.m_imageFiles[i];
		}
		m_imageIndex = old.m_imageIndex;

		// Conversion does not copy a group from the old record, so the group always starts empty
		// here.
		m_group = "";
		
		// The converted record is marked dirty because its fields have not yet been written in
		// this format, and it receives a new type manager.
		m_isDirty = true;
		m_entityTypeManager = new BeefAnimalTypeManager();
	}

	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}

	public String getAttributeText(int columnID, int year) {
		return null;
	}

	public Date getBirthDate() {
		return null;
	}

	public int getDaysToAdult() {
		return 0;
	}

	public int getGender() {
		return 0;
	}

	public AnimalType getGenericDam() {
		return null;
	}

	public AnimalType getGenericSire() {
		return null;
	}



	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}

	public InbreedResultNode getRootInbredResultNode(
			AnimalType[] dams, AnimalType[] sires, boolean discardEmptyNodes) {
		return null;
	}

	public boolean isManagedOn(Date date) {
		return false;
	}

	public void addCalendarEventsForMonth(TransientEventHolder holder, int year,
			int month) {
		
	}

	public void decrementReferencedEntities() {
		
	}

	public Object getAttributeValue(int columnID, int currentYear) {
		return null;
	}

	public EntityTypeManager getEntityTypeManager() {
		return null;
	}

	public long getTimeStamp() {
		return 0;
	}

	public String getUniqueDisplayName() {
		return null;
	}

	public void incrementReferencedEntities() {
		
	}

	public boolean isDirty() {
		return false;
	}

	public void setEntityTypeManager(EntityTypeManager entityTypeManager) {
		
	}

	public void validateEntityInternal() throws EntityValidationException {
		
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

	public String getDamId() {
		return null;
	}

	public String getSireId() {
		return null;
	}

	public String getUniqueId() {
		return null;
	}

	public void readXML(RMXMLFile file) throws IOException {
		
	}

	public void readXML(String data) {
		
	}

	public void writeXML(RMXMLFile file) throws IOException {
		
	}

	public void pushDisplayNameChangeRecord() {
		
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		return false;
	}
	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException {
		return false;
	}
	
	@Override
	public void clearChangeHistory() {
		
	}
	
	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}

////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////// private variables
	long m_uniqueId = -1;
	/**
	 * These fields are package-private, the same way convertFromPrevious reads the matching fields
	 * of BeefAnimal_v18 directly. String and array fields start as empty values rather than null,
	 * so writeObject can run on a freshly built record.
	 */
	boolean m_markAnimal = false;
	String m_displayName = "";
	String m_brisketTag = "";
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	long m_breed = -1;
	/**
	 * The birth, weaning and yearling dates are each replaced by readObject and by
	 * convertFromPrevious, never filled in place.
	 */
	com.renriRo.ranchManager.data.model.Date m_birthDate = new com.renriRo.ranchManager.data.model.Date();
	String m_birthWeight = "";
	int m_status = 2;
	JournalEntry_v1[] m_notes = new JournalEntry_v1[0];
	int m_gender = 1;
	String m_birthEase = "";
	int m_horns = 0;
	
	GestationData_v1[] m_gestationData = new GestationData_v1[0];
	long m_ownerId = -1;
	
	/**
	 * Parent, surrogate dam and breeder links are stored as long ids, defaulting to -1.
	 */
	long m_damId = -1;
	long m_sireId = -1;
	boolean m_pureBread = false;
	/**
	 * The default purebred object decides the class name and version that writeObject stores until
	 * readObject or conversion replaces it.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData();
	
	boolean m_markForSale = false;
	String m_description = "";
	
	boolean m_raised = true;//or purchased
	com.renriRo.ranchManager.data.model.Date m_weaningDate = new com.renriRo.ranchManager.data.model.Date();
	com.renriRo.ranchManager.data.model.Date m_yearlingDate = new com.renriRo.ranchManager.data.model.Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";

	/**
	 * Events may hold subclasses of AnimalEvent_v1, whose class names travel in the stream; ID
	 * records always use the one fixed class.
	 */
	AnimalEvent_v1[] m_animalEventData = new AnimalEvent_v1[0];
	AnimalIDRecord_v2[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	
	boolean m_isTwin = false;
	boolean m_isStocker = false;

	long m_surrogateDamId = -1;
	long m_breederId = -1;
	boolean m_ageVerified = false;
	int m_birthYear = 0;
	FeedApplicationEvent_v1[] m_feedEvents = new FeedApplicationEvent_v1[0];
	
	/**
	 * Image names and the index are stored exactly as given; readObject does not check the index
	 * against the array length.
	 */
	String[] m_imageFiles = new String[0];
	int m_imageIndex = 0;
	
	String m_group = "";
	
	private long m_timeStamp = 0;
	private boolean m_isDirty = true; //default to true
	
	/**
	 * Assigned only by convertFromPrevious, so it stays null after a plain read.
	 */
	private BeefAnimalTypeManager m_entityTypeManager = null;
	private long m_tempOwner = -1;
	public boolean LOAD_FAILED = false;
	
	public void appendImageNames(Vector<String> v) {
		
	}
	
	/**
	 * Looks up the class through this class's loader without initializing it at lookup, checks
	 * with asSubclass that it is a subtype of the requested type, and calls its no-arg
	 * constructor, which triggers initialization. A missing class, wrong type or failed
	 * constructor surfaces as an exception, which the callers turn into
	 * RanchManagerSystemException.
	 */
	private static <T> T newInstanceOf(String className, Class<T> type) throws Exception
	{
		Class<?> c = Class.forName(className, false, BeefAnimal_v19.class.getClassLoader());
		return type.cast(c.asSubclass(type).newInstance());
	}
	
	public void appendMissingImageNames(Vector<String> v) {
		
	}
	

}
