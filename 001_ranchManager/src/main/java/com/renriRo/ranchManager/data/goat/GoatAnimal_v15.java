/*
 * Stores one goat record in a fixed binary layout at format version 15 and brings version 14
 * records up to it. readObject and writeObject walk the fields of a DataStream in the same order,
 * so any field added, dropped or moved must change both methods together or every later value is
 * misread. Nested parts handle their own sections: dates, journal notes, gestation data, ID
 * records, events and the purebred data each read and write themselves. The purebred and event
 * classes are picked at read time from class names stored in the stream. convertFromPrevious
 * copies a GoatAnimal_v14 into this class; both stream methods clear m_isDirty when done, while
 * conversion sets it.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData;
import com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData_v1;
import com.renriRo.ranchManager.data.goat.purebred.PurebredData;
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
 * Fields have package access, the same access convertFromPrevious relies on when it reads the
 * fields of GoatAnimal_v14 directly.
 */
public class GoatAnimal_v15 implements AnimalType
{
	public final static int	MAX_AGE						= 25;							// maximum age for an animal i.e. 25 years
	
	/**
	 * Column ids run from 0 to 38 with no gaps, so a new column would take 39 to stay unique.
	 */
	public static final int CID_DISPLAY_NAME			=  0;
	public static final int CID_NAME					=  1;
	public static final int CID_PLASTIC_TAG 			=  2;
	public static final int CID_METAL_TAG				=  3;
	public static final int CID_OTHER_ID 				=  4;
	public static final int CID_TATTOO					=  5;
	public static final int CID_REGISTRATION_NUMBER     =  6;
	public static final int CID_TRACKING_NUMBER         =  7;
	public static final int CID_COUNTRY                 =  8;
	public static final int CID_GENDER					=  9; 
	public static final int CID_SIRE					= 10; 
	public static final int CID_DAM						= 11; 
	public static final int CID_SURROGATE_DAM           = 12;
	public static final int CID_BREED					= 13; 
	public static final int CID_HORNS					= 14; 
	public static final int CID_BIRTH_DATE 				= 15; 
	public static final int CID_BIRTH_WEIGHT			= 16; 
	public static final int CID_BIRTH_EASE				= 17; 
	public static final int CID_COLOR			        = 18; 
	public static final int CID_NOTES			        = 19;
	public static final int CID_FIRST_WEIGHT_DATE		= 20;
	public static final int CID_FIRST_WEIGHT			= 21;
	public static final int CID_SECOND_WEIGHT_DATE		= 22;
	public static final int CID_SECOND_WEIGHT			= 23;
	public static final int CID_FIRST_ADJ_WEIGHT        = 24;
	public static final int CID_FIRST_ADG               = 25;
	public static final int CID_SECOND_ADJ_WEIGHT       = 26;
	public static final int CID_SECOND_ADG              = 27;
	public static final int CID_OWNER					= 28;
	public static final int CID_LETTER_YEAR             = 29;
	public static final int CID_CURRENT_LOCATION        = 30;
	public static final int CID_CURRENT_WEIGHT          = 31;
	public static final int CID_CURRENT_WEIGHT_DATE     = 32;
	public static final int CID_DUE_DATE                = 33;
	public static final int CID_START_DUE_DATE          = 34;
	public static final int CID_END_DUE_DATE            = 35;
	public static final int CID_SIRE_EXPOSURE           = 36;
	public static final int CID_DAMS_AGE                = 37;
	public static final int CID_AGE                     = 38;
	
	
	public void writeLocationsXML(RMXMLFile file) throws IOException
	{
	}
	/**
	 * Keeps -1 until readObject or convertFromPrevious sets it; in the stream it is the second
	 * value, right after the purebred class name.
	 */
	long   					m_uniqueId = -1L;
	boolean                 m_markAnimal = false;
	String 					m_displayName = "";
	String 					m_brisketTag = "";
	String 					m_tattoo = "";
	String                  m_plasticEarTag = "";
	String 					m_metalEarTag = "";
	String 					m_name = "";
	long 					m_breed = -1L;
	Date 					m_birthDate = new Date();
	String 					m_birthWeight = "";
	int 					m_status = 2;
	/**
	 * Arrays start empty rather than null, so writeObject on a fresh object writes a count of 0
	 * instead of failing on a null length.
	 */
	JournalEntry_v1				[] m_notes = new JournalEntry_v1[0];
	int 					m_gender = 1;
	String 					m_birthEase = "";
	int 					m_horns = 2; 
	
	// gestation related info
	GestationData_v1            [] m_gestationData = new GestationData_v1[0];
	
