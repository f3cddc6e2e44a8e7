/*
 * Holds one beef animal record in its sixteenth stored layout, and moves it to and from a
 * DataStream or up from a BeefAnimal_v15. readObject and writeObject handle the same fixed
 * sequence of fields. The concrete purebred class name comes first in the stream, and the purebred
 * block carries a version number, so readObject can build a PurebredData by reflection and step it
 * through convertFromPrevious before it reads the purebred fields. convertFromPrevious copies
 * every v15 field and derives m_birthYear from the birth date. Most AnimalType and Entity methods
 * return null, zero or false, or do nothing, so real behaviour is limited to reading, writing and
 * converting.
 */
package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.beef.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.beef.purebred.PurebredData;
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
 * Fields are package-private so that the next layout's convertFromPrevious can read them directly,
 * the same way this class reads BeefAnimal_v15's fields.
 */
public class BeefAnimal_v16 implements AnimalType {
	
	//********************************************************************************************
	// STATIC DATA
	//********************************************************************************************
	
	public static final int MAX_AGE = 25;
	
	
	/**
	 * Column identifiers run from 0 to 40 with no gaps. Nothing in this class switches on them,
	 * because getAttributeText and getAttributeValue return null for any id.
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
	
	//********************************************************************************************
	// PERSISTED DATA
	//********************************************************************************************
	
	long m_uniqueId = -1;		// key used by system for this animal.
	
	
	//********************************************************************************************
	//* FLAGS
	//********************************************************************************************
	boolean m_markAnimal = false;		// Indicates user flag
	
	//********************************************************************************************
	//* IDENTIFICATION
	//********************************************************************************************
	String m_displayName = "";			// needed for display to user.
	String m_brisketTag = "";			// other ids.
	String m_tattoo = "";
	String m_plasticEarTag = "";
	String m_metalEarTag = "";
	String m_name = "";
	
	//********************************************************************************************
	//* BIOLOGICAL INFORMATION
	//********************************************************************************************
	long m_breed = -1;					// breed (if pure bred, pure bred breed)
	/**
	 * Defaults are non-null so that writeObject can call writeObject on a freshly constructed
	 * animal without first reading or converting it.
	 */
	Date m_birthDate = new Date();		// birth date
	String m_birthWeight = "";			// Birth Weight
	/**
	 * A new animal counts as live until readObject or convertFromPrevious overwrites the status.
	 */
	int m_status = BeefAnimalStatus.LIVE;
	/**
	 * An empty array rather than null, so writeObject writes a count of 0 and loops over nothing.
	 * The same holds for the gestation, event and ID record arrays.
	 */
	JournalEntry_v1 m_notes[] = new JournalEntry_v1[0];	// set of notes for the animal
	/**
	 * New animals default to gender value 1, and m_horns defaults to 0.
	 */
	int m_gender = 1;				//Gender of animal
	String m_birthEase = "";
	int m_horns = 0;
	GestationData_v1 m_gestationData[] = new GestationData_v1[0];
	long m_ownerId = -1;			// animal identifier for the entity that owns this entity.
	
	//********************************************************************************************
	//* PEDIGREE ATTRIBUTES
	//********************************************************************************************
	long m_damId = -1;
	long m_sireId = -1;
	
	//********************************************************************************************
	//* OTHER
	//********************************************************************************************
	
	boolean m_pureBread = false;	// flags a bred cow animal as pure bred.
	
	/**
	 * An empty DefaultPurebredData until readObject or convertFromPrevious fills it, so writeObject
	 * always has it.
	 */
	PurebredData m_pureBreadData = new DefaultPurebredData(); // container for purebred information.
	
	// IMAGE
	String m_imageFile = "";			// name of file where an image is located for this animal.
	
	// Salebility
	boolean m_markForSale = false;
	
	// Notes
	String m_description = "";
	
	// Raised on Place
	boolean m_raised = true;

	/**
	 * Weaning and yearling dates start as fresh Date objects for the same reason as the birth
	 * date: writeObject calls writeObject on them unconditionally.
	 */
	Date m_weaningDate = new Date();
	Date m_yearlingDate = new Date();
	String m_weaningWeight = "";
	String m_yearlingWeight = "";
	String m_color = "";
	AnimalEvent_v1 m_animalEventData[] = new AnimalEvent_v1[0];
	
	// ID Record information.
	AnimalIDRecord_v2 m_animalIDRecordData[] = new AnimalIDRecord_v2[0];
	
	// Twin
	boolean m_isTwin = false;
	
	// Stocker
	boolean m_isStocker = false;
	