	long					m_ownerId = -1L;
	
	// pedigree information: the unique ids of the dam and sire
	long                     m_damId = -1L;   
	long                     m_sireId = -1L;
	
	// ------- Purebred animals fields-----------
	boolean					m_pureBread = false;
	/**
	 * The runtime class of this object is what writeObject records first, and readObject rebuilds
	 * it by that name through reflection.
	 */
	PurebredData            m_pureBreadData = new DefaultPurebredData();
	String                  m_imageFile = "";
	
	// others not purebred fields!
	boolean                 m_markForSale = false;                          // set if marked for sale in app (i.e. currently managed)
	String                  m_description = "";
	boolean                 m_raised = true;
	Date                    m_weaningDate = new Date();
	Date                    m_yearlingDate = new Date();
	String                  m_weaningWeight = "";
	String                  m_yearlingWeight = "";
	String                  m_color = "";
	
	// animal events
	AnimalEvent_v1				[] m_animalEventData = new AnimalEvent_v1[0];
	
	// animal ID Records
	AnimalIDRecord_v2			[] m_animalIDRecordData = new AnimalIDRecord_v2[0];
	
	// twin or not?
	boolean                 m_isTwin = false;
	
	// timestamp associated with last change
	long                    m_timeStamp = 0L;
	
	// markings
	String                  m_markings = "";
	
	boolean                 m_isTriplet = false;
	boolean                 m_isQuadruplet = false;
	
	boolean                 m_isStocker = false;
	
	// surrogate dam
	long                    m_surrogateDamId = -1L;
	
	// runtime variables not written to file
	boolean                 m_isDirty = true;
	/**
	 * Stays null after readObject; only convertFromPrevious assigns a manager here.
	 */
	GoatAnimalTypeManager   m_entityTypeManager = null;
	long                    m_tempOwner = -1L;
	
	@Override
	public void setUniqueId(String id) 
	{
	}
	

	@Override
	public long getTimeStamp()
	{
		return 0L;
	}
	
	// constructor
	public GoatAnimal_v15() {
		
		// default time stamp is now
		java.util.Date now = new java.util.Date();
		// The imported Date is the model type, so java.util.Date is written out in full; getTime
		// gives milliseconds since the epoch.
		m_timeStamp =  now.getTime();
	}
	
	