	// Surrogate Dam
	long m_surrogateDamId = -1;
	
	// Breeder
	long m_breederId = -1;			// breeder attribute
	
	boolean m_ageVerified = false;
	
	/**
	 * Stays 0 on a new animal. It is set only by readObject, which reads it last, or by
	 * convertFromPrevious, which derives it from the birth date.
	 */
	int m_birthYear = 0;
	
	//********************************************************************************************
	//* METHODS 
	//********************************************************************************************
	private long m_timeStamp = 0;
	/**
	 * True for a newly constructed animal. readObject and writeObject set it to false, and
	 * convertFromPrevious sets it back to true. isDirty() below returns false without reading it.
	 */
	private boolean m_isDirty = true;
	private long m_tempOwner = -1;
	public boolean LOAD_FAILED = false;
	//Constructor
	public BeefAnimal_v16() {
		// Stamps the object with its construction time in milliseconds since the epoch.
		// getTimeStamp() below returns 0 rather than this value.
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	public BeefAnimal_v16(long uniqueId) {
		// The caller supplies the key. The no-argument constructor leaves it at -1 until
		// readObject or convertFromPrevious assigns one.
		m_uniqueId = uniqueId;
		java.util.Date currentDate = new java.util.Date();
		m_timeStamp = currentDate.getTime();
	}
	
	//********************************************************************************************
	//* PERSISTED METHODS 
	//********************************************************************************************
	public void readObject(DataStream file) throws IOException {
		// The purebred class name is the first item in the stream, ahead of the unique id, because
		// writeObject writes getClass().getName() before anything else.
		String purebredClassName = file.readUTF();
		// special cleanup of package name.
		purebredClassName = purebredClassName.replaceAll("ranchHand","ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		m_displayName = file.readUTF();
		// Leading and trailing blanks are dropped on load, and the next writeObject stores the
		// trimmed name.
		m_displayName = m_displayName.trim();
		m_brisketTag = file.readUTF();
		m_tattoo = file.readUTF();
		m_plasticEarTag = file.readUTF();
		m_metalEarTag = file.readUTF();
		m_name = file.readUTF();
		m_breed = file.readLong();
		
		m_birthDate = new Date();
		m_birthDate.readObject(file);
		
		m_birthWeight = file.readUTF();
		m_status = file.readInt();
		// Each list is stored as an int count followed by that many entries. A count of 0 leaves
		// an empty array, and a negative count makes the array allocation throw
		// NegativeArraySizeException.
		int notesSize = file.readInt();
		m_notes = new JournalEntry_v1[notesSize];
		for (int idx=0;idx<notesSize;idx++)
		{
			m_notes[idx] = new JournalEntry_v1();
			m_notes[idx].readObject(file);
		}
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		
	
		int gestationDataSize = file.readInt();
		m_gestationData = new GestationData_v1[gestationDataSize];
		for (int idx=0;idx<gestationDataSize;idx++)
		{
			m_gestationData[idx] = new GestationData_v1();
			m_gestationData[idx].readObject(file);
		}
		
		m_damId = file.readLong();
		m_sireId = file.readLong();
		m_imageFile = file.readUTF();
		
		m_pureBread = file.readBoolean();
		try
		{
			// newInstance needs an accessible no-argument constructor. Any failure, including an
			// Error, is caught as Throwable and reported as code 1002 with the class name.
			m_pureBreadData = (PurebredData) Class.forName(purebredClassName).newInstance();
		}
		catch (Throwable exc)
		{
			throw new RanchManagerSystemException(
					1002,
					"Could not load class: "+purebredClassName);
		}
		
		// purebredVersion is the value writeObject got from getVersion() on the saved object.
		// newVersion is what the freshly loaded class reports now.
		long purebredVersion = file.readLong();
		long newVersion = m_pureBreadData.getVersion();
		
		
		// Step the purebred data through its versions relative to the version read from the stream.
		try
		{
			// The stream version is compared with the version of the class just loaded, to decide
			// which versioned purebred class is built before conversion.
			if (newVersion < purebredVersion)
			{
				
				// Only reached when the stream holds a newer version than the loaded class. For
				// example, stream version 2 against class version 1 loads the class name with _v2
				// appended instead.
				String currentVersionName =purebredClassName+ "_v"+purebredVersion;
				
				m_pureBreadData = (PurebredData) Class.forName(currentVersionName).newInstance();
				
			}
			// When the two versions already match, the loop is skipped and the loaded instance
			// reads the stream directly. Otherwise each pass instantiates the named class and has
			// it convertFromPrevious the current instance.
			while (m_pureBreadData.getVersion() > purebredVersion)
			{
				long nextVersion = m_pureBreadData.getVersion()+1;
				
				String nextVersionName =purebredClassName+ "_v"+purebredVersion;
				if (nextVersion == purebredVersion) // get to first level in hierarchy.
				{
					nextVersionName = purebredClassName;
				}
				
				PurebredData nextPurebredData = (PurebredData) Class.forName(nextVersionName).newInstance();
				nextPurebredData.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredData;
				
			}
		} catch (Throwable exc) {
			
			// The root cause is logged before it is replaced, because the thrown exception keeps
			// only code 1002 and the stream version.
			LogService.error(this, exc,"Error converting purebred data (root cause)...");
			
			
			throw new RanchManagerSystemException(1002,"Error converting purebred versions. Problem version = "+
					purebredVersion);
		}
		
		// The purebred fields are read by whichever instance the version step ended with, so that
		// object's readObject decides how many bytes are consumed here.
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
		//-------------------------------------------------------------------------
		//  Animal events, each stored with its class name.
		//-------------------------------------------------------------------------
		int animalEventDataSize = file.readInt();
		// Unlike notes or ID records, each event entry is a class name followed by that event's
		// own data, so one list can hold several event types.
		m_animalEventData = new AnimalEvent_v1[animalEventDataSize];
		for (int idx=0;idx<animalEventDataSize;idx++)
		{
			String className = file.readUTF();
			className = className.replaceAll("ranchHand","ranchManager");
			try
			{
				// indexOf(...) > 0 matches the text anywhere after position 0, which holds for a
				// fully qualified name. Purchase and sell events get the _v2 suffix, and every
				// other stored name gets _v1.
				if (className.indexOf("PurchaseAnimalEvent") >0)
				{
					className += "_v2";
				}
				else if (className.indexOf("SellAnimalEvent") >0)
				{
					className += "_v2";
				}
				else
					className += "_v1";
				
				AnimalEvent_v1 event = (AnimalEvent_v1) Class.forName(className).newInstance();
				event.readObject(file);
				m_animalEventData[idx] = event;
			}
			catch (Throwable exc)
			{
				// Because the catch covers event.readObject too, a read error inside an event is
				// also reported as code 1009 with the suffixed class name.
				throw new RanchManagerSystemException(
						1009,
						"Could not load class: "+className);
			}
		}
		
		//-------------------------------------------------------------------------
		// ID records.
		//-------------------------------------------------------------------------
		int animalIDRecordSize = file.readInt();
		// ID records have no class name in the stream. Every entry is read as AnimalIDRecord_v2.
		m_animalIDRecordData = new AnimalIDRecord_v2[animalIDRecordSize];
		for (int idx=0;idx<animalIDRecordSize;idx++)
		{
			AnimalIDRecord_v2 record = new AnimalIDRecord_v2();
			record.readObject(file);
			m_animalIDRecordData[idx] = record;
		}
		
		m_isTwin = file.readBoolean();
		m_isStocker = file.readBoolean();
		
		m_surrogateDamId = file.readLong();
		m_breederId = file.readLong();
		
		m_ageVerified = file.readBoolean();
		
		// Birth year is the last field both here and in writeObject, so new fields must be added
		// after it in both methods to keep older files readable.
		m_birthYear = file.readInt();
		//-------------------------------------------------------------------------
		
		m_isDirty = false;
		
		
		
	}
	
	/**
	 * Writes fields in exactly the order readObject reads them. m_pureBreadData must be non-null,
	 * since its class name and version are written first; a freshly constructed animal holds an
	 * empty DefaultPurebredData here.
	 */
	public void writeObject(DataStream file) throws IOException {
		
		// write class in stream, so that it can be read in as correct type.
		file.writeUTF(m_pureBreadData.getClass().getName());
		
		//-------------------------------------------------------------------------
	
		file.writeLong(m_uniqueId);
		// Each write below must mirror the matching read in readObject, both in type (UTF, long,
		// int, boolean) and in position. A reordering silently shifts every later field.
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
		// A null element in any of these arrays makes the loop throw NullPointerException partway
		// through, leaving the stream partly written.
		file.writeInt(m_notes.length);
		for (int idx=0;idx<m_notes.length;idx++)
		{
			m_notes[idx].writeObject(file);
		}
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		file.writeInt(m_gestationData.length);
		for (int idx=0;idx<m_gestationData.length;idx++)
		{
			m_gestationData[idx].writeObject(file);
		}
		
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		file.writeUTF(m_imageFile);
		
		// purebred data.
		file.writeBoolean(m_pureBread);
		
		
		// using version conversion support in purebred data.  mark the version of data
		// being written.
		file.writeLong(m_pureBreadData.getVersion());

		// The version is written just before the purebred fields, which is where readObject
		// expects it after m_pureBread.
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
		for (int idx=0;idx<m_animalEventData.length;idx++)
		{
			
			// The event's class name goes ahead of its data so readObject can instantiate it by
			// reflection. readObject also appends the _v1 or _v2 suffix itself.
			String className = m_animalEventData[idx].getEventClassName();
			file.writeUTF(className);
			m_animalEventData[idx].writeObject(file);
		}
		
		//-------------------------------------------------------------------------
		// ID records.
		//-------------------------------------------------------------------------
		file.writeInt(m_animalIDRecordData.length);
		// Only the record data is written here, without a class name, to match readObject's fixed
		// AnimalIDRecord_v2 reads.
		for (int idx=0;idx<m_animalIDRecordData.length;idx++)
		{
			m_animalIDRecordData[idx].writeObject(file);
		}
		file.writeBoolean(m_isTwin);
		file.writeBoolean(m_isStocker);
		file.writeLong(m_surrogateDamId);
		file.writeLong(m_breederId);
		
		file.writeBoolean(m_ageVerified);
		file.writeInt(m_birthYear);
		//-------------------------------------------------------------------------
		
		m_isDirty = false;
		
	}
	
	//********************************************************************************************
	//* CONVERSION UPGRADE
	//********************************************************************************************
	public void convertFromPrevious(ParentEntity previousVersion) {
		// Throws ClassCastException if handed anything other than a BeefAnimal_v15.
		BeefAnimal_v15 v15 = (BeefAnimal_v15) previousVersion;
		m_uniqueId = v15.m_uniqueId;
		m_markAnimal = v15.m_markAnimal;
		m_displayName = v15.m_displayName;
		m_brisketTag = v15.m_brisketTag;
		m_tattoo = v15.m_tattoo;
		m_plasticEarTag = v15.m_plasticEarTag;
		m_metalEarTag = v15.m_metalEarTag;
		m_name = v15.m_name;
		m_breed = v15.m_breed;
		// Dates go through cloneDate, while strings are assigned directly.
		m_birthDate = v15.m_birthDate.cloneDate();
		m_birthWeight = v15.m_birthWeight;
		m_status = v15.m_status;
		
		// The notes, gestation, event and ID record arrays are new arrays of the same length, but
		// their elements are the same objects held by v15.
		m_notes = new JournalEntry_v1[v15.m_notes.length];
		int sizeValue = v15.m_notes.length;
		for (int idx =0;idx<sizeValue;idx++)
		{
			m_notes[idx] = v15.m_notes[idx];
		}
		
		m_gender = v15.m_gender;
		m_birthEase = v15.m_birthEase;
		m_horns = v15.m_horns;
		
		m_damId = v15.m_damId;
		m_sireId = v15.m_sireId;
		m_imageFile = v15.m_imageFile;
		
		m_pureBread = v15.m_pureBread;
		
		// Only the DefaultPurebredData_v1 case is converted into a DefaultPurebredData. Any other
		// purebred object is carried over as it is.
		if (v15.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(v15.m_pureBreadData);
		}
		else
			m_pureBreadData = v15.m_pureBreadData;
		
		
		m_raised = v15.m_raised;
		m_markForSale = v15.m_markForSale;
		m_description = v15.m_description;
		
		m_weaningDate = v15.m_weaningDate.cloneDate();
		m_yearlingDate = v15.m_yearlingDate.cloneDate();
		m_weaningWeight = v15.m_weaningWeight;
		m_yearlingWeight = v15.m_yearlingWeight;
		
		//  **************** Gestation Data ************************************
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[v15.m_gestationData.length];
		sizeValue = v15.m_gestationData.length;
		for (int idx =0;idx<sizeValue;idx++)
		{
			m_gestationData[idx] = v15.m_gestationData[idx];
		}
		
		m_color = v15.m_color;
		
		m_animalEventData = new AnimalEvent_v1[v15.m_animalEventData.length];
		for (int idx =0;idx<v15.m_animalEventData.length;idx++)
		{
			m_animalEventData[idx] = v15.m_animalEventData[idx];
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[v15.m_animalIDRecordData.length];
		for (int idx =0;idx<v15.m_animalIDRecordData.length;idx++)
		{
			m_animalIDRecordData[idx] = v15.m_animalIDRecordData[idx];
		}
		
		m_isTwin = v15.m_isTwin;
		m_isStocker = v15.m_isStocker;
		m_surrogateDamId = v15.m_surrogateDamId;
		m_breederId = v15.m_breederId;
		m_ageVerified = v15.m_ageVerified;
		
		//  BIRTH YEAR...
		m_birthYear = m_birthDate.getYear();
		// A birth year value Y with a month value of 8 or more gives Y+1, and month 7 keeps Y.
		if (m_birthDate.getMonth() >= 8)
		{
			m_birthYear +=1;
		}
		// A converted record is flagged as modified, unlike one that was just read or written.
		m_isDirty = true;	// modified on conversion
		// m_entityTypeManager is declared further down, but its null initializer runs at
		// construction, so this assignment is not undone. getEntityTypeManager() still returns
		// null.
		m_entityTypeManager = new BeefAnimalTypeManager();
	}
	
	//********************************************************************************************
	//* UNSUPPORTED METHODS.
	//********************************************************************************************
	public String getDamId() {
		// The string-id getters return null, and setUniqueId ignores its argument. Ids live only
		// in the long fields above.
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
	public void readXML(String name) {

	}
	public void writeXML(RMXMLFile file) throws IOException {
	}
	public void writeLocationsXML(RMXMLFile file) throws IOException {
	
	}
	
	public void pushDisplayNameChangeRecord() {
		
	}

	/**
	 * Reports that nothing was removed, for any ids passed in.
	 */
	public boolean removeReferences(String sourceCategoryId, String entityId,String replacementId) throws EntityValidationException {
		return false;
	}
	public void setUniqueId(String uid) {

	}
	public void appendImageNames(Vector<String> imageNames) {

	}
	public void appendMissingImageNames(Vector<String> imageNames) {
		
	}
	public GenericPedigreePanel createGenericPedigreePanel() {
		
		return null;
	}
	public String getAttributeText(int attributeId, int currentYear) {
		
		return null;
	}
	/**
	 * Returns null even though m_birthDate is always set. getGender likewise returns 0 rather than
	 * m_gender.
	 */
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
	public AnimalType[] getOffspringForYear(int currentYear) {
		return null;
	}
	public InbreedResultNode getRootInbredResultNode(AnimalType[] fullDamList,
			AnimalType[] fullSireList, boolean viewStats) {
		
		return null;
	}
	public boolean isManagedOn(Date endDate) {

		return false;
	}
	
	
	
	
	//********************************************************************************************
	//* TRANSIENT ENTITY METHODS 
	//********************************************************************************************
	private BeefAnimalTypeManager m_entityTypeManager = null;

	


public void addCalendarEventsForMonth(TransientEventHolder eventHolder, int calendarYear, int calendarMonth) {
	
}

public void decrementReferencedEntities() {
	// No referenced entities.
	
}
public Object getAttributeValue(int colIndex,int currentYear) {
	return null;
}
/**
 * Returns null, not the manager set in convertFromPrevious. setEntityTypeManager discards its
 * argument.
 */
public EntityTypeManager getEntityTypeManager() {

	return null;
}
/**
 * Returns 0, not the m_timeStamp recorded by the constructors.
 */
public long getTimeStamp() {
	return 0;
}
public String getUniqueDisplayName() {
	return null;
}
public void incrementReferencedEntities() {
	// No referenced entities.
	
}
/**
 * Always false, whatever m_isDirty holds.
 */
public boolean isDirty() {
	return false;
}
public void setEntityTypeManager(EntityTypeManager manager) {
	
}
public void validateEntityInternal() throws EntityValidationException {
	
}
public Entity cloneEntity() {
	return null;
}
public String getDisplayName() {
	return null;
}
public void decrementCount() {
	// Unsupported.
	
}
public int getCount() {
	// Unsupported.
	return 0;
}
public void incrementCount() {
	// Unsupported.
	
}
//********************************************************************************************
//* METHODS SUPPORTING CHANGE MANAGEMENT SERVICE
//********************************************************************************************

public boolean processChangesXML(RMXMLFile inFile, String sourceDevice, String mainCompatibilityCode) throws IOException {
	// Change-management calls report no changes processed or written, and getChangeCount always
	// returns 0.
	return false;
}
public boolean writeChangesXML(RMXMLFile outFile, long changeId, String targetDevice) throws IOException {
	return false;
}
public void clearChangeHistory() {
	
}
public int getChangeCount(long changeId, String targetDevice) {
	return 0;
}




	
	
	
}