	/**
	 * Replaces every stream field, building new arrays and dates instead of reusing old ones;
	 * IOException from the stream passes straight out, and class-loading problems surface as
	 * RanchManagerSystemException.
	 */
	@Override
	public void readObject(DataStream file) throws IOException 
	{
		// The purebred class name comes first but is only used once the purebred section is
		// reached. replaceAll takes a regex, but the pattern is plain letters, so
		// "com.renriRo.ranchHand.data.goat.purebred.DefaultPurebredData" becomes
		// "com.renriRo.ranchManager.data.goat.purebred.DefaultPurebredData".
		String name = file.readUTF();
		// fix of the package name
		name = name.replaceAll("ranchHand", "ranchManager");
		
		m_uniqueId = file.readLong();
		m_markAnimal = file.readBoolean();
		
		m_displayName = file.readUTF();
		// Trimming happens only on read, so a name saved with surrounding spaces loses them after
		// one write and read.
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
		// Each count read here sizes a new array; a negative count would make the allocation throw
		// NegativeArraySizeException.
		int len = file.readInt();
		
		m_notes = new JournalEntry_v1[len];
		for (int i=0; i < m_notes.length; i++) {
			m_notes[i] = new JournalEntry_v1();
			m_notes[i].readObject(file);
		}
		
		m_gender = file.readInt();
		m_birthEase = file.readUTF();
		m_horns = file.readInt();
		
		// gestation events
		len = file.readInt();
		m_gestationData = new GestationData_v1[len];
		for (int i=0; i < m_gestationData.length; i++) {
			m_gestationData[i] = new GestationData_v1();
			m_gestationData[i].readObject(file);
		}
		
		// pedigree ids
		m_damId = file.readLong();
		m_sireId = file.readLong();
		
		m_imageFile = file.readUTF();
		m_pureBread = file.readBoolean();
		// load the class by name to avoid a reference to it at compile time
		try 
		{
			// newInstance needs an accessible no-argument constructor; any Throwable, including a
			// missing class or a class that is not a PurebredData, becomes error 1002 naming the
			// class.
			m_pureBreadData = (PurebredData) Class.forName(name).newInstance();
		}
		catch (Throwable e)
		{
			throw new RanchManagerSystemException(
					1002,
					"Could not load class: " + name);
		}
		
		// First, determine the version of what was on disk
		long versionFromDisk = file.readLong();
		
		// Second read the version of the current class
		long versionWritten = m_pureBreadData.getVersion();
		
		// Convert between the disk version and the current version
		try 
		{
			// If the disk version is newer than the current class,
			// load the versioned class matching the disk version
			if (versionWritten < versionFromDisk) {
				// For example, with class name "...DefaultPurebredData" reporting version 1 and a
				// disk version of 2, the class loaded is "...DefaultPurebredData_v2".
				String newClassName = name + "_v" + versionFromDisk;
				m_pureBreadData = (PurebredData) Class.forName(newClassName).newInstance();
			}
			
			// Runs only while the object's version is above the disk version. Each pass builds the
			// class named with the disk-version suffix and lets it take the current data through
			// convertFromPrevious, and the loop ends as soon as the reported version is no longer
			// greater.
			while (m_pureBreadData.getVersion() > versionFromDisk) 
			{
				// compute the version of the class to create
				long version = m_pureBreadData.getVersion() + 1;
				String newClassName =  name + "_v" + versionFromDisk;
				if (version == versionFromDisk) 
					newClassName = name;
				
				// create the new object and apply the conversion logic
				PurebredData nextPurebredDataObj = (PurebredData) Class.forName(newClassName).newInstance();
				nextPurebredDataObj.convertFromPrevious(m_pureBreadData);
				m_pureBreadData = nextPurebredDataObj;
			}
		} catch (Throwable e)
		{
			// Any failure in the version step is logged with its cause, then rethrown as error
			// 1002 carrying the disk version, the same code used when the first class cannot be
			// loaded.
			LogService.error(this, e, "Error converting purebred data (root cause)...");
			throw new RanchManagerSystemException(
					1002,
					"Error converting purebred versions. Problem version = " + versionFromDisk);
		}
		// The purebred bytes are read only after the version step, so they are parsed by the
		// layout of the object that step leaves in place.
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
		
		len = file.readInt();
		
		m_animalEventData = new AnimalEvent_v1[len];
		for (int i = 0; i < m_animalEventData.length; i++) {
			// Each event is preceded by its class name, which decides the object that reads the
			// following bytes.
			String className = file.readUTF();
			// fix of the package name
			className = className.replaceAll("ranchHand", "ranchManager");
			
			// purchase and sell events are read with their _v2 classes, all others with _v1
			try 
			{
				// indexOf must be above 0, so the match needs some prefix before the event name,
				// as a package path gives. "...SellAnimalEvent" becomes "...SellAnimalEvent_v2",
				// and any other name gets "_v1".
				if (className.indexOf("PurchaseAnimalEvent") > 0)
					className += "_v2";
				else if (className.indexOf("SellAnimalEvent") > 0)
					className += "_v2";
				else
					className += "_v1";
				// The loaded class must be AnimalEvent_v1 or a subclass, or the cast throws and is
				// reported below.
				m_animalEventData[i] = (AnimalEvent_v1) Class.forName(className).newInstance();
				m_animalEventData[i].readObject(file);
			}
			catch (Throwable e)
			{
				// Event class failures use code 1009, separate from the purebred code 1002.
				throw new RanchManagerSystemException(
						1009,
						"Could not load class: " + className);
			}
		}
		
		len = file.readInt();
		m_animalIDRecordData = new AnimalIDRecord_v2[len];
		for (int i=0; i < len; i++) {
			
			// first, create animal Id record
			
			m_animalIDRecordData[i] = new AnimalIDRecord_v2();
			m_animalIDRecordData[i].readObject(file);
		}
		
		m_isTwin = file.readBoolean();
		
		m_markings = file.readUTF();
		
		m_isTriplet = file.readBoolean();
		m_isQuadruplet = file.readBoolean();
		m_isStocker = file.readBoolean();
		m_surrogateDamId = file.readLong();
		
		// Freshly loaded values match the stream, so the object starts out not dirty.
		m_isDirty = false;
	}
	
	
	/**
	 * Each array is preceded by its length as an int, which readObject uses to size the array
	 * before reading its elements.
	 */
	@Override
	public void writeObject(DataStream file) throws IOException 
	{
		// first, store the class name of the pure bread stuff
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
		for (int i=0; i < m_notes.length; i++) {
			m_notes[i].writeObject(file);
		}
		
		file.writeInt(m_gender);
		file.writeUTF(m_birthEase);
		file.writeInt(m_horns);
		
		// gestation events
		file.writeInt(m_gestationData.length);
		for (int i=0; i < m_gestationData.length; i++) {
			m_gestationData[i].writeObject(file);
		}
		
		// pedigree ids
		file.writeLong(m_damId);
		file.writeLong(m_sireId);
		
		file.writeUTF(m_imageFile);
		file.writeBoolean(m_pureBread);
		
		// the version lets the reader upgrade the pure bread data object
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
		for (int i=0; i < m_animalEventData.length; i++) {
			// readObject appends "_v1" or "_v2" to this name before loading it, so the name
			// written must be the form that, with that suffix added, names a loadable event class.
			String className = m_animalEventData[i].getEventClassName();
			
			file.writeUTF(className);
			m_animalEventData[i].writeObject(file);
		}
		
		file.writeInt(m_animalIDRecordData.length);
		for (int i=0; i < m_animalIDRecordData.length; i++) {
			m_animalIDRecordData[i].writeObject(file);
		}
		
		file.writeBoolean(m_isTwin);
		file.writeUTF(m_markings);
		
		// triplet and quadruplet
		file.writeBoolean(m_isTriplet);
		file.writeBoolean(m_isQuadruplet);
    	
    	// stockers
    	file.writeBoolean(m_isStocker);
		
		// surrogate dam ID
		file.writeLong(m_surrogateDamId);
		
		// After a write the object matches what was stored, so it is no longer dirty.
		m_isDirty = false;
	}

	
	/**
	 * Moves a version 14 record into this layout; nothing is read from a stream here.
	 */
	@Override
	public void convertFromPrevious(ParentEntity previousEntity)
	{
		// Any object other than a GoatAnimal_v14 makes this cast throw ClassCastException.
		GoatAnimal_v14 oldObj = (GoatAnimal_v14) previousEntity;
		m_uniqueId = oldObj.m_uniqueId;           
		m_markAnimal = oldObj.m_markAnimal;
		m_displayName = oldObj.m_displayName;           
		m_brisketTag = oldObj.m_brisketTag ;             
		m_tattoo = oldObj.m_tattoo;                  
		m_plasticEarTag = oldObj.m_plasticEarTag;         
		m_metalEarTag = oldObj.m_metalEarTag;           
		m_name = oldObj.m_name;                     
		m_breed = oldObj.m_breed;                    
		// Dates are assigned by reference, so the old and new objects share the same Date
		// instances.
		m_birthDate = oldObj.m_birthDate;                
		m_birthWeight = oldObj.m_birthWeight;           
		m_status = oldObj.m_status;                   
		// Arrays are new, but their elements are the same objects as in the old record, so
		// changing a note through either object shows in both.
		m_notes = new JournalEntry_v1[oldObj.m_notes.length];  
		for (int i=0; i < oldObj.m_notes.length; i++) {
			m_notes[i] = oldObj.m_notes[i];
		}
		m_gender = oldObj.m_gender;                   
		m_birthEase = oldObj.m_birthEase;
		m_horns = oldObj.m_horns;  
		m_damId = oldObj.m_damId;
		m_sireId = oldObj.m_sireId;
		m_imageFile = oldObj.m_imageFile;
		m_pureBread = oldObj.m_pureBread;
		// Old default purebred data of the _v1 class is converted into a new DefaultPurebredData;
		// any other kind is cloned through clonePurebredData.
		if (oldObj.m_pureBreadData instanceof DefaultPurebredData_v1)
		{
			m_pureBreadData = new DefaultPurebredData();
			m_pureBreadData.convertFromPrevious(oldObj.m_pureBreadData);
		}
		else
		{
			m_pureBreadData = oldObj.m_pureBreadData.clonePurebredData();
		}
		
		m_markForSale = oldObj.m_markForSale;
		
		m_description = oldObj.m_description;
		m_raised = oldObj.m_raised;
		m_weaningDate = oldObj.m_weaningDate;
		m_yearlingDate = oldObj.m_yearlingDate;
		m_weaningWeight = oldObj.m_weaningWeight;
		m_yearlingWeight = oldObj.m_yearlingWeight;
		
		// gestation events
		m_gestationData = new GestationData_v1[0];
		m_gestationData = new GestationData_v1[oldObj.m_gestationData.length];
		for (int i=0; i < oldObj.m_gestationData.length; i++) {
			m_gestationData[i] = oldObj.m_gestationData[i];
		}
		
		
		m_color = oldObj.m_color;
		
		// copy the animal events, leaving out null entries
		m_animalEventData = new AnimalEvent_v1[oldObj.m_animalEventData.length];
		// nullCount shifts each non-null event left by the number of nulls before it, keeping
		// order. For example, old events [A, null, B] first give [A, B, null] with nullCount 1.
		int nullCount = 0;    
		for (int i=0; i < oldObj.m_animalEventData.length; i++) {
			if (oldObj.m_animalEventData[i] == null) {
				nullCount++;
			}
			else
			{
				m_animalEventData[i - nullCount] = oldObj.m_animalEventData[i];
			}
		}
		
		// shrink the array to the non-null events
		if (nullCount > 0)
		{
			// Copying the first length - nullCount entries drops the empty tail, so [A, B, null]
			// becomes [A, B].
			AnimalEvent_v1[] nonNullEvents = m_animalEventData;
			m_animalEventData = new AnimalEvent_v1[nonNullEvents.length - nullCount];
			for (int i=0; i < m_animalEventData.length; i++)
			{
				m_animalEventData[i] = nonNullEvents[i];
			}
		}
		
		m_animalIDRecordData = new AnimalIDRecord_v2[oldObj.m_animalIDRecordData.length];
		for (int i=0; i < oldObj.m_animalIDRecordData.length; i++) {
			m_animalIDRecordData[i] = oldObj.m_animalIDRecordData[i];
		}
		
		m_isTwin = oldObj.m_isTwin;
		
		m_markings = oldObj.m_markings;
		
		m_isTriplet = oldObj.m_isTriplet;
		m_isQuadruplet = oldObj.m_isQuadruplet;
		
		m_isStocker = oldObj.m_isStocker;
				
		// The surrogate dam is set to -1 instead of being copied from the old record.
		m_surrogateDamId = -1L;
		
		// The converted record is marked dirty because it does not yet match any version 15
		// stream. m_timeStamp is not copied and keeps the time set by the constructor.
		m_isDirty = true;
		m_entityTypeManager = new GoatAnimalTypeManager();
	}
	
	
	@Override
	public void decrementCount()
	{
	}	

	@Override
	public void incrementCount()
	{
	}

	@Override
	public int getCount()
	{
		return 0;
	}


	@Override
	public void decrementReferencedEntities() 
	{
	}


	@Override
	public Entity cloneEntity() {
		return null;
	}


	@Override
	public GenericPedigreePanel createGenericPedigreePanel() {
		return null;
	}


	@Override
	public InbreedResultNode getRootInbredResultNode(AnimalType[] dams,
			AnimalType[] sires, boolean discardEmptyNodes) {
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
	public String getAttributeText(int columnID, int year) {
		return null;
	}


	@Override
	public int getDaysToAdult() {
		return 0;
	}


	@Override
	public void incrementReferencedEntities() {
		
	}


	@Override
	public void validateEntityInternal() throws EntityValidationException {
		
	}


	@Override
	public int getGender() {
		return 0;
	}


	@Override
	public Date getBirthDate() {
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
	public String getDamId() {
		return null;
	}


	@Override
	public String getSireId() {
		return null;
	}


	@Override
	public boolean isManagedOn(Date targetDate) {
		return false;
	}


	@Override
	public AnimalType[] getOffspringForYear(int year) {
		return null;
	}


	@Override
	public void addCalendarEventsForMonth(TransientEventHolder eventHolder,
			int year, int month) {
		
	}


	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException 
	{
		return false;
	}


	@Override
	public void pushDisplayNameChangeRecord() 
	{
		
	}


	@Override
	public void readXML(String data) 
	{
		
	}


	@Override
	public void clearChangeHistory() 
	{
		
	}


	@Override
	public boolean isDirty() 
	{
		return false;
	}


	@Override
	public boolean removeReferences(String sourceCategoryId, String entityId,
			String replacementId) throws EntityValidationException {
		return false;
	}


	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp,
			String targetDevice) throws IOException {
		return false;
	}


	@Override
	public void writeXML(RMXMLFile file) throws IOException 
	{
		
	}


	@Override
	public int getChangeCount(long synchStamp, String deviceId) {
		return 0;
	}


	@Override
	public EntityTypeManager getEntityTypeManager()
	{
		return null;
	}


	@Override
	public void setEntityTypeManager(EntityTypeManager manager)
	{
	}


	@Override
	public void readXML(RMXMLFile file) throws IOException
	{
		
	}


	@Override
	public String getUniqueDisplayName() 
	{
		return null;
	}


	@Override
	public Object getAttributeValue(int columnID, int currentYear) 
	{
		return null;
	}


	@Override
	public void appendImageNames(Vector<String> newImageNames) {
		
	}


	@Override
	public void appendMissingImageNames(Vector<String> newMissingImageNames) {
		
	}
}
